/*
 * Builds YouTube Data API v3 request URLs for playlist items, a channel's newest videos, keyword
 * search, video view counts and channel statistics. The fields filters name the same paths that
 * PlayListDataHandler reads for param codes 1 to 4.
 */
package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi;

public class PlayListDetailUrl {

	public static String getUrl(String key, String playListId,
			String maxResults, String nextPageToken) {
		String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&order=date"
				+ "&maxResults=" + maxResults;
		// nextPageToken must not be null; an empty string requests the first page, and any other
		// value adds pageToken for the following page.
		if (!nextPageToken.equals("")) {
			url = url + "&pageToken=";
			url = url + nextPageToken;
		}

		return url
				+ "&fields=nextPageToken,items(snippet(title,publishedAt,channelTitle,resourceId(videoId),thumbnails(medium)))"
				+ "&playlistId=" + playListId + "&key=" + key;
	}

	public static String getRandomUrl(String key, String channelId,
			String maxResults, String nextPageToken) {
		// Results are sorted by date, and the fields filter includes nextPageToken, so the parsed
		// items carry the token for the next call.
		String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&order=date"
				+ "&channelId=" + channelId + "&maxResults=" + maxResults;
		if (!nextPageToken.equals("")) {
			url = url + "&pageToken=";
			url = url + nextPageToken;
		}

		return url
				+ "&fields=nextPageToken,items(id(videoId),snippet(title,publishedAt,channelTitle,thumbnails(medium)))"
				+ "&key=" + key;
	}

	/**
	 * searchString is inserted as given. The fields filter has no nextPageToken, so the parsed
	 * maps get an empty next_page_token.
	 */
	public static String getSearchUrl(String searchString,
			String channelId, String key) {
		return "https://www.googleapis.com/youtube/v3/search?part=snippet"
				+ "&q=" + searchString
				+ "&type=video&maxResults=20&fields=items(id(videoId),snippet(title,publishedAt,channelTitle,thumbnails(medium)))&channelId="
				+ channelId + "&key=" + key;
	}

	public static String getVideoViewUrl(String key, String videoId) {
		return "https://www.googleapis.com/youtube/v3/videos?part=statistics&fields=items(statistics(viewCount))"
				+ "&id="
				+ videoId + "&key=" + key;
	}

	/**
	 * No fields filter is set, so the full statistics object is returned; PlayListDataHandler only
	 * reads its subscriberCount.
	 */
	public static String getChannelSubscriberUrl(String key, String channelId) {
		return "https://www.googleapis.com/youtube/v3/channels?part=statistics"
				+ "&id="
				+ channelId + "&key=" + key;
	}
}
