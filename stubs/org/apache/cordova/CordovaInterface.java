// Stand-in for the Cordova framework's CordovaInterface: the host app that loads this plugin
// supplies the real one. Only the members this plugin uses.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
