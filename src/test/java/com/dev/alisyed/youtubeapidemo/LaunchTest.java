/*
 * Runs the splash with Robolectric and reads the first activity it starts. Whether a user check
 * was saved beforehand decides the target. Both routes also leave the channel check at "true".
 */
package com.dev.alisyed.youtubeapidemo;

import android.app.Application;
import android.content.Intent;

import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;
import com.dev.alisyed.youtubeapidemo.UserData.UserActivity;
import com.dev.alisyed.youtubeapidemo.UserData.UserFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: the splash routes to sign-in, or to the main screen when a user is saved. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends TestSupport {

    /**
     * Waits until a start is recorded, since routing may happen after setup returns.
     * peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take.
     */
    private Intent splash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals("true", ChannelFile.getChannelCheck(RuntimeEnvironment.getApplication()));
        return app.getNextStartedActivity();
    }

    @Test
    public void withoutUserOpensSignIn() throws Exception {
        assertEquals(UserActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void withSavedUserOpensMainWithCheck0() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A saved "true" sends the splash to MainActivity with check 0, the same extra
        // UserActivity sends after sign-in.
        UserFile.setUserCheck(app, "true");
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("check", -1));
    }
}
