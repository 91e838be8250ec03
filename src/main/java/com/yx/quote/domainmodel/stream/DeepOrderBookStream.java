/*
 * Requests a security's depth order book for the "deepbook" kind, with the merge flag and gear
 * count as request values that SecuStream also puts into the key. The type value only decides, at
 * construction, what is passed to setSubscribeEnable; it is not among the request values.
 * parseData stores the answer as DeepOrderQuoteData, or null when there is none.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.*;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/** The depth order book of a stock: gear levels, merged by price or per order. */
public class DeepOrderBookStream extends SecuStream {
    private final int type;
    private final boolean merge;
    private final int gear;
    private DeepOrderQuoteData deepOrderData;

    public DeepOrderBookStream(SecuID secu, int type, boolean merge, int gear) {
        super(secu);
        this.type = type;
        this.merge = merge;
        this.gear = gear;
        setSubscribeEnable(type == 1);
    }

    public DeepOrderQuoteData getDeepOrderData() {
        return deepOrderData;
    }

    @Override
    protected String kind() {
        return "deepbook";
    }

    @Override
    protected void addParams(JsonObject o) {
        o.addProperty("merge", merge);
        o.addProperty("gear", gear);
    }

    @Override
    public void parseData(JsonElement json) {
        // A missing or JSON-null answer sets deepOrderData to null without handing it to Gson.
        deepOrderData = json == null || json.isJsonNull() ? null : GSON.fromJson(json, DeepOrderQuoteData.class);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof DeepOrderBookStream) {
            deepOrderData = ((DeepOrderBookStream) stream).deepOrderData;
        }
    }
}
