/*
 * Relies on application start having already run before the test body, so the alarm is scheduled
 * when the test begins. The test checks that there is one alarm, its interval and its target. It
 * then fires it twice to see the welcome text followed by the regular one, and finally sends the
 * notification's content intent to reach the splash.
 */
package com.dev.alisyed.youtubeapidemo;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dev.alisyed.youtubeapidemo.Notifications.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J12: the first start schedules the notifications, and each alarm posts one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends TestSupport {

    /**
     * Delivers the alarm's explicit broadcast to the component it names, as Android does.
     * (Robolectric's own send would also hand it to the receiver that setAlarm registers.)
     */
    private static String fire(Intent alarm, NotificationManager manager) throws Exception {
        // Builds the receiver named in the intent's component and calls onReceive directly, so
        // only that one receiver gets the alarm.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(alarm.getComponent().getClassName()).newInstance();
        receiver.onReceive(RuntimeEnvironment.getApplication(), alarm);
        // Returns the text of the notification posted under id 0.
        return shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void firstStartSchedulesAlarmThatPostsWelcomeThenNew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // 5 × 60 × 60 × 1000 = 18,000,000 ms, a repeat every five hours.
        assertEquals(5 * 60 * 60 * 1000L, alarms.get(0).getIntervalMs());
        Intent alarm = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), alarm.getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first start marked the welcome as due, so the first alarm posts it. The second alarm
        // posts the regular text.
        assertEquals("Welcome to Demo Studio", fire(alarm, manager));
        assertEquals("New notification", fire(alarm, manager));

        // Sending the content intent must open SplashActivity.
        shadowOf(manager).getNotification(0).contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
