package com.yx.quote;

import android.util.Log;

/** Log output of the quote engine. */
public final class QuoteLog {
    private QuoteLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
