/*
 * Stand-in for the information, alert and strategy servers (not the real service): a stock's
 * announcements and events, computed from the stock in stocks.json; the user's price and pattern
 * alerts and subscribed strategies, kept in memory per logged-in user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NoticeRoutes implements StubServer.Routes {
    /** The served data's trading day (as QuoteRoutes). */
    private static final LocalDate TODAY = LocalDate.of(2024, 6, 3);
    private static final String[] NOTICE_TITLES = {
            "Announcement of resolutions of the board", "Quarterly report", "Notice of the shareholders' meeting",
            "Announcement on share repurchase", "Annual report", "Announcement on dividend distribution",
            "Announcement on changes of shareholding", "Interim report"};
    private static final String REMIND = "/stock-remind/api/";

    /** Keyed by the app's stock id, market + code as written in stocks.json ("hk00700", "usNVDA"). */
    private final Map<String, JsonObject> stocks = new LinkedHashMap<>();
    /** User id to "market:code" to that stock's alerts (id to alert fields). */
    private final Map<Long, Map<String, Map<String, Map<String, Object>>>> alerts = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> strategies = new ConcurrentHashMap<>();
    private final AtomicLong nextAlertId = new AtomicLong(1);

    public NoticeRoutes() {
        try (InputStreamReader in = new InputStreamReader(
                NoticeRoutes.class.getResourceAsStream("/stubserver/stocks.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                stocks.put(s.get("market").getAsString() + s.get("code").getAsString(), s);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stocks.json", e);
        }
    }

    @Override
    public void register(StubServer server) {
        server.route("/info-api/ashare/notice", this::ashareNotice);
        server.route("/info-api/event/notice", this::eventNotice);
        server.route("/info-api/stock/notice", this::stockNotice);
        server.route(REMIND + "list", r -> withUser(r, uuid -> StubServer.ok(listAlerts(uuid, stockKey(r)))));
        server.route(REMIND + "price", r -> withUser(r, uuid -> setAlert(uuid, r, false)));
        server.route(REMIND + "form", r -> withUser(r, uuid -> setAlert(uuid, r, true)));
        server.route(REMIND + "all", r -> withUser(r, uuid -> StubServer.ok(allAlerts(uuid))));
        server.route(REMIND + "delete", r -> withUser(r, uuid -> deleteAlerts(uuid, r)));
        server.route("/strategy/api/merge-subscribe", r -> withUser(r, uuid -> {
            String ids = r.param("strategyIds");
            if (ids == null || ids.isBlank() || "0".equals(ids)) {
                return StubServer.fail(500101, "no strategy ids");
            }
            Set<String> set = strategies.computeIfAbsent(uuid, k -> new LinkedHashSet<>());
            synchronized (set) {
                for (String id : ids.split(",")) {
                    if (!id.isBlank()) {
                        set.add(id.trim());
                    }
                }
                return StubServer.ok(map("strategyIds", new ArrayList<>(set)));
            }
        }));
    }

    // ---- announcements and events

    /** A-share notices: one every 9 days back from the trading day, as many as the stock's code gives; paged by lastId. */
    private Object ashareNotice(StubServer.Request r) {
        String stockId = r.param("stockId");
        JsonObject stock = stockId == null ? null : stocks.get(stockId);
        if (stock == null) {
            return StubServer.fail(806000, "no such security");
        }
        String market = stock.get("market").getAsString();
        if (!market.equals("sh") && !market.equals("sz")) {
            return StubServer.fail(806001, "not an A-share: " + stockId);
        }
        String code = stock.get("code").getAsString();
        int total = 20 + Math.floorMod(code.hashCode(), 30);
        int from = Math.max(0, intParam(r, "lastId", 0));
        int size = Math.max(1, intParam(r, "pageSize", 30));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(total, from + size); i++) {
            String title = stock.get("name").getAsString() + ": " + NOTICE_TITLES[Math.floorMod(i + code.hashCode(), NOTICE_TITLES.length)];
            list.add(map("id", code + "-" + (total - i), "title", title, "date", TODAY.minusDays(9L * i).toString()));
        }
        return StubServer.ok(map("list", list));
    }

    /** Announcements of a non-A-share stock, paged like the A-share ones. */
    private Object stockNotice(StubServer.Request r) {
        String stockId = r.param("stockId");
        JsonObject stock = stockId == null ? null : stocks.get(stockId);
        if (stock == null) {
            return StubServer.fail(806000, "no such security");
        }
        String code = stock.get("code").getAsString();
        int total = 15 + Math.floorMod(code.hashCode(), 25);
        int from = Math.max(0, intParam(r, "lastId", 0));
        int size = Math.max(1, intParam(r, "pageSize", 30));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(total, from + size); i++) {
            String title = stock.get("name").getAsString() + ": " + NOTICE_TITLES[Math.floorMod(i + code.hashCode(), NOTICE_TITLES.length)];
            list.add(map("id", code + "-" + (total - i), "title", title, "date", TODAY.minusDays(7L * i).toString()));
        }
        return StubServer.ok(map("list", list));
    }

    /** Events of a stock: its results day, ex-dividend day (when it pays one) and shareholders' meeting. */
    private Object eventNotice(StubServer.Request r) {
        String stockId = r.param("stockId");
        JsonObject stock = stockId == null ? null : stocks.get(stockId);
        if (stock == null) {
            return StubServer.fail(806000, "no such security");
        }
        List<Map<String, Object>> notes = new ArrayList<>();
        if (stock.get("type1").getAsInt() == 1) {
            int shift = Math.floorMod(stock.get("code").getAsString().hashCode(), 20);
            notes.add(map("type", "results", "title", stock.get("name").getAsString() + " interim results",
                    "date", TODAY.plusDays(40 + shift).toString()));
            double dividend = stock.has("dividend") && !stock.get("dividend").isJsonNull() ? stock.get("dividend").getAsDouble() : 0;
            if (dividend > 0) {
                notes.add(map("type", "dividend", "title", String.format("Ex-dividend %.2f %s", dividend,
                        stock.get("currency").getAsString()), "date", TODAY.plusDays(10 + shift).toString()));
            }
            notes.add(map("type", "meeting", "title", "Annual general meeting", "date", TODAY.minusDays(20 + shift).toString()));
        }
        return StubServer.ok(map("noteList", notes));
    }

    // ---- alerts

    private String stockKey(StubServer.Request r) {
        String market = r.param("stockMarket");
        String code = r.param("stockCode");
        return market == null || code == null ? null : market.toLowerCase() + ":" + code;
    }

    private Map<String, Object> listAlerts(long uuid, String key) {
        List<Map<String, Object>> ntfs = new ArrayList<>();
        List<Map<String, Object>> forms = new ArrayList<>();
        Map<String, Map<String, Object>> mine = key == null ? null : alerts.getOrDefault(uuid, Map.of()).get(key);
        if (mine != null) {
            synchronized (mine) {
                for (Map<String, Object> alert : mine.values()) {
                    (alert.containsKey("formShowType") ? forms : ntfs).add(alert);
                }
            }
        }
        return map("stockNtfs", ntfs, "stockForms", forms);
    }

    /** Every stock the user set alerts on, with its name and its alerts (as listAlerts). */
    private Map<String, Object> allAlerts(long uuid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String key : alerts.getOrDefault(uuid, Map.of()).keySet()) {
            Map<String, Object> entry = listAlerts(uuid, key);
            if (((List<?>) entry.get("stockNtfs")).isEmpty() && ((List<?>) entry.get("stockForms")).isEmpty()) {
                continue;
            }
            String[] parts = key.split(":", 2);
            JsonObject stock = stocks.get(parts[0] + parts[1]);
            entry.put("stockMarket", parts[0]);
            entry.put("stockCode", parts[1]);
            entry.put("stockName", stock == null ? parts[1] : stock.get("name").getAsString());
            list.add(entry);
        }
        return map("list", list);
    }

    /** A new alert (no id) or a change of the user's alert of that id. */
    private Object setAlert(long uuid, StubServer.Request r, boolean form) {
        String key = stockKey(r);
        if (key == null || !stocks.containsKey(key.replace(":", ""))) {
            return StubServer.fail(806000, "no such security");
        }
        int status = intParam(r, "status", 1);
        if (status != 1 && status != 2) {
            return StubServer.fail(600101, "bad status " + status);
        }
        Map<String, Object> alert = map("notifyType", intParam(r, "notifyType", 1), "status", status);
        if (form) {
            int type = intParam(r, "formShowType", 0);
            if (type != 18 && (type < 11 || type > 17)) {
                return StubServer.fail(600102, "bad pattern type " + type);
            }
            alert.put("formShowType", type);
        } else {
            int type = intParam(r, "conditionShowType", 0);
            String value = r.param("conditionValue");
            double number;
            try {
                number = Double.parseDouble(value);
            } catch (RuntimeException e) {
                return StubServer.fail(600103, "bad condition value " + value);
            }
            if (type <= 0 || type >= 11 || number <= 0) {
                return StubServer.fail(600103, "bad condition " + type + " " + value);
            }
            alert.put("conditionShowType", type);
            alert.put("conditionValue", value);
        }
        Map<String, Map<String, Object>> mine = alerts.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(key, k -> new LinkedHashMap<>());
        synchronized (mine) {
            String id = r.param("id");
            if (id != null && !id.isEmpty()) {
                Map<String, Object> old = mine.get(id);
                if (old == null || old.containsKey("formShowType") != form) {
                    return StubServer.fail(600104, "no such alert " + id);
                }
                alert.put("id", id);
            } else {
                for (Map<String, Object> other : mine.values()) {
                    boolean same = form ? alert.get("formShowType").equals(other.get("formShowType"))
                            : alert.get("conditionShowType").equals(other.get("conditionShowType"))
                            && alert.get("conditionValue").equals(other.get("conditionValue"));
                    if (same) {
                        return StubServer.fail(600105, "this alert is already set");
                    }
                }
                alert.put("id", String.valueOf(nextAlertId.getAndIncrement()));
            }
            mine.put((String) alert.get("id"), alert);
            return StubServer.ok(map("id", alert.get("id")));
        }
    }

    private Object deleteAlerts(long uuid, StubServer.Request r) {
        String key = stockKey(r);
        Map<String, Map<String, Object>> mine = key == null ? null : alerts.getOrDefault(uuid, Map.of()).get(key);
        JsonObject body = r.json();
        List<String> ids = new ArrayList<>();
        for (String field : new String[]{"delStockNtfs", "delStockForms"}) {
            if (body != null && body.has(field) && body.get(field).isJsonArray()) {
                for (JsonElement id : (JsonArray) body.get(field)) {
                    ids.add(id.getAsString());
                }
            }
        }
        if (ids.isEmpty()) {
            return StubServer.fail(600106, "nothing to delete");
        }
        int removed = 0;
        if (mine != null) {
            synchronized (mine) {
                for (String id : ids) {
                    removed += mine.remove(id) != null ? 1 : 0;
                }
            }
        }
        return removed == 0 ? StubServer.fail(600104, "no such alert") : StubServer.ok(map("deleted", removed));
    }

    // ---- helpers

    private interface UserCall {
        Object handle(long uuid) throws Exception;
    }

    private static Object withUser(StubServer.Request r, UserCall call) throws Exception {
        Long uuid = FrameworkRoutes.sessionUser(r);
        return uuid == null ? StubServer.fail(300100, "not logged in") : call.handle(uuid);
    }

    private static int intParam(StubServer.Request r, String name, int def) {
        try {
            return r.param(name) == null ? def : (int) Double.parseDouble(r.param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
