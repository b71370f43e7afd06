/*
 * Shows one network image in a fragment. The URL travels in the argument bundle, is read in
 * onCreate, and is loaded into the layout's NetworkImageView after the activity is created.
 */
package com.lanbetec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.bondrr.viberfriends.chat.R;
import com.prisavex.Molley;

public final class ImageFragment extends Fragment {
	
	String imageUrl;
	
	public ImageFragment()
	{
	}
	
	/**
	 * The URL is kept in the arguments, so a fragment that the framework rebuilds has it too.
	 */
	public ImageFragment(String url)
	{
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This reads the argument set by the URL constructor. A fragment built with the empty
		// constructor has no arguments here.
		imageUrl = getArguments().getString("url");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The view is already present because onCreateView runs before onActivityCreated.
		NetworkImageView networkImageView = (NetworkImageView)getView().findViewById(R.id.profile_image);
		Molley.getInstance().loadNetworkImage(imageUrl, networkImageView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		return inflater.inflate(R.layout.fragment_fullimageview, container, false);
	}
}
