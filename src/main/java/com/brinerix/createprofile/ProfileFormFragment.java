/*
 * Abstract base for the profile edit screens; save() reports whether the form was stored.
 */
package com.brinerix.createprofile;

import android.support.v4.app.Fragment;

public abstract class ProfileFormFragment extends Fragment
{
	public abstract boolean save();
}
