/*
 * Shows the results of a video search within one channel. It builds a search URL from the query,
 * the channel id and the API key, fetches it on a PlayListDetailAsyncTask, parses the reply into
 * PlayListDetailItem rows and lists them. The progress bar stays up until setData runs. setData is
 * reached from the task's onPostExecute through addVideoList, or at once when there is no network.
 * Tapping a row opens VideoPlayerActivity with the whole result list. The back arrow cancels a
 * running task and puts MainFragment back into main_frame with the home list this fragment was
 * given.
 */
package com.dev.alisyed.youtubeapidemo.MianPagerData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint is suppressed because the search parameters arrive through a non-default constructor and
 * are held in fields, which the saved state keeps when the system re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class SearchVideoFragment extends Fragment {
    /**
     * channelPosition indexes MyChannel.getChannels() to pick the thumbnail shown on every result
     * row.
     */
    String searchQuery,channelId,searchTitle;
    int channelPosition;
    /**
     * This fragment reads homeVideoList only to hand it back to MainFragment when the back arrow
     * is tapped.
     */
    ArrayList<PlayListDetailItem> homeVideoList;
    TextView no_search_video_message,search_video_title;
    ProgressBar progressBar;
    ListView search_video_list_view;
    PlayListDetailAsyncTask asyncTask;
    /**
     * Stays null until a parsed reply arrives; setData and the row click both read it.
     */
    ArrayList<PlayListDetailItem> videoList;


    public SearchVideoFragment(){

    }

    public SearchVideoFragment(String searchQuery, String channelId,String searchTitle,int channelPosition,ArrayList<PlayListDetailItem> homeVideoList){
        this.searchQuery = searchQuery;
        this.channelId = channelId;
        this.searchTitle = searchTitle;
        this.channelPosition = channelPosition;
        this.homeVideoList = homeVideoList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation these four fields are read back under the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null){
            searchQuery = savedInstanceState.getString("searchQuery");
            channelId = savedInstanceState.getString("channelId");
            searchTitle = savedInstanceState.getString("searchTitle");
            channelPosition = savedInstanceState.getInt("channelPosition");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchQuery",searchQuery);
        outState.putString("channelId",channelId);
        outState.putString("searchTitle",searchTitle);
        outState.putInt("channelPosition",channelPosition);
    }

    @Override
    public void onDestroy() {
        // As on the back arrow: no result is bound to this fragment once it is gone.
        if (asyncTask != null) asyncTask.cancel(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_video_fragment,null);

        no_search_video_message = view.findViewById(R.id.no_search_video_message);
        progressBar = view.findViewById(R.id.search_video_progress_bar);

        search_video_list_view = view.findViewById(R.id.search_video_list_view);

        search_video_title = view.findViewById(R.id.search_video_title);
        search_video_title.setText(searchTitle);
        // The fragment starts in the loading state, with the message hidden and the spinner shown,
        // until setData settles the view.
        no_search_video_message.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (MyApi.checkNetwork(getActivity())){
            getDataFromApi();
        }
        else {
            // On this path videoList is still null, so setData hides the spinner and shows this
            // text.
            no_search_video_message.setText("No internet connection");
            setData();
        }

        search_video_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                view.startAnimation(MyAnimation.getAnimation());
                // Position i indexes videoList directly, because the adapter set in setData was
                // built from this same list.
                String video_id = videoList.get(i).getVideo_id();
                String video_title = videoList.get(i).getVideo_title();
                // The player receives check 1, channelIndex -1, the tapped index and the full
                // result list.
                startActivity(new Intent(getActivity(), VideoPlayerActivity.class).putExtra("check",1).putExtra("index",i).putExtra("channelIndex",-1).putExtra("video_id",video_id).putExtra("video_title",video_title).putExtra("detail_items_list",videoList));
            }
        });
        view.findViewById(R.id.search_video_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(MyAnimation.getAnimation());
                // Only an unfinished task is cancelled; a cancelled AsyncTask does not run
                // onPostExecute, so no result is bound after the replace.
                if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED){
                    asyncTask.cancel(true);
                }
                // MainFragment(1, -1, list) opens on page 0. The home page gets this list, and the
                // channel page is built with no index.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right).replace(R.id.main_frame,new MainFragment(1,-1,homeVideoList)).commit();
            }
        });
        return view;
    }

    private void getDataFromApi() {

        String apiUrl = PlayListDetailUrl.getSearchUrl(searchQuery,channelId, MyApi.getKey(MyApplication.getContext()));

        // onPostExecute runs on the main thread, so addVideoList and setData can update views from
        // it.
        asyncTask = new PlayListDetailAsyncTask(MyApplication.getContext()){
            @Override
            protected void onPostExecute(String s) {
                // The raw reply text goes to PlayListDataHandler with the argument 2. The list of
                // key-value maps it returns is turned into rows.
                ArrayList<HashMap<String, String>> result = new PlayListDataHandler().parseData(s,2);
                addVideoList(result);
                super.onPostExecute(s);
            }
        };
        asyncTask.execute(apiUrl);
    }

    private void addVideoList(ArrayList<HashMap<String, String>> list) {
        // A null parse result leaves videoList unchanged. After a failed first fetch it is still
        // null, and setData shows the message.
        if (list != null){
            videoList = new ArrayList<>();
            for (HashMap<String,String> h:list){
                String id = h.get("video_id");
                // Html.fromHtml decodes HTML entities in titles, so text like &amp; shows as &.
                String title = Html.fromHtml(h.get("video_title")).toString();
                String thumbnail = h.get("video_thumbnail_url");
                String channelName = h.get("video_channel_name");
                String date = h.get("video_date");
                // Every row gets the same channel thumbnail, looked up by channelPosition; the
                // last constructor argument is an empty string.
                String channelThumbnail = MyChannel.getChannels().get(channelPosition).getChannelThumbnail();
                videoList.add(new PlayListDetailItem(id,title,thumbnail,channelName,date,channelThumbnail,""));
            }
        }
        setData();
    }

    /**
     * There are three outcomes. A non-empty list fills the ListView and removes the message from
     * the layout. An empty list or a null list shows the message, which reads "No internet
     * connection" only on the offline path and otherwise keeps its layout text.
     */
    private void setData() {
        progressBar.setVisibility(View.INVISIBLE);
        if (videoList != null){
            if (!videoList.isEmpty()){
                no_search_video_message.setVisibility(View.GONE);
                PlayListDetailAdapter adapter = new PlayListDetailAdapter(videoList,getActivity(),2);
                search_video_list_view.setAdapter(adapter);
            }
            else
                no_search_video_message.setVisibility(View.VISIBLE);
        }
        else
            no_search_video_message.setVisibility(View.VISIBLE);
    }
}
