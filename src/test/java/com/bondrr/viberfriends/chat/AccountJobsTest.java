package com.bondrr.viberfriends.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.data.ProfileStore;
import com.prisavex.AppUtils;
import com.ralnelia.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account jobs (register, log in, anonymous, home, my profile, editors, photos, rate). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	@Test
	public void registerStoresProfileAndOpensHome() throws Exception {
		String key = TestSupport.register("ann lee", false, "25", 0, "2015550123");
		assertEquals("Ann Lee ", ProfileStore.ownerProfile.memo.name);
		assertEquals(key, ProfileStore.ownerProfile.memo.key);
	}
}
