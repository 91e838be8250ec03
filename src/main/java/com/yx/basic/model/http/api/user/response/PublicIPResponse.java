/*
 * Holds one ip string behind a getter and setter.
 */
package com.yx.basic.model.http.api.user.response;

public class PublicIPResponse {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
