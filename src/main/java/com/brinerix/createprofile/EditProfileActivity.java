/*
 * Hosts one profile form fragment under a title bar with save and home buttons, choosing the form
 * from the intent's source extra and the stored registration level. Save asks the current form to
 * save itself and, only if that returns true, posts a signup or edit request tagged "1", "2" or
 * "3". onSuccess branches on those same tags: tag "1" moves from the basic form to the chat form
 * in place through showFragment, while tags "2" and "3" open another screen and finish this one.
 * The fragment field is shared by creation, showFragment and the save listener, so save acts on
 * whichever form was set last.
 */
package com.brinerix.createprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bondrr.viberfriends.chat.R;
import com.ralnelia.HomeActivity;
import com.prisavex.AppSetup;
import com.prisavex.AppUtils;
import com.prisavex.Molley;
import com.prisavex.RequestParams;
import com.prisavex.ResponseCallback;
import com.wellenix.MainViewActivity2;

public class EditProfileActivity extends FragmentActivity implements ResponseCallback {

	/**
	 * The form currently in the content frame; showFragment replaces it, so the save listener
	 * calls save() on the newest form.
	 */
	private ProfileFormFragment fragment;
	private Activity activity = this;
	private ProgressDialog progressDialog = null;
	/**
	 * Set only for source 2 (login); the save listener has no branch for that source, and the save
	 * button is hidden.
	 */
	boolean hideSave = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_profile_frame);
		AppSetup.init(this);

		// Extra "3": 1 = profile setup/edit, 2 = login, 3 = edit opened from own profile view
		int source = getIntent().getIntExtra("3", 1);
		// Fragments are only built and added on a fresh start. After recreation, the fragment
		// already in the content frame is picked up.
		if(bundle == null) {
			if(source == 1) {
				// Preference "2": 0 = basic profile not yet registered, 1 = chat profile pending
				int level = AppUtils.getIntPref(this, "2");
				if(level == 0) {
					fragment = new BasicProfileFragment();
				} else if(level == 1) {
					fragment = new ChatProfileFragment();
				}
			} else if(source == 2) {
				fragment = new LoginFragment();
				hideSave = true;
			} else if(source == 3) {
				// Extra "1" picks which form to edit when opened from the profile view, defaulting
				// to 1 (basic); 2 is the chat form and 3 the advanced form.
				int profileType = getIntent().getIntExtra("1", 1);
				if(profileType == 1) {
					fragment = new BasicProfileFragment();
				} else if (profileType == 2) {
					fragment = new ChatProfileFragment();
				} else if (profileType == 3) {
					fragment = new EditAdvanceProfileFragment();
				}
			}

		} else {
			// After recreation the field is taken from the fragment manager, so it points at the
			// form last added or replaced, such as the chat form shown after a successful signup.
			fragment = (ProfileFormFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}
		// Adding only on a fresh start keeps a second form from being stacked on the one the
		// system restores.
		if(bundle == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
		}

		if(hideSave) {
			findViewById(R.id.save).setVisibility(View.GONE);
		}

		progressDialog = AppUtils.createProgressDialog(activity);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent and no progress dialog appears unless the form's save() returns
				// true.
				if(fragment.save()) {
					progressDialog.show();
					int source = getIntent().getIntExtra("3", 1);
					if(source == 1) {
						int level = AppUtils.getIntPref(activity, "2");
						// Level 0 sends signup parameters under tag "1"; level 1 sends edit
						// parameters under tag "2"; source 3 sends edit parameters under tag "3".
						if(level == 0) {
							Molley.getInstance().postRequest("https://app-backend.example/profileServlet", 
									RequestParams.buildSignupParams(activity), 
									(ResponseCallback)activity, "1");
						} else if(level == 1) {
							// Preference "5" is set before the request goes out and set again in
							// onSuccess when tag "2" succeeds.
							AppUtils.setBoolPref(activity, "5", true);
							Molley.getInstance().postRequest("https://app-backend.example/profileServlet", 
									RequestParams.buildEditProfileParams(activity), 
									(ResponseCallback)activity, "2");
						}
					} else if(source == 3) {
						Molley.getInstance().postRequest("https://app-backend.example/profileServlet", 
								RequestParams.buildEditProfileParams(activity), 
								(ResponseCallback)activity, "3");
					}
				}
			}
		});
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For source 1 the home button only leaves when level is 0; at level 1 it does
				// nothing. Source 3 returns to the owner's profile view.
				int source = getIntent().getIntExtra("3", 1);
				if(source == 1) {
					int level = AppUtils.getIntPref(activity, "2");
					if(level == 0) {
						Intent intent = new Intent(activity, RegisterOrLoginActivity.class);
						startActivity(intent);
						activity.finish();
					}
				} else if(source == 2) {
					Intent intent = new Intent(activity, RegisterOrLoginActivity.class);
					startActivity(intent);
					activity.finish();
				} else if(source == 3) {
					Intent intent = new Intent(activity, MainViewActivity2.class);
					intent.putExtra("IsOwner", true);
					startActivity(intent);
					activity.finish();
				}
			}
		});
	}

	public void setTitleRes(int id) {
		((TextView) findViewById(R.id.title)).setText(id);
	}

	public void setTitleText(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
	}

	/**
	 * The field is updated before the replace, so a save tap after the switch reaches the new
	 * form.
	 */
	public void showFragment(ProfileFormFragment fragment) {
		this.fragment = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public void onSuccess(String result, String tag) {
		progressDialog.dismiss();
		// The first delimited field equal to "1" means success for each tag; tag "1" shows the
		// email-already-present toast otherwise, while tags "2" and "3" show nothing.
		String[] fields = result.split(">>>!!!<<<");
		if(tag.equals("1")) {
			if(fields[0].equals("1")) {
				AppUtils.showShortToast(activity, R.string.register_success);
				// Level 1 makes a later start with source 1 open the chat form, and makes save
				// send the edit request under tag "2".
				AppUtils.setIntPref(activity, "2", 1);
				AppUtils.setBoolPref(this, "NotifToMatch", true);
				showFragment(new ChatProfileFragment());
			} else {
				AppUtils.showShortToast(activity, R.string.email_already_present);
			}
		} else if(tag.equals("2")) {
			if(fields[0].equals("1")) {
				AppUtils.showShortToast(activity, R.string.success);
				AppUtils.setBoolPref(this, "5", true);
				Intent intent = new Intent(activity, HomeActivity.class);
				startActivity(intent);
				activity.finish();
			}
		} else if(tag.equals("3")) {
			if(fields[0].equals("1")) {
				AppUtils.showShortToast(activity, R.string.success);
				Intent intent = new Intent(activity, MainViewActivity2.class);
				intent.putExtra("IsOwner", true);
				startActivity(intent);
				activity.finish();
			}
		}
	}

	@Override
	public void onError(String result, String tag) {
		// One generic toast for any tag; the current form stays, so the user can tap save again.
		progressDialog.dismiss();
		AppUtils.showShortToast(activity, R.string.calling_server_fail);
	}
}
