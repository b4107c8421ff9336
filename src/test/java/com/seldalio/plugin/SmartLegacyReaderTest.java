/*
 * Runs the SmartLegacyReader plugin on a Robolectric device seeded with stored rows and checks the
 * JSON its read action returns: user under u, settings under s, favourites under f, plus a device
 * guid and the legacy version. Before each test the singletons are reset and the device gets a
 * fixed ANDROID_ID and versionName, so the asserted guids are repeatable.
 */
package com.seldalio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.Settings.Secure;

import com.seldalio.common.CreditCard;
import com.seldalio.conf.DefaultSettings;
import com.seldalio.conf.FavAddress;
import com.seldalio.conf.Settings;
import com.seldalio.conf.User;
import com.seldalio.conf.UserInfo;
import com.seldalio.utils.DatabaseHelper;
import com.seldalio.utils.DeviceUuidFactory;
import com.seldalio.utils.LegacyInfo;
import com.seldalio.utils.Serializer;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartLegacyReaderTest {

    private static final String OLD_PROJECT_ID = "123e4567-e89b-12d3-a456-426614174000";

    private Activity activity;
    /**
     * Success messages as sent and errors prefixed with error: , in call order; JUnit builds a new
     * instance per test, so it starts empty.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void freshDevice() throws Exception {
        // The singletons outlive Robolectric's application between tests.
        for (Class<?> c : new Class<?>[] { UserInfo.class, DefaultSettings.class, FavAddress.class,
                DatabaseHelper.class, LegacyInfo.class, DeviceUuidFactory.class }) {
            dropInstance(c);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Secure.putString(activity.getContentResolver(), Secure.ANDROID_ID, "3f2a9c1e7b4d6a05");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.1";
    }

    /**
     * Clears the static field named instance by reflection; each listed class must declare one, or
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void dropInstance(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private boolean execute(String action, String oldProjectId) throws Exception {
        SmartLegacyReader plugin = new SmartLegacyReader();
        plugin.cordova = () -> activity;
        // Passes the id as the only argument and returns whether the plugin accepted the action.
        return plugin.execute(action, new JSONArray().put(oldProjectId), new CallbackContext() {
            @Override
            public void success(String message) {
                answers.add(message);
            }

            @Override
            public void error(String message) {
                answers.add("error: " + message);
            }
        });
    }

    /**
     * Only the pan is set; other CreditCard fields keep their defaults.
     */
    private static CreditCard card(String pan) {
        CreditCard card = new CreditCard();
        card.pan = pan;
        return card;
    }

    @Test
    public void readHandsOnStoredDataAndWritesBackCleanedCards() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        User user = new User();
        user.name = "Ann";
        user.phone = "0123";
        user.email = "ann@example.com";
        db.setValue("UserInfo", Serializer.serialize(user));
        Settings settings = new Settings();
        // Only this pan, with its broken bar and token, is expected to survive the read; the
        // plain-pan card and the default card are dropped.
        settings.cards.add(card("4111111111111111\u00a6Xtok"));
        settings.cards.add(card("5500000000000004"));
        settings.card = card("4000000000000002");
        db.setValue("DefaultSettings", Serializer.serialize(settings));
        // Inserted directly because setValue would leave just the last address; two rows under one
        // name check that f keeps id order.
        for (String address : new String[] { "1 High Street", "2 Low Road" }) {
            ContentValues row = new ContentValues();
            row.put("name", "FavAddress");
            row.put("value", Serializer.serialize(address));
            db.getWritableDatabase().insert("data", null, row);
        }

        assertTrue(execute("read", OLD_PROJECT_ID));
        JSONObject json = new JSONObject(answers.get(0));
        assertEquals("{\"name\":\"Ann\",\"phone\":\"0123\",\"email\":\"ann@example.com\"}", json.getJSONObject("u").toString());
        JSONArray cards = json.getJSONObject("s").getJSONArray("cards");
        assertEquals(1, cards.length());
        assertEquals("4111111111111111\u00a6Xtok", cards.getJSONObject(0).getString("pan"));
        assertFalse(json.getJSONObject("s").has("card"));
        assertEquals("[\"1 High Street\",\"2 Low Road\"]", json.getJSONArray("f").toString());
        // Repeatable because the device and the old project id are seeded identically every run.
        assertEquals("0003060708875954748194207073006191165440", json.getString("deviceGuid"));
        // Empty on this first read; the second read below reports the seeded versionName 2.1.
        assertEquals("", json.getString("legacyVersion"));

        // Reloading from the store shows the cleaned settings were written back, not just left out
        // of the answer.
        DefaultSettings.getInstance(activity).load();
        assertEquals(1, DefaultSettings.getInstance(activity).getSettings().cards.size());
        assertNull(DefaultSettings.getInstance(activity).getSettings().card);

        assertTrue(execute("read", OLD_PROJECT_ID));
        assertEquals("2.1", new JSONObject(answers.get(1)).getString("legacyVersion"));
    }

    @Test
    public void readWithoutOldProjectIdTakesTheAndroidId() throws Exception {
        assertTrue(execute("read", ""));
        // Differs from the guid read with the old project id on the same ANDROID_ID.
        assertEquals("0176365256960512142744822018117463427885", new JSONObject(answers.get(0)).getString("deviceGuid"));
    }

    @Test
    public void readWithTheUnusableAndroidIdKeepsItsRandomIdOnTheNextStart() throws Exception {
        // The test name marks this ANDROID_ID as unusable; dropping DeviceUuidFactory between
        // reads checks that the fallback id outlives the singleton.
        Secure.putString(activity.getContentResolver(), Secure.ANDROID_ID, "9774d56d682e549c");
        assertTrue(execute("read", ""));
        dropInstance(DeviceUuidFactory.class);
        assertTrue(execute("read", ""));
        assertEquals(new JSONObject(answers.get(0)).getString("deviceGuid"), new JSONObject(answers.get(1)).getString("deviceGuid"));
    }

    @Test
    public void otherActionsAreRefusedWithoutAnAnswer() throws Exception {
        // An unknown action returns false and sends neither success nor error.
        assertFalse(execute("write", OLD_PROJECT_ID));
        assertTrue(answers.isEmpty());
    }
}
