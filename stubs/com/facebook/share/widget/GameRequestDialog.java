package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.GameRequestContent;

/**
 * Stand-in for Facebook's game request dialog, which needs Facebook's app and servers: showing a
 * request writes its message to the log under the tag "GameRequestDialog".
 */
public class GameRequestDialog {
    public GameRequestDialog(Activity activity) {
    }

    public void show(GameRequestContent content) {
        Log.i("GameRequestDialog", content.getMessage());
    }
}
