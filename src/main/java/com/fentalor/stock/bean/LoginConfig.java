package com.fentalor.stock.bean;

import java.io.Serializable;
import java.util.Map;

/** Login-page settings passed to the captcha screen: the privacy flags sent at registration. */
public class LoginConfig implements Serializable {
    private Map<String, Integer> privacySettings;

    public Map<String, Integer> getPrivacySettings() {
        return privacySettings;
    }

    public void setPrivacySettings(Map<String, Integer> privacySettings) {
        this.privacySettings = privacySettings;
    }
}
