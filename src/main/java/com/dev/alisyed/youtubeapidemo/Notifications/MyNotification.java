/*
 * Schedules a repeating wake-up alarm that broadcasts to NotificationReceiver, and keeps two
 * string flags in the private "ServiceCheck" preferences that the receiver reads and rewrites to
 * choose its message. setAlarm registers a runtime receiver on Android N and later before it sets
 * the alarm, and setServiceCheck and getServiceCheck share one preference file and its two keys.
 */
package com.dev.alisyed.youtubeapidemo.Notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

public class MyNotification {

    public static void setAlarm(Context context){

        // This runs on every setAlarm call, so on Android N or later each call registers one more
        // receiver instance on the given context.
        registerBroadcastReceiver(context);

        // Getting the alarm manager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Creating an intent to the notification receiver
        Intent intent = new Intent(context, NotificationReceiver.class);

        // Creating a pending intent using the intent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Setting the repeating alarm that will be fired every 5 hours
        // 18,000,000 milliseconds - 5 hours cycle
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 18000000L, pendingIntent);

    }

    private static void registerBroadcastReceiver(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("custom.media.action.display_notification");


            NotificationReceiver receiver = new NotificationReceiver();
            context.registerReceiver(receiver, filter);
        }
    }

    public static void setServiceCheck(Context context, String status,String msg){
        SharedPreferences.Editor editor = context.getSharedPreferences("ServiceCheck",Context.MODE_PRIVATE).edit();
        editor.putString("service_check",status);
        editor.putString("msg_check",msg);
        // commit writes both keys synchronously before returning.
        editor.commit();
    }

    /**
     * Any status other than exactly "true" returns msg_check (default "0") instead of
     * service_check (default "false"), and a null status throws.
     */
    public static String getServiceCheck(Context context,String status){
        SharedPreferences prefs = context.getSharedPreferences("ServiceCheck",Context.MODE_PRIVATE);
        if(status.equals("true"))
        return prefs.getString("service_check", "false");
        else
            return prefs.getString("msg_check","0");

    }
}
