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
    NotificationManager localNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context);
    localBuilder.setSmallIcon(R.drawable.icon);
    localBuilder.setTicker(ticker);
    // The displayed title comes from the app_name resource, not from the title argument.
    String str_title = context.getResources().getString(com.facebook.R.string.app_name);
    localBuilder.setContentTitle(str_title);
    localBuilder.setContentText(text);
    localBuilder.setAutoCancel(true);
    try {
      // For example, "com.example" becomes "com.example.AppActivity". If that class is missing,
      // the catch below skips notify and no notification appears.
      String classNameString = packageName + ".AppActivity";
      Log.v("MyService", packageName);
      Log.v("MyService", Class.forName(classNameString).toString());

      Intent localIntent = new Intent(context, Class.forName(classNameString));
      // CLEAR_TOP together with SINGLE_TOP brings a running AppActivity forward instead of
      // stacking a new copy.
      localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The request code is the notification id, so each notification has its own intent.
      // FLAG_ONE_SHOT lets that intent fire only once.
      localBuilder.setContentIntent(PendingIntent.getActivity(context, id, localIntent,
              PendingIntent.FLAG_ONE_SHOT));
      Notification notfi = localBuilder.build();
      // Plain assignment first discards any earlier defaults, then sound, vibration and lights are
      // ORed in.
      notfi.defaults = Notification.DEFAULT_SOUND;
      notfi.defaults |= Notification.DEFAULT_VIBRATE;
      notfi.defaults |= Notification.DEFAULT_LIGHTS;

      // Posting again with the same id replaces the earlier notification, and cancelNotify removes
      // it by this id.
      localNotificationManager.notify(id, notfi);
    } catch (ClassNotFoundException localClassNotFoundException) {
      localClassNotFoundException.printStackTrace();
    }
  }
}
