package com.dev.alisyed.youtubeapidemo.YoutubeApi;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no activity at hand.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
