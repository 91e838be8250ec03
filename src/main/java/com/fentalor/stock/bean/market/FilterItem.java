package com.fentalor.stock.bean.market;

/** The title row of the all-stocks list with its rank-metric chips. */
public class FilterItem extends PlateInfo {
    public FilterItem(String tag, String market) {
        super(tag, market);
    }
}
