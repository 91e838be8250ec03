package com.fentalor.stock.module.information.views;

/** Cuts a text to a number of characters, with an ellipsis when it was longer. */
public final class TextLimiter {
    private TextLimiter() {
    }

    public static String limit(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "…";
    }
}
