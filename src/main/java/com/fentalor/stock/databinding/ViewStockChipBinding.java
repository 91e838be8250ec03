/*
 * Declares the data-binding contract for the view_stock_chip layout: fourteen view references plus
 * two bindable variables, data and handlers, whose setters are abstract and supplied by the
 * concrete subclass. The static bind and inflate methods pass the layout id to ViewDataBinding,
 * which creates the concrete binding for that layout, and cast the result to this type. The
 * overloads without a component argument pass DataBindingUtil's default component.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.StockChipData;
import com.fentalor.stock.module.quote.stockquote.views.StockChipHandlers;
import com.yxzq.support.skin.widget.SkinCompatImageView;
import com.yxzq.support.skin.widget.SkinCompatTextView;

public abstract class ViewStockChipBinding extends ViewDataBinding {

    @NonNull
    public final SkinCompatImageView arrowImage;

    @NonNull
    public final SkinCompatTextView averageLabel;

    @NonNull
    public final SkinCompatTextView averageValue;

    /**
     * Current data variable. In ViewStockChipBindingImpl it is written only by setData, so getData
     * returns null until setData has run.
     */
    protected StockChipData data;

    @NonNull
    public final View dividerView;

    /**
     * Current handlers variable, read by the click listeners that the subclass attaches to
     * levelButton and actionButton.
     */
    protected StockChipHandlers handlers;

    @NonNull
    public final SkinCompatTextView levelButton;

    @NonNull
    public final SkinCompatTextView levelButtonIcon;

    @NonNull
    public final Group levelGroup;

    @NonNull
    public final SkinCompatTextView pressureLabel;

    @NonNull
    public final SkinCompatTextView pressureValue;

    @NonNull
    public final SkinCompatTextView supportLabel;

    @NonNull
    public final SkinCompatTextView supportValue;

    @NonNull
    public final SkinCompatTextView actionButton;

    @NonNull
    public final SkinCompatTextView winRateLabel;

    @NonNull
    public final SkinCompatTextView winRateValue;

    /**
     * The parameter order differs from the field order, so each argument is matched to its field
     * by name. _localFieldCount sizes the base class's table of observed objects, and the subclass
     * passes 7.
     */
    protected ViewStockChipBinding(Object _bindingComponent, View _root, int _localFieldCount, SkinCompatImageView arrowImage, View dividerView, SkinCompatTextView levelButton, SkinCompatTextView levelButtonIcon, Group levelGroup, SkinCompatTextView winRateLabel, SkinCompatTextView averageLabel, SkinCompatTextView pressureLabel, SkinCompatTextView supportLabel, SkinCompatTextView averageValue, SkinCompatTextView pressureValue, SkinCompatTextView supportValue, SkinCompatTextView actionButton, SkinCompatTextView winRateValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = arrowImage;
        this.dividerView = dividerView;
        this.levelButton = levelButton;
        this.levelButtonIcon = levelButtonIcon;
        this.levelGroup = levelGroup;
        this.winRateLabel = winRateLabel;
        this.averageLabel = averageLabel;
        this.pressureLabel = pressureLabel;
        this.supportLabel = supportLabel;
        this.averageValue = averageValue;
        this.pressureValue = pressureValue;
        this.supportValue = supportValue;
        this.actionButton = actionButton;
        this.winRateValue = winRateValue;
    }

    public static ViewStockChipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewStockChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public StockChipData getData() {
        return this.data;
    }

    @Nullable
    public StockChipHandlers getHandlers() {
        return this.handlers;
    }

    /**
     * Implementations store the value, mark it dirty and schedule a rebind, rather than writing to
     * the views at once.
     */
    public abstract void setData(@Nullable StockChipData stockChipData);

    public abstract void setHandlers(@Nullable StockChipHandlers stockChipHandlers);

    /**
     * The cast succeeds only if the binding that ViewDataBinding builds for
     * R.layout.view_stock_chip is of this type.
     */
    @Deprecated
    public static ViewStockChipBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewStockChipBinding) ViewDataBinding.bind(component, view, R.layout.view_stock_chip);
    }

    /**
     * With attachToRoot false the inflated views are not added to root, which then only supplies
     * layout parameters.
     */
    @Deprecated
    @NonNull
    public static ViewStockChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewStockChipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_stock_chip, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static ViewStockChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewStockChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewStockChipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_stock_chip, null, false, component);
    }
}
