/*
 * Supplies the two pages of a channel's detail pager: page 0 lists all videos and page 1 lists
 * playlists. It passes on the channel id, name and index, plus any video list or playlist already
 * loaded, so those pages can skip their first fetch. The page titles come from getPageTitle, and
 * getCount fixes the pager at two pages.
 */
package com.dev.alisyed.youtubeapidemo.ChannelDetailData;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.alisyed.youtubeapidemo.ChannelsData.PlayListFragment;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelDetailPagerAdapter extends FragmentPagerAdapter {

    String channelId,channelName;
    ArrayList<HashMap<String,String>> playlist;
    ArrayList<PlayListDetailItem>detailItemsList;
    int channelIndex;

    public ChannelDetailPagerAdapter(FragmentManager fm, String channelId, String channelName, ArrayList<HashMap<String, String>> playlist, ArrayList<PlayListDetailItem> detailItemsList, int channelIndex) {
        super(fm);
        this.channelId = channelId;
        this.channelName = channelName;
        this.playlist = playlist;
        this.detailItemsList = detailItemsList;
        this.channelIndex = channelIndex;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position. Because
     * getCount is 2, the null default is never asked for by the pager.
     */
    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                return new AllVideosFragment(channelId,channelName,detailItemsList,channelIndex);

            case 1:
                // Without a preloaded playlist, the constructor that takes only the channel is
                // used.
                if(playlist == null){
                    return new PlayListFragment(channelId,channelName,channelIndex);
                }else{
                    return new PlayListFragment(playlist,channelId,channelName,channelIndex);
                }

            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position){
            case 0:
                return "All Videos";

            case 1:
                return "Playlist";

             default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }



}
