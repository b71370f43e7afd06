package com.bondrr.viberfriends.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.data.ProfileStore;
import com.ralrodor.MatchesFragment;
import com.welvetor.AppState;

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
		AppState.selfKey = "";
		AppState.selfPosition = 0;
		AppState.selfName = "";
		AppState.selfAge = 0;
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

	/** An email that no earlier test has registered with the stand-in. */
	static String newEmail(String name) {
		return name + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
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

	private static void setStatic(String className, String field, Object value) throws Exception {
		java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}
}
