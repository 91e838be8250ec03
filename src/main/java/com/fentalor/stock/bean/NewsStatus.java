package com.fentalor.stock.bean;

import java.io.Serializable;

/** Read flag that the news beans carry for the list (not sent by the server). */
public class NewsStatus implements Serializable {
    private transient boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
