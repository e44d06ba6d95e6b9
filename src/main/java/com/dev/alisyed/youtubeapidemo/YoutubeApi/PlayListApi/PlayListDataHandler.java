/*
 * Turns a YouTube Data API JSON response into a list of string maps, one per usable entry of its
 * "items" array. parseData parses the text and hands both the root object and the array to
 * getPlayList. getPlayList uses the param code to choose one per-entry extractor, and each
 * extractor reads fixed paths under "snippet", "id" or "statistics" and stores them under fixed
 * keys. The playlist, video and channel-detail modes drop entries they can't read. The view-count
 * and subscriber-count modes return a map for every object entry, holding an empty string when the
 * value is missing. No state is kept between calls.
 */
package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListDataHandler {
	/*
	 * param selects what is read from each entry of "items":
	 * 0: playlists
	 * 1: playlist items
	 * 2: search results
	 * 3: video view count
	 * 4: channel subscriber count
	 * 5: channel details
	 */
	public ArrayList<HashMap<String, String>> parseData(String jsonData,
			int param) {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		// Null input returns null. Text that fails to parse or has no "items" returns an empty
		// list instead, because the caught exception leaves jsonArray null.
		if (jsonData != null) {
			try {
				jsonObject = new JSONObject(jsonData);
				jsonArray = jsonObject.getJSONArray("items");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return getPlayList(jsonObject, jsonArray, param);
		}
		return null;
	}

	private ArrayList<HashMap<String, String>> getPlayList(
			JSONObject jsonObject, JSONArray jsonArray, int param) {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		// response could not be parsed or has no "items"
		if (jsonArray == null) {
			return list;
		}
		// Each entry is read inside its own try, so a JSONException on one entry is printed and
		// the loop moves on to the next.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// A param outside 0 to 5 matches no case, so every entry is ignored and the list
				// comes back empty.
				switch (param) {
				case 0:
					JSONObject playlist = (JSONObject) jsonArray.get(i);
					if (playlist != null) {
						HashMap<String, String> playlistItem = getPlayListItem(playlist);
						if (playlistItem != null) {
							list.add(playlistItem);
						}
					}
					break;
				case 1:
					JSONObject playlistItem = (JSONObject) jsonArray.get(i);
					if (playlistItem != null) {
						HashMap<String, String> playlistItemDetail = getPlayListDetailItem(
								jsonObject, playlistItem);
						if (playlistItemDetail != null) {
							list.add(playlistItemDetail);
						}
					}
					break;
				case 2:
					JSONObject searchResult = (JSONObject) jsonArray.get(i);
					if (searchResult != null) {
						HashMap<String, String> playlistItemDetail = getVideoList(
								jsonObject, searchResult);
						if (playlistItemDetail != null) {
							list.add(playlistItemDetail);
						}
					}
					break;
				case 3:
					JSONObject video = (JSONObject) jsonArray.get(i);
					if (video != null) {
						HashMap<String, String> playlistItemDetail = getVideoCount(video);
						if (playlistItemDetail != null) {
							list.add(playlistItemDetail);
						}
					}
					break;
				case 4:
					JSONObject channel = (JSONObject) jsonArray.get(i);
					if (channel != null) {
						HashMap<String, String> playlistItemDetail = getSubsrribersCount(channel);
						if (playlistItemDetail != null) {
							list.add(playlistItemDetail);
						}
					}
					break;
				case 5:
					JSONObject channelDetail = (JSONObject) jsonArray.get(i);
					if (channelDetail != null) {
						HashMap<String, String> channelDetailItem = getChannelDetail(channelDetail);
						if (channelDetailItem != null) {
							list.add(channelDetailItem);
						}
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private HashMap<String, String> getPlayListItem(JSONObject playlist) {
		HashMap<String, String> item = null;
		String id = null;
		String title = null;
		String thumnailUrl = null;
		try {
			// A missing "id", or any missing key on the snippet/thumbnails/medium path, throws a
			// JSONException that is swallowed with item still null. The caller then skips this
			// playlist, because the map is only built once all three values have been read.
			if (playlist.getString("id") != null) {
				id = playlist.getString("id");
				title = playlist.getJSONObject("snippet").getString("title");
				thumnailUrl = playlist.getJSONObject("snippet")
						.getJSONObject("thumbnails").getJSONObject("medium")
						.getString("url");
				item = new HashMap<>();
				item.put("playlist_id", id);
				item.put("playlist_title", title);
				item.put("thumbnail_url", thumnailUrl);
			}
		} catch (JSONException e) {
		}
		return item;
	}

	private HashMap<String, String> getPlayListDetailItem(
			JSONObject jsonObject, JSONObject playlistItem) {
		HashMap<String, String> item = null;
		String title = "";
		String dateTime = "";
		String channel_title = "";
		String videoId = "";
		String thumnailUrl = "";
		try {
			// An entry without snippet.resourceId.videoId throws before item is created, so null
			// is returned and the entry is dropped.
			if (playlistItem.getJSONObject("snippet")
					.getJSONObject("resourceId").getString("videoId") != null) {
				title = playlistItem.getJSONObject("snippet").getString("title");
				dateTime = playlistItem.getJSONObject("snippet").getString(
						"publishedAt");
				channel_title = playlistItem.getJSONObject("snippet").getString(
						"channelTitle");
				videoId = playlistItem.getJSONObject("snippet")
						.getJSONObject("resourceId").getString("videoId");
				thumnailUrl = playlistItem.getJSONObject("snippet")
						.getJSONObject("thumbnails").getJSONObject("medium")
						.getString("url");
			} else {
				return item;
			}
			item = new HashMap<>();
			item.put("video_id", videoId);
			item.put("video_title", title);
			item.put("video_date", dateTime);
			item.put("video_channel_name", channel_title);
			item.put("video_thumbnail_url", thumnailUrl);
			// The token is read from the root object, not from the entry, so every map from one
			// page carries the same value. For example, a page of 3 items that has a nextPageToken
			// gives three maps holding that token; "" means there is no further page.
			String nextPageToken = "";
			// has() is checked first because getString would throw on the last page. The item is
			// already filled at that point, so it would then be returned without a next_page_token
			// key.
			if (jsonObject.has("nextPageToken")) {
				nextPageToken = jsonObject.getString("nextPageToken");
			}
			item.put("next_page_token", nextPageToken);
		} catch (JSONException e) {
		}
		return item;
	}

	private HashMap<String, String> getVideoList(JSONObject jsonObject,
			JSONObject searchResult) {
		HashMap<String, String> item = null;
		String videoTitle = "";
		String videoDateTime = "";
		String channel_title = "";
		String videoId = "";
		String videoThumnailUrl = "";
		try {
			// Search results hold the video id under "id" instead of "snippet.resourceId"; apart
			// from that, the reads match getPlayListDetailItem. A result without id.videoId throws
			// and is dropped.
			if (searchResult.getJSONObject("id").getString("videoId") != null) {
				videoTitle = searchResult.getJSONObject("snippet").getString(
						"title");
				videoDateTime = searchResult.getJSONObject("snippet").getString(
						"publishedAt");
				channel_title = searchResult.getJSONObject("snippet").getString(
						"channelTitle");
				videoId = searchResult.getJSONObject("id").getString("videoId");
				videoThumnailUrl = searchResult.getJSONObject("snippet")
						.getJSONObject("thumbnails").getJSONObject("medium")
						.getString("url");
			} else {
				return item;
			}
			item = new HashMap<>();
			item.put("video_id", videoId);
			item.put("video_title", videoTitle);
			item.put("video_date", videoDateTime);
			item.put("video_channel_name", channel_title);
			item.put("video_thumbnail_url", videoThumnailUrl);
			String nextPageToken = "";
			if (jsonObject.has("nextPageToken")) {
				nextPageToken = jsonObject.getString("nextPageToken");
			}
			item.put("next_page_token", nextPageToken);
		} catch (JSONException e) {
		}
		return item;
	}

	private HashMap<String, String> getVideoCount(JSONObject video) {
		// The map is created before the read, so a failed read still yields {"viewCount": ""}
		// instead of null, and each video keeps its place in the list.
		HashMap<String, String> item = new HashMap<>();
		String videoViewCount = "";
		try {
			if (video.getJSONObject("statistics").getString("viewCount") != null) {
				videoViewCount = video.getJSONObject("statistics")
						.getString("viewCount");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.put("viewCount", videoViewCount);
		return item;
	}

	private HashMap<String, String> getSubsrribersCount(JSONObject channel) {
		// Like getVideoCount, a missing statistics object or count gives {"subscriberCount": ""},
		// never null.
		HashMap<String, String> item = new HashMap<>();
		String subscriberCount = "";
		try {
			if (channel.getJSONObject("statistics").getString(
					"subscriberCount") != null) {
				subscriberCount = channel.getJSONObject("statistics").getString(
						"subscriberCount");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.put("subscriberCount", subscriberCount);
		return item;
	}

	private HashMap<String, String> getChannelDetail(JSONObject channelDetail) {
		HashMap<String, String> item = null;
		String title = null;
		String thumnailUrl = null;
		try {
			// Same all-or-nothing rule as getPlayListItem: a missing title or medium thumbnail URL
			// leaves item null, so the channel entry is dropped.
			if (channelDetail.getJSONObject("snippet").getString("title") != null) {
				title = channelDetail.getJSONObject("snippet").getString(
						"title");
				thumnailUrl = channelDetail.getJSONObject("snippet")
						.getJSONObject("thumbnails").getJSONObject("medium")
						.getString("url");
				item = new HashMap<>();
				item.put("channel_title", title);
				item.put("channel_thumbnail", thumnailUrl);
			}
		} catch (JSONException e) {
		}
		return item;
	}
}
