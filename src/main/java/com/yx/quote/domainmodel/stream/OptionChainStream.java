/*
 * Requests the option chain of one underlying for the "optionchain" kind, sending maturity date,
 * strike price, top, dataMode and maturityPeriodType beside market and code. All five values also
 * enter the SecuStream key, so changing any of them, such as the strike, gives a different stream
 * key. parseData reads the answer's "call" and "put" arrays into two separate lists, and copyData
 * carries both over together.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.*;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/**
 * The option chain of an underlying for one maturity: calls and puts paired by strike, "top"
 * strikes from strikePrice (dataMode 2: centred on it, else upwards from it).
 */
public class OptionChainStream extends SecuStream {
    private final long maturityDate;
    private final double strikePrice;
    private final int top;
    private final int dataMode;
    private final int maturityPeriodType;
    private List<OptionChainData> call;
    private List<OptionChainData> put;

    public OptionChainStream(SecuID secu, long maturityDate, double strikePrice, int top, int dataMode, int maturityPeriodType) {
        super(secu);
        this.maturityDate = maturityDate;
        this.strikePrice = strikePrice;
        this.top = top;
        this.dataMode = dataMode;
        this.maturityPeriodType = maturityPeriodType;
    }

    public List<OptionChainData> getCall() {
        return call;
    }

    public List<OptionChainData> getPut() {
        return put;
    }

    @Override
    protected String kind() {
        return "optionchain";
    }

    @Override
    protected void addParams(JsonObject o) {
        o.addProperty("maturityDate", maturityDate);
        o.addProperty("strikePrice", strikePrice);
        o.addProperty("top", top);
        o.addProperty("dataMode", dataMode);
        o.addProperty("maturityPeriodType", maturityPeriodType);
    }

    @Override
    public void parseData(JsonElement json) {
        // One list type serves both arrays; the anonymous TypeToken subclass keeps the generic
        // element type that Gson needs to build OptionChainData elements.
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<List<OptionChainData>>() {
        }.getType();
        // A missing "call" or "put" member gives Gson a null element, which leaves that list null.
        call = GSON.fromJson(json.getAsJsonObject().get("call"), type);
        put = GSON.fromJson(json.getAsJsonObject().get("put"), type);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof OptionChainStream) {
            call = ((OptionChainStream) stream).call;
            put = ((OptionChainStream) stream).put;
        }
    }
}
