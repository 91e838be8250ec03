/*
 * Binds the layout_tick_deal layout, a ConstraintLayout root with seven required children: a
 * ChangeAnimLayout, two AppbarRecyclerView lists, two SmartRefreshLayout views, a plain divider
 * View and a CommonTabLayout. Callers either inflate the layout or pass an existing tree to bind.
 * bind checks the children in a fixed order and constructs the binding only when all seven are
 * present; otherwise it throws, naming the first missing ID. getRoot exposes the ConstraintLayout.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView;
import com.fentalor.stock.views.ChangeAnimLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class LayoutTickDealBinding implements ViewBinding {
    @NonNull
    public final ChangeAnimLayout animationLayout;
    @NonNull
    public final AppbarRecyclerView dealRecyclerView;
    @NonNull
    public final SmartRefreshLayout dealRefreshLayout;
    /**
     * Held as plain View, so its lookup has no cast and any view type at divider_top is accepted.
     */
    @NonNull
    public final View dividerTop;
    /**
     * Found under refresh_layout, a different ID from the deal_refresh_layout used for
     * dealRefreshLayout; code touching refresh state must pick the right one of the two.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A CommonTabLayout from the com.flyco.tablayout library, looked up under tab_layout.
     */
    @NonNull
    public final CommonTabLayout tabLayout;
    /**
     * The second AppbarRecyclerView, looked up last under tick_recycler_view, so its absence is
     * reported only if all six earlier views are found.
     */
    @NonNull
    public final AppbarRecyclerView tickRecyclerView;

    private LayoutTickDealBinding(@NonNull ConstraintLayout rootView, @NonNull ChangeAnimLayout animationLayout, @NonNull AppbarRecyclerView dealRecyclerView, @NonNull SmartRefreshLayout dealRefreshLayout, @NonNull View dividerTop, @NonNull SmartRefreshLayout refreshLayout, @NonNull CommonTabLayout tabLayout, @NonNull AppbarRecyclerView tickRecyclerView) {
        this.rootView = rootView;
        this.animationLayout = animationLayout;
        this.dealRecyclerView = dealRecyclerView;
        this.dealRefreshLayout = dealRefreshLayout;
        this.dividerTop = dividerTop;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.tickRecyclerView = tickRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutTickDealBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTickDealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams only; the explicit addView below needs a non-null parent
        // when attachToParent is true, and bind then runs on a root that is already attached.
        View root = inflater.inflate(R.layout.layout_tick_deal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTickDealBinding bind(@NonNull View rootView) {
        // The search follows the field order. Example: if all views but tick_recycler_view are
        // found, six lookups succeed, i ends at R.id.tick_recycler_view and the message names it.
        int i = R.id.animation_layout;
        ChangeAnimLayout animationLayout = (ChangeAnimLayout) ViewBindings.findChildViewById(rootView, i);
        if (animationLayout != null) {
            i = R.id.deal_recycler_view;
            AppbarRecyclerView dealRecyclerView = (AppbarRecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (dealRecyclerView != null) {
                i = R.id.deal_refresh_layout;
                SmartRefreshLayout dealRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                if (dealRefreshLayout != null) {
                    i = R.id.divider_top;
                    // No cast is needed here since the field type is View.
                    View dividerTop = ViewBindings.findChildViewById(rootView, i);
                    if (dividerTop != null) {
                        i = R.id.refresh_layout;
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                        if (refreshLayout != null) {
                            i = R.id.tab_layout;
                            CommonTabLayout tabLayout = (CommonTabLayout) ViewBindings.findChildViewById(rootView, i);
                            if (tabLayout != null) {
                                i = R.id.tick_recycler_view;
                                AppbarRecyclerView tickRecyclerView = (AppbarRecyclerView) ViewBindings.findChildViewById(rootView, i);
                                if (tickRecyclerView != null) {
                                    // Reached only when all seven lookups returned non-null; the
                                    // root cast throws ClassCastException unless the root is a
                                    // ConstraintLayout.
                                    return new LayoutTickDealBinding((ConstraintLayout) rootView, animationLayout, dealRecyclerView, dealRefreshLayout, dividerTop, refreshLayout, tabLayout, tickRecyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported, because the nested ifs stop searching at the
        // first null.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
