package com.model.profile;

public class Memo {

	public String key = "";
	public String name = "";
	public String age = "";
	public int gender = 0;
	public int countryIndex = 0;
	public int stateIndex = 0;
	
	public Memo()
	{
		key = "";
		name = "";
		gender = 0;
	}
	
	/**
	 * Tokens are key, name, gender, age, countryIndex, stateIndex. split drops trailing empty tokens,
	 * so an empty final field leaves a later field at its default.
	 */
	public Memo(String data)
	{
		try{
			String token[] = data.split(">!<");
			key = token[0];
			name = token[1];
			gender = Integer.valueOf(token[2]);
			age = token[3];
			countryIndex = Integer.valueOf(token[4]);
			stateIndex = Integer.valueOf(token[5]);
		}catch(Exception e){}
	}
	
	/**
	 * When read back, the trailing ">!<" yields no token.
	 */
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(key    + ">!<");
		build.append(name     + ">!<");
		build.append(gender + ">!<");
		build.append(age   + ">!<");
		build.append(countryIndex    + ">!<");
		build.append(stateIndex + ">!<");
		return build.toString();
	}
}
