/*
 * Builds YouTube Data API v3 request URLs: one for up to 50 playlists of a channel (id, title,
 * medium thumbnail) and one for a channel's title and thumbnail, with channel id and key appended
 * as given.
 */
package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi;

public class PlayListUrl {
	public static String getUrl(String key, String channelId) {
		return "https://www.googleapis.com/youtube/v3/playlists?part=snippet&order=date&maxResults=50&fields=items(id,snippet(title,thumbnails(medium)))"
				+ "&channelId="
				+ channelId + "&key=" + key;
	}
	
	public static String getChannelUrl(String key, String channelId) {
		return "https://www.googleapis.com/youtube/v3/channels?part=snippet&fields=items(snippet(title,thumbnails(medium)))"
				+ "&id="
				+ channelId + "&key=" + key;
	}
}
