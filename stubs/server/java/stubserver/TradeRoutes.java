/*
 * Stand-in for the trade server (not the real service): per logged-in user it keeps fund accounts
 * with cash per currency, holdings and orders. A limit order fills at once when its price meets
 * the stock's reference price (stocks.json pclose), a market order always fills; a fill moves cash
 * and holdings. Also currency exchange, transfers between own accounts, statements and settings.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class TradeRoutes implements StubServer.Routes {
    private static final String P = "/trade-api/";
    /** Units of each currency per US dollar. */
    private static final Map<String, Double> PER_USD = Map.of("USD", 1.0, "HKD", 7.8, "CNY", 7.2);
    /** The currencies held for trading (JPY for jp stocks besides the exchangeable ones) per USD. */
    private static final Map<String, Double> HELD_PER_USD = Map.of("USD", 1.0, "HKD", 7.8, "CNY", 7.2, "JPY", 157.0);
    private static final String[] CURRENCIES = {"HKD", "USD", "CNY"};

    private final Map<String, JsonObject> stocks = new LinkedHashMap<>();
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** One user's trade state. */
    private static final class Account {
        final Map<String, Map<String, Double>> cash = new LinkedHashMap<>(); // fundAccount -> currency -> amount
        final Map<String, String> props = new LinkedHashMap<>();            // fundAccount -> assetProp
        final Map<String, double[]> holdings = new LinkedHashMap<>();      // market.code -> {qty, cost}
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Map<String, Object>> exchanges = new ArrayList<>();
        int statementLanguage = 1;
        String main;
    }

    /** The served trading day (the one MarketRoutes serves). */
    private static final String SERVED_DAY = "2024-06-03";
    private final List<Map<String, String>> greyStocks = new ArrayList<>();

    public TradeRoutes() {
        // HK IPOs that list on the day after the served day trade on the grey market on it.
        try (InputStreamReader in = new InputStreamReader(
                TradeRoutes.class.getResourceAsStream("/stubserver/ipos.json"), StandardCharsets.UTF_8)) {
            String next = java.time.LocalDate.parse(SERVED_DAY).plusDays(1).toString();
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject ipo = e.getAsJsonObject();
                if ("hk".equals(ipo.get("market").getAsString()) && next.equals(ipo.get("listDate").getAsString())) {
                    greyStocks.add(Map.of("market", "hk", "code", ipo.get("code").getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ipos.json", e);
        }
        try (InputStreamReader in = new InputStreamReader(
                TradeRoutes.class.getResourceAsStream("/stubserver/stocks.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                stocks.put(key(s.get("market").getAsString(), s.get("code").getAsString()), s);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stocks.json", e);
        }
    }

    private interface Call {
        Object handle(Account a, StubServer.Request r) throws Exception;
    }

    private StubServer.Handler user(Call call) {
        return r -> {
            Long uuid = FrameworkRoutes.sessionUser(r);
            if (uuid == null) {
                return StubServer.fail(100058, "not logged in");
            }
            return call.handle(accounts.computeIfAbsent(uuid, TradeRoutes::open), r);
        };
    }

    private static Account open(long uuid) {
        Account a = new Account();
        a.main = "8" + uuid;
        a.props.put(a.main, "0");
        a.props.put("9" + uuid, "M");
        a.props.put("7" + uuid, "G");
        a.cash.put(a.main, new LinkedHashMap<>(Map.of("HKD", 1_000_000.0, "USD", 100_000.0, "CNY", 200_000.0, "JPY", 10_000_000.0)));
        a.cash.put("9" + uuid, new LinkedHashMap<>(Map.of("HKD", 50_000.0, "USD", 10_000.0, "CNY", 0.0)));
        a.cash.put("7" + uuid, new LinkedHashMap<>(Map.of("HKD", 0.0, "USD", 5_000.0, "CNY", 0.0)));
        return a;
    }

    @Override
    public void register(StubServer s) {
        s.route(P + "entrust-order", user(this::entrust));
        s.route(P + "modify-order", user(this::modify));
        s.route(P + "cancel-order", user(this::cancel));
        s.route(P + "modify-condition-order", user(this::modify));
        s.route(P + "modify-range", user(this::modifyRange));
        s.route(P + "stock-trade-info", user(this::stockTradeInfo));
        s.route(P + "grey-stocks", r -> StubServer.ok(greyStocks));
        s.route(P + "trade-quantity", user(this::tradeQuantity));
        s.route(P + "assets", user(this::assets));
        s.route(P + "today-orders", user((a, r) -> StubServer.ok(ordersOf(a, r.param("market"), today()))));
        s.route(P + "order-records", user(this::records));
        s.route(P + "daily-margin-trade-time", user((a, r) -> StubServer.ok(intradayTime(r.param("market")))));
        s.route(P + "trade-time-session", r -> StubServer.ok(session(r)));
        s.route(P + "exchange-rates", user((a, r) -> StubServer.ok(pairs())));
        s.route(P + "exchange-init", user(this::exchangeInit));
        s.route(P + "exchange-apply", user(this::exchangeApply));
        s.route(P + "fund-allocate-info", user(this::allocateInfo));
        s.route(P + "fund-allocate-apply", user(this::allocate));
        s.route(P + "statements", user(this::statements));
        s.route(P + "statement-file", user(this::statementFile));
        s.route(P + "statement-language", user((a, r) -> StubServer.ok(Map.of("languageStatement", a.statementLanguage))));
        s.route(P + "statement-language-modify", user((a, r) -> {
            a.statementLanguage = Integer.parseInt(r.param("languageStatement"));
            return StubServer.ok(null);
        }));
        s.route("/config-manager/api/system-config/v1", r -> StubServer.ok(systemConfig(r.param("key"))));
        // The fund-transfer password: the account must be the user's, the password the user's trade password.
        s.route("/user-account/api/verify-fund-account-password", user((a, r) -> {
            if (!a.props.containsKey(r.param("fundAccount"))) return StubServer.fail(300501, "no fund account");
            return FrameworkRoutes.passwordMatches(FrameworkRoutes.sessionUser(r), "trade", FrameworkRoutes.decrypt(r.param("password")))
                    ? StubServer.ok(null) : StubServer.fail(300202, "wrong trade password");
        }));
    }

    // ---- orders

    private Object entrust(Account a, StubServer.Request r) {
        synchronized (a) {
            String market = lower(r.param("market"));
            String code = r.param("symbol");
            JsonObject stock = stocks.get(key(market, code));
            if (stock == null) {
                return StubServer.fail(400101, "unknown stock " + market + code);
            }
            String side = r.param("entrustSide");
            double qty = num(r.param("entrustQty"));
            String prop = r.param("entrustProp") == null ? "LMT" : r.param("entrustProp");
            boolean marketOrder = prop.equals("MKT") || prop.equals("AL");
            // a smart order sent with no price of its own meets the market at its trigger: its marketPrice, else the reference
            boolean smartAtMarket = !blank(r.param("smartTriggerPrice")) && blank(r.param("entrustPrice"));
            double price = marketOrder ? ref(stock) : smartAtMarket
                    ? (num(r.param("marketPrice")) > 0 ? num(r.param("marketPrice")) : ref(stock)) : num(r.param("entrustPrice"));
            if (qty <= 0 || price <= 0) {
                return StubServer.fail(400102, "quantity and price must be positive");
            }
            String currency = stock.get("currency").getAsString();
            if ("B".equals(side) && qty * price > cash(a, chosen(a), currency)) {
                return StubServer.fail(400103, "insufficient buying power");
            }
            double[] hold = a.holdings.get(key(market, code));
            if ("S".equals(side) && (hold == null || hold[0] - pendingSell(a, market, code) < qty)) {
                return StubServer.fail(400104, "insufficient position");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderId", String.valueOf(ids.incrementAndGet()));
            o.put("market", market);
            o.put("symbol", code);
            o.put("name", stock.get("name").getAsString());
            o.put("entrustSide", side);
            o.put("entrustProp", prop);
            o.put("entrustPrice", price);
            o.put("entrustQty", qty);
            o.put("businessQty", 0.0);
            o.put("businessAvgPrice", 0.0);
            o.put("orderValidity", r.param("orderValidity") == null ? "DAY" : r.param("orderValidity"));
            o.put("createDate", now());
            setStatus(o, 1);
            // A condition or smart order waits for its trigger instead of meeting the market at once.
            String trigger = !blank(r.param("smartTriggerPrice")) ? "smartTriggerPrice" : !blank(r.param("conditionType")) ? "conditionPrice" : null;
            if (trigger != null) {
                o.put(trigger, r.param(trigger) != null ? num(r.param(trigger)) : price);
            }
            a.orders.add(o);
            if (trigger == null) tryFill(a, o, stock);
            return StubServer.ok(answer(o));
        }
    }

    private Object modify(Account a, StubServer.Request r) {
        synchronized (a) {
            Map<String, Object> o = find(a, r.param("orderId"));
            if (o == null || (int) o.get("status") != 1) {
                return StubServer.fail(400105, "order cannot be modified");
            }
            if (r.param("entrustPrice") != null) o.put("entrustPrice", num(r.param("entrustPrice")));
            if (r.param("entrustQty") != null) o.put("entrustQty", num(r.param("entrustQty")));
            tryFill(a, o, stocks.get(key((String) o.get("market"), (String) o.get("symbol"))));
            return StubServer.ok(answer(o));
        }
    }

    /**
     * The quantities an open order may be changed to: not below what has filled; a buy up to what the
     * cash buys at the price besides the order, a sell up to the free holding besides the order.
     */
    private Object modifyRange(Account a, StubServer.Request r) {
        synchronized (a) {
            Map<String, Object> o = find(a, r.param("orderId"));
            if (o == null || (int) o.get("status") != 1) {
                return StubServer.fail(400105, "order cannot be modified");
            }
            String market = (String) o.get("market"), code = (String) o.get("symbol");
            JsonObject stock = stocks.get(key(market, code));
            double entrust = (double) o.get("entrustQty"), business = (double) o.get("businessQty");
            double price = num(r.param("price")) > 0 ? num(r.param("price")) : (double) o.get("entrustPrice");
            double upper;
            if ("B".equals(o.get("entrustSide"))) {
                int unit = stock != null && stock.has("unit") ? stock.get("unit").getAsInt() : 1;
                double free = cash(a, chosen(a), stock == null ? "HKD" : stock.get("currency").getAsString());
                upper = entrust + Math.floor(free / price / unit) * unit;
            } else {
                double[] hold = a.holdings.get(key(market, code));
                upper = (hold == null ? 0 : hold[0]) - pendingSell(a, market, code) + entrust;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("entrustQty", entrust);
            m.put("businessQty", business);
            m.put("modifiedLowerQty", business);
            m.put("modifiedUpperQty", Math.max(business, upper));
            return StubServer.ok(m);
        }
    }

    /** US stocks trade in the night session and in fractions; a margin main account gets its leverage. */
    private Object stockTradeInfo(Account a, StubServer.Request r) {
        String market = lower(r.param("market"));
        if (stocks.get(key(market, r.param("symbol"))) == null) {
            return StubServer.fail(400101, "unknown stock");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("leverageRatio", "M".equals(a.props.get(chosen(a))) ? 2.0 : null);
        m.put("supportNightSession", "us".equals(market));
        m.put("supportAllowFractionalShares", "us".equals(market));
        return StubServer.ok(m);
    }

    private Object cancel(Account a, StubServer.Request r) {
        synchronized (a) {
            Map<String, Object> o = find(a, r.param("orderId"));
            if (o == null || (int) o.get("status") != 1) {
                return StubServer.fail(400106, "order cannot be cancelled");
            }
            setStatus(o, 3);
            return StubServer.ok(answer(o));
        }
    }

    /** A buy fills when its price is at or above the reference price, a sell at or below it. */
    private void tryFill(Account a, Map<String, Object> o, JsonObject stock) {
        double ref = ref(stock);
        double price = (double) o.get("entrustPrice");
        boolean buy = "B".equals(o.get("entrustSide"));
        if (buy ? price < ref : price > ref) {
            return;
        }
        double qty = (double) o.get("entrustQty");
        String currency = stock.get("currency").getAsString();
        String k = key((String) o.get("market"), (String) o.get("symbol"));
        double[] hold = a.holdings.computeIfAbsent(k, x -> new double[2]);
        if (buy) {
            hold[1] = (hold[0] * hold[1] + qty * ref) / (hold[0] + qty);
            hold[0] += qty;
            addCash(a, chosen(a), currency, -qty * ref);
        } else {
            hold[0] -= qty;
            addCash(a, chosen(a), currency, qty * ref);
            if (hold[0] <= 0) a.holdings.remove(k);
        }
        o.put("businessQty", qty);
        o.put("businessAvgPrice", ref);
        setStatus(o, 2);
    }

    private static void setStatus(Map<String, Object> o, int status) {
        o.put("status", status);
        o.put("statusName", status == 1 ? "Pending" : status == 2 ? "Filled" : "Cancelled");
        o.put("modifyFlag", status == 1 ? 1 : 0);
        o.put("cancelFlag", status == 1 ? 1 : 0);
    }

    private double pendingSell(Account a, String market, String code) {
        double sum = 0;
        for (Map<String, Object> o : a.orders) {
            if ((int) o.get("status") == 1 && "S".equals(o.get("entrustSide"))
                    && market.equals(o.get("market")) && code.equals(o.get("symbol"))) {
                sum += (double) o.get("entrustQty");
            }
        }
        return sum;
    }

    private static Map<String, Object> find(Account a, String orderId) {
        for (Map<String, Object> o : a.orders) {
            if (o.get("orderId").equals(orderId)) return o;
        }
        return null;
    }

    private static Map<String, Object> answer(Map<String, Object> o) {
        return Map.of("orderId", o.get("orderId"), "status", o.get("status"), "statusName", o.get("statusName"));
    }

    /** Orders of a market ("HS" = sh/sz) created on a day prefix (yyyy-MM-dd), newest first. */
    private static List<Map<String, Object>> ordersOf(Account a, String market, String day) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (a) {
            for (Map<String, Object> o : a.orders) {
                if (inMarket((String) o.get("market"), market) && (day == null || ((String) o.get("createDate")).startsWith(day))) {
                    list.add(0, new LinkedHashMap<>(o));
                }
            }
        }
        return list;
    }

    private static boolean inMarket(String orderMarket, String market) {
        if (market == null || market.isEmpty()) return true;
        String m = lower(market);
        return m.equals("hs") ? orderMarket.equals("sh") || orderMarket.equals("sz") : m.equals(orderMarket);
    }

    private Object records(Account a, StubServer.Request r) {
        String start = r.param("startDate"), end = r.param("endDate"), status = r.param("status"), symbol = r.param("symbol");
        // dateFlag as the app's date filter means it (AccountUtils.getTimeRangeLabel): back from today 0 today, 1 a week,
        // 2 a month, 3 three months, 4 a year, 5 this year; 7 all; only 6 (a custom range) goes by startDate / endDate
        String flag = r.param("dateFlag");
        if (flag != null && !flag.isEmpty() && !flag.equals("6")) {
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate from = switch (flag) {
                case "0" -> today;
                case "1" -> today.minusWeeks(1);
                case "2" -> today.minusMonths(1);
                case "3" -> today.minusMonths(3);
                case "4" -> today.minusYears(1);
                case "5" -> today.withDayOfYear(1);
                default -> null;
            };
            start = from == null ? null : from.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            end = null;
        }
        // The record filter's codes (0 filled, 2 waiting, 6 cancelled; 3/7/-1/8 never happen here) to order statuses
        if (status != null && !status.isEmpty()) {
            status = Map.of("0", "2", "2", "1", "6", "3").getOrDefault(status, "none");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(a, r.param("market"), null)) {
            String day = ((String) o.get("createDate")).substring(0, 10).replace("-", "");
            if (start != null && !start.isEmpty() && day.compareTo(start) < 0) continue;
            if (end != null && !end.isEmpty() && day.compareTo(end) > 0) continue;
            if (status != null && !status.isEmpty() && !status.equals(String.valueOf(o.get("status")))) continue;
            if (symbol != null && !symbol.isEmpty() && !symbol.equals(o.get("symbol"))) continue;
            all.add(o);
        }
        int page = Math.max(1, (int) num(r.param("pageNum"))), size = Math.max(1, (int) num(r.param("pageSize")));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("list", all.subList(from, Math.min(all.size(), from + size)));
        res.put("nowDate", now());
        res.put("total", all.size());
        res.put("pageNum", page);
        res.put("pages", (all.size() + size - 1) / size);
        return StubServer.ok(res);
    }

    private Object tradeQuantity(Account a, StubServer.Request r) {
        JsonObject stock = stocks.get(key(lower(r.param("market")), r.param("symbol")));
        if (stock == null) return StubServer.fail(400101, "unknown stock");
        double price = num(r.param("price")) > 0 ? num(r.param("price")) : ref(stock);
        String currency = stock.get("currency").getAsString();
        int unit = stock.has("unit") ? stock.get("unit").getAsInt() : 1;
        double cash;
        double[] hold;
        synchronized (a) {
            cash = cash(a, chosen(a), currency);
            hold = a.holdings.get(key(lower(r.param("market")), r.param("symbol")));
        }
        double lots = Math.floor(cash / price / unit) * unit;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("maxBuyQty", lots);
        o.put("cashQty", lots);
        o.put("purchasePower", cash);
        o.put("totalCashAvail", cash);
        o.put("requestPrice", price);
        o.put("holdQty", hold == null ? 0.0 : hold[0]);
        o.put("maxSellQty", hold == null ? 0.0 : hold[0] - pendingSell(a, lower(r.param("market")), r.param("symbol")));
        return StubServer.ok(o);
    }

    /**
     * The asked fund account (the one the user switched to when none) in the asked currency (else the account's own: USD
     * for the crypto account, HKD otherwise): totals, cash and stock per currency (asset kinds 1 and 2),
     * and one card per market (30 HK, 10 US, 40 A-shares) with its holdings and today's orders, which
     * belong to the main account.
     */
    private Object assets(Account a, StubServer.Request r) {
        String fund = r.param("fundAccount") != null ? account(a, r.param("fundAccount")) : chosen(a);
        String currency = r.param("currency") != null ? r.param("currency") : "G".equals(a.props.get(fund)) ? "USD" : "HKD";
        synchronized (a) {
            double cashTotal = 0, value = 0, profit = 0, frozen = 0;
            Map<String, Double> cash = a.cash.get(fund), stockByCurrency = new LinkedHashMap<>();
            for (Map.Entry<String, Double> e : cash.entrySet()) {
                cashTotal += convert(e.getValue(), e.getKey(), currency);
            }
            Map<Integer, Map<String, Object>> cards = new LinkedHashMap<>();
            for (int type : new int[]{30, 10, 40}) {
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("appCardType", type);
                card.put("holdInfos", new ArrayList<Map<String, Object>>());
                card.put("todayOrders", new ArrayList<Map<String, Object>>());
                card.put("conditionOrders", new ArrayList<>());
                card.put("smartOrders", new ArrayList<>());
                cards.put(type, card);
            }
            List<Map<String, Object>> holds = new ArrayList<>();
            List<Integer> holdTypes = new ArrayList<>();
            Map<Integer, Double> cardValue = new LinkedHashMap<>();
            for (Map.Entry<String, double[]> e : fund.equals(a.main) ? a.holdings.entrySet() : Map.<String, double[]>of().entrySet()) {
                JsonObject s = stocks.get(e.getKey());
                String cur = s.get("currency").getAsString();
                double last = ref(s), qty = e.getValue()[0], cost = e.getValue()[1];
                double local = convert(qty * last, cur, currency);
                value += local;
                profit += convert(qty * (last - cost), cur, currency);
                stockByCurrency.merge(cur, qty * last, Double::sum);
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("symbol", s.get("code").getAsString());
                h.put("symbolName", s.get("name").getAsString());
                h.put("costPrice", cost);
                h.put("holdingBalance", round(qty * (last - cost)));
                h.put("todayProfitLocal", 0.0); // prices stay at the previous close
                h.put("absMarketValueLocal", round(Math.abs(local)));
                int type = cardType(s.get("market").getAsString());
                cardValue.merge(type, local, Double::sum);
                holds.add(h);
                holdTypes.add(type);
            }
            for (int i = 0; i < holds.size(); i++) {
                Map<String, Object> h = holds.get(i);
                double local = (double) h.get("absMarketValueLocal");
                h.put("marketValuePercentLocal", percent(local, cardValue.get(holdTypes.get(i))));
                h.put("marketValuePercentByTotalLocal", percent(local, cashTotal + value));
                cardList(cards.get(holdTypes.get(i)), "holdInfos").add(h);
            }
            for (Map<String, Object> o : fund.equals(a.main) ? ordersOf(a, null, today()) : List.<Map<String, Object>>of()) {
                cardList(cards.get(cardType((String) o.get("market"))), "todayOrders").add(o);
                if ((int) o.get("status") == 1 && (o.containsKey("conditionPrice") || o.containsKey("smartTriggerPrice"))) {
                    cardList(cards.get(cardType((String) o.get("market"))), o.containsKey("smartTriggerPrice") ? "smartOrders" : "conditionOrders").add(o);
                }
                if ((int) o.get("status") == 1 && "B".equals(o.get("entrustSide"))) {
                    JsonObject s = stocks.get(key((String) o.get("market"), (String) o.get("symbol")));
                    frozen += convert((double) o.get("entrustPrice") * (double) o.get("entrustQty"),
                            s.get("currency").getAsString(), currency);
                }
            }
            double total = cashTotal + value;
            List<Map<String, Object>> kinds = new ArrayList<>();
            for (Map.Entry<String, Double> e : cash.entrySet()) {
                kinds.add(kind(1, e.getKey(), convert(e.getValue(), e.getKey(), currency), total));
            }
            for (Map.Entry<String, Double> e : stockByCurrency.entrySet()) {
                kinds.add(kind(2, e.getKey(), convert(e.getValue(), e.getKey(), currency), total));
            }
            Map<String, Object> totalData = new LinkedHashMap<>();
            totalData.put("totalAssetLocal", money(total));
            totalData.put("cashBalance", money(cashTotal));
            totalData.put("totalHoldingBalanceLocal", money(profit));
            totalData.put("totalTodayProfitLocal", money(0));
            totalData.put("totalStockMarketValueLocal", money(value));
            totalData.put("purchasePower", money(cashTotal - frozen));
            totalData.put("totalFrozenBalance", money(frozen));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("currency", currency);
            res.put("totalData", totalData);
            res.put("assetKindDetailList", kinds);
            res.put("holdAssetRespVOS", new ArrayList<>(cards.values()));
            return StubServer.ok(res);
        }
    }

    private static int cardType(String market) {
        return "hk".equals(market) ? 30 : "us".equals(market) ? 10 : 40;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cardList(Map<String, Object> card, String name) {
        return (List<Map<String, Object>>) card.get(name);
    }

    private static Map<String, Object> kind(int assetKind, String currency, double local, double total) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("assetKind", assetKind);
        k.put("currency", currency);
        k.put("assetLocal", money(local));
        k.put("assetPercentLocal", money(percent(local, total)));
        return k;
    }

    private static double percent(double part, double whole) {
        return whole == 0 ? 0 : round(part * 100 / whole);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    // ---- currency exchange and transfers

    private static List<Map<String, Object>> pairs() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String s : CURRENCIES) {
            for (String t : CURRENCIES) {
                if (!s.equals(t)) list.add(Map.of("sourceCurrency", s, "targetCurrency", t));
            }
        }
        return list;
    }

    private Object exchangeInit(Account a, StubServer.Request r) {
        String src = r.param("sourceCurrency"), tgt = r.param("targetCurrency");
        if (!PER_USD.containsKey(src) || !PER_USD.containsKey(tgt)) return StubServer.fail(408962, "unsupported currency");
        String fund = account(a, r.param("fundAccount"));
        double balance;
        List<Map<String, String>> balances = new ArrayList<>();
        synchronized (a) {
            balance = cash(a, fund, src);
            for (String c : PER_USD.keySet()) balances.add(Map.of("currency", c, "withdrawBalance", fmt(cash(a, fund, c))));
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("withdrawBalance", fmt(balance));
        res.put("balanceList", balances);
        res.put("minApplyAmount", "1");
        res.put("sourceAmount", "1");
        res.put("targetAmount", String.format(Locale.US, "%.6f", convert(1, src, tgt)));
        res.put("approveAmount", fmt(convert(500_000, "USD", tgt)));
        res.put("canApplyAmount", fmt(convert(1_000_000, "USD", tgt) - exchanged(a, tgt)));
        res.put("userStatus", 0);
        res.put("accountStatus", 0);
        res.put("canApplyExchangeFlag", true);
        res.put("canApplyExchangeDateFlag", true);
        res.put("canTradeInHK", true);
        res.put("canTradeInUS", true);
        return StubServer.ok(res);
    }

    private static double exchanged(Account a, String currency) {
        double sum = 0;
        synchronized (a) {
            for (Map<String, Object> e : a.exchanges) {
                if (currency.equals(e.get("targetCurrency"))) sum += (double) e.get("targetAmount");
            }
        }
        return sum;
    }

    private Object exchangeApply(Account a, StubServer.Request r) {
        String src = r.param("sourceCurrency"), tgt = r.param("targetCurrency");
        double amount = num(r.param("sourceAmount"));
        String fund = account(a, r.param("fundAccount"));
        synchronized (a) {
            if (amount <= 0 || !PER_USD.containsKey(src) || !PER_USD.containsKey(tgt)) return StubServer.fail(408963, "bad request");
            if (amount > cash(a, fund, src)) return StubServer.fail(408965, "insufficient balance");
            double got = round(convert(amount, src, tgt));
            addCash(a, fund, src, -amount);
            addCash(a, fund, tgt, got);
            a.exchanges.add(Map.of("sourceCurrency", src, "targetCurrency", tgt, "sourceAmount", amount, "targetAmount", got, "time", now()));
            return StubServer.ok(Map.of("sourceAmount", amount, "targetAmount", got));
        }
    }

    private Object allocateInfo(Account a, StubServer.Request r) {
        String currency = r.param("currency");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (a) {
            for (Map.Entry<String, String> e : a.props.entrySet()) {
                list.add(Map.of("fundAccount", e.getKey(), "assetProp", e.getValue(),
                        "withdrawBalance", fmt(cash(a, e.getKey(), currency))));
            }
        }
        return StubServer.ok(Map.of("list", list));
    }

    private Object allocate(Account a, StubServer.Request r) {
        String out = r.param("outAccountNo"), in = r.param("inAccountNo"), currency = r.param("currencyLocal");
        double amount = num(r.param("amount"));
        synchronized (a) {
            if (!a.props.containsKey(out) || !a.props.containsKey(in) || out.equals(in)) return StubServer.fail(400201, "bad accounts");
            if (amount <= 0 || amount > cash(a, out, currency)) return StubServer.fail(400202, "insufficient balance");
            addCash(a, out, currency, -amount);
            addCash(a, in, currency, amount);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("applyId", String.valueOf(ids.incrementAndGet()));
        res.put("amount", fmt(amount));
        res.put("currency", currency);
        res.put("outAccountNo", out);
        res.put("inAccountNo", in);
        res.put("status", 1);
        res.put("applyTime", now());
        return StubServer.ok(res);
    }

    // ---- statements

    /** One daily statement per day with orders, and one monthly statement per month, newest first. */
    private Object statements(Account a, StubServer.Request r) {
        List<String> days = new ArrayList<>();
        synchronized (a) {
            for (Map<String, Object> o : a.orders) {
                String day = ((String) o.get("createDate")).substring(0, 10);
                if (!days.contains(day)) days.add(0, day);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> months = new ArrayList<>();
        for (String day : days) {
            list.add(statement("D" + day, day, "1"));
            String month = day.substring(0, 7);
            if (!months.contains(month)) {
                months.add(month);
                list.add(statement("M" + month, month + "-01", "2"));
            }
        }
        int page = Math.max(1, (int) num(r.param("curPage"))), size = Math.max(1, (int) num(r.param("pageSize")));
        int from = Math.min(list.size(), (page - 1) * size);
        return StubServer.ok(Map.of("list", list.subList(from, Math.min(list.size(), from + size)), "total", list.size()));
    }

    private static Map<String, Object> statement(String id, String day, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("statementDate", day + " 00:00:00");
        m.put("statementType", type);
        m.put("pathType", "2");
        return m;
    }

    /** A one-page PDF listing the orders of the statement's day ("D…") or month ("M…"). */
    private Object statementFile(Account a, StubServer.Request r) {
        String id = r.param("id");
        String prefix = id == null || id.length() < 2 ? "" : id.substring(1);
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL (Statement " + prefix + ") Tj T*");
        synchronized (a) {
            for (Map<String, Object> o : a.orders) {
                if (((String) o.get("createDate")).startsWith(prefix)) {
                    text.append(" (").append(o.get("createDate")).append(' ').append(o.get("entrustSide")).append(' ')
                            .append(o.get("market")).append(o.get("symbol")).append(' ').append(o.get("entrustQty"))
                            .append(" @ ").append(o.get("entrustPrice")).append(' ').append(o.get("statusName")).append(") Tj T*");
                }
            }
        }
        text.append(" ET");
        String stream = text.toString();
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format(Locale.US, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    // ---- settings

    /** Each market's continuous session (local time): open and close. */
    private static final Map<String, String[]> SESSIONS = Map.of(
            "hk", new String[]{"09:30", "16:00"}, "us", new String[]{"09:30", "16:00"},
            "sh", new String[]{"09:30", "15:00"}, "sz", new String[]{"09:30", "15:00"});

    /** Intraday (daily margin) trading runs from the market's open until ten minutes before its close (hk by default). */
    private static String intradayTime(String market) {
        String[] session = SESSIONS.getOrDefault(lower(market), SESSIONS.get("hk"));
        return session[0] + "-" + java.time.LocalTime.parse(session[1]).minusMinutes(10);
    }

    private static Map<String, Object> session(StubServer.Request r) {
        long now = System.currentTimeMillis();
        long next = (now / 3_600_000L + 1) * 3_600_000L;
        return Map.of("currentTime", now, "nextEventTimestamp", next, "eventLabel", "close");
    }

    private Object systemConfig(String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        if ("statement-code".equals(key)) {
            m.put("pwdRuleTips", "Statements are PDF files; daily ones list the day's orders.");
        } else if ("asset-functions".equals(key)) {
            // the asset page's extra functions; jumpType 2 opens an in-app route
            m.put("moreFunctions", List.of(Map.of("name", "IPO", "logo", "", "link", "fentaLor-goto://ipo_center", "jumpType", 2)));
        } else {
            m.put("onlineServiceUrl", "");
            m.put("csEmail", "service@example.com");
            m.put("csTel", "+852 0000 0000");
            m.put("csTelArr", List.of("+852 0000 0000"));
            m.put("imUserKey", "");
            m.put("orderTypeWebDesc", false);
            m.put("gtdMaxExpireDays", 90);
            m.put("hs3Counter", false);
            m.put("vaDerivatives", List.of());
            m.put("orderQueryOption", null);
        }
        return m;
    }

    // ---- helpers

    private static String account(Account a, String fundAccount) {
        return fundAccount != null && a.props.containsKey(fundAccount) ? fundAccount : a.main;
    }

    /** The fund account the user has switched to (the login side keeps it), the main one when it is none of theirs. */
    private static String chosen(Account a) {
        Map<String, Object> user = FrameworkRoutes.user(Long.parseLong(a.main.substring(1)));
        return account(a, user == null ? null : (String) user.get("fundAccount"));
    }

    private static double cash(Account a, String fund, String currency) {
        Map<String, Double> m = a.cash.get(fund);
        return m == null ? 0 : m.getOrDefault(currency, 0.0);
    }

    private static void addCash(Account a, String fund, String currency, double delta) {
        a.cash.get(fund).merge(currency, delta, (x, y) -> round(x + y));
    }

    private static double convert(double amount, String from, String to) {
        return amount / HELD_PER_USD.get(from) * HELD_PER_USD.get(to);
    }

    private static double ref(JsonObject stock) {
        return stock.get("pclose").getAsDouble();
    }

    private static String key(String market, String code) {
        return lower(market) + "." + code;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
