/*
 * Stand-in for the market-page calls of the quote info and IPO servers (not the real service):
 * A-share sentiment and hot ETF categories computed from QuoteRoutes' current quotes, and today's
 * IPO counts computed from ipos.json against the served trading day.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketRoutes implements StubServer.Routes {
    /** The served trading day (QuoteRoutes' DAY_OPEN). */
    private static final LocalDate TODAY = LocalDate.of(2024, 6, 3);

    private final QuoteRoutes quotes;
    private final List<JsonObject> ipos = new ArrayList<>();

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
