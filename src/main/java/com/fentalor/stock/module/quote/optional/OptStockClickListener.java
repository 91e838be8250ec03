/*
 * Turns taps, long presses and menu picks on the watchlist rows into navigation and list actions
 * for the OptStockFragment it is built with, reading and writing that fragment's fields directly.
 * A tap opens either a web detail page or the native detail pager. A long press stores the row in
 * host.currentPosition and opens a drop-down menu, and the later menu choice uses that stored
 * position to move, delete, sort or edit the stock. Search, picture search, popup dismissal and
 * list refresh are also routed back to the host here.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Intent;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.util.RecyclerClickListener;
import com.fentalor.stock.module.quote.optional.views.StockMenuHelper;
import com.fentalor.stock.module.quote.search.PictureToLoadStockActivity;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.StockDetailLauncher;
import com.fentalor.stock.utils.tip.Tip;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.UIUtil;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.fentalor.stock.module.quote.optional.views.SortProvider;

import com.fentalor.stock.utils.CollectionUtils;

class OptStockClickListener implements RecyclerClickListener.OnItemClickListener {
    final OptStockFragment host;

    OptStockClickListener(OptStockFragment optStockFragment) {
        host = optStockFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes host.stockList directly, so it has to match the order the adapter
        // was last given.
        Stock stock = host.stockList.get(position);
        // OTC fund entries open a web page whose URL ends with the stock code instead of the
        // native detail screen.
        if (stock.isOtcFundStock()) {
            CommonWebViewActivity.start(host.mActivity, "",
                    HttpDomainPath.buildWebUrl("/hqzx/market/fund.html#/detail/" + stock.getCode()));
        } else {
            // Only non-OTC-fund stocks go to the detail pager, so the start index is looked up
            // again in the filtered list; e.g. with [fund, A, B] and B tapped at position 2,
            // params is [A, B] and the start index is 1.
            List<Stock> params = CollectionUtils.filter(host.stockList, entry -> !entry.isOtcFundStock());
            StockDetailLauncher.launch(host.mActivity, params, params.indexOf(stock),
                    forceRefresh -> {
                        OptStockFragment.requestPermissionCheck(host, forceRefresh);
                        return null;
                    });
        }

    }

    @Override
    public void onPopupAction() {
        // menuHelper stays null until the first long press, so it is checked before dismissing.
        if (host.menuHelper != null) {
            host.menuHelper.dismiss();
        }
        host.onResumeHook();
    }

    @Override
    public void onPictureSearchClick() {
        PictureToLoadStockActivity.start(host.mActivity);
    }

    @Override
    public void onSearchClick() {
        host.mActivity.startActivity(new Intent(host.mActivity, SearchActivity.class)
                .putExtra("group_id", host.groupId)
                .putExtra("group_name", host.groupName));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        host.currentPosition = position;
        // The menu is offered only while the refresh layout is idle and no column sort is active
        // (sortOrder 0).
        if (host.refreshLayout.getState() == RefreshState.None && host.sortOrder == 0) {
            // Pull-to-refresh is turned off while the menu is open; the dismiss listener set below
            // turns it back on.
            host.refreshLayout.setEnableRefresh(false);
            // The menu is built once and reused for later long presses on any row.
            if (host.menuHelper == null) {
                host.menuHelper = new StockMenuHelper(host.mActivity, this::onMenuItemSelected, false);
                host.menuHelper.setOnDismissListener(pagerState -> host.refreshLayout.setEnableRefresh(true));
            }
            // Anchors the menu to the row's stock name view, shifted right by 21dp and up by that
            // view's height plus 52dp.
            host.menuHelper.showAsDropDown(view.findViewById(R.id.stock_name), UIUtil.dip2px(21.0F), -view.findViewById(R.id.stock_name).getHeight() - UIUtil.dip2px(52.0F), 1);
        }
    }

    /**
     * Every case works on host.currentPosition as stored by the most recent long press.
     */
    private void onMenuItemSelected(int itemType) {
        switch (itemType) {
            // move to top
            case 0: {
                OptStockFragment.moveStockToTop(host);
                break;
            }
            // delete
            case 1: {
                OptStockFragment.showDeleteDialog(host);
                break;
            }
            // requires login
            case 2: {
                // Sorting needs a logged-in user; otherwise a confirm dialog offers to open login
                // or to close with no action.
                if (SingleManager.getUserInfo().isLogin()) {
                    if (host.sortProvider == null) {
                        // Built once with reloadStocks as its callback; the cast requires the
                        // host's activity to be an RxAppCompatActivity.
                        host.sortProvider = new SortProvider((RxAppCompatActivity) host.mActivity, this::reloadStocks);
                    }
                    host.sortProvider.show(host.adapter.getItem(host.currentPosition));
                } else {
                    Tip.showConfirmDialogFull(host.getActivity(), "",
                            host.requireActivity().getString(R.string.pls_login),
                            host.getActivity().getString(R.string.login), this::openLogin,
                            host.getActivity().getString(R.string.next_time), () -> { }, true);
                }
                break;
            }
            // edit
            case 3: {
                OptStockEditActivity.start(host.getActivity(), host.adapter.getItem(host.currentPosition).getId(), host.groupName, host.groupId);
                break;
            }
        }
    }

    private void openLogin() {
        LoginActivity.start(host.getActivity());
    }

    /**
     * The stock handed back is ignored and the whole group is reloaded.
     */
    private void reloadStocks(Stock stock) {
        host.loadStocks();
    }


    @Override
    public void onListRefresh() {
        // Refreshes the host's stock data, then reapplies its sort mode to the adapter before the
        // list is rebuilt.
        host.syncOptStocks();
        host.adapter.setSortMode(host.sortMode);
        host.updateList();
    }
}
