/*
 * Holds the owner profile and image list as static state shared across activities. Each getter
 * fills a null field from string preferences on first use, and loadProfiles overwrites both from
 * one serialized string. The save methods serialize whatever the fields hold at that moment, so a
 * getter or loadProfiles has to run before them.
 */
package com.data;

import android.app.Activity;

import com.model.profile.EntryList;
import com.model.profile.UserProfile;
import com.prisavex.AppUtils;

public class ProfileStore {
	static EntryList imageProfile;
	public static UserProfile ownerProfile;
	
	// The image list is stored as the fourth ">>>!!!<<<" section, after the three owner profile sections
	public static void loadProfiles(String data)
	{
		ownerProfile = new UserProfile(data);
		imageProfile = new EntryList(data.split(">>>!!!<<<")[3]);
	}
	
	public static EntryList getImageProfile(Activity activity)
	{
		if(ProfileStore.imageProfile==null)
			ProfileStore.imageProfile = new EntryList(AppUtils.getStringPref(activity, "ImageProfile"));
		
		return ProfileStore.imageProfile;
	}
	
	public static UserProfile getOwnerProfile(Activity activity)
	{
		if(ProfileStore.ownerProfile==null)
		{
			// With no stored owner preference, falls back to an empty default profile.
			if(AppUtils.getStringPref(activity, "OwnerProfile")!=null)
				ProfileStore.ownerProfile = new UserProfile(AppUtils.getStringPref(activity, "OwnerProfile"));
			else
				ProfileStore.ownerProfile = new UserProfile();
		}
		
		return ProfileStore.ownerProfile;
	}
	
	public static void saveOwnerProfile(Activity activity)
	{
		AppUtils.setStringPref(activity, "OwnerProfile", ownerProfile.serialize());
	}
	
	public static void saveImageProfile(Activity activity)
	{
		AppUtils.setStringPref(activity, "ImageProfile", imageProfile.serialize());
	}
	
	public static String encodeProfiles(Activity activity)
	{
		// The owner part is three sections with no trailing separator, so the image list becomes
		// the fourth section, the same index that loadProfiles and ProfileBundle read.
		return ProfileStore.getOwnerProfile(activity).serialize() + ">>>!!!<<<" + ProfileStore.getImageProfile(activity).serialize();
	}
}
