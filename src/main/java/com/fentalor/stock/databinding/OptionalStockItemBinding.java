/*
 * Connects the views of the optional_stock_item layout to typed, final fields, so callers reach
 * each child without repeated lookups. Both inflate methods build the view tree and pass its root
 * to bind, and a root that is already inflated can go straight to bind. bind casts the root to
 * FrameLayout before anything else. It then looks up each required child by ID in a fixed order
 * and creates the binding only when every lookup succeeds. The first ID that cannot be found ends
 * the search with a NullPointerException that names that resource.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.FundTrendView;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.StockIconView;
import com.fentalor.stock.views.trend.TrendView;

/**
 * Instances come only from bind, through the private constructor, so every field of a built
 * binding is non-null and points at a view under the same root.
 */
public final class OptionalStockItemBinding implements ViewBinding {
    /**
     * Kept private. getRoot exposes it with the FrameLayout type rather than plain View.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView. bind casts the root itself instead of searching for a child, so
     * container and getRoot() return one view.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FundTrendView fundTrendView;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final LinearLayout otherLayout;

    @NonNull
    public final FrameLayout trendLayout;

    /**
     * The field type must match the class at stock_code in the layout. findChildViewById is
     * generic, and a view of another class passes the null check but throws ClassCastException at
     * the assignment in bind.
     */
    @NonNull
    public final LimitFontScaleTextView stockCode;

    @NonNull
    public final StockIconView stockIconView;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TrendView trendView;

    @NonNull
    public final LimitFontScaleTextView tvAbIndex;

    @NonNull
    public final LimitFontScaleTextView tvAbPrice;

    @NonNull
    public final LimitFontScaleTextView tvDelay;

    @NonNull
    public final LimitFontScaleTextView tvGrey;

    @NonNull
    public final LimitFontScaleTextView tvGreyTag;

    @NonNull
    public final LimitFontScaleTextView tvIndex;

    @NonNull
    public final LimitFontScaleTextView tvOther1;

    @NonNull
    public final LimitFontScaleTextView tvOther2;

    @NonNull
    public final LimitFontScaleTextView tvPrice;

    /**
     * Only stores references. All checking happens in bind before this runs, and each field is set
     * once here and never changes.
     */
    private OptionalStockItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull FundTrendView fundTrendView, @NonNull LinearLayout extraLayout,
            @NonNull LinearLayout otherLayout, @NonNull FrameLayout trendLayout,
            @NonNull LimitFontScaleTextView stockCode, @NonNull StockIconView stockIconView,
            @NonNull TextView stockName, @NonNull TrendView trendView,
            @NonNull LimitFontScaleTextView tvAbIndex, @NonNull LimitFontScaleTextView tvAbPrice,
            @NonNull LimitFontScaleTextView tvDelay, @NonNull LimitFontScaleTextView tvGrey,
            @NonNull LimitFontScaleTextView tvGreyTag, @NonNull LimitFontScaleTextView tvIndex,
            @NonNull LimitFontScaleTextView tvOther1, @NonNull LimitFontScaleTextView tvOther2,
            @NonNull LimitFontScaleTextView tvPrice) {
        this.rootView = rootView;
        this.container = container;
        this.fundTrendView = fundTrendView;
        this.extraLayout = extraLayout;
        this.otherLayout = otherLayout;
        this.trendLayout = trendLayout;
        this.stockCode = stockCode;
        this.stockIconView = stockIconView;
        this.stockName = stockName;
        this.trendView = trendView;
        this.tvAbIndex = tvAbIndex;
        this.tvAbPrice = tvAbPrice;
        this.tvDelay = tvDelay;
        this.tvGrey = tvGrey;
        this.tvGreyTag = tvGreyTag;
        this.tvIndex = tvIndex;
        this.tvOther1 = tvOther1;
        this.tvOther2 = tvOther2;
        this.tvPrice = tvPrice;
    }

    /**
     * Narrows ViewBinding.getRoot to FrameLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are
     * not turned into LayoutParams, and the view is left unattached.
     */
    @NonNull
    public static OptionalStockItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionalStockItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, even when attaching. The parent, if given, only supplies
        // LayoutParams for the root. Attaching happens below through addView, so bind receives the
        // layout's own root and not the parent that inflate would return on true.
        View root = inflater.inflate(R.layout.optional_stock_item, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionalStockItemBinding bind(@NonNull View rootView) {
        // id records the ID being looked up. When the labelled block is left by break, id still
        // holds the lookup that failed, and the code after the block reports it.
        int id;
        missingId: {
            // Cast before any lookup. A root that is not a FrameLayout throws ClassCastException
            // here, before any missing-ID check runs.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.fund_trend_view;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when the ID is absent. Each null breaks out at once, so later IDs are
            // not checked.
            FundTrendView fundTrendView = ViewBindings.findChildViewById(rootView, id);
            if (fundTrendView == null) {
                break missingId;
            }

            id = R.id.layout_extra;
            LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = R.id.layout_other;
            LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
            if (otherLayout == null) {
                break missingId;
            }

            id = R.id.layout_trend;
            FrameLayout trendLayout = ViewBindings.findChildViewById(rootView, id);
            if (trendLayout == null) {
                break missingId;
            }

            id = R.id.stock_code;
            LimitFontScaleTextView stockCode = ViewBindings.findChildViewById(rootView, id);
            if (stockCode == null) {
                break missingId;
            }

            id = R.id.stockIconView;
            StockIconView stockIconView = ViewBindings.findChildViewById(rootView, id);
            if (stockIconView == null) {
                break missingId;
            }

            id = R.id.stock_name;
            TextView stockName = ViewBindings.findChildViewById(rootView, id);
            if (stockName == null) {
                break missingId;
            }

            id = R.id.trend_view;
            TrendView trendView = ViewBindings.findChildViewById(rootView, id);
            if (trendView == null) {
                break missingId;
            }

            id = R.id.tv_ab_index;
            LimitFontScaleTextView tvAbIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvAbIndex == null) {
                break missingId;
            }

            id = R.id.tv_ab_price;
            LimitFontScaleTextView tvAbPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvAbPrice == null) {
                break missingId;
            }

            id = R.id.tv_delay;
            LimitFontScaleTextView tvDelay = ViewBindings.findChildViewById(rootView, id);
            if (tvDelay == null) {
                break missingId;
            }

            id = R.id.tv_grey;
            LimitFontScaleTextView tvGrey = ViewBindings.findChildViewById(rootView, id);
            if (tvGrey == null) {
                break missingId;
            }

            id = R.id.tvGreyTag;
            LimitFontScaleTextView tvGreyTag = ViewBindings.findChildViewById(rootView, id);
            if (tvGreyTag == null) {
                break missingId;
            }

            id = R.id.tv_index;
            LimitFontScaleTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            id = R.id.tv_other_1;
            LimitFontScaleTextView tvOther1 = ViewBindings.findChildViewById(rootView, id);
            if (tvOther1 == null) {
                break missingId;
            }

            id = R.id.tv_other_2;
            LimitFontScaleTextView tvOther2 = ViewBindings.findChildViewById(rootView, id);
            if (tvOther2 == null) {
                break missingId;
            }

            id = R.id.tv_price;
            LimitFontScaleTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned views. rootView is passed twice, as
            // the private root and as container.
            return new OptionalStockItemBinding((FrameLayout) rootView, container, fundTrendView,
                    extraLayout, otherLayout, trendLayout, stockCode, stockIconView, stockName,
                    trendView, tvAbIndex, tvAbPrice, tvDelay, tvGrey, tvGreyTag, tvIndex, tvOther1,
                    tvOther2, tvPrice);
        }
        // Example: if layout_extra and tv_price are both absent, the block exits at layout_extra
        // with id still set to it, so only that name appears. getResourceName gives the
        // package:type/entry form, which is appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
