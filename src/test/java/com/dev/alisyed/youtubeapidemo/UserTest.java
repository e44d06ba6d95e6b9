/*
 * Exercises sign-in in UserActivity and the user tab of MainActivity. The sign-in result is
 * delivered with Robolectric's receiveResult, and Auth reads the account from the displayName,
 * email and photoUrl extras. The tests check what UserFile saves: the user and a "true"/"false"
 * check string. They also check the screen opened next, the offline toasts, and that the users
 * fragment's GoogleApiClient is disconnected on stop and can still sign out after the screen comes
 * back.
 */
package com.dev.alisyed.youtubeapidemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.MianPagerData.UsersFragment;
import com.dev.alisyed.youtubeapidemo.UserData.User;
import com.dev.alisyed.youtubeapidemo.UserData.UserActivity;
import com.dev.alisyed.youtubeapidemo.UserData.UserFile;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 sign in, J11 account and sign out. */
@RunWith(RobolectricTestRunner.class)
public class UserTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        TestSupport.useApi();
    }

    private Intent tapSignIn(UserActivity activity) {
        activity.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in Intent must be both the one started for a result and the next started
        // activity. Returning it lets a test answer it with receiveResult.
        assertEquals(signIn, shadowOf(activity).getNextStartedActivity());
        return signIn;
    }

    @Test
    public void signInSavesUserAndOpensMain() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        Intent signIn = tapSignIn(activity);
        // No photoUrl extra is sent, so the account has no photo, and the saved photo url reads
        // back as the string "null".
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("displayName", "Ali Syed").putExtra("email", "ali@example.com"));

        User user = UserFile.getUserData(activity);
        assertEquals("Ali Syed", user.getUserName());
        assertEquals("ali@example.com", user.getUserEmail());
        assertEquals("null", user.getUserPhotoUrl());
        assertEquals("true", UserFile.getUserCheck(activity));
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A completed sign-in finishes UserActivity and opens MainActivity with check 0.
        assertEquals(0, main.getIntExtra("check", -1));
    }

    @Test
    public void cancelledSignInStays() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        // A cancelled result carries no data, so no account is read: the activity stays open, the
        // check stays "false" and nothing is started.
        shadowOf(activity).receiveResult(tapSignIn(activity), Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertEquals("false", UserFile.getUserCheck(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInOfflineShowsToast() {
        TestSupport.goOffline();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        // Offline, tapping sign-in only shows the toast and starts no sign-in Intent.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private MainActivity openUserTab() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes the user and the "true" check straight into UserFile, skipping sign-in, then taps
        // the user tab.
        UserFile.setUserData(app, new User("Ali Syed", "ali@example.com", "null"));
        UserFile.setUserCheck(app, "true");
        MainActivity main = TestSupport.openMain(0);
        main.findViewById(R.id.user_layout).performClick();
        return main;
    }

    @Test
    public void userTabShowsUserAndSignsOut() {
        MainActivity main = openUserTab();
        assertEquals("Ali Syed", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("ali@example.com", ((TextView) main.findViewById(R.id.user_email)).getText().toString());

        // Auth's signOut calls back inside setResultCallback, so the check, the finish and the
        // start of UserActivity can be asserted right after the click.
        main.findViewById(R.id.sign_out_account).performClick();
        assertEquals("false", UserFile.getUserCheck(main));
        assertTrue(main.isFinishing());
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppedScreenReleasesItsClientAndSignsOutAfter() throws Exception {
        MainActivity main = openUserTab();
        // Child fragment 2 of the main_frame fragment is the users fragment; its private
        // googleApiClient field is read by reflection.
        Fragment users = main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getChildFragmentManager().getFragments().get(2);
        assertTrue(users instanceof UsersFragment);
        GoogleApiClient client = (GoogleApiClient) TestSupport.field(users, UsersFragment.class, "googleApiClient");
        // Stopping the screen must disconnect the client. After start and resume, sign-out must
        // still work, which the "false" check confirms.
        TestSupport.mainController.pause().stop();
        assertFalse(client.isConnected());
        TestSupport.mainController.start().resume();
        main.findViewById(R.id.sign_out_account).performClick();
        assertEquals("false", UserFile.getUserCheck(main));
    }

    @Test
    public void signOutOfflineShowsToast() {
        MainActivity main = openUserTab();
        TestSupport.goOffline();
        main.findViewById(R.id.sign_out_account).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, sign-out shows the toast and leaves the check at "true".
        assertEquals("true", UserFile.getUserCheck(main));
    }
}
