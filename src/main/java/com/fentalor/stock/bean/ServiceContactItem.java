package com.fentalor.stock.bean;

/** A customer-service contact: type 1 phone, 2 online service (value is its URL), 3 email. */
public class ServiceContactItem {
    private final int type;
    private final String title;
    private final String value;

    public ServiceContactItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
