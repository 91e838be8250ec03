/*
 * Binds the simple trade-order fragment layout. Alongside the app bar, tabs, pager and scroll
 * view, it holds buy and sell texts in their own container, a search image and text, a stock area
 * and two included layouts: the shared trade-order include and a stock-trend include. Both inflate
 * overloads end in bind, which can also be given a root inflated elsewhere. bind resolves fourteen
 * views by id in a fixed nested chain and returns a holder only when all are present; the first
 * null lookup ends the chain with an exception naming that id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class FragmentTradeOrderSimpleBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView cryptosDownImage;

    @NonNull
    public final ImageView searchImage;

    @NonNull
    public final LinearLayout buySellLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout stockLayout;

    /**
     * Binding of the layout_trade_order include, the same type the plain and pro trade-order
     * bindings use.
     */
    @NonNull
    public final IncludeTradeOrderBinding tradeOrderLayout;

    /**
     * Binding of the include under layout_trend; its views are reached through this object.
     */
    @NonNull
    public final IncludeTradeStockTrendBinding trendLayout;

    @NonNull
    public final YxSlidingTabLayout tabLayout;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final TextView buyText;

    @NonNull
    public final TextView searchStockText;

    @NonNull
    public final TextView sellText;

    @NonNull
    public final ScrollViewPager viewPager;

    /**
     * Three TextView, two ImageView and two LinearLayout parameters share types, so an argument
     * swapped among them at the call in bind would compile yet bind fields to the wrong views;
     * keep this order in step with that call.
     */
    private FragmentTradeOrderSimpleBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull ImageView cryptosDownImage, @NonNull ImageView searchImage, @NonNull LinearLayout buySellLayout, @NonNull NestedScrollView scrollView, @NonNull LinearLayout stockLayout, @NonNull IncludeTradeOrderBinding tradeOrderLayout, @NonNull IncludeTradeStockTrendBinding trendLayout, @NonNull YxSlidingTabLayout tabLayout, @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView buyText, @NonNull TextView searchStockText, @NonNull TextView sellText, @NonNull ScrollViewPager viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.cryptosDownImage = cryptosDownImage;
        this.searchImage = searchImage;
        this.buySellLayout = buySellLayout;
        this.scrollView = scrollView;
        this.stockLayout = stockLayout;
        this.tradeOrderLayout = tradeOrderLayout;
        this.trendLayout = trendLayout;
        this.tabLayout = tabLayout;
        this.toolbarLayout = toolbarLayout;
        this.buyText = buyText;
        this.searchStockText = searchStockText;
        this.sellText = sellText;
        this.viewPager = viewPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTradeOrderSimpleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with a null parent and no attach, so the root has no layout params from a
        // container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTradeOrderSimpleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated unattached, so the call returns the layout root that bind expects;
        // viewGroup, when given, only supplies layout params.
        View root = layoutInflater.inflate(R.layout.fragment_trade_order_simple, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent with a null viewGroup throws NullPointerException here.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTradeOrderSimpleBinding bind(@NonNull View view) {
        // holds the id being looked up, so the error names the missing view
        int id = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            // Because findChildViewById is generic, a lookup whose view exists but has another
            // class fails with ClassCastException at the assignment, not with the missing-view
            // error below.
            id = R.id.iv_cryptos_down;
            ImageView cryptosDownImage = ViewBindings.findChildViewById(view, id);
            if (cryptosDownImage != null) {
                id = R.id.iv_search;
                ImageView searchImage = ViewBindings.findChildViewById(view, id);
                if (searchImage != null) {
                    id = R.id.layout_buy_sell;
                    LinearLayout buySellLayout = ViewBindings.findChildViewById(view, id);
                    if (buySellLayout != null) {
                        id = R.id.layout_scroll;
                        NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
                        if (scrollView != null) {
                            id = R.id.layout_stock;
                            LinearLayout stockLayout = ViewBindings.findChildViewById(view, id);
                            if (stockLayout != null) {
                                id = R.id.layout_trade_order;
                                View tradeOrderView = ViewBindings.findChildViewById(view, id);
                                if (tradeOrderView != null) {
                                    // The include root goes to its own binding's bind before the
                                    // next lookup.
                                    IncludeTradeOrderBinding tradeOrderLayout = IncludeTradeOrderBinding.bind(tradeOrderView);
                                    id = R.id.layout_trend;
                                    View trendView = ViewBindings.findChildViewById(view, id);
                                    if (trendView != null) {
                                        // Second include: the layout_trend root is bound through
                                        // IncludeTradeStockTrendBinding, and only then does the
                                        // chain reach tab_layout.
                                        IncludeTradeStockTrendBinding trendLayout = IncludeTradeStockTrendBinding.bind(trendView);
                                        id = R.id.tab_layout;
                                        YxSlidingTabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                                        if (tabLayout != null) {
                                            id = R.id.toolbar_layout;
                                            CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
                                            if (toolbarLayout != null) {
                                                id = R.id.tv_buy;
                                                TextView buyText = ViewBindings.findChildViewById(view, id);
                                                if (buyText != null) {
                                                    id = R.id.tv_search_stock;
                                                    TextView searchStockText = ViewBindings.findChildViewById(view, id);
                                                    if (searchStockText != null) {
                                                        id = R.id.tv_sell;
                                                        TextView sellText = ViewBindings.findChildViewById(view, id);
                                                        if (sellText != null) {
                                                            id = R.id.view_pager;
                                                            ScrollViewPager viewPager = ViewBindings.findChildViewById(view, id);
                                                            if (viewPager != null) {
                                                                // Only reached when all fourteen lookups found a
                                                                // view; the root must also be a LinearLayout for the
                                                                // cast.
                                                                return new FragmentTradeOrderSimpleBinding((LinearLayout) view, appBar, cryptosDownImage, searchImage, buySellLayout, scrollView, stockLayout, tradeOrderLayout, trendLayout, tabLayout, toolbarLayout, buyText, searchStockText, sellText, viewPager);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the failing lookup because each assignment comes just before its lookup. If
        // layout_trend were missing, the seven lookups from app_bar to layout_trade_order succeed
        // and the message names R.id.layout_trend by its resource name; later views go unchecked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
