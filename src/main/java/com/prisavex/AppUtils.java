/*
 * Static helpers for first-run prompts driven by boolean preference flags, dialog and toast
 * builders, clipboard and share intents, image URL building, and thin wrappers over the default
 * shared preferences. The prompts chain together: showRateDialog moves on to checkGooglePlus once
 * rating is done, and both record their progress in preferences so that each prompt stops once it
 * is finished. The rate button and failed shares both open a store page through openMarketPage.
 * Every preference getter returns false, zero or null for a missing key.
 */
package com.prisavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.bondrr.viberfriends.chat.R;
import com.brinerix.createprofile.EditProfileActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.wellenix.GPlusLogin;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class AppUtils {

	/**
	 * Uses two flags: PlusDone ends the check for good, and PlusPresent caches an earlier positive
	 * scan so the launcher query is skipped. With neither set, it scans launcher activities for
	 * the package. If the package is found, it caches PlusPresent and opens GPlusLogin; otherwise
	 * it sets PlusDone so later calls return at once. This method sets PlusDone only on the absent
	 * path.
	 */
	public static void checkGooglePlus(Activity a) {
		if (!AppUtils.getBoolPref(a, "PlusDone")) {
			if (AppUtils.getBoolPref(a, "PlusPresent"))
				a.startActivity(new Intent(a, GPlusLogin.class));
			else {
				boolean present = false;
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				List<ResolveInfo> pkgAppsList = a.getPackageManager()
						.queryIntentActivities(mainIntent, 0);
				// Package names are compared without regard to case, and the loop stops at the
				// first match because one hit is enough.
				for (ResolveInfo resolveInfo : pkgAppsList) {
					if (resolveInfo.activityInfo.packageName
							.equalsIgnoreCase("com.google.android.apps.plus")) {
						AppUtils.setBoolPref(a, "PlusPresent", true);
						present = true;
						break;
					}
				}
				if (present)
					a.startActivity(new Intent(a, GPlusLogin.class));
				else
					AppUtils.setBoolPref(a, "PlusDone", true);
			}
		}
	}

	public static String getDeviceDebugInfo(Activity a) {
		String deviceInfo = "ErrorOccured";
		try {
			final TelephonyManager tm = (TelephonyManager) a.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			// Concatenating with an empty string turns a null result into the text "null" instead
			// of throwing, so a null serial shows up as "null" in the output.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ android.provider.Settings.Secure.getString(
							a.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

			deviceInfo = "Debug-infos:";
			deviceInfo += "\n OS Version: " + System.getProperty("os.version")
					+ "(" + android.os.Build.VERSION.INCREMENTAL + ")";
			deviceInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK;
			deviceInfo += "\n Device: " + android.os.Build.DEVICE;
			deviceInfo += "\n Telephony Info: " + tmDevice + " : " + tmSerial
					+ " : " + androidId;
			deviceInfo += "\n Model (and Product): " + android.os.Build.MODEL
					+ " (" + android.os.Build.PRODUCT + ")";
		} catch (Exception e) {
			// Any failure, such as a SecurityException from a missing telephony permission, is
			// sent as a non-fatal analytics exception with its stack trace, and the fixed marker
			// "ErrorOccured" is returned in place of the info text.
			Molley.getTracker().send(
					new HitBuilders.ExceptionBuilder().setDescription(
							e.getMessage() + "\n\n\n"
									+ Arrays.toString(e.getStackTrace()))
							.setFatal(false).build());
			deviceInfo = "ErrorOccured";
		}
		return deviceInfo;
	}

	public static void showRateDialog(final Activity a) {
		// Once RatingDone is set, the rating prompt never shows again and the call goes on to
		// checkGooglePlus instead.
		if (AppUtils.getBoolPref(a, "RatingDone")) {
			checkGooglePlus(a);
		} else {
			AlertDialog.Builder ratePopupBuilder = new AlertDialog.Builder(a);
			ratePopupBuilder.setIcon(R.drawable.hello);
			ratePopupBuilder.setTitle(R.string.rate_title);
			ratePopupBuilder.setMessage(R.string.rate_mssg);
			ratePopupBuilder.setPositiveButton(R.string.rate_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Only this button sets RatingDone; Cancel does nothing, so the prompt
							// comes back on the next call.
							AppUtils.setBoolPref(a, "RatingDone", true);
							AppUtils.openMarketPage(a, a.getPackageName());
							dialog.cancel();
						}
					});

			ratePopupBuilder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alertDialog = ratePopupBuilder.create();
			// Not cancelable, so neither back nor an outside touch dismisses it, and the user must
			// press one of the two buttons.
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	/**
	 * Returns the dialog unshown; the caller has to call show() and later dismiss it.
	 */
	public static ProgressDialog createProgressDialog(Activity a) {
		ProgressDialog progressDialog = new ProgressDialog(a);
		progressDialog.setMessage(a.getResources().getString(R.string.calling_server_mssg));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progressDialog;
	}

	public static boolean isRegistered(Activity a) {
		// Stays false until some code stores true under key "5", because getBoolPref defaults to
		// false.
		return AppUtils.getBoolPref(a, "5");
	}

	public static void showRegisterDialog(final Activity a) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setIcon(R.drawable.search_age);
		builder.setTitle(R.string.register_title);
		builder.setMessage(R.string.register_mssg);

		// Both buttons open the same activity and differ only in the int extra "3": 1 here and 2
		// for the login button.
		builder.setPositiveButton(R.string.register,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent edit = new Intent(a, EditProfileActivity.class);
						edit.putExtra("3", 1);
						a.startActivity(edit);
					}
				});

		builder.setNegativeButton(R.string.login,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent edit = new Intent(a, EditProfileActivity.class);
						edit.putExtra("3", 2);
						a.startActivity(edit);
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public static void copyToClipboard(Activity a, String content) {
		// Before Honeycomb only the older text-only clipboard service exists; from Honeycomb on,
		// the text is stored as a plain-text clip labelled "Pin".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) a
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) a
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(
					"Pin", content);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Looks for a launcher activity of the given package and sends the message to that exact
	 * activity. When no such activity exists, or any step throws, it opens the package's store
	 * page instead. If openMarketPage itself throws inside the catch, that exception reaches the
	 * caller.
	 */
	public static void shareWithPackage(Activity a, String myPackage,
			String message) {
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			List<ResolveInfo> pkgAppsList = a.getPackageManager()
					.queryIntentActivities(mainIntent, 0);
			for (ResolveInfo resolveInfo : pkgAppsList) {
				if (resolveInfo.activityInfo.packageName
						.equalsIgnoreCase(myPackage)) {
					// Targets the matched launcher activity by class name, so the text goes
					// straight to that activity and not through a chooser.
					launchShareIntent(a, resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name, message);
					return;
				}
			}
			// App not installed: send the user to its store page
			AppUtils.openMarketPage(a, myPackage);
		} catch (Exception e) {
			AppUtils.openMarketPage(a, myPackage);
		}
	}

	private static void launchShareIntent(Activity a, String packageName,
			String activityName, String message) {
		try {
			Intent launchIntent = new Intent(Intent.ACTION_SEND);
			launchIntent.setClassName(packageName, activityName);
			launchIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			a.startActivity(launchIntent);
		} catch (Exception e) {
			// Sharing not supported by that activity: just launch the app
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(new ComponentName(packageName,
					activityName));
			// setFlags replaces any earlier flags and leaves only NEW_TASK, so the app starts in
			// its own task.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a.startActivity(launchIntent);
		}
	}

	public static void openMarketPage(Activity a, String packageName) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		a.startActivity(marketIntent);
	}

	public static void showShortToast(Activity a, int id) {
		Toast.makeText(a, id, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Activity a, int id) {
		Toast.makeText(a, id, Toast.LENGTH_LONG).show();
	}

	/**
	 * Both image URLs use one host and differ only in suffix: key "abc" gives .../abc_thumb.jpg
	 * here and .../abc.jpg from getImageUrl. The key is inserted as is, without encoding.
	 */
	public static String getThumbnailUrl(String fileKey) {
		return "http://images.example/" + fileKey
				+ "_thumb.jpg";
	}
	
	public static String getImageUrl(String fileKey) {
		return "http://images.example/" + fileKey
				+ ".jpg";
	}

	/**
	 * Every setter writes to the default shared preferences with commit(), which writes
	 * synchronously, so the value is stored once the call returns.
	 */
	public static void setStringPref(Activity a, String key, String val) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	/**
	 * Returns null for a missing key.
	 */
	public static String getStringPref(Activity a, String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
	    return sharedPref.getString(key, null);
	}

	public static void setBoolPref(Activity a, String key, boolean val) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public static boolean getBoolPref(Activity a, String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
	    return sharedPref.getBoolean(key, false);
	}

	public static void setIntPref(Activity a, String key, int val) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	/**
	 * Returns 0 for a missing key, so a stored 0 and an unset key look the same.
	 */
	public static int getIntPref(Activity a, String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
	    return sharedPref.getInt(key, 0);
	}


}
