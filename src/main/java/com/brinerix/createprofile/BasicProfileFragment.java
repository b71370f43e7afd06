/*
 * Edits the owner's basic profile (email, name, gender, age, country, state) held on the shared
 * owner profile from ProfileStore. onActivityCreated binds the views, fills the country spinner
 * and restores stored values. Choosing a country rebuilds the state spinner from AppSetup and
 * writes countryIndex back at once. save() runs validate(), which stops at the first failing check
 * and leaves its message id in errorMessageRes for the toast, then copies every field into the
 * profile and persists it.
 */
package com.brinerix.createprofile;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bondrr.viberfriends.chat.R;
import com.prisavex.AppSetup;
import com.prisavex.AppUtils;
import com.data.ProfileStore;

import java.util.ArrayList;
import java.util.List;

public class BasicProfileFragment extends ProfileFormFragment implements AdapterView.OnItemSelectedListener
{
	EditText nameText;
	EditText emailText;
	EditText ageText;
	Spinner stateSpinner;
	Spinner countrySpinner;
	RadioGroup genderGroup;
	int errorMessageRes;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.edit_basic_profile, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		emailText=(EditText) getActivity().findViewById(R.id.edit_email);
		nameText=(EditText) getActivity().findViewById(R.id.edit_name);
		genderGroup=(RadioGroup) getActivity().findViewById(R.id.user_gender);
		ageText=(EditText) getActivity().findViewById(R.id.edit_age);
		stateSpinner=(Spinner)getActivity().findViewById(R.id.edit_state);
		countrySpinner=(Spinner)getActivity().findViewById(R.id.edit_country);
		// The country adapter and listener are set before restoreFields() so the stored
		// countryIndex has a list to select from; the state list is only built in onItemSelected.
		setSpinnerItems(countrySpinner,AppSetup.countryNames);
		countrySpinner.setOnItemSelectedListener(this);

		restoreFields();
		// An intent extra "3" equal to 3 hides the email row and locks the country; when the extra
		// is absent the default 1 keeps both editable.
		if(getActivity().getIntent().getIntExtra("3", 1)==3)
		{
			getActivity().findViewById(R.id.email_frame).setVisibility(View.GONE);
			countrySpinner.setEnabled(false);
		}
			((EditProfileActivity) getActivity()).setTitleRes(R.string.basic_profile);
	}

	
	void restoreFields()
	{
		// Any exception here is swallowed, so fields after the failing read keep their layout
		// defaults.
		try
		{
		// The email is stored with '@' replaced by '_', and save() does the reverse. Only the last
		// '_' stands for the '@', since a domain name holds none.
		emailText.setText(ProfileStore.getOwnerProfile(getActivity()).memo.key.replaceFirst("_([^_]*)$", "@$1"));
		nameText.setText(ProfileStore.getOwnerProfile(getActivity()).memo.name);
		
		RadioButton maleButton=(RadioButton) getActivity().findViewById(R.id.male);
		RadioButton femaleButton=(RadioButton) getActivity().findViewById(R.id.female);
		
		// Gender code 0 selects male; any other value selects female.
		if(ProfileStore.getOwnerProfile(getActivity()).memo.gender==0)
			maleButton.setChecked(true);		
		else
			femaleButton.setChecked(true);
		ageText.setText(ProfileStore.getOwnerProfile(getActivity()).memo.age);
		countrySpinner.setSelection(ProfileStore.getOwnerProfile(getActivity()).memo.countryIndex);
		// The state list may not exist yet here; onItemSelected applies stateIndex again after it
		// rebuilds the state adapter.
		stateSpinner.setSelection(ProfileStore.getOwnerProfile(getActivity()).memo.stateIndex);
		}
		catch(Exception e)
		{
			Log.d("", "");
		}
	}
	
	void setSpinnerItems(Spinner spinner,String[] valuesLocArray)
	{
		if(valuesLocArray!=null)
		{
		List<String> contentList=new ArrayList<String>();
		for(String value:valuesLocArray)
		{
			contentList.add(value);
		}
		spinner.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_row,contentList));
		}
	}


	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		// countryIndex is written to the profile on every selection, before save(), and it picks
		// the region code: position 4 looks up countryCodes[4] as the key into countryStates.
		ProfileStore.getOwnerProfile(getActivity()).memo.countryIndex=countrySpinner.getSelectedItemPosition();
	
		setSpinnerItems(stateSpinner,AppSetup.countryStates.get(AppSetup.countryCodes[ProfileStore.getOwnerProfile(getActivity()).memo.countryIndex]));
		// If restoring the stored state throws, both the stored stateIndex and the selection fall
		// back to 0.
		try
		{
		stateSpinner.setSelection(ProfileStore.getOwnerProfile(getActivity()).memo.stateIndex);
		}catch(Exception e)
		{
			ProfileStore.getOwnerProfile(getActivity()).memo.stateIndex=0;
		stateSpinner.setSelection(0);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
	boolean isEmailValid() 
	{
		return Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString()).matches();
		}
	boolean isAgeValid() 
	{
		boolean result=false;
		// Empty text gives invalid_age; otherwise the text is parsed, so non-digit input throws
		// NumberFormatException from here. "15" gives age_small, "16" passes.
		if(ageText.getText().toString().length()!=0)
		{
			if(Integer.parseInt(ageText.getText().toString())<16)
			{
				errorMessageRes=R.string.age_small;
			}
			else
				result=true;
		}
		else
		{
			errorMessageRes=R.string.invalid_age;
		}
		return result;
	} 

	boolean isNameValid()
	{
		// Length is counted after trimming: "  ab " has 2 characters and fails.
		return nameText.getText()!=null && nameText.getText().toString().trim().length()>=3;
	}
	
	public boolean validate()
	{
		boolean result=false;
		// Checks run email, name, age, state, and only the first failure is reported. isAgeValid
		// sets its own message, so that branch sets none here. A state position of -1 means the
		// state spinner has no selection.
		if(!isEmailValid())
			errorMessageRes=R.string.invalid_email;
		else if(!isNameValid())
		{
			errorMessageRes=R.string.invalid_name;
		}
		else if(isAgeValid())
		{
			if (stateSpinner.getSelectedItemPosition() == -1)
			{

				errorMessageRes = R.string.invalid_province;
			}
			else
				result=true;
		}
		
		return result;
	}
	@Override
	public boolean save()
	{
		if(!validate())
		{
			AppUtils.showShortToast(getActivity(), errorMessageRes);
			return false;
		}
		// Gender is 1 unless the male button is checked, matching the 0-is-male rule in
		// restoreFields.
		int gender=1;
		if(genderGroup.getCheckedRadioButtonId()==R.id.male)
			gender=0;
		
		
		String processedName=nameText.getText().toString().trim();
		// Splitting on a single space yields empty pieces for repeated spaces, which both branches
		// skip: "ann  lee" becomes "Ann Lee " with a trailing space kept in the stored name.
		String[] fragments=processedName.split(" ");
	
		// capitalize the first letter of every word
		StringBuilder builder= new StringBuilder();
		for(String fragment:fragments)
		{
		if(fragment.length()>1)
		{
		builder.append(Character.toUpperCase(fragment.charAt(0)));
		builder.append(fragment.substring(1));
		builder.append(" ");
		}
		else if(fragment.length()==1)
		{
			builder.append(Character.toUpperCase(fragment.charAt(0))).append(" ");
		}
		}
		ProfileStore.getOwnerProfile(getActivity()).memo.key=emailText.getText().toString().replace('@','_');
		ProfileStore.getOwnerProfile(getActivity()).memo.name=builder.toString();
		ProfileStore.getOwnerProfile(getActivity()).memo.gender=gender;
		ProfileStore.getOwnerProfile(getActivity()).memo.age=ageText.getText().toString();
		ProfileStore.getOwnerProfile(getActivity()).memo.countryIndex=countrySpinner.getSelectedItemPosition();
		ProfileStore.getOwnerProfile(getActivity()).memo.stateIndex=stateSpinner.getSelectedItemPosition();
		// All fields are set on the profile object before one saveOwnerProfile call persists them.
		ProfileStore.saveOwnerProfile(getActivity());

		return true;
	}

}
