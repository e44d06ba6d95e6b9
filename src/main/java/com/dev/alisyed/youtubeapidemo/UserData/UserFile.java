package com.dev.alisyed.youtubeapidemo.UserData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user and the user check in SharedPreferences.
 */
public class UserFile {

    public static void setUserData(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
        editor.putString("user_name", user.getUserName());
        editor.putString("user_email", user.getUserEmail());
        editor.putString("user_photo_url", user.getUserPhotoUrl());
        editor.commit();
    }

    /**
     * The saved user, or null when none has been saved.
     */
    public static User getUserData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        if (!prefs.contains("user_name"))
            return null;
        return new User(prefs.getString("user_name", ""), prefs.getString("user_email", ""), prefs.getString("user_photo_url", "null"));
    }

    public static void setUserCheck(Context context, String check) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserCheck", Context.MODE_PRIVATE).edit();
        editor.putString("user_check", check);
        editor.commit();
    }

    /**
     * "true" while a user is signed in; "false" when nothing is stored.
     */
    public static String getUserCheck(Context context) {
        return context.getSharedPreferences("UserCheck", Context.MODE_PRIVATE).getString("user_check", "false");
    }
}
