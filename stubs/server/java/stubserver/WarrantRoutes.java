/*
 * Stand-in for the warrant server (not the real service): pages of the HK warrants and CBBCs of
 * stocks.json (quotes and terms from the quote routes), filtered and sorted as asked; the issuers
 * (second word of the names); an underlying's top warrant per type; and the underlyings that have
 * warrants or CBBCs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class WarrantRoutes implements StubServer.Routes {
    private static final String P = "/warrant-api/";
    /** The served trading day (as QuoteRoutes' DAY_OPEN). */
    private static final LocalDate TODAY = LocalDate.of(2024, 6, 3);

    private final QuoteRoutes quotes;

    public WarrantRoutes(QuoteRoutes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void register(StubServer s) {
        s.route(P + "warrant-list", r -> {
            JsonObject req = r.json();
            String code = str(req, "security_code");
            JsonObject filter = req.has("filter") && req.get("filter").isJsonObject() ? req.getAsJsonObject("filter") : new JsonObject();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : warrants()) {
                if (code != null && !code.equals(w.get("underlying"))) continue;
                if (matches(w, filter)) rows.add(w);
            }
            int sortType = req.has("sort_type") ? req.get("sort_type").getAsInt() : 4;
            Comparator<Map<String, Object>> order = Comparator.comparing(w -> sortKey(w, sortType));
            rows.sort(req.has("sort_direction") && req.get("sort_direction").getAsInt() == 0 ? order.reversed() : order);
            int from = Math.min(rows.size(), Math.max(0, req.has("from") ? req.get("from").getAsInt() : 0));
            int to = Math.min(rows.size(), from + (req.has("count") ? req.get("count").getAsInt() : 30));
            return StubServer.ok(map("total", rows.size(), "warrants", new ArrayList<>(rows.subList(from, to))));
        });
        s.route(P + "issuer-list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> issuers = issuers();
            for (int i = 0; i < issuers.size(); i++) list.add(map("id", i + 1, "name", issuers.get(i)));
            return StubServer.ok(map("list", list));
        });
        s.route(P + "top-info", r -> {
            String code = r.param("code");
            int type = r.param("type") == null ? 0 : (int) Double.parseDouble(r.param("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int t = 1; t <= 4; t++) {
                if (type != 0 && type != t) continue;
                Map<String, Object> top = null;
                int count = 0;
                for (Map<String, Object> w : warrants()) {
                    if ((int) w.get("type") != t || (code != null && !code.equals(w.get("underlying")))) continue;
                    count++;
                    if (top == null || (double) w.get("amount") > (double) top.get("amount")) top = w;
                }
                if (top != null) list.add(map("type", t, "count", count, "warrant", top));
            }
            return StubServer.ok(map("list", list));
        });
        // MarketLoader.queryAssetList: the underlyings that have warrants ("warrant") or CBBCs ("cbbc").
        s.route("/quote-api/market/asset-list", r -> {
            boolean cbbc = "cbbc".equals(r.param("derivative_type"));
            TreeSet<String> codes = new TreeSet<>();
            for (Map<String, Object> w : warrants()) {
                if (((int) w.get("type") >= 3) == cbbc) codes.add((String) w.get("underlying"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String c : codes) list.add(map("market", "hk", "symbol", c));
            return StubServer.ok(map("list", list));
        });
    }

    /** Every HK warrant and CBBC as a row of the app's WarrantStock. */
    private List<Map<String, Object>> warrants() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject info : quotes.marketQuotes("hk", 4)) {
            JsonObject stock = info.getAsJsonObject("stock");
            JsonObject q = info.getAsJsonObject("quote_data");
            if (!q.has("warrantData")) continue;
            JsonObject d = q.getAsJsonObject("warrantData");
            String option = d.get("option_type").getAsString();
            int type = option.equals("put") ? 1 : option.equals("call") ? 2 : option.equals("bull") ? 3 : 4;
            String name = stock.get("name").getAsString();
            String[] words = name.split(" ");
            out.add(map("code", stock.get("code").getAsString(), "name", name, "type", type,
                    "issuer", words.length > 1 ? words[1] : words[0],
                    "underlying", d.getAsJsonObject("relative_stock_data").get("code").getAsString(),
                    "underlying_now", d.getAsJsonObject("relative_stock_data").get("now").getAsDouble(),
                    "now", q.get("now").getAsDouble(), "roc", q.get("roc").getAsDouble(), "amount", q.get("amount").getAsDouble(),
                    "strike_price", d.get("strike_price").getAsDouble(),
                    "call_price", d.has("call_price") ? d.get("call_price").getAsDouble() : 0.0,
                    "maturity_date", d.get("maturity_date").getAsString(), "premium", d.get("premium").getAsDouble(),
                    "effective_gearing", d.get("effective_gearing").getAsDouble(),
                    "implied_volatility", d.get("implied_volatility").getAsDouble(),
                    "outstanding_ratio", d.get("outstanding_ratio").getAsDouble(),
                    "conversion_ratio", d.get("conversion_ratio").getAsDouble(), "price_base", q.get("price_base").getAsInt()));
        }
        return out;
    }

    private List<String> issuers() {
        TreeSet<String> set = new TreeSet<>();
        for (Map<String, Object> w : warrants()) set.add((String) w.get("issuer"));
        return new ArrayList<>(set);
    }

    private boolean matches(Map<String, Object> w, JsonObject f) {
        if (!inList(f, "type", (int) w.get("type"))) return false;
        if (f.has("issuer") && f.get("issuer").isJsonArray() && f.getAsJsonArray("issuer").size() > 0
                && !inList(f, "issuer", issuers().indexOf((String) w.get("issuer")) + 1)) return false;
        if (f.has("to_expire_date") && f.get("to_expire_date").isJsonArray() && f.getAsJsonArray("to_expire_date").size() > 0) {
            long months = ChronoUnit.MONTHS.between(TODAY, LocalDate.parse((String) w.get("maturity_date")));
            boolean any = false;
            for (JsonElement c : f.getAsJsonArray("to_expire_date")) any |= inRange(c.getAsJsonObject(), months, 1);
            if (!any) return false;
        }
        int moneyness = f.has("moneyness") ? f.get("moneyness").getAsInt() : 0;
        if (moneyness != 0) {
            double spot = (double) w.get("underlying_now");
            double strike = (double) w.get("strike_price");
            boolean bullish = (int) w.get("type") == 2 || (int) w.get("type") == 3;
            boolean inTheMoney = bullish ? spot > strike : spot < strike;
            if (inTheMoney != (moneyness == 1)) return false;
        }
        return range(f, "leverage_ratio", (double) w.get("effective_gearing"))
                && range(f, "premium", (double) w.get("premium") / 100)
                && range(f, "outstanding_ratio", (double) w.get("outstanding_ratio"))
                && range(f, "strike_price", (double) w.get("strike_price"))
                && range(f, "exchange_ratio", (double) w.get("conversion_ratio"))
                && range(f, "call_price", (double) w.get("call_price"))
                && range(f, "implied_volatility", (double) w.get("implied_volatility"));
    }

    private static boolean inList(JsonObject f, String key, int value) {
        if (!f.has(key) || !f.get(key).isJsonArray() || f.getAsJsonArray(key).size() == 0) return true;
        for (JsonElement e : f.getAsJsonArray(key)) if (!e.isJsonNull() && e.getAsInt() == value) return true;
        return false;
    }

    /** A condition {low, up} of values scaled by 10000; up 0 = no upper bound. */
    private static boolean range(JsonObject f, String key, double value) {
        return !f.has(key) || !f.get(key).isJsonObject() || inRange(f.getAsJsonObject(key), value, 10000);
    }

    private static boolean inRange(JsonObject c, double value, double scale) {
        double low = c.get("low").getAsLong() / scale;
        double up = c.get("up").getAsLong() / scale;
        return value >= low && (up == 0 || value < up);
    }

    /** Sort types: 1 price, 2 change, 3 code, 4 expiry, 5 turnover, 6 strike, 7 premium, 8 gearing, 9 IV, 10 outstanding, 11 call price, 12 ratio. */
    private static String sortKey(Map<String, Object> w, int sortType) {
        String[] keys = {"now", "roc", "code", "maturity_date", "amount", "strike_price", "premium", "effective_gearing",
                "implied_volatility", "outstanding_ratio", "call_price", "conversion_ratio"};
        Object v = w.get(keys[sortType >= 1 && sortType <= keys.length ? sortType - 1 : 2]);
        return v instanceof Double ? String.format("%020.6f", (Double) v + 1e9) : String.valueOf(v);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
