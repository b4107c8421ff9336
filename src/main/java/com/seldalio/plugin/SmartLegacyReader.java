/*
 * Cordova plugin with a single "read" action. It gathers the legacy app's data through LegacyInfo
 * and sends it back to JavaScript as JSON.
 */
package com.seldalio.plugin;

import android.content.Context;

import com.seldalio.utils.LegacyInfo;
import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SmartLegacyReader extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("read".equals(action)) {
            // The first argument is the old project id, which DeviceUuidFactory stores as the
            // device id when it is non-empty.
            String oldProjectId = args.getString(0);
            read(callbackContext, oldProjectId);
            return true;
        }
        // Returning false tells Cordova the action is not handled.
        return false;
    }
    private void read(CallbackContext callbackContext, String oldProjectId) {
        Context context = this.cordova.getActivity().getApplicationContext();
        LegacyInfo info = LegacyInfo.getInstance();
        // getLegacyInfo reads the previously saved version before saveLegacyVersion replaces it
        // with the current one, so this order is what keeps legacyVersion meaningful.
        info.getLegacyInfo(context, oldProjectId);
        info.saveLegacyVersion(context);
        Gson gson = new Gson();
        // Gson serializes the instance fields of LegacyInfo; the static instance field is skipped.
        String json = gson.toJson(info);
        if (json != null && json.length() != 0) {
            callbackContext.success(json);
            return;
        }
        callbackContext.error("Empty JSON!");
    }
}
