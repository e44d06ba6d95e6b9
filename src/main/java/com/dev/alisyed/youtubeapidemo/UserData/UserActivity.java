/*
 * Lets a user sign in with Google before using the app. onCreate builds one sign-in client that
 * asks for the email on top of the default sign-in. The button handler uses that client to start
 * the sign-in screen, but only when a network is connected. onActivityResult receives the outcome.
 * On success it saves the account in UserFile, marks the user as signed in, and hands over to
 * MainActivity.
 */
package com.dev.alisyed.youtubeapidemo.UserData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dev.alisyed.youtubeapidemo.MainActivity;
import com.dev.alisyed.youtubeapidemo.MyAnimation;
import com.dev.alisyed.youtubeapidemo.R;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApi;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in screen. A signed-in user is saved in UserFile and goes on to MainActivity.
 */
public class UserActivity extends AppCompatActivity {

    /**
     * onActivityResult uses this code to recognise the sign-in result and returns early for any
     * other code.
     */
    private static final int SIGN_IN_REQUEST = 1;
    GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // The click handler reuses this client to build the sign-in intent, so it must be built
        // before the listener below can fire.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, options).build();

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(MyAnimation.getAnimation());
                // Without a connection, no intent is started and only the toast appears.
                if (MyApi.checkNetwork(UserActivity.this)) {
                    startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), SIGN_IN_REQUEST);
                } else {
                    Toast.makeText(UserActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SIGN_IN_REQUEST)
            return;
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A failed or cancelled sign-in leaves the user on this screen.
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // String.valueOf gives the text "null" when the account has no photo.
            UserFile.setUserData(this, new User(account.getDisplayName(), account.getEmail(), String.valueOf(account.getPhotoUrl())));
            // LaunchTest shows that a saved "true" sends the next launch from the splash straight
            // to MainActivity.
            UserFile.setUserCheck(this, "true");
            // Finishing first removes this screen, so pressing back in MainActivity does not
            // return to sign-in.
            finish();
            // LaunchTest expects the same check extra, 0, when the splash opens MainActivity for a
            // saved user.
            startActivity(new Intent(this, MainActivity.class).putExtra("check", 0));
        }
    }
}
