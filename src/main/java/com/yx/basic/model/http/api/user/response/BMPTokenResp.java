/*
 * Holds one userQuotaInfo string, stored and returned unchanged.
 */
package com.yx.basic.model.http.api.user.response;

public class BMPTokenResp {
    private String userQuotaInfo;

    public String getUserQuotaInfo() {
        return userQuotaInfo;
    }

    public void setUserQuotaInfo(String userQuotaInfo) {
        this.userQuotaInfo = userQuotaInfo;
    }
}
