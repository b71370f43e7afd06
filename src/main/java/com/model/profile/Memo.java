package com.model.profile;

public class Memo {

	public String title = "";
	public String body = "";
	public String author = "";
	public int priority = 0;
	public int color = 0;
	public int pinned = 0;
	
	public Memo()
	{
		title = "";
		body = "";
		priority = 0;
	}
	
	/**
	 * Tokens are title, body, priority, author, color, pinned. split drops trailing empty tokens,
	 * so an empty final field leaves a later field at its default.
	 */
	public Memo(String data)
	{
		try{
			String token[] = data.split(">!<");
			title = token[0];
			body = token[1];
			priority = Integer.valueOf(token[2]);
			author = token[3];
			color = Integer.valueOf(token[4]);
			pinned = Integer.valueOf(token[5]);
		}catch(Exception e){}
	}
	
	/**
	 * When read back, the trailing ">!<" yields no token.
	 */
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(title    + ">!<");
		build.append(body     + ">!<");
		build.append(priority + ">!<");
		build.append(author   + ">!<");
		build.append(color    + ">!<");
		build.append(pinned + ">!<");
		return build.toString();
	}
}
