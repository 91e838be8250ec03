/*
 * Holds typed references to the views of the order_detail_gtd_trade_record layout: a content
 * LinearLayout and two TextViews. inflate adds the layout's views into a required parent and
 * passes that parent to bind. bind looks up each child by ID and throws with the resource name of
 * the first ID it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class OrderDetailGtdTradeRecordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView expandTv;
    /**
     * This is the parent passed to inflate, or the view given to bind, not a view from inside the
     * layout; getRoot returns it.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView titleTv;

    private OrderDetailGtdTradeRecordBinding(@NonNull View rootView2, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = rootView2;
        this.contentLayout = linearLayout;
        this.expandTv = textView;
        this.titleTv = textView2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OrderDetailGtdTradeRecordBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent ends with NullPointerException("parent"), because the views need a parent
        // to be added to and searched under.
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.order_detail_gtd_trade_record, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static OrderDetailGtdTradeRecordBinding bind(@NonNull View view) {
        // i always holds the ID last looked up, so the exception at the end names the first one
        // missing; for example, a missing expand_tv yields its resource name and title_tv is never
        // searched.
        int i = R.id.content_layout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.expand_tv;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.title_tv;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    return new OrderDetailGtdTradeRecordBinding(view, linearLayout, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
