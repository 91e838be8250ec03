/*
 * Carries one k-line answer as Gson reads it from the JSON. The fields have no setters.
 */
package com.yx.quote.conduct.http.api.response;

import com.yx.quote.domainmodel.model.quote.data.KLineData;

import java.util.ArrayList;
import java.util.List;

/** K-line bars of one security, oldest first. */
public class KLineResponse {
    private String market;
    private String code;
    private int type;
    private int priceBase;
    private List<KLineData> list;

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public List<KLineData> getList() {
        return list;
    }

    public List<KLineData> toKLineDatas() {
        // Returns a fresh list, empty when the answer had no list, so callers can change it
        // without touching this object.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
