/*
 * Holds one int status, 0 until set.
 */
package com.yx.basic.model.http.api.user.response;

public class TradeStatusResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
