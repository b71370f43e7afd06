/*
 * Combines memo, photo and job sections joined by ">>>!!!<<<", and rebuilds from that string.
 */
package com.model.profile;

public class UserProfile {
	public JobEntry advanceInfo;
	public Photo data;
	public Memo memo;
	
	public UserProfile()
	{
		memo = new Memo();
		data = new Photo();
		advanceInfo = new JobEntry();
	}
	
	public UserProfile(String data)
	{	
		String[] profiles = data.split(">>>!!!<<<");
		memo = new Memo(profiles[0]);
		try{
			// If there is no second section, the index error is caught and defaults are used. The
			// job section is handled the same way.
			this.data = new Photo(profiles[1]);
		}catch(Exception e){
			this.data = new Photo();
		}
		try{
			advanceInfo = new JobEntry(profiles[2]);
		}catch(Exception e){
			advanceInfo = new JobEntry();
		}
	}
	
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(memo.serialize() + ">>>!!!<<<");
		build.append(data.serialize() + ">>>!!!<<<");
		// The advanced section has no trailing separator, so a section appended after it becomes the
		// fourth.
		build.append(advanceInfo.serialize());

		return build.toString();
	}
}
