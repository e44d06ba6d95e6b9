package com.dev.alisyed.youtubeapidemo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the launcher's SplashActivity, then the screen the splash
 * opens, on the Data API replacement's data. Prints that screen's activity and visible texts.
 * Not a test: run it with mvn -B -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.useApi();
        Robolectric.buildActivity(SplashActivity.class).setup();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        TestSupport.passTime(1000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(TestSupport.visibleTexts(screen.getWindow().getDecorView()));
    }
}
