/*
 * Holds a guest login's long uuid and its token string; uuid reads 0 until set.
 */
package com.yx.basic.model.http.api.user.response;

public class GuestLoginResponse {
    private long uuid;
    private String token;

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
