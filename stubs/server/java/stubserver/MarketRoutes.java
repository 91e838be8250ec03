/*
 * Stand-in for the market-page calls of the quote info and IPO servers (not the real service):
 * A-share sentiment and hot ETF categories computed from QuoteRoutes' current quotes, and today's
 * IPO counts computed from ipos.json against the served trading day; Stock Connect trading days and
 * holdings/turnover ranks derived from the current quotes; warrant/CBBC trend signals; the user's IPO
 * subscription records (seeded with addSubscribeRecord).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketRoutes implements StubServer.Routes {
    /** The served trading day (QuoteRoutes' DAY_OPEN). */
    private static final LocalDate TODAY = LocalDate.of(2024, 6, 3);

    private final QuoteRoutes quotes;
    private final List<JsonObject> ipos = new ArrayList<>();
    private final Map<Long, List<Map<String, Object>>> subscribeRecords = new HashMap<>();

    public MarketRoutes(QuoteRoutes quotes) {
        this.quotes = quotes;
        try (InputStreamReader in = new InputStreamReader(
                MarketRoutes.class.getResourceAsStream("/stubserver/ipos.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                ipos.add(e.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("ipos.json", e);
        }
    }

    @Override
    public void register(StubServer server) {
        server.route("/quote-api/market/scm-finance-info", r -> StubServer.ok(sentiment()));
        server.route("/quote-api/market/hot-etf", r -> StubServer.ok(hotEtf(r.param("market"))));
        server.route("/ipo-api/today-count", r -> StubServer.ok(ipoCount(r.param("exchangeType"))));
        server.route("/quote-api/market/trade-day", r -> StubServer.ok(tradeDays(r.param("settleDays"))));
        server.route("/quote-api/market/connect-flow-rank", r -> StubServer.ok(connectRank(r.json(), true)));
        server.route("/quote-api/market/connect-turnover-rank", r -> StubServer.ok(connectRank(r.json(), false)));
        server.route("/quote-api/market/trend-signal", r -> StubServer.ok(trendSignal(r.param("derivatives"), r.param("stockId"))));
        server.route("/ipo-api/record-list", this::recordList);
        server.route("/ipo-api/group-buy-info", this::groupBuyInfo);
    }

    /** Adds an IPO subscription record (fields as SubscribeRecord names them) of a user, newest first. */
    public synchronized void addSubscribeRecord(long userId, Map<String, Object> record) {
        subscribeRecords.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, record);
    }

    private synchronized Object recordList(StubServer.Request r) {
        Long user = FrameworkRoutes.sessionUser(r);
        if (user == null) {
            return StubServer.fail(300101, "Please log in");
        }
        String exchange = r.param("exchangeType");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> rec : subscribeRecords.getOrDefault(user, new ArrayList<>())) {
            if (exchange == null || exchange.equals(String.valueOf(rec.getOrDefault("exchangeType", "0")))) {
                mine.add(rec);
            }
        }
        int pageNum = Math.max(1, parseInt(r.param("pageNum"), 1));
        int pageSize = Math.max(0, parseInt(r.param("pageSize"), 30));
        int from = Math.min(mine.size(), (pageNum - 1) * pageSize);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("list", mine.subList(from, Math.min(mine.size(), from + pageSize)));
        o.put("total", mine.size());
        return StubServer.ok(o);
    }

    /**
     * The group-buy orders of the asked subscription records (biz_order_list[].order_id_str = the
     * record's applyId) that are the caller's: a group is open (status 1) while its IPO still takes
     * subscriptions on the served day, formed (2) until its allotment result, settled (4) after.
     */
    private synchronized Object groupBuyInfo(StubServer.Request r) {
        Long user = FrameworkRoutes.sessionUser(r);
        if (user == null) {
            return StubServer.fail(300101, "Please log in");
        }
        List<Map<String, Object>> orders = new ArrayList<>();
        JsonObject body = r.json();
        if (body != null && body.has("biz_order_list")) {
            for (JsonElement e : body.getAsJsonArray("biz_order_list")) {
                String id = e.getAsJsonObject().get("order_id_str").getAsString();
                for (Map<String, Object> rec : subscribeRecords.getOrDefault(user, new ArrayList<>())) {
                    JsonObject ipo = ipoOf(String.valueOf(rec.get("stockCode")));
                    if (id.equals(String.valueOf(rec.get("applyId"))) && ipo != null) {
                        LocalDate applyEnd = LocalDate.parse(ipo.get("applyEnd").getAsString());
                        LocalDate result = LocalDate.parse(ipo.get("resultDate").getAsString());
                        int status = !TODAY.isAfter(applyEnd) ? 1 : TODAY.isBefore(result) ? 2 : 4;
                        Map<String, Object> order = new LinkedHashMap<>();
                        order.put("order_id_str", id);
                        order.put("status", status);
                        order.put("desc", status == 1 ? "Group open until " + applyEnd : "Group formed, result on " + result);
                        order.put("can_buy", status == 1);
                        order.put("btn_text", status == 1 ? "Join" : "View");
                        orders.add(order);
                    }
                }
            }
        }
        return StubServer.ok(Map.of("order_list", orders));
    }

    private JsonObject ipoOf(String code) {
        for (JsonObject ipo : ipos) {
            if (ipo.get("code").getAsString().equals(code)) {
                return ipo;
            }
        }
        return null;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The last 32 weekdays up to the served day, newest first. */
    private Map<String, Object> tradeDays(String settleDays) {
        List<String> days = new ArrayList<>();
        for (LocalDate d = TODAY; days.size() < 32; d = d.minusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(d.toString());
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("tradeDataList", days);
        o.put("settleDays", parseInt(settleDays, 0));
        return o;
    }

    /**
     * Stock Connect ranks of the market's stocks (northbound: A shares, southbound: HK), derived
     * from the quotes of the day: the connect trades a share of each stock's turnover that depends
     * on the stock and the trade date. Values are scaled by 10^2.
     */
    private Map<String, Object> connectRank(JsonObject req, boolean holdings) {
        String market = req.has("market") ? req.get("market").getAsString() : "hs";
        long date = req.has("tradeDate") ? req.get("tradeDate").getAsLong() : 0;
        int offset = req.has("offset") ? req.get("offset").getAsInt() : 0;
        int size = req.has("size") ? req.get("size").getAsInt() : 15;
        int sortField = req.has("sortField") ? req.get("sortField").getAsInt() : 1;
        boolean descending = !req.has("descending") || req.get("descending").getAsBoolean();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject q : quotes.marketQuotes(market, 1)) {
            JsonObject stock = q.getAsJsonObject("stock");
            JsonObject d = q.getAsJsonObject("quote_data");
            String code = stock.get("code").getAsString();
            double share = ((code + date).hashCode() & 0xff) / 2550.0;
            double netShare = share - 0.05;
            double amount = d.get("amount").getAsDouble();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("market", stock.get("market").getAsString());
            row.put("code", code);
            row.put("name", stock.get("name").getAsString());
            if (holdings) {
                row.put("volume", Math.round(d.get("volume").getAsDouble() * netShare * 100));
                row.put("amount", Math.round(amount * netShare * 100));
                row.put("ratio", Math.round((2 + share * 40) * 100));
            } else {
                double buy = amount * share, sell = amount * (share - netShare / 2);
                row.put("bid", Math.round(buy * 100));
                row.put("ask", Math.round(sell * 100));
                row.put("total", Math.round((buy + sell) * 100));
                row.put("netFlow", Math.round((buy - sell) * 100));
            }
            rows.add(row);
        }
        String key = holdings ? (sortField == 2 ? "amount" : sortField == 3 ? "ratio" : "volume") : "total";
        Comparator<Map<String, Object>> by = Comparator.comparingLong(m -> (Long) m.get(key));
        rows.sort(descending ? by.reversed() : by);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("priceBase", 2);
        o.put("total", rows.size());
        o.put("records", rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + size)));
        return o;
    }

    /**
     * HK warrants (derivatives 1) or CBBCs (2), of the underlying stockId ("hk00700") when given,
     * with a rising signal when the warrant is up today. Values are scaled by 10^3.
     */
    private Map<String, Object> trendSignal(String derivatives, String stockId) {
        int type2 = "2".equals(derivatives) ? 42 : 41;
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject q : quotes.marketQuotes("hk", 4)) {
            JsonObject stock = q.getAsJsonObject("stock");
            JsonObject d = q.getAsJsonObject("quote_data");
            JsonObject w = d.getAsJsonObject("warrantData");
            if (stock.get("type2").getAsInt() != type2 || w == null) {
                continue;
            }
            JsonObject u = w.getAsJsonObject("relative_stock_data");
            if (stockId != null && !stockId.equalsIgnoreCase(u.get("market").getAsString() + u.get("code").getAsString())) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("market", stock.get("market").getAsString());
            item.put("symbol", stock.get("code").getAsString());
            item.put("name", stock.get("name").getAsString());
            item.put("priceBase", 3);
            item.put("exercisePrice", Math.round(w.get("strike_price").getAsDouble() * 1000));
            item.put("recoveryPrice", w.has("call_price") ? Math.round(w.get("call_price").getAsDouble() * 1000) : 0);
            item.put("gearing", Math.round(w.get("gearing").getAsDouble() * 1000));
            item.put("effectiveGearing", Math.round(w.get("effective_gearing").getAsDouble() * 1000));
            item.put("impliedVolatility", Math.round(w.get("implied_volatility").getAsDouble() * 1000));
            item.put("maturityDate", w.get("maturity_date").getAsString().replace("-", "") + "000000000");
            item.put("trend", d.get("roc").getAsDouble() >= 0 ? 1 : 0);
            list.add(item);
        }
        return Map.of("list", list);
    }

    private Map<String, Object> sentiment() {
        int rise = 0, fall = 0, flat = 0, up = 0, down = 0;
        long time = 0;
        for (JsonObject q : quotes.marketQuotes("hs", 1)) {
            JsonObject d = q.getAsJsonObject("quote_data");
            double roc = d.get("roc").getAsDouble();
            time = Math.max(time, d.get("latest_time").getAsLong());
            if (roc > 0) rise++; else if (roc < 0) fall++; else flat++;
            if (d.has("upper_limit") && d.get("now").getAsDouble() >= d.get("upper_limit").getAsDouble()) up++;
            if (d.has("lower_limit") && d.get("now").getAsDouble() <= d.get("lower_limit").getAsDouble()) down++;
        }
        int total = rise + fall + flat;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("rise_count", rise);
        o.put("fall_count", fall);
        o.put("flat_count", flat);
        o.put("limit_up_count", up);
        o.put("limit_down_count", down);
        o.put("score", total == 0 ? 50 : Math.round(100.0 * (rise + flat / 2.0) / total));
        o.put("time", time);
        return o;
    }

    /** ETF plates of the market, the one with the best-rising first. */
    private Map<String, Object> hotEtf(String market) {
        List<JsonObject> plates = quotes.marketQuotes(market == null ? "us" : market, 7);
        List<Map<String, Object>> list = new ArrayList<>();
        plates.sort((a, b) -> Double.compare(roc(b), roc(a)));
        for (JsonObject p : plates) {
            JsonObject stock = p.getAsJsonObject("stock");
            if (!p.getAsJsonObject("quote_data").has("sectorData") || !isEtfPlate(stock)) {
                continue;
            }
            Map<String, Object> dto = new LinkedHashMap<>();
            String code = stock.get("code").getAsString();
            String name = stock.get("name").getAsString();
            dto.put("id_level_one", code);
            dto.put("level_one_name", name);
            dto.put("id_level_two_push", code);
            dto.put("level_two_name_push", name);
            list.add(dto);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("list", list);
        return o;
    }

    private static boolean isEtfPlate(JsonObject stock) {
        return stock.get("code").getAsString().endsWith("_ETF");
    }

    private static double roc(JsonObject quote) {
        return quote.getAsJsonObject("quote_data").get("roc").getAsDouble();
    }

    /** exchangeType "0" HK, "5" US: IPOs by stage on the served day. */
    private Map<String, Object> ipoCount(String exchangeType) {
        String market = "5".equals(exchangeType) ? "us" : "hk";
        int applying = 0, publish = 0, listing = 0, waiting = 0, grey = 0;
        for (JsonObject ipo : ipos) {
            if (!market.equals(ipo.get("market").getAsString())) {
                continue;
            }
            LocalDate start = LocalDate.parse(ipo.get("applyStart").getAsString());
            LocalDate end = LocalDate.parse(ipo.get("applyEnd").getAsString());
            LocalDate result = LocalDate.parse(ipo.get("resultDate").getAsString());
            LocalDate list = LocalDate.parse(ipo.get("listDate").getAsString());
            if (!TODAY.isBefore(start) && !TODAY.isAfter(end)) applying++;
            if (TODAY.equals(result)) publish++;
            if (TODAY.equals(list)) listing++;
            if (TODAY.isAfter(end) && TODAY.isBefore(list)) waiting++;
            if (TODAY.equals(list.minusDays(1))) grey++;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("applying", String.valueOf(applying));
        o.put("publish", String.valueOf(publish));
        o.put("list", String.valueOf(listing));
        o.put("waitListing", String.valueOf(waiting));
        o.put("grey", String.valueOf(grey));
        return o;
    }
}
