/*
 * Feeds a view pager one ImageFragment per image URL. The URLs come from the shared bundle's
 * entries, built with the owner's memo key.
 */
package com.lanbetec;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.data.ProfileBundle;
import com.model.profile.EntryList;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter{
	
	Activity activity;
	private List<String> urls = new ArrayList<String>();

	public ImagePagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	public void addEntry(EntryList.SecretEntry entry)
	{
		// ProfileBundle.current must be set before this runs. An entry whose flag is not "0" adds
		// an empty URL.
		urls.add(entry.getImageUrl(ProfileBundle.current.owner.memo.key));
		notifyDataSetChanged();
	}
	
	public void loadEntries()
	{
		for(EntryList.SecretEntry record : ProfileBundle.current.image.entries)
			addEntry(record);
	}
	
	public void refreshEntries()
	{
		notifyDataSetChanged();
	}
	
	public void clearEntries()
	{
		// Unlike addEntry, this does not call notifyDataSetChanged().
		urls.clear();
	}

	@Override
	public Fragment getItem(int j) {
		return new ImageFragment(urls.get(j));
	}

	@Override
	public int getCount() {
		return urls.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
	   // With POSITION_NONE, each notifyDataSetChanged makes the pager drop and rebuild every
	   // page, so a changed list shows right away.
	   return POSITION_NONE;
	}

}
