/*
 * Stand-in for the search server (not the real service). Stock from photo: the uploaded picture's
 * text (there is no OCR here: the picture's bytes read as text) is searched for the codes and names of
 * the stocks in stocks.json; each stock found once, in the order they appear in the picture.
 * Global search: the stocks of stocks.json whose code or name holds the keyword (marked when in the
 * user's watchlist) and the news items (of NewsRoutes' feed) whose title holds it; the stand-in keeps
 * no funds, strategies, live shows, posts, help or questions, so those kinds come back empty.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchRoutes implements StubServer.Routes {
    private final List<JsonObject> stocks;
    private final WatchlistRoutes watchlist;
    private final NewsRoutes news;

    public SearchRoutes(QuoteRoutes quotes, WatchlistRoutes watchlist, NewsRoutes news) {
        this.stocks = quotes.stocks();
        this.watchlist = watchlist;
        this.news = news;
    }

    @Override
    public void register(StubServer server) {
        server.route("/search-api/api/global-search", this::globalSearch);
        server.route("/user-account/api/stock-from-photo", r -> {
            String text = filePart(r);
            if (text == null) {
                return StubServer.fail(910001, "no picture");
            }
            // position in the picture -> stock found there
            Map<Integer, JsonObject> found = new TreeMap<>();
            for (JsonObject s : stocks) {
                int at = firstWord(text, s.get("code").getAsString());
                int byName = firstWord(text, s.get("name").getAsString());
                if (at < 0 || (byName >= 0 && byName < at)) {
                    at = byName;
                }
                if (at >= 0 && !found.containsKey(at)) {
                    found.put(at, s);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject s : found.values()) {
                list.add(Map.of("market", s.get("market").getAsString(), "code", s.get("code").getAsString(),
                        "name", s.get("name").getAsString()));
            }
            return StubServer.ok(Map.of("arr_list", list));
        });
    }

    private Map<String, Object> globalSearch(StubServer.Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> symbols = new ArrayList<>();
        List<Map<String, Object>> items = new ArrayList<>();
        if (!keyword.isEmpty()) {
            List<String> held = watchlist.stockIds(r);
            for (JsonObject s : stocks) {
                String code = s.get("code").getAsString();
                String market = s.get("market").getAsString();
                if (code.toLowerCase(Locale.ROOT).contains(keyword)
                        || s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    symbols.add(Map.of("name", s.get("name").getAsString(), "symbol", code, "market", market,
                            "isOpt", held.contains(market + code)));
                }
            }
            for (JsonObject n : news.feed(0)) {
                if (n.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword) && items.size() < 10) {
                    items.add(Map.of("id", n.get("news_id").getAsString(), "title", n.get("title").getAsString(),
                            "source", n.get("source").getAsString(), "timestamp", n.get("publish_time").getAsLong()));
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("symbols", symbols);
        answer.put("news", items);
        for (String kind : List.of("strategies", "otcFunds", "lives", "posts", "users", "helps", "questions")) {
            answer.put(kind, List.of());
        }
        return StubServer.ok(answer);
    }

    /** The content of the multipart part named "file", read as text; null without one. */
    private static String filePart(StubServer.Request r) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : r.body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                return part.substring(head + 4);
            }
        }
        return null;
    }

    /** Where the word first stands on its own in the text (case-insensitive), or -1. */
    private static int firstWord(String text, String word) {
        Matcher m = Pattern.compile("(?<![\\p{Alnum}])" + Pattern.quote(word) + "(?![\\p{Alnum}])",
                Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.start() : -1;
    }
}
