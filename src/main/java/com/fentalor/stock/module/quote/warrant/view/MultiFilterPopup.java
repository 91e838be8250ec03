/*
 * Shows a dropdown popup where the user narrows a warrant list with four numeric low/up input
 * pairs and four single-choice grids, and reports the result as a WarrantRequest.FilterBean.
 * show() takes the caller's bean as the shared filter field and copies it into the views through
 * fillFields and the fill/select helpers. confirm() goes the other way: the read helpers turn the
 * view state into ConditionBean ranges, the popup is dismissed and the listener is notified. The
 * reset button clears the bean and then runs a confirm as well. Subclasses supply onDismiss, which
 * runs whenever the popup closes.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.utils.ClickThrottle;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.utils.log.YXLog;

import java.util.Arrays;


/**
 * Abstract only because onDismiss is left to subclasses; the constructor registers it as the
 * popup's dismiss listener.
 */
public abstract class MultiFilterPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private FilterListener listener;
    private Context context;
    private ConstraintLayout contentLayout;
    private NumberInputView callPriceLow;
    private NumberInputView callPriceUp;
    private NumberInputView priceLow;
    private NumberInputView priceUp;
    private NumberInputView conversionRatioLow;
    private NumberInputView conversionRatioUp;
    private GridView priceTypeGrid;
    private GridView gearingGrid;

    private GridView premiumGrid;
    private GridView outstandingRatioGrid;
    private NumberInputView impliedVolatilityLow;
    private NumberInputView impliedVolatilityUp;
    private TextView resetButton;
    private TextView confirmButton;
    /**
     * Replaced by the caller's bean in show(), so confirm() and reset() change that caller-owned
     * object rather than a private copy.
     */
    private WarrantRequest.FilterBean filter = new WarrantRequest.FilterBean();

    // Range inputs are stored scaled by 10000; an inverted range shows a tip and aborts the confirm.
    private WarrantRequest.FilterBean.ConditionBean readCallPrice() {
        // A range counts only when both boxes hold text; if either is empty the method returns
        // null and that condition is dropped. Text that Double.valueOf cannot parse throws
        // NumberFormatException, which confirm() catches.
        if (!TextUtils.isEmpty(callPriceLow.getText().toString()) && !TextUtils.isEmpty(callPriceUp.getText().toString())) {
            Double l = Double.valueOf(callPriceLow.getText().toString()) * 10000;
            Double u = Double.valueOf(callPriceUp.getText().toString()) * 10000;
            if (l > u) {
                String errMsg = context.getString(R.string.warrants_search_invalid_calllevel);
                Tip.showToastMessage(errMsg);
                throw new IllegalArgumentException(errMsg);
            }
            // Math.round() rounds to the nearest unit, so input finer than four decimal places is
            // lost.
            return new WarrantRequest.FilterBean.ConditionBean(Math.round(l), Math.round(u));
        }

        return null;
    }

    /**
     * Same scheme as readCallPrice: 0.5 to 2 gives the condition [5000, 20000], and an inverted
     * pair aborts the confirm with the conversion-ratio tip.
     */
    private WarrantRequest.FilterBean.ConditionBean readConversionRatio() {
        if (!TextUtils.isEmpty(conversionRatioLow.getText().toString()) && !TextUtils.isEmpty(conversionRatioUp.getText().toString())) {
            Double l = Double.valueOf(conversionRatioLow.getText().toString()) * 10000;
            Double u = Double.valueOf(conversionRatioUp.getText().toString()) * 10000;
            if (l > u) {
                String errMsg = context.getString(R.string.warrants_conversionRatio_invalid);
                Tip.showToastMessage(errMsg);
                throw new IllegalArgumentException(errMsg);
            }
            return new WarrantRequest.FilterBean.ConditionBean(Math.round(l), Math.round(u));
        }

        return null;
    }

    /**
     * Maps a grid position to a fixed range; position 0, or any index above 4, gives null.
     * selectGearing maps back by matching only the low bound, so these constants must stay in step
     * with it.
     */
    private WarrantRequest.FilterBean.ConditionBean readGearing() {
        int index = ((SingleChoiceGridAdapter) gearingGrid.getAdapter()).getSelection();
        switch (index) {
            case 1:
                return new WarrantRequest.FilterBean.ConditionBean(0L, 10000L);
            case 2:
                return new WarrantRequest.FilterBean.ConditionBean(10000L, 50000L);
            case 3:
                return new WarrantRequest.FilterBean.ConditionBean(50000L, 100000L);
            case 4:
                // The last option stores an upper bound of 0, unlike the other options, whose
                // upper bound is larger than the lower.
                return new WarrantRequest.FilterBean.ConditionBean(100000L, 0L);
            default:
                return null;
        }
    }

    /**
     * Reads premiumGrid with the same index-to-range scheme as readGearing, using smaller bounds;
     * selectIOPV reverses it by the low bound.
     */
    private WarrantRequest.FilterBean.ConditionBean readIOPV() {
        int index = ((SingleChoiceGridAdapter) premiumGrid.getAdapter()).getSelection();
        switch (index) {
            case 1:
                return new WarrantRequest.FilterBean.ConditionBean(0L, 300L);
            case 2:
                return new WarrantRequest.FilterBean.ConditionBean(300L, 600L);
            case 3:
                return new WarrantRequest.FilterBean.ConditionBean(600L, 900L);
            case 4:
                return new WarrantRequest.FilterBean.ConditionBean(900L, 0L);
            default:
                return null;
        }
    }

    /**
     * Index-to-range table for the outstanding-ratio grid; for example, index 2 gives [300000,
     * 500000], which selectOutstandingRatio turns back into index 2.
     */
    private WarrantRequest.FilterBean.ConditionBean readOutstandingRatio() {
        int index = ((SingleChoiceGridAdapter) outstandingRatioGrid.getAdapter()).getSelection();
        switch (index) {
            case 1:
                return new WarrantRequest.FilterBean.ConditionBean(0L, 300000L);
            case 2:
                return new WarrantRequest.FilterBean.ConditionBean(300000L, 500000L);
            case 3:
                return new WarrantRequest.FilterBean.ConditionBean(500000L, 700000L);
            case 4:
                return new WarrantRequest.FilterBean.ConditionBean(700000L, 0L);
            default:
                return null;
        }
    }

    /**
     * Implied volatility uses the same both-or-nothing, scale-by-10000 parsing as the other text
     * ranges.
     */
    private WarrantRequest.FilterBean.ConditionBean readImpliedVolatility() {
        if (!TextUtils.isEmpty(impliedVolatilityLow.getText().toString()) && !TextUtils.isEmpty(impliedVolatilityUp.getText().toString())) {
            Double l = Double.valueOf(impliedVolatilityLow.getText().toString()) * 10000;
            Double u = Double.valueOf(impliedVolatilityUp.getText().toString()) * 10000;
            if (l > u) {
                String errMsg = context.getString(R.string.warrants_search_invalid_iv);
                Tip.showToastMessage(errMsg);
                throw new IllegalArgumentException(errMsg);
            }
            return new WarrantRequest.FilterBean.ConditionBean(Math.round(l), Math.round(u));
        }

        return null;
    }

    /**
     * Fills filter.strike_price from the priceLow/priceUp boxes; fillPrice writes them back.
     */
    private WarrantRequest.FilterBean.ConditionBean readStrikePrice() {
        if (!TextUtils.isEmpty(priceLow.getText().toString()) && !TextUtils.isEmpty(priceUp.getText().toString())) {
            Double l = Double.valueOf(priceLow.getText().toString()) * 10000;
            Double u = Double.valueOf(priceUp.getText().toString()) * 10000;
            if (l > u) {
                String errMsg = context.getString(R.string.warrants_strike_invalid);
                Tip.showToastMessage(errMsg);
                throw new IllegalArgumentException(errMsg);
            }
            return new WarrantRequest.FilterBean.ConditionBean(Math.round(l), Math.round(u));
        }

        return null;
    }

    /**
     * The raw grid index is stored as moneyness; reset() and hasConditions() treat 0 as no
     * price-type filter.
     */
    private int readPriceType() {
        return ((SingleChoiceGridAdapter) priceTypeGrid.getAdapter()).getSelection();
    }

    /**
     * Reverses the 10000 scaling for display. For example, low 15000 becomes 15000 * 1.0 / 10000 =
     * 1.5 and shows as "1.5"; a null condition clears both boxes.
     */
    private void fillCallPrice(WarrantRequest.FilterBean.ConditionBean time) {
        if (time == null) {
            callPriceLow.setText("");
            callPriceUp.setText("");
        } else {
            callPriceLow.setText(String.valueOf(time.low * 1.0 / 10000));
            callPriceUp.setText(String.valueOf(time.up * 1.0 / 10000));
        }
    }

    private void fillPrice(WarrantRequest.FilterBean.ConditionBean warrantPrice) {
        if (warrantPrice == null) {
            priceLow.setText("");
            priceUp.setText("");
        } else {
            priceLow.setText(String.valueOf(warrantPrice.low * 1.0 / 10000));
            priceUp.setText(String.valueOf(warrantPrice.up * 1.0 / 10000));
        }
    }

    private void fillConversionRatio(WarrantRequest.FilterBean.ConditionBean conversionRatio) {
        if (conversionRatio == null) {
            conversionRatioLow.setText("");
            conversionRatioUp.setText("");
        } else {
            conversionRatioLow.setText(String.valueOf(conversionRatio.low * 1.0 / 10000));
            conversionRatioUp.setText(String.valueOf(conversionRatio.up * 1.0 / 10000));
        }
    }

    private void fillImpliedVolatility(WarrantRequest.FilterBean.ConditionBean impliedVolatility) {
        if (impliedVolatility == null) {
            impliedVolatilityLow.setText("");
            impliedVolatilityUp.setText("");
        } else {
            impliedVolatilityLow.setText(String.valueOf(impliedVolatility.low * 1.0 / 10000));
            impliedVolatilityUp.setText(String.valueOf(impliedVolatility.up * 1.0 / 10000));
        }
    }

    /**
     * Pushes every field of the current filter into the views. show() and reset() call it after
     * the bean has been replaced or cleared.
     */
    private void fillFields() {
        fillCallPrice(filter.call_price);
        fillConversionRatio(filter.exchange_ratio);
        fillImpliedVolatility(filter.implied_volatility);
        selectGearing(filter.leverage_ratio);
        selectPriceType(filter.moneyness);
        selectOutstandingRatio(filter.outstanding_ratio);
        selectIOPV(filter.premium);
        fillPrice(filter.strike_price);
    }

    /**
     * Restores a grid position from a stored range by its low bound only; a null range selects
     * position 0.
     */
    private void selectOutstandingRatio(WarrantRequest.FilterBean.ConditionBean outstandingRatio) {
        SingleChoiceGridAdapter adapter = (SingleChoiceGridAdapter) outstandingRatioGrid.getAdapter();
        if (outstandingRatio == null) {
            adapter.setSelection(0);
        } else switch ((int) outstandingRatio.low) {
            case 0:
                adapter.setSelection(1);
                break;
            case 300000:
                adapter.setSelection(2);
                break;
            case 500000:
                adapter.setSelection(3);
                break;
            case 700000:
                adapter.setSelection(4);
                break;
        }

    }

    /**
     * The reverse of readGearing: a low of 50000 selects position 3.
     */
    private void selectGearing(WarrantRequest.FilterBean.ConditionBean gearingRange) {
        SingleChoiceGridAdapter adapter = (SingleChoiceGridAdapter) gearingGrid.getAdapter();
        if (gearingRange == null) {
            adapter.setSelection(0);
        } else switch ((int) gearingRange.low) {
            case 0:
                adapter.setSelection(1);
                break;
            case 10000:
                adapter.setSelection(2);
                break;
            case 50000:
                adapter.setSelection(3);
                break;
            case 100000:
                adapter.setSelection(4);
                break;
        }
    }

    /**
     * The reverse of readIOPV: a low of 600 selects position 3.
     */
    private void selectIOPV(WarrantRequest.FilterBean.ConditionBean iopvRange) {
        SingleChoiceGridAdapter adapter = (SingleChoiceGridAdapter) premiumGrid.getAdapter();
        if (iopvRange == null) {
            adapter.setSelection(0);
        } else switch ((int) iopvRange.low) {
            case 0:
                adapter.setSelection(1);
                break;
            case 300:
                adapter.setSelection(2);
                break;
            case 600:
                adapter.setSelection(3);
                break;
            case 900:
                adapter.setSelection(4);
                break;
        }
    }

    /**
     * Public, so callers can preset the price type; the index is used as is, the same value that
     * readPriceType returns.
     */
    public void selectPriceType(int index) {
        ((SingleChoiceGridAdapter) priceTypeGrid.getAdapter()).setSelection(index);
    }

    /**
     * Field initializers run right after super(context), before the constructor body, so this is
     * non-null when initViews attaches it to the buttons.
     */
    private View.OnClickListener clickListener = this::handleClick;

    /**
     * initViews must run before setupPopup and before any fill/select call, because those need the
     * inflated views and the adapters set in initGrids.
     */
    public MultiFilterPopup(Context context, FilterListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
        setupPopup();
        this.setOnDismissListener(this::onDismiss);
    }

    /**
     * Each grid gets its own SingleChoiceGridAdapter over a string-array resource; the read and
     * select helpers later cast getAdapter() back to that type.
     */
    private void initGrids() {
        priceTypeGrid = contentLayout.findViewById(R.id.layout_price_type);
        priceTypeGrid.setAdapter(new SingleChoiceGridAdapter(context, Arrays.asList(context.getResources().getStringArray(R.array.warrant_price_array))));
        gearingGrid = contentLayout.findViewById(R.id.layout_gearing);
        gearingGrid.setAdapter(new SingleChoiceGridAdapter(context, Arrays.asList(context.getResources().getStringArray(R.array.warrant_gearing_array))));
        premiumGrid = contentLayout.findViewById(R.id.layout_premium);
        premiumGrid.setAdapter(new SingleChoiceGridAdapter(context, Arrays.asList(context.getResources().getStringArray(R.array.warrant_pemium_array))));
        outstandingRatioGrid = contentLayout.findViewById(R.id.layout_outstanding_ratio);
        outstandingRatioGrid.setAdapter(new SingleChoiceGridAdapter(context, Arrays.asList(context.getResources().getStringArray(R.array.warrant_outstanding_array))));
    }

    private void initViews() {
        // Inflated with a null parent; the popup's own width and height from setupPopup decide the
        // size.
        contentLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_multi_filter_pop, null);
        View view = new View(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        // The blank match-parent view goes in at child index 0, so it lies beneath the other
        // children of the layout.
        contentLayout.addView(view, 0, layoutParams);

        initGrids();

        priceLow = contentLayout.findViewById(R.id.et_price_low);
        priceUp = contentLayout.findViewById(R.id.et_price_up);
        conversionRatioLow = contentLayout.findViewById(R.id.et_conversion_ratio_low);
        conversionRatioUp = contentLayout.findViewById(R.id.et_conversion_ratio_up);
        callPriceLow = contentLayout.findViewById(R.id.et_call_price_low);
        callPriceUp = contentLayout.findViewById(R.id.et_call_price_up);
        impliedVolatilityLow = contentLayout.findViewById(R.id.et_implied_volatility_low);
        impliedVolatilityUp = contentLayout.findViewById(R.id.et_implied_volatility_up);
        resetButton = contentLayout.findViewById(R.id.tv_reset);
        confirmButton = contentLayout.findViewById(R.id.tv_confirm);
        resetButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        setContentView(contentLayout);
    }

    /**
     * Writes the unscaled text straight into the call-price boxes; it reaches the filter only on
     * the next confirm().
     */
    public void setCallPriceRange(String callPriceLow, String callPriceUp) {
        this.callPriceLow.setText(callPriceLow);
        this.callPriceUp.setText(callPriceUp);
    }

    private void setupPopup() {
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT: full width, height
        // of the content.
        setWidth(-1);
        setHeight(-2);
        // Outside-touchable plus focusable lets a touch outside the popup dismiss it and lets the
        // number inputs take keyboard focus.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, com.fentalor.stock.R.color.half_transparent_dark)));
    }

    // Reset clears the filter first; both buttons then confirm, subject to the click throttle.
    private void handleClick(View v) {
        if (v == resetButton) {
            // reset() already notifies the listener with the cleared filter; the confirm() that
            // follows reads the just-cleared views, dismisses and notifies a second time.
            reset();
            if (ClickThrottle.isClickAllowed()) {
                confirm();
            }
        } else if (ClickThrottle.isClickAllowed()) {
            confirm();
        }
    }

    /**
     * Clears every condition, with moneyness 0 meaning no price type, then resets the views to
     * match and notifies the listener without dismissing.
     */
    public void reset() {
        filter.call_price = null;
        filter.moneyness = 0;
        filter.exchange_ratio = null;
        filter.leverage_ratio = null;
        filter.outstanding_ratio = null;
        filter.premium = null;
        filter.strike_price = null;
        filter.implied_volatility = null;
        fillFields();
        if (listener != null) {
            listener.onFilterConfirmed(filter);
        }
    }

    /**
     * The reads run in order and write straight into the shared filter, so if a later reader
     * throws, the earlier fields keep their new values.
     */
    public void confirm() {
        try {
            filter.moneyness = readPriceType();
            filter.leverage_ratio = readGearing();
            filter.premium = readIOPV();
            filter.outstanding_ratio = readOutstandingRatio();
            filter.strike_price = readStrikePrice();
            filter.exchange_ratio = readConversionRatio();
            filter.call_price = readCallPrice();
            filter.implied_volatility = readImpliedVolatility();
            // Dismissal and notification happen only after every read has succeeded.
            dismiss();
            if (listener != null) {
                listener.onFilterConfirmed(filter);
            }
        } catch (Exception e) {
            YXLog.e("MultiFilterPop", e);
        }
    }

    /**
     * Registered in the constructor as the dismiss listener, so it runs on every close, including
     * the dismiss() in confirm().
     */
    @Override
    public abstract void onDismiss();

    public interface FilterListener {
        void onFilterConfirmed(WarrantRequest.FilterBean filterBean);
    }

    /**
     * True as soon as any single condition is set; it checks the shared filter, so it reflects the
     * last show, confirm or reset rather than unconfirmed edits in the views.
     */
    public boolean hasConditions() {
        return filter.moneyness != 0
                || filter.leverage_ratio != null
                || filter.premium != null
                || filter.outstanding_ratio != null
                || filter.strike_price != null
                || filter.exchange_ratio != null
                || filter.call_price != null
                || filter.implied_volatility != null;
    }

    public void show(View view, WarrantRequest.FilterBean filterBean) {
        // The popup is shown before the filter is swapped in and the views are filled, so the
        // views are filled while it is already on screen.
        super.showAsDropDown(view);
        filter = filterBean;
        fillFields();
    }

}
