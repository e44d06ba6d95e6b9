package com.dev.alisyed.youtubeapidemo.YoutubeApi;

import android.app.Application;
import android.content.Context;

import com.dev.alisyed.youtubeapidemo.Notifications.MyNotification;

/**
 * Holds the application context for code that has no activity at hand.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The first run schedules the notifications and marks the welcome text as due ("1").
        if (MyNotification.getServiceCheck(this, "true").equals("false")) {
            MyNotification.setServiceCheck(this, "true", "1");
            MyNotification.setAlarm(this);
        }
    }

    public static Context getContext() {
        return context;
    }
}
