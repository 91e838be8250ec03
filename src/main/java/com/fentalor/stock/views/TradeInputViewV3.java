package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

import java.math.BigDecimal;

/** Trade price input: "+" and "-" step the price by the up and down spread (never below 0). */
public class TradeInputViewV3 extends TradeStepInputLayout {

    public interface OnAddOrSubClickListener {
        void onAddOrSubClick(boolean add);
    }

    private String addUnit = "0.001";
    private String subUnit = "0.001";
    private OnAddOrSubClickListener onAddOrSubClickListener;

    public TradeInputViewV3(Context context) {
        this(context, null);
    }

    public TradeInputViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spread a "+" adds and the one a "-" takes off. */
    public void setUnit(String addUnit, String subUnit) {
        this.addUnit = addUnit;
        this.subUnit = subUnit;
    }

    /** The price spread (step of "+"). */
    public String getUnit() {
        return addUnit;
    }

    /** Told of a "+" or "-" instead of the input's own step: the listener steps the price. */
    public void setOnAddOrSubClickListener(OnAddOrSubClickListener listener) {
        this.onAddOrSubClickListener = listener;
    }

    @Override
    protected void onStep(boolean add) {
        if (onAddOrSubClickListener != null) {
            onAddOrSubClickListener.onAddOrSubClick(add);
            return;
        }
        BigDecimal step = parse(add ? addUnit : subUnit);
        BigDecimal value = parse(getText());
        BigDecimal next = add ? value.add(step) : value.subtract(step);
        if (next.signum() < 0) next = BigDecimal.ZERO;
        setText(format(next));
    }

    private static BigDecimal parse(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
