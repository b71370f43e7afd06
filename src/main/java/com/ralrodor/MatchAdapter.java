/*
 * Binds a list of raw profile strings to grid cells. Each cell parses its string into a
 * ProfileBundle to show the name and thumbnail. Its two buttons carry the raw string as a tag. The
 * profile button publishes ProfileBundle.current and opens MainViewActivity2. The invite button
 * shows an InviteDialogFragment targeted at the owning fragment. The same list object is handed to
 * ArrayAdapter, so entries added through the adapter are what items.get reads.
 */
package com.ralrodor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bondrr.viberfriends.chat.R;
import com.data.ProfileBundle;
import com.model.profile.EntryList;
import com.prisavex.Molley;
import com.wellenix.MainViewActivity2;

import java.util.List;

@SuppressLint({ "InflateParams", "Recycle" })
public class MatchAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	private final Activity activity;
	
	private final List<String> items;
	
	private final Fragment fragment;

	public MatchAdapter(Activity activity, List<String> items, Fragment fragment) {
		super(activity, R.layout.match_found, items);
		this.activity = activity;
		this.items = items;
		this.fragment = fragment;
	}

	// Stored as the row's tag so that recycled rows reuse the looked-up child views instead of
	// searching again.
	class ViewHolder {
		public TextView nameView;
		public NetworkImageView imageView;
		public View profileButton;
		public View inviteButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		try {
			if (rowView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.match_found, null);
				// configure view holder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) rowView.findViewById(R.id.name);
				viewHolder.imageView = (NetworkImageView) rowView.findViewById(R.id.image);
				viewHolder.profileButton = rowView.findViewById(R.id.view_profile);
				viewHolder.inviteButton = rowView.findViewById(R.id.invite);
				rowView.setTag(viewHolder);
			}
			// fill data; a recycled row loses its earlier image, and stays hidden when its entry
			// fails to parse
			rowView.setVisibility(View.INVISIBLE);
			ViewHolder holder = (ViewHolder) rowView.getTag();
			// Each bind parses the raw string again; a bad entry throws here and the catch leaves
			// the row invisible.
			ProfileBundle profile = new ProfileBundle(items.get(position));
			holder.nameView.setText(profile.owner.memo.name);
			EntryList.SecretEntry imageEntry = profile.image.entries.isEmpty() ? null : profile.image.entries.get(0);
			// A null URL is passed when the profile has no image entry.
			Molley.getInstance().loadNetworkImage(imageEntry == null ? null
					: imageEntry.getThumbnailUrl(profile.owner.memo.key), holder.imageView);
			holder.profileButton.setOnClickListener(this);
			holder.inviteButton.setOnClickListener(this);
			// Tags hold the raw string, not the parsed bundle, so each click handler parses it
			// again.
			holder.profileButton.setTag(items.get(position));
			holder.inviteButton.setTag(items.get(position));
			rowView.setVisibility(View.VISIBLE);
		} catch(Exception e) {
		}
		return rowView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		String data = (String) v.getTag();
		Intent intent;
		switch (v.getId()) {
		case R.id.view_profile:
			intent = new Intent(activity, MainViewActivity2.class);
			// Static hand-off: it must be set before startActivity so the opened screen finds this
			// profile.
			ProfileBundle.current = new ProfileBundle(data);
			intent.putExtra("IMUser", true);
			activity.startActivity(intent);
			break;
		case R.id.invite:
			// The request code 1111 reaches the dialog through setTargetFragment in
			// showInviteDialog.
			showInviteDialog(InviteDialogFragment.newInstance(fragment, data), 1111);
			break;
		default:
			break;
		}
	}

	// Removes any fragment already tagged "dialog" so that at most one such dialog is shown. It
	// adds the transaction to the back stack so that Back closes the dialog. It sets the owning
	// fragment as the dialog's target with the given request code.
	void showInviteDialog(DialogFragment dialog, int type) {
		FragmentTransaction ft = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
		Fragment prev = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		dialog.setTargetFragment(fragment, type);
		dialog.show(ft, "dialog");
	}
}
