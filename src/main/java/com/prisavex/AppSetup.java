package com.prisavex;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.bondrr.viberfriends.chat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Country lists read once from res arrays. countryNames reads "CC (Name)", countryCodes holds each
 * name's region code CC in the same order, and countryStates maps a code to its state names.
 */
public class AppSetup {

	public static String[] countryNames;
	public static String[] countryCodes;
	public static Map<String, String[]> countryStates;

	public static void init(Activity a) {
		if (countryStates != null)
			return;
		Resources res = a.getResources();
		String[] names = res.getStringArray(R.array.country_names);
		TypedArray states = res.obtainTypedArray(R.array.country_states);
		String[] codes = new String[names.length];
		Map<String, String[]> statesByCode = new HashMap<String, String[]>();
		for (int i = 0; i < names.length; i++) {
			codes[i] = names[i].substring(0, 2);
			statesByCode.put(codes[i], res.getStringArray(states.getResourceId(i, 0)));
		}
		states.recycle();
		countryNames = names;
		countryCodes = codes;
		countryStates = statesByCode;
	}
}
