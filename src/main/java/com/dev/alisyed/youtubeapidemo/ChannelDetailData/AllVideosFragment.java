/*
 * Shows a channel's videos in a list, fetching them a page at a time from the YouTube API and
 * appending each page to videoList. onCreateView either shows a list it was given or calls
 * getDataFromApi. That method's task parses the response and passes it to addVideoList, which
 * appends the items and calls setData to rebuild the adapter. The page token on the last item
 * decides whether the load-more row may appear, and tapping that row fetches the next page.
 * setData also schedules an interstitial ad, and a tapped video opens the player either at once or
 * after that ad closes.
 */
package com.dev.alisyed.youtubeapidemo.ChannelDetailData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelItem;
import com.dev.alisyed.youtubeapidemo.ChannelsData.MyChannel;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists a channel's videos page by page. The arguments arrive through a constructor rather than a
 * Bundle, which is why the ValidFragment lint check is suppressed. If the system recreates this
 * fragment, only the empty constructor runs: the channel comes back from the saved state, and
 * videoList starts out null, so the videos are fetched again.
 */
@SuppressLint("ValidFragment")
public class AllVideosFragment extends Fragment {


    TextView no_all_videos_message,load_more_videos_btn;
    ListView listView;
    ProgressBar progressBar,load_videos_progress_bar;
    LinearLayout more_videos_layout;
    String channelId, channelName,videoId,videoTitle;
    PlayListDetailAsyncTask asyncTask;
    ArrayList<PlayListDetailItem> videoList;
    InterstitialAd interstitialAd;
    /**
     * itemPosition is the row last tapped. listViewStartPosition is the index of the first row of
     * the page being loaded, or 0 while only the first page has been requested.
     */
    int itemPosition,listViewStartPosition=0,channelIndex;
    /**
     * Token of the next page to request. It is empty on the first request and is then copied from
     * the last loaded item by setData. An empty value means no page follows, so the load-more row
     * is not shown.
     */
    String pageToken = "";

    public AllVideosFragment(){}

    /**
     * Used when the caller already holds the channel's videos. A non-null list is shown as it is,
     * and nothing is fetched until the user asks for more.
     */
    public AllVideosFragment(String channelId, String channelName, ArrayList<PlayListDetailItem> videoList, int channelIndex) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.videoList = videoList;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            channelId = savedInstanceState.getString("channelId");
            channelName = savedInstanceState.getString("channelName");
            channelIndex = savedInstanceState.getInt("channelIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("channelId",channelId);
        outState.putString("channelName",channelName);
        outState.putInt("channelIndex",channelIndex);
    }

    @Override
    public void onDestroy() {
        // A page still loading is handed to no fragment that is gone.
        if(asyncTask != null) asyncTask.cancel(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_vidos_fragment,null);
        no_all_videos_message = view.findViewById(R.id.no_all_videos_message);
        listView = view.findViewById(R.id.all_videos_list_view);
        load_more_videos_btn = view.findViewById(R.id.load_more_videos_btn);
        more_videos_layout = view.findViewById(R.id.more_videos_layout);
        progressBar = view.findViewById(R.id.all_videos_progressbar);
        load_videos_progress_bar = view.findViewById(R.id.load_videos_progress_bar);
        // The main spinner stays up until setData runs. The message and the load-more row stay
        // hidden until setData decides what to show.
        progressBar.setVisibility(View.VISIBLE);
        no_all_videos_message.setVisibility(View.INVISIBLE);
        more_videos_layout.setVisibility(View.INVISIBLE);
        if(videoList == null){
            if(MyApi.checkNetwork(getActivity())){
                // A new list is made only when a fetch will run, so addVideoList has something to
                // append to. Without a network, videoList stays null and setData shows the message
                // instead.
                videoList = new ArrayList<>();
                getDataFromApi();
            }else{
                no_all_videos_message.setText("No internet connection");
                setData();
            }
        }else {
            setData();
        }



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.startAnimation(MyAnimation.getAnimation());
                // The tapped video is kept in fields because startVideoActivity may run later,
                // from the ad listener, rather than here.
                videoId = videoList.get(position).getVideo_id();
                videoTitle = videoList.get(position).getVideo_title();
                itemPosition = position;
                // The ad is made 350 ms after the list shows; a tap before that opens the player.
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    startVideoActivity();
                }
                // Each tap replaces the listener. When the ad is closed, it requests the next ad
                // and then opens the player with the fields saved above.
                if(interstitialAd != null) interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        startVideoActivity();
                    }
                });
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The row shows only when the last loaded row is on screen and a next-page token
                // exists, and scrolling away from the end hides it again. For example, with 15
                // videos it appears once position 14 is visible.
                if(listView.getLastVisiblePosition() == videoList.size()-1){
                    if(!pageToken.equals("")){
                        more_videos_layout.setVisibility(View.VISIBLE);
                        load_videos_progress_bar.setVisibility(View.INVISIBLE);
                    }
                }else{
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
            public void onClick(View v) {
                load_more_videos_btn.setText("Please wait...");
                load_videos_progress_bar.setVisibility(View.VISIBLE);
                // With 15 videos loaded this becomes 15. After the new page is appended, setData
                // scrolls row 15, the first new video, to the top.
                listViewStartPosition = videoList.size();
                getDataFromApi();
            }
        });





        return view;
    }

    private void getDataFromApi(){

        // The request carries the stored pageToken, so the same method fetches the first page
        // (empty token) and each later one.
        String url = PlayListDetailUrl.getRandomUrl(MyApi.getKey(MyApplication.getContext()),channelId,"15",pageToken);

        asyncTask = new PlayListDetailAsyncTask(MyApplication.getContext()){
            @Override
            protected void onPostExecute(String s) {

                ArrayList<HashMap<String,String>> list = new PlayListDataHandler().parseData(s,2);
                addVideoList(list);
                super.onPostExecute(s);
            }
        };

        // The task is kept in asyncTask so that onDestroy can cancel it.
        asyncTask.execute(url);

    }


    private void addVideoList(ArrayList<HashMap<String, String>> list) {

        // A null parse result adds nothing but still reaches setData, which hides the spinners and
        // redraws whatever was loaded before.
        if(list != null){


            // Each new item gets the thumbnail of the MyChannel entry whose id matches channelId,
            // or an empty string if no entry matches.
            String channelThumbnail = "";
            for(ChannelItem item: MyChannel.getChannels()){
                if(item.getChannelId().equals(channelId)){
                    channelThumbnail = item.getChannelThumbnail();
                    break;
                }
            }


            for(HashMap<String,String> map : list){

                // Html.fromHtml turns markup and entities in the title into plain text. Each item
                // keeps the page token of the response it came from, and setData reads it from the
                // last item.
                videoList.add(new PlayListDetailItem(
                        map.get("video_id"),
                        String.valueOf(Html.fromHtml(map.get("video_title"))),
                        map.get("video_thumbnail_url"),
                        map.get("video_channel_name"),
                        map.get("video_date"),
                        channelThumbnail,
                        map.get("next_page_token")
                ));

            }

        }

        setData();

    }

    /**
     * Builds a new adapter over the whole list on each call, so a new page appears by replacing
     * the adapter rather than by updating it.
     */
    private void setData(){
        progressBar.setVisibility(View.INVISIBLE);
        more_videos_layout.setVisibility(View.INVISIBLE);
        load_more_videos_btn.setText("Load More videos");

        if(videoList != null){

            if(!videoList.isEmpty()){
                no_all_videos_message.setVisibility(View.GONE);
                PlayListDetailAdapter adapter = new PlayListDetailAdapter(videoList,getActivity(),1);
                listView.setAdapter(adapter);
                if(listViewStartPosition != 0){
                    listView.setSelectionFromTop(listViewStartPosition,0);
                }
                pageToken = videoList.get(videoList.size() - 1).getPageToken();
            }else{
                no_all_videos_message.setText("No videos found");
                no_all_videos_message.setVisibility(View.VISIBLE);
            }


            // Each call with a non-null list creates a new interstitial 350 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            },350);


        }else{
            // Reached only from the no-network branch of onCreateView, so the message set there is
            // the one shown.
            no_all_videos_message.setVisibility(View.VISIBLE);
        }
    }

    private void loadAd() {
        MobileAds.initialize(getActivity(),"ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void startVideoActivity(){
        // The player receives the whole loaded list and the tapped index, along with the tapped
        // video's id and title.
        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                .putExtra("check",2)
                .putExtra("index",itemPosition)
                .putExtra("channelIndex",channelIndex)
                .putExtra("video_id",videoId)
                .putExtra("video_title",videoTitle)
                .putExtra("detail_items_list",videoList));
    }
}
