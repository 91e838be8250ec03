/*
 * Holds a feedback submission: its text, the sender's area code and phone number, and a list of
 * file paths.
 */
package com.yx.basic.model.http.api.user.request;

import java.util.List;

public class FeedbackRequestBody {
    private String content;
    private String areaCode;
    private String phoneNumber;
    /**
     * The setter keeps the given list reference and the getter returns that same object, so
     * changing the list afterwards changes what this body holds.
     */
    private List<String> filePath;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }
}
