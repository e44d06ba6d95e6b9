/*
 * Hosts a three-page ViewPager (home, channel, user) under a bottom bar of three tappable layouts,
 * each holding an icon and a label. The constructor arguments are only stored. onCreateView passes
 * check1, channelIndex and detailItemsList to ViewPagerAdapter, and uses check and check1 to pick
 * the start page. Swipes reach setViewPager through onPageSelected, and bar taps call it directly.
 * setViewPager recolors the bar so the selected tab shows a white icon and label and the other two
 * show black.
 */
package com.dev.alisyed.youtubeapidemo.MianPagerData;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MainFragment extends Fragment {
    /**
     * Icon views are changed through their drawable backgrounds and labels through their text
     * color; menu_text is the label of the user tab.
     */
    TextView menu_text,user_icon,channel_icon,home_icon,channel_text,home_text;
    LinearLayout user_layout,channel_layout,home_layout;
    ViewPager pager;
    /**
     * check set to true opens page 1. A check1 of 1 opens page 0 and a check1 of 2 opens page 1. A
     * channelIndex of -1 or a null list makes the adapter build those pages with their no-argument
     * constructors.
     */
    boolean check = false;
    int check1 = -1,channelIndex = -1;
    ArrayList<PlayListDetailItem> detailItemsList = null;

    /**
     * Leaves check false, check1 and channelIndex at -1 and the list null, so the pager opens on
     * page 0.
     */
    public MainFragment() {

    }
    public MainFragment(int check1,int channelIndex,ArrayList<PlayListDetailItem> detailItemsList){
        this.check1 = check1;
        this.channelIndex = channelIndex;
        this.detailItemsList = detailItemsList;
    }
    public MainFragment(boolean check){
        this.check = check;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment,null);
        pager = view.findViewById(R.id.my_view_pager);
        home_layout = view.findViewById(R.id.home_layout);
        channel_layout = view.findViewById(R.id.channel_layout);
        user_layout = view.findViewById(R.id.user_layout);

        home_icon = view.findViewById(R.id.home_icon);
        channel_icon = view.findViewById(R.id.channel_icon);
        user_icon = view.findViewById(R.id.user_icon);

        home_text = view.findViewById(R.id.home_text);
        channel_text = view.findViewById(R.id.channel_text);
        menu_text = view.findViewById(R.id.menu_text);

        // The page fragments are held by the child fragment manager, so they live inside this
        // fragment rather than the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(),check1,channelIndex,detailItemsList);
        pager.setAdapter(adapter);

        // The start-page checks run in order and a later match wins: with check true and check1 of
        // 1, the pager ends on page 0. When none match, the pager stays on page 0 and setViewPager
        // is not called, so the bar keeps the look set in the layout.
        if (check){
            pager.setCurrentItem(1);
            setViewPager(1);
        }
        if (check1 == 2){
            pager.setCurrentItem(1);
            setViewPager(1);
        }
        if (check1 == 1){
            pager.setCurrentItem(0);
            setViewPager(0);
        }
        // The calls above ran before this listener was attached, which is why they call
        // setViewPager themselves; from here on, swipes keep the bar in step.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setViewPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tap moves the pager and recolors the bar in the same step.
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
                setViewPager(0);
            }
        });
        channel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
                setViewPager(1);
            }
        });
        user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(2);
                setViewPager(2);
            }
        });


        return view;
    }

    /**
     * Positions outside 0..2 match no case and leave the bar unchanged. Colors are resolved
     * through getActivity(), which needs the fragment to be attached.
     */
    private void setViewPager(int position) {
        switch (position){
            case 0:
                home_icon.setBackgroundResource(R.drawable.home_icon_white);
                home_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

                channel_icon.setBackgroundResource(R.drawable.channel_icon_black);
                channel_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

                user_icon.setBackgroundResource(R.drawable.user_icon_black);
                menu_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                break;
            case 1:
                home_icon.setBackgroundResource(R.drawable.home_icon_black);
                home_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

                channel_icon.setBackgroundResource(R.drawable.channel_icon_white);
                channel_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

                user_icon.setBackgroundResource(R.drawable.user_icon_black);
                menu_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                break;
            case 2:
                home_icon.setBackgroundResource(R.drawable.home_icon_black);
                home_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

                channel_icon.setBackgroundResource(R.drawable.channel_icon_black);
                channel_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

                user_icon.setBackgroundResource(R.drawable.user_icon_white);
                menu_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                break;
        }
    }
}
