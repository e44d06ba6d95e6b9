/*
 * Immutable holder for one video's id, title, thumbnail URL, channel name, date string, channel
 * image URL and page token, all set in the constructor. It implements Serializable, so instances
 * can be passed as Serializable extras. PlayListDetailAdapter reads the title, thumbnail, channel
 * name, channel URL and date, and it expects the date as year-month-day, optionally followed by
 * 'T' and a time.
 */
package com.dev.alisyed.youtubeapidemo.PlayListDetailData;

import java.io.Serializable;

public class PlayListDetailItem implements Serializable{

    private String video_id,video_title,video_thumbnail_url,video_channel_name,video_date,channel_url,pageToken;

    public PlayListDetailItem(String video_id, String video_title, String video_thumbnail_url, String video_channel_name, String video_date, String channel_url,String pageToken) {
        this.video_id = video_id;
        this.video_title = video_title;
        this.video_thumbnail_url = video_thumbnail_url;
        this.video_channel_name = video_channel_name;
        this.video_date = video_date;
        this.channel_url = channel_url;
        this.pageToken = pageToken;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_thumbnail_url() {
        return video_thumbnail_url;
    }

    public String getVideo_channel_name() {
        return video_channel_name;
    }

    public String getVideo_date() {
        return video_date;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public String getPageToken() {
        return pageToken;
    }
}
