/*
 * Shows a profile's details page from a serialized profile string. newInstance stores the string
 * in the fragment's arguments under "Profile". onCreate parses it into a UserProfile, onCreateView
 * inflates the layout, and onActivityCreated fills the text views from the parsed profile. The
 * parse in onCreate must therefore happen before the views are filled.
 */
package com.wellenix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bondrr.viberfriends.chat.R;
import com.model.profile.UserProfile;
import com.cytalor.options.ProfileOptions;
import com.prisavex.AppSetup;

public class ProfileMoreInfoFragment extends Fragment {
	
	private UserProfile profile;
	
	/**
	 * Passing the data through arguments lets the system recreate the fragment with the same
	 * profile.
	 */
	public static final ProfileMoreInfoFragment newInstance(String profileData) {
		ProfileMoreInfoFragment f = new ProfileMoreInfoFragment();
		Bundle args = new Bundle(1);
		args.putString("Profile", profileData);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String profileData = getArguments().getString("Profile");
		profile = new UserProfile(profileData);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_profile_moreinfo, container,
        		false);
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StringBuilder name = new StringBuilder();
        
        // The heading holds the name, then gender (0 is male, anything else female) and age, then
        // a state and country line. An exception anywhere in this block stops it at that point,
        // keeping what was already appended. The option fields set below are outside it and index
        // ProfileOptions arrays directly, so each value must be in range.
        try {
			name.append(profile.memo.name).append("\n");
			if (profile.memo.gender == 0) {
				name.append(getResources().getString(R.string.Male)).append(", ");
			} else {
				name.append(getResources().getString(R.string.Female)).append(", ");
			}
			name.append(profile.memo.age).append(" yrs");
			
			// City and country
			String country = AppSetup.countryNames[profile.memo.countryIndex];
			// The state is found by looking up the country's code in countryStates and indexing by
			// stateIndex. The country name loses its first four characters and its last one.
			name.append("\n").append(AppSetup.countryStates.get(
					AppSetup.countryCodes[profile.memo.countryIndex])[profile.memo.stateIndex])
					.append(", ").append(country.substring(4,country.length()-1));
		} catch (Exception e) {
			
		}
        
        
        ((TextView)getView().findViewById(R.id.name)).setText(name.toString());
        ((TextView)getView().findViewById(R.id.about_me)).setText(profile.advanceInfo.aboutMe);
        ((TextView)getView().findViewById(R.id.profession)).setText(profile.advanceInfo.job);
        ((TextView)getView().findViewById(R.id.relationship)).setText(
        		ProfileOptions.relationshipStatuses[profile.advanceInfo.relationship]);
        ((TextView)getView().findViewById(R.id.smoking)).setText(
        		ProfileOptions.smokingHabits[profile.advanceInfo.smoking]);
        ((TextView)getView().findViewById(R.id.drinking)).setText(
        		ProfileOptions.drinkingHabits[profile.advanceInfo.drinking]);
        ((TextView)getView().findViewById(R.id.income)).setText(
        		ProfileOptions.incomeLevels[profile.advanceInfo.income]);
        ((TextView)getView().findViewById(R.id.height)).setText(
        		ProfileOptions.heights[profile.advanceInfo.heightIndex]);
        ((TextView)getView().findViewById(R.id.weight)).setText(
        		ProfileOptions.weights[profile.advanceInfo.weightIndex]);
        ((TextView)getView().findViewById(R.id.bodytype)).setText(
        		ProfileOptions.bodyTypes[profile.advanceInfo.bodyTypeIndex]);
    }
}
