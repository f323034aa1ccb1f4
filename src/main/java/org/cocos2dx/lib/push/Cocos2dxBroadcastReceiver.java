/*
 * Receives the alarm broadcasts that Cocos2dxAlarmManager schedules and turns each into a shown
 * notification.
 */
package org.cocos2dx.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxBroadcastReceiver extends BroadcastReceiver {

    public Cocos2dxBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts with the action set by Cocos2dxAlarmManager are handled, and any others
        // are ignored.
        if (intent.getAction().equals("game_receiver")) {
            Log.v("MyService", "Cocos2dxPushService onReceive");
            String packageName = "";
            String ticker = "";
            String title = "";
            String content = "";
            int id = 0;
            String jsonString = intent.getStringExtra("info");
            // The JSON "content" key becomes the ticker and "text" becomes the body. If parsing
            // fails, the defaults above are kept and doNotify still runs with an empty package
            // name and id 0.
            try {
                JSONObject json = new JSONObject(jsonString);
                packageName = json.optString("packageName", "");
                ticker = json.optString("content", "");
                title = json.optString("title", "");
                content = json.optString("text", "");
                id = json.optInt("id", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("MyService", "Cocos2dxPushService onReceive2  " + packageName);
            Cocos2dxNotification.doNotify(context, packageName, ticker, title, content, id);
        }
    }

}
