package com.fentalor.stock.module.quote.stockquote.api.bean;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/** A figure's magnitude unit (1, 10 thousand, 100 million) and currency, for a chart's unit label. */
public class CurrencyValue {
    private final double value;
    private final double unit;
    private String currency = "";

    public CurrencyValue(double value, double unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public double getUnit() {
        return unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** E.g. "Unit: 10K CNY". */
    public String getUnitText() {
        String magnitude = unit >= 1e8 ? "100M " : unit >= 1e4 ? "10K " : "";
        return ResourceUtils.formatTopString(R.string.unit_str, magnitude + currency);
    }
}
