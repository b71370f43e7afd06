/*
 * Tests the profile text format. UserProfile serializes memo, chat and advanced fields with ">!<"
 * between tokens. EntryList writes a version and then records separated by ">>!!<<". ProfileBundle
 * reads the profile and the image list back when they are joined with ">>>!!!<<<". The second test
 * shows how short or broken text still parses.
 */
package com.bondrr.viberfriends.chat;

import static org.junit.Assert.assertEquals;

import com.data.ProfileBundle;
import com.model.profile.EntryList;
import com.model.profile.Photo;
import com.model.profile.UserProfile;

import org.junit.Test;

/** The profile text: four sections read and written by the model classes. */
public class ProfileTextTest {

	@Test
	public void allFourSectionsRoundTrip() {
		// Every field gets a non-default value, so a round trip that dropped any field would fail.
		UserProfile owner = new UserProfile();
		owner.memo.key = "ann_example.com";
		owner.memo.name = "Ann Lee ";
		owner.memo.gender = 1;
		owner.memo.age = "25";
		owner.memo.countryIndex = 2;
		owner.memo.stateIndex = 3;
		owner.data.sharing = 1;
		owner.data.key = "201-555-0123";
		owner.data.secondNetworkId = "ann.snap";
		owner.data.thirdNetworkId = "ann.sky";
		owner.data.fourthNetworkId = "ann.bb";
		owner.data.extra = "x";
		owner.data.likedMe = 1;
		owner.advanceInfo.relationship = 1;
		owner.advanceInfo.sexuality = 2;
		owner.advanceInfo.smoking = 3;
		owner.advanceInfo.drinking = 1;
		owner.advanceInfo.education = 2;
		owner.advanceInfo.income = 4;
		owner.advanceInfo.heightIndex = 10;
		owner.advanceInfo.weightIndex = 20;
		owner.advanceInfo.bodyTypeIndex = 5;
		owner.advanceInfo.aboutMe = "Hi there";
		owner.advanceInfo.job = "Chef";
		owner.advanceInfo.company = "Rome";
		EntryList images = new EntryList();
		images.nVersion = 3;
		images.entries.add(new EntryList.SecretEntry("0", "1"));
		images.entries.add(new EntryList.SecretEntry("0", "2"));

		// The profile and the image list are joined with the separator ProfileBundle splits on.
		ProfileBundle read = new ProfileBundle(owner.serialize() + ">>>!!!<<<" + images.serialize());

		assertEquals(owner.serialize(), read.owner.serialize());
		assertEquals("ann_example.com", read.owner.memo.key);
		assertEquals("201-555-0123", read.owner.data.key);
		assertEquals(1, read.owner.data.likedMe);
		assertEquals(5, read.owner.advanceInfo.bodyTypeIndex);
		// summary is not set above; reading the profile derives it from job and company.
		assertEquals("Chef at Rome", read.owner.advanceInfo.summary);
		assertEquals(images.serialize(), read.image.serialize());
		assertEquals("2", read.image.entries.get(1).payload);
	}

	@Test
	public void missingSectionsAndTokensKeepDefaults() {
		// Only three tokens are given, so every later field keeps its default: age "", indexes 0
		// and advanced text "-".
		UserProfile basicOnly = new UserProfile("ann_example.com>!<Ann>!<1>!<");
		assertEquals("Ann", basicOnly.memo.name);
		assertEquals(1, basicOnly.memo.gender);
		assertEquals("", basicOnly.memo.age);
		assertEquals(0, basicOnly.memo.countryIndex);
		assertEquals("", basicOnly.data.key);
		assertEquals(0, basicOnly.data.likedMe);
		assertEquals("-", basicOnly.advanceInfo.aboutMe);
		assertEquals("-", basicOnly.advanceInfo.summary);

		// a chat section written before likedMe existed
		Photo sixTokens = new Photo("1>!<555>!<a>!<b>!<c>!<x>!<");
		// The first token is sharing, so the chat key is the second token and extra is the sixth.
		assertEquals("555", sixTokens.key);
		assertEquals("x", sixTokens.extra);
		assertEquals(0, sixTokens.likedMe);

		// a record without ">!<" drops itself and what follows it
		EntryList images = new EntryList("4>>!!<<0>!<1>>!!<<broken>>!!<<0>!<3>>!!<<");
		// The version and the first record still parse even though a later record is broken.
		assertEquals(4, images.nVersion);
		assertEquals(1, images.entries.size());
		// A version that is not a number leaves the list with no entries.
		assertEquals(0, new EntryList("v>>!!<<0>!<1>>!!<<").entries.size());
	}
}
