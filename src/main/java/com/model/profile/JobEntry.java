package com.model.profile;

public class JobEntry {

	public int relationship = 0;
	public int smoking = 0;
	public int drinking = 0;
	public int sexuality = 0;
	public int education = 0;
	public int income = 0;
	public int heightIndex = 0;
	public int weightIndex = 0;
	public int bodyTypeIndex = 0;
	public String aboutMe = "-";
	public String job = "-";
	public String company = "-";
	public String summary = "-";
	
	/**
	 * summary is not set here and keeps "-".
	 */
	public JobEntry()
	{
		relationship = 0;
		smoking = 0;
		drinking = 0;
		sexuality = 0;
		education = 0;
		income = 0;
		heightIndex = 0;
		weightIndex = 0;
		bodyTypeIndex = 0;
		aboutMe = "-";
		job = "-";
		company = "-";
	}
	
	public JobEntry(String data)
	{
		// A missing or non-numeric token stops parsing there. Fields read before it keep their
		// values, and the rest keep their defaults.
		try{
			// Token order is relationship, sexuality, smoking, and so on, not declaration order.
			// serialize must write the same order.
			String token[] = data.split(">!<");
			relationship = Integer.parseInt(token[0]);
			sexuality = Integer.parseInt(token[1]);
			smoking = Integer.parseInt(token[2]);
			drinking = Integer.parseInt(token[3]);
			education = Integer.parseInt(token[4]);
			income = Integer.parseInt(token[5]);
			heightIndex = Integer.parseInt(token[6]);
			weightIndex = Integer.parseInt(token[7]);
			bodyTypeIndex = Integer.parseInt(token[8]);
			aboutMe = token[9];
			job = token[10];
			company = token[11];
			
			// A job needs at least 2 chars. For example, "Chef" and "Rome" give "Chef at Rome",
			// while a one-char company gives just "Chef".
			if(job.length()>=2)
				if(company.length()>=2)
					summary = job + " at " + company;
				else
					summary = job;
			
		}catch(Exception e){}
	}
	
	/**
	 * Writes twelve tokens, each ending in ">!<". summary is not written and is rebuilt when
	 * parsed.
	 */
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(relationship         + ">!<");
		build.append(sexuality       + ">!<");
		build.append(smoking  + ">!<");
		build.append(drinking + ">!<");
		build.append(education    + ">!<");
		build.append(income   + ">!<");
		build.append(heightIndex      + ">!<");
		build.append(weightIndex     + ">!<");
		build.append(bodyTypeIndex 		+ ">!<");
		build.append(aboutMe       + ">!<");
		build.append(job      + ">!<");
		build.append(company   + ">!<");
		return build.toString();
	}
	
}
