/*
 * Persists a device identifier in a private SharedPreferences file and serves it back as a long
 * decimal string. storeDeviceUuid has to run before readDeviceUuid returns anything.
 * readDeviceUuid parses the stored text once and caches it in uuid, and after that storeDeviceUuid
 * does nothing. LegacyInfo calls the two methods in that order.
 */
package com.seldalio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUuidFactory {

  private static DeviceUuidFactory instance = null;
  
  public static DeviceUuidFactory getInstance()
  {
	  if (instance == null)
	  {
		  instance = new DeviceUuidFactory();
	  }
	  
	  return instance;
  }

  private final String PREFS_FILE = "deviceid";
  private final String PREFS_DEVICE_ID = "device_id";
  private UUID uuid = null;

  public DeviceUuidFactory() {

  }

  public String readDeviceUuid(Context context)
  {
	  if (uuid == null)
	  {
		  synchronized (DeviceUuidFactory.class)
		  {
			  // The null check is repeated inside the lock so that only one thread parses and
			  // caches the stored id.
			  if (uuid == null)
			  {
				  final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
				  final String id = prefs.getString(PREFS_DEVICE_ID, null );
				  if (id == null)
				  {
					  // No id is stored yet, so the result is "" and nothing is cached.
					  return "";
				  }
				  else
				  {
					  // Throws IllegalArgumentException if the stored text, such as an old project
					  // id saved as given, is not in UUID form.
					  uuid=UUID.fromString(id);
					  return getDeviceUuid();
				  }
			  }
		  }
	  }
	  return getDeviceUuid();
  }
  
  /**
   * Writes only while no id is cached in this instance, and overwrites any stored id on each such
   * call; with the unusable android id and no old project id, the stored id is kept.
   */
  public void storeDeviceUuid(Context context, final String oldProjectId)
  {
	  if (uuid == null)
	  {
		  synchronized (DeviceUuidFactory.class)
		  {
			  final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

	          try
	          {
	            final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	            UUID generated;
	            // This android id is treated as unusable, so the stored id, or else a random UUID, is used
	            // instead.
	            if (!"9774d56d682e549c".equals(androidId))
	            {
	              // nameUUIDFromBytes produces an MD5-based UUID, so the same android id always
	              // yields the same UUID.
	              generated = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
	            }
	            else
	            {
	              final String storedId = prefs.getString(PREFS_DEVICE_ID, null);
	              generated = (storedId == null) ? UUID.randomUUID() : UUID.fromString(storedId);
	            }

	            // A non-empty old project id takes precedence over the generated value.
	            String try_guid = (oldProjectId == null || oldProjectId.length() == 0) ? generated.toString() : oldProjectId;
	            // commit() writes synchronously, so readDeviceUuid sees the new value immediately
	            // afterwards.
	            prefs.edit().putString(PREFS_DEVICE_ID, try_guid).commit();
	          }
	          catch (UnsupportedEncodingException e)
	          {
	            throw new RuntimeException(e);
	          }
		  }
	  }
  }
  
  private String getDeviceUuid()
  {
      String guid = "";
      String s = uuid.toString();

      // Each hyphen-separated hex group is turned into decimal and the results are joined. For
      // "00000000-0000-0000-0000-00000000000a" the string is "000010".
      for (String token : s.split("\\-"))
      {
        guid += Long.parseLong(token, 16);
      }

      StringBuffer guidStr = new StringBuffer(guid);
      // Results shorter than 40 characters are left-padded with zeros; longer ones are kept whole.
      while (guidStr.length() < 40)
      {
          guidStr.insert(0, '0');
      }
      return guidStr.toString();
  }
}
