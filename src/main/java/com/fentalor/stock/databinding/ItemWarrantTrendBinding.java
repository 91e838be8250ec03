/*
 * Binds the item_warrant_trend layout, whose views are inflated directly into a caller-supplied
 * parent rather than under a root of their own. The parent therefore becomes the binding's root,
 * and bind finds the four text views among its children. getRoot is typed as plain View because
 * the root is whatever ViewGroup the caller passed.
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

public final class ItemWarrantTrendBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView titleTurnover;
    @NonNull
    public final TextView tvPercent;
    @NonNull
    public final TextView tvTrendType;
    @NonNull
    public final TextView tvTurnover;

    private ItemWarrantTrendBinding(@NonNull View rootView, @NonNull TextView titleTurnover, @NonNull TextView tvPercent, @NonNull TextView tvTrendType, @NonNull TextView tvTurnover) {
        this.rootView = rootView;
        this.titleTurnover = titleTurnover;
        this.tvPercent = tvPercent;
        this.tvTrendType = tvTrendType;
        this.tvTurnover = tvTurnover;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantTrendBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is required: inflating with a root attaches the new views to it, and bind then
        // searches that same parent. A null parent is therefore rejected with a
        // NullPointerException whose message is parent.
        if (parent != null) {
            inflater.inflate(R.layout.item_warrant_trend, parent);
            // bind receives parent, not the view returned by inflate, so getRoot() returns the
            // caller's ViewGroup.
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static ItemWarrantTrendBinding bind(@NonNull View rootView) {
        // id of the view currently being looked up, reported if it is missing
        int id = R.id.title_turnover;
        TextView titleTurnover = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleTurnover != null) {
            id = R.id.tv_percent;
            TextView tvPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPercent != null) {
                id = R.id.tv_trend_type;
                TextView tvTrendType = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvTrendType != null) {
                    id = R.id.tv_turnover;
                    TextView tvTurnover = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTurnover != null) {
                        return new ItemWarrantTrendBinding(rootView, titleTurnover, tvPercent, tvTrendType, tvTurnover);
                    }
                }
            }
        }
        // If title_turnover and tv_percent are found but tv_trend_type is not, id holds
        // R.id.tv_trend_type and its resource name appears in the message. tv_turnover is then not
        // checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
