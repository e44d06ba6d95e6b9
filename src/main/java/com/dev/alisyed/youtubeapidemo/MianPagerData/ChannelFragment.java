/*
 * Shows a list of channels with their subscriber counts. When the stored channel check reads
 * "true", it first fetches each channel's title and thumbnail through a chain of requests and
 * saves them through ChannelFile. It then sets that check to "false". A swipe-to-refresh runs a
 * second chain that collects the subscriber counts one channel at a time and saves them joined by
 * "~". Each chain is driven from its own onPostExecute, which bumps index or channelPosition and
 * starts the next request until six have returned. Both paths end in setChannelList, which fills
 * the list from MyChannel.getChannels(); tapping a row, or passing a click position to the
 * constructor, replaces the main frame with a Channel_detail_Fragment.
 */
package com.dev.alisyed.youtubeapidemo.MianPagerData;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.alisyed.youtubeapidemo.ChannelDetailData.Channel_detail_Fragment;
import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;
import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelItem;
import com.dev.alisyed.youtubeapidemo.ChannelsData.MyChannel;
import com.dev.alisyed.youtubeapidemo.MyAnimation;
import com.dev.alisyed.youtubeapidemo.PlayListData.PlayListAdapter;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.R;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApi;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListDataHandler;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi.PlayListUrl;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi.PlayListDetailAsyncTask;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi.PlayListDetailUrl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The two-argument constructor stores its values in fields, not in arguments, so a fragment the
 * system re-creates goes through the no-argument constructor and starts with channelIndex -1 and
 * detailItemsList null.
 */
@SuppressLint("ValidFragment")
public class ChannelFragment extends Fragment {

    ListView channels_list_view;
    SwipeRefreshLayout channelRefreshLayout;
    /**
     * Assigned only in setChannelList; the row click handlers index into it with the same
     * positions the adapter was built from.
     */
    ArrayList<ChannelItem> channelItemsList;
    TextView no_channelList_message;
    ProgressBar channel_progress_bar;
    ArrayList<String> subscribers;
    /**
     * Both tasks are kept in fields so onDestroy can cancel whichever chain is still running.
     */
    PlayListDetailAsyncTask asyncTask_subscribers;
    PlayListDetailAsyncTask asyncTask_channels;
    /**
     * Never read here except to pass it on to Channel_detail_Fragment when channelIndex is set.
     */
    ArrayList<PlayListDetailItem> detailItemsList;

    int channelIndex = -1; // index of channel if user clicked entire channel itemrow
    int channelPosition = 0; // Used for updating subscribtion one by one

    /**
     * Parse result of the latest subscriber request; addToList reads only its first map.
     */
    ArrayList<HashMap<String, String>> subscribersList = null;

    AlertDialog dialog; // hint dialog about updating subscribers
    AdView adView;
    private String adAppId = "ca-app-pub-0000000000000000~0000000000";

    /**
     * Grows by one "count~" per channel that answered, for example "120~45~" after two answers,
     * and is saved whole once the chain ends.
     */
    String data = "";
    /**
     * Counts saved before the current refresh; setChannelList writes them back if the refresh
     * comes back short.
     */
    ArrayList<String> tempList;
    /**
     * Grows by one "title~thumbnail$" pair per channel that answered, and is saved whole after the
     * sixth request.
     */
    String channel_data = "";
    /**
     * Position in MyChannel.getChannelIds() of the next channel getChannelsFromApi requests.
     */
    int index = 0;

    public ChannelFragment() {

    }
    public ChannelFragment(int clickPosition, ArrayList<PlayListDetailItem> list) {
        channelIndex = clickPosition;
        detailItemsList = list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the root come from the fragment container
        // rather than this inflate call.
        View view = inflater.inflate(R.layout.channel_fragment,null);

        channels_list_view = view.findViewById(R.id.channels_list_view);
        channelRefreshLayout = view.findViewById(R.id.channel_refresh_layout);
        channel_progress_bar = view.findViewById(R.id.channels_progress_bar);
        no_channelList_message = view.findViewById(R.id.no_channelList_message);
        adView = view.findViewById(R.id.adView_channel);

        no_channelList_message.setVisibility(View.INVISIBLE);
        channel_progress_bar.setVisibility(View.VISIBLE);

        // Holds previous list of channels subscribers
        tempList = ChannelFile.getChannelSubscribers(getActivity());

        // loading ad and setting listview desired margin
        loadAd();

        // Now getting list From API
        if(ChannelFile.getChannelCheck(MyApplication.getContext()).equals("true")){
            // Without network the stored list is shown unchanged, and the message becomes visible
            // only if no stored channels exist.
            if(MyApi.checkNetwork(MyApplication.getContext())){
                index = 0;
                getChannelsFromApi();
            }else{
                no_channelList_message.setText("No internet connection");setChannelList();
            }
        }else{
            setChannelList();
        }

        // Update the subscribers of the channels
        channelRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(MyApi.checkNetwork(getActivity())){
                    // Restarts the refresh at the first channel with no counts collected and the
                    // counts shown now kept; setChannelList treats channelPosition 6 as the end.
                    channelPosition =0;
                    data = "";
                    tempList = ChannelFile.getChannelSubscribers(getActivity());
                    updateChannelSubscribers();
                }else{
                    channelRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If user has clicked entire channel's itemrow
        if(channelIndex!=-1){
            // Opens the detail for the channel at channelIndex right away, passing detailItemsList
            // and false, while a plain row tap below uses the shorter detail constructor.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame,
                    new Channel_detail_Fragment(channelItemsList.get(channelIndex).getChannelId(),
                            channelItemsList.get(channelIndex).getChannelName(),null,detailItemsList,false,channelIndex)).commit();
        }

        channels_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.startAnimation(MyAnimation.getAnimation());

                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left)
                        .replace(R.id.main_frame,
                        new Channel_detail_Fragment(channelItemsList.get(position).getChannelId(), channelItemsList.get(position).getChannelName(),position)).commit();

            }
        });

        view.findViewById(R.id.subscriber_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("Hint!", "Swipe down to update subscribers");
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Requests still running stop here, as their callbacks need this fragment's activity. The
        // saved counts stay as they were, and the channel fetch runs again while its check is
        // "true".
        if(asyncTask_subscribers!=null) asyncTask_subscribers.cancel(true);
        if(asyncTask_channels!=null) asyncTask_channels.cancel(true);
        super.onDestroy();
    }

    private void updateChannelSubscribers() {

        // channelPosition chooses which channel's count to request, so only one request is in
        // flight and the counts arrive in list order.
        String url = PlayListDetailUrl.getChannelSubscriberUrl(MyApi.getKey(getActivity()),MyChannel.getChannels().get(channelPosition).getChannelId());

        asyncTask_subscribers = new PlayListDetailAsyncTask(getActivity()) {
            @Override
            protected void onPostExecute(String s) {

                super.onPostExecute(s);

                PlayListDataHandler handler = new PlayListDataHandler();
                // Selector 4 asks PlayListDataHandler for the subscriber-count parse.
                subscribersList = handler.parseData(s,4);

                // A failed parse leaves subscribersList null, so that channel adds no entry and
                // the saved string ends with fewer than six counts.
                addToList();

                channelPosition++;

                // The next request starts only after this one returns, so cancelling the current
                // task stops the whole chain.
                if(channelPosition<6){
                    updateChannelSubscribers();
                }else{
                    // Saves whatever counts arrived; setChannelList then reads them back and
                    // decides whether the refresh succeeded.
                    ChannelFile.setChannelSubscribers(getActivity(),data);
                    setChannelList();
                }

            } //onPostExecute
        }; //asynctask

        asyncTask_subscribers.execute(url);

    }// end of method

    private void addToList() {
        if(subscribersList!=null){
            // Example: a parsed count of 1500 appends "1500~" to data.
            data += subscribersList.get(0).get("subscriberCount")+"~";
        }
    }

    private void getChannelsFromApi() {

        // index picks the channel id, and the chain moves it from 0 to 5.
        String url = PlayListUrl.getChannelUrl(MyApi.getKey(MyApplication.getContext()),MyChannel.getChannelIds().get(index));

        asyncTask_channels = new PlayListDetailAsyncTask(getActivity()){
            @Override
            protected void onPostExecute(String s) {

                PlayListDataHandler handler = new PlayListDataHandler();
                // Selector 5 asks PlayListDataHandler for channel title and thumbnail.
                ArrayList<HashMap<String,String>> list = handler.parseData(s,5);
                addToChannelList(list);

                index++;

                // After the sixth reply the list is saved and the check is set to "false", so
                // later creations show the stored list without fetching; a failed channel leaves
                // no pair in channel_data.
                if(index<6){
                    getChannelsFromApi();
                }else{
                    ChannelFile.setChannelsList(MyApplication.getContext(), channel_data);
                    ChannelFile.setChannelCheck(MyApplication.getContext(),"false");
                    setChannelList();
                }

                // Unlike the subscriber task, the superclass step runs after the chain has moved
                // on.
                super.onPostExecute(s);
            }
        };

        asyncTask_channels.execute(url);
    }

    private void addToChannelList(ArrayList<HashMap<String, String>> list) {
        if(list!=null){
            // Example: title T and thumbnail U append "T~U$" to channel_data.
            channel_data += list.get(0).get("channel_title")+"~"+list.get(0).get("channel_thumbnail")+"$";
        }
    }

    private void setChannelList() {

        channel_progress_bar.setVisibility(View.INVISIBLE);

        // List of channel Subscribers
        subscribers = ChannelFile.getChannelSubscribers(getActivity());
        // channelPosition reaches 6 only at the end of a refresh chain, so on a first load no
        // toast appears.
        if(subscribers!=null) {
            // Six saved counts mean every one of the six requests returned a count.
            if (channelPosition == 6 && subscribers.size() == 6) {
                Toast.makeText(getActivity(), "Subscribers updated", Toast.LENGTH_SHORT).show();
            } else if (channelPosition == 6 && subscribers.size() != 6) {
                // Fewer than six counts came back, so the counts read when the refresh started
                // are saved again in the same "~" format; with none saved, data stays empty.
                data="";
                if(tempList != null)
                    for(String s : tempList)
                        data+=s+"~";
                ChannelFile.setChannelSubscribers(getActivity(), data);
                Toast.makeText(getActivity(), "Subscribers not updated, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        // Stops the refresh spinner on every path, including a first load where no refresh was
        // running.
        channelRefreshLayout.setRefreshing(false);

        // List of Channels
        channelItemsList = MyChannel.getChannels();
        // A null channel list shows the message, which reads "No internet connection" when set by
        // the offline branch.
        if(channelItemsList !=null){
            no_channelList_message.setVisibility(View.GONE);
            // The false flag is passed to the shared adapter for this channel-list use.
            PlayListAdapter adapter = new PlayListAdapter(channelItemsList,getActivity(),false);
            channels_list_view.setAdapter(adapter);
        }else{
            no_channelList_message.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reuses the progress dialog layout with its progress section hidden, leaving just a title,
     * message and button.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.my_progress_dialog, null);
        builder.setView(view);

        LinearLayout layout = view.findViewById(R.id.progress_dialog);
        layout.setVisibility(View.GONE);

        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_message = view.findViewById(R.id.message_of_dialog);

        dialog_title.setText(title);
        dialog_message.setText(message);

        dialog = builder.create();
        // show() builds and shows a dialog from the builder, so the field ends up holding the one
        // on screen, which the button dismisses.
        dialog = builder.show();

        // Making dialog's window background transparent
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        // Clears the window background so only the custom layout's own drawing shows.
        decorView.setBackgroundResource(android.R.color.transparent);

        View button = view.findViewById(R.id.dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void loadAd() {
        // The ad loads only with network; without it the list keeps the layout it was inflated
        // with.
        if(MyApi.checkNetwork(getActivity())){
            MobileAds.initialize(MyApplication.getContext(),adAppId);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            setListViewMargin();
        }
    }

    private void setListViewMargin() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Placing the refresh layout above the ad view keeps the banner from covering the last
        // rows, and these params replace the ones from the layout file.
        params.addRule(RelativeLayout.ABOVE,adView.getId());
        channelRefreshLayout.setLayoutParams(params);

    }


}
