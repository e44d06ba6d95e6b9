/*
 * Tests the home feed and search within one channel through Robolectric. setUp saves the channel
 * list and marks the channel check "false", as on a later start. It then opens MainActivity on tab
 * 0 and waits for the feed. The feed tests check the row count and date format, the player intent,
 * each video's channel picture and the order of rows. They also check refreshing, including a
 * pull-down while the first load is held. The search tests drive the search icon, spinner and
 * query box through the search helper. They check results, the player intent, surviving a turn,
 * and the way back to the Home tab.
 */
package com.dev.alisyed.youtubeapidemo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;
import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelItem;
import com.dev.alisyed.youtubeapidemo.ChannelsData.MyChannel;
import com.dev.alisyed.youtubeapidemo.MianPagerData.MainFragment;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import static com.dev.alisyed.youtubeapidemo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 the home feed, J5 search in one channel. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    MainActivity main;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.useApi();
        // a later start: the channels that the feed's pictures and search need are saved
        TestSupport.saveChannels();
        // "false" here, unlike ChannelsTest's "true", marks a start after the splash has already
        // run once.
        ChannelFile.setChannelCheck(RuntimeEnvironment.getApplication(), "false");
        main = TestSupport.openMain(0);
        list = main.findViewById(R.id.home_list_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void feedShowsVideosRefreshesAndOpensPlayer() throws Exception {
        ListAdapter adapter = list.getAdapter();
        // the 10 newest of the first channel, 4 of the second, 3 of each other
        assertEquals(26, adapter.getCount());
        View row = adapter.getView(0, null, list);
        // A three-letter month, a two-digit day, and a comma with no space before 2018. "Mar
        // 05,2018" matches; "Mar 5, 2018" does not.
        assertTrue(text(row, R.id.video_date).matches("[A-Z][a-z]{2} \\d{2},2018"));
        // a tap before the ad is made opens the player too
        TestSupport.tapRow(list, 1);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.passTime(400);
        // Once time has passed, row 0 opens the player with check 1. The intent's video_id equals
        // the first item of the list it carries.
        TestSupport.tapRow(list, 0);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("check", 0));
        ArrayList<PlayListDetailItem> items = (ArrayList<PlayListDetailItem>) player.getSerializableExtra("detail_items_list");
        assertEquals(items.get(0).getVideo_id(), player.getStringExtra("video_id"));
        HashMap<String, String> pictures = new HashMap<>();
        for (ChannelItem channel : MyChannel.getChannels()) {
            pictures.put(channel.getChannelName(), channel.getChannelThumbnail());
        }
        TreeSet<String> ids = new TreeSet<>();
        // The id bound compares as strings. For "ch0video13" the bound is "ch0video" plus "10",
        // that is "ch0video10", so 13 fails while 01 to 10 pass.
        for (PlayListDetailItem item : items) {
            // every channel's videos carry its picture, the first channel's included
            assertEquals(pictures.get(item.getVideo_channel_name()), item.getChannel_url());
            // only each channel's 10 newest videos: ch0video01 to ch0video10
            assertTrue(item.getVideo_id().compareTo(item.getVideo_id().substring(0, 8) + "10") <= 0);
            ids.add(item.getVideo_id());
        }
        // each once, shuffled rather than channel by channel
        assertEquals(26, ids.size());
        // The TreeSet holds the ids in sorted order. The assertion fails only if the feed itself
        // is in sorted id order.
        assertNotEquals(new ArrayList<>(ids), items.stream().map(PlayListDetailItem::getVideo_id).collect(Collectors.toList()));

        TestSupport.pullDown((SwipeRefreshLayout) main.findViewById(R.id.pullToRefresh));
        // A refresh replaces the adapter, so the wait compares identity.
        TestSupport.waitFor(() -> list.getAdapter() != adapter);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void pullDownWhileTheFeedLoadsShowsEachVideoOnce() throws Exception {
        // The hold is set before MainActivity opens. The pull-down therefore happens while the
        // first load is still pending, and both loads finish afterwards.
        CountDownLatch hold = TestSupport.holdBackgroundWork();
        main = TestSupport.openMain(0);
        list = main.findViewById(R.id.home_list_view);
        TestSupport.pullDown((SwipeRefreshLayout) main.findViewById(R.id.pullToRefresh));
        hold.countDown();
        TestSupport.waitFor(() -> list.getAdapter() != null);
        finishBackgroundWork();
        TestSupport.passTime(10);
        // Still 26, not 52, after both loads complete.
        assertEquals(26, list.getAdapter().getCount());
    }

    @Test
    public void turningThePhoneKeepsTheSearch() throws Exception {
        // The search page in main_frame is recreated after the turn with the same words and the
        // same 2 results.
        search(1, "ocean life");
        main = TestSupport.turnMain();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
        assertEquals("ocean life", text(page, R.id.search_video_title));
        ListView results = page.findViewById(R.id.search_video_list_view);
        TestSupport.waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
    }

    /**
     * Submits the query, then flushes fragment transactions so that any result page is in
     * main_frame before the caller reads it.
     */
    private void search(int channel, String words) {
        main.findViewById(R.id.search_icon).performClick();
        ((Spinner) main.findViewById(R.id.search_spinner)).setSelection(channel);
        TestSupport.passTime(10);
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(words, true);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void searchListsMatchingVideosOfTheChannel() throws Exception {
        // Neither a search at spinner position 0 nor an empty query at position 1 leaves anything
        // but MainFragment in main_frame.
        search(0, "ocean life");
        search(1, "");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof MainFragment);

        // At position 1, "ocean life" matches two videos of Urdu Discovery.
        search(1, "ocean life");
        View page = main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
        assertEquals("ocean life", text(page, R.id.search_video_title));
        ListView results = page.findViewById(R.id.search_video_list_view);
        TestSupport.waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        View first = results.getAdapter().getView(0, null, results);
        assertEquals("Ocean life & coral reefs", text(first, R.id.video_title));
        assertEquals("Urdu Discovery", text(first, R.id.video_channel_name));
        assertEquals("Ocean life part 2", text(results.getAdapter().getView(1, null, results), R.id.video_title));

        // Row 1 is ch0video13, and the intent carries check 1 as the feed's does.
        TestSupport.tapRow(results, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("ch0video13", player.getStringExtra("video_id"));
        assertEquals(1, player.getIntExtra("check", 0));

        // Back from the search page selects pager item 0.
        page.findViewById(R.id.search_video_back_arrow).performClick();
        TestSupport.passTime(100);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.my_view_pager)).getCurrentItem());
        // the Home tab shows the list it had, without fetching it again
        assertTrue(((ListView) main.findViewById(R.id.home_list_view)).getAdapter().getCount() > 0);
    }
}
