package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * Trade quantity (or amount) input: "+" and "-" step the count by one unit (a lot, or 0.0001
 * for fractional shares), never below 0.
 */
public class TradeCountInputView extends TradeStepInputLayout {

    private double unit = 1;
    private double step = 0;

    public TradeCountInputView(Context context) {
        this(context, null);
    }

    public TradeCountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRegex(4);
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    /** What "+" and "-" add or take away when it differs from the unit (0: the unit). */
    public void setStep(double step) {
        this.step = step;
    }

    public Double getUnit() {
        return unit;
    }

    /** The typed number, 0 when empty or not a number. */
    public Double getCount() {
        try {
            return Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Shows count without trailing zeros (100.0 as "100"); null clears the field. */
    public void setCount(Double count) {
        setText(count == null ? "" : format(BigDecimal.valueOf(count)));
    }

    @Override
    protected void onStep(boolean add) {
        BigDecimal step = BigDecimal.valueOf(this.step > 0 ? this.step : unit);
        BigDecimal value = BigDecimal.valueOf(getCount());
        BigDecimal next = add ? value.add(step) : value.subtract(step);
        if (next.signum() < 0) next = BigDecimal.ZERO;
        setCount(next.doubleValue());
    }
}
