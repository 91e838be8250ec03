/*
 * Holds one market string; the no-argument constructor leaves it null until setMarket runs, the
 * other sets it at once.
 */
package com.yx.basic.model.http.api.user.request;

public class PhotoToStockRequest {
    private String market;

    public PhotoToStockRequest() {
    }

    public PhotoToStockRequest(String market) {
        this.market = market;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
