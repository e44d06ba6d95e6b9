// Stand-in for the YouTube Data API v3 (https://www.googleapis.com/youtube/v3), which can't be
// reached here. It runs on 127.0.0.1 inside the test or start JVM, answers the requests that
// PlayListUrl and PlayListDetailUrl build, and computes each answer from a data file
// (channels.txt beside it). ConnectionBuilder is pointed at it with the property youtube.api.
package youtubeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataApiServer {

    private final Map<String, String[]> channels = new LinkedHashMap<>();
    private final Map<String, String[]> videos = new LinkedHashMap<>();
    private final Map<String, String[]> playlists = new LinkedHashMap<>();
    private final HttpServer server;

    /**
     * Reads the data file and listens on 127.0.0.1 at the given port, or a free one when it is 0.
     */
    public DataApiServer(Path dataFile, int port) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            Map<String, String[]> table = f[0].equals("channel") ? channels : f[0].equals("video") ? videos : playlists;
            table.put(f[0].equals("video") || f[0].equals("playlist") ? f[2] : f[1], f);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give youtube.api, such as http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Never reads the key parameter, so requests without an API key are answered; the Data API
     * rejects them.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body = null;
        if (path.equals("/youtube/v3/search")) {
            body = q.containsKey("q") ? search(q) : channelVideos(q);
        } else if (path.equals("/youtube/v3/playlists")) {
            // All of the channel's playlists come in one page, whatever maxResults says; the Data
            // API pages them, five by default.
            body = playlists(q.get("channelId"));
        } else if (path.equals("/youtube/v3/playlistItems")) {
            body = playlistItems(q);
        } else if (path.equals("/youtube/v3/videos")) {
            String[] v = videos.get(q.get("id"));
            // The whole id value is one lookup key, so comma-separated ids give no items; the Data
            // API accepts such lists.
            body = items(v == null ? "" : "{\"statistics\":{\"viewCount\":\"" + v[6] + "\"}}", null);
        } else if (path.equals("/youtube/v3/channels")) {
            body = channel(q.get("id"), q.get("part"));
        }
        byte[] bytes = (body == null ? "{\"error\":{\"code\":404}}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A channel's videos, newest first, one page. */
    private String channelVideos(Map<String, String> q) {
        List<String[]> list = new ArrayList<>();
        for (String[] v : videos.values()) {
            if (v[1].equals(q.get("channelId"))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparing((String[] v) -> v[3]).reversed());
        return page(list, q, false);
    }

    /** The videos of a channel whose title holds every word of q. */
    private String search(Map<String, String> q) {
        List<String[]> list = new ArrayList<>();
        // Only videos of channelId with each word in the title match; Data API search also matches
        // other text.
        String[] words = q.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String[] v : videos.values()) {
            String title = v[4].toLowerCase(Locale.ROOT);
            boolean all = v[1].equals(q.get("channelId"));
            for (String w : words) {
                all = all && title.contains(w);
            }
            if (all) {
                list.add(v);
            }
        }
        // Searches always get their first page here; the Data API pages them by pageToken.
        q.remove("pageToken");
        return page(list, q, false);
    }

    private String playlists(String channelId) {
        StringBuilder sb = new StringBuilder();
        for (String[] p : playlists.values()) {
            if (p[1].equals(channelId)) {
                sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":\"").append(json(p[2])).append("\",\"snippet\":{\"title\":\"")
                        .append(json(p[3])).append("\",").append(thumbnails(p[4])).append("}}");
            }
        }
        return items(sb.toString(), null);
    }

    private String playlistItems(Map<String, String> q) {
        String[] p = playlists.get(q.get("playlistId"));
        List<String[]> list = new ArrayList<>();
        if (p != null) {
            for (String id : p[5].split(",")) {
                list.add(videos.get(id));
            }
        }
        return page(list, q, true);
    }

    private String channel(String id, String part) {
        String[] c = channels.get(id);
        if (c == null) {
            return items("", null);
        }
        if ("statistics".equals(part)) {
            return items("{\"statistics\":{\"subscriberCount\":\"" + c[4] + "\"}}", null);
        }
        return items("{\"snippet\":{\"title\":\"" + json(c[2]) + "\"," + thumbnails(c[3]) + "}}", null);
    }

    /**
     * One page of videos from the offset that pageToken holds, with nextPageToken only when a
     * further page exists. Playlist items carry resourceId.videoId, search results id.videoId.
     */
    private String page(List<String[]> list, Map<String, String> q, boolean playlistItem) {
        int max = q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : 5;
        int from = 0;
        String token = q.get("pageToken");
        if (token != null) {
            if (!token.startsWith("page")) {
                // An unknown token gives 404 here; the Data API answers an invalid page token with
                // 400.
                return null;
            }
            from = Integer.parseInt(token.substring(4));
        }
        int to = Math.min(list.size(), from + max);
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            String[] v = list.get(i);
            String snippet = "\"title\":\"" + json(v[4]) + "\",\"publishedAt\":\"" + v[3] + "\",\"channelTitle\":\""
                    + json(channels.get(v[1])[2]) + "\"," + thumbnails(v[5]);
            sb.append(i == from ? "" : ",");
            if (playlistItem) {
                sb.append("{\"snippet\":{").append(snippet).append(",\"resourceId\":{\"videoId\":\"").append(v[2]).append("\"}}}");
            } else {
                sb.append("{\"id\":{\"videoId\":\"").append(v[2]).append("\"},\"snippet\":{").append(snippet).append("}}");
            }
        }
        return items(sb.toString(), to < list.size() ? "page" + to : null);
    }

    private String items(String items, String nextPageToken) {
        return "{" + (nextPageToken == null ? "" : "\"nextPageToken\":\"" + nextPageToken + "\",") + "\"items\":[" + items + "]}";
    }

    private String thumbnails(String picturePath) {
        return "\"thumbnails\":{\"medium\":{\"url\":\"" + json(url() + picturePath) + "\"}}";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
