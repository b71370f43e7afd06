/*
 * Edits the owner's extended profile held in the owner profile's advanceInfo: six single-choice
 * questions as radio groups, height, weight and body type spinners, and three free-text fields.
 * onActivityCreated fills the spinners before restoreSelections so stored indexes have items to
 * select. Each radio group is stored as a small integer code, and restoreSelections and save()
 * must map the same code to the same button. save() performs no validation and always returns true
 * after persisting.
 */
package com.brinerix.createprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bondrr.viberfriends.chat.R;
import com.cytalor.options.ProfileOptions;
import com.data.ProfileStore;

import java.util.ArrayList;
import java.util.List;

public class EditAdvanceProfileFragment extends ProfileFormFragment
{
	RadioGroup relationshipGroup;
	RadioButton relationshipButton;

	RadioGroup sexualityGroup;
	RadioButton sexualityButton;

	RadioGroup smokingGroup;
	RadioButton smokingButton;

	RadioGroup drinkingGroup;
	RadioButton drinkingButton;

	RadioGroup educationGroup;
	RadioButton educationButton;

	RadioGroup incomeGroup;
	RadioButton incomeButton;

	Spinner heightSpinner;
	Spinner weightSpinner;
	Spinner bodyTypeSpinner;

	EditText aboutMeText;
	EditText jobText;
	EditText companyText;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	
		return inflater.inflate(R.layout.edit_advance_profile, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Views are looked up in this fragment's own view through getView(), which is set by the
		// time onActivityCreated runs.
		aboutMeText=(EditText) getView().findViewById(R.id.about_me);
		jobText=(EditText) getView().findViewById(R.id.job);
		companyText=(EditText) getView().findViewById(R.id.company);
		
		relationshipGroup=(RadioGroup)getView().findViewById(R.id.relationship_status);
		sexualityGroup=(RadioGroup)getView().findViewById(R.id.sexuality);
		smokingGroup=(RadioGroup)getView().findViewById(R.id.smoking);
		drinkingGroup=(RadioGroup)getView().findViewById(R.id.drinking);
		educationGroup=(RadioGroup)getView().findViewById(R.id.education);
		incomeGroup=(RadioGroup)getView().findViewById(R.id.income);
		
		heightSpinner=(Spinner)getView().findViewById(R.id.height_spinner);
		weightSpinner=(Spinner)getView().findViewById(R.id.weight_spinner);
		bodyTypeSpinner=(Spinner)getView().findViewById(R.id.bodytype_spinner);
		setSpinnerItems(ProfileOptions.heights, heightSpinner);
		setSpinnerItems(ProfileOptions.weights, weightSpinner);
		setSpinnerItems(ProfileOptions.bodyTypes, bodyTypeSpinner);
		restoreSelections();
		((EditProfileActivity)getActivity()).setTitleRes(R.string.edit_interests);
	}
	/**
	 * Fills a spinner with the given strings using the spinner_row layout; unlike the int[]
	 * overload the values are shown as given.
	 */
	void setSpinnerItems(String[] valuesLocArray, Spinner spinner)
	{
		List<String> contentList=new ArrayList<String>();
		for(String value:valuesLocArray)
		{
			contentList.add(value);
		}
		spinner.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_row,contentList));
	}

	// values are string resource ids
	void setSpinnerItems(int[] valuesLocArray, Spinner spinner)
	{
		// Each id is resolved with getResources(), so the shown text follows the current
		// configuration while the stored index stays the same.
		List<String> contentList=new ArrayList<String>();
		for(int value:valuesLocArray)
		{
			contentList.add(getResources().getString(value));
		}
		spinner.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_row,contentList));
	}

	void restoreSelections()
	{

		//relationship
		switch(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.relationship)
		{
		// Relationship codes: 0 no answer, 1 single, 2 taken, 3 open. A code outside 0 to 3 checks
		// nothing, leaving the layout's default selection.
		case 0:
			relationshipGroup.check(R.id.relationship_no_answer);
			break;
		case 1:
			relationshipGroup.check(R.id.relationship_single);
			break;
		case 2:
			relationshipGroup.check(R.id.relationship_taken);
			break;
		case 3:
			relationshipGroup.check(R.id.relationship_open);
			break;
		}

		//sexuality
		switch(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.sexuality)
		{
		// Sexuality codes run 0 to 4, with 0 again meaning no answer; the matching branch chain in
		// save() must keep this order.
		case 0:
			sexualityGroup.check(R.id.sexuality_no_answer);
			break;
		case 1:
			sexualityGroup.check(R.id.sexuality_straight);
			break;
		case 2:
			sexualityGroup.check(R.id.sexuality_open_minded);
			break;
		case 3:
			sexualityGroup.check(R.id.sexuality_bisexual);
			break;
		case 4:
			sexualityGroup.check(R.id.sexuality_gay);
			break;
		}


		//smoking
		switch(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.smoking)
		{
		// Smoking, drinking and education each use codes 0 to 3, as listed in these cases.
		case 0:
			smokingGroup.check(R.id.smoking_no_answer);
			break;
		case 1:
			smokingGroup.check(R.id.smoking_never);
			break;
		case 2:
			smokingGroup.check(R.id.smoking_social);
			break;
		case 3:
			smokingGroup.check(R.id.smoking_chain_smoker);
			break;
		}
		
		
		//drinking
		
		switch(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.drinking)
		{
		case 0:
			drinkingGroup.check(R.id.drinking_no_answer);
			break;
		case 1:
			drinkingGroup.check(R.id.drinking_never);
			break;
		case 2:
			drinkingGroup.check(R.id.drinking_social);
			break;
		case 3:
			drinkingGroup.check(R.id.drinking_maestro);
			break;
		}
			
		//education
		switch(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.education)
		{
		case 0:
			educationGroup.check(R.id.education_no_answer);
			break;
		case 1:
			educationGroup.check(R.id.education_school);
			break;
		case 2:
			educationGroup.check(R.id.education_college);
			break;
		case 3:
			educationGroup.check(R.id.education_advance_degree);
			break;
		}

		
		
		
		//income
		switch(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.income)
		{
		// Income is the other group with five codes, 0 to 4.
		case 0:
			incomeGroup.check(R.id.income_no_answer);
			break;
		case 1:
			incomeGroup.check(R.id.income_low);
			break;
		case 2:
			incomeGroup.check(R.id.income_average);
			break;
		case 3:
			incomeGroup.check(R.id.income_high);
			break;
		case 4:
			incomeGroup.check(R.id.income_maestro);
			break;
		}
		
		// Spinner indexes are positions in the lists built from ProfileOptions in
		// onActivityCreated, so reordering those arrays changes what a stored index means.
		heightSpinner.setSelection(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.heightIndex);
		weightSpinner.setSelection(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.weightIndex);
		bodyTypeSpinner.setSelection(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.bodyTypeIndex);
		
		// A stored "-" marks an empty text field, written by save(); it is not shown, so the field
		// stays blank.
		if(!ProfileStore.getOwnerProfile(getActivity()).advanceInfo.aboutMe.equals("-"))
		{
			aboutMeText.setText(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.aboutMe);
		}
		if(!ProfileStore.getOwnerProfile(getActivity()).advanceInfo.job.equals("-"))
		{
			jobText.setText(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.job);
		}
		
		if(!ProfileStore.getOwnerProfile(getActivity()).advanceInfo.company.equals("-"))
		{
			companyText.setText(ProfileStore.getOwnerProfile(getActivity()).advanceInfo.company);
		}
	}

	

	
	
	/**
	 * Reads each radio group's checked id, turns it into the code restoreSelections expects and
	 * writes it to advanceInfo; text and spinner values follow, then one saveOwnerProfile call
	 * persists everything.
	 */
	@Override
	public boolean save()
	{
	
		//relationship
		int checkedId = relationshipGroup.getCheckedRadioButtonId();
		relationshipButton=(RadioButton) getView().findViewById(checkedId);
		// The code starts at 0, so a group with nothing checked, where getCheckedRadioButtonId
		// returns -1, is stored as no answer.
		int relation=0;
		if(checkedId==R.id.relationship_no_answer)
			relation=0;
		else if(checkedId==R.id.relationship_single)
			relation=1;
		else if(checkedId==R.id.relationship_taken)
			relation=2;
		else if(checkedId==R.id.relationship_open)
			relation=3;
			
	ProfileStore.getOwnerProfile(getActivity()).advanceInfo.relationship=relation;		

		
	
	//sexuality
	checkedId = sexualityGroup.getCheckedRadioButtonId();
	sexualityButton=(RadioButton) getView().findViewById(checkedId);
	// Same pattern for each later group: default 0, then one branch per button id.
	int sexuality=0;
	if(checkedId==R.id.sexuality_no_answer)
		sexuality=0;
	else if(checkedId==R.id.sexuality_straight)
		sexuality=1;
	else if(checkedId==R.id.sexuality_open_minded)
		sexuality=2;
	else if(checkedId==R.id.sexuality_bisexual)
		sexuality=3;
	else if(checkedId==R.id.sexuality_gay)
		sexuality=4;
		
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.sexuality=sexuality;		
		
		
	//smoking
	checkedId = smokingGroup.getCheckedRadioButtonId();
	smokingButton=(RadioButton) getView().findViewById(checkedId);
	int smokingValue=0;
	if(checkedId==R.id.smoking_no_answer)
		smokingValue=0;
	else if(checkedId==R.id.smoking_never)
		smokingValue=1;
	else if(checkedId==R.id.smoking_social)
		smokingValue=2;
	else if(checkedId==R.id.smoking_chain_smoker)
		smokingValue=3;
		
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.smoking=smokingValue;		
		
	//drinking
	checkedId = drinkingGroup.getCheckedRadioButtonId();
	drinkingButton=(RadioButton) getView().findViewById(checkedId);
	int drinkingValue=0;
	if(checkedId==R.id.drinking_no_answer)
		drinkingValue=0;
	else if(checkedId==R.id.drinking_never)
		drinkingValue=1;
	else if(checkedId==R.id.drinking_social)
		drinkingValue=2;
	else if(checkedId==R.id.drinking_maestro)
		drinkingValue=3;
		
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.drinking=drinkingValue;		
		
		
	//education
	checkedId = educationGroup.getCheckedRadioButtonId();
	educationButton=(RadioButton) getView().findViewById(checkedId);
	int educationValue=0;
	if(checkedId==R.id.education_no_answer)
		educationValue=0;
	else if(checkedId==R.id.education_school)
		educationValue=1;
	else if(checkedId==R.id.education_college)
		educationValue=2;
	else if(checkedId==R.id.education_advance_degree)
		educationValue=3;
		
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.education=educationValue;		
		
	//income
	checkedId = incomeGroup.getCheckedRadioButtonId();
	incomeButton=(RadioButton) getView().findViewById(checkedId);
	// Income maps five button ids to 0 to 4; an id not listed keeps 0.
	int incomeValue=0;
	if(checkedId==R.id.income_no_answer)
		incomeValue=0;
	else if(checkedId==R.id.income_low)
		incomeValue=1;
	else if(checkedId==R.id.income_average)
		incomeValue=2;
	else if(checkedId==R.id.income_high)
		incomeValue=3;
	else if(checkedId==R.id.income_maestro)
		incomeValue=4;
		
		ProfileStore.getOwnerProfile(getActivity()).advanceInfo.income=incomeValue;		
		
		
		

//abouMe
String about=aboutMeText.getText().toString().replaceAll("\\s+", " ");
about=about.trim();
// After collapsing whitespace runs, newlines included, to one space and trimming, "  Senior\n\n
// dev " is stored as "Senior dev"; text that ends up empty is stored as "-", which
// restoreSelections treats as blank.
if(about.length()==0)
	about="-";
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.aboutMe=about;

//job
about=jobText.getText().toString().replaceAll("\\s+", " ");
about=about.trim();
// Job and company get the same cleanup and "-" placeholder, reusing the about variable.
if(about.length()==0)
	about="-";
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.job=about;


//company
about=companyText.getText().toString().replaceAll("\\s+", " ");
about=about.trim();
if(about.length()==0)
	about="-";
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.company=about;

// Spinner positions are stored as indexes, read back by restoreSelections with setSelection.
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.heightIndex=heightSpinner.getSelectedItemPosition();
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.weightIndex=weightSpinner.getSelectedItemPosition();
ProfileStore.getOwnerProfile(getActivity()).advanceInfo.bodyTypeIndex=bodyTypeSpinner.getSelectedItemPosition();
ProfileStore.saveOwnerProfile(getActivity());
// There is no failure path, so callers always see success here.
return true;
	}
}
