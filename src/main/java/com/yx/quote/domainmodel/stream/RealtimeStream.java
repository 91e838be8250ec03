package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/** Realtime quotes of a list of securities at a quote level. */
public class RealtimeStream extends SubscribableStream {
    private final List<SecuID> stocks;
    private final int level;
    private final boolean delay;
    private List<QuoteInfo> infos;

    /** @param subscribe 1 to keep the quotes subscribed, 0 for a plain request
     *  @param delay true to ask for delayed quotes whatever the level */
    public RealtimeStream(List<?> stocks, int subscribe, boolean delay, int level) {
        this.stocks = StreamUtil.copyIds(stocks);
        this.delay = delay;
        this.level = level;
        setSubscribeEnable(subscribe == 1);
    }

    public List<SecuID> getStocks() {
        return stocks;
    }

    public int getLevel() {
        return level;
    }

    public List<QuoteInfo> getInfos() {
        return infos;
    }

    /** The first quote (for single-stock streams), or null. */
    public QuoteInfo getSingleInfo() {
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    /** The quote of the given id, or null. */
    public QuoteInfo getQuoteInfo(String id) {
        if (infos != null) {
            for (QuoteInfo info : infos) {
                if (info.getStockId().equalsIgnoreCase(id)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public String getKeyValue() {
        return "realtime:" + level + ":" + delay + ":" + StreamUtil.joinIds(stocks);
    }

    @Override
    public String getPath() {
        return "/quote-api/realtime";
    }

    @Override
    public JsonObject buildRequest() {
        JsonObject o = new JsonObject();
        o.add("stocks", StreamUtil.toJson(stocks));
        o.addProperty("level", delay ? 0 : level);
        return o;
    }

    @Override
    public void parseData(JsonElement data) {
        infos = GSON.fromJson(data.getAsJsonObject().get("list"), new TypeToken<List<QuoteInfo>>() {
        }.getType());
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof RealtimeStream) {
            infos = ((RealtimeStream) stream).infos;
        }
    }
}
