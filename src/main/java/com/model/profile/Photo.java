package com.model.profile;

public class Photo {

	public String path = "";
	public String caption = "";
	public String owner = "";
	public String date = "";
	public String extra = "";
	public int id = 0;
	
	public Photo()
	{
		
	}
	
	/**
	 * Read order is id, path, caption, owner, date, extra. After a failure, later fields keep ""
	 * or 0.
	 */
	public Photo(String data)
	{
		try{
			String token[] = data.split(">!<");
			id = Integer.valueOf(token[0]);
			path = token[1];
			caption = token[2];
			owner = token[3];
			date = token[4];
			extra = token[5];
		}catch(Exception e){}
	}
	
	/**
	 * A value containing ">!<" would shift every later field on reload.
	 */
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(id      + ">!<");
		build.append(path    + ">!<");
		build.append(caption + ">!<");
		build.append(owner   + ">!<");
		build.append(date    + ">!<");
		build.append(extra   + ">!<");
		return build.toString();
	}
}
