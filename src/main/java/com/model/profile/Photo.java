/*
 * Holds an id, a sharing value and a liked value, and turns them into a ">!<" separated string and
 * back.
 */
package com.model.profile;

public class Photo {

	public String key = "";
	public String secondNetworkId = "";
	public String thirdNetworkId = "";
	public String fourthNetworkId = "";
	public String extra = "";
	public int sharing = 0;
	public int likedMe = 0;
	
	public Photo()
	{
		
	}
	
	/**
	 * Read order is sharing, key, secondNetworkId, thirdNetworkId, fourthNetworkId, extra, likedMe.
	 * After a failure, later fields keep "" or 0.
	 */
	public Photo(String data)
	{
		try{
			String token[] = data.split(">!<");
			sharing = Integer.valueOf(token[0]);
			key = token[1];
			secondNetworkId = token[2];
			thirdNetworkId = token[3];
			fourthNetworkId = token[4];
			extra = token[5];
			likedMe = Integer.valueOf(token[6]);
		}catch(Exception e){}
	}
	
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(sharing + ">!<");
		build.append(key + ">!<");
		build.append(secondNetworkId + ">!<");
		build.append(thirdNetworkId + ">!<");
		build.append(fourthNetworkId + ">!<");
		build.append(extra + ">!<");
		// Each field ends with ">!<". Split drops the final empty token, so the string parses back
		// into the same seven tokens.
		build.append(likedMe + ">!<");
		return build.toString();
	}
}
