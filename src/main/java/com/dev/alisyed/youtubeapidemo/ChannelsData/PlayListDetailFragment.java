/*
 * Shows the videos of one playlist in a paged list, or, when check is set, the result of a request
 * built from channelID through getRandomUrl with parse mode 2. onCreateView either starts
 * getDataFromApi or, offline, calls setData at once; the request's onPostExecute parses into
 * playListDetails and calls setData, which appends rows to detailItemsList, rebuilds the adapter
 * and stores the next pageToken. The scroll listener shows the load-more row when the last row is
 * visible and pageToken is not empty, and the button records the row count and calls
 * getDataFromApi again. The back arrow cancels a running request and replaces this fragment.
 */
package com.dev.alisyed.youtubeapidemo.ChannelsData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.ChannelDetailData.Channel_detail_Fragment;
import com.dev.alisyed.youtubeapidemo.MianPagerData.MainFragment;
import com.dev.alisyed.youtubeapidemo.MyAnimation;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailAdapter;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.R;
import com.dev.alisyed.youtubeapidemo.VideoPlayerActivity;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApi;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListDataHandler;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi.PlayListDetailAsyncTask;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi.PlayListDetailUrl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Give Videos in details as playlist
 */
@SuppressLint("ValidFragment")
public class PlayListDetailFragment extends Fragment {

    /**
     * Values set by the non-default constructor live in fields. A fragment rebuilt through the
     * empty constructor gets them back from the saved state.
     */
    String playListId = "";
    String playList_title = "";
    ListView playList_detail_listview;
    TextView playList_item_title, no_playListdetail_message;
    ArrayList<HashMap<String, String>> playListDetails;
    ArrayList<PlayListDetailItem> detailItemsList;
    ProgressBar progress_bar_detail;
    TextView load_more_videos_btn;
    ProgressBar load_videos_progress_bar;
    LinearLayout more_videos_layout;
    String pageToken = "";
    PlayListDetailAsyncTask asyncTask;
    int parseMode;
    boolean check = false;
    int channelIndex ;
    String channelID ;
    String channelName;
    ArrayList<HashMap<String,String>> playlist;
    int listViewStartPosition = 0;

    public PlayListDetailFragment() { }

    public PlayListDetailFragment(int index, String playListId, String playList_title, String channelID, String channelName, ArrayList<HashMap<String, String>> playlist) {

        this.channelIndex = index;
        this.playListId = playListId;
        this.playList_title = playList_title;
        this.channelID = channelID;
        this.channelName = channelName;
        this.playlist = playlist;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the four strings and the index are restored; the playlist maps and check are not
        // saved, so they keep their default values after re-creation.
        if (savedInstanceState != null) {
            channelIndex = savedInstanceState.getInt("channelIndex");
            playListId = savedInstanceState.getString("playListId");
            playList_title = savedInstanceState.getString("playList_title");
            channelID = savedInstanceState.getString("channelID");
            channelName = savedInstanceState.getString("channelName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("channelIndex", channelIndex);
        outState.putString("playListId", playListId);
        outState.putString("playList_title", playList_title);
        outState.putString("channelID", channelID);
        outState.putString("channelName", channelName);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view;
        // The layout is chosen by orientation each time the view is created, so both layouts must
        // contain every id looked up below.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.playlist_detail_fragment, null);
        } else {
            view = inflater.inflate(R.layout.playlist_detail_fragment_land, null);
        }

        playList_detail_listview = view.findViewById(R.id.playList_detail_listview);
        playList_item_title = view.findViewById(R.id.playList_item_title);
        no_playListdetail_message = view.findViewById(R.id.no_playListdetail_message);
        progress_bar_detail = view.findViewById(R.id.progress_bar_detail);
        load_more_videos_btn = view.findViewById(R.id.playlist_load_more_videos_btn);
        load_videos_progress_bar = view.findViewById(R.id.playlist_load_videos_progress_bar);
        more_videos_layout = view.findViewById(R.id.playlist_more_videos_layout);



        // Stays hidden until the scroll listener finds the last row visible with a next page to
        // load.
        more_videos_layout.setVisibility(View.INVISIBLE);
        // In check mode the header shows the channel name instead of the playlist title.
        if(check){
            playList_item_title.setText(channelName);
        }else{
            playList_item_title.setText(playList_title);
        }

        no_playListdetail_message.setVisibility(View.INVISIBLE);
        progress_bar_detail.setVisibility(View.VISIBLE);

        if (MyApi.checkNetwork(getActivity())) {

            getDataFromApi();

        } else {

            // setData then finds playListDetails null and makes this message visible, so the
            // offline text is shown with no rows.
            no_playListdetail_message.setText("No internet connection");
            setData();

        }


        playList_detail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String video_id = detailItemsList.get(position).getVideo_id();
                String video_title =detailItemsList.get(position).getVideo_title();
                // The intent carries the clicked position, channelIndex and the whole row list, so
                // every PlayListDetailItem must be serializable for the intent to be delivered.
                startActivity(new Intent(getActivity(), VideoPlayerActivity.class).putExtra("check", 2).putExtra("index",position).putExtra("channelIndex",channelIndex).putExtra("video_id",video_id).putExtra("video_title",video_title).putExtra("detail_items_list",detailItemsList));
            }
        });

        playList_detail_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Runs on each change of scroll state, not on every scroll step; the load-more row
                // appears only when the last loaded row is visible and pageToken is non-empty, and
                // is hidden whenever the end is out of view.
                if (playList_detail_listview.getLastVisiblePosition() == detailItemsList.size() - 1) {

                    if (!pageToken.equals("")) {
                        more_videos_layout.setVisibility(View.VISIBLE);
                        load_videos_progress_bar.setVisibility(View.INVISIBLE);
                    }

                } else {

                    more_videos_layout.setVisibility(View.INVISIBLE);
                    load_videos_progress_bar.setVisibility(View.INVISIBLE);

                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });

        load_more_videos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                load_more_videos_btn.setText("Please wait...");
                load_videos_progress_bar.setVisibility(View.VISIBLE);
                // Saving the current row count lets setData scroll the rebuilt list back to the
                // first new row; with 20 rows shown it becomes 20.
                listViewStartPosition = detailItemsList.size() ;
                getDataFromApi();
            }
        });

        view.findViewById(R.id.playList_detail_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(MyAnimation.getAnimation());
                // cancel(true) keeps onPostExecute from running, so a late response cannot call
                // setData on a fragment that has been replaced.
                if (asyncTask != null) {
                    if (asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                        asyncTask.cancel(true);
                    }
                }

                // Check mode returns to MainFragment; otherwise a channel detail fragment is
                // rebuilt from channelID, channelName, the playlist maps and channelIndex given to
                // the constructor.
                if(check){
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.main_frame, new MainFragment(true)).commit();
                }else{
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.main_frame, new Channel_detail_Fragment(channelID,channelName,playlist,null,true,channelIndex)).commit();
                }


            }
        });

        return view;

    }


    /**
     * parseMode is a field read by the callback when the response arrives, so it is set before the
     * task starts; check mode always sends an empty page token, while playlist mode sends the
     * token saved by the last setData.
     */
    private void getDataFromApi() {

        String url;
        if(check){
            url = PlayListDetailUrl.getRandomUrl(MyApi.getKey(MyApplication.getContext()),channelID , "20", "");
            parseMode = 2 ;
        }else{
            url = PlayListDetailUrl.getUrl(MyApi.getKey(MyApplication.getContext()),playListId, "20", pageToken);
            parseMode = 1;
        }



        asyncTask = new PlayListDetailAsyncTask(MyApplication.getContext()) {
            @Override
            protected void onPostExecute(String result) {

                // playListDetails is replaced by each response, while setData appends its rows to
                // detailItemsList, so earlier pages stay in the list.
                playListDetails = new PlayListDataHandler().parseData(result, parseMode);
                setData();

                super.onPostExecute(result);
            }
        };

        asyncTask.execute(url);


    }

    /**
     * Adds playListDetails to the row list. Entries without a video_id are skipped, and
     * titles are HTML-decoded.
     */
    private void setData() {

        progress_bar_detail.setVisibility(View.INVISIBLE);
        // Hidden after each load, as in AllVideosFragment; the scroll listener shows it again
        // at the end of the list while a next page exists.
        more_videos_layout.setVisibility(View.INVISIBLE);
        // Resets the text that the load-more click changed to "Please wait...".
        load_more_videos_btn.setText("Load More videos");

        if (playListDetails != null) {
            // A new list only on the first load; later pages are added below the rows shown.
            if (detailItemsList == null) {
                detailItemsList = new ArrayList<PlayListDetailItem>();
            }
            for (HashMap<String, String> hashMap : playListDetails) {
                // Each row reads the channel file again through MyChannel.getChannels() to look up
                // its channel thumbnail by name.
                if(hashMap.get("video_id")!=null){
                    detailItemsList.add(new PlayListDetailItem(hashMap.get("video_id"), Html.fromHtml(hashMap.get("video_title")).toString(), hashMap.get("video_thumbnail_url"), hashMap.get("video_channel_name"), hashMap.get("video_date"),getChannelThumbnail(MyChannel.getChannels(),hashMap.get("video_channel_name")), hashMap.get("next_page_token")));
                }

            }
            if(detailItemsList.size()!=0){
                no_playListdetail_message.setVisibility(View.GONE);

                // A new adapter over the whole list is set after every page, which returns the
                // list to the top; the start position below restores the place.
                PlayListDetailAdapter adapter = new PlayListDetailAdapter(detailItemsList,getActivity(),1 );
                playList_detail_listview.setAdapter(adapter);
                // Zero on the first load, so only later pages scroll: after a second page of 20
                // rows, row 20, the first new one, is put at the top.
                if(listViewStartPosition != 0){
                    playList_detail_listview.setSelectionFromTop(listViewStartPosition,0);
                }

                // The next-page token is taken from the last item.
                pageToken = detailItemsList.get(detailItemsList.size() - 1).getPageToken();

            }else{

                no_playListdetail_message.setVisibility(View.VISIBLE);
                no_playListdetail_message.setText("No videos found");
            }


        } else {
            // Reached when offline or when parsing gives null; the message keeps whatever text it
            // had, such as the offline text set in onCreateView.
            no_playListdetail_message.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the thumbnail of the first channel whose name equals the video's channel name, or an
     * empty string when none matches.
     */
    private String getChannelThumbnail(ArrayList<ChannelItem> channelItems, String video_channel_name) {
        String channelThumbnail= "";
        for(ChannelItem channelItem : channelItems){
            if(video_channel_name.equals(channelItem.getChannelName())){

                channelThumbnail = channelItem.getChannelThumbnail();
                break;
            }
        }


        return channelThumbnail;
    }

}
