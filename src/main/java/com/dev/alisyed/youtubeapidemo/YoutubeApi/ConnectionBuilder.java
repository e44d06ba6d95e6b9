package com.dev.alisyed.youtubeapidemo.YoutubeApi;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionBuilder {

    private static final String API_HOST = "https://www.googleapis.com";

    /**
     * Makes a GET request and returns the body, or null on any failure. The system property
     * youtube.api, when set, takes the place of the API host; a phone never sets it.
     */
    public static String buildConnection(Context context, String url) {
        String host = System.getProperty("youtube.api");
        if (host != null && url.startsWith(API_HOST)) {
            url = host + url.substring(API_HOST.length());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
