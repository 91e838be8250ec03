/*
 * Stand-in for the smart monitor server (not the real service): signals of the stocks and funds in
 * stocks.json over the last three trading days of the served data, each stock's signals following
 * from its id; today's price and change come from the quote routes. Push settings (channel, push
 * window, signal switches) are kept per user in memory; "my pushes" are the signals switched on.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MonitorRoutes implements StubServer.Routes {
    private static final String P = "/smart-monitor/api/";
    /** The served trading day's open (as QuoteRoutes): 2024-06-03 09:30 UTC+8. */
    private static final long DAY_OPEN = 1717378200000L;
    private static final long DAY = 86_400_000L;
    /** signal id -> name, direction (1 up, 2 down, 0 none), group */
    private static final Object[][] SIGNALS = {
            {1, "Rapid rise", 1, 1}, {2, "Rapid fall", 2, 1}, {3, "New intraday high", 1, 1}, {4, "New intraday low", 2, 1},
            {5, "Gap up", 1, 1}, {6, "Gap down", 2, 1}, {7, "Large buy order", 1, 2}, {8, "Large sell order", 2, 2},
            {9, "Volume surge", 0, 2}, {10, "Auction imbalance", 0, 2}, {11, "Large inflow", 1, 2}, {12, "Large outflow", 2, 2},
            {13, "Limit watch", 0, 3}, {14, "Near limit up", 1, 3}};
    private static final String[] GROUPS = {"Price moves", "Orders and flows", "Limits"};

    private final QuoteRoutes quotes;
    /** user -> push setting type -> status */
    private final Map<Long, Map<Integer, Integer>> pushSettings = new ConcurrentHashMap<>();
    /** user -> open signal ids */
    private final Map<Long, Set<Integer>> openSignals = new ConcurrentHashMap<>();

    public MonitorRoutes(QuoteRoutes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void register(StubServer s) {
        s.route(P + "signal-list", r -> {
            JsonObject req = r.json();
            int type = req != null && req.has("type") ? req.get("type").getAsInt() : 0;
            Set<String> symbols = new HashSet<>();
            if (req != null && req.has("symbols") && req.get("symbols").isJsonArray()) {
                for (JsonElement e : req.getAsJsonArray("symbols")) {
                    symbols.add(e.getAsString());
                }
            }
            String market = r.param("market");
            String keyword = r.param("keyword");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sig : signals()) {
                if (type != 0 && !symbols.contains((String) sig.get("code"))) continue;
                if (market != null && !inMarket((String) sig.get("market"), market)) continue;
                if (keyword != null && !keyword.isEmpty()
                        && !((String) sig.get("name")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))
                        && !((String) sig.get("code")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
                out.add(sig);
            }
            return page(out, r);
        });
        s.route(P + "my-push-list", r -> {
            Set<Integer> open = open(user(r));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sig : signals()) {
                if (open.contains((Integer) sig.get("signal_id"))) out.add(sig);
            }
            return page(out, r);
        });
        s.route(P + "push-setting-list", r -> {
            Map<Integer, Integer> settings = settings(user(r));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
                list.add(map("type", e.getKey(), "list", List.of(map("status", e.getValue()))));
            }
            return StubServer.ok(map("list", list));
        });
        s.route(P + "push-setting", r -> {
            JsonObject req = r.json();
            JsonArray list = req.getAsJsonArray("list");
            if (list == null || list.size() == 0) return StubServer.fail(400, "no setting");
            settings(user(r)).put(req.get("type").getAsInt(), list.get(0).getAsJsonObject().get("status").getAsInt());
            return StubServer.ok(null);
        });
        s.route(P + "signal-setting-list", r -> {
            Set<Integer> open = open(user(r));
            List<Map<String, Object>> groups = new ArrayList<>();
            for (int g = 1; g <= GROUPS.length; g++) {
                List<Map<String, Object>> signals = new ArrayList<>();
                for (Object[] sig : SIGNALS) {
                    if ((int) sig[3] == g) {
                        signals.add(map("signalId", sig[0], "signalName", sig[1], "defult", open.contains((Integer) sig[0]) ? 1 : 0, "groupId", g));
                    }
                }
                groups.add(map("groupId", g, "groupName", GROUPS[g - 1], "signal", signals));
            }
            return StubServer.ok(map("list", map("group", groups)));
        });
        s.route(P + "signal-setting", r -> {
            Set<Integer> open = new HashSet<>();
            JsonArray list = r.json().getAsJsonArray("list");
            if (list != null) {
                for (JsonElement g : list) {
                    for (JsonElement id : g.getAsJsonObject().getAsJsonArray("signalId")) {
                        open.add(id.getAsInt());
                    }
                }
            }
            openSignals.put(user(r), open);
            return StubServer.ok(null);
        });
    }

    private static long user(StubServer.Request r) {
        Long uuid = FrameworkRoutes.sessionUser(r);
        return uuid == null ? 0L : uuid;
    }

    /** Channel (type 4: 0 app, 1 WeChat) and push window (type 2: 0 all day, 1 smart); new users get app, all day. */
    private Map<Integer, Integer> settings(long user) {
        return pushSettings.computeIfAbsent(user, u -> {
            Map<Integer, Integer> m = new ConcurrentHashMap<>();
            m.put(4, 0);
            m.put(2, 0);
            return m;
        });
    }

    private Set<Integer> open(long user) {
        return openSignals.computeIfAbsent(user, u -> {
            Set<Integer> all = ConcurrentHashMap.newKeySet();
            for (Object[] sig : SIGNALS) all.add((Integer) sig[0]);
            return all;
        });
    }

    private static boolean inMarket(String m, String market) {
        return market.equalsIgnoreCase("hs") ? m.equals("sh") || m.equals("sz") : m.equalsIgnoreCase(market);
    }

    /** Every signal of the stocks and funds, newest first. */
    private List<Map<String, Object>> signals() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String market : new String[]{"hk", "us", "sh", "sz"}) {
            for (int type1 = 1; type1 <= 2; type1++) {
                for (JsonObject info : quotes.marketQuotes(market, type1)) {
                    JsonObject stock = info.getAsJsonObject("stock");
                    if (!stock.get("market").getAsString().equals(market)) continue;
                    addSignals(out, stock, info.getAsJsonObject("quote_data"));
                }
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("time")).reversed());
        return out;
    }

    private static void addSignals(List<Map<String, Object>> out, JsonObject stock, JsonObject quote) {
        String id = stock.get("market").getAsString() + stock.get("code").getAsString();
        for (int day = 0; day < 3; day++) {
            int count = 1 + Math.floorMod((id + day).hashCode(), 3);
            for (int i = 0; i < count; i++) {
                int h = Math.floorMod((id + "/" + day + "/" + i).hashCode(), 1_000_000);
                Object[] sig = SIGNALS[h % SIGNALS.length];
                int direction = (int) sig[2];
                double roc = day == 0 ? quote.get("roc").getAsDouble()
                        : (direction == 2 ? -1 : 1) * (0.5 + (h / 14 % 450) / 100.0);
                double pclose = quote.get("pclose").getAsDouble();
                double price = day == 0 ? quote.get("now").getAsDouble() : Math.round(pclose * (1 + roc / 100) * 1000) / 1000.0;
                long time = DAY_OPEN - day * DAY + (h / 7 % 330) * 60_000L;
                out.add(map("market", stock.get("market").getAsString(), "code", stock.get("code").getAsString(),
                        "name", stock.get("name").getAsString(), "signal_id", sig[0], "signal_name", sig[1],
                        "time", time, "price", price, "roc", Math.round(roc * 100) / 100.0, "direction", direction));
            }
        }
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Request r) {
        int offset = r.param("offset") == null ? 0 : (int) Double.parseDouble(r.param("offset"));
        int count = r.param("count") == null ? 20 : (int) Double.parseDouble(r.param("count"));
        int from = Math.min(offset, all.size());
        int to = Math.min(all.size(), from + count);
        return StubServer.ok(map("list", new ArrayList<>(all.subList(from, to)), "has_more", to < all.size()));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
