/*
 * Holds typed references to the views of the custom trade-order fragment layout. Its shape matches
 * the plain trade-order binding, except that the embedded include is bound through
 * IncludeTradeOrderCustomBinding. Callers inflate through either inflate overload, both of which
 * finish in bind, or call bind on an existing root. bind resolves each required view by id in a
 * fixed order and constructs the holder only if every lookup succeeds; otherwise it throws with
 * the name of the missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class FragmentTradeOrderCustomBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final IncludeTradeOrderCustomBinding tradeOrderCustomLayout;

    @NonNull
    public final YxSlidingTabLayout tabLayout;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final ScrollViewPager viewPager;

    /**
     * All seven parameters have distinct types, so a misordered argument at the call in bind fails
     * to compile.
     */
    private FragmentTradeOrderCustomBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull NestedScrollView scrollView, @NonNull IncludeTradeOrderCustomBinding tradeOrderCustomLayout, @NonNull YxSlidingTabLayout tabLayout, @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull ScrollViewPager viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.scrollView = scrollView;
        this.tradeOrderCustomLayout = tradeOrderCustomLayout;
        this.tabLayout = tabLayout;
        this.toolbarLayout = toolbarLayout;
        this.viewPager = viewPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTradeOrderCustomBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as inflating with a null parent and no attach.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTradeOrderCustomBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is always inflated unattached, so the inflater hands back the layout root
        // itself; attaching, if asked, is done by hand just below.
        View root = layoutInflater.inflate(R.layout.fragment_trade_order_custom, viewGroup, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while viewGroup is null.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTradeOrderCustomBinding bind(@NonNull View view) {
        // holds the id being looked up, so the error names the missing view
        int id = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = R.id.layout_scroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = R.id.layout_trade_order;
                View tradeOrderView = ViewBindings.findChildViewById(view, id);
                if (tradeOrderView != null) {
                    // The include is found under the layout_trade_order id, the same id the plain
                    // trade-order layout uses, but it is bound to the custom include binding.
                    IncludeTradeOrderCustomBinding tradeOrderCustomLayout = IncludeTradeOrderCustomBinding.bind(tradeOrderView);
                    id = R.id.tab_layout;
                    YxSlidingTabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                    if (tabLayout != null) {
                        id = R.id.toolbar_layout;
                        CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
                        if (toolbarLayout != null) {
                            id = R.id.view_pager;
                            ScrollViewPager viewPager = ViewBindings.findChildViewById(view, id);
                            if (viewPager != null) {
                                // Every one of the six lookups has succeeded here; the root view
                                // itself must be a LinearLayout for the cast to hold.
                                return new FragmentTradeOrderCustomBinding((LinearLayout) view, appBar, scrollView, tradeOrderCustomLayout, tabLayout, toolbarLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null, and id then holds that lookup's id. For
        // instance, a layout lacking view_pager gets through five lookups and reports
        // R.id.view_pager by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
