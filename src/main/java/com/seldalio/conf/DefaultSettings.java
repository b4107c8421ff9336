package com.seldalio.conf;

import android.content.Context;

import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.Serializer;

import java.util.Map;

/**
 * Process-wide holder of the stored Settings; getInstance is not synchronised.
 */
public class DefaultSettings {

	private static DefaultSettings instance = null;

	private DatabaseHelper dbHelper = null;
	private Settings settings = null;

	public static DefaultSettings getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DefaultSettings(context);
		}

		return instance;
	}

	private DefaultSettings(Context context)
	{
		// settings is never null: it starts as an empty Settings and load only replaces it with a
		// row that deserialised.
		settings = new Settings();
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public Settings getSettings()
	{
		return settings;
	}

	public void load()
	{
		// Only the first stored row is read; if there is none or it fails to deserialise, the
		// previous settings are kept.
		Map<Integer, String> m = dbHelper.getValues("DefaultSettings");
		if (!m.isEmpty())
		{
			try
			{
				settings = (Settings) Serializer.deserialize(m.values().iterator().next());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// This also runs when nothing was read, so the constructor's empty Settings gets its cards
		// set up too.
		settings.initCards();
	}

	public void update()
	{
		try
		{
			// setValue replaces every row under this name. If serialising throws, the error is
			// only printed and the stored row stays as it was.
			dbHelper.setValue("DefaultSettings", Serializer.serialize(settings));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
