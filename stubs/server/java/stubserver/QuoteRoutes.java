/*
 * Stand-in for the quote server (not the real service): realtime quotes, ranks, time-sharing,
 * K-lines, search, depth, capital flow, chips and option chains, all computed from the stocks in
 * stocks.json. Each stock's price moves one deterministic step per realtime request for it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QuoteRoutes implements StubServer.Routes {
    /** Trading day of the served data: 2024-06-03 09:30 (UTC+8) in ms. */
    private static final long DAY_OPEN = 1717378200000L;
    private static final long DAY = 86_400_000L;

    private final List<JsonObject> stocks = new ArrayList<>();
    private final Map<String, Integer> ticks = new ConcurrentHashMap<>();

    public QuoteRoutes() {
        try (InputStreamReader in = new InputStreamReader(
                QuoteRoutes.class.getResourceAsStream("/stubserver/stocks.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                stocks.add(e.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stocks.json", e);
        }
    }

    @Override
    public void register(StubServer server) {
        server.route("/quote-api/realtime", r -> StubServer.ok(realtime(r.json())));
        server.route("/quote-api/rank", r -> StubServer.ok(rank(r.json())));
        server.route("/quote-api/timesharing", r -> StubServer.ok(timeSharing(r.json())));
        server.route("/quote-api/kline", r -> kline(r.json()));
        server.route("/quote-api/reset-auth", r -> StubServer.ok(null));
        server.route("/quote-api/search", r -> StubServer.ok(search(r.json())));
        server.route("/quote-api/deepbook", r -> withStock(r.json(), this::deepBook));
        server.route("/quote-api/depthchart", r -> withStock(r.json(), this::depthChart));
        server.route("/quote-api/capflow", r -> withStock(r.json(), this::capFlow));
        server.route("/quote-api/capnet", r -> withStock(r.json(), this::capNet));
        server.route("/quote-api/chip", r -> withStock(r.json(), this::chip));
        server.route("/quote-api/optionchain", r -> withStock(r.json(), this::optionChain));
    }

    private interface StockCall {
        Object answer(JsonObject stock, JsonObject request);
    }

    private Object withStock(JsonObject req, StockCall call) {
        JsonObject s = find(str(req, "market"), str(req, "code"));
        return s == null ? StubServer.fail(806000, "no such security") : StubServer.ok(call.answer(s, req));
    }

    // ---- data and price model

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    private static int type1(JsonObject s) {
        return (int) num(s, "type1");
    }

    private static boolean inMarket(JsonObject s, String market) {
        String m = str(s, "market");
        if (market.equalsIgnoreCase("hs")) {
            return m.equals("sh") || m.equals("sz") || m.equals("hs");
        }
        return m.equalsIgnoreCase(market);
    }

    private JsonObject find(String market, String code) {
        for (JsonObject s : stocks) {
            if (str(s, "code").equalsIgnoreCase(code)
                    && (market.isEmpty() || inMarket(s, market) || str(s, "market").equalsIgnoreCase(market))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject findCode(String code) {
        return find("", code);
    }

    private static String id(JsonObject s) {
        return str(s, "market") + str(s, "code");
    }

    private int tick(JsonObject s) {
        return ticks.getOrDefault(id(s), 0);
    }

    private void step(JsonObject s) {
        ticks.merge(id(s), 1, Integer::sum);
        for (JsonElement m : members(s)) {
            JsonObject member = findCode(m.getAsString());
            if (member != null) {
                ticks.merge(id(member), 1, Integer::sum);
            }
        }
    }

    private static double seed(JsonObject s) {
        return Math.abs(id(s).hashCode() % 100) / 10.0;
    }

    private static int decimals(JsonObject s) {
        return str(s, "market").equals("hk") && num(s, "pclose") < 10 ? 3 : 2;
    }

    private static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private static JsonArray members(JsonObject s) {
        return s.has("members") ? s.getAsJsonArray("members") : new JsonArray();
    }

    private double pclose(JsonObject s) {
        return type1(s) == 7 ? 1000 : num(s, "pclose");
    }

    /** Price of a stock at step t: within about 4% of the previous close; a plate's from its members, each at its own step as far back. */
    private double priceAt(JsonObject s, double t) {
        if (type1(s) == 7 || type1(s) == 6) {
            JsonArray ms = members(s);
            double sum = 0;
            int n = 0;
            for (JsonElement m : ms) {
                JsonObject member = findCode(m.getAsString());
                if (member != null) {
                    sum += roc(member, priceAt(member, Math.max(0, tick(member) - tick(s) + t)));
                    n++;
                }
            }
            return round(pclose(s) * (1 + (n == 0 ? 0 : sum / n) / 100), 2);
        }
        return round(num(s, "pclose") * (1 + 0.04 * Math.sin(seed(s) + t * 0.9)), decimals(s));
    }

    private double roc(JsonObject s, double price) {
        double pc = pclose(s);
        return pc == 0 ? 0 : (price - pc) * 100 / pc;
    }

    private double volumeAt(JsonObject s, int t) {
        return Math.floor(num(s, "volume") * (0.3 + 0.7 * Math.min(1, (t + 1) / 20.0)));
    }

    /** The quote of a stock at its current step, shaped as the app's QuoteInfo. */
    private JsonObject quote(JsonObject s, int level) {
        int t = tick(s);
        double now = priceAt(s, t);
        double pc = pclose(s);
        double open = priceAt(s, 0);
        double high = open;
        double low = open;
        for (int i = 1; i <= t; i++) {
            double p = priceAt(s, i);
            high = Math.max(high, p);
            low = Math.min(low, p);
        }
        double volume = volumeAt(s, t);
        double shares = num(s, "shares");
        JsonObject q = new JsonObject();
        q.addProperty("now", now);
        q.addProperty("pclose", pc);
        q.addProperty("close", now);
        q.addProperty("open", open);
        q.addProperty("high", high);
        q.addProperty("low", low);
        q.addProperty("change", round(now - pc, 3));
        q.addProperty("roc", round(roc(s, now), 2));
        q.addProperty("volume", (long) volume);
        q.addProperty("amount", type1(s) == 6 || type1(s) == 7 ? membersAmount(s) : Math.floor(volume * (high + low) / 2));
        q.addProperty("turnover_rate", shares == 0 ? 0 : round(volume * 100 / shares, 2));
        q.addProperty("amplitude", pc == 0 ? 0 : round((high - low) * 100 / pc, 2));
        q.addProperty("volume_ratio", round(volumeRatio(s), 2));
        q.addProperty("pe_ttm", round(num(s, "pe") * now / Math.max(pc, 0.0001), 2));
        q.addProperty("pe_static", round(num(s, "pe") * 1.08, 2));
        q.addProperty("pb", round(num(s, "pb") * now / Math.max(pc, 0.0001), 2));
        q.addProperty("market_value", Math.floor(shares * now));
        q.addProperty("circulating_value", Math.floor(shares * 0.85 * now));
        q.addProperty("total_shares", (long) shares);
        q.addProperty("circulating_shares", (long) (shares * 0.85));
        q.addProperty("high_52w", round(pc * 1.35, decimals(s)));
        q.addProperty("low_52w", round(pc * 0.72, decimals(s)));
        q.addProperty("history_high", round(pc * 1.9, decimals(s)));
        q.addProperty("history_low", round(pc * 0.2, decimals(s)));
        q.addProperty("avg_price", round((open + now + high + low) / 4, decimals(s)));
        q.addProperty("dividend", num(s, "dividend"));
        q.addProperty("dividend_yield", now == 0 ? 0 : round(num(s, "dividend") * 100 / now, 2));
        q.addProperty("net_ps", num(s, "pb") == 0 ? 0 : round(now / num(s, "pb"), 3));
        q.addProperty("currency", str(s, "currency"));
        q.addProperty("margin_ratio", num(s, "marginRatio"));
        q.addProperty("trading_unit", (long) num(s, "unit"));
        q.addProperty("trading_status", 2);
        q.addProperty("price_base", decimals(s));
        q.addProperty("latest_time", DAY_OPEN + t * 60_000L);
        if (str(s, "market").equals("sh") || str(s, "market").equals("sz")) {
            q.addProperty("upper_limit", round(pc * 1.1, 2));
            q.addProperty("lower_limit", round(pc * 0.9, 2));
        }
        if (type1(s) == 6 || type1(s) == 7) {
            int rise = 0;
            int draw = 0;
            int fall = 0;
            RelLead lead = null;
            for (JsonElement m : members(s)) {
                JsonObject member = findCode(m.getAsString());
                if (member == null) {
                    continue;
                }
                double mp = priceAt(member, tick(member));
                double r = roc(member, mp);
                if (r > 0) rise++; else if (r < 0) fall++; else draw++;
                if (lead == null || r > lead.roc) {
                    lead = new RelLead(member, mp, r);
                }
            }
            JsonObject index = new JsonObject();
            index.addProperty("rise_num", rise);
            index.addProperty("draw_num", draw);
            index.addProperty("fall_num", fall);
            q.add("indexData", index);
            if (type1(s) == 7) {
                JsonObject sector = new JsonObject();
                sector.addProperty("name", str(s, "name"));
                sector.addProperty("market_value", marketValue(s));
                sector.addProperty("roc", round(roc(s, now), 2));
                sector.addProperty("rise_num", rise);
                sector.addProperty("fall_num", fall);
                if (lead != null) {
                    sector.add("lead_stock", relative(lead.stock, lead.price));
                }
                q.add("sectorData", sector);
            }
        }
        if (s.has("underlying")) {
            q.add("warrantData", derivative(s, now));
        }
        JsonObject info = new JsonObject();
        info.add("stock", stockJson(s));
        info.add("quote_data", q);
        JsonObject status = new JsonObject();
        status.addProperty("market", str(s, "market"));
        status.addProperty("status", 2);
        info.add("market_status_info", status);
        JsonObject position = new JsonObject();
        double spread = Math.pow(10, -decimals(s));
        position.addProperty("bid_price", round(now - spread, decimals(s)));
        position.addProperty("ask_price", round(now + spread, decimals(s)));
        position.addProperty("bid_volume", 100 * (1 + t % 7));
        position.addProperty("ask_volume", 100 * (1 + (t + 3) % 7));
        JsonObject positions = new JsonObject();
        JsonArray positionList = new JsonArray();
        positionList.add(position);
        positions.add("position_list", positionList);
        info.add("position_quote", positions);
        info.addProperty("quote_level", level);
        return info;
    }

    private static final class RelLead {
        final JsonObject stock;
        final double price;
        final double roc;

        RelLead(JsonObject stock, double price, double roc) {
            this.stock = stock;
            this.price = price;
            this.roc = roc;
        }
    }

    private double marketValue(JsonObject sector) {
        double sum = 0;
        for (JsonElement m : members(sector)) {
            JsonObject member = findCode(m.getAsString());
            if (member != null) {
                sum += num(member, "shares") * priceAt(member, tick(member));
            }
        }
        return Math.floor(sum);
    }

    private JsonObject relative(JsonObject s, double price) {
        JsonObject o = new JsonObject();
        o.addProperty("market", str(s, "market"));
        o.addProperty("code", str(s, "code"));
        o.addProperty("name", str(s, "name"));
        o.addProperty("now", price);
        o.addProperty("roc", round(roc(s, price), 2));
        o.addProperty("change", round(price - pclose(s), 3));
        return o;
    }

    private JsonObject derivative(JsonObject s, double now) {
        JsonObject u = findCode(str(s, "underlying"));
        double up = priceAt(u, tick(u));
        double strike = num(s, "strike");
        double ratio = num(s, "ratio");
        boolean call = s.get("call").getAsBoolean();
        boolean cbbc = num(s, "type2") == 42;
        JsonObject d = new JsonObject();
        d.add("relative_stock_data", relative(u, up));
        d.addProperty("strike_price", strike);
        d.addProperty("conversion_ratio", ratio);
        d.addProperty("maturity_date", str(s, "maturity"));
        d.addProperty("last_trade_date", str(s, "maturity"));
        d.addProperty("option_type", cbbc ? (call ? "bull" : "bear") : (call ? "call" : "put"));
        if (cbbc) {
            d.addProperty("call_price", strike);
        }
        double breakEven = call ? strike + now * ratio : strike - now * ratio;
        d.addProperty("premium", round((call ? breakEven - up : up - breakEven) * 100 / up, 2));
        double gearing = now == 0 ? 0 : up / (now * ratio);
        double delta = call ? 0.5 + 0.4 * Math.tanh((up - strike) / strike * 5) : -0.5 + 0.4 * Math.tanh((strike - up) / strike * 5);
        d.addProperty("gearing", round(gearing, 2));
        d.addProperty("delta", round(delta, 3));
        d.addProperty("effective_gearing", round(gearing * Math.abs(delta), 2));
        d.addProperty("implied_volatility", round(28 + 4 * Math.sin(seed(s) + tick(s)), 2));
        d.addProperty("outstanding_qty", (long) (num(s, "shares") * 0.3));
        d.addProperty("outstanding_ratio", 30.0);
        return d;
    }

    private JsonObject stockJson(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("market", str(s, "market"));
        o.addProperty("code", str(s, "code"));
        o.addProperty("name", str(s, "name"));
        o.addProperty("type1", type1(s));
        o.addProperty("type2", (int) num(s, "type2"));
        o.addProperty("grey_flag", false);
        JsonObject info = new JsonObject();
        info.addProperty("trading_unit", (int) num(s, "unit"));
        String cur = str(s, "currency");
        info.addProperty("currency", cur.equals("HKD") ? 1 : cur.equals("USD") ? 2 : 3);
        info.addProperty("priceBase", decimals(s));
        o.add("info", info);
        return o;
    }

    /** The stocks of stocks.json, for the search's routes. */
    List<JsonObject> stocks() {
        return stocks;
    }

    /** Quotes (level 0, current step) of the stocks, funds or plates (type1) of a market, for other areas' routes. */
    public List<JsonObject> marketQuotes(String market, int type1) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stocks) {
            if (inMarket(s, market) && type1(s) == type1) {
                out.add(quote(s, 0));
            }
        }
        return out;
    }

    // ---- calls

    private JsonObject realtime(JsonObject req) {
        int level = (int) num(req, "level");
        JsonArray list = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("stocks")) {
            JsonObject s = find(str(e.getAsJsonObject(), "market"), str(e.getAsJsonObject(), "code"));
            if (s != null) {
                step(s);
                list.add(quote(s, level));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The securities of a plate code in a market. */
    private List<JsonObject> plate(String market, String code) {
        List<JsonObject> out = new ArrayList<>();
        String upper = code.toUpperCase(Locale.ROOT);
        String plateKind = upper.equals("INDUSTRY_ALL") ? "INDUSTRY" : upper.equals("CONCEPT_ALL") ? "CONCEPT"
                : upper.equals("HOTETFFIRST_ALL") ? "ETF" : null;
        JsonObject container = null;
        if (upper.startsWith("INDEXCOMP_")) {
            container = find(market, code.substring("IndexComp_".length()));
        } else if (upper.endsWith("_ALL") && plateKind == null) {
            container = find(market, code.substring(0, code.length() - 4));
            if (container == null) {
                container = findCode(code.substring(0, code.length() - 4));
            }
        }
        for (JsonObject s : stocks) {
            if (plateKind != null) {
                if (type1(s) == 7 && plateKind.equals(str(s, "plate")) && inMarket(s, market)) {
                    out.add(s);
                }
            } else if (container != null) {
                for (JsonElement m : members(container)) {
                    if (m.getAsString().equals(str(s, "code"))) {
                        out.add(s);
                    }
                }
            } else if (upper.endsWith("_ALL") && inMarket(s, market) && (type1(s) == 1 || type1(s) == 2)) {
                // market lists (HK_ALL, US_ALL, HS_ALL, MAIN_ALL, MARGIN_ALL, ...): the market's stocks and funds
                out.add(s);
            }
        }
        return out;
    }

    /** A day's volume, back days before today, as the daily K-line draws it. */
    private static double dayVolume(JsonObject s, int back) {
        return num(s, "volume") * (0.7 + 0.3 * Math.cos(seed(s) + back));
    }

    /** The day's volume (its usual full-day volume) over the average of the last 5 days' volumes (0 without volume). */
    private static double volumeRatio(JsonObject s) {
        double sum = 0;
        for (int back = 1; back <= 5; back++) {
            sum += dayVolume(s, back);
        }
        return sum == 0 ? 0 : num(s, "volume") * 5 / sum;
    }

    /** An index's or plate's turnover: the sum of its members' turnover at their current step. */
    private double membersAmount(JsonObject index) {
        double sum = 0;
        for (JsonElement m : members(index)) {
            JsonObject member = findCode(m.getAsString());
            if (member != null) {
                sum += num(quote(member, 0).getAsJsonObject("quote_data"), "amount");
            }
        }
        return sum;
    }

    /**
     * Rank values that the quote does not carry: 40 the change over the last 5 steps (5-minute
     * speed), 61 the main (big and middle orders) net inflow, 62 the net inflow, both from capFlow.
     */
    private double flowSortValue(JsonObject s, int sortType) {
        if (sortType == 40) {
            int t = tick(s);
            return round(roc(s, priceAt(s, t)) - roc(s, priceAt(s, Math.max(0, t - 5))), 2);
        }
        JsonObject flow = capFlow(s, null);
        if (sortType == 61) {
            return num(flow, "bin") + num(flow, "min") - num(flow, "bout") - num(flow, "mout");
        }
        return num(flow, "netin");
    }

    private double sortValue(JsonObject quoteData, int sortType) {
        String field;
        switch (sortType) {
            case 2: field = "now"; break;
            case 4: field = "change"; break;
            case 5: field = "amount"; break;
            case 10: field = "turnover_rate"; break;
            case 11: field = "pe_ttm"; break;
            case 12: field = "volume"; break;
            case 14: field = "amplitude"; break;
            case 15: field = "volume_ratio"; break;
            case 16: field = "pb"; break;
            case 20: field = "market_value"; break;
            case 21: field = "dividend_yield"; break;
            case 65: field = "margin_ratio"; break;
            default: field = "roc";
        }
        return num(quoteData, field);
    }

    private JsonObject rank(JsonObject req) {
        JsonArray ranks = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            int level = (int) num(r, "level");
            int sortType = (int) num(r, "sortType");
            boolean descending = num(r, "sortDirection") == 1;
            List<JsonObject> quotes = new ArrayList<>();
            Map<JsonObject, Double> flowValues = new IdentityHashMap<>();
            for (JsonObject s : plate(str(r, "market"), str(r, "code"))) {
                JsonObject q = quote(s, level);
                quotes.add(q);
                if (sortType == 40 || sortType == 61 || sortType == 62) {
                    flowValues.put(q, flowSortValue(s, sortType));
                }
            }
            Comparator<JsonObject> byField = Comparator.comparingDouble(
                    q -> flowValues.containsKey(q) ? flowValues.get(q) : sortValue(q.getAsJsonObject("quote_data"), sortType));
            quotes.sort(descending ? byField.reversed() : byField);
            int from = Math.max(0, (int) num(r, "from"));
            long count = (long) num(r, "count");
            JsonArray datas = new JsonArray();
            for (int i = from; i < quotes.size() && i - from < count; i++) {
                datas.add(quotes.get(i));
            }
            JsonObject answer = r.deepCopy();
            answer.addProperty("total", quotes.size());
            answer.add("datas", datas);
            ranks.add(answer);
        }
        JsonObject o = new JsonObject();
        o.add("ranks", ranks);
        return o;
    }

    /** Minute points from the open to the current step (at least 30, at most 240). */
    private JsonArray minutes(JsonObject s) {
        int t = tick(s);
        int n = Math.min(240, 30 + t);
        JsonArray list = new JsonArray();
        double sumAmount = 0;
        double sumVolume = 0;
        double total = volumeAt(s, t);
        for (int i = 0; i < n; i++) {
            double price = i == n - 1 ? priceAt(s, t) : priceAt(s, t * (double) i / n);
            double vol = Math.floor(total / n * (1 + 0.5 * Math.sin(i)));
            sumAmount += vol * price;
            sumVolume += vol;
            JsonObject p = new JsonObject();
            p.addProperty("time", DAY_OPEN + i * 60_000L);
            p.addProperty("price", price);
            p.addProperty("avg_price", sumVolume == 0 ? price : round(sumAmount / sumVolume, 3));
            p.addProperty("volume", (long) vol);
            p.addProperty("amount", Math.floor(vol * price));
            p.addProperty("pclose", pclose(s));
            list.add(p);
        }
        return list;
    }

    private JsonObject timeSharing(JsonObject req) {
        JsonObject lines = new JsonObject();
        for (JsonElement e : req.getAsJsonArray("stocks")) {
            JsonObject s = find(str(e.getAsJsonObject(), "market"), str(e.getAsJsonObject(), "code"));
            if (s != null) {
                lines.add(id(s), minutes(s));
            }
        }
        JsonObject o = new JsonObject();
        o.add("lines", lines);
        return o;
    }

    private Object kline(JsonObject req) {
        JsonObject s = find(str(req, "market"), str(req, "code"));
        if (s == null) {
            return StubServer.fail(806000, "no such security");
        }
        int type = (int) num(req, "type");
        int count = Math.max(1, Math.min(1000, (int) num(req, "count")));
        long period;
        switch (type) {
            case 1: period = 60_000L; break;
            case 2: period = 300_000L; break;
            case 3: period = 900_000L; break;
            case 4: period = 1_800_000L; break;
            case 5: period = 3_600_000L; break;
            case 8: period = 7 * DAY; break;
            case 9: period = 30 * DAY; break;
            default: period = DAY;
        }
        double now = priceAt(s, tick(s));
        double pc = pclose(s);
        JsonArray list = new JsonArray();
        double prevClose = 0;
        for (int j = 0; j < count; j++) {
            int back = count - 1 - j;
            double close = back == 0 ? now : round(pc * (1 + 0.15 * Math.sin(seed(s) + back * 0.3)), decimals(s));
            double open = prevClose == 0 ? close : prevClose;
            JsonObject bar = new JsonObject();
            bar.addProperty("time", DAY_OPEN - back * period);
            bar.addProperty("open", open);
            bar.addProperty("close", close);
            bar.addProperty("high", round(Math.max(open, close) * 1.006, decimals(s)));
            bar.addProperty("low", round(Math.min(open, close) * 0.994, decimals(s)));
            bar.addProperty("pclose", prevClose == 0 ? open : prevClose);
            long vol = (long) dayVolume(s, back);
            bar.addProperty("volume", vol);
            bar.addProperty("amount", Math.floor(vol * close));
            list.add(bar);
            prevClose = close;
        }
        JsonObject data = new JsonObject();
        data.addProperty("market", str(s, "market"));
        data.addProperty("code", str(s, "code"));
        data.addProperty("type", type);
        data.addProperty("priceBase", decimals(s));
        data.add("list", list);
        return StubServer.ok(data);
    }

    private static boolean intIn(JsonObject req, String key, int value, boolean emptyMatches) {
        JsonArray a = req.has(key) && req.get(key).isJsonArray() ? req.getAsJsonArray(key) : new JsonArray();
        if (a.size() == 0) {
            return emptyMatches;
        }
        for (JsonElement e : a) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a security trades through Stock Connect: every security outside the A-share markets,
     * and the A shares that are members of one of the served A-share indices.
     */
    private boolean stockConnect(JsonObject s) {
        if (!inMarket(s, "hs")) {
            return true;
        }
        for (JsonObject index : stocks) {
            if (type1(index) == 6 && inMarket(index, "hs")) {
                for (JsonElement m : members(index)) {
                    if (m.getAsString().equals(str(s, "code"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject search(JsonObject req) {
        String keyword = str(req, "keyword").toLowerCase(Locale.ROOT);
        JsonArray markets = req.getAsJsonArray("markets");
        JsonArray excluded = req.getAsJsonArray("excludeMarkets");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : stocks) {
            boolean text = !keyword.isEmpty() && (str(s, "code").toLowerCase(Locale.ROOT).startsWith(keyword)
                    || str(s, "name").toLowerCase(Locale.ROOT).contains(keyword));
            boolean market = markets == null || markets.size() == 0;
            for (JsonElement m : markets == null ? new JsonArray() : markets) {
                market |= inMarket(s, m.getAsString());
            }
            for (JsonElement m : excluded == null ? new JsonArray() : excluded) {
                market &= !inMarket(s, m.getAsString());
            }
            int t2 = (int) num(s, "type2");
            boolean notShsc = num(req, "excludeNotSHSC") == 1 && !stockConnect(s);
            if (text && market && intIn(req, "type1", type1(s), true) && intIn(req, "type2", t2, true)
                    && !intIn(req, "excludeType1", type1(s), false) && !intIn(req, "excludeType2", t2, false)
                    && !intIn(req, "excludeType3", (int) num(s, "type3"), false) && !notShsc) {
                hits.add(s);
            }
        }
        int from = Math.max(0, (int) num(req, "from"));
        int count = (int) num(req, "count");
        JsonArray list = new JsonArray();
        for (int i = from; i < hits.size() && i - from < count; i++) {
            list.add(stockJson(hits.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", hits.size());
        return o;
    }

    private JsonObject deepBook(JsonObject s, JsonObject req) {
        int gear = Math.max(1, (int) num(req, "gear"));
        boolean merge = req.has("merge") && req.get("merge").getAsBoolean();
        int digits = decimals(s);
        double tickSize = Math.pow(10, -digits);
        double now = priceAt(s, tick(s));
        int t = tick(s);
        JsonArray rows = new JsonArray();
        for (int i = 0; rows.size() < gear; i++) {
            // unmerged: each price level is split into two orders (two rows with the same price)
            int level = merge ? i : i / 2;
            JsonObject row = new JsonObject();
            row.addProperty("priceBase", digits);
            row.add("bid", side(round(now - level * tickSize, digits), 100 * (3 + (t + i * 5) % 17), merge ? 2 + i % 3 : 1));
            row.add("ask", side(round(now + (level + 1) * tickSize, digits), 100 * (2 + (t + i * 7) % 13), merge ? 1 + i % 4 : 1));
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("deepOrderList", rows);
        return o;
    }

    private static JsonObject side(double price, double size, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("price", price);
        o.addProperty("size", size);
        o.addProperty("count", count);
        return o;
    }

    private JsonObject depthChart(JsonObject s, JsonObject req) {
        JsonArray rows = deepBook(s, mergeOf(req)).getAsJsonArray("deepOrderList");
        JsonArray bids = new JsonArray();
        JsonArray asks = new JsonArray();
        double bidTotal = 0;
        double askTotal = 0;
        for (JsonElement e : rows) {
            JsonObject bid = e.getAsJsonObject().getAsJsonObject("bid");
            JsonObject ask = e.getAsJsonObject().getAsJsonObject("ask");
            bidTotal += num(bid, "size");
            askTotal += num(ask, "size");
            bids.add(point(bid, bidTotal));
            asks.add(point(ask, askTotal));
        }
        JsonObject o = new JsonObject();
        o.addProperty("priceBase", decimals(s));
        o.add("bids", bids);
        o.add("asks", asks);
        return o;
    }

    private static JsonObject mergeOf(JsonObject req) {
        JsonObject copy = req.deepCopy();
        copy.addProperty("merge", true);
        return copy;
    }

    private static JsonObject point(JsonObject side, double total) {
        JsonObject o = new JsonObject();
        o.addProperty("price", num(side, "price"));
        o.addProperty("size", num(side, "size"));
        o.addProperty("total", total);
        return o;
    }

    private JsonObject capFlow(JsonObject s, JsonObject req) {
        JsonObject q = quote(s, 0).getAsJsonObject("quote_data");
        double amount = num(q, "amount");
        double shareIn = 0.5 + 0.08 * Math.sin(seed(s) + tick(s));
        double in = Math.floor(amount * shareIn);
        double out = amount - in;
        JsonObject o = new JsonObject();
        o.addProperty("in", in);
        o.addProperty("out", out);
        o.addProperty("netin", in - out);
        o.addProperty("bin", Math.floor(in * 0.42));
        o.addProperty("min", Math.floor(in * 0.33));
        o.addProperty("sin", in - Math.floor(in * 0.42) - Math.floor(in * 0.33));
        o.addProperty("bout", Math.floor(out * 0.38));
        o.addProperty("mout", Math.floor(out * 0.35));
        o.addProperty("sout", out - Math.floor(out * 0.38) - Math.floor(out * 0.35));
        return o;
    }

    private JsonObject capNet(JsonObject s, JsonObject req) {
        double amount = num(s, "volume") * pclose(s);
        JsonArray list = new JsonArray();
        for (int d = 9; d >= 0; d--) {
            JsonObject p = new JsonObject();
            p.addProperty("time", DAY_OPEN - d * DAY);
            p.addProperty("netin", Math.floor(amount * 0.06 * Math.sin(seed(s) + d + (d == 0 ? tick(s) : 0))));
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject chip(JsonObject s, JsonObject req) {
        JsonArray days = new JsonArray();
        for (int d = 4; d >= 0; d--) {
            double close = d == 0 ? priceAt(s, tick(s)) : round(pclose(s) * (1 + 0.03 * Math.sin(seed(s) + d)), decimals(s));
            double centre = pclose(s) * (1 + 0.02 * Math.cos(seed(s) + d));
            int buckets = 20;
            double[] prices = new double[buckets];
            double[] weights = new double[buckets];
            double sum = 0;
            for (int i = 0; i < buckets; i++) {
                prices[i] = round(centre * (0.85 + 0.3 * i / (buckets - 1)), decimals(s));
                double z = (i - (buckets - 1) / 2.0) / 4.5;
                weights[i] = Math.exp(-z * z / 2);
                sum += weights[i];
            }
            JsonArray chips = new JsonArray();
            double profit = 0;
            double cost = 0;
            for (int i = 0; i < buckets; i++) {
                double ratio = weights[i] * 100 / sum;
                JsonObject c = new JsonObject();
                c.addProperty("price", prices[i]);
                c.addProperty("ratio", round(ratio, 3));
                chips.add(c);
                if (prices[i] <= close) {
                    profit += ratio;
                }
                cost += prices[i] * ratio / 100;
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", DAY_OPEN - d * DAY);
            day.addProperty("close", close);
            day.addProperty("profit_ratio", round(profit, 2));
            day.addProperty("avg_cost", round(cost, decimals(s)));
            double[] r90 = range(prices, weights, sum, 0.90);
            double[] r70 = range(prices, weights, sum, 0.70);
            day.addProperty("cost90_low", r90[0]);
            day.addProperty("cost90_high", r90[1]);
            day.addProperty("cost70_low", r70[0]);
            day.addProperty("cost70_high", r70[1]);
            day.addProperty("price_base", decimals(s));
            day.add("chips", chips);
            days.add(day);
        }
        JsonObject o = new JsonObject();
        o.add("list", days);
        return o;
    }

    /** The central price range holding the given share of chips. */
    private static double[] range(double[] prices, double[] weights, double sum, double share) {
        double tail = (1 - share) / 2 * sum;
        double acc = 0;
        int lo = 0;
        while (lo < prices.length - 1 && acc + weights[lo] < tail) {
            acc += weights[lo++];
        }
        acc = 0;
        int hi = prices.length - 1;
        while (hi > 0 && acc + weights[hi] < tail) {
            acc += weights[hi--];
        }
        return new double[]{prices[lo], prices[hi]};
    }

    private JsonObject optionChain(JsonObject s, JsonObject req) {
        double spot = priceAt(s, tick(s));
        double step = Math.max(0.5, round(spot * 0.025, 0));
        int top = (int) num(req, "top");
        if (top <= 0) {
            top = 10;
        }
        double from = num(req, "strikePrice");
        double first;
        if ((int) num(req, "dataMode") == 2) {
            first = Math.floor((from <= 0 ? spot : from) / step) * step - (top / 2) * step;
        } else {
            first = from <= 0 ? Math.floor(spot / step) * step - (top / 2) * step : Math.ceil(from / step) * step;
        }
        long maturity = (long) num(req, "maturityDate");
        double years = Math.max(7, (maturity - DAY_OPEN) / (double) DAY) / 365.0;
        JsonArray calls = new JsonArray();
        JsonArray puts = new JsonArray();
        for (int i = 0; i < top; i++) {
            double strike = round(first + i * step, 2);
            if (strike <= 0) {
                continue;
            }
            double timeValue = spot * 0.3 * Math.sqrt(years) * 0.4 * Math.exp(-Math.abs(spot - strike) / spot * 4);
            calls.add(option(s, strike, true, Math.max(0, spot - strike) + timeValue, i));
            puts.add(option(s, strike, false, Math.max(0, strike - spot) + timeValue, i));
        }
        JsonObject o = new JsonObject();
        o.add("call", calls);
        o.add("put", puts);
        return o;
    }

    private JsonObject option(JsonObject s, double strike, boolean call, double price, int i) {
        price = round(Math.max(0.01, price), 2);
        double pc = round(price * (1 - 0.05 * Math.sin(seed(s) + i)), 2);
        JsonObject o = new JsonObject();
        JsonObject stock = new JsonObject();
        stock.addProperty("market", "usoption");
        stock.addProperty("code", str(s, "code") + (call ? "C" : "P") + (long) (strike * 1000));
        stock.addProperty("type1", 5);
        o.add("stock", stock);
        o.addProperty("strikePrice", strike);
        o.addProperty("caFlag", call);
        o.addProperty("now", price);
        o.addProperty("pclose", pc);
        o.addProperty("change", round(price - pc, 2));
        o.addProperty("roc", round((price - pc) * 100 / pc, 2));
        o.addProperty("bidPrice", round(price - 0.01, 2));
        o.addProperty("askPrice", round(price + 0.01, 2));
        o.addProperty("bidSize", 10 + i * 3);
        o.addProperty("askSize", 12 + i * 2);
        long vol = 200L + (long) (800 * Math.exp(-Math.abs(i - 5) / 3.0));
        o.addProperty("volume", vol);
        o.addProperty("amount", Math.floor(vol * price * 100));
        o.addProperty("openInterest", vol * 7);
        o.addProperty("impliedVolatility", round(25 + Math.abs(i - 5) * 1.5, 2));
        o.addProperty("priceBase", 2);
        return o;
    }
}
