// Stand-in for the Cordova framework's CallbackContext: the host app that loads this plugin
// supplies the real one, which hands the result to JavaScript. With no web view here, this one
// prints it.
package org.apache.cordova;

/**
 * This stub has a no-argument constructor, unlike Cordova's, which takes a callback id and web
 * view.
 */
public class CallbackContext {

    public void success(String message) {
        System.out.println("success: " + message);
    }

    public void error(String message) {
        System.out.println("error: " + message);
    }
}
