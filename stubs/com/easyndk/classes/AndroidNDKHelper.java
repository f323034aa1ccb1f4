package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the bridge to the native game, which is not part of this project. Each message is
 * written to the log under the tag "AndroidNDKHelper" as its name, a space and its parameters.
 */
public class AndroidNDKHelper {
    public static final String TAG = "AndroidNDKHelper";

    public static void SendMessageWithParameters(String name, JSONObject parameters) {
        Log.i(TAG, name + " " + parameters);
    }
}
