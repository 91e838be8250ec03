/*
 * Stand-in for the news server (not the real service): a recommended news feed per tab, written
 * from the stocks in stocks.json (one item per stock and day, newest first, each related stock's
 * change from its current quote in QuoteRoutes), paged by the (last_news_id, last_publish_time)
 * cursor the app sends.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NewsRoutes implements StubServer.Routes {
    /** 2024-06-03 18:00 (UTC+8) in ms: the newest item's time. */
    private static final long NEWEST = 1717408800000L;
    private static final long HOUR = 3_600_000L;
    private static final int PAGE = 10;
    private static final int DAYS = 3;

    private final List<JsonObject> stocks = new ArrayList<>();
    private final QuoteRoutes quotes;

    public NewsRoutes(QuoteRoutes quotes) {
        this.quotes = quotes;
        try (InputStreamReader in = new InputStreamReader(
                NewsRoutes.class.getResourceAsStream("/stubserver/stocks.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                // Only securities with a previous close give a news item (not sectors).
                if (s.has("pclose") && s.get("pclose").getAsDouble() > 0) {
                    stocks.add(s);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stocks.json", e);
        }
    }

    /** The page of a feed after the last item the app holds: its id, else the first item older than its time. */
    private static Map<String, Object> page(List<JsonObject> all, String lastId, long lastTime) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty() && !lastId.equals("null")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).get("news_id").getAsString().equals(lastId)) {
                    from = i + 1;
                    break;
                }
                if (all.get(i).get("publish_time").getAsLong() < lastTime) {
                    from = i;
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            page.add(all.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page);
        return StubServer.ok(data);
    }

    @Override
    public void register(StubServer server) {
        server.route("/ai-api/stock/trading", this::trading);
        server.route("/news-api/recommend-flash-news", r -> {
            int tab = (int) number(r.param("tab_id"));
            long lastTime = (long) number(r.param("last_publish_time"));
            return page(feed(tab), r.param("last_news_id"), lastTime);
        });
        server.route("/news-api/seven-days-flash-news", r ->
                page(flashFeed(), r.param("last_news_id"), (long) number(r.param("last_publish_time"))));
    }

    /** The flash news of the last seven days, newest first: one short item per stock and day, with its stock as related_stocks JSON. */
    private List<JsonObject> flashFeed() {
        List<JsonObject> list = new ArrayList<>();
        Map<String, Long> changes = changes();
        int index = 0;
        for (int day = 0; day < 7; day++) {
            for (JsonObject s : stocks) {
                String market = s.get("market").getAsString();
                String code = s.get("code").getAsString();
                String name = s.get("name").getAsString();
                JsonObject n = new JsonObject();
                n.addProperty("news_id", "flash-" + market + code + "-" + day);
                n.addProperty("title", name);
                n.addProperty("content", String.format(Locale.ROOT, "%s previous close %.2f (%s), day %d of the week's review.",
                        name, s.get("pclose").getAsDouble(), market.toUpperCase(Locale.ROOT), 7 - day));
                n.addProperty("source", "Market Wire");
                n.addProperty("publish_time", NEWEST - (long) index++ * HOUR / 4);
                JsonArray related = new JsonArray();
                JsonObject rel = new JsonObject();
                rel.addProperty("market", market);
                rel.addProperty("code", code);
                rel.addProperty("name", name);
                rel.addProperty("chg", changes.get(market + code));
                related.add(rel);
                n.addProperty("related_stocks", related.toString());
                n.addProperty("relation_user", false);
                list.add(n);
            }
        }
        return list;
    }

    /** The AI trading summaries of one stock (daily and weekly), written from its quote in stocks.json. */
    private Object trading(StubServer.Request r) {
        String id = r.param("stockId");
        for (JsonObject s : stocks) {
            if ((s.get("market").getAsString() + s.get("code").getAsString()).equalsIgnoreCase(id == null ? "" : id)) {
                String name = s.get("name").getAsString();
                double pclose = s.get("pclose").getAsDouble();
                double pe = s.has("pe") ? s.get("pe").getAsDouble() : 0;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("trading_daily", summary(name + " daily review", String.format(Locale.ROOT,
                        "<p>%s previous close %.2f, P/E %.1f.</p>", name, pclose, pe)));
                data.put("trading_weekly", summary(name + " weekly review", String.format(Locale.ROOT,
                        "<p>%s ended the week at %.2f.</p>", name, pclose)));
                return StubServer.ok(data);
            }
        }
        return StubServer.fail(806000, "no such security");
    }

    private static Map<String, Object> summary(String title, String html) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("news_title", title);
        m.put("news_content", html);
        m.put("publish_time", "2024-06-03 18:00:00");
        return m;
    }

    private static double number(String v) {
        return v == null || v.isEmpty() || v.equals("null") ? 0 : Double.parseDouble(v);
    }

    /** Each stock's change % in hundredths (the related stocks' "chg"), from its current quote in QuoteRoutes. */
    private Map<String, Long> changes() {
        Map<String, Long> changes = new HashMap<>();
        for (JsonObject s : stocks) {
            if (!changes.containsKey(s.get("market").getAsString() + s.get("code").getAsString())) {
                for (JsonObject q : quotes.marketQuotes(s.get("market").getAsString(), s.get("type1").getAsInt())) {
                    JsonObject stock = q.getAsJsonObject("stock");
                    changes.put(stock.get("market").getAsString() + stock.get("code").getAsString(),
                            Math.round(q.getAsJsonObject("quote_data").get("roc").getAsDouble() * 100));
                }
            }
        }
        return changes;
    }

    /** The feed of a tab: tab 0 everything, other tabs the stocks of one market (by tab id). */
    List<JsonObject> feed(int tab) {
        String market = tab == 1001 ? "hk" : tab == 1002 ? "us" : tab == 1003 ? "sh" : null;
        List<JsonObject> list = new ArrayList<>();
        Map<String, Long> changes = changes();
        int index = 0;
        for (int day = 0; day < DAYS; day++) {
            for (JsonObject s : stocks) {
                String m = s.get("market").getAsString();
                if (market != null && !(m.equals(market) || (market.equals("sh") && m.equals("sz")))) {
                    continue;
                }
                list.add(item(s, day, index++, changes));
            }
        }
        return list;
    }

    private static JsonObject item(JsonObject s, int day, int index, Map<String, Long> changes) {
        String market = s.get("market").getAsString();
        String code = s.get("code").getAsString();
        String name = s.get("name").getAsString();
        double pe = s.has("pe") ? s.get("pe").getAsDouble() : 0;
        double dividend = s.has("dividend") ? s.get("dividend").getAsDouble() : 0;
        String[] titles = {
            "%s trades with a P/E of %.1f as investors weigh earnings",
            "%s dividend of %.2f per share in focus",
            "Market watch: %s among the most traded names",
        };
        String title = String.format(Locale.ROOT, titles[day % titles.length], name, day % 3 == 1 ? dividend : pe);
        JsonObject n = new JsonObject();
        n.addProperty("news_id", market + code + "-" + day);
        n.addProperty("title", title);
        n.addProperty("source", "Market Wire");
        n.addProperty("tag", market.toUpperCase(Locale.ROOT));
        n.addProperty("news_type", 1);
        n.addProperty("publish_time", NEWEST - (long) index * HOUR);
        n.addProperty("algorithm", "latest");
        n.add("img_list", new JsonArray());
        JsonArray relations = new JsonArray();
        JsonObject rel = new JsonObject();
        rel.addProperty("market", market);
        rel.addProperty("code", code);
        rel.addProperty("name", name);
        rel.addProperty("chg", changes.get(market + code));
        relations.add(rel);
        n.add("relation_stocks", relations);
        return n;
    }
}
