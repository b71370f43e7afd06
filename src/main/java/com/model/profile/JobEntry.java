package com.model.profile;

public class JobEntry {

	public int id = 0;
	public int startYear = 0;
	public int startMonth = 0;
	public int rank = 0;
	public int endYear = 0;
	public int endMonth = 0;
	public int score = 0;
	public int weight = 0;
	public int flags = 0;
	public String type = "-";
	public String title = "-";
	public String location = "-";
	public String summary = "-";
	
	/**
	 * summary is not set here and keeps "-".
	 */
	public JobEntry()
	{
		id = 0;
		startYear = 0;
		startMonth = 0;
		rank = 0;
		endYear = 0;
		endMonth = 0;
		score = 0;
		weight = 0;
		flags = 0;
		type = "-";
		title = "-";
		location = "-";
	}
	
	public JobEntry(String data)
	{
		// A missing or non-numeric token stops parsing there. Fields read before it keep their
		// values, and the rest keep their defaults.
		try{
			// Token order is id, rank, startYear, and so on, not declaration order. serialize must
			// write the same order.
			String token[] = data.split(">!<");
			id = Integer.parseInt(token[0]);
			rank = Integer.parseInt(token[1]);
			startYear = Integer.parseInt(token[2]);
			startMonth = Integer.parseInt(token[3]);
			endYear = Integer.parseInt(token[4]);
			endMonth = Integer.parseInt(token[5]);
			score = Integer.parseInt(token[6]);
			weight = Integer.parseInt(token[7]);
			flags = Integer.parseInt(token[8]);
			type = token[9];
			title = token[10];
			location = token[11];
			
			// A title needs at least 2 chars. For example, "Chef" and "Rome" give "Chef at Rome",
			// while a one-char location gives just "Chef".
			if(title.length()>=2)
				if(location.length()>=2)
					summary = title + " at " + location;
				else
					summary = title;
			
		}catch(Exception e){}
	}
	
	/**
	 * Writes twelve tokens, each ending in ">!<". summary is not written and is rebuilt when
	 * parsed.
	 */
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(id         + ">!<");
		build.append(rank       + ">!<");
		build.append(startYear  + ">!<");
		build.append(startMonth + ">!<");
		build.append(endYear    + ">!<");
		build.append(endMonth   + ">!<");
		build.append(score      + ">!<");
		build.append(weight     + ">!<");
		build.append(flags 		+ ">!<");
		build.append(type       + ">!<");
		build.append(title      + ">!<");
		build.append(location   + ">!<");
		return build.toString();
	}
	
}
