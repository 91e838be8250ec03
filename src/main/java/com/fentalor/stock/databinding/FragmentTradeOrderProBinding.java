/*
 * Binds the pro trade-order fragment layout. Beyond the app bar, tabs, pager and scroll view
 * shared with the other trade-order bindings, it holds stock-related texts, two image views, a
 * chart container, a CrossTradeOrderProPortLayout and two included layouts. inflate inflates the
 * layout unattached and passes the root to bind, which can also be called directly. bind checks
 * twenty views by id in one fixed chain and builds the holder only when all exist; the first
 * absent id stops the chain and is reported in the exception.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.port.CrossTradeOrderProPortLayout;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class FragmentTradeOrderProBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView detailQuoteImage;

    @NonNull
    public final ImageView refreshImage;

    /**
     * A plain FrameLayout under layout_chart; this binding only requires it to exist.
     */
    @NonNull
    public final FrameLayout chartLayout;

    /**
     * A view class from the quote module, found by the layout_cross_port id; only its presence is
     * checked here.
     */
    @NonNull
    public final CrossTradeOrderProPortLayout crossPortLayout;

    /**
     * Binding of the include under the layout_order_trade_and_company_act id; the included views
     * are reached through this object, not as fields here.
     */
    @NonNull
    public final IncludeCompanyActBinding companyActLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout stockLayout;

    @NonNull
    public final LinearLayout stockSearchLayout;

    /**
     * Binding of the include under layout_trade_order, using the same IncludeTradeOrderBinding
     * type as the plain trade-order binding.
     */
    @NonNull
    public final IncludeTradeOrderBinding tradeOrderLayout;

    @NonNull
    public final YxSlidingTabLayout tabLayout;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * This field and the next six share the LimitFontScaleTextView type, so they are told apart
     * only by their position in the constructor.
     */
    @NonNull
    public final LimitFontScaleTextView tradingStatusText;

    @NonNull
    public final LimitFontScaleTextView cryptosMarketText;

    @NonNull
    public final LimitFontScaleTextView delayText;

    @NonNull
    public final LimitFontScaleTextView priceText;

    @NonNull
    public final LimitFontScaleTextView searchStockText;

    @NonNull
    public final LimitFontScaleTextView stockNameText;

    @NonNull
    public final LimitFontScaleTextView stockTitleText;

    /**
     * Looked up last in bind, under view_pager.
     */
    @NonNull
    public final ScrollViewPager viewPager;

    /**
     * Arguments are positional, and several share a type: seven LimitFontScaleTextView, two
     * ImageView and two LinearLayout parameters. Swapping two of the same type at the call in bind
     * still compiles but wires each field to the wrong view, so the order here must match that
     * call.
     */
    private FragmentTradeOrderProBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull ImageView detailQuoteImage, @NonNull ImageView refreshImage, @NonNull FrameLayout chartLayout, @NonNull CrossTradeOrderProPortLayout crossPortLayout, @NonNull IncludeCompanyActBinding companyActLayout, @NonNull NestedScrollView scrollView, @NonNull LinearLayout stockLayout, @NonNull LinearLayout stockSearchLayout, @NonNull IncludeTradeOrderBinding tradeOrderLayout, @NonNull YxSlidingTabLayout tabLayout, @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull LimitFontScaleTextView tradingStatusText, @NonNull LimitFontScaleTextView cryptosMarketText, @NonNull LimitFontScaleTextView delayText, @NonNull LimitFontScaleTextView priceText, @NonNull LimitFontScaleTextView searchStockText, @NonNull LimitFontScaleTextView stockNameText, @NonNull LimitFontScaleTextView stockTitleText, @NonNull ScrollViewPager viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.detailQuoteImage = detailQuoteImage;
        this.refreshImage = refreshImage;
        this.chartLayout = chartLayout;
        this.crossPortLayout = crossPortLayout;
        this.companyActLayout = companyActLayout;
        this.scrollView = scrollView;
        this.stockLayout = stockLayout;
        this.stockSearchLayout = stockSearchLayout;
        this.tradeOrderLayout = tradeOrderLayout;
        this.tabLayout = tabLayout;
        this.toolbarLayout = toolbarLayout;
        this.tradingStatusText = tradingStatusText;
        this.cryptosMarketText = cryptosMarketText;
        this.delayText = delayText;
        this.priceText = priceText;
        this.searchStockText = searchStockText;
        this.stockNameText = stockNameText;
        this.stockTitleText = stockTitleText;
        this.viewPager = viewPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTradeOrderProBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent container, leaving the root unattached and without
        // parent-generated layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTradeOrderProBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false for attach makes the inflater return the inflated root instead of
        // viewGroup, so bind always sees the layout root; viewGroup is used only to build layout
        // params.
        View root = layoutInflater.inflate(R.layout.fragment_trade_order_pro, viewGroup, false);
        if (attachToParent) {
            // Needs a non-null viewGroup whenever attachToParent is true, since addView is called
            // on it without a check.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTradeOrderProBinding bind(@NonNull View view) {
        // holds the id being looked up, so the error names the missing view
        int id = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            // Each step sets id first and then looks it up, so id always names the lookup in
            // progress; any view added to the chain must follow this order for the error message
            // to stay right.
            id = R.id.iv_detail_quote;
            ImageView detailQuoteImage = ViewBindings.findChildViewById(view, id);
            if (detailQuoteImage != null) {
                id = R.id.iv_refresh;
                ImageView refreshImage = ViewBindings.findChildViewById(view, id);
                if (refreshImage != null) {
                    id = R.id.layout_chart;
                    FrameLayout chartLayout = ViewBindings.findChildViewById(view, id);
                    if (chartLayout != null) {
                        id = R.id.layout_cross_port;
                        CrossTradeOrderProPortLayout crossPortLayout = ViewBindings.findChildViewById(view, id);
                        if (crossPortLayout != null) {
                            id = R.id.layout_order_trade_and_company_act;
                            View companyActView = ViewBindings.findChildViewById(view, id);
                            if (companyActView != null) {
                                // The include's root is passed to its own binding's bind before
                                // the chain continues with the scroll view.
                                IncludeCompanyActBinding companyActLayout = IncludeCompanyActBinding.bind(companyActView);
                                id = R.id.layout_scroll;
                                NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                if (scrollView != null) {
                                    id = R.id.layout_stock;
                                    LinearLayout stockLayout = ViewBindings.findChildViewById(view, id);
                                    if (stockLayout != null) {
                                        id = R.id.layout_stock_search;
                                        LinearLayout stockSearchLayout = ViewBindings.findChildViewById(view, id);
                                        if (stockSearchLayout != null) {
                                            id = R.id.layout_trade_order;
                                            View tradeOrderView = ViewBindings.findChildViewById(view, id);
                                            if (tradeOrderView != null) {
                                                // Same pattern for the layout_trade_order include:
                                                // its root is wrapped in IncludeTradeOrderBinding,
                                                // and the chain goes on to tab_layout.
                                                IncludeTradeOrderBinding tradeOrderLayout = IncludeTradeOrderBinding.bind(tradeOrderView);
                                                id = R.id.tab_layout;
                                                YxSlidingTabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                                                if (tabLayout != null) {
                                                    id = R.id.toolbar_layout;
                                                    CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
                                                    if (toolbarLayout != null) {
                                                        // The seven text lookups from here to tv_stock_title
                                                        // all expect LimitFontScaleTextView. Because
                                                        // findChildViewById is generic, a view of another
                                                        // class under one of these ids surfaces as a
                                                        // ClassCastException at the assignment, not as the
                                                        // missing-view error.
                                                        id = R.id.trading_status_tv;
                                                        LimitFontScaleTextView tradingStatusText = ViewBindings.findChildViewById(view, id);
                                                        if (tradingStatusText != null) {
                                                            id = R.id.tv_cryptos_market;
                                                            LimitFontScaleTextView cryptosMarketText = ViewBindings.findChildViewById(view, id);
                                                            if (cryptosMarketText != null) {
                                                                id = R.id.tv_delay;
                                                                LimitFontScaleTextView delayText = ViewBindings.findChildViewById(view, id);
                                                                if (delayText != null) {
                                                                    id = R.id.tv_price;
                                                                    LimitFontScaleTextView priceText = ViewBindings.findChildViewById(view, id);
                                                                    if (priceText != null) {
                                                                        id = R.id.tv_search_stock;
                                                                        LimitFontScaleTextView searchStockText = ViewBindings.findChildViewById(view, id);
                                                                        if (searchStockText != null) {
                                                                            id = R.id.tv_stock_name;
                                                                            LimitFontScaleTextView stockNameText = ViewBindings.findChildViewById(view, id);
                                                                            if (stockNameText != null) {
                                                                                id = R.id.tv_stock_title;
                                                                                LimitFontScaleTextView stockTitleText = ViewBindings.findChildViewById(view, id);
                                                                                if (stockTitleText != null) {
                                                                                    id = R.id.view_pager;
                                                                                    ScrollViewPager viewPager = ViewBindings.findChildViewById(view, id);
                                                                                    if (viewPager != null) {
                                                                                        // Reached only after all twenty lookups returned
                                                                                        // non-null views; the argument order must match the
                                                                                        // constructor exactly.
                                                                                        return new FragmentTradeOrderProBinding((LinearLayout) view, appBar, detailQuoteImage, refreshImage, chartLayout, crossPortLayout, companyActLayout, scrollView, stockLayout, stockSearchLayout, tradeOrderLayout, tabLayout, toolbarLayout, tradingStatusText, cryptosMarketText, delayText, priceText, searchStockText, stockNameText, stockTitleText, viewPager);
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
                            }
                        }
                    }
                }
            }
        }
        // Thrown when any lookup returns null, with id left at that lookup. For example, if
        // tv_delay is missing, the fourteen lookups from app_bar through tv_cryptos_market
        // succeed, id was just set to R.id.tv_delay, and the message ends with its resource name;
        // tv_price and the later views are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
