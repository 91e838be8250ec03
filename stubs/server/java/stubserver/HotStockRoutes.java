/*
 * Stand-in for the hot stock picker server (not the real service): per market the four stocks
 * with the highest turnover at the current quote step (the first one picked by default), and the
 * funds. There are no strategies in stocks.json, so no strategy category is offered.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HotStockRoutes implements StubServer.Routes {
    private final QuoteRoutes quotes;

    public HotStockRoutes(QuoteRoutes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void register(StubServer s) {
        s.route("/quote-api/hot-stock/list", r -> {
            List<Map<String, Object>> categories = new ArrayList<>();
            add(categories, "Hong Kong", "Most traded HK stocks", quotes.marketQuotes("hk", 1));
            add(categories, "US", "Most traded US stocks", quotes.marketQuotes("us", 1));
            add(categories, "A-shares", "Most traded A-shares", quotes.marketQuotes("hs", 1));
            List<JsonObject> funds = new ArrayList<>(quotes.marketQuotes("hk", 2));
            funds.addAll(quotes.marketQuotes("us", 2));
            add(categories, "ETFs", "Most traded funds", funds);
            return StubServer.ok(map("self_stock_category_list", categories));
        });
    }

    private static void add(List<Map<String, Object>> categories, String title, String subtitle, List<JsonObject> infos) {
        infos.sort(Comparator.comparingDouble((JsonObject i) -> i.getAsJsonObject("quote_data").get("amount").getAsDouble()).reversed());
        List<Map<String, Object>> content = new ArrayList<>();
        for (JsonObject info : infos.subList(0, Math.min(4, infos.size()))) {
            JsonObject stock = info.getAsJsonObject("stock");
            content.add(map("code", stock.get("market").getAsString() + stock.get("code").getAsString(),
                    "name", stock.get("name").getAsString(), "selected", content.isEmpty() ? 1 : 0));
        }
        if (!content.isEmpty()) {
            categories.add(map("category_title", title, "category_subtitle", subtitle, "category_type", 1, "content_list", content));
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
