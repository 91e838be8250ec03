/*
 * Holds one security's chip-distribution answer for the "chip" kind, requested at /quote-api/chip
 * with only market and code, since no addParams override adds values. parseData maps the whole
 * answer onto ChipDistributionData, and copyData takes the other stream's data object, the same
 * instance, when it is also a ChipDistributionStream.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.*;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/** Chip distribution of a stock over recent days. */
public class ChipDistributionStream extends SecuStream {
    private ChipDistributionData data;

    public ChipDistributionStream(SecuID secu) {
        super(secu);
    }

    public ChipDistributionData getData() {
        return data;
    }

    @Override
    protected String kind() {
        return "chip";
    }

    @Override
    public void parseData(JsonElement json) {
        data = GSON.fromJson(json, ChipDistributionData.class);
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof ChipDistributionStream) {
            data = ((ChipDistributionStream) stream).data;
        }
    }
}
