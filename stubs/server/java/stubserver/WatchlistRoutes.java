/*
 * Stand-in for the watchlist server (not the real service): each user's (session token's)
 * watchlist groups, kept in memory. A new watchlist starts from the first stock of each market in
 * stocks.json and one empty custom group; adds, removes, re-orders and group choices are kept.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WatchlistRoutes implements StubServer.Routes {
    private static final String PATH = "/stock-watchlist/api/";

    /** stock id (market+code) -> stocks.json entry */
    private final Map<String, JsonObject> stocks = new LinkedHashMap<>();
    /** token -> group id -> stock ids in order (group 0 = all stocks) */
    private final Map<String, Map<Integer, List<String>>> lists = new ConcurrentHashMap<>();
    private final Map<Integer, String> groupNames = new LinkedHashMap<>();
    /** names given with added stocks that stocks.json does not hold */
    private final Map<String, String> names = new ConcurrentHashMap<>();

    public WatchlistRoutes() {
        try (InputStreamReader in = new InputStreamReader(
                WatchlistRoutes.class.getResourceAsStream("/stubserver/stocks.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                stocks.put(s.get("market").getAsString() + s.get("code").getAsString(), s);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stocks.json", e);
        }
        groupNames.put(11, "My group");
    }

    @Override
    public void register(StubServer server) {
        server.route(PATH + "group-list", r -> answer(watchlist(r)));
        server.route(PATH + "add-stock", r -> {
            Map<Integer, List<String>> w = watchlist(r);
            String id = r.param("market") + r.param("code");
            int group = intParam(r, "group_id");
            if (r.param("name") != null) {
                names.put(id, r.param("name"));
            }
            synchronized (w) {
                addFront(w.get(0), id);
                if (group >= 11 && w.containsKey(group)) {
                    addFront(w.get(group), id);
                }
            }
            return answer(w);
        });
        server.route(PATH + "remove-stocks", r -> {
            Map<Integer, List<String>> w = watchlist(r);
            int group = intParam(r, "group_id");
            List<String> ids = ids(r.json(), "ids");
            synchronized (w) {
                if (group >= 11) {
                    if (w.containsKey(group)) {
                        w.get(group).removeAll(ids);
                    }
                } else {
                    for (List<String> list : w.values()) {
                        list.removeAll(ids);
                    }
                }
            }
            return answer(w);
        });
        server.route(PATH + "reset-stocks", r -> {
            Map<Integer, List<String>> w = watchlist(r);
            int group = intParam(r, "group_id");
            List<String> ids = ids(r.json(), "ids");
            synchronized (w) {
                List<String> list = w.get(group);
                if (list == null) {
                    return StubServer.fail(400, "no such group");
                }
                // The new order holds exactly the group's stocks; the rest keep their order after them.
                Set<String> ordered = new LinkedHashSet<>();
                for (String id : ids) {
                    if (list.contains(id)) {
                        ordered.add(id);
                    }
                }
                ordered.addAll(list);
                list.clear();
                list.addAll(ordered);
            }
            return answer(w);
        });
        server.route(PATH + "stock-groups", r -> {
            Map<Integer, List<String>> w = watchlist(r);
            String id = r.param("id");
            JsonObject json = r.json();
            List<Integer> groups = new ArrayList<>();
            if (json != null && json.has("group_ids")) {
                for (JsonElement e : json.getAsJsonArray("group_ids")) {
                    groups.add(e.getAsInt());
                }
            }
            synchronized (w) {
                if (!w.get(0).contains(id)) {
                    addFront(w.get(0), id);
                }
                for (Map.Entry<Integer, List<String>> e : w.entrySet()) {
                    if (e.getKey() >= 11) {
                        e.getValue().remove(id);
                        if (groups.contains(e.getKey())) {
                            e.getValue().add(0, id);
                        }
                    }
                }
            }
            return answer(w);
        });
    }

    private static void addFront(List<String> list, String id) {
        list.remove(id);
        list.add(0, id);
    }

    private static int intParam(StubServer.Request r, String name) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static List<String> ids(JsonObject json, String name) {
        List<String> ids = new ArrayList<>();
        if (json != null && json.has(name)) {
            for (JsonElement e : json.getAsJsonArray(name)) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** The ids (market+code) of all the stocks in the request's user's watchlist. */
    List<String> stockIds(StubServer.Request r) {
        Map<Integer, List<String>> w = watchlist(r);
        synchronized (w) {
            return new ArrayList<>(w.get(0));
        }
    }

    private Map<Integer, List<String>> watchlist(StubServer.Request r) {
        String token = r.header("Authorization");
        return lists.computeIfAbsent(token == null || token.isEmpty() ? "guest" : token, t -> {
            Map<Integer, List<String>> w = new LinkedHashMap<>();
            List<String> all = new ArrayList<>();
            Set<String> markets = new LinkedHashSet<>();
            for (Map.Entry<String, JsonObject> e : stocks.entrySet()) {
                JsonObject s = e.getValue();
                if (s.get("type1").getAsInt() == 1 && markets.add(s.get("market").getAsString())) {
                    all.add(e.getKey());
                }
            }
            w.put(0, all);
            for (Integer group : groupNames.keySet()) {
                w.put(group, new ArrayList<>());
            }
            return w;
        });
    }

    private Map<String, Object> answer(Map<Integer, List<String>> w) {
        JsonArray groups = new JsonArray();
        synchronized (w) {
            for (Map.Entry<Integer, List<String>> e : w.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("group_id", e.getKey());
                g.addProperty("group_name", e.getKey() == 0 ? "All" : groupNames.get(e.getKey()));
                JsonArray items = new JsonArray();
                for (String id : e.getValue()) {
                    JsonObject s = stocks.get(id);
                    JsonObject item = new JsonObject();
                    if (s != null) {
                        item.addProperty("market", s.get("market").getAsString());
                        item.addProperty("code", s.get("code").getAsString());
                        item.addProperty("name", s.get("name").getAsString());
                        item.addProperty("type1", s.get("type1").getAsInt());
                        item.addProperty("type2", s.get("type2").getAsInt());
                    } else {
                        // A stock the data file does not know: its id is the 2-letter market + code.
                        item.addProperty("market", id.substring(0, 2));
                        item.addProperty("code", id.substring(2));
                        item.addProperty("name", names.getOrDefault(id, id.substring(2)));
                    }
                    items.add(item);
                }
                g.add("stocks", items);
                groups.add(g);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groups", groups);
        return StubServer.ok(data);
    }
}
