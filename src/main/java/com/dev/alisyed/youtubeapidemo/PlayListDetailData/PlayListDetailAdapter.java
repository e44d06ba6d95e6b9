/*
 * Turns a list of PlayListDetailItem into rows that show a thumbnail, a title, a channel name and
 * a reformatted date. The int check selects the layout: 0 always uses the landscape layout with
 * the "_0" views and a shortened title, and any other value picks the portrait or landscape layout
 * from the current orientation. With check 1 the portrait channel image area is hidden, and other
 * non-zero values fill it from the item's channel URL.
 */
package com.dev.alisyed.youtubeapidemo.PlayListDetailData;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dev.alisyed.youtubeapidemo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PlayListDetailAdapter extends BaseAdapter {

    ArrayList<PlayListDetailItem> playListDetailItemsList;
    Context context;
    int check;

    public PlayListDetailAdapter(ArrayList<PlayListDetailItem> playListDetailItemsList, Context context,int check) {
        this.playListDetailItemsList = playListDetailItemsList;
        this.context = context;
        this.check = check;
    }

    @Override
    public int getCount() {
        return playListDetailItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row and ignores convertView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        CircleImageView channel_image_view = null;
        LinearLayout channel_layout = null;
        View view = null;


        // Orientation is read once and reused below, so the layout chosen here agrees with the
        // later portrait checks. channel_layout and channel_image_view are set only on the
        // portrait path, which is also the only path that uses them.
        Configuration configuration = context.getResources().getConfiguration();

        if(check == 0)
        view = inflater.inflate(R.layout.playlist_detail_item_land,null);
        else if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            view = inflater.inflate(R.layout.playlist_detail_item, null);
            channel_layout = view.findViewById(R.id.channel_image_view_layout);
            channel_image_view = view.findViewById(R.id.channel_image_view);
        }
        else
        {
            view = inflater.inflate(R.layout.playlist_detail_item_land,null);
            LinearLayout main_layout = view.findViewById(R.id.playList_layout_0);
            // Check 0 hides playList_layout in this same landscape layout, while this path hides
            // playList_layout_0 instead.
            main_layout.setVisibility(View.GONE);
        }

        PlayListDetailItem playListDetailItem = playListDetailItemsList.get(position);

        LinearLayout main_layout;
        ImageView thumbnail;
        TextView video_title,video_channel_name,video_date;

        if(check == 0) {
            main_layout = view.findViewById(R.id.playList_layout);
            main_layout.setVisibility(View.GONE);
            thumbnail = view.findViewById(R.id.video_thumbnail_0);
            video_title = view.findViewById(R.id.video_title_0);
            video_channel_name = view.findViewById(R.id.video_channel_name_0);
            video_date = view.findViewById(R.id.video_date_0);
        }
        else
        {
            thumbnail = view.findViewById(R.id.video_thumbnail);
            video_title = view.findViewById(R.id.video_title);
            video_channel_name = view.findViewById(R.id.video_channel_name);
            video_date = view.findViewById(R.id.video_date);
        }

        Glide.with(context).load(playListDetailItem.getVideo_thumbnail_url()).into(thumbnail);
        video_channel_name.setText(playListDetailItem.getVideo_channel_name());


        // Keeps at most the first 35 characters of the title, and marks a cut title with "...".
        if(check == 0){

            String title_string = "";
            // The loop stops at index 35, so at most 35 characters are copied.
            for(int i = 0; i < playListDetailItem.getVideo_title().length(); i++){
                if(i == 35){
                    break;
                }
                title_string += playListDetailItem.getVideo_title().charAt(i);
            }

            // Example: a 40-character title becomes its first 35 characters plus "...", and a
            // title of exactly 35 characters has equal lengths, so it gets no ellipsis.
            video_title.setText(title_string.length() < playListDetailItem.getVideo_title().length() ? title_string + "..." : title_string);
            
        }
        else if(check == 1) {
            video_title.setText(playListDetailItem.getVideo_title());

            if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            channel_layout.setVisibility(View.GONE);
        }
        else
        {
            video_title.setText(playListDetailItem.getVideo_title());
            if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            Glide.with(context).load(playListDetailItem.getChannel_url()).into(channel_image_view);
        }

        String video_date_string = "";
        // A null date leaves the date view with whatever text the layout gives it.
        if(playListDetailItem.getVideo_date() != null) {
            // Copies characters up to the first 'T', so YYYY-MM-DDThh:mm:ss keeps only YYYY-MM-DD,
            // and a value without a 'T' is kept whole.
            for (int i = 0; i < playListDetailItem.getVideo_date().length(); i++){
                if(playListDetailItem.getVideo_date().charAt(i) == 'T'){
                    break;
                }
                video_date_string += playListDetailItem.getVideo_date().charAt(i);
            }

            String date[] = separateDate(video_date_string);

            // Reorders the parts to month, day, year with no space after the comma, so YYYY-03-DD
            // becomes "Mar DD,YYYY".
            video_date_string = date[1] + " " + date[2] + "," +date[0];
            video_date.setText(video_date_string);
        }

        return view;
    }

    /**
     * Splits a year-month-day string on '-' and replaces the month part with its three-letter
     * name, returning the parts in year, month, day order.
     */
    private String[] separateDate(String date){

        String month[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

        String date_parts[] = date.split("-");

        for(int i=0;i < month.length;i++){
            // Month "03" parses to 3 and matches at i = 2, which gives "Mar". A value outside 1 to
            // 12 stays as digits, and a non-numeric or missing month part throws.
            if(Integer.parseInt(date_parts[1]) == i+1){
                date_parts[1] = month[i];
                break;
            }
        }

        return date_parts;
    }
}
