package com.fentalor.stock.bean.market;

/** A row of a market page list; tag is the rank (plate) code of the section it belongs to. */
public abstract class BaseRankData {
    protected String tag;

    public BaseRankData() {
    }

    public BaseRankData(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
