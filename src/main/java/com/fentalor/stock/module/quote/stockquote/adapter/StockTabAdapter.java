/*
 * Keeps the detail page's view pager in step with a list of tab types. getItem creates one
 * fragment per type and hands it the tab type, the stock's market and code and any extra options
 * as arguments. instantiateItem and destroyItem record which fragment sits at which position, so
 * callers can reach a live quote fragment and getItemPosition can decide whether a page keeps its
 * place. After setFragments, the host must call notifyDataSetChanged for the pager to rebuild
 * pages whose type moved or vanished.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.port.fragment.BaseStockTabFragment;
import com.fentalor.stock.module.quote.stockquote.port.fragment.ConstituentFragment;
import com.fentalor.stock.module.quote.stockquote.port.fragment.FinanceFragment;
import com.fentalor.stock.module.quote.stockquote.port.fragment.StockNoticeFragment;
import com.fentalor.stock.module.quote.stockquote.port.fragment.StockQuoteContainerFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of one stock's detail page, one fragment per tab type: 800-802 quote, 300 finance,
 * 600/601 constituents, 200 announcements. Setting new tabs and notifyDataSetChanged rebuilds the pages.
 */
public class StockTabAdapter extends FragmentStatePagerAdapter {
    private final Stock stock;
    private final Bundle optionParams;
    private List<TabItem> fragments;
    /**
     * Maps each pager position to the fragment attached there, filled in instantiateItem and
     * cleared in destroyItem; keys are positions from when the page was created, so after
     * setFragments they can disagree with the new list until getItemPosition has run.
     */
    private final SparseArray<Fragment> created = new SparseArray<>();

    public StockTabAdapter(FragmentManager fm, List<TabItem> fragments, Stock stock, @Nullable Bundle optionParams) {
        // Only the page on screen is resumed; the other kept pages stay started, so per-page work
        // tied to onResume runs for the visible tab alone.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Keeps its own copy, so later edits to the caller's list do not change getCount behind
        // the pager's back.
        this.fragments = new ArrayList<>(fragments);
        this.stock = stock;
        this.optionParams = optionParams;
    }

    public List<TabItem> getFragments() {
        // Hands out the adapter's own list: editing it changes getCount and getItem at once,
        // without the notifyDataSetChanged the pager needs.
        return fragments;
    }

    public void setFragments(List<TabItem> fragments) {
        // Pages follow the new list only after notifyDataSetChanged.
        this.fragments = new ArrayList<>(fragments);
    }

    /** The position of the first tab of this type, or -1. */
    public int indexOfType(int type) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** The quote tab's fragment at this position once created, else null. */
    @Nullable
    public StockQuoteContainerFragment getQuoteContainerFragment(int index) {
        Fragment fragment = created.get(index);
        // Null when nothing is attached at that position, or when the fragment there is of another
        // tab type.
        return fragment instanceof StockQuoteContainerFragment ? (StockQuoteContainerFragment) fragment : null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any type not listed below, such as 800, 801 or 802, falls to the default and gets a
        // quote container.
        int type = fragments.get(position).getType();
        Fragment fragment;
        switch (type) {
            case 600:
            case 601:
                fragment = new ConstituentFragment();
                break;
            case 300:
                fragment = new FinanceFragment();
                break;
            case 200:
                fragment = new StockNoticeFragment();
                break;
            default:
                fragment = new StockQuoteContainerFragment();
                break;
        }
        // getItemPosition reads KEY_TAB_TYPE back from these arguments to find where the page now
        // belongs.
        Bundle args = new Bundle();
        args.putInt(BaseStockTabFragment.KEY_TAB_TYPE, type);
        args.putString("KEY_MARKET", stock.getMarket());
        args.putString("KEY_CODE", stock.getCode());
        // Without options the fragment gets no "option_param" entry at all.
        if (optionParams != null) {
            args.putBundle("option_param", optionParams);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Super may hand back a fragment restored from saved state instead of calling getItem;
        // either way it is recorded here.
        Object item = super.instantiateItem(container, position);
        created.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Drops the record before super detaches the fragment, so getQuoteContainerFragment stops
        // returning it.
        created.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A page keeps its place only if the first tab of its type is still at the position it was
        // created for. Example: tabs [800, 300, 200] become [800, 200]; the notice fragment was
        // created at 2, but indexOfType(200) is now 1, so it gets POSITION_NONE and is rebuilt at
        // 1, while the quote page at 0 is kept.
        Bundle args = ((Fragment) object).getArguments();
        if (args != null) {
            int index = indexOfType(args.getInt(BaseStockTabFragment.KEY_TAB_TYPE));
            // SparseArray.indexOfValue compares by reference, so only the exact recorded instance
            // matches.
            int current = created.indexOfValue((Fragment) object);
            if (index >= 0 && current >= 0 && created.keyAt(current) == index) {
                return index;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (fragments.get(position).getType()) {
            case 600:
            case 601:
                return ResourceUtils.getString(R.string.stockquote_tab_constituent);
            case 300:
                return ResourceUtils.getString(R.string.stockquote_tab_finance);
            case 200:
                return ResourceUtils.getString(R.string.stockquote_tab_notice);
            default:
                return ResourceUtils.getString(R.string.stockquote_tab_quote);
        }
    }
}
