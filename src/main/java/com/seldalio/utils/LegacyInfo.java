/*
 * Collects the legacy app's stored user, settings, favourite addresses, device id, package name
 * and version strings into one singleton, whose fields Gson turns into JSON. getLegacyInfo works
 * in an order that matters: saved cards are pruned and persisted before the settings are captured,
 * and the device id is stored before it is read. The fields stay set between calls, so a failed
 * version lookup leaves the earlier value in place.
 */
package com.seldalio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.seldalio.conf.DefaultSettings;
import com.seldalio.conf.FavAddress;
import com.seldalio.conf.Settings;
import com.seldalio.conf.User;
import com.seldalio.conf.UserInfo;

public class LegacyInfo {
	// field names are the JSON keys produced by Gson
	public User u = null;
	public Settings s = null;
	public String deviceGuid = null;
	public String bundleID = null;
	public String appVersion = null;
	public String legacyVersion = null;
	public Object[] f = null;
	
	private static LegacyInfo instance = null;
	
	public static LegacyInfo getInstance()
	{
		if (instance == null)
		{
			instance = new LegacyInfo();
		}
		
		return instance;
	}
	
	public void getLegacyInfo(Context context, String oldProjectId)
	{
		// load() runs before getUser because load replaces the User object rather than filling in
		// the one already held.
		UserInfo.getInstance(context).load();
		u = UserInfo.getInstance(context).getUser();
		DefaultSettings.getInstance(context).load();
  	  	// Runs after settings load and before s is taken, so the JSON shows the pruned card list.
  	  	removeRedundantCreditCards(context);
		s = DefaultSettings.getInstance(context).getSettings();
		f = FavAddress.getInstance(context).getFavAddress().values().toArray();
		DeviceUuidFactory uuidFactory = DeviceUuidFactory.getInstance();
		uuidFactory.storeDeviceUuid(context, oldProjectId);
		legacyVersion = readLegacyVersion(context);
		deviceGuid = uuidFactory.readDeviceUuid(context);
		bundleID = context.getPackageName();
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void removeRedundantCreditCards(Context context) {
		// Both prunes are computed before they are combined, so the second still runs when the
		// first has removed cards.
		boolean removedLegacy = DefaultSettings.getInstance(context).getSettings().removeLegacyCards();
		boolean removedLegacyNon3dSecureCard = DefaultSettings.getInstance(context).getSettings().clearLegacyNon3dSecureCard();

		if (removedLegacy || removedLegacyNon3dSecureCard) {
			// The settings are saved only when one of the prunes actually changed something.
			DefaultSettings.getInstance(context).update();
		}
	}

	public String readLegacyVersion(Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
		// Returns "" when no version has been saved yet.
		final String oldVersion = prefs.getString("app_version", null);
		return (oldVersion == null) ? "" : oldVersion;
	}
	
	public void saveLegacyVersion(Context context)
	{
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String version = pInfo.versionName;
			
			final SharedPreferences prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
	        prefs.edit().putString("app_version", version).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
