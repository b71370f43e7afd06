package com.bondrr.viberfriends.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;


import com.brinerix.createprofile.EditProfileActivity;
import com.brinerix.createprofile.LoginFragment;
import com.brinerix.createprofile.RegisterOrLoginActivity;
import com.data.ProfileStore;
import com.prisavex.AppUtils;
import com.ralrodor.MatchesFragment;
import com.welvetor.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared by the job tests: the backend stand-in, a fresh app state, and waiting for replies. */
final class TestSupport {

	private static final AtomicInteger users = new AtomicInteger();

	private TestSupport() {}

	/** Starts the backend stand-in (once per JVM) and clears the app's process-wide state. */
	static void freshApp() throws Exception {
		Class.forName("Backend").getMethod("start").invoke(null);
		setStatic("com.prisavex.AppComponents", "instance", null);
		ProfileStore.ownerProfile = null;
		setStatic("com.data.ProfileStore", "imageProfile", null);
		AppState.filterKey = "";
		AppState.cursor = 0;
		AppState.filterIdx = "";
		AppState.profileIndex = 0;
		AppState.matchProfiles.clear();
		AppState.profilesByKey.clear();
		AppState.reportedUsers.clear();
		MatchesFragment.matchEntries.clear();
		MatchesFragment.seenKeys.clear();
		MatchesFragment.loadOffset = 0;
		setStatic("com.wellenix.MainViewActivity2", "countryFilter", 0);
		setStatic("com.wellenix.MainViewActivity2", "pageCount", 1);
		setStatic("com.wellenix.MainViewActivity2", "adCounter", 0);
	}

	/** An email that no earlier test has registered with the stand-in, with a '_' before the '@'. */
	static String newEmail(String name) {
		return name + "_" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
	}

	/** The email that a profile key stands for: its last '_' is the '@'. */
	static String email(String key) {
		return key.replaceFirst("_([^_]*)$", "@$1");
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting for the app");
	}

	/** Opens the profile editor as the launcher's register button does. */
	static EditProfileActivity openRegistration() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class);
		intent.putExtra("3", 1);
		EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	/** Fills the basic form (country by index into the country list) and presses save. */
	static void fillBasic(Activity editor, String email, String name, boolean male, String age, int country) {
		((EditText) editor.findViewById(R.id.edit_email)).setText(email);
		((EditText) editor.findViewById(R.id.edit_name)).setText(name);
		((RadioButton) editor.findViewById(male ? R.id.male : R.id.female)).setChecked(true);
		((EditText) editor.findViewById(R.id.edit_age)).setText(age);
		((Spinner) editor.findViewById(R.id.edit_country)).setSelection(country);
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.save).performClick();
	}

	/**
	 * Registers a new user through the app's own screens, as a fresh install would, and leaves
	 * that user as the device's owner. Returns the profile key.
	 */
	static String register(String name, boolean male, String age, int country, String phone) throws Exception {
		freshDevice();
		EditProfileActivity editor = openRegistration();
		String email = newEmail(name.replace(" ", ""));
		fillBasic(editor, email, name, male, age, country);
		waitUntil(() -> editor.findViewById(R.id.edit_kik) != null);
		((EditText) editor.findViewById(R.id.edit_kik)).setText(phone);
		((RadioButton) editor.findViewById(R.id.publicly)).setChecked(true);
		editor.findViewById(R.id.save).performClick();
		waitUntil(() -> editor.isFinishing());
		if (!AppUtils.isRegistered(editor))
			fail("registration did not finish: " + ShadowToast.getTextOfLatestToast());
		return email.replace('@', '_');
	}

	/** Forgets the device's owner, prefs and databases, as a new install would, and shows the launcher. */
	static Activity freshDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		for (String db : app.databaseList())
			app.deleteDatabase(db);
		freshApp();
		shadowOf(app).clearNextStartedActivities();
		return Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
	}

	/** Logs in on a fresh device with the code the stand-in mailed; leaves HomeActivity started. */
	static void login(String email) throws Exception {
		Activity launcher = freshDevice();
		launcher.findViewById(R.id.login_email).performClick();
		Activity login = Robolectric.buildActivity(EditProfileActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) login.findViewById(R.id.edit_email)).setText(email);
		login.findViewById(R.id.submit_email).performClick();
		waitUntil(() -> login.findViewById(R.id.pass_frame).isShown());
		assertEquals(login.getString(R.string.email_pass), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.edit_pass)).setText(expectedCode());
		login.findViewById(R.id.submit_pass).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertTrue(AppUtils.isRegistered(login));
	}

	/** The login code the app received; the stand-in "mails" it to its log. */
	static String expectedCode() throws Exception {
		java.lang.reflect.Field code = LoginFragment.class.getDeclaredField("expectedCode");
		code.setAccessible(true);
		return (String) code.get(null);
	}

	private static void setStatic(String className, String field, Object value) throws Exception {
		java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}
}
