package com.fentalor.stock.bean;

/** A row of a bottom list: its text and an optional hint. */
public class TipItem {
    private final String text;
    private final String hint;

    public TipItem(String text, String hint) {
        this.text = text;
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }
}
