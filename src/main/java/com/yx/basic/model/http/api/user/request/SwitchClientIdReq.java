/*
 * Names one client by id and display name; the two-argument constructor fills both, while the
 * no-argument one leaves both null for the setters.
 */
package com.yx.basic.model.http.api.user.request;

public class SwitchClientIdReq {
    private String clientId;
    private String clientName;

    public SwitchClientIdReq() {
    }

    /**
     * Arguments go in as clientId then clientName; both are Strings, so swapped arguments still
     * compile.
     */
    public SwitchClientIdReq(String clientId, String clientName) {
        this.clientId = clientId;
        this.clientName = clientName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
