/*
 * Runs a two-step sign-in. The email step posts the address to a profile servlet; onSuccess then
 * reveals the hidden code frame and keeps the returned code and profile text in static fields. The
 * code step compares the typed six-digit code with that stored value. On a match it loads and
 * saves the profiles through ProfileStore and opens HomeActivity. onActivityCreated must run
 * before any click, because it binds both fields and creates the progress dialog that onClick,
 * onSuccess and onError use.
 */
package com.brinerix.createprofile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bondrr.viberfriends.chat.R;
import com.data.ProfileStore;
import com.ralnelia.HomeActivity;
import com.prisavex.AppUtils;
import com.prisavex.Molley;
import com.prisavex.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginFragment extends ProfileFormFragment implements View.OnClickListener, ResponseCallback {

	ResponseCallback callback;

	private ProgressDialog progressDialog;

	/**
	 * Static, so the value outlives this fragment instance. It stays null until a lookup succeeds,
	 * and a typed code never equals null, so before that the code step ends in pass_mismatch.
	 */
	private static String expectedCode;

	private static String profileData;

	EditText emailField, passwordField;

	public LoginFragment() {
		callback = this;
		progressDialog = null;
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent,
			Bundle state) {
		return inf.inflate(R.layout.login_screen, parent, false);
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		emailField = (EditText) getActivity().findViewById(R.id.edit_email);
		passwordField = (EditText) getActivity().findViewById(R.id.edit_pass);
		// The code frame stays hidden until onSuccess confirms the email exists on the server.
		getActivity().findViewById(R.id.pass_frame).setVisibility(View.GONE);
		getActivity().findViewById(R.id.submit_email).setOnClickListener(this);
		getActivity().findViewById(R.id.submit_pass).setOnClickListener(this);
		getActivity().findViewById(R.id.back_main).setOnClickListener(this);
		// Runs after emailField is bound, since it writes into that field.
		autofillEmail();
		progressDialog = AppUtils.createProgressDialog(getActivity());
		((EditProfileActivity) getActivity()).setTitleText("Login");
	}

	@Override
	public void onClick(View view) {
		Map<String, String> reqFields = null;
		switch (view.getId()) {
		case R.id.submit_email:
			if (isEmailValid()) {
				progressDialog.show();
				reqFields = new HashMap<String, String>();
				reqFields.put("FeatureName", "LoginInfo");
				reqFields.put("UserKeyName", emailField.getText().toString().replace('@', '_'));
				Molley.getInstance().postRequest(
						"https://api-register.example/profileServlet", reqFields,
						callback, "1");
			} else {
				AppUtils.showShortToast(getActivity(), R.string.invalid_email);
			}
			break;
		case R.id.submit_pass:
			if (isPasswordValid()) {
				// Exact string comparison against the code taken from the last successful lookup
				// response.
				if (passwordField.getText().toString().equals(expectedCode)) {
					AppUtils.setBoolPref(getActivity(), "5", true);
					AppUtils.showShortToast(getActivity(), R.string.login_success);
					// The profiles are parsed from the stored response text first, so the two save
					// calls that follow have data to write.
					ProfileStore.loadProfiles(profileData);
					ProfileStore.saveOwnerProfile(getActivity());
					ProfileStore.saveImageProfile(getActivity());
					Intent intent = new Intent(getActivity(), HomeActivity.class);
			        startActivity(intent);
			        // Finishing the host activity keeps the back button from returning to the
			        // login screen.
			        getActivity().finish();
				} else {
					AppUtils.showShortToast(getActivity(), R.string.pass_mismatch);
				}
			} else {
				AppUtils.showShortToast(getActivity(), R.string.invalid_pass);
			}
			break;
		case R.id.back_main:
            Intent intent = new Intent(getActivity(), RegisterOrLoginActivity.class);
	         startActivity(intent);
	         getActivity().finish();
			break;
		}
	}

	@Override
	public void onSuccess(String response, String tag) {
		progressDialog.dismiss();
		// Expects status, code and profile text separated by "<<!!>>", e.g.
		// "1<<!!>>123456<<!!>>…"; with status "1" it reads indexes 1 and 2, so at least three
		// tokens are assumed.
		String[] tokens = response.split("<<!!>>");
		if (tokens[0].equals("1")) { //user found
			expectedCode = tokens[1];
			profileData = tokens[2];
			getActivity().findViewById(R.id.pass_frame).setVisibility(View.VISIBLE);
			AppUtils.showLongToast(getActivity(), R.string.email_pass);
			// Disables the email button so another lookup cannot overwrite the stored code while
			// one is pending entry.
			getActivity().findViewById(R.id.submit_email).setEnabled(false);
		} else {
			AppUtils.showShortToast(getActivity(), R.string.email_not_present);
		}
	}

	@Override
	public void onError(String response, String tag) {
		progressDialog.dismiss();
		AppUtils.showShortToast(getActivity(), R.string.calling_server_fail);
	}

	void autofillEmail() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		// Takes the first device account whose name matches the email pattern; if none matches,
		// the field keeps whatever it held.
		Account[] accounts = AccountManager.get(getActivity()).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				emailField.setText(account.name);
				break;
			}
		}
	}

	boolean isEmailValid() {
		return Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches();
	}

	boolean isPasswordValid() {
		boolean result = false;
		String password = passwordField.getText().toString();
		// Accepts exactly six characters, each '0' to '9': "012345" passes, while "12345a" and
		// "12345" fail.
		if (password != null && password.length() == 6) {
			char[] arr = password.toCharArray();
			result = true;
			for (char item : arr) {
				if (item < '0' || item > '9') {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public boolean save() {
		return false;
	}
}
