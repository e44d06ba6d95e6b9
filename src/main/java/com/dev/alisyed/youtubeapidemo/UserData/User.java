package com.dev.alisyed.youtubeapidemo.UserData;

/**
 * The signed-in user. The photo URL is the text "null" when the account has no photo.
 */
public class User {

    private String userName;
    private String userEmail;
    private String userPhotoUrl;

    public User(String userName, String userEmail, String userPhotoUrl) {
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }
}
