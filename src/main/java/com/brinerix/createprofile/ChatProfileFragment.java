/*
 * Edits the owner's chat contact and sharing choice on the owner profile. onActivityCreated binds
 * the views and restores stored values. save() accepts the contact only when it parses as a valid
 * phone number for the region at the profile's countryIndex, then stores it with the sharing flag
 * and persists the profile.
 */
package com.brinerix.createprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bondrr.viberfriends.chat.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.prisavex.AppSetup;
import com.prisavex.AppUtils;
import com.data.ProfileStore;

public class ChatProfileFragment extends ProfileFormFragment
{
	EditText kikText;
	RadioGroup sharingGroup;
	RadioButton publicButton;
	RadioButton privateButton;
	int errorMessageRes;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.edit_chat_profile, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		kikText=(EditText) getActivity().findViewById(R.id.edit_kik);
		sharingGroup=(RadioGroup)getActivity().findViewById(R.id.sharing);
		publicButton=(RadioButton) getActivity().findViewById(R.id.publicly);
		privateButton=(RadioButton) getActivity().findViewById(R.id.privately);
		restoreFields();
		((EditProfileActivity) getActivity()).setTitleRes(R.string.edit_chat_profile);
	}
	
	void restoreFields()
	{
		// Exceptions while restoring are swallowed, leaving the layout defaults.
		try
		{
		kikText.setText(ProfileStore.getOwnerProfile(getActivity()).data.key);
		// Sharing code 1 checks the public button; any other value checks private.
		if(ProfileStore.getOwnerProfile(getActivity()).data.sharing==1)
			publicButton.setChecked(true);		
		else
			privateButton.setChecked(true);
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	public boolean isEmpty(EditText etText) {
	    if (etText.getText().toString() == null || etText.getText().toString().length() < 1) {
	       
	        return true;
	    }
	    return false;
	}


        public boolean validate() 
		{
		
			// Empty input and numbers rejected by validatePhone share one message,
			// invalid_chat_info.
			if(isEmpty(kikText) || !validatePhone())
			{
				errorMessageRes=R.string.invalid_chat_info;
				return false;
			}

		return true;
		}
	boolean validatePhone(){
		
		if(kikText.getText()!=null)
		{
			String num=kikText.getText().toString();
			// Input of three characters or fewer is rejected without parsing.
			if(num.length()>3)
			{
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				try
				{
				// The region comes from AppSetup.countryCodes at the stored countryIndex, so a
				// number typed without a country prefix is read in that country's numbering plan;
				// parse errors are caught and the method returns false.
				Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(num, AppSetup.countryCodes[ProfileStore.getOwnerProfile(getActivity()).memo.countryIndex]);
				if(phoneUtil.isValidNumber(phoneNumber)){
					ProfileStore.getOwnerProfile(getActivity()).data.key=phoneUtil.format(phoneNumber,PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
					return true;
				}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;

   
   
		}
	
	@Override
	public boolean save()
	{
		if(!validate())
		{
			
			
			AppUtils.showShortToast(getActivity(), errorMessageRes);
			return false;
		}
		// Sharing is stored as 1 for the public button and 0 for anything else, the same codes
		// restoreFields reads.
		int value=0;
		if(sharingGroup.getCheckedRadioButtonId()==R.id.publicly)
			value=1;
		else
			value=0;
		
		ProfileStore.getOwnerProfile(getActivity()).data.sharing=value;
		ProfileStore.getOwnerProfile(getActivity()).data.key=kikText.getText().toString();

		ProfileStore.saveOwnerProfile(getActivity());

		return true;
	}
}
