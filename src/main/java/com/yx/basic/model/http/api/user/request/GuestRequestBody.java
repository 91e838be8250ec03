/*
 * Wraps one device id string behind a getter and setter.
 */
package com.yx.basic.model.http.api.user.request;

public class GuestRequestBody {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
