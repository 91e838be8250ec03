package com.fentalor.stock.bean.market;

import com.fentalor.stock.utils.StockAppUtils;

/** A section title row: the plate code (tag) of a market and its title. */
public class PlateInfo extends BaseRankData {
    protected String market;
    protected String title;

    public PlateInfo(String tag, String market) {
        super(tag);
        this.market = market;
        this.title = tag == null ? "" : StockAppUtils.getPlateTitle(market, tag);
    }

    public String getMarket() {
        return market;
    }

    public String getTitle() {
        return title;
    }
}
