/*
 * Keeps one lazily created, process-wide User that load() refreshes from the "UserInfo" values
 * read through DatabaseHelper. Until load() succeeds, getUser returns the empty User made in the
 * constructor.
 */
package com.seldalio.conf;

import android.content.Context;

import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import java.util.Iterator;
import java.util.Map;

public class UserInfo {
   
	private static UserInfo instance = null;
	
	private DatabaseHelper dbHelper = null;
	private User user = null;
	
	public static UserInfo getInstance(Context context)
	{
		// Only the first call's context is used, because later calls return the existing instance.
		if (instance == null)
		{
			instance = new UserInfo(context);
		}
		
		return instance;
	}
	
	private UserInfo(Context context)
	{
		user = new User();
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	public User getUser()
	{
		return user;
	}
	
	public void load()
	{
		Map<Integer, String> m = dbHelper.getValues("UserInfo");
		Iterator iter = m.keySet().iterator();
		// Only the value under the first key the iterator yields is deserialized. An empty map
		// leaves the user unchanged.
		if(iter.hasNext())
		{
			String val = m.get(iter.next());
			try
			{
				user = (User) Serializer.deserialize(val);
			}
			catch (Exception e)
			{
				// If deserialization fails, the previous user is kept.
				e.printStackTrace();
			}
		}
	}	
}
