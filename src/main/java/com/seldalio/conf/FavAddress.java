package com.seldalio.conf;

import android.content.Context;

import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide reader of the stored favourite addresses; getInstance is not synchronised.
 */
public class FavAddress {

	private static FavAddress instance = null;

	private DatabaseHelper dbHelper = null;

	public static FavAddress getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FavAddress(context);
		}

		return instance;
	}

	private FavAddress(Context context)
	{
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Reads the store on each call; a row that fails to deserialise is left out.
	 */
	public Map<Integer, Object> getFavAddress()
	{
		// Keeps the id order that getValues returns. Keys are row ids, not positions, so they can
		// have gaps.
		Map<Integer, Object> favs = new LinkedHashMap<Integer, Object>();
		for (Map.Entry<Integer, String> row : dbHelper.getValues("FavAddress").entrySet())
		{
			try
			{
				favs.put(row.getKey(), Serializer.deserialize(row.getValue()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return favs;
	}
}
