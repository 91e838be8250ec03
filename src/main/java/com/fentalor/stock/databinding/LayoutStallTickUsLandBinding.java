/*
 * Binds the layout_stall_tick_us_land layout, which has a LinearLayout root and seven required
 * children, to typed fields. inflate creates the tree and calls bind. bind finds the children
 * under the root in a fixed order and returns a complete binding or throws for the first one
 * absent. It matches the level-one stall tick binding except that the buysell number view here is
 * an ImageView found under buysell_number_iv, not a TextView.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView;
import com.fentalor.stock.views.ChangeAnimLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class LayoutStallTickUsLandBinding implements ViewBinding {
    public final ChangeAnimLayout animationLayout;
    public final TextView buysellLabelTv;
    /**
     * Looked up by R.id.buysell_number_iv and cast to ImageView; a view of another type under that
     * id throws ClassCastException in bind.
     */
    public final ImageView buysellNumberIv;
    public final AppbarRecyclerView fivestallRecyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tickLabelTv;
    public final AppbarRecyclerView tickRecyclerView;
    /**
     * The same object as the view passed to bind, cast to LinearLayout.
     */
    private final LinearLayout root;

    private LayoutStallTickUsLandBinding(@NonNull LinearLayout root, @NonNull ChangeAnimLayout animationLayout, @NonNull TextView buysellLabelTv, @NonNull ImageView buysellNumberIv, @NonNull AppbarRecyclerView fivestallRecyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tickLabelTv, @NonNull AppbarRecyclerView tickRecyclerView) {
        this.root = root;
        this.animationLayout = animationLayout;
        this.buysellLabelTv = buysellLabelTv;
        this.buysellNumberIv = buysellNumberIv;
        this.fivestallRecyclerView = fivestallRecyclerView;
        this.refreshLayout = refreshLayout;
        this.tickLabelTv = tickLabelTv;
        this.tickRecyclerView = tickRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutStallTickUsLandBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStallTickUsLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent, which bind needs as its root view.
        View root = inflater.inflate(R.layout.layout_stall_tick_us_land, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStallTickUsLandBinding bind(@NonNull View rootView) {
        // The running id lets the single throw below report the exact view that was not found.
        int id = R.id.animation_layout;
        ChangeAnimLayout animationLayout = (ChangeAnimLayout) ViewBindings.findChildViewById(rootView, id);
        if (animationLayout != null) {
            id = R.id.buysell_label_tv;
            TextView buysellLabelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buysellLabelTv != null) {
                id = R.id.buysell_number_iv;
                ImageView buysellNumberIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (buysellNumberIv != null) {
                    id = R.id.fivestall_recycler_view;
                    AppbarRecyclerView fivestallRecyclerView = (AppbarRecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (fivestallRecyclerView != null) {
                        id = R.id.refresh_layout;
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                        if (refreshLayout != null) {
                            id = R.id.tick_label_tv;
                            TextView tickLabelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tickLabelTv != null) {
                                id = R.id.tick_recycler_view;
                                AppbarRecyclerView tickRecyclerView = (AppbarRecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (tickRecyclerView != null) {
                                    // Built only after all seven lookups returned non-null views.
                                    return new LayoutStallTickUsLandBinding((LinearLayout) rootView, animationLayout, buysellLabelTv, buysellNumberIv, fivestallRecyclerView, refreshLayout, tickLabelTv, tickRecyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For instance, if the ImageView is absent the chain stops at the third check with id
        // equal to R.id.buysell_number_iv, and getResourceName turns it into the full
        // package:id/name form in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
