/*
 * Entry screen offering email login, email registration or anonymous use, or sending registered
 * users straight to HomeActivity. Each button starts its next screen and finishes this one.
 */
package com.brinerix.createprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.bondrr.viberfriends.chat.R;
import com.ralnelia.HomeActivity;
import com.prisavex.AppUtils;
import com.prisavex.ResponseCallback;
import com.wellenix.MainViewActivity2;

public class RegisterOrLoginActivity extends FragmentActivity implements View.OnClickListener,ResponseCallback
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When AppUtils.isRegistered is true this screen is skipped and HomeActivity opens
		// instead. finish() takes this activity off the back stack, so Back does not return here.
		if(AppUtils.isRegistered(this))
		{
			startActivity(new Intent(this,HomeActivity.class));
			finish();

		}
		else
		{
			setContentView(R.layout.register_or_login);
			findViewById(R.id.login_email).setOnClickListener(this);
			findViewById(R.id.register_email).setOnClickListener(this);
			findViewById(R.id.try_anon).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Stays null for any other view id, in which case nothing starts and this activity stays
		// open.
		Intent intent=null;

		switch(v.getId())

		{

		case R.id.login_email:
			intent=new Intent(this,EditProfileActivity.class);
			// Login passes 2 and registration 1 under extra "3"; BasicProfileFragment reads this
			// extra from its activity's intent and locks fields only for 3.
			intent.putExtra("3", 2);
		break;
		case R.id.register_email:
			intent=new Intent(this,EditProfileActivity.class);
			intent.putExtra("3", 1);
			break;
			
		case R.id.try_anon:
			// Int preference "4" is set to 1 before the anonymous main screen opens.
			AppUtils.setIntPref(this, "4", 1);
			intent=new Intent(this,MainViewActivity2.class);
			break;
		}
		if(intent!=null)
		{
			startActivity(intent);
			finish();
		}
			
	}

	/**
	 * Both ResponseCallback handlers ignore the message and tag and only show a fixed toast.
	 */
	@Override
	public void onSuccess(String successMessage, String tag)
	{
		
		AppUtils.showShortToast(this, R.string.success);
		
	}

	@Override
	public void onError(String errorMessage, String tag)
	{
	
		AppUtils.showShortToast(this, R.string.calling_server_fail);
		
	}

	
}
