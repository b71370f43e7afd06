/*
 * Robolectric tests that drive the account screens end to end: registering, logging in with a
 * mailed code, anonymous browsing, the home menu, the owner's editors, photo upload, and the rate
 * and plus-one prompts. Each test starts from TestSupport.freshApp. It then moves between screens
 * by clicking a view and rebuilding the activity the app started next through open, which also
 * asserts that activity's class. Results are read from toasts (clickForToast, basic, pick), from
 * ProfileStore.ownerProfile and from preferences. Most helpers idle the main looper after a click,
 * so posted work has run before the next assertion.
 */
package com.bondrr.viberfriends.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinerix.createprofile.EditProfileActivity;
import com.brinerix.createprofile.ImageUploadActivity;
import com.brinerix.createprofile.RegisterOrLoginActivity;
import com.data.ProfileBundle;
import com.data.ProfileStore;
import com.model.profile.JobEntry;
import com.prisavex.AppUtils;
import com.ralnelia.HomeActivity;
import com.ralnelia.MainMenuFragment;
import com.ralrodor.MatchesFragment;
import com.wellenix.GPlusLogin;
import com.wellenix.MainViewActivity2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/** Account jobs (register, log in, anonymous, home, my profile, editors, photos, rate). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Holds the JPEG files that pick writes for the fake gallery; JUnit deletes the folder after
	 * each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from the state freshApp sets up rather than
		// from what the previous test left.
		TestSupport.freshApp();
	}

	// Job 2
	@Test
	public void registerStoresProfileAndOpensHome() throws Exception {
		// The name is typed in lower case and read back capitalized with a trailing space. The
		// chat id passed to register ends up in data.key, while memo.key holds the key that
		// register returns.
		String key = TestSupport.register("ann lee", false, "25", 0, "2015550123");
		assertEquals("Ann Lee ", ProfileStore.ownerProfile.memo.name);
		assertEquals(key, ProfileStore.ownerProfile.memo.key);
		assertEquals("2015550123", ProfileStore.ownerProfile.data.key);
		open(HomeActivity.class);
	}

	@Test
	public void registerRejectsBadFieldsPhoneAndUsedEmail() throws Exception {
		// This account exists only so that its email can be offered again as one already in use.
		String used = TestSupport.email(TestSupport.register("bob ray", true, "30", 0, "2015550124"));
		// freshDevice returns the launcher, and its register button starts the editor that open
		// picks up next.
		TestSupport.freshDevice().findViewById(R.id.register_email).performClick();
		EditProfileActivity editor = open(EditProfileActivity.class);
		String email = TestSupport.newEmail("cy");
		// Each basic call fills every field and expects exactly one toast, so each case spoils one
		// field: a malformed email, the name " al ", an empty age, age 15, then the used email.
		// The last case is all valid and must succeed.
		basic(editor, "not an email", "Cyd", "20", R.string.invalid_email);
		basic(editor, email, " al ", "20", R.string.invalid_name);
		basic(editor, email, "Cyd", "", R.string.invalid_age);
		basic(editor, email, "Cyd", "15", R.string.age_small);
		basic(editor, used, "Cyd", "20", R.string.email_already_present);
		basic(editor, email, "Cyd", "20", R.string.register_success);
		// After the basic step succeeds the chat field appears later, so the test waits for it
		// rather than assuming it is already there.
		waitUntil(() -> editor.findViewById(R.id.edit_kik) != null);
		type(editor, R.id.edit_kik, "2015550123");
		// The basic step succeeded, yet this rejected chat id must still leave the device
		// unregistered.
		clickForToast(editor, R.id.save, R.string.invalid_chat_info);
		assertFalse(AppUtils.isRegistered(editor));
	}

	// Job 3
	@Test
	public void loginWithMailedCodeLoadsStoredProfile() throws Exception {
		String key = TestSupport.register("cara day", false, "28", 0, "2015550125");
		// login runs the mailed-code flow for the address derived from the key and replaces
		// ownerProfile with the stored profile.
		TestSupport.login(TestSupport.email(key));
		assertEquals("Cara Day ", ProfileStore.ownerProfile.memo.name);
		assertEquals("2015550125", ProfileStore.ownerProfile.data.key);
		// No photo was ever uploaded, so the image list loaded for the owner is empty.
		assertEquals(0, ProfileStore.getImageProfile(open(HomeActivity.class)).entries.size());
	}

	@Test
	public void loginRejectsBadAndUnknownEmailAndWrongCodes() throws Exception {
		// The account is registered first so that the third email step finds a known address.
		String email = TestSupport.email(TestSupport.register("dee ash", false, "22", 0, "2015550126"));
		EditProfileActivity login = openLogin();
		// The email cases follow the order of the checks: malformed, well formed but unknown, then
		// registered, which reveals pass_frame.
		type(login, R.id.edit_email, "nobody");
		clickForToast(login, R.id.submit_email, R.string.invalid_email);
		type(login, R.id.edit_email, TestSupport.newEmail("ghost"));
		clickForToast(login, R.id.submit_email, R.string.email_not_present);
		type(login, R.id.edit_email, email);
		clickForToast(login, R.id.submit_email, R.string.email_pass);
		assertEquals(View.VISIBLE, login.findViewById(R.id.pass_frame).getVisibility());
		// A code that contains a letter fails the format check before it is compared with
		// anything.
		type(login, R.id.edit_pass, "12a456");
		clickForToast(login, R.id.submit_pass, R.string.invalid_pass);
		String code = TestSupport.expectedCode();
		// Builds a wrong code of the same length: drop the first digit and append 9, or 0 when the
		// first digit was 9. For example, 123456 becomes 234569; the result always differs from
		// the expected code.
		type(login, R.id.edit_pass, code.substring(1) + (code.charAt(0) == '9' ? "0" : "9"));
		clickForToast(login, R.id.submit_pass, R.string.pass_mismatch);
		assertFalse(AppUtils.isRegistered(login));
	}

	// Job 4
	@Test
	public void tryAnonymouslyBrowsesRandomFriendsAndReturnsToLauncher() throws Exception {
		// This account gives anonymous browsing at least one profile to show.
		TestSupport.register("eli moss", true, "33", 1, "9876543210");
		Activity launcher = TestSupport.freshDevice();
		launcher.findViewById(R.id.try_anon).performClick();
		// The click must store the int preference "4" as 1 before browsing opens.
		assertEquals(1, AppUtils.getIntPref(launcher, "4"));
		MainViewActivity2 browse = browse();
		// ProfileBundle.current is the profile on screen; its name has to be the title.
		assertTrue(ProfileBundle.current.owner.memo.name.length() > 2);
		assertEquals(ProfileBundle.current.owner.memo.name, text(browse, R.id.title));
		browse.findViewById(R.id.home).performClick();
		// Home finishes the browse screen, and open confirms that the launcher was started again.
		assertTrue(browse.isFinishing());
		open(RegisterOrLoginActivity.class);
	}

	// Job 5
	@Test
	public void homeMenuOpensBrowseMyProfileAndMatchesAndBackCloses() throws Exception {
		TestSupport.register("fay hill", false, "45", 0, "2015550127");
		HomeActivity home = open(HomeActivity.class);
		home.findViewById(R.id.browse_friends).performClick();
		// The IsOwner extra is what tells the two menu entries apart: false for browse, true for
		// my profile.
		assertFalse(open(MainViewActivity2.class).getIntent().getBooleanExtra("IsOwner", false));
		home.findViewById(R.id.my_profile).performClick();
		assertTrue(open(MainViewActivity2.class).getIntent().getBooleanExtra("IsOwner", false));
		home.findViewById(R.id.matches).performClick();
		// The fragment change is posted, so the looper is idled before content_frame is read.
		idle();
		assertTrue(content(home) instanceof MatchesFragment);
		// The first back press only pops matches back to the main menu; the second one finishes
		// home.
		home.onBackPressed();
		idle();
		assertTrue(content(home) instanceof MainMenuFragment);
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	// Job 10
	@Test
	public void myProfileEditorsShowStoredValuesAndSaveEdits() throws Exception {
		// Male and country 2 are registered so that the basic editor has known values to show.
		TestSupport.register("gil hart", true, "35", 2, "2015550128");
		MainViewActivity2 mine = myProfile(open(HomeActivity.class));
		assertEquals("Gil Hart ", text(mine, R.id.title));
		EditProfileActivity basic = ownerEditor(mine, R.id.basic_profile);
		// In owner mode the email frame is hidden and the country spinner is disabled, but the
		// spinner still shows stored position 2.
		assertEquals(View.GONE, basic.findViewById(R.id.email_frame).getVisibility());
		assertFalse(basic.findViewById(R.id.edit_country).isEnabled());
		assertEquals(2, ((Spinner) basic.findViewById(R.id.edit_country)).getSelectedItemPosition());
		assertTrue(((RadioButton) basic.findViewById(R.id.male)).isChecked());
		assertEquals("Gil Hart ", text(basic, R.id.edit_name));
		assertEquals("35", text(basic, R.id.edit_age));
		// Input is typed in lower case again; after saving, the title shows it capitalized with
		// the trailing space.
		type(basic, R.id.edit_name, "gil hartley");
		type(basic, R.id.edit_age, "36");
		mine = save(basic);
		assertEquals("Gil Hartley ", text(mine, R.id.title));
		assertEquals("36", ProfileStore.ownerProfile.memo.age);
		// The chat editor opens filled with the stored chat id and saves the new one into
		// data.key.
		EditProfileActivity chat = ownerEditor(mine, R.id.chat_profile);
		assertEquals("2015550128", text(chat, R.id.edit_kik));
		type(chat, R.id.edit_kik, "2015550199");
		save(chat);
		assertEquals("2015550199", ProfileStore.ownerProfile.data.key);
	}

	// Job 11
	@Test
	public void advancedEditorStoresEveryChoiceAndShowsItAgain() throws Exception {
		// The key is kept so that the same account can log in again further down.
		String key = TestSupport.register("hal ives", true, "52", 0, "2015550129");
		EditProfileActivity adv = ownerEditor(myProfile(open(HomeActivity.class)), R.id.advance_profile);
		// groups and picks are parallel arrays: picks[i] is checked in groups[i]. The three
		// spinners get positions 2, 3 and 4.
		int[] groups = { R.id.relationship_status, R.id.sexuality, R.id.smoking, R.id.drinking, R.id.education,
				R.id.income };
		int[] picks = { R.id.relationship_open, R.id.sexuality_gay, R.id.smoking_chain_smoker,
				R.id.drinking_maestro, R.id.education_advance_degree, R.id.income_maestro };
		int[] spinners = { R.id.height_spinner, R.id.weight_spinner, R.id.bodytype_spinner };
		for (int i = 0; i < groups.length; i++)
			((RadioGroup) adv.findViewById(groups[i])).check(picks[i]);
		for (int i = 0; i < spinners.length; i++)
			((Spinner) adv.findViewById(spinners[i])).setSelection(i + 2);
		// About-me text with extra spaces and blank lines is stored trimmed and collapsed, and a
		// blank job is stored as "-", as the next asserts show.
		type(adv, R.id.about_me, "  loves\n\n hiking ");
		type(adv, R.id.job, " ");
		type(adv, R.id.company, "Acme");
		save(adv);
		JobEntry job = ProfileStore.ownerProfile.advanceInfo;
		// The six radio picks are stored as numeric codes, followed by the spinner indices 2, 3
		// and 4 exactly as set.
		assertEquals("[3, 4, 3, 3, 3, 4, 2, 3, 4]", Arrays.toString(new int[] { job.relationship, job.sexuality,
				job.smoking, job.drinking, job.education, job.income, job.heightIndex, job.weightIndex,
				job.bodyTypeIndex }));
		assertEquals("loves hiking|-|Acme", job.aboutMe + "|" + job.job + "|" + job.company);
		// Logging in again makes the editor fill itself from the stored profile instead of from
		// memory.
		TestSupport.login(TestSupport.email(key));
		adv = ownerEditor(myProfile(open(HomeActivity.class)), R.id.advance_profile);
		for (int i = 0; i < groups.length; i++)
			assertEquals(picks[i], ((RadioGroup) adv.findViewById(groups[i])).getCheckedRadioButtonId());
		for (int i = 0; i < spinners.length; i++)
			assertEquals(i + 2, ((Spinner) adv.findViewById(spinners[i])).getSelectedItemPosition());
		// The stored "-" for job shows as an empty field, while the other texts come back as
		// saved.
		assertEquals("loves hiking||Acme",
				text(adv, R.id.about_me) + "|" + text(adv, R.id.job) + "|" + text(adv, R.id.company));
	}

	// Job 12
	@Test
	public void photosAreUploadedSyncedServedAndTheLastIsKept() throws Exception {
		// The key is used again later, both for the served image URL and for logging in once more.
		String key = TestSupport.register("ida june", false, "27", 0, "2015550130");
		ImageUploadActivity photos = ownerSetting(myProfile(open(HomeActivity.class)), R.id.image,
				ImageUploadActivity.class);
		// 1400 by 1400 pixels of random colours. The app rejects this image with choose_small_img.
		// Seed 1 makes the file the same on every run.
		BufferedImage noise = new BufferedImage(1400, 1400, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int i = 0; i < 1400 * 1400; i++)
			noise.setRGB(i % 1400, i / 1400, random.nextInt());
		pick(photos, R.id.image1, noise, R.string.choose_small_img);
		assertEquals(0, ProfileStore.getImageProfile(photos).entries.size());
		// A plain 64 by 48 image is accepted and adds one entry.
		pick(photos, R.id.image1, new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), R.string.success);
		assertEquals(1, ProfileStore.getImageProfile(photos).entries.size());
		// The photo is fetched over HTTP from the URL that AppUtils builds from the key plus slot
		// "1"; a width of 64 proves the uploaded image is the one served.
		BufferedImage served = ImageIO.read(new URL(AppUtils.getImageUrl(key + "1")));
		assertEquals(64, served.getWidth());
		// Deleting the only photo is refused with delete_last_img; once a second photo exists, the
		// first one can be deleted.
		photos.findViewById(R.id.image1).performClick();
		clickForToast(photos, R.id.delete_image, R.string.delete_last_img);
		pick(photos, R.id.image2, new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), R.string.success);
		photos.findViewById(R.id.image1).performClick();
		clickForToast(photos, R.id.delete_image, R.string.success);
		// The list serializes as version 3 with a single entry whose fields are 0 and 2, in the
		// format ProfileTextTest covers.
		assertEquals("3>>!!<<0>!<2>>!!<<", ProfileStore.getImageProfile(photos).serialize());
		photos.findViewById(R.id.home).performClick();
		// recreate rebuilds the activity the way a configuration change would; the pager must
		// still find the one remaining photo.
		MainViewActivity2 mine = Robolectric.buildActivity(MainViewActivity2.class,
				open(MainViewActivity2.class).getIntent()).setup().recreate().get(); // as on rotation
		idle();
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.pager)).getAdapter().getCount());
		// Logging in again loads the same list from storage.
		TestSupport.login(TestSupport.email(key));
		assertEquals("3>>!!<<0>!<2>>!!<<", ProfileStore.getImageProfile(open(HomeActivity.class)).serialize());
	}

	// Job 14
	@Test
	public void rateDialogEvery30thProfileThenGooglePlusCheck() throws Exception {
		// Two accounts give anonymous browsing profiles to page through.
		TestSupport.register("jo kent", true, "38", 0, "2015550131");
		TestSupport.register("kay lund", false, "39", 0, "2015550132");
		TestSupport.freshDevice().findViewById(R.id.try_anon).performClick();
		// With the counter at 29, showing the first profile brings up the rate dialog.
		setPageCount(29);
		MainViewActivity2 browse = browse();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(browse.getString(R.string.rate_title), dialogTitle());
		// The positive button sets RatingDone and starts the market page for the app's own
		// package.
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(AppUtils.getBoolPref(browse, "RatingDone"));
		assertEquals("market://details?id=" + browse.getPackageName(),
				shadowOf(browse).getNextStartedActivity().getDataString());
		// Registers a launcher activity in the plus package, so the app finds that app installed.
		ResolveInfo plus = new ResolveInfo();
		plus.activityInfo = new ActivityInfo();
		plus.activityInfo.packageName = "com.google.android.apps.plus";
		plus.activityInfo.name = "Home";
		shadowOf(browse.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), plus);
		// With the counter at 59, the next dislike leads to GPlusLogin after a delay that idleFor
		// covers.
		setPageCount(59);
		browse.findViewById(R.id.dislike).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GPlusLogin gplus = open(GPlusLogin.class);
		gplus.findViewById(R.id.plus_one_button).performClick();
		// The plus-one button starts the store details page for a result. An OK result sets
		// PlusDone and finishes the screen.
		Intent plusOne = shadowOf(gplus).getNextStartedActivityForResult().intent;
		assertEquals("https://play.google.com/store/apps/details?id=" + browse.getPackageName(),
				plusOne.getDataString());
		shadowOf(gplus).receiveResult(plusOne, Activity.RESULT_OK, null);
		assertTrue(AppUtils.getBoolPref(gplus, "PlusDone"));
		assertTrue(gplus.isFinishing());
	}

	@Test
	public void ratedUserWithoutGooglePlusIsMarkedDone() throws Exception {
		TestSupport.register("lou park", true, "44", 0, "2015550133");
		Activity launcher = TestSupport.freshDevice();
		// Rating is already marked done, so at count 29 no rate dialog appears. With no plus app
		// registered, PlusDone is set at once and nothing is started.
		AppUtils.setBoolPref(launcher, "RatingDone", true);
		launcher.findViewById(R.id.try_anon).performClick();
		setPageCount(29);
		MainViewActivity2 browse = browse();
		assertTrue(AppUtils.getBoolPref(browse, "PlusDone"));
		assertNotEquals(browse.getString(R.string.rate_title), dialogTitle());
		assertEquals(null, shadowOf(browse).getNextStartedActivity());
	}

	// ---- helpers ----

	private static void idle() {
		// idle runs only tasks that are due now; callers that need delayed tasks to run use
		// idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		TestSupport.waitUntil(condition);
	}

	/** Builds the activity the app started last, from the intent it started it with. */
	private static <T extends Activity> T open(Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started activity is opened once; if
		// the app started nothing, the next line fails on null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible, and the looper is
		// then idled for any posted work.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** The browse screen the app started, once its first page is shown. */
	private static MainViewActivity2 browse() throws Exception {
		MainViewActivity2 browse = open(MainViewActivity2.class);
		// The first page arrives from a fetch, so the profile screen becomes visible only later.
		waitUntil(() -> browse.findViewById(R.id.profile_screen).getVisibility() == View.VISIBLE);
		return browse;
	}

	private static String dialogTitle() {
		// String.valueOf turns a missing title into "null", so comparisons still work when the
		// latest dialog has no title.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	private static EditProfileActivity openLogin() throws Exception {
		TestSupport.freshDevice().findViewById(R.id.login_email).performClick();
		return open(EditProfileActivity.class);
	}

	private static void setPageCount(int count) throws Exception {
		// pageCount is a private static field, which is why it is made accessible and set with a
		// null instance.
		java.lang.reflect.Field pageCount = MainViewActivity2.class.getDeclaredField("pageCount");
		pageCount.setAccessible(true);
		pageCount.set(null, count);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and waits for the next toast, which must be the given message. */
	private static void clickForToast(Activity a, int id, int message) throws Exception {
		// The toast count is taken before the click, so an older toast cannot satisfy the wait.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private static void basic(EditProfileActivity editor, String email, String name, String age, int message)
			throws Exception {
		int shown = ShadowToast.shownToastCount();
		// fillBasic always submits male and country position 1; only email, name and age vary
		// between cases.
		TestSupport.fillBasic(editor, email, name, true, age, 1);
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private static android.support.v4.app.Fragment content(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static MainViewActivity2 myProfile(HomeActivity home) {
		home.findViewById(R.id.my_profile).performClick();
		return open(MainViewActivity2.class);
	}

	/** Owner settings on my profile, then one of its entries. */
	private static <T extends Activity> T ownerSetting(MainViewActivity2 mine, int entry, Class<T> cls) {
		mine.findViewById(R.id.settings).performClick();
		// The settings button opens a dialog, and the requested entry is clicked inside that
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		return open(cls);
	}

	private static EditProfileActivity ownerEditor(MainViewActivity2 mine, int entry) {
		return ownerSetting(mine, entry, EditProfileActivity.class);
	}

	/** Saves an owner editor; the stand-in's reply reopens my profile. */
	private static MainViewActivity2 save(EditProfileActivity editor) throws Exception {
		// A save must show success, finish the editor and start MainViewActivity2, which open then
		// builds.
		clickForToast(editor, R.id.save, R.string.success);
		assertTrue(editor.isFinishing());
		return open(MainViewActivity2.class);
	}

	/** Plays the gallery: picks a real JPEG file into a photo slot; the app answers with a toast. */
	private void pick(ImageUploadActivity photos, int slot, BufferedImage image, int message) throws Exception {
		File file = folder.newFile();
		ImageIO.write(image, "jpg", file);
		// The uri is made up. The shadow resolver answers it with a cursor whose DATA column holds
		// the file path, so the app can read the real file.
		Uri uri = Uri.parse("content://gallery.example/images/" + file.getName());
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { file.getPath() } });
		shadowOf(photos.getContentResolver()).setCursor(uri, cursor);
		photos.findViewById(slot).performClick();
		photos.findViewById(R.id.add_image).performClick();
		// The app must start an ACTION_PICK for a result; the uri is then fed back as that result.
		Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		int shown = ShadowToast.shownToastCount();
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(photos.getString(message), ShadowToast.getTextOfLatestToast());
	}
}
