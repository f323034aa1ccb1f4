/*
 * Builds and posts a notification that reopens the game's activity when tapped. The activity class
 * is found by reflection as packageName + ".AppActivity", and if that class cannot be loaded,
 * nothing is posted. The id keys the notification, which lets cancelNotify in Cocos2dxAlarmManager
 * remove it.
 */
package org.cocos2dx.lib.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixberia.pets.ggplay.R;

public class Cocos2dxNotification {
  public Cocos2dxNotification() {
    super();
  }

  public static void doNotify(Context context, String packageName, String ticker, String title, String text, int id) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(R.drawable.icon);
    builder.setTicker(ticker);
    // The shown title is the app_name string resource rather than the title argument.
    String appName = context.getResources().getString(com.facebook.R.string.app_name);
    builder.setContentTitle(appName);
    builder.setContentText(text);
    builder.setAutoCancel(true);
    try {
      String classNameString = packageName + ".AppActivity";
      Log.v("MyService", packageName);
      Log.v("MyService", Class.forName(classNameString).toString());

      Intent intent = new Intent(context, Class.forName(classNameString));
      // Together, CLEAR_TOP and SINGLE_TOP bring a running instance of the activity forward
      // instead of stacking a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The request code is the notification id, so each notification has its own intent.
      // FLAG_ONE_SHOT lets that intent fire only once.
      builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
              PendingIntent.FLAG_ONE_SHOT));
      Notification notification = builder.build();
      // Because defaults are assigned after build, the notification gets sound, vibration and
      // lights together.
      notification.defaults = Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notification.defaults |= Notification.DEFAULT_LIGHTS;

      notificationManager.notify(id, notification);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
}
