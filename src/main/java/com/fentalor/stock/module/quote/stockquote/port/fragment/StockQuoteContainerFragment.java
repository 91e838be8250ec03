/*
 * Sets up the quote tab when its base view is built. It shares the StockDetailViewModel of the
 * nearest StockDetailFragment, inflates the quote host into the layout's stub, and adds
 * StockTraditionalQuoteFragment under TAG_QUOTE once. getGreyTabType reads that shared ViewModel
 * to report whether the stock is grey-market.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/** The quote tab (types 800-802) of the stock detail page: hosts the traditional quote panels. */
public class StockQuoteContainerFragment extends BaseStockTabFragment {
    private static final String TAG_QUOTE = "TAG_QUOTE";
    private StockDetailViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_quote;
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        Fragment ancestor = getParentFragment();
        while (ancestor != null && !(ancestor instanceof StockDetailFragment)) {
            ancestor = ancestor.getParentFragment();
        }
        // Uses the same ancestor lookup as the other tabs, so all of them see one stock and one
        // live quote.
        viewModel = new ViewModelProvider(ancestor == null ? this : ancestor).get(StockDetailViewModel.class);
        ViewStub stub = view.findViewById(R.id.stub_stock);
        // A ViewStub replaces itself when inflated, so on a view that was already set up the
        // lookup returns null and inflating is skipped.
        if (stub != null) {
            stub.setLayoutResource(R.layout.stockquote_quote_host);
            stub.inflate();
        }
        // The tag check avoids adding a second quote fragment when the child manager has restored
        // the first one.
        if (getChildFragmentManager().findFragmentByTag(TAG_QUOTE) == null) {
            // Committing with state loss lets this run even after the state is saved; the
            // transaction may then be lost.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.stockquote_quote_host, StockTraditionalQuoteFragment.Companion.createInstance(), TAG_QUOTE)
                    .commitAllowingStateLoss();
        }
    }

    /** 2 while the live quote still marks the stock as grey-market, else 1. */
    public int getGreyTabType() {
        QuoteInfo info = viewModel == null ? null : viewModel.getQuoteInfoLiveData().getValue();
        // Prefers the flag on the live quote's stock. Before the first quote arrives it falls back
        // to the ViewModel's stock, and before initBaseView sets viewModel the result is 1.
        boolean grey = info != null && info.getStock() != null ? info.getStock().isGrey_flag()
                : viewModel != null && viewModel.stock != null && viewModel.stock.isGrey_flag();
        return grey ? 2 : 1;
    }
}
