/*
 * Gives typed access to the views of the trade-order fragment layout, so callers do not need their
 * own findViewById calls. Both inflate overloads end in bind, and bind can also be called on a
 * root that was inflated elsewhere. bind looks up six required views by id in a fixed order and
 * builds the holder only when all of them exist; otherwise it throws, naming the first id it could
 * not find.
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

public final class FragmentTradeOrderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final IncludeTradeOrderBinding tradeOrderLayout;

    @NonNull
    public final YxSlidingTabLayout tabLayout;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final ScrollViewPager viewPager;

    private FragmentTradeOrderBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull NestedScrollView scrollView, @NonNull IncludeTradeOrderBinding tradeOrderLayout, @NonNull YxSlidingTabLayout tabLayout, @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull ScrollViewPager viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.scrollView = scrollView;
        this.tradeOrderLayout = tradeOrderLayout;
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
    public static FragmentTradeOrderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTradeOrderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout's own root, which is what bind
        // must receive; the parent still supplies layout params.
        View root = layoutInflater.inflate(R.layout.fragment_trade_order, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null viewGroup, because addView is called on it
            // directly.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTradeOrderBinding bind(@NonNull View view) {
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
                    IncludeTradeOrderBinding tradeOrderLayout = IncludeTradeOrderBinding.bind(tradeOrderView);
                    id = R.id.tab_layout;
                    YxSlidingTabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                    if (tabLayout != null) {
                        id = R.id.toolbar_layout;
                        CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
                        if (toolbarLayout != null) {
                            id = R.id.view_pager;
                            ScrollViewPager viewPager = ViewBindings.findChildViewById(view, id);
                            if (viewPager != null) {
                                // The root passed to bind must be a LinearLayout, or this cast
                                // fails.
                                return new FragmentTradeOrderBinding((LinearLayout) view, appBar, scrollView, tradeOrderLayout, tabLayout, toolbarLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // id is reassigned just before each lookup, so it names the one that failed. For example,
        // if tab_layout is absent, the lookups for app_bar, layout_scroll and layout_trade_order
        // pass, id is R.id.tab_layout, and the message shows its full resource name. Views after
        // the first missing one are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
