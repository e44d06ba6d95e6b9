package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi;

public class PlayListDetailUrl {

	public static String getUrl(String key, String playListId,
			String maxResults, String nextPageToken) {
		String url1 = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&order=date"
				+ "&maxResults=" + maxResults;
		if (!nextPageToken.equals("")) {
			url1 = url1 + "&pageToken=";
			url1 = url1 + nextPageToken;
		}

		String url2 = url1
				+ "&fields=nextPageToken,items(snippet(title,publishedAt,channelTitle,resourceId(videoId),thumbnails(medium)))";
		String url3 = url2 + "&playlistId=";
		String url4 = url3 + playListId;
		String url5 = url4 + "&key=";
		String url6 = url5 + key;
		return url6;
	}

	public static String getRandomUrl(String key, String channelId,
			String maxResults, String nextPageToken) {
		String url1 = "https://www.googleapis.com/youtube/v3/search?part=snippet&order=date"
				+ "&channelId=" + channelId;
		String url2 = url1 + "&maxResults=";
		String url3 = url2 + maxResults;
		if (!nextPageToken.equals("")) {
			url3 = url3 + "&pageToken=";
			url3 = url3 + nextPageToken;
		}

		String url4 = url3
				+ "&fields=nextPageToken,items(id(videoId),snippet(title,publishedAt,channelTitle,thumbnails(medium)))";
		String url5 = url4 + "&key=";
		String url6 = url5 + key;
		return url6;
	}

	public static String getSearchUrl(String searchString,
			String channelId, String key) {
		String url1 = "https://www.googleapis.com/youtube/v3/search?part=snippet"
				+ "&q=" + searchString;
		String url2 = url1
				+ "&type=video&maxResults=20&fields=items(id(videoId),snippet(title,publishedAt,channelTitle,thumbnails(medium)))&channelId=";
		String url3 = url2 + channelId;
		String url4 = url3 + "&key=";
		String url5 = url4 + key;
		return url5;
	}

	public static String getVideoViewUrl(String key, String videoId) {
		String url1 = "https://www.googleapis.com/youtube/v3/videos?part=statistics&fields=items(statistics(viewCount))"
				+ "&id="
				+ videoId;
		String url2 = url1 + "&key=";
		String url3 = url2 + key;
		return url3;
	}

	public static String getChannelSubscriberUrl(String key, String channelId) {
		String url1 = "https://www.googleapis.com/youtube/v3/channels?part=statistics"
				+ "&id="
				+ channelId;
		String url2 = url1 + "&key=";
		String url3 = url2 + key;
		return url3;
	}
}
