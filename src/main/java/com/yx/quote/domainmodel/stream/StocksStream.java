/*
 * Runs a security search at /quote-api/search and keeps one page of matches with the total count.
 * Every filter value is fixed at construction except excludeNotSHSC, which setExcludeNotSHSC can
 * change afterwards. Every value, that one included, goes into both the key and the request body.
 * parseData reads the answer's "list" into stocks and its "total" into total.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;

import java.util.Arrays;
import java.util.List;

/**
 * Security search: securities whose code or name matches the keyword, in the given markets and
 * types (type1/2/3 lists; the exclude lists drop types), window [from, from + count).
 */
public class StocksStream extends DomainModelStream {
    private final String keyword;
    private final int from;
    private final int count;
    private final String[] markets;
    private final String[] excludeMarkets;
    private final int[] type1s;
    private final int[] type2s;
    private final int[] type3s;
    private final int level;
    private final int[] excludeType1s;
    private final int[] excludeType2s;
    private final int[] excludeType3s;
    /** 1: A shares outside Stock Connect (SHSC) are left out of the answer. */
    private int excludeNotSHSC;
    private List<Stock> stocks;
    private int total;

    public StocksStream(String keyword, int from, int count, String[] markets, String[] excludeMarkets,
                        int[] type1s, int[] type2s, int[] type3s, int level,
                        int[] excludeType1s, int[] excludeType2s, int[] excludeType3s) {
        this.keyword = keyword;
        this.from = from;
        this.count = count;
        this.markets = markets;
        this.excludeMarkets = excludeMarkets;
        this.type1s = type1s;
        this.type2s = type2s;
        this.type3s = type3s;
        this.level = level;
        this.excludeType1s = excludeType1s;
        this.excludeType2s = excludeType2s;
        this.excludeType3s = excludeType3s;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getExcludeNotSHSC() {
        return excludeNotSHSC;
    }

    /**
     * The key includes this value, so setting it after the stream was keyed makes later
     * getKeyValue calls return a different key.
     */
    public void setExcludeNotSHSC(int excludeNotSHSC) {
        this.excludeNotSHSC = excludeNotSHSC;
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String getKeyValue() {
        // Array fields are appended by Arrays.toString with no separators between them. A null
        // array prints as "null" and an empty one as "[]", so the two give different keys even
        // though buildRequest sends both as an empty JSON array.
        return "stocks:" + keyword + ":" + from + ":" + count + ":" + Arrays.toString(markets) + Arrays.toString(excludeMarkets)
                + Arrays.toString(type1s) + Arrays.toString(type2s) + Arrays.toString(type3s) + level
                + Arrays.toString(excludeType1s) + Arrays.toString(excludeType2s) + Arrays.toString(excludeType3s)
                + excludeNotSHSC;
    }

    @Override
    public String getPath() {
        return "/quote-api/search";
    }

    @Override
    public JsonObject buildRequest() {
        JsonObject o = new JsonObject();
        o.addProperty("keyword", keyword);
        o.addProperty("from", from);
        o.addProperty("count", count);
        // Null market lists are sent as empty JSON arrays, so the body always carries these
        // members.
        o.add("markets", GSON.toJsonTree(markets == null ? new String[0] : markets));
        o.add("excludeMarkets", GSON.toJsonTree(excludeMarkets == null ? new String[0] : excludeMarkets));
        // StreamUtil.ints likewise turns a null type list into an empty array.
        o.add("type1", StreamUtil.ints(type1s));
        o.add("type2", StreamUtil.ints(type2s));
        o.add("type3", StreamUtil.ints(type3s));
        o.add("excludeType1", StreamUtil.ints(excludeType1s));
        o.add("excludeType2", StreamUtil.ints(excludeType2s));
        o.add("excludeType3", StreamUtil.ints(excludeType3s));
        o.addProperty("level", level);
        o.addProperty("excludeNotSHSC", excludeNotSHSC);
        return o;
    }

    @Override
    public void parseData(JsonElement data) {
        JsonObject o = data.getAsJsonObject();
        stocks = GSON.fromJson(o.get("list"), new TypeToken<List<Stock>>() {
        }.getType());
        // A missing "total" leaves 0; a present one must be numeric, or getAsInt throws.
        total = o.has("total") ? o.get("total").getAsInt() : 0;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof StocksStream) {
            // The page and its total are copied together, so they come from the same answer.
            stocks = ((StocksStream) stream).stocks;
            total = ((StocksStream) stream).total;
        }
    }
}
