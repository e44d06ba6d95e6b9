/*
 * Shows one channel's name above a tab strip and a two-page pager. The pages come from
 * ChannelDetailPagerAdapter, built from the channel, its index and any playlist or video list
 * already loaded. A true check flag starts the pager on the playlist page. The back arrow swaps
 * this fragment in the activity's main frame for a MainFragment, sliding in from the left.
 */
package com.dev.alisyed.youtubeapidemo.ChannelDetailData;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.MianPagerData.MainFragment;
import com.dev.alisyed.youtubeapidemo.MyAnimation;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Channel_detail_Fragment extends Fragment {


    ViewPager viewpager;
    String channelId,channelName;
    TextView channel_name;
    TabLayout layout;
    ArrayList<HashMap<String,String>> playlist;
    ArrayList<PlayListDetailItem>detailItemsList;
    /**
     * check picks the playlist page at start. channelIndex stays -1 if the empty constructor runs
     * without saved state.
     */
    boolean check = false;
    int channelIndex = -1;

    public Channel_detail_Fragment(){}

    public Channel_detail_Fragment(String channelId, String channelName, int channelIndex) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelIndex = channelIndex;
    }

    /**
     * Used when the playlist and video list are already loaded: they go to the pages so they need
     * not be fetched again, and check picks the starting page.
     */
    public Channel_detail_Fragment(String channelId, String channelName, ArrayList<HashMap<String, String>> playlist, ArrayList<PlayListDetailItem> detailItemsList, boolean check, int channelIndex) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.playlist = playlist;
        this.detailItemsList = detailItemsList;
        this.check = check;
        this.channelIndex = channelIndex;
    }

    /**
     * The system re-creates this fragment through the empty constructor, so the channel comes back
     * from the saved state; the pages come back on their own.
     */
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



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.channel_details_fragment,null);
        viewpager = view.findViewById(R.id.channel_details_viewpager);
        channel_name = view.findViewById(R.id.channel_details_channel_name);
        layout = view.findViewById(R.id.tabLayout);

        // setupWithViewPager below removes these tabs and rebuilds them from the adapter's page
        // titles, so the labels on screen come from ChannelDetailPagerAdapter.
        layout.addTab(layout.newTab().setText("All Videos"));
        layout.addTab(layout.newTab().setText("PlayList"));


        channel_name.setText(channelName);

        // The child fragment manager ties the pages to this fragment's lifecycle and saved state
        // rather than to the activity's.
        ChannelDetailPagerAdapter adapter = new ChannelDetailPagerAdapter(getChildFragmentManager(), channelId, channelName,playlist,detailItemsList,channelIndex);
        viewpager.setAdapter(adapter);
        // The page is selected before the tabs are linked, so the tab strip starts on the same
        // page.
        if(check){
            viewpager.setCurrentItem(1);
        }
        layout.setupWithViewPager(viewpager);

        view.findViewById(R.id.channel_details_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyAnimation.getAnimation());
                // replace removes this fragment from main_frame, and because the transaction is
                // not added to the back stack, Back does not return here.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right)
                        .replace(R.id.main_frame,new MainFragment(true))
                        .commit();
            }
        });




        return view;
    }


}
