/*
 * Binds an outstanding ratio item whose four TextViews show a count, a flag, a price range and a
 * value. inflate places the layout's views inside a required parent and binds that parent, so the
 * parent becomes the root. bind finds the four children by ID in order and throws, naming the
 * first one missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class OutstandingRatioItemBinding implements ViewBinding {
    @NonNull
    public final TextView countTv;
    @NonNull
    public final TextView flagTv;
    @NonNull
    public final TextView priceRangeTv;
    /**
     * Holds the parent from inflate, or the view given to bind, without a cast, so any View works
     * as root.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView valueAndAddTv;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    private OutstandingRatioItemBinding(@NonNull View view, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = view;
        this.countTv = textView;
        this.flagTv = textView2;
        this.priceRangeTv = textView3;
        this.valueAndAddTv = textView4;
    }

    @NonNull
    public static OutstandingRatioItemBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The two-argument inflate attaches to viewGroup, so the views end up as its children;
            // that is why bind is given viewGroup.
            layoutInflater.inflate(R.layout.outstanding_ratio_item, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static OutstandingRatioItemBinding bind(@NonNull View view) {
        // Example: a parent holding tv_count and tv_flag but no tv_price_range stops at the third
        // lookup, and the message names tv_price_range; tv_value_and_add is never searched.
        int i = R.id.tv_count;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.tv_flag;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.tv_price_range;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = R.id.tv_value_and_add;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView4 != null) {
                        return new OutstandingRatioItemBinding(view, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
