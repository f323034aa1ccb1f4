/*
 * Schedules and cancels local notification alarms. alarmNotify parses the JSON, keeps the raw
 * string as the intent's "info" extra, and sets a wake-up alarm whose broadcast goes to
 * Cocos2dxBroadcastReceiver with action "game_receiver". Alarms are keyed by a request code taken
 * from the JSON "id". The cancel methods rebuild an intent with the same component and action so
 * that the system matches the pending alarm. One cancel removes a single id and also clears any
 * shown notification with that id. The other removes each id in a JSON "piids" array.
 */
package org.cocos2dx.lib.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxAlarmManager {

    public Cocos2dxAlarmManager() {
        super();
    }

    public static void alarmNotify(Context context, String jsonString) throws JSONException {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Cocos2dxBroadcastReceiver.class);
        intent.setAction("game_receiver");
        // Parsing happens before any alarm is set, so malformed JSON throws JSONException to the
        // caller and nothing is scheduled.
        JSONObject json = new JSONObject(jsonString);
        intent.putExtra("info", jsonString);
        // "delalt" is seconds from now. For example, 3600 fires one hour later. A missing "delalt" or
        // id becomes 0, so the alarm fires at once with request code 0.
        int delta = json.optInt("delalt", 0);
        int key = json.optInt("id", 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delta);
        // The request code is the id, so there is one pending alarm per id. Setting the same id
        // again replaces that alarm's time and, through FLAG_UPDATE_CURRENT, its info.
        PendingIntent sender = PendingIntent.getBroadcast(context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    public static void cancelNotify(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With FLAG_NO_CREATE, the call returns null instead of creating an intent when no alarm
        // with this id exists, and then nothing is cancelled. Extras play no part in the match, so
        // the "info" extra need not be rebuilt.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, new Intent(context, Cocos2dxBroadcastReceiver.class).setAction("game_receiver"),
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void cancelNotify(Context context, String jsonString) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray piids = json.optJSONArray("piids");
            for (int i = 0; i < piids.length(); i++) {
                int key = piids.getInt(i);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, key, new Intent(context, Cocos2dxBroadcastReceiver.class).setAction("game_receiver"),
                        PendingIntent.FLAG_NO_CREATE);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
