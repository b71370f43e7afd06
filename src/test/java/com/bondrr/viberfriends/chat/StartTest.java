/*
 * Robolectric tests of the launcher screen's start-up. Each test runs after TestSupport.freshApp,
 * then builds and sets up RegisterOrLoginActivity. One test checks the plain launch: three
 * visible, labelled buttons and a launcher that stays open. The other writes the boolean
 * preference "5" first, then checks that the launcher hands over to HomeActivity and finishes.
 */
package com.bondrr.viberfriends.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.brinerix.createprofile.RegisterOrLoginActivity;
import com.google.android.gms.analytics.ExceptionReporter;
import com.prisavex.AppUtils;
import com.ralnelia.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts on the launcher, or at home once registered. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	@Test
	public void launcherOffersLoginRegisterAndAnonymous() {
		Activity launcher = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
		for (int id : new int[] { R.id.login_email, R.id.register_email, R.id.try_anon }) {
			Button choice = (Button) launcher.findViewById(id);
			assertEquals(View.VISIBLE, choice.getVisibility());
			assertTrue(choice.getText().length() > 0);
		}
		assertEquals(false, launcher.isFinishing());
	}

	@Test
	public void registeredUserGoesStraightHome() {
		// This launcher is only built, not set up, so it serves just as a Context for writing the
		// preference; the second one, built afterwards, reads it during setup().
		Activity launcher = Robolectric.buildActivity(RegisterOrLoginActivity.class).get();
		AppUtils.setBoolPref(launcher, "5", true);
		launcher = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}
}
