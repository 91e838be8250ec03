/*
 * Sends several rank requests in one call to /quote-api/rank and keeps the answered ranks. The
 * constructor copies the non-null RankInfo entries into requests, which then drive both the key
 * and the request body. Two streams with the same name and the same request keys in the same order
 * therefore share a key. buildRequest serializes each request with Gson into a "ranks" array, and
 * parseData reads the answer's "ranks" array back into rankInfoList.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import java.util.ArrayList;
import java.util.List;

/** Several rank lists requested together under one name. */
public class MultipleRankStream extends SubscribableStream {
    private final String name;
    /**
     * Own copy of the caller's list with null entries dropped; later changes to the caller's list
     * do not reach it.
     */
    private final List<RankInfo> requests = new ArrayList<>();
    private List<RankInfo> rankInfoList;

    public MultipleRankStream(String name, List<RankInfo> rankInfos) {
        this.name = name;
        if (rankInfos != null) {
            for (RankInfo info : rankInfos) {
                if (info != null) {
                    requests.add(info);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    /** The answered ranks in request order, or null before an answer. */
    public List<RankInfo> getRankInfoList() {
        return rankInfoList;
    }

    /** The first answered rank (for single-rank requests). */
    public RankInfo getSingleRank() {
        // Null both before an answer and when the answer holds no ranks.
        return rankInfoList == null || rankInfoList.isEmpty() ? null : rankInfoList.get(0);
    }

    public List<QuoteInfo> getSingleRankInfo() {
        RankInfo rank = getSingleRank();
        return rank == null ? null : rank.getDatas();
    }

    @Override
    public String getKeyValue() {
        // Example: name "home" and one RankInfo("hk", "HK_ALL", 1, 1, 0, 20, 0, 1) give
        // "rank:home;hk|HK_ALL|1|1|0|20|0|1"; with no requests the key is just "rank:home".
        StringBuilder sb = new StringBuilder("rank:").append(name);
        for (RankInfo info : requests) {
            sb.append(';').append(info.key());
        }
        return sb.toString();
    }

    @Override
    public String getPath() {
        return "/quote-api/rank";
    }

    @Override
    public JsonObject buildRequest() {
        JsonArray ranks = new JsonArray();
        for (RankInfo info : requests) {
            ranks.add(GSON.toJsonTree(info));
        }
        JsonObject o = new JsonObject();
        o.add("ranks", ranks);
        return o;
    }

    @Override
    public void parseData(JsonElement data) {
        rankInfoList = GSON.fromJson(data.getAsJsonObject().get("ranks"), new TypeToken<List<RankInfo>>() {
        }.getType());
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        super.copyData(stream);
        if (stream instanceof MultipleRankStream) {
            rankInfoList = ((MultipleRankStream) stream).rankInfoList;
        }
    }
}
