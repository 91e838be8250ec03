/*
 * Holds one security's capital-flow answer for the "capflow" kind. SecuStream turns the kind into
 * the path /quote-api/capflow and a key of kind, security id and an empty params object, since no
 * addParams override adds values. parseData maps the whole answer onto CapFlowData, and copyData
 * takes that object over from another CapFlowStream.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.*;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/** Today's capital flow of a stock. */
public class CapFlowStream extends SecuStream {
    private CapFlowData data;

    public CapFlowStream(SecuID secu) {
        super(secu);
    }

    public CapFlowData getData() {
        return data;
    }

    @Override
    protected String kind() {
        return "capflow";
    }

    @Override
    public void parseData(JsonElement json) {
        data = GSON.fromJson(json, CapFlowData.class);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof CapFlowStream) {
            data = ((CapFlowStream) stream).data;
        }
    }
}
