/*
 * Robolectric tests for browsing, filtering, reporting, the more-info view and matches, and for
 * the filter, like and paging rules behind them. setUp hooks the Molley request queue so that each
 * queued request body is decoded into sent. Tests then assert on fields such as FeatureName,
 * UserActions, FriendsFilter and FilterIdx. Likes, dislikes and reports are checked in UserActions
 * of a later FetchAllFriendsv4, so tests call showAll to force another fetch before looking.
 * Helpers click through MainViewActivity2 and use settle to wait for the looper and the fetch to
 * finish.
 */
package com.bondrr.viberfriends.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brinerix.createprofile.EditProfileActivity;
import com.brinerix.createprofile.ImageUploadActivity;
import com.brinerix.createprofile.RegisterOrLoginActivity;
import com.cytalor.options.ProfileOptions;
import com.data.ProfileBundle;
import com.prisavex.Molley;
import com.ralrodor.MatchAdapter;
import com.ralnelia.HomeActivity;
import com.wellenix.MainViewActivity2;
import com.welvetor.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 6-9 and 13 (browse, filter, report, more info, matches), then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

	/**
	 * Chat ids, each always registered with the same country position: US with 0, IN with 1, BR
	 * with 4.
	 */
	private static final String US = "2015550123", IN = "9876543210", BR = "11987654321";
	/**
	 * The filter spinners in the order that choose and the shown-position check use. The fetch
	 * sends their values as FriendsFilter joined by dashes.
	 */
	private static final int[] FILTER = { R.id.network_spinner, R.id.country_spinner, R.id.gender_spinner, R.id.age_spinner };

	/** The fields of every request the app posts, decoded. */
	private final List<String> sent = new ArrayList<>();
	/**
	 * Keys of the two accounts that likedBack registers, kept for later asserts.
	 */
	private String ann, bob;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		// The listener sees every request event. Only REQUEST_QUEUED events with a body are
		// recorded, so each post is recorded once.
		Molley.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
			try {
				byte[] body = request.getBody();
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && body != null)
					sent.add(URLDecoder.decode(new String(body, "UTF-8"), "UTF-8"));
			} catch (Exception e) {
				// Rethrowing as AssertionError fails the test instead of silently losing a
				// request.
				throw new AssertionError(e);
			}
		});
	}

	// ---- one test a job ----

	@Test
	public void browseShowsProfilesWithPhotosAndSendsActionsWithNextFetch() throws Exception {
		// bea is registered before al, and al is the owner when browsing starts.
		String bea = TestSupport.register("bea moss", false, "24", 1, IN);
		addPhoto();
		String al = TestSupport.register("al moss", true, "25", 0, US);
		MainViewActivity2 main = browse();
		// The first fetch names al as the user and carries an empty action list, because nothing
		// has been rated yet.
		String first = fetches("FetchAllFriendsv4").get(0);
		assertTrue(first, first.contains("UserKeyName=" + al + "&") && first.contains("UserActions=&"));
		skipTo(main, bea);
		assertEquals("Bea Moss ", text(main, R.id.title));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.indicator).isShown());
		loaded((ImageView) pager.getChildAt(0).findViewById(R.id.profile_image));
		// The double tap must move the index on by exactly one.
		int at = AppState.profileIndex;
		main.findViewById(R.id.like).performClick();
		main.findViewById(R.id.like).performClick(); // a second tap while the buttons disappear
		assertEquals(at + 1, AppState.profileIndex);
		settle(main);
		// showAll forces the next fetch, which carries the like for bea recorded in UserActions.
		showAll(main);
		assertEquals(main.getString(R.string.no_more_friends), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_friends_frame).getVisibility());
		assertTrue(String.join("\n", fetches("FetchAllFriendsv4")).contains("UserActions=" + bea + ">!<1>!<0>!<->!<0>>!!<<"));
	}

	@Test
	public void filterDialogSetsKeyAndRefetchesOnlyMatchingProfiles() throws Exception {
		String fay = TestSupport.register("fay lund", false, "24", 4, BR);
		String max = TestSupport.register("max lund", true, "24", 4, BR);
		TestSupport.register("tia lund", false, "19", 0, US);
		TestSupport.register("uma lund", true, "44", 1, IN);
		TestSupport.register("ole lund", true, "30", 4, BR);
		MainViewActivity2 main = browse();
		// while the first of the page is shown, filter worldwide for a later one of that page
		ProfileBundle later = AppState.matchProfiles.get(AppState.matchProfiles.size() - 1);
		assertFalse(later == ProfileBundle.current);
		// Finds the first ageRanges entry whose upper bound in "lo-hi" is at least that age;
		// ageRanges is indexed the same way as the age spinner.
		int laterAge = Integer.parseInt(later.owner.memo.age), group = 0;
		while (laterAge > Integer.parseInt(AppState.ageRanges[group].split("-")[1]))
			group++;
		Dialog dialog = filterDialog(main);
		assertEquals(0, ((Spinner) dialog.findViewById(R.id.country_spinner)).getSelectedItemPosition());
		choose(main, dialog, 0, 0, later.owner.memo.gender, group);
		List<ProfileBundle> worldwide = showAll(main);
		assertTrue(keys(worldwide).contains(later.owner.memo.key));
		// Country position 0 leaves out the owner's own country 4, and only the chosen gender
		// comes back.
		for (ProfileBundle p : worldwide)
			assertTrue(p.owner.memo.countryIndex != 4 && p.owner.memo.gender == later.owner.memo.gender);
		choose(main, filterDialog(main), 0, 0, later.owner.memo.gender, group);
		// A profile disliked once stays hidden when the same filter is run again.
		assertFalse(keys(showAll(main)).contains(later.owner.memo.key)); // disliked stays hidden
		choose(main, filterDialog(main), 0, 1, 1, 1);
		// Positions 0,1,1,1 are sent as 0-5-2-2 for an owner in country 4: network stays 0,
		// country position 1 becomes 5, and gender and age each become position plus one.
		assertTrue(last(fetches("FetchAllFriendsv4")).contains("FriendsFilter=0-5-2-2&"));
		List<ProfileBundle> nearby = showAll(main);
		assertTrue(keys(nearby).contains(fay));
		assertFalse(keys(nearby).contains(max));
		for (ProfileBundle p : nearby) {
			int age = Integer.parseInt(p.owner.memo.age);
			// Only country 4, gender 1 and ages 21 to 30 pass this filter, so fay matches and max
			// does not.
			assertTrue(p.owner.memo.countryIndex == 4 && p.owner.memo.gender == 1 && age >= 21 && age <= 30);
		}
	}

	@Test
	public void reportSendsReasonsAndTextWithNextFetchAndShowsNextProfile() throws Exception {
		String rex = TestSupport.register("rex hale", true, "31", 1, IN);
		TestSupport.register("una hale", false, "29", 0, US);
		MainViewActivity2 main = browse();
		// Dislike until rex is shown, so the report is about him.
		skipTo(main, rex);
		main.findViewById(R.id.report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((CheckBox) report.findViewById(R.id.reason1)).setChecked(true);
		((CheckBox) report.findViewById(R.id.reason3)).setChecked(true);
		((EditText) report.findViewById(R.id.other_reason)).setText("spam bot");
		report.findViewById(R.id.report_now).performClick();
		// Reporting closes the dialog and moves on to another profile.
		settle(main);
		assertFalse(report.isShowing());
		assertFalse(text(main, R.id.title).equals("Rex Hale "));
		showAll(main);
		// Reasons and the typed text arrive in the record for rex in a later fetch.
		assertTrue(String.join("\n", fetches("FetchAllFriendsv4")).contains(rex + ">!<0>!<1>!<5>!<spam bot>!<0>>!!<<"));
	}

	@Test
	public void unregisteredUserGetsRegisterDialogForFilterAndReport() throws Exception {
		// The launcher is built directly and no account exists, so browsing runs unregistered.
		Activity launcher = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
		launcher.findViewById(R.id.try_anon).performClick();
		MainViewActivity2 main = open(shadowOf(launcher).getNextStartedActivity());
		// Both the filter button and the report button show the register dialog instead of their
		// own.
		for (int button : new int[] { R.id.settings, R.id.report }) {
			main.findViewById(button).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(main.getString(R.string.register_title), shadowOf(dialog).getTitle());
			dialog.dismiss();
		}
	}

	@Test
	public void moreInfoShowsShownProfileDetailsAndCloseReturnsToPhotos() throws Exception {
		String dee = TestSupport.register("dee park", false, "24", 1, IN);
		// Fills the advanced fields of the owner just registered by opening the editor directly.
		Activity editor = Robolectric.buildActivity(EditProfileActivity.class, new Intent()
				.putExtra("3", 3).putExtra("1", 3)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) editor.findViewById(R.id.about_me)).setText("Loves hiking");
		((EditText) editor.findViewById(R.id.job)).setText("Chef");
		((RadioGroup) editor.findViewById(R.id.relationship_status)).check(R.id.relationship_single);
		((RadioGroup) editor.findViewById(R.id.smoking)).check(R.id.smoking_social);
		((RadioGroup) editor.findViewById(R.id.drinking)).check(R.id.drinking_never);
		((RadioGroup) editor.findViewById(R.id.income)).check(R.id.income_high);
		((Spinner) editor.findViewById(R.id.height_spinner)).setSelection(ProfileOptions.heights.length - 1);
		((Spinner) editor.findViewById(R.id.weight_spinner)).setSelection(7);
		((Spinner) editor.findViewById(R.id.bodytype_spinner)).setSelection(4);
		editor.findViewById(R.id.save).performClick();
		// Saving finishes the editor; the test waits for that before registering the next account.
		TestSupport.waitUntil(editor::isFinishing);
		TestSupport.register("eve park", false, "26", 0, US);
		MainViewActivity2 main = browse();
		skipTo(main, dee);
		main.findViewById(R.id.more_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int[] ids = { R.id.name, R.id.about_me, R.id.profession, R.id.relationship, R.id.smoking, R.id.drinking,
				R.id.income, R.id.height, R.id.weight, R.id.bodytype };
		// The name view joins name, gender with age, and state with country over three lines. The
		// last height index shows its open-ended label.
		String[] expected = { "Dee Park \nFemale, 24 yrs\nDelhi, India", "Loves hiking", "Chef",
				main.getString(R.string.Single), main.getString(R.string.Social), main.getString(R.string.No_Never),
				main.getString(R.string.High), "greater than 6' 8 (203cm)", ProfileOptions.weights[7], main.getString(R.string.Athletic) };
		for (int i = 0; i < ids.length; i++)
			assertEquals(expected[i], text(main, ids[i]));
		// While details are shown the bottom frame is hidden. Close hides them again and brings
		// back the pager and the buttons.
		assertEquals(View.GONE, main.findViewById(R.id.bottom_frame).getVisibility());
		main.findViewById(R.id.close).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.content_frame).getVisibility());
		assertTrue(main.findViewById(R.id.pager).isShown() && main.findViewById(R.id.like).isShown());
	}

	@Test
	public void matchesGridShowsStoredMatchThatOpensWithoutLikeAndInvites() throws Exception {
		MainViewActivity2 main = likedBack(true);
		// ann's like on top of bob's earlier like makes the match.
		press(main, R.id.like);
		showAll(main);
		TestSupport.freshApp(); // the app starts again: the grid pages its matches from the database
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = matches(home);
		View cell = grid.getChildAt(0);
		assertEquals("Bob Bay ", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		loaded((ImageView) cell.findViewById(R.id.image));
		// A refresh fetches FetchAllMatches for ann, and the grid still holds a single match.
		refresh(home);
		assertEquals(1, grid.getCount());
		assertTrue(fetches("FetchAllMatches").get(0).contains("UserKeyName=" + ann + "&"));

		// An opened match shows its photo but neither the like nor the dislike button.
		cell.findViewById(R.id.view_profile).performClick();
		MainViewActivity2 profile = Robolectric.buildActivity(MainViewActivity2.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Bob Bay ", text(profile, R.id.title));
		assertEquals(1, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(profile.findViewById(R.id.profile_screen).isShown());
		assertFalse(profile.findViewById(R.id.like).isShown() || profile.findViewById(R.id.dislike).isShown());

		Dialog invite = invite(home, cell);
		loaded((ImageView) invite.findViewById(R.id.user1), (ImageView) invite.findViewById(R.id.user2));
		invite.findViewById(R.id.viber).performClick(); // not installed: its store page opens
		Uri store = shadowOf(home).getNextStartedActivity().getData();
		assertTrue(store.toString().startsWith("market://details?id="));
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(ClipboardManager.class);
		// The invite copies the match's chat id, IN, to the clipboard.
		assertEquals(IN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The package comes from the store link's id. Registering a launcher activity for it makes
		// the messenger count as installed, so the second tap opens it with the id as text.
		ComponentName messenger = new ComponentName(store.getQueryParameter("id"), "Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(messenger);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(messenger, launcher);
		invite(home, cell).findViewById(R.id.viber).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(messenger, opened.getComponent());
		assertEquals(IN, opened.getStringExtra(Intent.EXTRA_TEXT));
		// the cell recycled for a match without photos, then for an entry that fails to parse
		MatchAdapter adapter = (MatchAdapter) grid.getAdapter();
		// A grid item is the profile text. Replacing its image section with "1>>!!<<" leaves
		// version 1 with no entries.
		String[] sections = adapter.getItem(0).split(">>>!!!<<<");
		sections[3] = "1>>!!<<";
		adapter.add(String.join(">>>!!!<<<", sections));
		adapter.add("not a profile");
		// Reusing the cell for a profile without photos must clear the previous image.
		ImageView image = (ImageView) adapter.getView(1, cell, grid).findViewById(R.id.image);
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// An entry that fails to parse hides the cell but keeps its place in the grid.
		assertEquals(View.INVISIBLE, adapter.getView(2, cell, grid).getVisibility());
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void filterKeyPicksTheNetworkAndTheDialogShowsItAgain() throws Exception {
		// Both accounts are in country 4; gus is 18.
		String gus = TestSupport.register("gus tell", true, "18", 4, BR);
		TestSupport.register("ivo tell", true, "19", 4, BR);
		MainViewActivity2 main = browse();
		// Network position 1 selects the second chat id, which none of these accounts has, so
		// nothing is shown.
		choose(main, filterDialog(main), 1, 1, 0, 0);
		assertTrue(last(fetches("FetchAllFriendsv4")).contains("FriendsFilter=1-5-1-1&"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_friends_frame).getVisibility()); // no second chat ids
		Dialog dialog = filterDialog(main);
		int[] shown = new int[4];
		for (int i = 0; i < 4; i++)
			shown[i] = ((Spinner) dialog.findViewById(FILTER[i])).getSelectedItemPosition();
		// The dialog opens again showing the last chosen positions.
		assertArrayEquals(new int[] { 1, 1, 0, 0 }, shown);
		// Back on network 0 in the same country, gus appears.
		choose(main, dialog, 0, 1, 0, 0);
		assertTrue(keys(showAll(main)).contains(gus));
	}

	@Test
	public void likeMakesMatchOnlyWhenLikedBackAndBothSidesGetIt() throws Exception {
		MainViewActivity2 main = likedBack(false);
		String found = main.getString(R.string.match_found);
		// bob's earlier like alone showed no match toast.
		assertFalse(ShadowToast.showedToast(found)); // bob's like alone made no match
		press(main, R.id.like);
		assertTrue(ShadowToast.showedToast(found));
		showAll(main);
		// Here the final field of bob's action record is 1, where bea's record in the browse test
		// ended in 0.
		assertTrue(String.join("\n", fetches("FetchAllFriendsv4")).contains(bob + ">!<1>!<0>!<->!<1>>!!<<"));
		TestSupport.login(TestSupport.email(bob));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = matches(home);
		// bob's grid is empty until a refresh fetches the match from the server.
		assertEquals(0, grid.getCount());
		refresh(home);
		assertEquals(1, grid.getCount());
		assertEquals("Ann Ash ", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		grid.getChildAt(0).findViewById(R.id.view_profile).performClick(); // a match without photos opens too
		assertEquals(MainViewActivity2.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pagingContinuesAfterTheLastProfileOfEachPage() throws Exception {
		// Eleven profiles, all age 70 in country 4, enough to need a second page.
		List<String> pats = new ArrayList<>();
		for (char c = 'a'; c <= 'k'; c++)
			pats.add(TestSupport.register("pat " + c, false, "70", 4, BR));
		TestSupport.register("pia zorn", false, "65", 4, BR);
		MainViewActivity2 main = browse();
		choose(main, filterDialog(main), 0, 0, 1, 5); // worldwide leaves out pia's country: none to show
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_friends_frame).getVisibility());
		// Both pages were fetched with this filter, so paging went on past the first page even
		// though nothing on it was shown.
		assertEquals(2, sent.stream().filter(f -> f.contains("FriendsFilter=0-0-2-6&")).count()); // two pages
		choose(main, filterDialog(main), 0, 1, 1, 5);
		List<String> seen = keys(showAll(main));
		assertTrue(seen.containsAll(pats));
		// The next-page fetch carries the key of the tenth profile seen as FilterIdx.
		String next = "FriendsFilter=0-5-2-6&", after = "FilterIdx=" + seen.get(9) + "&";
		assertTrue(fetches("FetchAllFriendsv4").stream().anyMatch(f -> f.contains(next) && f.contains(after)));
	}

	// ---- helpers ----

	private List<String> fetches(String feature) {
		// The trailing "&" stops a feature name from matching a longer one that starts with it.
		return sent.stream().filter(s -> s.contains("FeatureName=" + feature + "&")).collect(Collectors.toList());
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	private static List<String> keys(List<ProfileBundle> profiles) {
		return profiles.stream().map(p -> p.owner.memo.key).collect(Collectors.toList());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Registers ann and bob, with photos or not; bob likes ann; ann logs in again and browses to bob. */
	private MainViewActivity2 likedBack(boolean photos) throws Exception {
		ann = TestSupport.register("ann ash", false, "27", 0, US);
		if (photos)
			addPhoto();
		bob = TestSupport.register("bob bay", true, "29", 1, IN);
		if (photos)
			addPhoto();
		MainViewActivity2 main = browse();
		skipTo(main, ann);
		press(main, R.id.like);
		showAll(main);
		TestSupport.login(TestSupport.email(ann));
		main = browse();
		skipTo(main, bob);
		return main;
	}

	/** Gives the owner a photo through the photo screen, picked from the media store. */
	private static void addPhoto() throws Exception {
		// The screen is built directly, so the photo goes to whichever account registered last.
		ImageUploadActivity upload = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
		// Inserting into the shadow media store gives a row whose DATA column is a file path. A
		// small JPEG is written there so the picked uri leads to a real image.
		Uri uri = upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		try (Cursor row = upload.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			File file = new File(row.getString(0));
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		upload.findViewById(R.id.image1).performClick();
		upload.findViewById(R.id.add_image).performClick();
		int toasts = ShadowToast.shownToastCount();
		// Answers the pick the app started with the uri, then waits for the toast that ends the
		// upload.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Home's browse button, then the first profile (or none). */
	private static MainViewActivity2 browse() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.browse_friends).performClick();
		return open(shadowOf(home).getNextStartedActivity());
	}

	private static MainViewActivity2 open(Intent intent) throws Exception {
		MainViewActivity2 main = Robolectric.buildActivity(MainViewActivity2.class, intent).setup().get();
		settle(main);
		return main;
	}

	/** Lets the animation chain end and the fetch answer, until a profile or "no more" shows. */
	private static void settle(Activity main) throws Exception {
		// Advancing one second runs the delayed animation steps; the wait that follows covers the
		// fetch answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// && binds tighter than ||, so the wait ends on "no more", or on a profile shown together
		// with the like button.
		TestSupport.waitUntil(() -> main.findViewById(R.id.no_friends_frame).isShown()
				|| main.findViewById(R.id.profile_screen).isShown() && main.findViewById(R.id.like).isShown());
	}

	private static void press(Activity main, int button) throws Exception {
		main.findViewById(button).performClick();
		settle(main);
	}

	private static void skipTo(Activity main, String key) throws Exception {
		for (;;) {
			// Fails if the profiles run out before the wanted key shows up.
			assertFalse(main.findViewById(R.id.no_friends_frame).isShown());
			if (key.equals(ProfileBundle.current.owner.memo.key))
				return;
			press(main, R.id.dislike);
		}
	}

	/** Dislikes every profile shown until none is left; returns them. */
	private static List<ProfileBundle> showAll(Activity main) throws Exception {
		List<ProfileBundle> seen = new ArrayList<>();
		// Each dislike may trigger another fetch; the loop ends only when the no-friends frame
		// shows.
		while (!main.findViewById(R.id.no_friends_frame).isShown()) {
			seen.add(ProfileBundle.current);
			press(main, R.id.dislike);
		}
		return seen;
	}

	private static Dialog filterDialog(Activity main) {
		main.findViewById(R.id.settings).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void choose(Activity main, Dialog dialog, int... positions) throws Exception {
		// positions must hold four values, in FILTER order.
		for (int i = 0; i < 4; i++)
			((Spinner) dialog.findViewById(FILTER[i])).setSelection(positions[i]);
		dialog.findViewById(R.id.search_friends).performClick();
		settle(main);
	}

	private static GridView matches(HomeActivity home) {
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.matches).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) home.findViewById(R.id.grid_view);
	}

	private static void refresh(HomeActivity home) throws Exception {
		home.findViewById(R.id.refresh).performClick();
		// The wait ends once a no_matches toast has been shown at any point, which is what marks
		// the refresh as answered.
		String none = home.getString(R.string.no_matches);
		TestSupport.waitUntil(() -> ShadowToast.showedToast(none));
	}

	private static Dialog invite(HomeActivity home, View cell) {
		// Idling first lets an earlier dialog close before the new one is looked up.
		shadowOf(Looper.getMainLooper()).idle(); // an earlier dialog is gone first
		cell.findViewById(R.id.invite).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void loaded(ImageView... views) throws Exception {
		// Each poll advances the looper 200 ms, so delivered image loads can set their drawables.
		TestSupport.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return Arrays.stream(views).allMatch(v -> v.getDrawable() != null);
		});
	}
}
