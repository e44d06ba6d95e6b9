/*
 * Plays one video in a YouTube player fragment and, in portrait, shows its title, channel, upload
 * date and view count above the playlist items; tapping a row replaces this fragment with one for
 * that row. Landscape inflates a layout holding only the player. The playback position in time is
 * read from the player on configuration change, resume and save, and handed to loadVideo when a
 * new player initializes, so playback continues where it stopped. The view count is fetched only
 * when none was passed in, and full-screen toggles switch the requested orientation.
 */
package com.dev.alisyed.youtubeapidemo;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailAdapter;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApi;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListDataHandler;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi.PlayListDetailAsyncTask;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi.PlayListDetailUrl;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State lives in fields, not in arguments. A fragment the system re-creates through the empty
 * constructor gets them back from the saved state in onCreate.
 */
@SuppressLint("ValidFragment")
public class VideoPlayerFragment extends Fragment {
    /**
     * An empty videoCount means no count is known yet, and onCreateView then fetches it.
     */
    String videoId="",videoTitle,videoCount="";
    ArrayList<PlayListDetailItem> detailItemsList;
    int index;
    TextView video_view_title,errorMessage;
    TextView channel_name,video_date,video_views;
    CircleImageView channel_url;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Start position in milliseconds for loadVideo; 0 plays from the beginning.
     */
    int time=0;
    /**
     * Null until the player initializes, and reset to null whenever its position is copied into
     * time, so a stale player is not reused.
     */
    YouTubePlayer myYoutubePlayer;
    public VideoPlayerFragment() {
    }

    /**
     * Leaves videoCount empty and time at 0, so the view count is fetched and playback starts at
     * the beginning.
     */
    public VideoPlayerFragment(String videoId, String videoTitle, int index, ArrayList<PlayListDetailItem> detailItemsList) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.index = index;
        this.detailItemsList = detailItemsList;
    }

    /**
     * Used when rebuilding after a configuration change; it carries the count and position so the
     * new fragment skips the fetch and resumes at time.
     */
    public VideoPlayerFragment(String videoId, String videoTitle, String videoCount, int index, ArrayList<PlayListDetailItem> detailItemsList, int time) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoCount = videoCount;
        this.index = index;
        this.detailItemsList = detailItemsList;
        this.time = time;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoId = savedInstanceState.getString("videoId");
            videoTitle = savedInstanceState.getString("videoTitle");
            videoCount = savedInstanceState.getString("videoCount");
            index = savedInstanceState.getInt("index");
            detailItemsList = (ArrayList<PlayListDetailItem>) savedInstanceState.getSerializable("detailItemsList");
            time = savedInstanceState.getInt("time");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoId", videoId);
        outState.putString("videoTitle", videoTitle);
        outState.putString("videoCount", videoCount);
        outState.putInt("index", index);
        outState.putSerializable("detailItemsList", detailItemsList);
        // Prefers the live player position; without a player the stored time is saved instead.
        outState.putInt("time", myYoutubePlayer != null ? myYoutubePlayer.getCurrentTimeMillis() : time);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Only the portrait branch looks up the header and list views, so in landscape those
        // fields stay null.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.video_player_fragment, null);
            setViewIDs(view);
            // setListView below hides errorMessage whenever a list exists, so this text stays
            // visible only when detailItemsList is null.
            if (!MyApi.checkNetwork(getActivity()))
                errorMessage.setText("No internet connection");
            setListView();
            if (videoCount.equals("")) {
                getVideoViews();
            }
            playVideo();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    view.startAnimation(MyAnimation.getAnimation());
                    // Row position i indexes detailItemsList, the same list given to the adapter.
                    // The new fragment gets i as its index, so its header shows that row's channel
                    // and date, and its empty count triggers a fresh fetch.
                    String video_id = detailItemsList.get(i).getVideo_id();
                    String video_title = detailItemsList.get(i).getVideo_title();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.video_player_frame, new VideoPlayerFragment(video_id, video_title, i, detailItemsList)).commit();
                }
            });
        }
        else {
            view=inflater.inflate(R.layout.video_player_fragment_land,null);
            playVideo();
        }
        return view;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current position is copied before the player is dropped, and the replacement
        // fragment is built with it. Its onCreateView then picks the layout for the new
        // orientation, and playback resumes there.
        if (myYoutubePlayer != null) {
            time = myYoutubePlayer.getCurrentTimeMillis();
            myYoutubePlayer = null;
        }
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.video_player_frame, new VideoPlayerFragment(videoId, videoTitle, videoCount, index, detailItemsList, time)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens before a player has initialized; otherwise the position is saved and a
        // fresh player is created that loads from it.
        if (myYoutubePlayer != null) {
            time = myYoutubePlayer.getCurrentTimeMillis();
            myYoutubePlayer = null;
            playVideo();
        }
    }
    private void setViewIDs(View view)
    {
        listView=view.findViewById(R.id.video_list);
        progressBar=view.findViewById(R.id.video_progress);
        video_view_title=view.findViewById(R.id.video_view_title);
        errorMessage=view.findViewById(R.id.video_view_error_message);
        channel_url=view.findViewById(R.id.video_view_channel_image_view);
        channel_name=view.findViewById(R.id.video_view_channel_name);
        video_date=view.findViewById(R.id.video_view_date);
        video_views=view.findViewById(R.id.video_views);
        errorMessage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        video_view_title.setText(videoTitle);
        setVideoCount(videoCount);
        // Channel image, name and date all come from the item at index, so index must lie inside
        // detailItemsList.
        Glide.with(getActivity()).load(detailItemsList.get(index).getChannel_url()).into(channel_url);
        channel_name.setText(detailItemsList.get(index).getVideo_channel_name());
        String date="";
        // keep only the date part before the 'T' time separator
        for(int i=0;i<detailItemsList.get(index).getVideo_date().length();i++)
        {
            if(detailItemsList.get(index).getVideo_date().charAt(i)=='T')
                break;
            date=date+detailItemsList.get(index).getVideo_date().charAt(i);
        }
        // A yyyy-MM-dd prefix becomes "MMM dd,yyyy", with the month digits replaced by their
        // abbreviation.
        String[] dateParts=separateDate(date);
        date=dateParts[1]+" "+dateParts[2]+","+dateParts[0];
        video_date.setText(date);
    }
    private void setListView()
    {
        progressBar.setVisibility(View.INVISIBLE);
        if(detailItemsList!=null)
        {
            errorMessage.setVisibility(View.GONE);
            PlayListDetailAdapter adapter=new PlayListDetailAdapter(detailItemsList,getActivity(),0);
            listView.setAdapter(adapter);
        }
        else
        {
            errorMessage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Splits on '-' and replaces part 1 with a month abbreviation: "03" parses to 3 and becomes
     * months[2], "Mar". A month outside 1 to 12 stays as digits, and a non-numeric month makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String[] separateDate(String date)
    {
        String[] dateList;
        String[] months={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        dateList=date.split("-");
        for(int i=0;i<months.length;i++)
        {
            if(Integer.parseInt(dateList[1])==i+1)
            {
                dateList[1]=months[i];
                break;
            }
        }
        return dateList;
    }
    private void playVideo()
    {
        // Each call creates a new player fragment and replaces whatever sits in
        // youtube_player_view through the activity's fragment manager. Initialization is
        // asynchronous, so the player is only usable inside the success callback.
        YouTubePlayerSupportFragment frag=new YouTubePlayerSupportFragment();
        frag.initialize(MyApi.getKey(MyApplication.getContext()), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                myYoutubePlayer=youTubePlayer;
                myYoutubePlayer.loadVideo(videoId,time);
                // Entering full screen requests landscape and leaving it requests portrait, which
                // switches the layout onCreateView inflates.
                myYoutubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                        if(b)
                        {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        else
                        {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.youtube_player_view,frag).commit();
    }
    private void getVideoViews()
    {
        String url=PlayListDetailUrl.getVideoViewUrl(MyApi.getKey(MyApplication.getContext()),videoId);
        new PlayListDetailAsyncTask(getActivity())
        {
            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                // Parses the response with PlayListDataHandler mode 3 and takes "viewCount" from
                // the first entry. Storing it in videoCount lets saved state and rebuilds reuse
                // it. If parsing gives null, the label keeps the "Views : " text set by
                // setViewIDs.
                ArrayList<HashMap<String,String>> list=new PlayListDataHandler().parseData(data,3);
                if(list!=null)
                {
                    videoCount = list.get(0).get("viewCount");
                    setVideoCount(videoCount);
                }
            }
        }.execute(url);
    }
    private void setVideoCount(String count)
    {
        video_views.setText("Views : "+count);
    }
}
