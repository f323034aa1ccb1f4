/*
 * Tests local notifications scheduled through PushNotification.addNoticfy and cancelled through
 * Cocos2dxAlarmManager.cancelNotify. An alarm is an RTC_WAKEUP PendingIntent whose intent carries
 * the id and text as JSON under info. Firing it posts a notification under the same id, titled
 * with the app name and opening AppActivity. Scheduling an id again replaces the alarm, and
 * cancelling removes both the alarm and the notification, either by one id or by a JSON piids
 * list.
 */
package com.ixberia.pets.ggplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.cocos2dx.lib.push.Cocos2dxAlarmManager;
import org.cocos2dx.lib.push.PushNotification;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void start() {
        Game.start();
        alarms = (AlarmManager) Game.app().getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) Game.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    @Test
    public void alarmPostsTheNotificationAndCancelRemovesBoth() throws Exception {
        long now = System.currentTimeMillis();
        // The third argument is the delay in seconds, so 60 gives an alarm about 60000 ms after
        // now; the fourth, 7, is the notification id.
        PushNotification.addNoticfy("T", "Feed your pet".getBytes(StandardCharsets.UTF_8), 60, 7, 0);
        assertEquals(1, scheduled().size());
        ScheduledAlarm alarm = scheduled().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The 5 s tolerance allows for time passing between taking now and scheduling.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);
        JSONObject info = new JSONObject(shadowOf(alarm.operation).getSavedIntent().getStringExtra("info"));
        assertEquals(7, info.getInt("id"));
        assertEquals("Feed your pet", info.getString("text"));

        // Sending the PendingIntent does what the alarm would when it fires; the receiver's work
        // runs once the main looper idles.
        alarm.operation.send();
        Game.idle();
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals(Game.app().getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Feed your pet", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Feed your pet", notification.tickerText);
        assertEquals(R.drawable.icon, notification.icon);
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Cocos2dxAlarmManager.cancelNotify(Game.app(), 7);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, scheduled().size());
    }

    @Test
    public void schedulingAnIdAgainCarriesTheNewText() throws Exception {
        PushNotification.addNoticfy("T", "Feed your pet".getBytes(StandardCharsets.UTF_8), 60, 7, 0);
        PushNotification.addNoticfy("T", "Walk your pet".getBytes(StandardCharsets.UTF_8), 60, 7, 0);
        // The same id replaces the earlier alarm instead of adding a second, and the newer text is
        // kept.
        assertEquals(1, scheduled().size());
        JSONObject info = new JSONObject(shadowOf(scheduled().get(0).operation).getSavedIntent().getStringExtra("info"));
        assertEquals("Walk your pet", info.getString("text"));
    }

    @Test
    public void cancelByPiidsCancelsEachListedAlarm() {
        for (int id = 1; id <= 3; id++) {
            PushNotification.addNoticfy("T", new byte[0], 60, id, 0);
        }
        Cocos2dxAlarmManager.cancelNotify(Game.app(), "{\"piids\":[1,3]}");
        assertEquals(1, scheduled().size());
        // Ids 1 and 3 are cancelled, leaving only the alarm for id 2, whose PendingIntent request
        // code is the id.
        assertEquals(2, shadowOf(scheduled().get(0).operation).getRequestCode());
    }
}
