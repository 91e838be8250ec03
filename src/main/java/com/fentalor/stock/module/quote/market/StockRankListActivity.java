/*
 * Portrait rank list screen that watches a 30-row window of a market or plate ranking as a quote
 * stream and shows it in the inherited adapter. The StateLayout switches between loading, success,
 * empty, error and timeout views. loadData runs on every resume and on a state-layout reload: it
 * disposes any running watch, builds the stream from the user's quote permission, drops failed and
 * stale results, then replaces stockList and pushes it to the adapter with firstIndex and total.
 * The list state it reads (market, plateCode, industry, sort, firstIndex, stockList, total,
 * disposable) is declared in the base class and shared with it.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.basic.utils.log.quoteaccess.QuoteAccessTracker;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class StockRankListActivity extends BaseStockRandListActivity{
    private StateLayout stateLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_rank_port;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();

        // titleBar is an inherited field assigned here, and its text comes from the "title" intent
        // extra.
        titleBar = findViewById(R.id.tb_title);
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        titleBar.setTitle(getIntent().getStringExtra("title"));

        stateLayout = findViewById(R.id.state_view);
        // Reload shows the loading view first; it stays until the stream's success, failure or
        // error handler picks another view.
        stateLayout.setOnReloadListener(() -> {
            stateLayout.showLoadingView();
            loadData();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume restarts the watch with the current window and sort after the
        // screen comes back.
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the window start is saved here; sort column and direction are not written to the
        // bundle.
        outState.putInt("firstIndex", firstIndex);
    }

    @Override
    protected void loadData() {
        // If a previous watch is still live, it is disposed and the new subscription starts 200 ms
        // later; the first load subscribes at once.
        long delay = 0;
        if (disposable != null && !disposable.isDisposed()) {
            delay = 200;
            disposable.dispose();
        }
        adapter.setDelayed(false);
        adapter.setHasExtraItem(false);

        // 有实时权限的情况下获取realTimes
       int permission = SingleManager.getUserInfo().
               getQuotePermission(market);
        // For the hk market under the pay-pre-times feature strategy, the frequency passed to
        // beginWatchStream is forced to 0.
        int freq = GlobalSettingManager.get().getRankPallFreq();
        if ("hk".equals(market)
                && SingleManager.getFeatureStrategy().isPayPreTimes()) {
            freq = 0;
        }

        MultipleRankStream stream;
        // For any permission below 2, the request ends with the delayed flag on and 0 as the last
        // argument, with or without an industry. Permission 2 or higher is passed through, so 3
        // gives a non-delayed stream carrying 3. Descending is sent as 1 and ascending as 0.
        if (permission < 2 && !TextUtils.isEmpty(industry)) {
            // 如果是行业，走延时
            adapter.setDelayed(true);
            stream = QuoteManager.buildMultipleRankStream(market,
                    plateCode,
                    rankType,
                    descending ? 1 : 0,
                    firstIndex,
                    30,
                    0,
                    0);
        } else {
            if (permission <= 1) {
                adapter.setDelayed(true);
                permission = 0;
            }
            stream = QuoteManager.buildMultipleRankStream(market,
                    plateCode,
                    rankType,
                    descending ? 1 : 0,
                    firstIndex,
                    30,
                    0,
                    permission);
        }

        disposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, freq)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                //生命周期管理
                .compose(bindToLifecycle())
                //切换主线程
                .observeOn(AndroidSchedulers.mainThread())
                //数据回调异常处理
                .filter(singleStream -> {
                    // A failed emission is handled here and then dropped. With nothing shown yet,
                    // the full-page timeout view (offline) or error view (online) appears. With
                    // rows already shown, they stay and only an offline toast is raised.
                    if (!singleStream.isSuccessed()) {
                        YXLog.e(TAG, singleStream.getError().toString());
                        refreshLayout.finishRefresh();
                        if (stockList.isEmpty()) {
                            if (!NetUtil.isNetWorkConnected(this)) {
                                stateLayout.showTimeoutView();
                            } else {
                                stateLayout.showErrorView();
                            }
                        } else {
                            if (!NetUtil.isNetWorkConnected(this)) {
                                Tip.showToastById(R.string.network_error);
                            }
                        }

                        return false; //有错误，走错误流程
                    }
                    return true;
                })
                .filter(singleStream -> {
                    // Drops responses that have no rank info or start at a different index than
                    // the current firstIndex, so an answer for an older window cannot overwrite a
                    // newer one. The empty view is shown only if nothing is loaded yet.
                    if (singleStream.getSingleRankInfo() == null
                            || singleStream.getSingleRank().getFrom() != firstIndex) {
                        if (stockList.isEmpty()) {
                            stateLayout.showEmptyView();
                        }
                        return false; //合并前防止出现多次请求后数据交叉，过滤非本次
                    }
                    return true;
                })
                .map(singleStream -> {
                    // A new list is built each time rather than changing the old one, so the
                    // adapter is handed a new reference.
                    stockList = new ArrayList<>();
                    for (QuoteInfo data : singleStream.getSingleRank().getDatas()) {
                        stockList.add(new StockItem(singleStream.getSingleRank().getCode(), data));
                    }
                    // Without useTotalCount, total is the row count but at least 20: 12 rows give
                    // 20, and 30 rows give 30.
                    total = useTotalCount ? singleStream.getSingleRank().getTotal()
                            : Math.max(20, stockList.size());
                    return stockList;
                })
                .subscribe( aLong -> {
                    // Access tracking fires only for non-empty results and only when getTrackPage
                    // returns a label.
                    adapter.setData(firstIndex, total, stockList);
                    if (!stockList.isEmpty()) {
                        stateLayout.showSuccessView();
                        String access = getTrackPage();
                        if (!TextUtils.isEmpty(access)) {
                            QuoteAccessTracker.INSTANCE.track(access);
                        }
                    } else {
                        stateLayout.showEmptyView();
                    }
                    refreshLayout.finishRefresh();
                }, throwable -> {
                    /*已经加载出数据的话，就直接隐藏state view*/
                    if (!stockList.isEmpty()) {
                        stateLayout.showSuccessView();
                    } else if (NetUtil.isNetWorkConnected(this)) {
                        stateLayout.showErrorView();
                    } else {
                        stateLayout.showTimeoutView();
                    }
                    // Unlike the failure filter, a thrown error always shows the network toast. It
                    // keeps the success view when rows are already loaded.
                    Tip.showToastById(R.string.network_error);
                    YXLog.e(TAG, throwable.getLocalizedMessage());
                    refreshLayout.finishRefresh();
                });
    }

    private String getTrackPage() {
        // A label is returned only for the hk market with plate code HK_ALL, MAIN_ALL or GEM_ALL.
        // Other hk plates and other markets return null, which the caller skips.
        if (!"hk".equals(market)) {
            return null;
        }
        switch (plateCode) {
            case "HK_ALL" :
                return "Market-HK-All HK Stocks List";
            case "MAIN_ALL" :
                return "Market-HK-Main Board";
            case "GEM_ALL":
                return "Market-HK-GEM";
            default:
                return null;
        }
    }
}
