/*
 * Lists the playlists of one channel and opens a PlayListDetailFragment for the tapped one. When
 * the constructor gives a playlist list it is shown at once; otherwise onCreateView fetches it
 * with a PlayListAsyncTask, whose onPostExecute parses the response into playlist and calls
 * setPlayListView. setPlayListView turns each map into a PlayListItem in list, which the click
 * handler indexes by position, and the detail fragment receives the playlist maps so its back
 * arrow can pass them on.
 */
package com.dev.alisyed.youtubeapidemo.ChannelsData;

import android.annotation.SuppressLint;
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

import com.dev.alisyed.youtubeapidemo.MyAnimation;
import com.dev.alisyed.youtubeapidemo.PlayListData.PlayListAdapter;
import com.dev.alisyed.youtubeapidemo.PlayListData.PlayListItem;
import com.dev.alisyed.youtubeapidemo.R;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApi;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListAsyncTask;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListDataHandler;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListUrl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Give Playlist of particular channel
 */
@SuppressLint("ValidFragment")
public class PlayListFragment extends Fragment {

    ListView playListView;
    ArrayList<PlayListItem> list;
    ArrayList<HashMap<String,String>> playlist;
    ProgressBar progressBar;
    PlayListAsyncTask asyncTask;
    TextView no_playList_message;
    String channelID;
    String channelName ;
    int channelIndex;

    public PlayListFragment(){

    }


    public PlayListFragment(String channelID,String channelName,int index) {

        this.channelID = channelID;
        this.channelName = channelName;
        this.channelIndex = index;
    }

    /**
     * Used when the playlists are already loaded, so onCreateView shows them without a request.
     */
    public PlayListFragment(ArrayList<HashMap<String,String>> playlist,String channelID,String channelName,int index) {
        this.playlist = playlist;
        this.channelID = channelID;
        this.channelName = channelName;
        this.channelIndex = index;
    }

    /**
     * The system re-creates this fragment through the empty constructor, so the channel comes
     * back from the saved state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            channelID = savedInstanceState.getString("channelID");
            channelName = savedInstanceState.getString("channelName");
            channelIndex = savedInstanceState.getInt("channelIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The playlist maps are not saved, so a re-created fragment has playlist null and fetches
        // the list again.
        outState.putString("channelID",channelID);
        outState.putString("channelName",channelName);
        outState.putInt("channelIndex",channelIndex);
    }

    @Override
    public void onDestroy() {
        // A request still running gives its playlists to no fragment that is gone.
        if(asyncTask!=null) asyncTask.cancel(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;

        // Both layouts must define the playList, progress_bar and no_playList_message ids.
        if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            view = inflater.inflate(R.layout.playlist_fragment, null);
        }else{
            view = inflater.inflate(R.layout.playlist_fragment_land, null);
        }

        playListView = view.findViewById(R.id.playList);
        progressBar = view.findViewById(R.id.progress_bar);
        no_playList_message = view.findViewById(R.id.no_playList_message);
        no_playList_message.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);


        // playlist is null both when no list was passed and after re-creation, and only then is a
        // request made.
        if(playlist==null){



            if(MyApi.checkNetwork(getActivity())){

                progressBar.setVisibility(View.VISIBLE);

                String url = PlayListUrl.getUrl(MyApi.getKey(MyApplication.getContext()),channelID);
                asyncTask = new PlayListAsyncTask(getActivity()) {
                    @Override
                    protected void onPostExecute(String result) {

                        // Parse mode 0 is used here, against 1 and 2 in PlayListDetailFragment.
                        playlist = new PlayListDataHandler().parseData(result,0);
                        setPlayListView();

                        super.onPostExecute(result);
                    }
                };

                asyncTask.execute(url);

            }else{

                // setPlayListView then finds playlist null and shows this message with no rows.
                no_playList_message.setText("No internet connection");
                setPlayListView();

            }

        }else{

            setPlayListView();

        }

        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.startAnimation(MyAnimation.getAnimation());
             // list holds rows in the same order as the adapter, so position picks the tapped
             // playlist's id and title.
             getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).replace(R.id.main_frame, new PlayListDetailFragment(channelIndex,list.get(position).getPlaylist_id(),list.get(position).getPlaylist_title(),channelID,channelName,playlist)).commit();

            }
        });

        return view;
    }

    /**
     * Rebuilds list from playlist on every call; a map missing a key gives a null field, and an
     * empty response shows the message with the layout's own text, since no text is set for that
     * case.
     */
    private void setPlayListView(){

        progressBar.setVisibility(View.INVISIBLE);

        if(playlist!=null){
            list = new ArrayList<PlayListItem>();
            for(HashMap<String,String> hashMap : playlist){
                list.add(new PlayListItem(hashMap.get("thumbnail_url"),hashMap.get("playlist_id"),hashMap.get("playlist_title")));
            }


            if(!list.isEmpty()){

                no_playList_message.setVisibility(View.GONE);

                PlayListAdapter adapter = new PlayListAdapter(list,getActivity(),true);
                playListView.setAdapter(adapter);
            }else {
                no_playList_message.setVisibility(View.VISIBLE);

            }

        }else{

            no_playList_message.setVisibility(View.VISIBLE);
        }
    }
}
