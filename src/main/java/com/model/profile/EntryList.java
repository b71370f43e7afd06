/*
 * Reads and writes a versioned list of flagged entries, where ">>!!<<" separates sections and
 * ">!<" separates the fields within a record.
 */
package com.model.profile;

import com.prisavex.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EntryList {
	
	public int nVersion = 1;
	public List<SecretEntry> entries;
	
	public static class SecretEntry
	{
		public String flag;
		public String payload;
		public SecretEntry(String flag, String payload)
		{
			this.flag = flag;
			this.payload = payload;
		}
		public String getImageUrl(String key)
		{
			// Only flag "0" gives a URL, built from the key followed by the payload. Any other
			// flag gives "".
			return (flag.equals("0")) ? AppUtils.getImageUrl(key + payload) : "";
		}

		public String getThumbnailUrl(String key)
		{
			return (flag.equals("0")) ? AppUtils.getThumbnailUrl(key + payload) : "";
		}
	}
	
	public EntryList()
	{
		nVersion = 1;
		entries = new ArrayList<SecretEntry>();
	}
	
	// First ">>!!<<" section is the version, each following one is a "flag>!<payload" record
	public EntryList(String data)
	{
		nVersion = 1;
		entries = new ArrayList<SecretEntry>();
		
		try{
			// For example, "1>>!!<<0>!<abc>>!!<<" splits into "1" and "0>!<abc", because split
			// drops the trailing empty token. This gives version 1 and one entry.
			String[] list = data.split(">>!!<<");
			nVersion = Integer.valueOf(list[0]);
			for(int i=1, len=list.length;i<len;i++)
			{
				String[] record = list[i].split(">!<");
				entries.add(new SecretEntry(record[0], record[1]));
			}
		}catch(Exception e){}
	}
	
	public String serialize()
	{
		StringBuilder build = new StringBuilder();
		build.append(nVersion + ">>!!<<");
		for (SecretEntry entry : entries)
			build.append(entry.flag + ">!<" + entry.payload + ">>!!<<");

		return build.toString();
	}
}
