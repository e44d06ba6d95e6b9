/*
 * Checks the lower-level rules directly. These are PlayListDataHandler.parseData for mode numbers
 * 0 to 5, fed hand-built JSON, and the '$' and '~' strings that ChannelFile saves and reads back.
 * They also cover the date and title formatting of PlayListDetailAdapter rows. The last test runs
 * MainActivity against the local server to check the "No videos found" and "No internet
 * connection" messages on the home list, the channel list and the channel detail pages.
 */
package com.dev.alisyed.youtubeapidemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;
import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelItem;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailAdapter;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListDataHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.dev.alisyed.youtubeapidemo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the data jobs rest on: parsing, the channel files, dates and the messages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends TestSupport {

    /**
     * Medium thumbnail JSON whose url "u" comes back as thumbnail_url in mode 0.
     */
    private static final String THUMB = "\"thumbnails\":{\"medium\":{\"url\":\"u\"}}";
    /**
     * Snippet fields shared by modes 1 and 2. Mode 2 copies publishedAt unchanged into video_date.
     */
    private static final String SNIPPET = "\"title\":\"V\",\"publishedAt\":\"2018-03-07T10:00:00Z\",\"channelTitle\":\"C\"," + THUMB;

    @Test
    public void dataHandlerReadsEachModeAndSkipsIncompleteItems() {
        PlayListDataHandler handler = new PlayListDataHandler();
        // Two distinct outcomes: null input gives null, while text that is not JSON, such as
        // "<html>", gives an empty list.
        assertNull(handler.parseData(null, 2));
        assertTrue(handler.parseData("<html>", 2).isEmpty());

        // Mode 0 reads playlists. P2 has no snippet, so it is skipped and only P1 remains.
        List<HashMap<String, String>> list = handler.parseData("{\"items\":[{\"id\":\"P1\",\"snippet\":{\"title\":\"T\"," + THUMB + "}},{\"id\":\"P2\"}]}", 0);
        assertEquals(1, list.size());
        assertEquals("P1", list.get(0).get("playlist_id"));
        assertEquals("u", list.get(0).get("thumbnail_url"));

        String playlistItem = "{\"snippet\":{" + SNIPPET + ",\"resourceId\":{\"videoId\":\"v1\"}}}";
        // Mode 1 reads the videoId from snippet.resourceId and drops the item whose snippet is
        // empty. It copies nextPageToken "N" into each kept item; with no token the value is "".
        list = handler.parseData("{\"nextPageToken\":\"N\",\"items\":[" + playlistItem + ",{\"snippet\":{}}]}", 1);
        assertEquals(1, list.size());
        assertEquals("v1", list.get(0).get("video_id"));
        assertEquals("N", list.get(0).get("next_page_token"));
        assertEquals("", handler.parseData("{\"items\":[" + playlistItem + "]}", 1).get(0).get("next_page_token"));

        // Mode 2 reads the videoId from the id object and drops the item with an empty id.
        // next_page_token is "" because the reply has none.
        list = handler.parseData("{\"items\":[{\"id\":{\"videoId\":\"v2\"},\"snippet\":{" + SNIPPET + "}},{\"id\":{}}]}", 2);
        assertEquals(1, list.size());
        assertEquals("v2", list.get(0).get("video_id"));
        assertEquals("2018-03-07T10:00:00Z", list.get(0).get("video_date"));
        assertEquals("", list.get(0).get("next_page_token"));

        // counts: a missing one is read as ""
        list = handler.parseData("{\"items\":[{\"statistics\":{\"viewCount\":\"5\"}},{}]}", 3);
        assertEquals("5", list.get(0).get("viewCount"));
        assertEquals("", list.get(1).get("viewCount"));
        // Unlike the other modes, modes 3 and 4 keep every item, so list positions match the input
        // order even when the counts are missing.
        list = handler.parseData("{\"items\":[{\"statistics\":{\"subscriberCount\":\"7\"}},{}]}", 4);
        assertEquals("7", list.get(0).get("subscriberCount"));
        assertEquals("", list.get(1).get("subscriberCount"));

        // Mode 5 copies the snippet title to channel_title and drops the item that has no snippet.
        list = handler.parseData("{\"items\":[{\"snippet\":{\"title\":\"Ch\"," + THUMB + "}},{}]}", 5);
        assertEquals(1, list.size());
        assertEquals("Ch", list.get(0).get("channel_title"));
    }

    @Test
    public void channelFilesPairEntriesWithIdsAndCounts() {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("id0", "id1"));
        // Before anything is saved, both getters return null rather than an empty list.
        assertNull(ChannelFile.getChannelsList(app, ids));
        assertNull(ChannelFile.getChannelSubscribers(app));

        ChannelFile.setChannelsList(app, "A~http://a/0.jpg$B~b$");
        ChannelFile.setChannelSubscribers(app, "10~20~");
        List<ChannelItem> channels = ChannelFile.getChannelsList(app, ids);
        assertEquals(2, channels.size());
        assertEquals("id1", channels.get(1).getChannelId());
        assertEquals("B", channels.get(1).getChannelName());
        assertEquals("http://a/0.jpg", channels.get(0).getChannelThumbnail());
        assertEquals("20", channels.get(1).getChannelSubscribers());

        // a count without its closing '~' is dropped; counts that don't match the ids read "0"
        ChannelFile.setChannelSubscribers(app, "10~20");
        assertEquals(Arrays.asList("10"), ChannelFile.getChannelSubscribers(app));
        // With only one count for two ids, even the first channel reads "0" instead of "10".
        assertEquals("0", ChannelFile.getChannelsList(app, ids).get(0).getChannelSubscribers());
        ChannelFile.setChannelSubscribers(app, "");
        // A saved empty string gives an empty list, unlike the null returned when nothing was ever
        // saved.
        assertTrue(ChannelFile.getChannelSubscribers(app).isEmpty());
    }

    @Test
    public void dateAndShortTitleOfRows() {
        ArrayList<PlayListDetailItem> items = new ArrayList<>();
        // This title has 47 letters. It is cut to its first 35, "A title that is longer than
        // thirty-", followed by "...".
        items.add(new PlayListDetailItem("v", "A title that is longer than thirty-five letters", "", "C", "2018-13-05T10:00:00Z", "", ""));
        items.add(new PlayListDetailItem("w", "Short", "", "C", null, "", ""));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        PlayListDetailAdapter compact = new PlayListDetailAdapter(items, RuntimeEnvironment.getApplication(), 0);
        View row = compact.getView(0, null, parent);
        assertEquals("A title that is longer than thirty-...", text(row, R.id.video_title_0));
        // a month outside 1..12 stays a number
        assertEquals("13 05,2018", text(row, R.id.video_date_0));
        // A null date is shown as an empty text.
        assertEquals("", text(compact.getView(1, null, parent), R.id.video_date_0));
    }

    @Test
    public void offlineAndEmptyMessages() throws Exception {
        String api = TestSupport.useApi();
        TestSupport.saveChannels();
        // Appends "/down" to the server address while the network stays up. The home list then
        // ends on "No videos found", not on the offline message.
        System.setProperty("youtube.api", api + "/down");
        MainActivity main = TestSupport.openMain(0);
        TestSupport.waitFor(() -> main.findViewById(R.id.no_homeList_message).isShown());
        assertEquals("No videos found", text(main.getWindow().getDecorView(), R.id.no_homeList_message));

        TestSupport.goOffline();
        TestSupport.pullDown((SwipeRefreshLayout) main.findViewById(R.id.pullToRefresh));
        // With no active network, a pull-down on the home list swaps its message for the offline
        // text, but the channel list reports the same text as a toast.
        assertEquals("No internet connection", text(main.getWindow().getDecorView(), R.id.no_homeList_message));
        TestSupport.pullDown((SwipeRefreshLayout) main.findViewById(R.id.channel_refresh_layout));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.channel_layout).performClick();
        ListView channels = main.findViewById(R.id.channels_list_view);
        // Opens the first saved channel. Both its video page and its playlist page (page 1 of the
        // pager) show the offline message.
        TestSupport.tapRow(channels, 0);
        TestSupport.passTime(100);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
        assertEquals("No internet connection", text(screen, R.id.no_all_videos_message));
        ((ViewPager) screen.findViewById(R.id.channel_details_viewpager)).setCurrentItem(1);
        assertEquals("No internet connection", text(screen, R.id.no_playList_message));
        // isShown checks that the message is actually visible, not only that its text is set.
        assertTrue(screen.findViewById(R.id.no_playList_message).isShown());
    }
}
