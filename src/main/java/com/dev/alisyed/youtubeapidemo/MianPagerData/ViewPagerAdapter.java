/*
 * Supplies the three pages of MainFragment's pager and passes the stored arguments on to them.
 * FragmentPagerAdapter calls getItem only when its manager holds no fragment for a position yet,
 * so the arguments take effect when a page is first built.
 */
package com.dev.alisyed.youtubeapidemo.MianPagerData;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    int check1;
    int channelIndex;
    ArrayList<PlayListDetailItem> detailItemsList;
    public ViewPagerAdapter(FragmentManager fm,int check1,int channelIndex,ArrayList<PlayListDetailItem> detailItemsList) {
        super(fm);
        this.check1 = check1;
        this.channelIndex = channelIndex;
        this.detailItemsList = detailItemsList;
    }

    @Override
    public Fragment getItem(int position) {
        // Page 0 gets the list and check1 when a list was given. Page 1 gets channelIndex unless
        // it is -1. Page 2 takes no arguments.
        switch (position){
            case 0:
                if (detailItemsList == null)
                    return new HomeFragment();
                else
                    return new HomeFragment(detailItemsList,check1);
            case 1:
                if (channelIndex != -1)
                    return new ChannelFragment(channelIndex,detailItemsList);
                else
                    return new ChannelFragment();
            case 2:return new UsersFragment();
        }
        // Reached only for positions outside 0..2, which a count of 3 keeps the pager from
        // requesting.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
