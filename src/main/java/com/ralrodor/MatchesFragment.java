/*
 * Shows matches in a grid fed from two sources: pages of the local MatchDatabase loaded on scroll,
 * and server fetches started by the refresh button. matchEntries (the adapter's list) and seenKeys
 * (keyed by the text before the first ">!<") are static, so they survive recreation of the
 * fragment and each key appears once. processMatches puts new server entries at the top, stores
 * them in one transaction, saves the returned cursor to a pref and fetches again. The loop repeats
 * until a response holds no entries.
 */
package com.ralrodor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.bondrr.viberfriends.chat.R;
import com.data.ProfileStore;
import com.ralnelia.HomeActivity;
import com.ralnelia.MainMenuFragment;
import com.prisavex.AppComponents;
import com.prisavex.AppUtils;
import com.prisavex.Molley;
import com.prisavex.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class MatchesFragment extends Fragment implements AbsListView.OnScrollListener, ResponseCallback {

	/**
	 * Shared with the adapter; because it is static, a recreated fragment shows the entries
	 * already loaded without querying again.
	 */
	public static ArrayList<String> matchEntries = new ArrayList<String>();

	public static Map<String, String> seenKeys = new HashMap<String, String>();

	/**
	 * Count of database rows consumed so far, duplicates included, used as the OFFSET of the next
	 * page.
	 */
	public static int loadOffset = 0;

	public final int pageSize = 500;

	GridView gridView;

	MatchAdapter adapter;

	Fragment selfFragment;

	TextView loadMoreView;

	private ProgressDialog progressDialog;

	public MatchesFragment() {
		selfFragment = this;
		progressDialog = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friend_gridlist, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadMoreView = (TextView) getView().findViewById(R.id.loadMore);
		loadMoreView.setVisibility(View.GONE);
		gridView = (GridView) getView().findViewById(R.id.grid_view);
		adapter = new MatchAdapter(getActivity(), matchEntries, this);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		// Loads from the database only when nothing is loaded yet in this process.
		if (matchEntries.size() == 0) {
			loadNextPage();
		}
		getView().findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMatches();
			}
		});

		getView().findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)getActivity()).showFragment(new MainMenuFragment());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
	
	public void fetchMatches() {
		progressDialog = AppUtils.createProgressDialog(getActivity());
		progressDialog.show();
		// Reads the cursor that processMatches stores under the same pref key; null becomes empty
		// for the first fetch.
		String cursor = AppUtils.getStringPref(getActivity(), "");
		if(cursor == null){
			cursor = "";
		}
		HashMap<String,String> reqFields = new HashMap<String,String>();
		reqFields.put("FeatureName", "FetchAllMatches");
		reqFields.put("UserKeyName", ProfileStore.getOwnerProfile(getActivity()).memo.key);
		reqFields.put("Cursor", cursor);
		Molley.getInstance().postRequest("https://api-notify.example/notifServlet", reqFields, this, "Newmatch");
	}
	
	public void processMatches(String matches) {
		// Every part except the last is a match and the last is the next cursor:
		// "m1<<!!>>m2<<!!>>next" yields two matches and cursor "next".
		String[] parts = matches.split("<<!!>>");
		if(parts.length > 1)
		{	
			// The inserts share one transaction, which the two calls after the loop commit.
			AppComponents.getInstance(getActivity()).matchDatabase.getDatabase().beginTransaction();
			for(int i=0; i<(parts.length - 1); i++)
			{	
				String match = parts[i];
				String emailId = match.split(">!<")[0];
				if(!seenKeys.containsKey(emailId))
				{
					// Inserted at index 0 so that server matches appear above those paged from the
					// database.
					adapter.insert(match, 0);
					seenKeys.put(emailId, match);
					AppComponents.getInstance(getActivity()).matchDatabase.insertMatch(emailId, match);
				}	
			}
			AppComponents.getInstance(getActivity()).matchDatabase.getDatabase().setTransactionSuccessful();
			AppComponents.getInstance(getActivity()).matchDatabase.getDatabase().endTransaction();
			AppUtils.setStringPref(getActivity(), "", parts[parts.length - 1]);
			this.adapter.notifyDataSetChanged();
			// Fetches again with the new cursor; the loop ends only when a response has at most
			// one part.
			fetchMatches();
		} else {
			AppUtils.showShortToast(getActivity(), R.string.no_matches);
		}
	}


	void loadNextPage() {
		loadMoreView.setVisibility(View.VISIBLE);

		// SQLite limit clause: offset, row count
		Cursor results = AppComponents.getInstance(getActivity()).matchDatabase.queryMatches(loadOffset + "," + this.pageSize);
		if (results != null && results.moveToFirst()) {
			int index = 0;
			while (!results.isAfterLast()) {
				index += 1;
				String data = results.getString(results.getColumnIndexOrThrow("Data"));
				String emailId = data.split(">!<")[0];
				if(!seenKeys.containsKey(emailId)){
					adapter.add(data);
					seenKeys.put(emailId, data);
				}
				results.moveToNext();
			}
			// Advances by rows read, not rows added, so skipped duplicates are not read again: 500
			// rows read moves the offset from 0 to 500.
			loadOffset += index;
			// A short page means the table is exhausted, so the scroll listener is removed and no
			// more pages are requested.
			if (index != this.pageSize) {
				gridView.setOnScrollListener(null);
			}
			results.close();
			adapter.notifyDataSetChanged();
			loadMoreView.setVisibility(View.GONE);
		} else {
			if (results != null) {
				results.close();
			}
			loadMoreView.setVisibility(View.GONE);
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
			gridView.setOnScrollListener(null);
		}

	}

	@Override
	public void onSuccess(String response, String tag) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The response can arrive after the fragment has been detached, when getActivity would no
		// longer return its activity.
		if(this.isAdded()) {
			processMatches(response);
		}
	}

	@Override
	public void onError(String response, String tag) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		AppUtils.showShortToast(getActivity(), R.string.calling_server_fail);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Also true when all items fit on screen, e.g. first 0, visible 10, total 10, so paging
		// continues until a short page removes the listener.
		if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {// scrolled to the end
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
