package com.seldalio.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does a Cordova app's part on a Robolectric device and prints what the plugin answers.
 * mvn -q test -Dtest=SmartLegacyReaderExample -DoldProjectId=<uuid> [-Daction=read]
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLegacyReaderExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's device has no ANDROID_ID and its app no versionName; a real one has both.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b4d6a05");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0";

        SmartLegacyReader plugin = new SmartLegacyReader();
        // CordovaInterface has only getActivity here, so a lambda can serve as it.
        plugin.cordova = () -> activity;
        // Without -DoldProjectId an empty id is sent, and the reader then derives deviceGuid from
        // ANDROID_ID.
        JSONArray args = new JSONArray().put(System.getProperty("oldProjectId", ""));
        // execute returns false for an action other than read, and then never calls back.
        if (!plugin.execute(System.getProperty("action", "read"), args, new CallbackContext())) {
            System.out.println("invalid action");
        }
    }
}
