/*
 * Drives VideoPlayerActivity under Robolectric against the local DataApiServer that
 * TestSupport.useApi starts. Each test first calls play, which opens the player the way a list
 * does: it passes a list of two videos, starts at index 0, and uses check 2 for a channel video or
 * check 1 for a home video. The tests check the details shown and the fetched view count,
 * switching videos by tapping a row, keeping the video and position through a turn, and keeping a
 * single player fragment when the activity is recreated. They also check where back leads:
 * MainActivity, either on the channel screen or on the home list. page and playing read the
 * activity's fragments after play has run.
 */
package com.dev.alisyed.youtubeapidemo;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.ChannelDetailData.Channel_detail_Fragment;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.dev.alisyed.youtubeapidemo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: watch a video, turn the phone, go back. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends TestSupport {

    ActivityController<VideoPlayerActivity> controller;
    VideoPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Sets the youtube.api property before any activity is built, so every fetch the player
        // starts goes to the shared local server.
        TestSupport.useApi();
    }

    /** Opens the player as a list does, on the first of two videos of the first channel. */
    private void play(int check) throws Exception {
        // Only the id, title, channel name and date of these items are asserted; the empty strings
        // fill arguments that no test reads.
        ArrayList<PlayListDetailItem> list = new ArrayList<>();
        list.add(new PlayListDetailItem("ch0video01", "Ocean life & coral reefs", "", "Urdu Discovery", "2018-03-07T10:00:00.000Z", "", ""));
        list.add(new PlayListDetailItem("ch0video02", "Desert cities part 1", "", "Urdu Discovery", "2018-03-04T10:00:00.000Z", "", ""));
        // channelIndex is 0 only for a channel video: play(2) sends 0 and play(1) sends -1.
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("check", check).putExtra("index", 0).putExtra("channelIndex", check == 2 ? 0 : -1)
                .putExtra("video_id", "ch0video01").putExtra("video_title", "Ocean life & coral reefs").putExtra("detail_items_list", list)).setup();
        activity = controller.get();
        // Runs the main-looper work that setup posted with a short delay, so the fragments and
        // views exist before any assertion.
        TestSupport.passTime(10);
    }

    private VideoPlayerFragment page() {
        return (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.video_player_frame);
    }

    private String playing() {
        // The view of the youtube_player_view fragment is read as a TextView, and its text is the
        // id of the video being played.
        return ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_player_view).getView()).getText().toString();
    }

    @Test
    public void playsShowsDetailsSwitchesAndTurns() throws Exception {
        play(2);
        assertEquals("ch0video01", playing());
        assertEquals("Ocean life & coral reefs", text(activity.getWindow().getDecorView(), R.id.video_view_title));
        assertEquals("Urdu Discovery", text(activity.getWindow().getDecorView(), R.id.video_view_channel_name));
        // The publishedAt value "2018-03-07T10:00:00.000Z" is shown as month name, day, comma and
        // year: "Mar 07,2018".
        assertEquals("Mar 07,2018", text(activity.getWindow().getDecorView(), R.id.video_view_date));
        // The view count arrives from a background fetch, so waitFor keeps idling the looper until
        // the text appears or 20 s pass.
        TestSupport.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.video_views).equals("Views : 1137"));

        // Row 1 is the second video, so the title and the player switch to ch0video02.
        TestSupport.tapRow((ListView) activity.findViewById(R.id.video_list), 1);
        TestSupport.passTime(10);
        assertEquals("ch0video02", playing());
        assertEquals("Desert cities part 1", text(activity.getWindow().getDecorView(), R.id.video_view_title));

        // played on to 42 s, then the phone turns
        page().myYoutubePlayer.loadVideo("ch0video02", 42000);
        // Adding "+land" and then calling configurationChange is how a turn is applied. The null
        // video_list that follows shows that the landscape layout has no list.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TestSupport.passTime(10);
        assertNull(activity.findViewById(R.id.video_list));
        assertEquals("ch0video02", playing());
        // The 42000 ms position set just before the turn must survive it.
        assertEquals(42000, page().myYoutubePlayer.getCurrentTimeMillis());
    }

    @Test
    public void playerMadeAgainShowsTheSameVideoOnce() throws Exception {
        play(1);
        // recreate rebuilds the activity from its saved state. The count of exactly one
        // VideoPlayerFragment shows that the restored fragment is not added a second time.
        activity = controller.recreate().get();
        TestSupport.passTime(10);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoPlayerFragment).count());
        assertEquals("ch0video01", playing());
        assertEquals("Ocean life & coral reefs", text(activity.getWindow().getDecorView(), R.id.video_view_title));
        // The rebuilt list still has both videos from the intent's detail_items_list.
        assertEquals(2, ((ListView) activity.findViewById(R.id.video_list)).getAdapter().getCount());
    }

    private MainActivity back() {
        // Back must finish the player and start another activity. That Intent is then used to
        // build the MainActivity that the user returns to.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void backFromChannelVideoReopensChannelScreen() throws Exception {
        // Saves the six channels that the channel screen reads, because this test starts past the
        // fetch that would save them.
        TestSupport.saveChannels();
        play(2);
        MainActivity main = back();
        // Gives MainActivity time to open its fragment and run its delayed work.
        TestSupport.passTime(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof Channel_detail_Fragment);
        assertEquals("Urdu Discovery", text(main.getWindow().getDecorView(), R.id.channel_details_channel_name));
        // the list it came from, not fetched again
        assertEquals(2, ((ListView) main.findViewById(R.id.all_videos_list_view)).getAdapter().getCount());
    }

    @Test
    public void backFromHomeVideoReopensHomeList() throws Exception {
        play(1);
        MainActivity main = back();
        TestSupport.passTime(100);
        ListView list = main.findViewById(R.id.home_list_view);
        // the two videos that the player was handed
        assertEquals(2, list.getAdapter().getCount());
        // Different titles in rows 0 and 1 show that both handed-over videos are listed, not one
        // video twice.
        assertNotEquals(text(list.getAdapter().getView(0, null, list), R.id.video_title), text(list.getAdapter().getView(1, null, list), R.id.video_title));
    }
}
