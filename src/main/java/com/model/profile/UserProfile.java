package com.model.profile;

public class UserProfile {
	public JobEntry job;
	public Photo photo;
	public Memo memo;
	
	public UserProfile()
	{
		memo = new Memo();
		photo = new Photo();
		job = new JobEntry();
	}
	
	public UserProfile(String data)
	{	
		// Splitting always yields at least one element, so profiles[0] exists. A missing section
		// makes the index throw, and the catch falls back to defaults.
		String[] profiles = data.split(">>>!!!<<<");
		memo = new Memo(profiles[0]);
		try{
			photo = new Photo(profiles[1]);
		}catch(Exception e){
			photo = new Photo();
		}
		try{
			job = new JobEntry(profiles[2]);
		}catch(Exception e){
			job = new JobEntry();
		}
	}
	
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(memo.serialize() + ">>>!!!<<<");
		build.append(photo.serialize() + ">>>!!!<<<");
		// The job section has no trailing separator, so a section appended after it becomes the
		// fourth.
		build.append(job.serialize());

		return build.toString();
	}
}
