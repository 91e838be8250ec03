/*
 * Binds one outstanding distribution item: an ImageView and four LimitFontScaleTextViews for
 * count, price range, stock name and value. Its inflate needs a parent: the layout's views are
 * added into that parent, and the parent itself becomes the binding's root. bind then searches
 * that root for the five children by ID and throws with the first missing ID's name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class OutstandingDistributionItemViewBinding implements ViewBinding {
    @NonNull
    public final ImageView adImage;
    @NonNull
    public final LimitFontScaleTextView countTv;
    @NonNull
    public final LimitFontScaleTextView priceRangeTv;
    /**
     * This is the parent given to inflate, or whatever view bind received. It is not cast, so any
     * View type is accepted as root.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final LimitFontScaleTextView stockNameTv;
    @NonNull
    public final LimitFontScaleTextView valueTv;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Arguments follow bind's lookup order: ad image, count, price range, stock name, value. The
     * four LimitFontScaleTextViews share a type, so reordering them would compile but bind the
     * wrong fields.
     */
    private OutstandingDistributionItemViewBinding(@NonNull View view, @NonNull ImageView imageView, @NonNull LimitFontScaleTextView limitFontScaleTextView, @NonNull LimitFontScaleTextView limitFontScaleTextView2, @NonNull LimitFontScaleTextView limitFontScaleTextView3, @NonNull LimitFontScaleTextView limitFontScaleTextView4) {
        this.rootView = view;
        this.adImage = imageView;
        this.countTv = limitFontScaleTextView;
        this.priceRangeTv = limitFontScaleTextView2;
        this.stockNameTv = limitFontScaleTextView3;
        this.valueTv = limitFontScaleTextView4;
    }

    @NonNull
    public static OutstandingDistributionItemViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The two-argument inflate attaches to viewGroup, so the views land inside it; that is
            // why bind is called on the parent rather than on a separate root.
            layoutInflater.inflate(R.layout.outstanding_distribution_item_view, viewGroup);
            return bind(viewGroup);
        }
        // A null parent cannot host the views, so this ends with NullPointerException("parent").
        throw new NullPointerException("parent");
    }

    @NonNull
    public static OutstandingDistributionItemViewBinding bind(@NonNull View view) {
        // Field names differ from IDs here. ad_iv feeds adImage, and tv_count, tv_price_range,
        // tv_stock_name and tv_value feed countTv, priceRangeTv, stockNameTv and valueTv.
        int i = R.id.ad_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.tv_count;
            LimitFontScaleTextView limitFontScaleTextView = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
            if (limitFontScaleTextView != null) {
                i = R.id.tv_price_range;
                LimitFontScaleTextView limitFontScaleTextView2 = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
                if (limitFontScaleTextView2 != null) {
                    i = R.id.tv_stock_name;
                    LimitFontScaleTextView limitFontScaleTextView3 = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
                    if (limitFontScaleTextView3 != null) {
                        i = R.id.tv_value;
                        LimitFontScaleTextView limitFontScaleTextView4 = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
                        if (limitFontScaleTextView4 != null) {
                            return new OutstandingDistributionItemViewBinding(view, imageView, limitFontScaleTextView, limitFontScaleTextView2, limitFontScaleTextView3, limitFontScaleTextView4);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
