package com.fentalor.stock.utils;

import android.text.TextUtils;

import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyValue;
import com.yx.basic.utils.Utils;

/** Figures that the server sends as text: read them with a default, show them with two decimals, or pick their magnitude unit. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** The number in value, or the one in def when value is empty or not a number. */
    public static double toDouble(String value, String def) {
        try {
            return Double.parseDouble(TextUtils.isEmpty(value) ? def : value.trim());
        } catch (NumberFormatException e) {
            return Double.parseDouble(def);
        }
    }

    /** Two decimals, e.g. "12.3456" gives "12.35"; an empty value gives def. */
    public static String format(String value, String def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return Utils.reBuildNum(2, toDouble(value, def));
    }

    /** The value with the unit that keeps it short: 100 million, 10 thousand or 1. */
    public static CurrencyValue toCurrencyValue(String def, String value) {
        double v = toDouble(value, def);
        double abs = Math.abs(v);
        double unit = abs >= 1e8 ? 1e8 : abs >= 1e4 ? 1e4 : 1;
        return new CurrencyValue(v, unit);
    }
}
