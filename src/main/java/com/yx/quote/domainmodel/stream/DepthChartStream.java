/*
 * Requests a security's cumulative depth-chart data for the "depthchart" kind, sending the gear
 * count along with market and code. Because addParams also builds the key, streams of one security
 * with gear 10 and gear 20 get keys ending in {"gear":10} and {"gear":20} and stay apart.
 * parseData maps the answer onto DepthChartQuoteData, and copyData shares it between streams of
 * this class.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.*;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/** Cumulative bid/ask depth of a stock over gear levels. */
public class DepthChartStream extends SecuStream {
    private final int gear;
    private DepthChartQuoteData depthChartQuoteData;

    public DepthChartStream(SecuID secu, int gear) {
        super(secu);
        this.gear = gear;
    }

    public DepthChartQuoteData getDepthChartQuoteData() {
        return depthChartQuoteData;
    }

    @Override
    protected String kind() {
        return "depthchart";
    }

    @Override
    protected void addParams(JsonObject o) {
        o.addProperty("gear", gear);
    }

    @Override
    public void parseData(JsonElement json) {
        depthChartQuoteData = GSON.fromJson(json, DepthChartQuoteData.class);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof DepthChartStream) {
            depthChartQuoteData = ((DepthChartStream) stream).depthChartQuoteData;
        }
    }
}
