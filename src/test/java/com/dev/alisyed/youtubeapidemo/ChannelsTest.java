/*
 * Drives the channels tab, a channel's screen, its all-videos pages and its playlists through
 * Robolectric. Each test starts from setUp, which points requests at the host that useApi returns
 * and marks the channel check "true". The helpers are openChannelsTab, screen, refresh and
 * openChannel0. They open the tab, read whatever fragment fills main_frame, and pull to refresh
 * until a fresh toast appears. Some tests hold background work on a latch so that a tap or back
 * press lands while a load is still pending. Others recreate the activity to check that the open
 * screen survives.
 */
package com.dev.alisyed.youtubeapidemo;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dev.alisyed.youtubeapidemo.ChannelDetailData.Channel_detail_Fragment;
import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;
import com.dev.alisyed.youtubeapidemo.MianPagerData.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static com.dev.alisyed.youtubeapidemo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 channels and subscribers, J7 the channel screen, J8 all videos, J9 playlists. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest extends TestSupport {

    /**
     * Set by openChannelsTab and reassigned after each turnMain, because a turned activity is a
     * new instance.
     */
    MainActivity main;
    ListView channels;
    /**
     * The host returned by useApi. failedRefreshRestoresOldCounts appends "/down" to it to make
     * requests fail.
     */
    String api;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.useApi();
        // as after the splash
        ChannelFile.setChannelCheck(RuntimeEnvironment.getApplication(), "true");
    }

    /**
     * Returns only once the channel list has an adapter, so callers can read rows at once.
     */
    private void openChannelsTab() throws Exception {
        main = TestSupport.openMain(0);
        main.findViewById(R.id.channel_layout).performClick();
        channels = main.findViewById(R.id.channels_list_view);
        TestSupport.waitFor(() -> channels.getAdapter() != null);
    }

    /**
     * Flushes pending fragment transactions first, so a replacement just committed by a tap is the
     * one whose view is returned.
     */
    private View screen() {
        main.getSupportFragmentManager().executePendingTransactions();
        TestSupport.passTime(100);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
    }

    /**
     * Counts the toasts before pulling down and waits for one more. The text returned therefore
     * belongs to this refresh, not to an earlier toast.
     */
    private String refresh() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        TestSupport.pullDown((SwipeRefreshLayout) main.findViewById(R.id.channel_refresh_layout));
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void channelsListHintAndSubscriberRefresh() throws Exception {
        openChannelsTab();
        // No counts are saved yet, so row 5 shows 0 before the first refresh.
        assertEquals(6, channels.getAdapter().getCount());
        View row = channels.getAdapter().getView(5, null, channels);
        assertEquals("Talha Films", text(row, R.id.playList_title));
        assertEquals("Subscribers : 0", text(row, R.id.channel_subscribers));

        // The hint dialog must close from its own button.
        main.findViewById(R.id.subscriber_hint).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Swipe down to update subscribers", text(hint.getWindow().getDecorView(), R.id.message_of_dialog));
        hint.findViewById(R.id.dialog_button).performClick();
        assertFalse(hint.isShowing());

        // The first refresh turns row 5 from 0 into 1200500. The second refresh also succeeds, and
        // the saved list holds one count for each of the 6 channels.
        assertEquals("Subscribers updated", refresh());
        assertEquals("Subscribers : 1200500", text(channels.getAdapter().getView(5, null, channels), R.id.channel_subscribers));
        assertEquals("Subscribers updated", refresh());
        assertEquals(6, ChannelFile.getChannelSubscribers(main).size());
    }

    @Test
    public void openingAChannelDuringARefreshKeepsTheSavedCounts() throws Exception {
        openChannelsTab();
        // With work held, both the pull-down and the tap on row 0 happen before the refresh can
        // finish. countDown then releases it while the channel screen is already open.
        CountDownLatch hold = TestSupport.holdBackgroundWork();
        TestSupport.pullDown((SwipeRefreshLayout) main.findViewById(R.id.channel_refresh_layout));
        TestSupport.tapRow(channels, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        hold.countDown();
        finishBackgroundWork();
        assertEquals("Urdu Discovery", text(screen(), R.id.channel_details_channel_name));
        // A refresh that ends after the user left the list saves no counts at all.
        assertNull(ChannelFile.getChannelSubscribers(main));
    }

    @Test
    public void failedRefreshRestoresOldCounts() throws Exception {
        openChannelsTab();
        // ConnectionBuilder swaps the googleapis host for this property, so every fetch in the
        // refresh goes to the "/down" path and the refresh is expected to fail.
        System.setProperty("youtube.api", api + "/down");
        // none saved yet: the rows keep 0
        assertEquals("Subscribers not updated, please try again", refresh());
        assertEquals("Subscribers : 0", text(channels.getAdapter().getView(5, null, channels), R.id.channel_subscribers));

        // Six counts joined by "~", with a trailing "~". After the failed refresh they read back
        // as "1" to "6", and row 5 shows the saved 6 rather than 0.
        ChannelFile.setChannelSubscribers(RuntimeEnvironment.getApplication(), "1~2~3~4~5~6~");
        assertEquals("Subscribers not updated, please try again", refresh());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), ChannelFile.getChannelSubscribers(main));
        assertEquals("Subscribers : 6", text(channels.getAdapter().getView(5, null, channels), R.id.channel_subscribers));
    }

    private View openChannel() throws Exception {
        openChannelsTab();
        return openChannel0();
    }

    /**
     * Taps without reopening the tab, so a test can set a hold between the two steps.
     */
    private View openChannel0() {
        TestSupport.tapRow(channels, 0);
        return screen();
    }

    @Test
    public void channelScreenAndBack() throws Exception {
        View screen = openChannel();
        assertEquals("Urdu Discovery", text(screen, R.id.channel_details_channel_name));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("All Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Playlist", tabs.getTabAt(1).getText().toString());

        // Back returns to MainFragment with the pager on item 1, the channels tab.
        screen.findViewById(R.id.channel_details_back_arrow).performClick();
        screen();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof MainFragment);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.my_view_pager)).getCurrentItem());
    }

    @Test
    public void allVideosLoadMorePagesAndOpenPlayer() throws Exception {
        openChannelsTab();
        // The hold keeps the first page from arriving until the list and the load-more layout have
        // been looked up.
        CountDownLatch hold = TestSupport.holdBackgroundWork();
        View screen = openChannel0();
        ListView videos = screen.findViewById(R.id.all_videos_list_view);
        View more = screen.findViewById(R.id.more_videos_layout);
        hold.countDown();
        TestSupport.waitFor(() -> videos.getAdapter() != null);
        // a tap before the ad is made opens the player too
        TestSupport.tapRow(videos, 0);
        // Row 0 of the first page is the channel's first video.
        assertEquals("ch0video01", shadowOf(main).getNextStartedActivity().getStringExtra("video_id"));
        // The first page has 15 rows. Load more adds 7 to make 22, and row 21 is the last of them.
        assertEquals(15, videos.getAdapter().getCount());

        TestSupport.scrollToEnd(videos);
        assertEquals(View.VISIBLE, more.getVisibility());
        screen.findViewById(R.id.load_more_videos_btn).performClick();
        TestSupport.waitFor(() -> videos.getAdapter().getCount() > 15);
        assertEquals(22, videos.getAdapter().getCount());
        assertEquals("River valleys part 2", text(videos.getAdapter().getView(21, null, videos), R.id.video_title));
        // the last page: no more to load
        TestSupport.scrollToEnd(videos);
        assertEquals(View.INVISIBLE, more.getVisibility());

        // Time passes before this tap, so it takes the other path the earlier comment contrasts.
        // Row 20 maps to ch0video21, and the intent carries check 2 with channelIndex 0 for the
        // first channel.
        TestSupport.passTime(400);
        TestSupport.tapRow(videos, 20);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("ch0video21", player.getStringExtra("video_id"));
        assertEquals(2, player.getIntExtra("check", 0));
        assertEquals(0, player.getIntExtra("channelIndex", -1));
    }

    @Test
    public void backWhileTheChannelLoadsFillsNoListOfIt() throws Exception {
        openChannelsTab();
        // The back press lands while both lists are still held. After release, neither list of the
        // closed screen receives an adapter.
        CountDownLatch hold = TestSupport.holdBackgroundWork();
        View screen = openChannel0();
        ListView videos = screen.findViewById(R.id.all_videos_list_view);
        ListView playlists = screen.findViewById(R.id.playList);
        screen.findViewById(R.id.channel_details_back_arrow).performClick();
        screen();
        hold.countDown();
        finishBackgroundWork();
        TestSupport.passTime(100);
        assertNull(videos.getAdapter());
        assertNull(playlists.getAdapter());
    }

    @Test
    public void turningThePhoneKeepsTheChannelAndPlaylistScreens() throws Exception {
        View screen = openChannel();
        ((ViewPager) screen.findViewById(R.id.channel_details_viewpager)).setCurrentItem(1);
        TestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.playList)).getAdapter() != null);
        main = TestSupport.turnMain();
        View turned = screen();
        // After the turn, exactly one fragment sits in main_frame, so recreation did not stack a
        // second channel screen.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.main_frame).count());
        assertEquals("Urdu Discovery", text(turned, R.id.channel_details_channel_name));
        // the videos and playlists of the same channel, fetched again
        ListView videos = turned.findViewById(R.id.all_videos_list_view);
        ListView playlists = turned.findViewById(R.id.playList);
        TestSupport.waitFor(() -> videos.getAdapter() != null && playlists.getAdapter() != null);
        assertEquals("Best of the sea", text(playlists.getAdapter().getView(1, null, playlists), R.id.playList_title));

        // A playlist's detail screen also survives a turn: its title stays and its 20 videos are
        // fetched again.
        TestSupport.tapRow(playlists, 0);
        screen();
        main = TestSupport.turnMain();
        View detail = screen();
        assertEquals("Full series", text(detail, R.id.playList_item_title));
        ListView items = detail.findViewById(R.id.playList_detail_listview);
        TestSupport.waitFor(() -> items.getAdapter() != null);
        assertEquals(20, items.getAdapter().getCount());
    }

    /**
     * Covers paging inside one playlist, starting its player, and returning to the channel's
     * playlist tab.
     */
    @Test
    public void playlistsPagesAndBackToPlaylistTab() throws Exception {
        View screen = openChannel();
        ((ViewPager) screen.findViewById(R.id.channel_details_viewpager)).setCurrentItem(1);
        ListView playlists = screen.findViewById(R.id.playList);
        TestSupport.waitFor(() -> playlists.getAdapter() != null);
        assertEquals("Best of the sea", text(playlists.getAdapter().getView(1, null, playlists), R.id.playList_title));

        TestSupport.tapRow(playlists, 0);
        View detail = screen();
        assertEquals("Full series", text(detail, R.id.playList_item_title));
        ListView videos = detail.findViewById(R.id.playList_detail_listview);
        View more = detail.findViewById(R.id.playlist_more_videos_layout);
        TestSupport.waitFor(() -> videos.getAdapter() != null);
        assertEquals(20, videos.getAdapter().getCount());
        TestSupport.scrollToEnd(videos);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Load more installs a new adapter rather than growing this one, so the wait compares
        // identity instead of count.
        ListAdapter firstPage = videos.getAdapter();
        detail.findViewById(R.id.playlist_load_more_videos_btn).performClick();
        TestSupport.waitFor(() -> videos.getAdapter() != firstPage);
        // the next page is added below the first
        assertEquals(22, videos.getAdapter().getCount());
        // Row 0 keeps the first page's first video, and row 20 is the first row of the added page.
        assertEquals("Ocean life & coral reefs", text(videos.getAdapter().getView(0, null, videos), R.id.video_title));
        assertEquals("Ocean storms part 2", text(videos.getAdapter().getView(20, null, videos), R.id.video_title));
        TestSupport.scrollToEnd(videos);
        assertEquals(View.INVISIBLE, more.getVisibility());

        // The last row, 21, maps to ch0video22. The player receives all 22 rows as its list.
        TestSupport.tapRow(videos, 21);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("ch0video22", player.getStringExtra("video_id"));
        assertEquals(2, player.getIntExtra("check", 0));
        assertEquals(22, ((ArrayList<?>) player.getSerializableExtra("detail_items_list")).size());

        // Back leaves the pager on page 1, so the user lands on the playlist tab they came from.
        detail.findViewById(R.id.playList_detail_back_arrow).performClick();
        View back = screen();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof Channel_detail_Fragment);
        assertEquals(1, ((ViewPager) back.findViewById(R.id.channel_details_viewpager)).getCurrentItem());
        // the playlists are shown again without fetching them
        assertEquals(2, ((ListView) back.findViewById(R.id.playList)).getAdapter().getCount());
    }
}
