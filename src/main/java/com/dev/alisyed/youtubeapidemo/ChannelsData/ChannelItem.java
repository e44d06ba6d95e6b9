/*
 * Holds one channel's id, name, thumbnail and subscriber count as strings set once in the
 * constructor and only read afterwards; the count stays text, and ChannelFile puts "0" there when
 * no matching count exists.
 */
package com.dev.alisyed.youtubeapidemo.ChannelsData;

public class ChannelItem {

    private String channelId;
    private String channelName;
    private String channelThumbnail;
    private String channelSubscribers;




    public ChannelItem(String channelId, String channelName, String channelThumbnail, String channelSubscribers) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelThumbnail = channelThumbnail;
        this.channelSubscribers = channelSubscribers;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelThumbnail() {
        return channelThumbnail;
    }

    public String getChannelSubscribers() {
        return channelSubscribers;
    }
}
