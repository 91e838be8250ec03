package com.fentalor.stock.module.quote.stockquote.port.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.yx.basic.base.BaseBindFragment;

/**
 * A quote page of the stock detail screen: it shares the StockDetailViewModel of the enclosing
 * StockDetailFragment (its own one when there is none) and may hold an analyze child fragment.
 */
public abstract class BaseQuoteFragment<VB extends ViewBinding> extends BaseBindFragment<VB> {
    private StockDetailViewModel quoteViewModel;
    private Fragment analyzeFragment;

    public StockDetailViewModel getQuoteViewModel() {
        if (quoteViewModel == null) {
            Fragment owner = getParentFragment();
            while (owner != null && !(owner instanceof StockDetailFragment)) {
                owner = owner.getParentFragment();
            }
            quoteViewModel = new ViewModelProvider(owner == null ? this : owner).get(StockDetailViewModel.class);
        }
        return quoteViewModel;
    }

    /** The id of the stock whose quote the page shows. */
    public String getQuoteKey() {
        return getQuoteViewModel().stock == null ? "" : getQuoteViewModel().stock.getId();
    }

    @Nullable
    public Fragment getAnalyzeFragment() {
        return analyzeFragment;
    }

    public void setAnalyzeFragment(@Nullable Fragment analyzeFragment) {
        this.analyzeFragment = analyzeFragment;
    }
}
