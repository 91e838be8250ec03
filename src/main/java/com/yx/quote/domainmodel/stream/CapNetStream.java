/*
 * Requests a security's daily net capital inflow list for the "capnet" kind, sending the type
 * value given at construction beside market and code. Because addParams also feeds SecuStream's
 * key, two streams of the same security with different type values get different keys. parseData
 * reads only the answer's "list" array into datas, which setDatas can also replace directly.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.*;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/** Daily net capital inflow of a stock over recent days. */
public class CapNetStream extends SecuStream {
    private final int type;
    private List<CapNetData> datas;

    /** @param type 1 for the recent days list */
    public CapNetStream(SecuID secu, int type) {
        super(secu);
        this.type = type;
    }

    public List<CapNetData> getDatas() {
        return datas;
    }

    public void setDatas(List<CapNetData> datas) {
        this.datas = datas;
    }

    @Override
    protected String kind() {
        return "capnet";
    }

    @Override
    protected void addParams(JsonObject o) {
        o.addProperty("type", type);
    }

    @Override
    public void parseData(JsonElement json) {
        // The anonymous TypeToken subclass keeps the generic List<CapNetData> type that Gson needs
        // to build typed elements; other members of the answer object are ignored.
        datas = GSON.fromJson(json.getAsJsonObject().get("list"), new com.google.gson.reflect.TypeToken<List<CapNetData>>() {
        }.getType());
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof CapNetStream) {
            datas = ((CapNetStream) stream).datas;
        }
    }
}
