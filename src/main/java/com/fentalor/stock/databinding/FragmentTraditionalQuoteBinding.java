/*
 * View binding for the traditional quote page. inflate creates the layout, and bind collects ten
 * required descendants: six stock detail views and four ViewStubs. It throws a
 * NullPointerException naming the first one not found. The root is an ObservableScrollView and is
 * exposed twice, as the private root and as scrollView. Each field is final and is set once in the
 * private constructor, which only bind calls.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionLayout;
import com.fentalor.stock.module.quote.view.stockdetail.StockBasicTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockChartTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockDealTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockIndexTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockPankouTraditionalView;

/** Binding for fragment_traditional_quote: the traditional quote page, all views required. */
public final class FragmentTraditionalQuoteBinding implements ViewBinding {
    @NonNull
    private final ObservableScrollView rootView;
    /**
     * The same object as rootView, under a public name.
     */
    @NonNull
    public final ObservableScrollView scrollView;
    @NonNull
    public final StockBasicTraditionalView basicView;
    @NonNull
    public final StockPankouTraditionalView pankouView;
    @NonNull
    public final StockChartTraditionalView chartView;
    @NonNull
    public final StockIndexTraditionalView indexView;
    @NonNull
    public final StockDealTraditionalView dealView;
    @NonNull
    public final ChipDistributionLayout chipView;
    /**
     * bind expects the stubs to be uninflated: once a stub inflates it is replaced in the tree, so
     * its lookup no longer returns a ViewStub.
     */
    @NonNull
    public final ViewStub brokerStub;
    @NonNull
    public final ViewStub bmpStub;
    @NonNull
    public final ViewStub tickStub;
    @NonNull
    public final ViewStub cashFlowStub;

    /**
     * Takes no separate scroll view argument; scrollView is filled from rootView.
     */
    private FragmentTraditionalQuoteBinding(@NonNull ObservableScrollView rootView, @NonNull StockBasicTraditionalView basicView,
                                            @NonNull StockPankouTraditionalView pankouView, @NonNull StockChartTraditionalView chartView,
                                            @NonNull StockIndexTraditionalView indexView, @NonNull StockDealTraditionalView dealView,
                                            @NonNull ChipDistributionLayout chipView, @NonNull ViewStub brokerStub, @NonNull ViewStub bmpStub,
                                            @NonNull ViewStub tickStub, @NonNull ViewStub cashFlowStub) {
        this.rootView = rootView;
        this.scrollView = rootView;
        this.basicView = basicView;
        this.pankouView = pankouView;
        this.chartView = chartView;
        this.indexView = indexView;
        this.dealView = dealView;
        this.chipView = chipView;
        this.brokerStub = brokerStub;
        this.bmpStub = bmpStub;
        this.tickStub = tickStub;
        this.cashFlowStub = cashFlowStub;
    }

    @Override
    @NonNull
    public ObservableScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTraditionalQuoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTraditionalQuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout parameters. The
        // root is added by hand next, and passing true with a null parent throws a
        // NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_traditional_quote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTraditionalQuoteBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block: any null lookup breaks out to the error path below and skips the
        // constructor.
        missingId:
        {
            // id is updated before every lookup, so after a break it still holds the id that
            // failed. A layout without chip_view reports chip_view even though the five views
            // before it were found.
            id = R.id.basic_view;
            // ViewBindings.findChildViewById searches the descendants of rootView but never
            // rootView itself.
            StockBasicTraditionalView basicView = ViewBindings.findChildViewById(rootView, id);
            if (basicView == null) break missingId;
            id = R.id.pankou_view;
            StockPankouTraditionalView pankouView = ViewBindings.findChildViewById(rootView, id);
            if (pankouView == null) break missingId;
            id = R.id.chart_view;
            StockChartTraditionalView chartView = ViewBindings.findChildViewById(rootView, id);
            if (chartView == null) break missingId;
            id = R.id.index_view;
            StockIndexTraditionalView indexView = ViewBindings.findChildViewById(rootView, id);
            if (indexView == null) break missingId;
            id = R.id.deal_view;
            StockDealTraditionalView dealView = ViewBindings.findChildViewById(rootView, id);
            if (dealView == null) break missingId;
            id = R.id.chip_view;
            ChipDistributionLayout chipView = ViewBindings.findChildViewById(rootView, id);
            if (chipView == null) break missingId;
            // From here on the lookups are the four ViewStubs, in the order broker, bmp, tick,
            // cash flow.
            id = R.id.broker_stub;
            ViewStub brokerStub = ViewBindings.findChildViewById(rootView, id);
            if (brokerStub == null) break missingId;
            id = R.id.bmp_stub;
            ViewStub bmpStub = ViewBindings.findChildViewById(rootView, id);
            if (bmpStub == null) break missingId;
            id = R.id.tick_stub;
            ViewStub tickStub = ViewBindings.findChildViewById(rootView, id);
            if (tickStub == null) break missingId;
            id = R.id.cash_flow_stub;
            ViewStub cashFlowStub = ViewBindings.findChildViewById(rootView, id);
            if (cashFlowStub == null) break missingId;
            // The root is cast without a check; a root of another type throws ClassCastException
            // here.
            return new FragmentTraditionalQuoteBinding((ObservableScrollView) rootView, basicView, pankouView, chartView, indexView,
                    dealView, chipView, brokerStub, bmpStub, tickStub, cashFlowStub);
        }
        // Turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
