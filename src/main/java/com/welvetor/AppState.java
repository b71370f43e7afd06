/*
 * Holds process-wide static state shared across screens: filter and paging values, loaded match
 * profiles and a lookup of them by key, pending responses, and reportedUsers, which
 * ReportDatabase.loadReportKeys fills. The final arrays hold fixed choice lists for age ranges,
 * genders and app names.
 */
package com.welvetor;

import com.data.ProfileBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppState {

	public static String filterKey = "";

	public static int cursor = 0;

	public static String filterIdx = "";

	public static String selfGender = "";

	public static int profileIndex =  0;

	public static ArrayList<ProfileBundle> matchProfiles = new ArrayList<ProfileBundle>();

	public static Map<String, ProfileBundle> profilesByKey = new HashMap<String, ProfileBundle>();

	public static Map<String, String> pendingResponses = new HashMap<String, String>();
	
	public static Map<String, String> reportedUsers = new HashMap<String, String>();

	public static final String[] ageRanges = { "16-20", "21-30", "31-40", "41-50", "51-60", "61-100" };

	public static final String[] genderOptions = { "Male", "Female" };

	public static final String[] appNames = { "Kik", "Snapchat", "Skype", "BBM" };
}
