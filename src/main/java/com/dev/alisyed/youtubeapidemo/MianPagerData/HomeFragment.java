/*
 * Shows a list of videos gathered from six channels, with a banner ad, an interstitial ad and a
 * search panel tied to one chosen channel. With no list passed in, getDataFromApi chains six
 * requests, one per channel id, and addVideoList appends each reply's videos with that channel's
 * thumbnail. setData, run after the sixth reply, reorders the list through
 * MyChannel.getRandomList, shows it, and schedules the ads. Swipe-to-refresh cancels any running
 * chain and starts again from an empty list. A row tap shows the interstitial if it is loaded, or
 * else opens VideoPlayerActivity with the whole list; a submitted search turns spaces into "+" and
 * opens SearchVideoFragment for the channel picked in the spinner.
 */
package com.dev.alisyed.youtubeapidemo.MianPagerData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment {

    ListView home_list_view;
    TextView no_homelist_message;
    ProgressBar home_progress_bar;
    SwipeRefreshLayout refreshLayout;
    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Holds only the latest request of the chain; since each next request starts from
     * onPostExecute, cancelling this one ends the chain.
     */
    PlayListDetailAsyncTask asyncTask;
    SearchView searchView;
    Spinner spinner;
    LinearLayout home_layout, search_layout;

    /**
     * videoId, videoTitle and itemPosition are set on a tap and read by startVideoActivity, which
     * may run later, when the interstitial closes.
     */
    String videoId;
    String videoTitle;
    int itemPosition;
    /**
     * Position in MyChannel.getChannelIds() of the next request, and also the index addVideoList
     * uses to pick a channel thumbnail.
     */
    int index = 0;
    int check1 = 0;
    /**
     * Spinner position, where 0 is the placeholder entry and any higher value is one past a
     * channel index.
     */
    int channelPosition;
    String searchQuery = "";

    ArrayList<PlayListDetailItem> videoList;

    /**
     * Loaded from MyChannel on the first reply that has videos and kept for the rest of the
     * fragment's life.
     */
    ArrayList<ChannelItem> channel_list;

    private String adAppId = "ca-app-pub-0000000000000000~0000000000";
    private String interstitialAdId = "ca-app-pub-0000000000000000/0000000000";

    public HomeFragment() {
    }

    /**
     * A list passed in here skips the network chain, and onCreateView shows it at once through
     * setData.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(ArrayList<PlayListDetailItem> videoList,int check){
        this.videoList = videoList;
        check1 = check;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_fragment,null);

        home_list_view = view.findViewById(R.id.home_list_view);
        no_homelist_message = view.findViewById(R.id.no_homeList_message);
        home_progress_bar = view.findViewById(R.id.home_progress_bar);
        refreshLayout = view.findViewById(R.id.pullToRefresh);
        adView = view.findViewById(R.id.adView);
        spinner = view.findViewById(R.id.search_spinner);
        searchView = view.findViewById(R.id.search_view);

        setSpinnerData();

        home_layout = view.findViewById(R.id.home_linear_layout);
        search_layout = view.findViewById(R.id.search_layout);
        // The search panel starts hidden, and the search icon swaps it in for the home layout.
        search_layout.setVisibility(View.INVISIBLE);

        home_progress_bar.setVisibility(View.VISIBLE);
        no_homelist_message.setVisibility(View.INVISIBLE);

        if(videoList==null){
            if(MyApi.checkNetwork(MyApplication.getContext())){
                videoList = new ArrayList<>();
                index = 0;
                getDataFromApi();
            }else{
                // videoList is still null here, so setData shows the message with this text
                // instead of a list.
                no_homelist_message.setText("No internet connection");setData();
            }
        }else{
            setData();
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                no_homelist_message.setVisibility(View.INVISIBLE);
                if(MyApi.checkNetwork(getActivity())){
                    // A fresh list on each refresh keeps results from piling up across refreshes,
                    // and a chain still running stops, so that only this one moves index on.
                    if(asyncTask!=null) asyncTask.cancel(true);
                    videoList = new ArrayList<>();
                    index = 0;
                    getDataFromApi();
                }else{
                    no_homelist_message.setText("No internet connection");
                    no_homelist_message.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        home_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.startAnimation(MyAnimation.getAnimation());

                // position indexes videoList, which setData replaced with the reordered list the
                // adapter shows, so the tapped row and the stored values match.
                videoId = videoList.get(position).getVideo_id();
                videoTitle = videoList.get(position).getVideo_title();
                itemPosition = position;

                // The ad is made 350 ms after the list shows; a tap before that opens the player.
                if(interstitialAd!=null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    startVideoActivity();
                }

                // Each tap sets a new listener, so when the ad closes the player opens with the
                // values of the last tap.
                if(interstitialAd!=null) interstitialAd.setAdListener(new AdListener(){
                    public void onAdClosed(){
                        // Loads a fresh interstitial, since a shown one cannot be shown again, so
                        // a later tap can show an ad too.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        startVideoActivity();
                    }
                });
            }
        });

        view.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_layout.setVisibility(View.INVISIBLE);
                search_layout.setVisibility(View.VISIBLE);
            }
        });

        view.findViewById(R.id.search_layout_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                search_layout.setVisibility(View.INVISIBLE);
                home_layout.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearchQuery(query);
                // Returning false also lets the SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the spinner position is kept; it is turned into a channel id when a search
                // is submitted.
                channelPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // A chain still running hands its videos to no fragment that is gone.
        if(asyncTask!=null) asyncTask.cancel(true);
        super.onDestroy();
    }


   private void getDataFromApi() {
        // index picks which channel id to request; the other two arguments are fixed for every
        // request in the chain.
        String url = PlayListDetailUrl.getRandomUrl(MyApi.getKey(MyApplication.getContext()),MyChannel.getChannelIds().get(index),"10","");

        asyncTask = new PlayListDetailAsyncTask(getActivity()) {
            @Override
            protected void onPostExecute(String s) {

                PlayListDataHandler dataHandler = new PlayListDataHandler();

                // Selector 2 asks PlayListDataHandler for the video-list parse.
                ArrayList<HashMap<String,String>> list = dataHandler.parseData(s,2);
                addVideoList(list);
                // index is bumped only after addVideoList, which uses the old value to choose the
                // thumbnail; swapping these lines would give each video the next channel's
                // thumbnail.
                index++;
                if(index<6)
                    getDataFromApi();
                else
                    setData();
                // The superclass step runs after the next request has started or the list is
                // shown.
                super.onPostExecute(s);
            }
        };

        asyncTask.execute(url);
    }

    private void addVideoList(ArrayList<HashMap<String, String>> list) {
        if(list!=null){
            // An empty or null reply adds nothing, and the chain still moves on to the next
            // channel.
            if(!list.isEmpty()){
                String thumb = "";
                if(channel_list==null)
                    channel_list = MyChannel.getChannels();
                if(channel_list!=null)
                    thumb = channel_list.get(index).getChannelThumbnail();
                for(HashMap<String,String> map : list){
                    // Html.fromHtml turns entities in titles into text, for example "&amp;" into
                    // "&".
                    videoList.add(new PlayListDetailItem(map.get("video_id"),
                            Html.fromHtml(map.get("video_title")).toString(),
                            map.get("video_thumbnail_url"),
                            map.get("video_channel_name"),
                            map.get("video_date"),
                            thumb,
                            ""
                    ));
                }
            }
        }
    }

    /**
     * Ends every load path: it hides the spinner, shows either the list or a message, and
     * schedules the ads only when a list exists.
     */
    private void setData() {
        home_progress_bar.setVisibility(View.INVISIBLE);
        if(videoList!=null){
            if(!videoList.isEmpty()){
                no_homelist_message.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // The reordered list replaces videoList, so taps and the player extras use the
                // order the adapter shows.
                videoList = MyChannel.getRandomList(videoList);
                // Selector 2 is passed to the shared adapter for this home-list use.
                PlayListDetailAdapter adapter = new PlayListDetailAdapter(videoList,getActivity(),2);
                home_list_view.setAdapter(adapter);
            }else{
                no_homelist_message.setText("No videos found");
                no_homelist_message.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }

            // Loading Ad
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            },350);
        }else{
            // A null list occurs only when the device was offline with no list passed in, and the
            // offline branch has already set the text to "No internet connection".
            no_homelist_message.setVisibility(View.VISIBLE);
        }

    }

    private void loadAd() {
        MobileAds.initialize(MyApplication.getContext(),adAppId);

        // Every setData run builds a new interstitial and drops the old one, so each refresh also
        // reloads the ad.
        interstitialAd = new InterstitialAd(MyApplication.getContext());
        interstitialAd.setAdUnitId(interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    private void startVideoActivity() {
        // Sends the tapped position, video id and title, and the whole displayed list as extras,
        // with check fixed at 1 and channelIndex at -1 for this screen.
        startActivity(new Intent(getActivity(),VideoPlayerActivity.class)
                .putExtra("check",1)
                .putExtra("index",itemPosition)
                .putExtra("channelIndex",-1)
                .putExtra("video_id",videoId)
                .putExtra("video_title",videoTitle)
                .putExtra("detail_items_list",videoList));
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        // Nothing to hide if no view currently has focus
        if (view != null) {
            // Uses the focused view's window token, since hiding the keyboard needs the window
            // that holds it.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }}

    private void setSpinnerData() {

        // Seven entries: the first is a placeholder, and entry i stands for channel i-1 in
        // MyChannel.getChannels().
        String[] items = new String[]{"- Select Channel -","Urdu Discovery","DEEN AUR DUNYA","KHOJI TV","Final Truth","Discovery Point","Talha Films"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,items);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

    }

    private void getSearchQuery(String query) {
        hideSoftKeyboard();

        // Build the query anew for every submission
        searchQuery = "";
        if(!query.equals("") || !query.isEmpty()){
            // Spaces become "+", so "new video" becomes "new+video"; every other character is
            // copied unchanged.
            for(int i = 0; i < query.length(); i++){
                if(query.charAt(i) == ' '){
                    searchQuery = searchQuery + "+";
                }else{
                    searchQuery = searchQuery + query.charAt(i);
                }

            }
        }
        // channelPosition at index 0 means that option is select channel is selected
        if(!searchQuery.isEmpty() && channelPosition!=0){

            // Subtracting 1 skips the placeholder, so spinner position 3 maps to channel index 2.
            String channel_id = MyChannel.getChannels().get(channelPosition-1).getChannelId();

            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left)
                    .replace(R.id.main_frame,new SearchVideoFragment(searchQuery,channel_id,query,channelPosition-1,videoList)).commit();

        }

    }
}
