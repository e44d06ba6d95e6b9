package com.dev.alisyed.youtubeapidemo.YoutubeApi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dev.alisyed.youtubeapidemo.R;

public class MyApi {

    /**
     * True when the active network is connected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The YouTube Data API key, kept in the string resource api_key.
     */
    public static String getKey(Context context) {
        return context.getString(R.string.api_key);
    }
}
