/*
 * Shows a dialog with thumbnails of a matched profile and of the device owner, plus six
 * messaging-app buttons. newInstance puts the profile text into the arguments, and onCreate parses
 * it before onCreateView reads it. Each button is tagged with the matched profile's
 * owner.data.key. onClick copies that key to the clipboard, shares it to the chosen app package
 * and then closes the dialog.
 */
package com.ralrodor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bondrr.viberfriends.chat.R;
import com.data.ProfileBundle;
import com.data.ProfileStore;
import com.model.profile.EntryList;
import com.prisavex.AppUtils;
import com.prisavex.Molley;

public class InviteDialogFragment extends DialogFragment implements View.OnClickListener {

	ProfileBundle profile;

	Dialog dialog;

	/** The profile text goes in the arguments, so a dialog that the framework rebuilds has it too. */
	public static InviteDialogFragment newInstance(Fragment mainFragment, String profileData) {
		InviteDialogFragment fragment = new InviteDialogFragment();
		Bundle args = new Bundle();
		args.putString("profile", profileData);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Parsed here so that both onCreateView and the button tags can use the bundle.
	    profile = new ProfileBundle(getArguments().getString("profile"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept in a field because onClick dismisses through it.
		dialog = getDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle state) {
		getDialog().setTitle(R.string.chat_invite_title);
		View layoutView = inf.inflate(R.layout.match_invite, container, false);
		// Any failure while looking up or loading either image is swallowed, so the image views
		// may stay empty, but the buttons below are still wired.
		try {
			// The matched profile's first image entry, or null when it has none; its thumbnail URL
			// is built with that profile's memo key.
			EntryList.SecretEntry imageEntry = profile.image.entries.isEmpty() ? null : profile.image.entries.get(0);
			if (imageEntry != null) {
				Molley.getInstance().loadImage(imageEntry.getThumbnailUrl(profile.owner.memo.key),
						(ImageView) layoutView.findViewById(R.id.user1));
			}
			// The owner's list is read with get(0) directly, so an empty list throws here and
			// lands in the catch, skipping the second image.
			imageEntry = ProfileStore.getImageProfile(getActivity()).entries.get(0);
			if (imageEntry != null) {
				Molley.getInstance().loadImage(imageEntry.getThumbnailUrl(ProfileStore.getOwnerProfile(getActivity()).memo.key),
						(ImageView) layoutView.findViewById(R.id.user2));
			}
		}catch(Exception e) {
		}
		// All six buttons carry the same tag, so onClick needs only the view id to choose the
		// target app.
		layoutView.findViewById(R.id.whatsapp).setOnClickListener(this);
		layoutView.findViewById(R.id.whatsapp).setTag(profile.owner.data.key);
		layoutView.findViewById(R.id.viber).setOnClickListener(this);
		layoutView.findViewById(R.id.viber).setTag(profile.owner.data.key);
		layoutView.findViewById(R.id.wechat).setOnClickListener(this);
		layoutView.findViewById(R.id.wechat).setTag(profile.owner.data.key);
		layoutView.findViewById(R.id.tango).setOnClickListener(this);
		layoutView.findViewById(R.id.tango).setTag(profile.owner.data.key);
		layoutView.findViewById(R.id.line).setOnClickListener(this);
		layoutView.findViewById(R.id.line).setTag(profile.owner.data.key);
		layoutView.findViewById(R.id.hike).setOnClickListener(this);
		layoutView.findViewById(R.id.hike).setTag(profile.owner.data.key);
		return layoutView;
	}

	@Override
	public void onClick(View v) {
		// Stays null for an unmatched id; in that case nothing is copied or shared, but the dialog
		// still closes.
		String packageName = null;
		String data = (String) v.getTag();
		switch (v.getId()) {
		case R.id.whatsapp:
			packageName = "com.whatsapp";
			break;
		case R.id.viber:
			packageName = "com.viber.voip";
			break;
		case R.id.wechat:
			packageName = "com.tencent.mm";
			break;
		case R.id.tango:
			packageName = "com.sgiggle.production";
			break;
		case R.id.hike:
			packageName = "com.bsb.hike";
			break;
		case R.id.line:
			packageName = "jp.naver.line.android";
			break;
		}
		if(packageName != null) {
			// The key is copied before sharing, so it is still on the clipboard if the target app
			// does not take the shared text.
			AppUtils.copyToClipboard(getActivity(), data);
			AppUtils.shareWithPackage(getActivity(), packageName, data);
			AppUtils.showLongToast(getActivity(), R.string.open_kik);
		}
		// Every click closes the dialog, whether or not an app was chosen.
		dialog.dismiss();
	}
}
