/*
 * Requests today's time-sharing lines of several securities at /quote-api/timesharing and keeps
 * them per id. The constructor keeps only the SecuID entries of the given collection, as fresh
 * copies, and these feed both the key and the "stocks" array of the request. The level goes into
 * the key and the request alike. parseData reads the answer's "lines" object into an
 * insertion-ordered map.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Today's time-sharing lines of several securities, keyed by id (market + code). */
public class MultipleTimeSharingStream extends SubscribableStream {
    private final List<SecuID> stocks;
    private final int level;
    private Map<String, List<TimeSharingData>> dataInfos;

    public MultipleTimeSharingStream(java.util.Collection<?> stocks, int subscribe, int level) {
        this.stocks = StreamUtil.copyIds(stocks);
        this.level = level;
        setSubscribeEnable(subscribe == 1);
    }

    public Map<String, List<TimeSharingData>> getDataInfos() {
        // Before an answer this returns a new empty map on each call, so entries put into it are
        // not kept.
        return dataInfos == null ? new LinkedHashMap<>() : dataInfos;
    }

    @Override
    public String getKeyValue() {
        // For level 1 and ids X and Y the key is "timesharing:1:X,Y,", because joinIds ends each
        // id with a comma.
        return "timesharing:" + level + ":" + StreamUtil.joinIds(stocks);
    }

    @Override
    public String getPath() {
        return "/quote-api/timesharing";
    }

    @Override
    public JsonObject buildRequest() {
        JsonObject o = new JsonObject();
        o.add("stocks", StreamUtil.toJson(stocks));
        o.addProperty("level", level);
        return o;
    }

    @Override
    public void parseData(JsonElement data) {
        // LinkedHashMap keeps the entries in the order the answer lists them.
        dataInfos = GSON.fromJson(data.getAsJsonObject().get("lines"),
                new TypeToken<LinkedHashMap<String, List<TimeSharingData>>>() {
                }.getType());
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof MultipleTimeSharingStream) {
            dataInfos = ((MultipleTimeSharingStream) stream).dataInfos;
        }
    }
}
