/*
 * Wraps the views of the layout_stall_tick_level1 layout so callers reach them through typed
 * fields. The inflate methods build the view tree and pass it to bind, or callers can call bind on
 * a tree they already have. bind looks up seven required children in a fixed order. It either
 * returns a binding holding all of them or throws, naming the first one it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LayoutStallTickLevel1Binding implements ViewBinding {
    /**
     * All view fields are final and set once by the private constructor, so a binding always holds
     * the exact views found under the root it was built from.
     */
    public final ChangeAnimLayout animationLayout;
    public final TextView buysellLabelTv;
    public final TextView buysellNumberTv;
    public final AppbarRecyclerView fivestallRecyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tickLabelTv;
    public final AppbarRecyclerView tickRecyclerView;
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    private final LinearLayout root;

    private LayoutStallTickLevel1Binding(@NonNull LinearLayout root, @NonNull ChangeAnimLayout animationLayout, @NonNull TextView buysellLabelTv, @NonNull TextView buysellNumberTv, @NonNull AppbarRecyclerView fivestallRecyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tickLabelTv, @NonNull AppbarRecyclerView tickRecyclerView) {
        this.root = root;
        this.animationLayout = animationLayout;
        this.buysellLabelTv = buysellLabelTv;
        this.buysellNumberTv = buysellNumberTv;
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
    public static LayoutStallTickLevel1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from any container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStallTickLevel1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is done by hand below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_stall_tick_level1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStallTickLevel1Binding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a lookup fails it still holds the id that
        // failed, which the exception after the chain reports.
        int id = R.id.animation_layout;
        ChangeAnimLayout animationLayout = (ChangeAnimLayout) ViewBindings.findChildViewById(rootView, id);
        if (animationLayout != null) {
            id = R.id.buysell_label_tv;
            TextView buysellLabelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buysellLabelTv != null) {
                id = R.id.buysell_number_tv;
                TextView buysellNumberTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (buysellNumberTv != null) {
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
                                    // The root is cast to LinearLayout, so a tree whose root is
                                    // another type fails here with a ClassCastException even if
                                    // every child was found.
                                    return new LayoutStallTickLevel1Binding((LinearLayout) rootView, animationLayout, buysellLabelTv, buysellNumberTv, fivestallRecyclerView, refreshLayout, tickLabelTv, tickRecyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; for example, a tree lacking tick_label_tv
        // stops at the sixth check and the message ends with the full resource name of
        // R.id.tick_label_tv.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
