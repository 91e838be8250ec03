package com.fentalor.stock.bean.market;

/** The IPO summary card of the HK page. */
public class IpoMarketPage {
    private IpoMarketCount data = new IpoMarketCount();

    public IpoMarketCount getData() {
        return data;
    }

    public void setData(IpoMarketCount data) {
        if (data != null) {
            this.data = data;
        }
    }
}
