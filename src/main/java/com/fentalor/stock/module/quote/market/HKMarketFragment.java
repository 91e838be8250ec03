/*
 * Builds the Hong Kong market tab and keeps it live. It is one RecyclerView: a static header block
 * (index carousel, entrance grid, monitor card, IPO counts) followed by ranked stock groups. When
 * the tab becomes visible, initEntrances creates the static items and the per-rank lists in
 * mMapData, then refreshData starts the rank stream, the index quotes and the IPO count. Each rank
 * emission rewrites mMapData on the main thread, rebuildItems flattens it into mItems, and
 * requestTrendData fetches mini charts into trendCache. The bind methods registered in
 * initBaseView render each bean type, and scrollIdle gates most partial refreshes so rows are not
 * rebound mid-scroll.
 */
package com.fentalor.stock.module.quote.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.AllStockItem;
import com.fentalor.stock.bean.market.BaseRankData;
import com.fentalor.stock.bean.market.DividerItem;
import com.fentalor.stock.bean.market.FilterItem;
import com.fentalor.stock.bean.market.IpoCenterItem;
import com.fentalor.stock.bean.market.IpoMarketCount;
import com.fentalor.stock.bean.market.IpoMarketPage;
import com.fentalor.stock.bean.market.IndexPage;
import com.fentalor.stock.bean.market.MarketOverview;
import com.fentalor.stock.bean.market.ModuleEntranceItem;
import com.fentalor.stock.bean.market.ModuleEntrancePage;
import com.fentalor.stock.bean.market.MonthStockItem;
import com.fentalor.stock.bean.market.PanelStockItem;
import com.fentalor.stock.bean.market.PlateInfo;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.MonitorItem;
import com.fentalor.stock.module.quote.api.bean.QuoteCardItem;
import com.fentalor.stock.module.quote.market.adapter.MarketTopAdapter;
import com.fentalor.stock.module.quote.market.adapter.RankFilterAdapter;
import com.fentalor.stock.module.quote.market.listener.IndexItemClickListener;
import com.fentalor.stock.module.quote.market.util.MarketTopPageSnapHelper;
import com.fentalor.stock.module.quote.market.view.MarketOverviewView;
import com.fentalor.stock.module.quote.market.view.PanelLayout;
import com.fentalor.stock.module.quote.market.view.RankIndexPopup;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.optional.views.HKMarketAccountGuideView;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.OpenAccountActivity;
import com.fentalor.stock.utils.AccountUtils;
import com.fentalor.stock.utils.ClickThrottle;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.RecyclerViewHelper;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.SpannableTextUtilsKt;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.fentalor.stock.views.trend.TrendView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.feature.INetStateable;
import com.yx.basic.common.Global;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.callback.OnCommonCallback;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.basic.utils.log.quoteaccess.QuoteAccessTracker;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.common.rx.ResponseObserver;
import com.fentalor.stock.module.quote.market.util.RankIndexUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.misavex.MisaVexRouter;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * 港股行情
 */
public class HKMarketFragment extends BaseFragment implements OnRefreshListener,
        INetStateable, TrendView.OnLongPressListener {
    private String mCacheFilePath = Global.CACHE_DIR + File.separator + "CACHE_MODULE_HK_MARKET.json";

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private SlimAdapter mAdapter;
    /**
     * Flattened row list handed to mAdapter and rebuilt from mStaticItems and mMapData by
     * rebuildItems, so a position found with indexOf holds only until the next rebuild.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Header rows that do not come from the rank stream. initEntrances fills them once, and they
     * are copied to the front of mItems on every rebuild.
     */
    private List<Object> mStaticItems = new ArrayList<>();
    /**
     * Keys are rank codes in insertion order. Each list holds that group's header item followed by
     * its rows. It is written and read on the main thread.
     */
    private Map<String, List<Object>> mMapData = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Holds every stream subscription started by refreshData and its helpers. dispose() clears it,
     * which cancels them all while leaving the container usable for the next refreshData.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * The current rank subscription, kept apart so watchRankStream can cancel just that stream
     * when a filter change restarts it, without touching the index quote streams.
     */
    private Disposable mDisposableRanks;
    /**
     * Created by initEntrances. refreshData, watchQuotes and the quote callbacks all read it, so
     * they rely on initEntrances having run first.
     */
    private IndexPage mHKIndexPage;
    /**
     * Rise and fall summary, created lazily from the first HK_ALL rank result; until then
     * rebuildItems leaves the overview row out.
     */
    private MarketOverview mOverviewInfo;
    private View mRootView;
    private NotificationBar mMarqueeView;

    private RankFilterAdapter mRankFilterAdapter;
    private RankIndexPopup mRankIndexPopup;

    private ModuleEntrancePage mModuleEntrancePage;

    /**
     * Filter predicate for the index time-sharing stream in watchQuotes; only successful emissions
     * get through.
     */
    private static boolean isTimeSharingSuccessRx(MultipleTimeSharingStream data) {
        return data.isSuccessed();
    }

    /**
     * One shared filter-bar header for the HK_ALL group. onRankLoaded re-adds this same instance,
     * so the bar row keeps its identity across rebuilds.
     */
    private FilterItem filterItem = new FilterItem("HK_ALL", "hk");

    /**
     * Mini-chart data for MAIN_ALL rows, keyed by market plus code; e.g. market "hk" with code
     * "00700" gives "hk00700". The values are soft references, so the data they point to can be
     * cleared under memory pressure.
     */
    private Map<String, TrendCacheEntry> trendCache = new HashMap<>();
    /**
     * A trend is fetched again when no entry exists, when the referenced data was cleared, or when
     * the entry reports itself expired for a 60000 ms window.
     */
    private boolean shouldRefreshTrend(String key) {
        TrendCacheEntry entry = trendCache.get(key);
        return entry == null || entry.get() == null || entry.isExpired(60000L);
    }

    /**
     * Filter predicate for the MAIN_ALL trend request in requestTrendData; failed emissions are
     * dropped.
     */
    private static boolean isTimeSharingSuccess(MultipleTimeSharingStream mts) {
        return mts.isSuccessed();
    }

    /**
     * Draws a MAIN_ALL row: the cached chart if one exists (null otherwise), price and change rate
     * in the same color, and the delay tag for HK quote permission of 1 or less. A row bound
     * before its trend arrives shows no chart until onTrendLoaded rebinds it.
     */
    private void bindStockItem(StockItem item, IViewInjector viewInjector) {
        SoftReference<TrendData> trendDataSoftReference = trendCache.get(item.market + item.code);
        TrendData data = trendDataSoftReference != null? trendDataSoftReference.get() : null;
        TrendView trendView = viewInjector.findViewById(R.id.v_trend);
        trendView.setData(data);

        viewInjector.visibility(R.id.tv_delay, SingleManager.getUserInfo().getHKQuotePermission() <= 1 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, item.name)
                .text(R.id.tv_code, item.code + "." + item.market.toUpperCase())
                .text(R.id.tv_now, item.price)
                .text(R.id.tv_roc, item.changeRate)
                .textColor(R.id.tv_now, item.color)
                .textColor(R.id.tv_roc, item.color);
        // The click wiring reads mMapData at this moment, so the swipe list in the detail page
        // reflects the group as of this bind.
        bindStockClick(viewInjector.itemView(), item, mMapData);
    }

    /**
     * Wires a throttled click that opens stock detail. If the item's group in mapData holds more
     * than its header, the detail page gets every StockItem id of that group plus this item's
     * index. E.g. a MAIN_ALL list [PlateInfo, A, B, C, D, E] yields five ids, and tapping C opens
     * index 2. A missing or header-only group falls back to opening by market and code.
     */
    public static void bindStockClick(View view, StockItem item, Map<String, List<Object>> mapData) {
        synchronized (new Object()) {
            List<Object> list = mapData.get(item.getTag());
            if (list != null && list.size() > 1) {
                ArrayList<String> stockIds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof StockItem) {
                        stockIds.add(((StockItem) list.get(i)).quote.getStockId());
                    }
                }
                // An id list with no stock rows also drops through to the single-stock click
                // below.
                if (!stockIds.isEmpty()) {
                    // 同组多只股票时进入详情页后可左右切换
                    RxView.clicks(view)
                            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .subscribe(new NextObserver<Unit>() {
                                @Override
                                public void onNext(Unit o) {
                                    // indexOf runs at tap time against the ids captured when the
                                    // row was bound.
                                    StockDetailActivity.startActivity(view.getContext(), stockIds,
                                            stockIds.indexOf(item.quote.getStockId()));
                                }
                            });
                    // Returning here keeps the single-stock click below from also being subscribed
                    // on this view.
                    return;
                }
            }
            RxView.clicks(view)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new NextObserver<Unit>() {
                        @Override
                        public void onNext(Unit o) {
                            StockDetailActivity.startActivity(view.getContext(), item.market, item.code);
                        }
                    });
        }
    }

    /**
     * Delegates to the listener given to the entrance item when initEntrances built it.
     */
    private static void onEntranceClick(ModuleEntranceItem item, View v) {
        item.getClickListener().onClick(v);
    }

    /**
     * Runs its body only on the first visible event; later calls return at once because
     * manuallyInit stays true. It calls mAdapter, so initBaseView must have run before it.
     */
    private void initEntrances() {
        if (manuallyInit) return;
        manuallyInit = true;

        mHKIndexPage = new IndexPage("hk");
        // Three entrances are always present, and the feature flags below can append up to four
        // more. That gives three to seven tiles, laid out five per row by bindEntranceGrid; e.g.
        // seven tiles fill one row of five and a second row of two.
        List<ModuleEntranceItem> moduleEntranceItems = new ArrayList<>(Arrays.asList(
                new ModuleEntranceItem(ResourceUtils.getString(R.string.hk_etf),
                        "", UserUIConfigResponse.JUMP_APP,
                        "fentaLor-goto://hk_etf", v-> openHkEtf(v),
                        R.drawable.icon_hk_etf),
                new ModuleEntranceItem(ResourceUtils.getString(R.string.range_roc),
                        "", UserUIConfigResponse.JUMP_APP,
                        "fentaLor-goto://range_rank?market=hk",v->openRangeRank(v),
                        R.drawable.ic_range_roc),
                new ModuleEntranceItem(ResourceUtils.getString(R.string.gem_all),
                        "", UserUIConfigResponse.JUMP_APP,
                        "fentaLor-goto://market_rank?rankType=commonRank&rankCode=GEM_ALL",v-> openGemRank(v),
                        R.drawable.icon_gem)
        ));
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.OPTIONAL_US)) {
            moduleEntranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.hk_adrs),
                    "", UserUIConfigResponse.JUMP_APP,
                    "fentaLor-goto://adr?market=hk", v-> openAdr(v),
                    R.drawable.icon_adr));
        }
        if (SingleManager.getFeatureStrategy().isSupportFeaturesOr(Feature.IPO_ICON_ENTRANCE)) {
            moduleEntranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.op_ipo_buy),
                    "", UserUIConfigResponse.JUMP_APP,
                    "fentaLor-goto://ipo_center", v-> openIpoCenter(v),
                    R.drawable.ipo));
        }
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.ORDER_DAYMARGIN_HK)) {
            String url = "fentaLor-goto://intraday_stocks?market=hk";
            moduleEntranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.intraday),
                    "", UserUIConfigResponse.JUMP_APP,
                    url, v-> openIntradayStocks(url, v),
                    R.drawable.icon_margin_daily));
        }

        if (SingleManager.getFeatureStrategy().isSupportFeaturesAnd(Feature.SMARTPICKS_STOCKSCREENER, Feature.OPTIONAL_HK)) {
            String url = "fentaLor-goto://stock_screener?market=hk";
            moduleEntranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.stock_picker_title),
                    "", UserUIConfigResponse.JUMP_APP,
                    url, v-> openStockScreener(url, v),
                    R.drawable.icon_stock_picker));

        }

        mModuleEntrancePage = new ModuleEntrancePage(moduleEntranceItems);

        String hkMarket = "hk";
        String mainAll = "MAIN_ALL";
        String H_all = "HK_ALL";
        String indus = "INDUSTRY_ALL";
        // When enabled, the index carousel is the very first row; onRealtimeQuote and
        // onTimeSharingLoaded refresh adapter position 0 on that basis.
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_HK_INDEX)) {
            mStaticItems.add(mHKIndexPage);
        }

        mStaticItems.add(mModuleEntrancePage);
        //监控中心
        mStaticItems.add(new MonitorItem());

        // Same feature check as loadIpoCount, so the count request only runs when this row exists.
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.IPO_ICON_FULLWIDTH)) {
            mStaticItems.add(new IpoMarketPage());
        }

        // Insertion order here fixes mMapData's iteration order. The INDUSTRY_ALL list starts
        // empty and gets its single panel from buildIndustryPanel.
        mMapData.put(indus, new ArrayList<>());

        // Each rank list begins with its header: the filter bar for HK_ALL, and a PlateInfo title
        // for MAIN_ALL and for MONTHPLAN_ALL.
        List mMainPlateTitles = new ArrayList<>();
        mMainPlateTitles.add(filterItem);
        mMapData.put(H_all, mMainPlateTitles);
        List titles = new ArrayList<>();
        titles.add(new PlateInfo(mainAll, hkMarket));
        mMapData.put(mainAll, titles);
        List monthPlanTitles = new ArrayList<>();
        monthPlanTitles.add(new PlateInfo("MONTHPLAN_ALL", hkMarket));
        mMapData.put("MONTHPLAN_ALL", monthPlanTitles);

        // The first paint shows headers only: no overview, no dividers and no monthly group until
        // rebuildItems runs after the first rank emission.
        mItems.addAll(mStaticItems);
        mItems.addAll(mMapData.get(indus));
        mItems.addAll(mMapData.get(H_all));
        mItems.addAll(mMapData.get(mainAll));

        mAdapter.updateData(mItems);
    }

    /**
     * clear() cancels every subscription in mDisposables, including the rank stream. The container
     * stays usable, so a later refreshData can add new streams to it.
     */
    private void dispose() {
        if (mDisposables != null) {
            mDisposables.clear();
        }
    }

    /**
     * Fetches today's IPO counts once, bound to the fragment lifecycle, and refreshes only the IPO
     * row in place.
     */
    private void loadIpoCount() {
        if (!SingleManager.getFeatureStrategy().isSupportFeature(Feature.IPO_ICON_FULLWIDTH)) return;
        IPOLoader ipoLoader = new IPOLoader();
        ipoLoader.queryIpoTodayCount()
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<IpoMarketCount>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<IpoMarketCount> resp) {
                        // Searches the static items because the IpoMarketPage to update is the
                        // instance initEntrances created; the first match is updated and the loop
                        // stops.
                        for (Object rankData : mStaticItems) {
                            if (rankData instanceof IpoMarketPage) {
                                ((IpoMarketPage) rankData).setData(resp.getData());
                                int pos = mItems.indexOf(rankData);
                                // A page not yet in mItems is still updated and shows the data on
                                // its next bind.
                                if (pos >= 0) {
                                    mAdapter.notifyItemChanged(pos);
                                }
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Starts the rank stream with four rank requests, or five with the heat map, replacing any
     * previous rank stream. It runs from refreshData and again whenever the HK_ALL filter changes.
     */
    private void watchRankStream() {
        if (mDisposableRanks != null && !mDisposableRanks.isDisposed()) {
            mDisposableRanks.dispose();
        }

        // Permission levels 0 and 1 are both sent as 0 and any higher level passes through
        // unchanged; e.g. 1 becomes 0 and 2 stays 2.
        int permission = SingleManager.getUserInfo().getHKQuotePermission();
        if (permission == 1) {
            permission = 0;
        }
        List<RankInfo> rankInfos = new ArrayList<>();
        rankInfos.add(new RankInfo("hk", "MAIN_ALL", 1, 1, 0, 5, 0, permission));
        rankInfos.add(new RankInfo("hk", "INDUSTRY_ALL", 1, 1, 0, 6, 0, permission));
        if(SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_HEATMAP)) {
            // buildIndustryPanel routes the rows of an INDUSTRY_ALL result whose count is 30 to
            // the heat map, keeping them apart from the regular panel rows.
            rankInfos.add(new RankInfo("hk", "INDUSTRY_ALL", 20, 1, 0, 30, 0, permission));
        }

        // HK_ALL sorts by the rank type of the selected filter chip. Its fourth argument is 1
        // while rankNeedsRefresh is set, else 0.
        int rankType = RankIndexUtil.getRankType(mRankFilterAdapter.getSelectedTitleRes());
        rankInfos.add(new RankInfo("hk", "HK_ALL", rankType, rankNeedsRefresh ? 1 : 0, 0, 5, 0, permission));
        // 月月派: the monthly plan stocks by dividend yield
        rankInfos.add(new RankInfo("hk", "MONTHPLAN_ALL", 21, 1, 0, 3, 0, permission));

        // A refresh interval of 0 is passed when isPayPreTimes is true; otherwise the interval
        // comes from the global market rank refresh setting.
        int doRefresh= SingleManager.getFeatureStrategy().isPayPreTimes() ? 0 : GlobalSettingManager.get().getMarketRankRefreshFreq();
        // Only the filter runs before observeOn, so mMapData is rewritten on the main thread along
        // with rebuildItems. buildIndustryPanel must
        // run before onRankLoaded, and onRankLoaded ends by requesting trends for the freshly
        // filled MAIN_ALL rows.
        QuoteModelHelper.getQuoteManager().beginWatchStream(QuoteManager.buildMultipleRankStream(
                        "hkmarketfragment", rankInfos), doRefresh)
                .filter(this::checkRankResult)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::buildIndustryPanel)
                .doOnNext(this::onRankLoaded)
                .subscribe(new NextObserver<MultipleRankStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored on its own and also in mDisposables, so both dispose() and the
                        // next watchRankStream can cancel it.
                        mDisposableRanks = d;
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(MultipleRankStream data) {
                        // Runs after both doOnNext steps, so mMapData already holds this
                        // emission's rows when the list is flattened.
                        rebuildItems();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The stream then ends, and the ranks stay as last
                        // shown until refreshData or a filter change subscribes again.
                        YXLog.e(TAG, e.toString());
                    }
                });
    }

    /**
     * Logs failures and records one access track per successful emission. Only successful results
     * with a non-null rank list pass, so the later steps can iterate getRankInfoList without a
     * null check.
     */
    private boolean checkRankResult(MultipleRankStream data) {
        if (!data.isSuccessed()) {
            YXLog.e(TAG, data.getError().toString());
        } else {
            QuoteAccessTracker.INSTANCE.track("Market-HK");
        }
        return data.isSuccessed() && data.getRankInfoList() != null;
    }

    /**
     * Replaces the INDUSTRY_ALL group with exactly one PanelLayout.RankData that holds both the
     * panel rows and the heat-map rows. Because the group always ends with one element here,
     * rebuildItems can use get(0) to find the panel. An emission with no INDUSTRY_ALL result still
     * yields an empty panel.
     */
    private void buildIndustryPanel(MultipleRankStream data) {
        mMapData.get("INDUSTRY_ALL").clear();
        PanelLayout.RankData rankDataIndustry = new PanelLayout.RankData();
        for (RankInfo r : data.getRankInfoList()) {
            if (!"INDUSTRY_ALL".equals(r.getCode())) continue;

            for (QuoteInfo rd : r.getDatas()) {
                // 30 条的行业榜单用作热力图
                if (r.getCount() == 30) {
                    rankDataIndustry.getHeatMapData().add(new PanelStockItem(r.getCode(), rd));
                    continue;
                }
                rankDataIndustry.getData().add(new PanelStockItem(r.getCode(), rd));
            }
        }

        mMapData.get("INDUSTRY_ALL").add(rankDataIndustry);
    }

    private void onRankLoaded(MultipleRankStream data) {
        for (RankInfo r : data.getRankInfoList()) {
            // An empty result keeps the group's previous rows instead of clearing them;
            // INDUSTRY_ALL is skipped because buildIndustryPanel already handled it.
            if (Check.isEmpty(r.getDatas()) || "INDUSTRY_ALL".equals(r.getCode())) continue;

            // get relies on every returned code being one of the four keys that initEntrances put.
            mMapData.get(r.getCode()).clear();
            // The header is re-added first; e.g. MAIN_ALL with five quotes becomes [PlateInfo,
            // five StockItem rows].
            if (TextUtils.equals(r.getCode() , "HK_ALL")) {
                mMapData.get(r.getCode()).add(filterItem);
            } else if (!TextUtils.equals(r.getCode(), "INDUSTRY_ALL")) {
                mMapData.get(r.getCode()).add(new PlateInfo(r.getCode(), "hk"));
            }

            for (QuoteInfo rd : r.getDatas()) {
                // createRankItem picks the row class from the rank code.
                mMapData.get(r.getCode()).add(createRankItem(r.getCode(), rd));
            }

            // The overview counts come from the HK_ALL result, whichever filter chip is selected.
            if ("HK_ALL".equals(r.getCode())) {
                updateOverview(r);
            }
        }
        // Chart requests follow the freshly filled MAIN_ALL rows, so newly listed stocks get their
        // trends.
        requestTrendData();
    }

    /**
     * Requests time-sharing data only for MAIN_ALL stocks whose cache entry is missing, cleared or
     * expired. The HashSet drops duplicates, and nothing is sent when every row is fresh.
     */
    public void requestTrendData() {
        HashSet<Stock> set = new HashSet<>();
        for (Object rankData : mMapData.get("MAIN_ALL")) {
            if (!(rankData instanceof StockItem)) continue;
            StockItem stockItem = (StockItem) rankData;
            if (shouldRefreshTrend(stockItem.market + stockItem.code)) {
                set.add(Stock.newStock(stockItem.market, stockItem.code));
            }
        }
        if (!set.isEmpty()) {
            int permission = SingleManager.getUserInfo().getQuotePermission("hk");
            // As in watchRankStream, levels 0 and 1 are both sent as 0.
            permission = permission <= 1 ? 0 : permission;
            // Added to mDisposables so that dispose() also cancels a pending chart request.
            mDisposables.add(QuoteModelHelper.getQuoteManager()
                    .requestStream(QuoteManager.buildMultipleTimeSharingStream(
                            set,1, permission))
                    .filter(HKMarketFragment::isTimeSharingSuccess)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTrendLoaded));
        }
    }

    /**
     * Stores each returned chart under its stream key, which bindStockItem looks up as market plus
     * code. The adapter rebinds only when the list is idle; otherwise rows pick up the cache on
     * their next bind.
     */
    private void onTrendLoaded(MultipleTimeSharingStream item) {
        for (Map.Entry<String, List<TimeSharingData>> entry : item.getDataInfos().entrySet()) {
            trendCache.put(entry.getKey(), new TrendCacheEntry(TrendData.buildInstance(Stock.newStock(entry.getKey()), entry.getValue())));
        }
        if (scrollIdle) mAdapter.updateData(mItems);
    }

    /**
     * Order of the list: static headers, industry panel, overview, HK_ALL filter and rows,
     * divider, MAIN_ALL title and rows, divider, MONTHPLAN_ALL title and rows, divider.
     */
    public void rebuildItems() {
        mItems.clear();
        mItems.addAll(mStaticItems);

        mItems.addAll(mMapData.get("INDUSTRY_ALL"));

        //market overview
        if (mOverviewInfo != null) {
            mItems.add(mOverviewInfo);
        }
        mItems.addAll(mMapData.get("HK_ALL"));
        mItems.add(new DividerItem());

        mItems.addAll(mMapData.get("MAIN_ALL"));
        mItems.add(new DividerItem());

        mItems.addAll(mMapData.get("MONTHPLAN_ALL"));
        mItems.add(new DividerItem());

        // The full notify is always issued so the adapter sees the new size; the range notify
        // below runs only while the list is idle.
        mAdapter.notifyDataSetChanged();
        if (scrollIdle && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Finds the industry panel, which buildIndustryPanel always leaves as the group's sole
            // item, and rebinds from there to the end. E.g. with four static rows the panel sits
            // at 4, and a 25-row list gets a range of 21 items.
            int position = mItems.indexOf(mMapData.get("INDUSTRY_ALL").get(0));
            mAdapter.notifyItemRangeChanged(position, mItems.size() - position);
        }

    }

    private static void bindDivider(DividerItem dividerItem, IViewInjector injector) {

    }

    private void bindMonitorItem(MonitorItem item, IViewInjector injector) {
        bindMonitorCenter(item, injector);
    }

    /**
     * Users with HK quote permission 1 or less see the account guide in place of the monitor
     * content; higher levels see the content. The title and the content both route to
     * onTitleClick, which opens the monitor or asks for login.
     */
    private void bindMonitorCenter(MonitorItem item, IViewInjector viewInjector) {
        viewInjector.clicked(R.id.tv_title, view -> onTitleClick(view));

        HKMarketAccountGuideView accountGuideView = viewInjector.findViewById(R.id.container_level_update);
        if (SingleManager.getUserInfo().getHKQuotePermission()<= 1) {
            accountGuideView.injectData();
            accountGuideView.setVisibility(View.VISIBLE);
            viewInjector.gone(R.id.monitor_content_view);
        } else {
            accountGuideView.setVisibility(View.GONE);
            viewInjector.visible(R.id.monitor_content_view);
        }

        viewInjector.clicked(R.id.monitor_content_view, view -> onMonitorClick(item, view));
        viewInjector.text(R.id.tv_title, ResourceUtils.getString(R.string.monitor_title));
    }

    /**
     * Each entrance handler passes handleJump the same deep link its entrance item was built with.
     */
    private void openAdr(View view) {
        String url = "fentaLor-goto://adr?market=hk";
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, url, false);
    }

    private void openGemRank(View view) {
        String url = "fentaLor-goto://market_rank?rankType=commonRank&rankCode=GEM_ALL";
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, url, false);
    }

    private void openRangeRank(View view) {
        String url = "fentaLor-goto://range_rank?market=hk";
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, url, false);
    }

    /**
     * Tapping the monitor body behaves exactly like tapping its title.
     */
    private void onMonitorClick(MonitorItem item, View v) {
        onTitleClick(v);
    }

    private void openStockScreener(String url, View v) {
        int jumpApp = UserUIConfigResponse.JUMP_APP;
        StockAppUtils.handleJump(mActivity, jumpApp, url, false);
    }

    private void bindQuoteCard(QuoteCardItem quoteCardItem, IViewInjector injector) {
    }

    /**
     * The inner grid adapter is made once per row view; later binds only push the current entrance
     * list. On the first bind the list is pushed twice, once by the creation chain and once by the
     * call below.
     */
    private void bindEntranceGrid(ModuleEntrancePage item, IViewInjector viewInjector) {
        RecyclerView recyclerView = viewInjector.findViewById(R.id.market_entrance_rv);
        if (recyclerView.getAdapter() == null) {
            int spanCount = 5;
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
            SlimAdapter.create()
                    .register(R.layout.item_entrance_hk, ModuleEntranceItem.class,
                            (itemData, injector) -> bindEntranceItem(itemData, injector))
                    .attachTo(recyclerView)
                    .updateData(item.getEntranceItemList());
        }

        SlimAdapter adapter = (SlimAdapter) recyclerView.getAdapter();
        adapter.updateData(item.getEntranceItemList());
    }

    /**
     * Loads the icon from its resource id and forwards taps on the tile container to the item's
     * own listener.
     */
    private void bindEntranceItem(ModuleEntranceItem item, IViewInjector viewInjector) {
        GlideImageLoader.loadResourceIdImage(mActivity, item.getIconResId(), (ImageView) viewInjector.findViewById(R.id.iv_entrance));
        viewInjector.text(R.id.tv_entrance, item.getModuleName());
        viewInjector.clicked(R.id.container, v -> onEntranceClick(item, v));
    }

    /**
     * The argument is a rank code. HK_ALL gives AllStockItem, MONTHPLAN_ALL gives MonthStockItem,
     * and any other code, MAIN_ALL here, gives a plain StockItem, which is what requestTrendData
     * and bindStockItem look for.
     */
    private BaseRankData createRankItem(String market, QuoteInfo quoteInfo) {
        switch (market) {
            case "HK_ALL":
                return new AllStockItem(market, quoteInfo);
            case "MONTHPLAN_ALL":
                return new MonthStockItem(market, quoteInfo);
            default:
                break;
        }
        return new StockItem(market, quoteInfo);
    }

    /**
     * Renders the IPO count row. Each count falls back to "--" when empty, and any tap on the row
     * opens the new stock centre.
     */
    private void bindIpoPage(IpoMarketPage item, IViewInjector viewInjector) {
        //标题
        TextView tvIpoTitle = viewInjector.findViewById(R.id.tv_ipo_title);
        SpannableTextUtilsKt.startSpanBuilder(tvIpoTitle, false);
        // Only the first characters of the title are recolored: one when the app language type is
        // 3, two otherwise. The string must have at least that many characters, or substring
        // throws.
        int max = Global.getAppLangType() == 3 ? 1 : 2;
        String text = ResourceUtils.getString(R.string.new_stock_center).substring(0, max);

        SpannableTextUtilsKt.colorText(tvIpoTitle, text,
                ResourceUtils.getColor(R.color.colorPrimary), false);
        SpannableTextUtilsKt.restoreText(tvIpoTitle);

        //认购中
        viewInjector.text(R.id.tvAvailableSubscription, orDash(item.getData().getApplying()));
        viewInjector.text(R.id.tvPlacementResult, orDash(item.getData().getPublish()));
        //今日上市
        viewInjector.text(R.id.tvTodayListed, orDash(item.getData().getList()));
        //等待上市
        viewInjector.text(R.id.tvWaitListing, orDash(item.getData().getWaitListing()));
        //今日暗盘
        viewInjector.text(R.id.tvTodayDark, orDash(item.getData().getGrey()));

        RxView.clicks(viewInjector.itemView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit o) {
                        NewStockCenterActivity.start(viewInjector.itemView().getContext());
                    }
                });
    }

    /**
     * Null or empty counts show as "--"; any other value is shown as given.
     */
    private String orDash(String num) {
        if (TextUtils.isEmpty(num)) {
            return "--";
        }
        return num;
    }

    /**
     * Renders a monthly-plan row: dividend yield and range bounds as text, with the marker and the
     * price placed along the range by the item's horizontal bias.
     */
    private void bindMonthStock(MonthStockItem item, IViewInjector viewInjector) {
        viewInjector.visibility(R.id.tv_delay, SingleManager.getUserInfo().getHKQuotePermission() <= 1 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, item.name)
                .text(R.id.tv_code, item.code + "." + item.market.toUpperCase())
                .text(R.id.tv_now, item.price)
                .text(R.id.tv_dividend_yield, item.dividendYield)
                .text(R.id.tv_range_low, item.rangeLow)
                .text(R.id.tv_range_high, item.rangeHigh);

        // The marker and the price get the same bias, so they line up at the same point along the
        // range; e.g. a bias of 0.5 centres both within their constraints.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewInjector.findViewById(R.id.iv_index).getLayoutParams();
        layoutParams.horizontalBias = item.horizontalBias;
        viewInjector.findViewById(R.id.iv_index).setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) viewInjector.findViewById(R.id.tv_now).getLayoutParams();
        layoutParams1.horizontalBias = item.horizontalBias;
        viewInjector.findViewById(R.id.tv_now).setLayoutParams(layoutParams1);

        // The stock area opens detail, while a tap anywhere else on the row runs
        // onMonthStockClick.
        bindStockClick(viewInjector.findViewById(R.id.layout_stock), item, mMapData);
        viewInjector.itemView().setOnClickListener(view -> onMonthStockClick(item, view));
    }

    /**
     * Gated flow for editing a monthly plan. The tap is throttled, then login is asked for if
     * needed, then the trade entry is opened if no account is opened, and only after that the edit
     * web page. E.g. code 00700 with market id N builds
     * "/webapp/market/monthly.html#/edit/00700/N".
     */
    private void onMonthStockClick(MonthStockItem item, View view) {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        if (!SingleManager.getUserInfo().isLogin()) {
            LoginActivity.start(mActivity);
            return;
        }
        if (!SingleManager.getUserInfo().isOpenedAccount()) {
            String url = "fentaLor-goto://main_trade";
            MisaVexRouter.startGotoUrl(mActivity, url);
            return;
        }
        int market = AccountUtils.getMarketId(item.market);
        String url = String.format("/webapp/market/monthly.html#/edit/%s/%d", item.code, market);
        CommonWebViewActivity.start(mActivity, "",HttpDomainPath.buildWebUrl(url));

    }

    /**
     * Renders an HK_ALL row. Filter index 0 shows only the price; any later chip adds the change
     * rate in a second column. The third column's text and color come from RankIndexUtil for the
     * selected title.
     */
    private void bindAllStock(AllStockItem item, IViewInjector viewInjector) {
        viewInjector.visibility(R.id.tv_delay, SingleManager.getUserInfo().getHKQuotePermission() <= 1 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, item.name)
                .text(R.id.tv_code, item.code + "." + item.market.toUpperCase())
                .text(R.id.tv_now, item.price)
                .visibility(R.id.tv_second, mRankFilterAdapter.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_second, mRankFilterAdapter.getSelectedIndex() > 0 ? item.changeRate : "")
                .text(R.id.tv_index, RankIndexUtil.getIndexText(item, mRankFilterAdapter.getSelectedTitleRes()))
                .textColor(R.id.tv_now, item.color)
                .textColor(R.id.tv_second, item.color)
                .textColor(R.id.tv_index, RankIndexUtil.getIndexColor(item, mRankFilterAdapter.getSelectedTitleRes()));

        bindStockClick(viewInjector.itemView(), item, mMapData);
    }

    /**
     * Rebinds the filter bar. The title opens the full ranking with the selected rank type and
     * with ascending set to the opposite of rankNeedsRefresh, and the chip grid reuses the single
     * mRankFilterAdapter.
     */
    private void bindFilterBar(FilterItem item, IViewInjector viewInjector) {
        TextView tvTitle = viewInjector.findViewById(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        RxView.clicks(tvTitle)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit o) {
                        super.onNext(o);
                        openStockRankList(item, RankIndexUtil.getRankType(mRankFilterAdapter.getSelectedTitleRes()), !rankNeedsRefresh);
                    }
                });

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireContext());
        // 1 is the flexbox wrap mode, so the chips flow onto extra lines instead of overflowing.
        flexboxLayoutManager.setFlexWrap(1);
        RecyclerView recyclerView = viewInjector.findViewById(R.id.grid);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(mRankFilterAdapter);

        // The listener is replaced on each bind so it captures this row's injector, whose item
        // position onRankFilterChanged uses.
        mRankFilterAdapter.setListener((v, index) -> onRankFilterChanged(viewInjector, (View) v, (Integer) index));
    }

    /**
     * Selecting a different chip marks the rank for refresh, rebinds the filter row and restarts
     * the rank stream. Tapping the chip that is already selected does nothing unless it is index
     * 7, which opens the index popup and holds scrollIdle false so background updates do not
     * rebind rows under it. Returns null as the Kotlin Unit result.
     */
    private Unit onRankFilterChanged(IViewInjector viewInjector, View view, Integer pos) {
        if (mRankFilterAdapter.getSelectedIndex() != pos) {
            mRankFilterAdapter.setSelectedIndex(pos);
            rankNeedsRefresh = true;
            mAdapter.notifyItemChanged(viewInjector.getItemPosition());
            watchRankStream();
        } else {
            if (pos == 7) {
                scrollIdle = false;
                showRankIndexPopup(view);
            }
        }
        return null;
    }

    /**
     * Draws one bar per page of three index cards, rebuilt from scratch on each bind. The current
     * page's bar is 12 dp wide and the others 6 dp, all 3 dp tall with 2.5 dp side margins.
     */
    private void bindIndicator(IViewInjector viewInjector, IndexPage item) {
        LinearLayout container = viewInjector.findViewById(R.id.container_indicator);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        int size = item.getPageCount(3);
        for (int i = 0; i < size; i++) {
            View viewIndicator = new View(mActivity);
            viewIndicator.setBackgroundResource(R.drawable.indicator_topic_bg);
            boolean seleted = i == mHKIndexPage.getPageIndex();
            viewIndicator.setSelected(seleted);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(3));
            lp.setMargins(UIUtil.dip2px(2.5f), 0, UIUtil.dip2px(2.5f), 0);
            lp.width = UIUtil.dip2px(seleted ? 12f : 6f);
            viewIndicator.setLayoutParams(lp);
            container.addView(viewIndicator);
        }
    }
    private void bindTopIndex(IndexPage item, IViewInjector viewInjector) {

        bindIndicator(viewInjector, item);

        RecyclerView mRecyclerView = viewInjector.findViewById(R.id.recycler_view);
        // Each card gets a third of the screen width minus 24 dp, and the strip is three cards
        // wide; e.g. a 1080 px screen at 3x density gives (1080 - 72) / 3 = 336 px cards and a
        // 1008 px strip.
        int itemWidth = (UIUtil.getWindowScreenWidth(mActivity) - UIUtil.dip2px(24)) / 3;
        mRecyclerView.getLayoutParams().width = itemWidth * 3;
        // The layout manager, snap helper, click listener and adapter are attached once per strip
        // view; later binds only refresh the data.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            new MarketTopPageSnapHelper().attach(mRecyclerView,
                    (OnCommonCallback<Integer>) result -> onPageChanged(item, viewInjector, result));
            new IndexItemClickListener(mActivity, (OnCommonCallback<Integer>) result -> onIndexItemClick(item, result))
                    .attachToRecyclerView(mRecyclerView);
            // After the adapter is set, the strip jumps to the saved page's first card; e.g. page
            // 2 starts at card 6.
            mRecyclerView.setAdapter(new MarketTopAdapter(mActivity, item));
            ((LinearLayoutManager) (mRecyclerView.getLayoutManager()))
                    .scrollToPositionWithOffset(item.getPageIndex() * 3, 0);
        } else {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Snap callbacks save the new page in the IndexPage and redraw the indicator bars.
     */
    private void onPageChanged(IndexPage item, IViewInjector viewInjector, Integer integer) {
        item.setPageIndex(integer);
        bindIndicator(viewInjector, item);
    }

    /**
     * Opens detail with every index stock id, starting at the tapped card, so the user can swipe
     * across the whole index.
     */
    private void onIndexItemClick(IndexPage item, Integer index) {
        List<String> stockIds = CollectionUtils.mapList(item.getStocks(), HKMarketFragment::stockId);
        StockDetailActivity.startActivity(mActivity, stockIds, index);
    }

    private static String stockId(Stock stock) {
        return stock.getId();
    }
    private void bindMarketIndex(IndexPage item, IViewInjector viewInjector) {
        bindTopIndex(item, viewInjector);
    }

    /**
     * Renders a group title. Only MONTHPLAN_ALL gets the monthly icon, and its sub-header shows
     * only once the group holds rows beyond its title. Passing a null drawable clears an icon left
     * over from a recycled view.
     */
    private void bindTitle(PlateInfo item, IViewInjector viewInjector) {
        TextView textView = viewInjector.findViewById(R.id.tv_title);
        textView.setText(item.getTitle());

        Drawable drawable = null;
        if (TextUtils.equals(item.getTag(), "MONTHPLAN_ALL")) {
            drawable = ResourceUtils.getDrawable(R.drawable.monthly_payment);
        }
        ResourceUtils.setLeftDrawable(mActivity, textView, drawable,
                UIUtil.dip2px(30), UIUtil.dip2px(30));
        viewInjector.findViewById(R.id.month_title).setVisibility(
                TextUtils.equals(item.getTag(), "MONTHPLAN_ALL") && mMapData.get("MONTHPLAN_ALL").size() > 1? View.VISIBLE : View.GONE);

        RxView.clicks(viewInjector.itemView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit o) {
                        super.onNext(o);
                        // Taps route by tag. MAIN_ALL opens the full list with sort type 1, not
                        // ascending; INDUSTRY_ALL opens the plate ranking; MONTHPLAN_ALL opens the
                        // monthly web list; the ETF and daily funding tags open their own screens.
                        // Any other tag does nothing.
                        switch (item.getTag()) {
                            case "MAIN_ALL":
                                openStockRankList(item, 1,false);
                                break;
                            case "INDUSTRY_ALL":
                                Intent intent = new Intent(mActivity, HotPlateRankActivity.class);
                                intent.putExtra("market", "hk");
                                intent.putExtra("platecode",item.getTag());
                                intent.putExtra("title",item.getTitle());
                                mActivity.startActivity(intent);
                                break;
                            case "MONTHPLAN_ALL":
                                CommonWebViewActivity.start(mActivity, "",HttpDomainPath.buildWebUrl("/webapp/market/monthly.html#/list"));
                                break;
                            case "MKTETF_ALL":
                                HkEtfRankActivity.start(mActivity);
                                break;
                            case "DAILYFUNDING_ALL":
                                DailyMarginStockActivity.start(mActivity, "hk");
                                break;
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_base;
    }

    /**
     * Sets up pull-to-refresh, the list, the adapter registrations, the notice bar and the user
     * change listener. mRankFilterAdapter is created here because bindFilterBar and
     * watchRankStream read it.
     */
    @Override
    protected void initBaseView(View rootView) {
        mRootView = rootView;
        mRankFilterAdapter = new RankFilterAdapter();
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerViewHelper.apply(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Each bean class is paired with its layout and bind method here; a new row type needs its
        // own registration alongside a bind method.
        mAdapter = SlimAdapter.create()
                .register(R.layout.layout_market_index, IndexPage.class, this::bindMarketIndex)
                .register(R.layout.item_us_market_overview, MarketOverview.class, this::bindOverview)
                .register(R.layout.layout_market_entrance2, ModuleEntrancePage.class, (item, injector)->bindEntranceGrid(item, injector))
                .register(R.layout.layout_ipo_market, IpoMarketPage.class, this::bindIpoPage)
                .register(R.layout.market_all_stock_filter, FilterItem.class, this::bindFilterBar)
                .register(R.layout.item_market_radius_bottom, DividerItem.class, HKMarketFragment::bindDivider)
                .register(R.layout.market_month_stock_item, MonthStockItem.class, this::bindMonthStock)
                .register(R.layout.market_title_view, PlateInfo.class, this::bindTitle)
                .register(R.layout.ipo_center, IpoCenterItem.class, (item, injector) -> bindIpoTitle(item, injector))
                .register(R.layout.monitor_center, MonitorItem.class, (item, injector) -> bindMonitorItem(item, injector))
                .register(R.layout.analyse_daily, QuoteCardItem.class, (item, injector) -> bindQuoteCard(item, injector))
                .register(R.layout.hot_panel_item, PanelLayout.RankData.class, HKMarketFragment::bindHotPanel)
                .register(R.layout.market_all_stock_item, AllStockItem.class, this::bindAllStock)
                .register(R.layout.market_stock_item, StockItem.class, this::bindStockItem)
                .attachTo(mRecyclerView);

        // scrollIdle tracks whether the list is at rest; stream callbacks check it before
        // rebinding rows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        mMarqueeView = rootView.findViewById(R.id.option_notice_bar);
        mMarqueeView.setMarqueeMaxLine(1);
        mMarqueeView.setOnMarqueeListener(new NotificationBar.MarqueeListener<NotificationBar.MarqueeItem>() {
            @Override
            public void onClick(NotificationBar.MarqueeItem o, int position) {
                // Only taps on notice items whose type is 3 react, refreshing user info along with
                // permissions.
                if (o.getType() == 3) {
                    checkUserState(true);
                }
            }
        });

        // The permission bar follows user changes; the subscription ends with the fragment's
        // lifecycle.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserChangeEvent>() {
                    @Override
                    public void onNext(UserManager.UserChangeEvent userChangeEvent) {
                        updatePermissionBar();
                    }
                });
    }

    /**
     * Fills the overview row from MarketOverview, which updateOverview refreshes from the HK_ALL
     * rank result.
     */
    private void bindOverview(MarketOverview item, IViewInjector injector) {
        injector.text(R.id.fall_count_tv, item.getFallCount());
        injector.text(R.id.rise_count_tv, item.getRiseCount());
        injector.text(R.id.time_tv, item.getTime());

        MarketOverviewView overviewView = injector.findViewById(R.id.market_overview);
        overviewView.updateData(item.getData());
    }
    /**
     * Reuses one MarketOverview across emissions, so the overview row object stays the same.
     */
    private void updateOverview(RankInfo info) {
        if (mOverviewInfo == null) {
            mOverviewInfo = new MarketOverview("hk");
        }
        mOverviewInfo.update(info);
    }

    private static void bindHotPanel(PanelLayout.RankData data, IViewInjector viewInjector) {
        PanelLayout panelLayout = viewInjector.findViewById(R.id.item_hot_panel);
        panelLayout.setRankData(data, "hk");
    }

    private void bindIpoTitle(IpoCenterItem data, IViewInjector viewInjector) {
        viewInjector.text(R.id.tv_title, ResourceUtils.getString(R.string.ipo_centers));
        viewInjector.clicked(R.id.tv_title, v -> NewStockCenterActivity.start(v.getContext()));
    }

    /**
     * Logged-in users go straight to the monitor. Others are sent to login, and onLoginResult
     * opens the monitor only if that login succeeds.
     */
    private void onTitleClick(View v) {
        if (SingleManager.getUserInfo().isLogin()) {
            MonitorElfActivity.start(mActivity, 0);
        } else {
            ((BaseActivity) mActivity).startActivityForResult(
                    new Intent(mActivity, LoginActivity.class),
                    (otherActivity, requestCode, resultCode, data) ->
                            onLoginResult((BaseActivity) otherActivity, requestCode, resultCode, data));
        }
    }

    private void onLoginResult(BaseActivity otherActivity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && SingleManager.getUserInfo().isLogin()) {
            MonitorElfActivity.start(mActivity, 0);
        }
    }

    /**
     * The popup is created once and reused. Its dismiss sets scrollIdle back to true, ending the
     * pause started in onRankFilterChanged.
     */
    private void showRankIndexPopup(View anchor) {
        if (mRankIndexPopup == null) {
            mRankIndexPopup = new RankIndexPopup(mActivity, (position, o) -> onRankFilterSelected(position, (Integer) o)) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    scrollIdle = true;
                }
            };
        }

        mRankIndexPopup.showAsDropDown(anchor);
    }

    /**
     * A popup choice pins the selection at chip 7, shows the chosen title there and restarts the
     * rank stream, so HK_ALL uses the new type.
     */
    private void onRankFilterSelected(int position, Integer selectedTitleRes) {
        mRankFilterAdapter.setSelectedIndex(7);
        mRankFilterAdapter.setDefaultTitle(selectedTitleRes);
        rankNeedsRefresh = true;
        watchRankStream();
    }

    public void onPageReady() {
    }

    /**
     * When index is 1, pull-to-refresh is disabled and the list's layout is suppressed; any other
     * value restores both. suppressLayout can throw IllegalStateException, which is only logged.
     */
    @Override
    public void onLongPressing(int index, TimeSharingData timeSharingData) {
        mRefreshLayout.setEnableRefresh(index != 1);
        // 长按分时图期间暂停 RecyclerView 的布局与触摸处理
        try {
            mRecyclerView.suppressLayout(index == 1);
        } catch (IllegalStateException e) {
            YXLog.e(TAG, "onLongPressing;" + "IllegalStateException:" + e.toString());
        }
    }

    /**
     * Returns the saved root after the first creation, so the same view hierarchy and its state
     * are reused when the fragment's view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }

    /**
     * Reloads on reconnect only for HK permission level 1, and only while the fragment is showing.
     */
    @Override
    public void onNetStateChanged(boolean isConnected) {
        if (isConnected && SingleManager.getUserInfo().getHKQuotePermission()== 1) {
            if (isShowing()) {
                refreshData();
            }
        }
    }

    private void openHkEtf(View view) {
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://hk_etf", false);
    }

    /**
     * Unlike the other entrances, this jump passes true as handleJump's last argument.
     */
    private void openIpoCenter(View view) {
        String url = "fentaLor-goto://ipo_center";
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, url, true);
    }

    /**
     * Checks run in order: login, then isTradeAuthPending, then a daily margin account. Failing
     * one sends the user to login, to the trade entry or to an open-account tip instead of the
     * intraday list.
     */
    private void openIntradayStocks(String url, View view) {
        if (!SingleManager.getUserInfo().isLogin()) {
            mActivity.startActivity(LoginActivity.newIntent(mActivity));
        } else if (!UserUtil.isTradeAuthPending()) {
            MisaVexRouter.startGotoUrl(mActivity, "fentaLor-goto://main_trade");
        } else if (!SingleManager.getUserInfo().isOpenedDailyMarginAccount()) {
            Tip.showIntradayOpenTip(mActivity, ()-> openAccount());
        } else {
            StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, url, false);
        }
    }

    /**
     * The spinner is finished at once rather than after data arrives; refreshData then restarts
     * every stream.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getActivity().runOnUiThread(() -> refreshLayout.finishRefresh());
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stopping cancels all streams; they restart through refreshData when the fragment becomes
     * visible again.
     */
    @Override
    public void onStop() {
        super.onStop();
        dispose();
    }

    @Override
    protected boolean keepContentView() {
        return true;
    }

    /**
     * Set by initEntrances so that the static items are built only once per fragment instance.
     */
    private boolean manuallyInit;
    /**
     * Showing runs initEntrances (a no-op after the first time), restarts all streams and updates
     * the permission bar; hiding cancels the streams.
     */
    @Override
    protected void onVisibleChange(boolean visible) {
        if (visible) {
            initEntrances();
            refreshData();
            updatePermissionBar();
            onPageReady();
        } else {
            dispose();
        }
    }

    /**
     * Clears all subscriptions first, so a restart never leaves duplicate streams. It then starts
     * the rank stream, the index quotes when enabled, and the IPO count.
     */
    public void refreshData() {
        dispose();
        watchRankStream();

        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_HK_INDEX)) {
            // Index quotes use permission 0 when delayed HK index quotes are supported, and the
            // user's HK quote permission otherwise.
            watchQuotes(QuoteModelHelper.isSupportHKIndexDelay() ? 0 : SingleManager.getUserInfo().getHKQuotePermission(),
                    mHKIndexPage.getStocks(), false);
        }

        loadIpoCount();
    }

    private static boolean isValidRealtime(RealtimeStream stream) {
        return stream.isSuccessed() && stream.isDataSource();
    }

    /**
     * Starts a realtime quote stream and a time-sharing stream for the index page. Permission
     * below 1 uses the delayed stream and its frequency and is then treated as 0; otherwise the
     * resend frequency applies. In background mode both the realtime flag and the refresh interval
     * are 0.
     */
    public void watchQuotes(int permission, List<Stock> stocks, boolean background) {
        int realtime = !background ? 1 : 0;
        RealtimeStream realtimeStream;
        int doRefresh;
        if (permission < 1) {
            doRefresh = GlobalSettingManager.get().getDelayQuoteRealtimeFreq();
            realtimeStream = QuoteManager.buildRealtimeStream(stocks, realtime, false, 0);
            permission = 0;
        } else {
            doRefresh = GlobalSettingManager.get().getQuoteResendFreq();
            realtimeStream = QuoteManager.buildRealtimeStream(stocks, realtime, permission);
        }
        doRefresh = background ? 0 : doRefresh;
        mDisposables.add(
                QuoteModelHelper.getQuoteManager().beginWatchStream(realtimeStream, doRefresh)
                        .filter(HKMarketFragment::isValidRealtime)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRealtimeQuote, Throwable::printStackTrace)
        );

        // Trend frequency is the global trend setting unless permission is exactly 1, which gets
        // 0; e.g. permissions 0 and 2 get the setting and 1 gets 0. This stream always uses the
        // index page's stocks.
        int freq = permission != 1 ? GlobalSettingManager.get().getTrendFreq() : 0;
        mDisposables.add(
                QuoteModelHelper.getQuoteManager()
                        .beginWatchStream(QuoteManager.buildMultipleTimeSharingStream(mHKIndexPage.getStocks(), 1, permission),
                                freq)
                        .filter(HKMarketFragment::isTimeSharingSuccessRx)
                        .compose(RxSchedulers.io_main())
                        .subscribe(this::onTimeSharingLoaded)
        );
    }

    /**
     * Quotes land in mHKIndexPage. Position 0 is rebound when idle, since the index carousel is
     * the first row whenever this stream runs.
     */
    private void onRealtimeQuote(RealtimeStream realtimeStream) {
        if (realtimeStream.getInfos() != null) {
            for (QuoteInfo info : realtimeStream.getInfos()) {
                mHKIndexPage.updateQuote(info);
            }
            if (scrollIdle) mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Trends are stored in the index page under their stream keys; position 0 is rebound when
     * idle, as for realtime quotes.
     */
    private void onTimeSharingLoaded(MultipleTimeSharingStream multipleTimeSharingStream) {
        for (Map.Entry<String, List<TimeSharingData>> entry : multipleTimeSharingStream.getDataInfos().entrySet()) {
            mHKIndexPage.putTrendData(TrendData.buildInstance(Stock.newStock(entry.getKey()), entry.getValue()), entry.getKey());
        }
        if (scrollIdle) mAdapter.notifyItemChanged(0);
    }

    /**
     * Set whenever the HK_ALL filter changes; watchRankStream and the filter-bar title click both
     * read it.
     */
    private boolean rankNeedsRefresh = true;

    /**
     * Shows or hides the notice bar's message according to whether the user's HK permission was
     * kicked out.
     */
    private void updatePermissionBar() {
        String isHk = "hk";
        boolean kickedOut = SingleManager.getUserInfo().isPermissionKickOut(isHk);
        UserUtil.updatePermissionNotice(mMarqueeView, kickedOut);
    }

    /**
     * autoRefresh triggers onRefresh, which reloads every stream.
     */
    private void refreshOnUserChange(Object o) {
        mRefreshLayout.autoRefresh();
    }

    /**
     * False while the list is scrolling or the rank index popup is open; stream callbacks skip
     * rebinding rows during those times.
     */
    private boolean scrollIdle = true;

    private void checkUserState(boolean updatePermission) {
        UserUtil.refreshUserInfoAggregation(mActivity, updatePermission, bindToLifecycle(),
                this::refreshOnUserChange);
    }

    /**
     * Opens the full ranking for a group, passing market, sort type, order, group tag and title as
     * extras.
     */
    private void openStockRankList(PlateInfo item, int rankType, boolean asc) {
        Intent intent = new Intent(mActivity, StockRankListActivity.class);
        intent.putExtra("market", "hk")
                .putExtra("SORT_TYPE", rankType)
                .putExtra("SORT_ASC", asc)
                .putExtra("platecode",item.getTag())
                .putExtra("title",item.getTitle())
        ;
        mActivity.startActivity(intent);
    }

    private void openAccount() {
        OpenAccountActivity.start(mActivity);
    }

}
