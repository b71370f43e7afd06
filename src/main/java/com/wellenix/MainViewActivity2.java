/*
 * Lets the user browse other profiles one at a time, like or dislike them, filter and report them,
 * or view and edit their own profile when started with IsOwner. In browse mode, showLoading posts
 * a request through fetchFriends. onSuccess sends the reply to onFriendsFetched, which fills
 * AppState.matchProfiles. showNextProfile then shows those profiles in turn, while sendUserAction
 * queues each action and advances AppState.profileIndex. Much of the state sits in static fields
 * here and in AppState, ProfileBundle and SessionInfo, so it outlives an instance of this
 * activity, which finishes itself in onStop.
 */
package com.wellenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.animation.chain.AnimationChain;
import com.animation.chain.AnimationEndListener;
import com.animation.chain.AppearAnimation;
import com.animation.chain.DisappearAnimation;
import com.welvetor.AppState;
import com.bondrr.viberfriends.chat.R;
import com.brinerix.createprofile.EditProfileActivity;
import com.brinerix.createprofile.ImageUploadActivity;
import com.brinerix.createprofile.RegisterOrLoginActivity;
import com.lanbetec.ImagePagerAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ralrodor.MatchesFragment;
import com.data.ProfileBundle;
import com.data.ProfileStore;
import com.data.SessionInfo;
import com.prisavex.ApiFeatures;
import com.prisavex.AppComponents;
import com.prisavex.AppUtils;
import com.prisavex.Molley;
import com.prisavex.ResponseCallback;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainViewActivity2 extends FragmentActivity implements View.OnClickListener,
 ResponseCallback {
	
	ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	PageIndicator pageIndicator;
	View likeButton, dislikeButton, profileScreen, waitScreen, closeButton, contentFrame, bottomFrame;
	ImageView settingsButton, reportButton;
	/**
	 * Static, so these values carry over to the next instance. countryFilter holds the country
	 * part of the last chosen filter; when it is 0, onFriendsFetched drops profiles from the
	 * owner's country. pageCount and adCounter count the profiles shown, for the rate dialog and
	 * the ads.
	 */
	static int countryFilter = 0, pageCount = 1, adCounter = 0;
	/**
	 * showNextProfile sets refreshPending to false. inFlight is true from a like or dislike tap
	 * until showNextProfile shows the next profile.
	 */
	boolean refreshPending = false, inFlight = false;
	Activity activity = this;
    /**
     * Cleared when a likers reply splits into one part or fewer.
     */
    static boolean moreLikersAvailable = true;
    /**
     * Groups liker entries by network (4), whether the liker is in the owner's country (2), gender
     * (2) and ageGroup (7). Each cell is a run of raw entries, each followed by "<<!!>>". The
     * cells stay null until onCreate fills them on a browse start with no profiles loaded.
     */
    static StringBuilder likersBuckets[][][][] = new StringBuilder[4][2][2][7];

    private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		setContentView(R.layout.view_profile4);
		setupPager();
		startAppAd.loadAd();
		
		Molley.getTracker().enableAdvertisingIdCollection(true);
		
		profileScreen = findViewById(R.id.profile_screen);
		waitScreen = findViewById(R.id.wait_screen);
		likeButton = findViewById(R.id.like);
		dislikeButton = findViewById(R.id.dislike);
		closeButton = findViewById(R.id.close);
		bottomFrame = findViewById(R.id.bottom_frame);
		contentFrame = findViewById(R.id.content_frame);
		settingsButton = (ImageView)findViewById(R.id.settings);
		reportButton = (ImageView)findViewById(R.id.report);
		
		settingsButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		findViewById(R.id.more_info).setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);
		likeButton.setOnClickListener(this);
		dislikeButton.setOnClickListener(this);
		
		// IsOwner shows the owner's stored profile, with a search icon on settings and no like,
		// dislike or report. IMUser shows whatever ProfileBundle.current already holds, with no
		// settings, like or dislike. With neither extra the screen is in browse mode.
		if (getIntent().getBooleanExtra("IsOwner", false)) {
			ProfileBundle.current = new ProfileBundle(ProfileStore.
					encodeProfiles(this));
			((TextView)findViewById(R.id.title)).setText(ProfileBundle.
					current.owner.memo.name);
			pagerAdapter.loadEntries();
			pagerAdapter.refreshEntries();
			settingsButton.setImageResource(R.drawable.search_white);
			reportButton.setVisibility(View.GONE);
			likeButton.setVisibility(View.GONE);
			dislikeButton.setVisibility(View.GONE);
		} else if (getIntent().getBooleanExtra("IMUser", false)) {
			settingsButton.setVisibility(View.GONE);
			likeButton.setVisibility(View.GONE);
			dislikeButton.setVisibility(View.GONE);
			((TextView)findViewById(R.id.title)).setText(ProfileBundle.
					current.owner.memo.name);
			pagerAdapter.loadEntries();
			pagerAdapter.refreshEntries();
		} else {
			settingsButton.setVisibility(View.VISIBLE);
			settingsButton.setImageResource(R.drawable.search_white);
			ProfileBundle profile = new ProfileBundle(ProfileStore.
					encodeProfiles(this));
			// Putting the owner's key in profilesByKey makes onFriendsFetched skip the owner's own
			// profile, until a new filter clears that map.
			AppState.profilesByKey.put(profile.owner.memo.key, profile);
			
			// No profiles loaded yet
			if (AppState.matchProfiles.size() == 0) {
				AppState.filterKey = "0-0-0-0"; // network-country-gender-age
				// Resumes from the cursor that onFriendsFetched last saved under this filter key.
				AppState.cursor = AppUtils.getIntPref(this,
						AppState.filterKey);
				// intialize likersBuckets
				for (int n = 0; n < 4; n++) {
					for (int k = 0; k < 2; k++) {
						for (int x = 0; x < 2; x++) {
							for (int y = 0; y < 7; y++) {
								likersBuckets[n][k][x][y] = new StringBuilder();
							}
						}
					}
				}
				showLoading();
			} else {
				// Profiles are still loaded from an earlier instance, so browsing resumes at
				// AppState.profileIndex without a new fetch.
				showNextProfile();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Leaving the screen ends the activity, so coming back runs onCreate again; the static
		// fields and AppState carry the browse position across.
		this.finish();
	}

	public void setupPager() {
		
		pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		pageIndicator.setViewPager(viewPager);
		((CirclePageIndicator)pageIndicator).setSnap(true);
		
		// Every method here is empty, so page changes trigger nothing beyond what the indicator
		// does itself.
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		};
		
		pageIndicator.setOnPageChangeListener(listener);
		
	}
	
	
	void showNextProfile() {
		((TextView)findViewById(R.id.title)).setText("Browse friends");
		// AppState.profileIndex is the index of the next profile to show; sendUserAction advances it
		// and onFriendsFetched resets it to 0. Once it reaches the list size, every loaded profile
		// has been shown and a new page is fetched. A like or dislike counts again from here.
		inFlight = false;
		if (AppState.matchProfiles.size() == AppState.profileIndex) {
			showLoading();
		} else {
			
			// Below API 14 the buttons simply appear; on newer versions they are animated in
			// through an AnimationChain.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				likeButton.setVisibility(View.VISIBLE);
				dislikeButton.setVisibility(View.VISIBLE);
			} else {
				
				new AnimationChain().add(new AppearAnimation(findViewById(R.id.like)))
						.add(new AppearAnimation(findViewById(R.id.dislike))).start();
				
			}
			
			refreshPending = false;
			findViewById(R.id.content_frame).setVisibility(View.GONE);
			// Expects profileIndex to be below the list size, which the check above ensures.
			ProfileBundle.current = AppState.matchProfiles.get(AppState.profileIndex);
			((TextView)findViewById(R.id.title)).setText(ProfileBundle.current.owner.memo.name);
			// A fresh SessionInfo per profile collects the code, count, level and tag that
			// sendUserAction later queues for it.
			SessionInfo.current = new SessionInfo();
			resetPager();
			pageCount++;
			adCounter++;
			// pageCount starts at 1 and rises once per profile shown, so the rate dialog appears
			// on the 29th profile shown in the process and then every 30 after that.
			if (pageCount % 30 == 0) {
				AppUtils.showRateDialog(this);
			}
			// adCounter starts at 0, so the first interstitial shows on the 20th profile.
			// Resetting it to 1 makes each later ad come 19 profiles on. loadAd right after showAd
			// prepares the next one.
			if (adCounter >= 20) {
				startAppAd.showAd();
				startAppAd.loadAd();
				adCounter = 1;
			}
		}
	}
	
	/**
	 * Clearing the entries and setting the adapter to null and back makes the pager build its
	 * pages afresh for ProfileBundle.current. The entries are then reloaded for the new profile
	 * and the indicator returns to the first page.
	 */
	void resetPager() {
		viewPager.removeAllViews();
		pagerAdapter.clearEntries();
		viewPager.setAdapter(null);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.loadEntries();
		pagerAdapter.refreshEntries();
		pageIndicator.setCurrentItem(0);
	}
	
	/**
	 * Queues the current SessionInfo as a "UserOp" call under the profile's key, for fetchFriends
	 * to send with the next registered fetch; onFriendsFetched clears the queue. It also records
	 * the key in reportDatabase with value 1, then advances the index. It does not display
	 * anything, so callers must follow it with showNextProfile.
	 */
	void sendUserAction() {
		SessionInfo.current.setName(ProfileBundle.current.owner.memo.key);
		AppComponents.getInstance(this).restCallDatabase.insertCall("UserOp", 
				ProfileBundle.current.owner.memo.key, SessionInfo.current.toString());
		AppComponents.getInstance(this).reportDatabase.insertReport(
				ProfileBundle.current.owner.memo.key, 1);
		AppState.profileIndex++;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home:
			// When preference "4" is 1, the user is sent to registration or login before this
			// screen closes; otherwise home just closes it.
			int anonymous = AppUtils.getIntPref(this, "4");
			if (anonymous == 1) {
				startActivity(new Intent(this, RegisterOrLoginActivity.class));
			}
			finish();
			break;
		case R.id.settings:
			// In owner mode settings opens the edit menu. Otherwise it opens the filter dialog, or
			// the register prompt if the user is not registered.
			if (getIntent().getBooleanExtra("IsOwner", false)) {
				showOwnerSettings();
			} else {
				if (AppUtils.isRegistered(this)) {
					showFilterDialog();
				} else {
					AppUtils.showRegisterDialog(this);
				}
			}
			break;
		case R.id.report:
			if (AppUtils.isRegistered(this)) {
				showReportDialog();
			} else {
				AppUtils.showRegisterDialog(this);
			}
			break;
		case R.id.more_info:
			// Puts the profile's details fragment in content_frame and swaps the bottom bar for
			// the close button; close reverses this.
			showMoreInfo();
			contentFrame.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			bottomFrame.setVisibility(View.GONE);
			break;
		case R.id.close:
			contentFrame.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			bottomFrame.setVisibility(View.VISIBLE);
			break;
		// No break: a like also runs the dislike branch, so both record the action and advance. A
		// like on someone whose likedMe is 1 becomes a match once per key and is added at the top
		// of matchEntries. Taps while the buttons disappear are ignored until the next profile
		// shows.
		case R.id.like:
			if (inFlight) {
				break;
			}
			// Code 1 marks a like. A dislike enters the shared branch below without setting a
			// code.
			SessionInfo.current.setCode(1);
			if (ProfileBundle.current.owner.data.likedMe == 1) {
				String key = ProfileBundle.current.owner.memo.key;
				if (!MatchesFragment.seenKeys.containsKey(key)) {
					AppUtils.showShortToast(activity, R.string.match_found);
					MatchesFragment.matchEntries.add(0, ProfileBundle.
							current.getData());
					MatchesFragment.seenKeys.put(key, ProfileBundle.
							current.getData());
					AppComponents.getInstance(this).matchDatabase.insertMatch(key,
							ProfileBundle.current.getData());
					SessionInfo.current.setCount(1);
				}
			}
		case R.id.dislike:
			if (inFlight) {
				break;
			}
			inFlight = true;
			sendUserAction();
			// Before API 14 the buttons hide and the next profile shows at once. Otherwise
			// showNextProfile runs from the listener when both disappear animations have ended.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				likeButton.setVisibility(View.GONE);
				dislikeButton.setVisibility(View.GONE);
				showNextProfile();
			} else {
				new AnimationChain().add(new DisappearAnimation(findViewById(R.id.like)))
						.add(new DisappearAnimation(findViewById(R.id.dislike)))
						.setListener(new AnimationEndListener() {
					
					@Override
					public void onEnd(AnimationChain chain) {
						showNextProfile();
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each option opens an editor and finishes this screen. The three EditProfileActivity options
	 * differ only in extra "1" (1, 2 or 3); each also sets extra "3" to 3.
	 */
	void showOwnerSettings() {
		
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.owner_settings);
		d.setTitle(R.string.edit_profile);
		d.findViewById(R.id.image).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(d.getContext(), ImageUploadActivity.class);
				startActivity(i);
				d.dismiss();
				activity.finish();
			}
			
		});
		d.findViewById(R.id.basic_profile).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(d.getContext(), EditProfileActivity.class);
				i.putExtra("3", 3);
				i.putExtra("1", 1);
				startActivity(i);
				d.dismiss();
				activity.finish();
			}
			
		});
		d.findViewById(R.id.chat_profile).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(d.getContext(), EditProfileActivity.class);
				i.putExtra("3", 3);
				i.putExtra("1", 2);
				startActivity(i);
				d.dismiss();
				activity.finish();
			}
			
		});
		d.findViewById(R.id.advance_profile).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(d.getContext(), EditProfileActivity.class);
				i.putExtra("3", 3);
				i.putExtra("1", 3);
				startActivity(i);
				d.dismiss();
				activity.finish();
			}
			
		});
		d.show();
		
	}
		
	
	void showFilterDialog() {
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.search);
		d.setTitle(R.string.filter_friends);
		
		// Each spinner is filled before the current filter is applied, because setSelection needs
		// the adapter's items to be present.
		final Spinner ageSpinner = (Spinner)d.findViewById(R.id.age_spinner);
		final Spinner genderSpinner = (Spinner)d.findViewById(R.id.gender_spinner);
		final Spinner countrySpinner = (Spinner)d.findViewById(R.id.country_spinner);
		final Spinner networkSpinner = (Spinner)d.findViewById(R.id.network_spinner);
		
		fillCountrySpinner(countrySpinner);
		fillSpinner(AppState.genderOptions, genderSpinner);
		fillAgeSpinner(AppState.ageRanges, ageSpinner);
		fillSpinner(AppState.appNames, networkSpinner);
		
		// Show current search settings in spinner
		try {
			// filterKey stores country as 0 or an index plus one, and gender and age one-based,
			// while the spinners are zero-based. For example, "2-15-1-3" selects network 2,
			// nearby, gender 0 and age 2. A malformed key leaves the spinners at their defaults.
			String filters[] = AppState.filterKey.split("-");
			if (filters.length == 4) {
				networkSpinner.setSelection(
						Integer.valueOf(filters[0]));
				if (Integer.valueOf(filters[1]) == 0) {
					countrySpinner.setSelection(0);
				} else {
					countrySpinner.setSelection(1);
				}
				genderSpinner.setSelection(
						Integer.valueOf(filters[2])-1);
				ageSpinner.setSelection(
						Integer.valueOf(filters[3])-1);
			}
		} catch (Exception e) {
			
		}
		
		d.findViewById(R.id.search_friends).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int appNameIndex = networkSpinner.getSelectedItemPosition();
				int countryIndex = 0;
				int genderIndex = genderSpinner.getSelectedItemPosition()+1;
				int ageIndex = ageSpinner.getSelectedItemPosition()+1;
				
				if (countrySpinner.getSelectedItemPosition() == 1) {
					// Nearby stores the owner's country index plus one, so a stored 0 can only
					// mean worldwide.
					countryIndex = ProfileStore.getOwnerProfile(activity).memo.countryIndex+1;
				}
				AppState.filterKey = appNameIndex+"-"+countryIndex+"-"+genderIndex+
						"-"+ageIndex;
				// A worldwide choice sets countryFilter to 0, which makes onFriendsFetched drop
				// profiles from the owner's country for registered users.
				countryFilter = countryIndex;
				
				// A new filter drops the loaded profiles and the keys accepted under the old one
				// (showLoading reloads the acted-on keys), and restarts from cursor 0 with an empty
				// name.
				AppState.matchProfiles.clear();
				AppState.profilesByKey.clear();
				AppState.reportedUsers.clear();
				
				AppState.cursor = 0;
				AppState.filterIdx = "";
				d.dismiss();
				showLoading();
			}
		});

		d.show();
	}

	void showReportDialog() {
		final Dialog d = new Dialog(this);
		d.setContentView(R.layout.dialog_report_user);
		d.setTitle(R.string.report_btn);
				
		Button reportNowButton = (Button)d.findViewById(R.id.report_now);
		reportNowButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				// One bit per checked reason
				CheckBox cb1 = (CheckBox)d.findViewById(R.id.reason1);
				CheckBox cb2 = (CheckBox)d.findViewById(R.id.reason2);
				CheckBox cb3 = (CheckBox)d.findViewById(R.id.reason3);
				
				// Example: with reasons 1 and 3 checked, flags is 5 and the tag is "5>!<" followed
				// by the typed text.
				int flags = 0;
				if(cb1.isChecked()) {
					flags |= 1;
				}
				if(cb2.isChecked()) {
					flags |= 2;
				}
				if(cb3.isChecked()) {
					flags |= 4;
				}
				
				EditText otherReason = (EditText)d.findViewById(R.id.other_reason);
				String message = flags+">!<"+otherReason.getText().toString();
				
				// The level and tag go out with the queued action. sendUserAction then moves past
				// the reported profile, and showNextProfile shows the next one.
				SessionInfo.current.setLevel(1);
				SessionInfo.current.setTag(message);
				sendUserAction();
				d.dismiss();
				showNextProfile();
			}
			
		});
		
		d.show();
	}
	
	void fetchFriends() {
		
		Map<String, String> params = new HashMap<String, String>();
		// Registered users send their key, encoded profile, pending actions and the name
		// from the last response. Everyone else gets the random fetch with the numeric cursor.
		// Both send the current filter key.
		if (AppUtils.isRegistered(this)) {
			params.put("FeatureName",ApiFeatures.fetchAllFriendsFeature);
			params.put("UserKeyName",ProfileStore.
					getOwnerProfile(this).memo.key);
			params.put("FullUserProfile",ProfileStore.
					encodeProfiles(this));
			params.put("UserActions", AppComponents.getInstance(this)
					.restCallDatabase.getAllCallData());
			params.put(ApiFeatures.filterFeature, AppState.filterIdx);
		} else {
			params.put("FeatureName", "FetchRandFriendsv2");
			params.put("Cursor", ""+AppState.cursor);
		}

		params.put("FriendsFilter", AppState.filterKey);
		// The reply comes back through onSuccess, or onError, under the tag "FetchFriends".
		Molley.getInstance().postRequest("https://app-backend.example/friendServlet",
				params, this, "FetchFriends");
	}
	
	/**
	 * Switches to the wait screen and requests a page. onFriendsFetched either switches back to
	 * the profile screen or shows the no-friends frame.
	 */
	void showLoading() {
		profileScreen.setVisibility(View.GONE);
		waitScreen.setVisibility(View.VISIBLE);
		findViewById(R.id.wait_frame).setVisibility(View.VISIBLE);
		findViewById(R.id.no_friends_frame).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title)).setText("Browse friends");
			
		// onFriendsFetched adds every accepted key to reportedUsers, so once any profile has been
		// accepted this load is skipped until a new filter clears the map.
		if (AppState.reportedUsers.size() == 0) {
			AppComponents.getInstance(this).reportDatabase.loadReportKeys();
		}
		fetchFriends();
	}

	void onFriendsFetched(String response) {
		// The response holds profile entries, then a cursor, then a name, split by "<<!!>>".
		// "p1<<!!>>p2<<!!>>7<<!!>>x" gives two profiles, cursor 6 and filterIdx "x". Two or
		// fewer parts, including the empty "404" case, means no more friends.
		String entries[] = response.split("<<!!>>");
		if (entries.length > 2) {
			// A reply with any entries replaces the current list and restarts at index 0. It also
			// clears the queued actions, which a registered fetch has just sent.
			AppState.matchProfiles.clear();
			AppState.profileIndex = 0;
			AppComponents.getInstance(this).restCallDatabase.clearCalls();
			// Saves the cursor this page was requested with, under the current filter key, before
			// cursor is replaced below.
			AppUtils.setIntPref(this,AppState.filterKey,AppState.cursor);
			boolean registered = AppUtils.isRegistered(activity);
			
			// The last two parts are the cursor and the name, so only the first length-2 parts are
			// treated as profiles.
			for (int n=0; n<entries.length-2; n++) {
				try {
					ProfileBundle profile = new ProfileBundle(entries[n]);
					// Worldwide search skips users from the owner's country
					if(registered
							&& countryFilter == 0
							&& profile.owner.memo.countryIndex == ProfileStore.
							getOwnerProfile(this).memo.countryIndex) {
						continue;
					}
					// Keys already loaded or in reportedUsers are skipped. Accepted keys go into
					// both maps so later pages of this filter never repeat them, and entries that
					// fail to parse are dropped.
					if (!AppState.profilesByKey.containsKey( profile.owner.memo.key)
							&& !AppState.reportedUsers.containsKey(
							profile.owner.memo.key)) {
						AppState.matchProfiles.add(profile);
						AppState.profilesByKey.put(profile.owner.memo.key, profile);
						AppState.reportedUsers.put(profile.owner.memo.key, "-");
					}
				} catch (Exception e) {
					
				}
			}
			// The checks below use the reply's own value: above 0 means another page exists, even
			// though the stored cursor is one less.
			int cursor = Integer.valueOf(entries[entries.length-2]);
			AppState.cursor = cursor - 1;
			AppState.filterIdx = entries[entries.length - 1];
			
			// If all filtered out, but next page available, show loading
			if (AppState.matchProfiles.size() == 0 
					&& cursor > 0) {
				showLoading();
				return;
			}
			// All filtered out and no next page: nothing is left to show or fetch.
			if (AppState.matchProfiles.size() == 0) {
				AppUtils.showShortToast(this, R.string.no_more_friends);
				findViewById(R.id.wait_frame).setVisibility(View.GONE);
				findViewById(R.id.no_friends_frame).setVisibility(View.VISIBLE);
				return;
			}
			// At least one profile was accepted, so the profile screen replaces the wait screen.
			profileScreen.setVisibility(View.VISIBLE);
			waitScreen.setVisibility(View.GONE);
			showNextProfile();
		} else {
			AppUtils.showShortToast(this, R.string.no_more_friends);
			findViewById(R.id.wait_frame).setVisibility(View.GONE);
			findViewById(R.id.no_friends_frame).setVisibility(View.VISIBLE);
		}
	}
	
	 /**
	  * Every part but the last is a profile entry. An entry goes into each network bucket whose id
	  * is longer than two characters, so one entry can land in several. Example: a 25-year-old in
	  * the owner's country with gender 1, with key and thirdNetworkId set, goes to [0][1][1][1]
	  * and [2][1][1][1]. An age that doesn't parse or a gender outside 0 and 1 throws, and the
	  * catch drops that entry.
	  */
	 void onLikersFetched(String response) {
			String entries[] = response.split("<<!!>>");
			if (entries.length > 1) {
				for (int n=0; n<entries.length-1; n++) { // last entry not like data
					try {
						ProfileBundle profile = new ProfileBundle(entries[n]);
						int ageGroup = ageGroup(Integer.valueOf(profile.
								owner.memo.age));
						int sameCountry = profile.owner.memo.countryIndex ==
								ProfileStore.getOwnerProfile(this).memo.countryIndex ? 1:0;
						int gender = profile.owner.memo.gender;
						
						if (profile.owner.data.key.length() > 2) {
							likersBuckets[0][sameCountry][gender][ageGroup].
							append(entries[n]).append("<<!!>>");
						}
						if (profile.owner.data.secondNetworkId.length() > 2) {
							likersBuckets[1][sameCountry][gender][ageGroup].
							append(entries[n]).append("<<!!>>");
						}
						if (profile.owner.data.thirdNetworkId.length() > 2) {
							likersBuckets[2][sameCountry][gender][ageGroup].
							append(entries[n]).append("<<!!>>");
						}
						if (profile.owner.data.fourthNetworkId.length() > 2) {
							likersBuckets[3][sameCountry][gender][ageGroup].
							append(entries[n]).append("<<!!>>");
						}
					} catch (Exception e) {
						
					}
				}
				// The last part is kept as preference "LIKERCUR".
				AppUtils.setStringPref(this, "LIKERCUR",
						entries[entries.length-1]);
			} else {
				moreLikersAvailable = false;
			}
			
	}
	 
		@Override
	public void onSuccess(String response, String tag) {
		// "404" becomes an empty string, which splits into a single part, so both handlers treat
		// it as an empty reply.
		if (response.equals("404")) {
			response = "";
		}
		if (tag.equals("FetchFriends")) {
			onFriendsFetched(response);
		} else if (tag.equals("FetchLikers")) {
			onLikersFetched(response);
		}
	}

	@Override
	public void onError(String error, String tag) {
		// A failed request only shows a toast, and the screen stays as it was, including a visible
		// wait screen.
		AppUtils.showShortToast(this, R.string.calling_server_fail);
	}
	
	public void showMoreInfo() {
		FragmentManager fm = getSupportFragmentManager();
		// The fragment receives the serialized owner data of ProfileBundle.current and replaces
		// whatever content_frame held.
		fm.beginTransaction().replace(R.id.content_frame, ProfileMoreInfoFragment.newInstance(
				ProfileBundle.current.owner.serialize())).commit();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    startAppAd.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
		// In owner mode the pager is cleared and reloaded on every resume, so it shows the stored
		// entries afresh each time the screen returns.
		if (getIntent().getBooleanExtra("IsOwner", false)) {
			pagerAdapter.clearEntries();
			pagerAdapter.loadEntries();
			pagerAdapter.refreshEntries();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	void fillSpinner(String spinnerContents[], Spinner spinner) {

		List<String> spinnerList = new ArrayList<String>();
		for (String val: spinnerContents) {
			spinnerList.add(val);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_row, spinnerList);
		spinner.setAdapter(adapter);
	}
	
	void fillCountrySpinner(Spinner spinner) {

		List<String> spinnerList = new ArrayList<String>();
		
		spinnerList.add(getResources().getString(R.string.worldwide_users));
		spinnerList.add(getResources().getString(R.string.nearby_users));
		
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_row, spinnerList);
		spinner.setAdapter(adapter);
	}
	
	void fillAgeSpinner(String spinnerContents[], Spinner spinner) {
		List<String> spinnerList = new ArrayList<String>();
		for (String val: spinnerContents) {
			// Each age range label gets " yrs" added; the position of the selected item is what
			// gets stored in the filter key, plus one.
			spinnerList.add(val+" yrs");
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_row, spinnerList);
		spinner.setAdapter(adapter);
	}
	
	// return age group based on age
	int ageGroup(int age) {
		// 16 to 20 gives 0, then one group per decade up to 51 to 60, which gives 4. 61 to 100
		// gives 5, and any other age, under 16 or over 100, gives 6. Example: 35 gives 2.
		if (age >= 16 && age <= 20) {
			return 0;
		} else if (age >= 21 && age <= 30) {
			return 1;
		} else if (age >= 31 && age <= 40) {
			return 2;
		} else if (age >= 41 && age <= 50) {
			return 3;
		} else if (age >= 51 && age <= 60) {
			return 4;
		} else if (age >= 61 && age <= 100) {
			return 5;
		} else {
			return 6;
		}
	}
}
