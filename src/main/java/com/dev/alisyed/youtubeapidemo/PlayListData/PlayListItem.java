/*
 * Immutable holder for one playlist's thumbnail URL, id and title, all set once in the
 * constructor. PlayListAdapter reads the thumbnail URL and the title to fill a row.
 */
package com.dev.alisyed.youtubeapidemo.PlayListData;

public class PlayListItem {

    private String thumbnail_url;
    private String playlist_id;
    private String playlist_title;

    public PlayListItem(String thumbnail_url, String playlist_id, String playlist_title) {
        this.thumbnail_url = thumbnail_url;
        this.playlist_id = playlist_id;
        this.playlist_title = playlist_title;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_title() {
        return playlist_title;
    }
}
