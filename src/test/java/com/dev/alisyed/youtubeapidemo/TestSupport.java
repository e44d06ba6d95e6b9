package com.dev.alisyed.youtubeapidemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import youtubeapi.DataApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and StartApp share: the Data API replacement and the main looper. Each test that
 * extends it ends only when the AsyncTasks that it started are done, so that no result of theirs
 * is handed to a later test; the results still queued are dropped with the test's main looper.
 */
public class TestSupport {

    private static DataApiServer server;
    /** The main screen that openMain opened last. */
    static ActivityController<MainActivity> mainController;
    private static final AtomicInteger running = new AtomicInteger();

    /** Runs the app's AsyncTasks one after another, as AsyncTask.execute does, counting them. */
    @Before
    public void countBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (running.get() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work still running");
            }
            Thread.sleep(10);
        }
    }

    /** Keeps the AsyncTasks started from now on waiting until the returned latch is counted down. */
    public static CountDownLatch holdBackgroundWork() {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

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

    /** Lets delayed work run, such as the ads that the lists load 350 ms after showing. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The six channels as ChannelFragment saves them, for tests that start past that fetch. */
    public static void saveChannels() {
        ChannelFile.setChannelsList(RuntimeEnvironment.getApplication(),
                "Urdu Discovery~a$DEEN AUR DUNYA~b$KHOJI TV~c$Final Truth~d$Discovery Point~e$Talha Films~f$");
    }

    /** No active network, as MyApi.checkNetwork sees it. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** MainActivity as the app opens it, with the given check. */
    public static MainActivity openMain(int check) {
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("check", check)).setup();
        return mainController.get();
    }

    /** What turning the phone does to the main screen: the activity is made again from its saved state. */
    public static MainActivity turnMain() {
        RuntimeEnvironment.setQualifiers("+land");
        return mainController.recreate().get();
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** What a pull-down on the layout does: calls its refresh listener. */
    public static void pullDown(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(layout, SwipeRefreshLayout.class, "mListener")).onRefresh();
    }

    /** Scrolls the list to its last row and lets its scroll listener see the list come to rest. */
    public static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        passTime(100);
        ((AbsListView.OnScrollListener) field(list, AbsListView.class, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps a row of the list. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The text of the TextView with this id in view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts that a user sees under root, one a line. */
    public static String visibleTexts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && root.isShown() && root.getGlobalVisibleRect(new Rect()) && ((TextView) root).getText().length() > 0) {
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
