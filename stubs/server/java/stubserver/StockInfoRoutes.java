/*
 * Stand-in for the finance part of the information server (not the real service): a stock's key
 * indicators, latest reported quarter, main business breakdown and statement lines, computed from
 * the stock in stocks.json (market value, PE, PB) with a per-stock growth rate.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StockInfoRoutes implements StubServer.Routes {
    /** The last full fiscal year and the quarter of the next year already reported (data day 2024-06-03). */
    private static final int LAST_YEAR = 2023;
    private static final String LATEST_QUARTER = "1";

    private final Map<String, JsonObject> stocks = new LinkedHashMap<>();

    public StockInfoRoutes() {
        try (InputStreamReader in = new InputStreamReader(
                StockInfoRoutes.class.getResourceAsStream("/stubserver/stocks.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                stocks.put((s.get("market").getAsString() + s.get("code").getAsString()).toLowerCase(), s);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stocks.json", e);
        }
    }

    @Override
    public void register(StubServer server) {
        server.route("/info-api/finance/latest-quarter", r -> withShare(r, s -> StubServer.ok(map("fiscal_quarter", LATEST_QUARTER))));
        server.route("/info-api/finance/indicator", r -> withShare(r, s -> StubServer.ok(map("list", indicators(s, r.param("fiscalQuarter"))))));
        server.route("/info-api/finance/main-business", r -> withShare(r, s -> StubServer.ok(map("list", mainBusiness(s)))));
        server.route("/info-api/finance/report", r -> withShare(r, s -> StubServer.ok(map("list", reports(s)))));
    }

    private interface ShareCall {
        Object handle(JsonObject stock);
    }

    /** Finance data exists for ordinary shares (type1 1) only. */
    private Object withShare(StubServer.Request r, ShareCall call) {
        String stockId = r.param("stockId");
        JsonObject s = stockId == null ? null : stocks.get(stockId.toLowerCase());
        if (s == null) {
            return StubServer.fail(806000, "no such security");
        }
        if (s.get("type1").getAsInt() != 1) {
            return StubServer.fail(806002, "no finance data for " + stockId);
        }
        return call.handle(s);
    }

    private static int seed(JsonObject s) {
        return Math.floorMod(s.get("code").getAsString().hashCode(), 1000);
    }

    /** Yearly growth of the stock's figures: 4% to 23%. */
    private static double growth(JsonObject s) {
        return 0.04 + (seed(s) % 20) / 100.0;
    }

    private static double marketValue(JsonObject s) {
        return s.get("pclose").getAsDouble() * s.get("shares").getAsDouble();
    }

    /** Net profit of a fiscal year (the last one gives today's PE). */
    private static double netProfit(JsonObject s, int year) {
        return marketValue(s) / s.get("pe").getAsDouble() / Math.pow(1 + growth(s), LAST_YEAR - year);
    }

    private static double equity(JsonObject s, int year) {
        return marketValue(s) / s.get("pb").getAsDouble() / Math.pow(1 + growth(s) / 2, LAST_YEAR - year);
    }

    private static double revenue(JsonObject s, int year) {
        return netProfit(s, year) * (4 + seed(s) % 6);
    }

    private static int currType(JsonObject s) {
        switch (s.get("currency").getAsString()) {
            case "HKD":
                return 2;
            case "USD":
                return 3;
            default:
                return 1;
        }
    }

    /** Key indicators of the years up to the given quarter, newest first; flows are the year-to-date part. */
    private List<Map<String, Object>> indicators(JsonObject s, String fiscalQuarter) {
        int q = 4;
        try {
            q = Math.max(1, Math.min(4, Integer.parseInt(fiscalQuarter)));
        } catch (NumberFormatException ignored) {
            // no or bad quarter: full years
        }
        int newest = Integer.parseInt(LATEST_QUARTER) >= q ? LAST_YEAR + 1 : LAST_YEAR;
        double shares = s.get("shares").getAsDouble();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int y = newest; y > newest - 6; y--) {
            double[] now = values(s, y, q, shares);
            double[] before = values(s, y - 1, q, shares);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("year", y);
            m.put("currType", currType(s));
            String[] names = {"roe", "roa", "pe", "pb", "eps", "bps", "ocfps", "grps"};
            for (int i = 0; i < names.length; i++) {
                m.put(names[i] + "Annual", String.format(java.util.Locale.ROOT, "%.4f", now[i]));
                m.put(names[i] + "AnnualYoy", round((now[i] - before[i]) / Math.abs(before[i]), 4));
            }
            list.add(m);
        }
        return list;
    }

    private static double[] values(JsonObject s, int year, int quarter, double shares) {
        double part = quarter / 4.0;
        double profit = netProfit(s, year) * part;
        double equity = equity(s, year);
        double eps = profit / shares;
        double bps = equity / shares;
        double price = s.get("pclose").getAsDouble() / Math.pow(1 + growth(s) * 0.8, LAST_YEAR - year);
        return new double[]{profit / equity * 100, profit / equity * 40, price / (eps / part), price / bps, eps, bps,
                eps * 1.2, revenue(s, year) * part / shares};
    }

    /** Breakdowns by the market's classifications, three report periods each (newest first). */
    private List<Map<String, Object>> mainBusiness(JsonObject s) {
        String market = s.get("market").getAsString();
        String[] classes = market.equals("us") ? new String[]{"Business", "Region"}
                : market.equals("hk") ? new String[]{"Business", "Product", "Region"} : new String[]{"Product", "Industry", "Region"};
        String[] periods = {LAST_YEAR + " FY", LAST_YEAR + " H1", (LAST_YEAR - 1) + " FY"};
        double[] periodRevenue = {revenue(s, LAST_YEAR), revenue(s, LAST_YEAR) * 0.48, revenue(s, LAST_YEAR - 1)};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int c = 0; c < classes.length; c++) {
            String[] parts = parts(classes[c]);
            List<Map<String, Object>> periodsList = new ArrayList<>();
            for (int p = 0; p < periods.length; p++) {
                double[] weights = new double[parts.length];
                double sum = 0;
                for (int i = 0; i < parts.length; i++) {
                    weights[i] = parts.length - i + ((seed(s) + c * 7 + p * 3 + i * 11) % 5) * 0.3;
                    sum += weights[i];
                }
                List<Map<String, Object>> partList = new ArrayList<>();
                for (int i = 0; i < parts.length; i++) {
                    partList.add(map("mainbusiness", parts[i], "income", round(periodRevenue[p] * weights[i] / sum, 0),
                            "rate", weights[i] / sum * 100, "curr_name", s.get("currency").getAsString()));
                }
                periodsList.add(map("list", partList));
            }
            list.add(map("classification", classes[c], "lst_mainbusiness", periodsList, "lst_report", List.of(periods)));
        }
        return list;
    }

    private static String[] parts(String classification) {
        switch (classification) {
            case "Region":
                return new String[]{"Home market", "Asia Pacific", "Americas", "Europe", "Other regions"};
            case "Product":
                return new String[]{"Main products", "Services", "Licences", "Components", "Accessories", "Other products"};
            case "Industry":
                return new String[]{"Core industry", "Related industries", "Other industries"};
            default:
                return new String[]{"Core business", "New business", "Investments", "Other business"};
        }
    }

    /** Statement lines of the last six report periods, newest first. */
    private List<Map<String, Object>> reports(JsonObject s) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] periods = {(LAST_YEAR + 1) + " Q1", LAST_YEAR + " FY", LAST_YEAR + " Q3", LAST_YEAR + " H1", LAST_YEAR + " Q1", (LAST_YEAR - 1) + " FY"};
        double[] years = {LAST_YEAR + 1, LAST_YEAR, LAST_YEAR, LAST_YEAR, LAST_YEAR, LAST_YEAR - 1};
        double[] parts = {0.25, 1, 0.75, 0.5, 0.25, 1};
        for (int i = 0; i < periods.length; i++) {
            int y = (int) years[i];
            double equity = equity(s, y);
            double assets = equity * (1.6 + (seed(s) % 10) / 10.0);
            list.add(map("period", periods[i], "currType", currType(s), "revenue", round(revenue(s, y) * parts[i], 0),
                    "netProfit", round(netProfit(s, y) * parts[i], 0), "totalAssets", round(assets, 0),
                    "totalLiabilities", round(assets - equity, 0), "operatingCashFlow", round(netProfit(s, y) * parts[i] * 1.2, 0)));
        }
        return list;
    }

    private static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
