/*
 * Holds one int identifyType, 0 until set.
 */
package com.yx.basic.model.http.api.user.response;

public class IdentifyTypeResponse {
    private int identifyType;

    public int getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }
}
