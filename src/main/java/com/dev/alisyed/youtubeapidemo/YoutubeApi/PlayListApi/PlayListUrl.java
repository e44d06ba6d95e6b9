package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi;

public class PlayListUrl {
	public static String getUrl(String key, String channelId) {
		String url1 = "https://www.googleapis.com/youtube/v3/playlists?part=snippet&order=date&maxResults=50&fields=items(id,snippet(title,thumbnails(medium)))"
				+ "&channelId="
				+ channelId;
		String url2 = url1 + "&key=";
		String url3 = url2 + key;
		return url3;
	}
	
	public static String getChannelUrl(String key, String channelId) {
		String url1 = "https://www.googleapis.com/youtube/v3/channels?part=snippet&fields=items(snippet(title,thumbnails(medium)))"
				+ "&id="
				+ channelId;
		String url2 = url1 + "&key=";
		String url3 = url2 + key;
		return url3;
	}
}
