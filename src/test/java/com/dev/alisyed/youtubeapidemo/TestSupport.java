package com.dev.alisyed.youtubeapidemo;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import youtubeapi.DataApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and StartApp share: the Data API replacement and the main looper.
 */
public class TestSupport {

    private static DataApiServer server;

    /** Starts the Data API replacement once and points the app at it. */
    public static String useApi() throws IOException {
        if (server == null) {
            server = new DataApiServer(Paths.get("stubs/youtube-api/channels.txt"), 0);
        }
        System.setProperty("youtube.api", server.url());
        return server.url();
    }

    /** Runs the main looper, giving background work real time, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts that a user sees under root, one a line. */
    public static String visibleTexts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(visibleTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
