/*
 * Parses one serialized bundle into an owner profile and an image list, which comes from the
 * fourth ">>>!!!<<<" section; current holds a shared instance.
 */
package com.data;

import com.model.profile.EntryList;
import com.model.profile.UserProfile;

public class ProfileBundle {
	public String data;
	public static ProfileBundle current = null; 
	public UserProfile owner;
	public EntryList image;
	public ProfileBundle(String data)
	{
		this.data = data;
		owner = new UserProfile(data);
		image = new EntryList(data.split(">>>!!!<<<")[3]);
	}
	public String getData()
	{
		return data;
	}
}
