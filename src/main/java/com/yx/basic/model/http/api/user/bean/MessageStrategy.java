/*
 * Holds one message's display text and three int settings, each filled through its setter; every
 * int reads 0 until a caller sets it.
 */
package com.yx.basic.model.http.api.user.bean;

public class MessageStrategy {
    private String content;
    private int clickClose;
    private int clickResult;
    /**
     * An int rather than Integer, so a strategy with no line limit set reports 0, never null.
     */
    private int maxLine;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getClickClose() {
        return clickClose;
    }

    public void setClickClose(int clickClose) {
        this.clickClose = clickClose;
    }

    public int getClickResult() {
        return clickResult;
    }

    public void setClickResult(int clickResult) {
        this.clickResult = clickResult;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
