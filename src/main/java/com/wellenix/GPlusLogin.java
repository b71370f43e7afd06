/*
 * Shows a +1 button for the app's store page and keeps a Google API client for the Plus API, with
 * the login scope, connected while the screen is visible. onStart connects and onStop disconnects.
 * When a connection failure carries a resolution, it is launched under request code 0, and
 * onActivityResult reconnects once it returns. A result under request code 1, the code the +1
 * button was given, stores the "PlusDone" preference and closes the screen.
 */
package com.wellenix;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Window;

import com.bondrr.viberfriends.chat.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.prisavex.AppUtils;

public class GPlusLogin extends Activity implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient googleClient;
	/**
	 * True while a resolution launched by onConnectionFailed is open, so further failures don't
	 * start a second one. onActivityResult and a failed launch set it back to false.
	 */
	private boolean resolvingError;
	private PlusOneButton plusOneButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.google_plus);
		googleClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API)
			.addScope(Plus.SCOPE_PLUS_LOGIN)
			.build();
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
	}

	@Override
	protected void onStart() {
		super.onStart();
		googleClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (googleClient.isConnected()) {
			googleClient.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String url = "https://play.google.com/store/apps/details?id="+
				getPackageName();
        // This runs on every resume, so the button is set up again each time the screen returns.
        // Request code 1 is the one onActivityResult treats as the +1 step being finished.
        plusOneButton.initialize(url, 1);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure without a resolution, or one that arrives while a resolution is open, does
		// nothing.
		if (!resolvingError) {
			// Let the user resolve the connection problem
			if (result.hasResolution()) {
				try {
					resolvingError = true;
					startIntentSenderForResult(result.getResolution().getIntentSender(),
							0 /*private request code*/, null, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					resolvingError = false;
					googleClient.connect();
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		if (requestCode == 0) {
			resolvingError = false;
			// Connects again only if no attempt is already under way, so two connects never
			// overlap.
			if (!googleClient.isConnecting()) {
				googleClient.connect();
			}
		} else if (requestCode == 1) {
			AppUtils.setBoolPref(this, "PlusDone", true);
			finish();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		googleClient.connect();		
	}
}
