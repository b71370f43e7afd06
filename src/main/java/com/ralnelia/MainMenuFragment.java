/*
 * Main menu fragment that maps four buttons to screens: browsing and own profile open
 * MainViewActivity2, the latter with IsOwner set to true; matches swaps in a MatchesFragment
 * inside HomeActivity; and notifs does nothing.
 */
package com.ralnelia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bondrr.viberfriends.chat.R;
import com.ralrodor.MatchesFragment;
import com.wellenix.MainViewActivity2;

public class MainMenuFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.main_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found through the activity; they resolve because by onActivityCreated the
        // fragment's view is attached to the activity's layout.
        getActivity().findViewById(R.id.browse_friends).setOnClickListener(this);
        getActivity().findViewById(R.id.notifs).setOnClickListener(this);
        getActivity().findViewById(R.id.matches).setOnClickListener(this);
        getActivity().findViewById(R.id.my_profile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.browse_friends:
                i = new Intent(getActivity(), MainViewActivity2.class);
                break;
            case R.id.notifs:
                // Leaves i null, so this button does nothing.
                break;
            case R.id.my_profile:
                i = new Intent(getActivity(), MainViewActivity2.class);
                i.putExtra("IsOwner", true);
                break;
            case R.id.matches:
                ((HomeActivity)getActivity()).showFragment(new MatchesFragment());
                break;
        }
        if (i != null)
            startActivity(i);
    }
}
