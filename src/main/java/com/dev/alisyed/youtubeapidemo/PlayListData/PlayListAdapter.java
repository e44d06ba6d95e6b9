/*
 * Feeds a list view with rows from one of two lists, chosen once by the check flag: playlists when
 * it is true, channels when it is false. The constructor casts the incoming list to the matching
 * type and stores only that list, so getCount and getView read the same flag to reach the list
 * that is set. Each row shows a circular thumbnail and a title, and channel rows also show a
 * subscriber line.
 */
package com.dev.alisyed.youtubeapidemo.PlayListData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelItem;
import com.dev.alisyed.youtubeapidemo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {

    ArrayList<PlayListItem> platListItemList;
    ArrayList<ChannelItem> channelItemlist;
    Context context;
    LayoutInflater inflater;
    boolean check;

    /**
     * The casts are unchecked, so a list with the wrong element type only fails when getView reads
     * an item.
     */
    public PlayListAdapter(ArrayList<?> platListItemList, Context context, boolean check) {
        if(check)
        this.platListItemList = (ArrayList<PlayListItem>)platListItemList;
        else
            this.channelItemlist = (ArrayList<ChannelItem>) platListItemList;

        this.context = context;
        this.check = check;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if(check)
        return platListItemList.size();
        else
            return channelItemlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the stored item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.playlist_item,null);

        CircleImageView thumbnail = view.findViewById(R.id.playList_thumbnail);
        TextView playlist_title = view.findViewById(R.id.playList_title);
        TextView subscribers = view.findViewById(R.id.channel_subscribers);

        if(check) {

            subscribers.setVisibility(View.GONE);
            PlayListItem playListItem = platListItemList.get(position);

            playlist_title.setText(playListItem.getPlaylist_title());

            // A null or empty thumbnail URL falls back to the bundled play icon, and the channel
            // branch below has no such fallback.
            if (playListItem.getThumbnail_url() != null && !playListItem.getThumbnail_url().equals("")) {
                Glide.with(context).load(playListItem.getThumbnail_url()).into(thumbnail);
            } else {
                Glide.with(context).load(R.drawable.video_play_icon).into(thumbnail);
            }
        }
        else
        {
            ChannelItem channelItem = channelItemlist.get(position);
            playlist_title.setText(channelItem.getChannelName());
            subscribers.setText("Subscribers : " + channelItem.getChannelSubscribers());
            Glide.with(context).load(channelItem.getChannelThumbnail()).into(thumbnail);
        }

        return view;
    }
}
