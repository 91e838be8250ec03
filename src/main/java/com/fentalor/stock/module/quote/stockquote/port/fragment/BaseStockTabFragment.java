package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.yx.basic.base.BaseFragment;

/**
 * A tab of the stock detail page. Its view is the one the page inflated ahead for its type
 * (getPageId) when that one is free, else it is inflated here.
 */
public abstract class BaseStockTabFragment extends BaseFragment {
    public static final String KEY_TAB_TYPE = "KEY_TAB_TYPE";

    /** The tab type (800 quote, 300 finance, 600 constituents, 504 warrants...). */
    public int getPageId() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TAB_TYPE);
    }

    /** How far (px) the tab's content may scroll under the page header; 0 for no limit. */
    public int getTabScrollMaxHeight() {
        return 0;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof StockDetailFragment)) {
            parent = parent.getParentFragment();
        }
        if (parent != null) {
            Object cached = ((StockDetailFragment) parent).getTabCache().getViewCacheMap().get(getPageId());
            if (cached instanceof View && ((View) cached).getParent() == null) {
                mRootView = (View) cached;
                initBaseView(mRootView);
                return mRootView;
            }
        }
        return super.initContentView(inflater, container);
    }
}
