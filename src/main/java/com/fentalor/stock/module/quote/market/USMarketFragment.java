/*
 * Shows the US market tab in one three-column RecyclerView: an index carousel, hot ETF entries,
 * shortcut entrances and several ranked stock sections. initEntrances builds the header items and
 * the per-code lists in sectionMap once. refreshAll then loads hot ETFs, starts a repeating
 * multi-rank stream, and watches realtime quotes and trends for the carousel. Each rank update
 * runs onIndustryRank, onRankStream and rebuildItemList on the main thread, which rewrite
 * sectionMap and flatten it into displayItems for the SlimAdapter. Quote, rank and ETF
 * subscriptions are collected in disposables, which is cleared when the fragment stops or turns
 * invisible; while scrollIdle is false, rebuilds and carousel notifications are skipped.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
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
import com.fentalor.stock.bean.market.HotEtfItem;
import com.fentalor.stock.bean.market.IndexPage;
import com.fentalor.stock.bean.market.MarketOverview;
import com.fentalor.stock.bean.market.ModuleEntranceItem;
import com.fentalor.stock.bean.market.ModuleEntrancePage;
import com.fentalor.stock.bean.market.MonthStockItem;
import com.fentalor.stock.bean.market.PanelStockItem;
import com.fentalor.stock.bean.market.PlateInfo;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.response.HotETFResponse;
import com.fentalor.stock.module.quote.market.adapter.MarketTopAdapter;
import com.fentalor.stock.module.quote.market.adapter.RankFilterAdapter;
import com.fentalor.stock.module.quote.market.listener.IndexItemClickListener;
import com.fentalor.stock.module.quote.market.util.MarketTopPageSnapHelper;
import com.fentalor.stock.module.quote.market.view.MarketOverviewView;
import com.fentalor.stock.module.quote.market.view.PanelLayout;
import com.fentalor.stock.module.quote.market.view.RankIndexPopup;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.UsQuoteStatementActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.AccountUtils;
import com.fentalor.stock.utils.ClickThrottle;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.RecyclerViewHelper;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.NotificationBarHelper;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.fentalor.stock.views.trend.TrendView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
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
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.ConstCode;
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

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import kotlin.Unit;

import com.fentalor.stock.module.quote.market.util.RankIndexUtil;

import quoteformat.ColorUtils2;

import com.jakewharton.rxbinding4.view.RxView;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.misavex.MisaVexRouter;

public class USMarketFragment extends BaseFragment implements OnRefreshListener, TrendView.OnLongPressListener {

    /**
     * Set in initBaseView and kept, so onCreateView can hand back the same view when the
     * fragment's view is created again.
     */
    private View rootView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initBaseView and attached to recyclerView; the other methods notify it by
     * position in displayItems, so those positions must match the list it holds.
     */
    private SlimAdapter adapter;

    /**
     * Flat list the SlimAdapter shows, refilled in place by rebuildItemList and read by the span
     * lookup, so an index here is an adapter position.
     */
    private List displayItems = new ArrayList<>();
    /**
     * Holds the IndexPage first and the ModuleEntrancePage second; rebuildItemList and the
     * notifyItemChanged(0) calls depend on the carousel staying at index 0.
     */
    private List headerItems = new ArrayList<>();
    /**
     * Maps a rank code to its section: a title item followed by row items. The stream handlers
     * clear and refill these lists in place. The insertion order of the LinkedHashMap is not used
     * for display; rebuildItemList sets the order itself.
     */
    private Map sectionMap = Collections.synchronizedMap(new LinkedHashMap<>());
    private IndexPage indexPage;
    private ModuleEntrancePage entrancePage;
    /**
     * Null until the first non-empty US_ALL rank arrives; from then on it is reused and updated in
     * place by updateOverview.
     */
    private MarketOverview overviewItem;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One shared US_ALL title; onRankStream puts this same object back when it resets the US_ALL
     * section, while every other section gets a fresh PlateInfo.
     */
    private FilterItem usAllItem = new FilterItem("US_ALL", "us");
    /**
     * One instance reused by every bind of the filter row; its selected index and title drive the
     * US_ALL request's sort type and how AllStockItem rows draw their extra columns.
     */
    private RankFilterAdapter rankFilterAdapter;
    private RankIndexPopup rankIndexPopup;
    /**
     * Direction of the US_ALL rank request, reset to true whenever the filter changes;
     * RankTitleObserver reads it through isSortAscending.
     */
    private boolean sortAscending = true;
    /**
     * False while the list is not at rest and while the index popup is open; rebuildItemList
     * returns early and the carousel handlers skip notifying while it is false.
     */
    private boolean scrollIdle = true;
    /**
     * Guards initEntrances, so header items and sections are added only once even though
     * onVisibleChange calls it on every show.
     */
    private boolean entrancesInitialized = false;
    private NotificationBar optionNoticeBar;
    /**
     * The current rank stream subscription, also held in disposables; requestRankStreams disposes
     * it before starting another, so only one stream writes into sectionMap.
     */
    private Disposable rankDisposable;
    /**
     * Time-sharing trends for STAR_ALL and CONCEPT_ALL rows, keyed by market followed by code;
     * needsRefresh and bindStockItem look entries up with that key.
     */
    private Map trendCache = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // keepContentView returns true, so once a view exists it is returned as is and the
        // existing RecyclerView and its adapter are kept.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected boolean keepContentView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_base;
    }

    @Override
    protected void initBaseView(View rootView) {
        this.rootView = rootView;
        // The powered-by divider and text in the shared layout are made visible in this fragment.
        rootView.findViewById(R.id.powered_divider).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.powered_tv).setVisibility(View.VISIBLE);
        this.rankFilterAdapter = new RankFilterAdapter();

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is routed to onRefresh; load-more is switched off because nothing here
        // handles it.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerViewHelper.setup(recyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The grid has three columns. A PanelStockItem takes one span, so three fit in a row;
        // every other item takes all 3. A position past the end of displayItems also gets 3
        // instead of throwing.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position >= displayItems.size() || !(displayItems.get(position) instanceof PanelStockItem)) ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The row type is chosen by the item's class, and each class that initEntrances or
        // rebuildItemList puts in displayItems is registered here with its layout and bind method.
        adapter = SlimAdapter.create()
                .register(R.layout.layout_market_index, IndexPage.class,
                        (data, injector) -> bindIndexItem(data, injector))
                .register(R.layout.layout_market_entrance2, ModuleEntrancePage.class,
                        (data, injector) -> bindEntrancePage(data, injector))
                .register(R.layout.item_us_market_overview, MarketOverview.class,
                        (data, injector) -> bindOverview(data, injector))
                .register(R.layout.market_all_stock_filter, FilterItem.class,
                        (data, injector) -> bindFilterItem(data, injector))
                .register(R.layout.item_market_radius_bottom, DividerItem.class,
                        (data, injector) -> bindDivider(data, injector))
                .register(R.layout.market_month_stock_item, MonthStockItem.class,
                        (data, injector) -> bindMonthStockItem(data, injector))
                .register(R.layout.market_title_view, PlateInfo.class,
                        (data, injector) -> bindPlateTitle(data, injector))
                .register(R.layout.hot_panel_item, PanelLayout.RankData.class,
                        (data, injector) -> bindHotPanelItem(data, injector))
                .register(R.layout.hot_etf_item, HotEtfItem.class,
                        (data, injector) -> bindHotEtfItem(data, injector))
                .register(R.layout.market_all_stock_item, AllStockItem.class,
                        (data, injector) -> bindUsStockItem(data, injector))
                .register(R.layout.market_stock_item, StockItem.class,
                        (data, injector) -> bindStockItem(data, injector))
                .attachTo(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, whether dragging or settling, blocks rebuilds and
                // carousel notifications until the list comes to rest.
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        optionNoticeBar = rootView.findViewById(R.id.option_notice_bar);
        optionNoticeBar.setMarqueeMaxLine(1);
        optionNoticeBar.setOnMarqueeListener(new NotificationBar.MarqueeListener() {
            @Override
            public void onClick(Object marqueeItem, int position) {
                handleClick((NotificationBar.MarqueeItem) marqueeItem, position);
            }

            @Override
            public void onClose(Object marqueeItem, int position) {
                NotificationBarHelper.detach(this, marqueeItem, position);
            }

            private void handleClick(NotificationBar.MarqueeItem marqueeItem, int position) {
                // Only a marquee item of type 3 reacts to a click: it forces a user permission
                // refresh, whose callback starts a pull-to-refresh and so a full reload.
                if (marqueeItem.getType() == 3) {
                    refreshUserPermission(true);
                }
            }
        });

        // A user change can alter the permission flags that updateNoticeBar reads. This
        // subscription is bound to the fragment lifecycle instead of to disposables, so dispose()
        // does not end it.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserChangeEvent>() {
                    @Override
                    public void onNext(UserManager.UserChangeEvent userChangeEvent) {
                        updateNoticeBar();
                    }
                });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The spinner is closed at once instead of waiting for data; refreshAll restarts the
        // streams, and rows update as their results arrive.
        getActivity().runOnUiThread(() -> refreshLayout.finishRefresh());
        refreshAll();
    }

    @Override
    public void onLongPressing(int action, TimeSharingData timeSharingData) {
        // While action is 1, pull-to-refresh is disabled and layout is suppressed, so the list
        // neither refreshes nor moves during the TrendView long-press. Any other action undoes
        // both.
        refreshLayout.setEnableRefresh(action != 1);
        try {
            recyclerView.suppressLayout(action == 1);
        } catch (IllegalStateException e) {
            YXLog.e(TAG, "onLongPressing;IllegalStateException:" + e.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the subscriptions stops quote and rank polling while the fragment is off
        // screen; onVisibleChange starts them again through refreshAll.
        dispose();
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        // initEntrances has to run before refreshAll, because refreshAll and watchQuotes read
        // indexPage and the section lists that it creates.
        if (isVisible) {
            initEntrances();
            refreshAll();
            updateNoticeBar();
            onSubscriptionRefresh();
        } else {
            dispose();
        }
    }

    public void onSubscriptionRefresh() {
    }

    private void initEntrances() {
        if (entrancesInitialized) {
            return;
        }
        entrancesInitialized = true;
        indexPage = new IndexPage("us");
        headerItems.add(indexPage);
        // Feature flags gate the entrances. Option and IPO appear only when their feature is
        // supported, and the stock screener needs both SMARTPICKS_STOCKSCREENER and OPTIONAL_US.
        // Range and pre/after ranks are always added.
        List<ModuleEntranceItem> entranceItems = new ArrayList<>(4);
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.OPTION_OPTIONAL)) {
            entranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.product_option), "",
                    UserUIConfigResponse.JUMP_APP, "fentaLor-goto://option_search",
                    view -> onOptionSearchClick(view), R.drawable.icon_option));
        }
        entranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.range_roc), "",
                UserUIConfigResponse.JUMP_APP, "fentaLor-goto://range_rank?market=us",
                view -> onRangeRankClick(view), R.drawable.ic_range_roc));
        entranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.pre_after_rank), "",
                UserUIConfigResponse.JUMP_APP, "fentaLor-goto://pre_after_rank",
                view -> onPreAfterClick(view), R.drawable.ic_pre_after));

        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.IPO_ICON_ENTRANCE)) {
            entranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.op_ipo_buy), "",
                    UserUIConfigResponse.JUMP_APP, "fentaLor-goto://ipo_center",
                    view -> onIpoClick(view), R.drawable.ipo));
        }

        // Held in one local so the entrance item and its click handler carry the same screener
        // link.
        final String stockScreenerUrl = "fentaLor-goto://stock_screener?market=us";
        if (SingleManager.getFeatureStrategy().isSupportFeaturesAnd(Feature.SMARTPICKS_STOCKSCREENER, Feature.OPTIONAL_US)) {
            entranceItems.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.stock_picker_title), "",
                    UserUIConfigResponse.JUMP_APP, stockScreenerUrl,
                    view -> onStockPickerClick(stockScreenerUrl, view), R.drawable.icon_stock_picker));
        }

        entrancePage = new ModuleEntrancePage(entranceItems);
        headerItems.add(entrancePage);

        // Each section starts with its title item only, and the rank handlers later clear and
        // refill these lists. HOTETFSECOND_EBK001 starts empty and gets its title when the hot
        // ETFs load.
        sectionMap.put("INDUSTRY_ALL", new ArrayList());
        ((List) sectionMap.get("INDUSTRY_ALL")).add(new PlateInfo("INDUSTRY_ALL", "us"));
        sectionMap.put("STAR_ALL", new ArrayList());
        ((List) sectionMap.get("STAR_ALL")).add(new PlateInfo("STAR_ALL", "us"));

        sectionMap.put("HOTETFSECOND_EBK001", new ArrayList<>());
        sectionMap.put("US_ALL", new ArrayList());
        ((List) sectionMap.get("US_ALL")).add(usAllItem);
        sectionMap.put("CONCEPT_ALL", new ArrayList());
        ((List) sectionMap.get("CONCEPT_ALL")).add(new PlateInfo("CONCEPT_ALL", "us"));
        sectionMap.put("MONTHPLAN_ALL", new ArrayList());
        ((List) sectionMap.get("MONTHPLAN_ALL")).add(new PlateInfo("MONTHPLAN_ALL", "us"));

        // The first list shows only the headers and the INDUSTRY_ALL, CONCEPT_ALL and US_ALL
        // titles. STAR_ALL, MONTHPLAN_ALL, the ETFs and the dividers appear after the first rank
        // update calls rebuildItemList.
        displayItems.addAll(headerItems);
        displayItems.addAll((List) sectionMap.get("INDUSTRY_ALL"));
        displayItems.addAll((List) sectionMap.get("CONCEPT_ALL"));
        displayItems.addAll((List) sectionMap.get("US_ALL"));

        adapter.updateData(displayItems);
    }

    /**
     * The resulting order is: index carousel, hot ETF title, up to 3 ETFs, divider, entrances,
     * industry panel, STAR_ALL, divider, overview (if any), US_ALL, divider, CONCEPT_ALL, divider,
     * MONTHPLAN_ALL, divider.
     * Inserting the ETF block at 1 keeps the carousel at position 0, which notifyItemChanged(0)
     * relies on.
     */
    public void rebuildItemList() {
        // Nothing is rebuilt or notified while scrolling or while the index popup is open.
        if (!scrollIdle || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Taken before clearing, so the notifications at the end can compare the old and new
        // lengths.
        int oldSize = displayItems.size();
        displayItems.clear();
        displayItems.addAll(headerItems);
        displayItems.addAll((List) sectionMap.get("INDUSTRY_ALL"));
        displayItems.addAll((List) sectionMap.get("STAR_ALL"));
        displayItems.add(new DividerItem());
        // The overview row appears only once a non-empty US_ALL rank has created overviewItem.
        if (overviewItem != null) {
            displayItems.add(overviewItem);
        }
        displayItems.addAll((List) sectionMap.get("US_ALL"));
        displayItems.add(new DividerItem());
        displayItems.addAll((List) sectionMap.get("CONCEPT_ALL"));
        displayItems.add(new DividerItem());
        displayItems.addAll((List) sectionMap.get("MONTHPLAN_ALL"));
        displayItems.add(new DividerItem());
        // Copied so the trailing divider is not appended to the stored HOTETFSECOND_EBK001 list on
        // every rebuild.
        List<BaseRankData> hotEtfList = new ArrayList<>((List) sectionMap.get("HOTETFSECOND_EBK001"));
        hotEtfList.add(new DividerItem());
        displayItems.addAll(1, hotEtfList);
        // The carousel at position 0 is not rebound here.
        int newSize = displayItems.size();
        // Positions from 1 up to the shorter length are marked changed, then the difference is
        // inserted or removed at the end. For example, 9 old and 15 new items mark positions 1 to
        // 8 changed, then insert 6 at position 9; 15 old and 9 new remove 6 from position 9.
        adapter.notifyItemRangeChanged(1, Math.min(oldSize, newSize) - 1);
        if (newSize > oldSize) {
            adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
        } else if (newSize < oldSize) {
            adapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
        }
    }

    private static void bindDivider(DividerItem dividerItem, IViewInjector injector) {
    }

    private void bindEntrancePage(ModuleEntrancePage quotePage, IViewInjector injector) {
        RecyclerView mRecyclerView = (RecyclerView) injector.findViewById(R.id.market_entrance_rv);
        // The inner five-column grid and its adapter are created on the first bind only; later
        // binds reuse that adapter and just push the current entrance list.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
            SlimAdapter.create()
                    .register(R.layout.item_entrance_hk, ModuleEntranceItem.class,
                            (moduleEntranceItem, iViewInjector) -> bindEntranceItem(moduleEntranceItem, iViewInjector))
                    .attachTo(mRecyclerView)
                    .updateData(quotePage.getEntranceItemList());
        }
        ((SlimAdapter) mRecyclerView.getAdapter()).updateData(quotePage.getEntranceItemList());
    }

    private void bindEntranceItem(final ModuleEntranceItem item, final IViewInjector injector) {
        GlideImageLoader.loadResourceIdImage(mActivity, item.getIconResId(), (ImageView) injector.findViewById(R.id.iv_entrance));
        injector.text(R.id.tv_entrance, item.getModuleName());
        // The click goes to the listener stored in the item, so the lambdas built in initEntrances
        // decide where each entrance leads.
        injector.clicked(R.id.container, view -> onEntranceClick(item, view));
    }

    private static void onEntranceClick(ModuleEntranceItem item, View view) {
        item.getClickListener().onClick(view);
    }

    private void bindFilterItem(final FilterItem data, final IViewInjector injector) {
        final TextView titleView = (TextView) injector.findViewById(R.id.tv_title);
        titleView.setText(data.getTitle());
        // Title clicks are throttled to one per 500 ms and open the US_ALL rank list with the
        // currently selected filter.
        RxView.clicks(titleView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new RankTitleObserver(this, data));

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireContext());
        // The filter chips wrap onto new lines in the flex layout.
        layoutManager.setFlexWrap(1);

        RecyclerView grid = (RecyclerView) injector.findViewById(R.id.grid);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(rankFilterAdapter);
        // The listener is set again on each bind so it captures the current injector, whose
        // position onRankFilterItemClick uses to rebind the filter row.
        rankFilterAdapter.setListener((view, data1) -> onRankFilterItemClick(injector, (View) view, (Integer) data1));
    }

    private void onIpoClick(View view) {
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://ipo_center", true);
    }

    private void onRangeRankClick(View view) {
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP,
                "fentaLor-goto://range_rank?market=us", false);
    }

    private Unit onRankFilterItemClick(IViewInjector injector, View view, Integer rankType) {
        // A different filter is selected, sorting is reset to ascending, only this row is rebound,
        // and the rank streams restart so US_ALL is fetched with the new sort type.
        if (rankFilterAdapter.getSelectedIndex() != rankType) {
            rankFilterAdapter.setSelectedIndex(rankType);
            sortAscending = true;
            adapter.notifyItemChanged(injector.getItemPosition());
            requestRankStreams();
        } else if (rankType == 7) {
            scrollIdle = false;
            showRankIndexPopup(view);
        }
        return null;
    }

    private void showRankIndexPopup(View view) {
        // Built once and reused; its dismiss override sets scrollIdle back to true after
        // onRankFilterItemClick cleared it.
        if (rankIndexPopup == null) {
            rankIndexPopup = new RankIndexPopup(mActivity, (pos, title) -> onRankFilterSelected(pos, (Integer) title)) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    scrollIdle = true;
                }
            };
        }
        rankIndexPopup.showAsDropDown(view);
    }

    private void onRankFilterSelected(int itemPosition, Integer itemTitle) {
        // The chosen title becomes the title of filter 7, which toRankType turns into the sort
        // type of the next request; the position argument is not used. The filter row is not
        // rebound here, but the next rebuild marks positions from 1 as changed.
        rankFilterAdapter.setSelectedIndex(7);
        rankFilterAdapter.setDefaultTitle(itemTitle);
        sortAscending = true;
        requestRankStreams();
    }

    private void bindPlateTitle(final PlateInfo data, final IViewInjector injector) {
        TextView titleView = (TextView) injector.findViewById(R.id.tv_title);
        titleView.setText(data.getTitle());
        // Only the MONTHPLAN_ALL title gets the 30 dp icon; every other title passes null as the
        // drawable.
        ResourceUtils.setLeftDrawable(mActivity, titleView,
                TextUtils.equals(data.getTag(), "MONTHPLAN_ALL") ? ResourceUtils.getDrawable(R.drawable.monthly_payment) : null, UIUtil.dip2px(30.0F), UIUtil.dip2px(30.0F));
        // The month header shows only for MONTHPLAN_ALL, and only when its section holds rows
        // beyond the title, that is a size above 1.
        injector.findViewById(R.id.month_title).setVisibility(TextUtils.equals(data.getTag(), "MONTHPLAN_ALL")
                && ((List) sectionMap.get("MONTHPLAN_ALL")).size() > 1 ? View.VISIBLE : View.GONE);
        // Clicks on the whole title row are throttled to one per 500 ms and handed to
        // UsPlateClickObserver with this plate.
        RxView.clicks(injector.itemView()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new UsPlateClickObserver(this, data));
    }

    private void onMonthStockClick(MonthStockItem data, View view) {
        // The checks run in order and each ends the click when it fails: the throttle, then login,
        // then an opened account. Only after all three does the monthly plan web page open.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }

        if (!SingleManager.getUserInfo().isLogin()) {
            LoginActivity.startLogin(mActivity);
            return;
        }

        if (!SingleManager.getUserInfo().isOpenedAccount()) {
            MisaVexRouter.startGotoUrl(mActivity, "fentaLor-goto://main_trade");
            return;
        }

        // The two string parts join into one path; %s receives the stock code and %d the id that
        // AccountUtils.getMarketId returns for the row's market.
        CommonWebViewActivity.start(mActivity, "", HttpDomainPath.buildWebUrl(String.format("/webapp/market/monthly" +
                ".html#/edit/%s/%d", data.code, AccountUtils.getMarketId(data.market))));
    }

    private void bindOverview(MarketOverview item, IViewInjector injector) {
        injector.text(R.id.fall_count_tv, item.getFallCountText());
        injector.text(R.id.rise_count_tv, item.getRiseCountText());
        injector.text(R.id.time_tv, item.getTimeText());
        final MarketOverviewView overview = (MarketOverviewView) injector.findViewById(R.id.market_overview);
        overview.updateData(item.getOverviewData());
    }

    private void bindIndexItem(final IndexPage indexPage, final IViewInjector injector) {
        bindIndexPage(indexPage, injector);
    }

    private void bindIndexPage(final IndexPage indexPage, final IViewInjector injector) {
        // The code treats the 2 bit of the extend status as US quote permission. A logged-in user
        // without it sees the declaration overlay, and a logged-out user never does.
        boolean isAllowUsQuote = (SingleManager.getUserInfo().getExtendStatus() & 2) == 2;
        if (SingleManager.getUserInfo().isLogin() && !isAllowUsQuote) {
            injector.text(R.id.btn_tv, ResourceUtils.getString(R.string.quote_declare));
            injector.text(R.id.tip_tv, ResourceUtils.getString(R.string.quote_declare_tips));
            injector.visible(R.id.no_permission_layout);
            // The button opens the statement screen; whatever it returns, the overlay is hidden
            // and permissions are refreshed.
            injector.clicked(R.id.btn_tv, v -> onQuoteStatementClick(injector, v));
        } else injector.gone(R.id.no_permission_layout);


        bindIndicator(injector, indexPage);
        RecyclerView mRecyclerView = (RecyclerView) injector.findViewById(R.id.recycler_view);
        // Three items share the screen width minus 24 dp. With a 1080 px screen and 24 dp at 72
        // px, each item is (1080 - 72) / 3 = 336 px and the list is 1008 px; integer division
        // drops any remainder.
        int itemWidth = (UIUtil.getWindowScreenWidth(mActivity) - UIUtil.dip2px(24)) / 3;
        mRecyclerView.getLayoutParams().width = itemWidth * 3;
        // The first bind wires snapping, item clicks and the adapter, then scrolls to the saved
        // page at pageIndex * 3 since a page holds three items. Later binds, such as those from
        // notifyItemChanged(0), only refresh the items.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            new MarketTopPageSnapHelper().attach(mRecyclerView, (OnCommonCallback<Integer>) integer -> onIndexPageChanged(indexPage, injector, integer));
            new IndexItemClickListener(mActivity, (OnCommonCallback<Integer>) position -> openStockDetail(indexPage, position)).attachToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(new MarketTopAdapter(mActivity, indexPage));
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(indexPage.getPageIndex() * 3, 0);
        } else {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void bindIndicator(IViewInjector injector, IndexPage indexPage) {
        final LinearLayout indicator = (LinearLayout) injector.findViewById(R.id.container_indicator);
        indicator.removeAllViews();
        // Dots appear only when the highest US index permission is 2 and the extend status has the
        // 2 bit. Otherwise the indicator is hidden and the page index is reset to 0.
        if (SingleManager.getUserInfo().getHighestUSIndexQuotePermission() == 2 && (SingleManager.getUserInfo().getExtendStatus() & 2) == 2) {
            indicator.setVisibility(View.VISIBLE);
            int count = indexPage.getPageCount(3);
            // One dot per page of three items. Each dot is 3 dp tall with 2.5 dp side margins; the
            // current page's dot is 12 dp wide and the others 6 dp.
            for (int i = 0; i < count; i++) {
                View child = new View(mActivity);
                child.setBackgroundResource(R.drawable.indicator_topic_bg);
                child.setSelected(i == this.indexPage.getPageIndex());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(3));
                params.setMargins(UIUtil.dip2px(2.5F), 0, UIUtil.dip2px(2.5F), 0);
                params.width = UIUtil.dip2px(i == this.indexPage.getPageIndex() ? 12 : 6);
                child.setLayoutParams(params);
                indicator.addView(child);
            }
        } else {
            indicator.setVisibility(View.GONE);
            this.indexPage.setPageIndex(0);
        }
    }

    /**
     * Called by the snap helper with the new page; the indicator is rebuilt so the wide dot moves
     * to it.
     */
    private void onIndexPageChanged(IndexPage indexPage, IViewInjector injector, Integer position) {
        indexPage.setPageIndex(position);
        bindIndicator(injector, indexPage);
    }

    private void onQuoteStatementClick(final IViewInjector injector, final View view) {
        UsQuoteStatementActivity.startForResult(requireContext(), (activity, requestCode, resultCode, data) -> {
            onQuoteStatementResult(injector, activity, requestCode, resultCode, data);
        });
    }

    private void onQuoteStatementResult(IViewInjector injector, BaseActivity activity, int requestCode, int resultCode,
                                        Intent data) {
        // Any result hides the overlay and forces a permission refresh, which ends in autoRefresh
        // and so a full reload.
        injector.gone(R.id.no_permission_layout);
        this.refreshUserPermission(true);
    }

    private void onPreAfterClick(View view) {
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://pre_after_rank", false);
    }

    private void onOptionSearchClick(View view) {
        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://option_search", true);
    }

    private void openStockDetail(IndexPage indexPage, Integer position) {
        // The detail screen gets the ids of all index items, so the user can page among them, and
        // opens at the tapped position.
        StockDetailActivity.startActivity(mActivity, CollectionUtils.mapList(indexPage.getIndexItems(), item -> getCodeOf((IndexPage.IndexItem) item)), position);
    }

    private static String getCodeOf(final IndexPage.IndexItem item1) {
        return item1.getId();
    }

    private boolean checkRankStream(MultipleRankStream stream) {
        // A failed stream is logged and then dropped by the filter, so the handlers only ever see
        // successful ones.
        if (!stream.isSuccessed()) {
            YXLog.e(TAG, stream.getError().toString());
        }
        return stream.isSuccessed();
    }

    private static boolean hasRankInfo(MultipleRankStream rankStream) {
        // The handlers iterate getRankInfoList without a null check, so streams without a list are
        // filtered out before they reach them.
        return rankStream.getRankInfoList() != null;
    }

    /**
     * This runs in doOnNext after observeOn, so on the main thread. It
     * replaces the whole INDUSTRY_ALL list with one RankData, and the PlateInfo title from
     * initEntrances is not re-added.
     */
    private void onIndustryRank(MultipleRankStream multipleRankStream) {
        ((List) sectionMap.get("INDUSTRY_ALL")).clear();
        PanelLayout.RankData leftStocks = new PanelLayout.RankData();
        // Both INDUSTRY_ALL requests come back under the same code, so the row count tells them
        // apart. The 30-row answer fills the heat map, and the 6-row one, or any other count,
        // fills the panel list. All other codes are left to onRankStream.
        for (RankInfo rankInfo : multipleRankStream.getRankInfoList()) {
            if (!"INDUSTRY_ALL".equals(rankInfo.getCode())) {
                continue;
            }
            for (QuoteInfo quoteInfo : rankInfo.getDatas()) {
                //30条为热力图数据
                if (rankInfo.getCount() == 30) {
                    leftStocks.getHeatMapData().add(new PanelStockItem(rankInfo.getCode(), quoteInfo));
                } else {
                    leftStocks.getData().add(new PanelStockItem(rankInfo.getCode(), quoteInfo));
                }
            }
        }
        ((List) sectionMap.get("INDUSTRY_ALL")).add(leftStocks);
    }

    /**
     * Also runs after observeOn. Empty ranks and INDUSTRY_ALL are skipped. Section lists are
     * reset to their title item. ETF constituent codes, which are not sectionMap keys, only update
     * the matching HotEtfItem with the first quote.
     */
    private void onRankStream(MultipleRankStream multipleRankStream) {
        for (RankInfo rankInfo : multipleRankStream.getRankInfoList()) {
            // An empty rank leaves its section as it was, so the rows already shown stay.
            if (rankInfo.getDatas() == null || rankInfo.getDatas().size() == 0) {
                continue;
            }
            if ("INDUSTRY_ALL".equals(rankInfo.getCode())) {
                continue;
            }
            // Only codes that are sectionMap keys are reset to their title; a code that is not a
            // key, such as an ETF constituent code, skips this step.
            if (sectionMap.get(rankInfo.getCode()) != null) {
                ((List) sectionMap.get(rankInfo.getCode())).clear();
                ((List) sectionMap.get(rankInfo.getCode())).add(TextUtils.equals(rankInfo.getCode(), "US_ALL") ? usAllItem : new PlateInfo(rankInfo.getCode(), "us"));
            }
            // A matching ETF takes only the first quote, matching its one-row request, and adds no
            // rows to any section.
            HotEtfItem findHotETfitem = this.findHotEtfItem(rankInfo.getCode());
            if (findHotETfitem != null) {
                findHotETfitem.updateQuote(rankInfo.getDatas().get(0));
                continue;
            }
            for (QuoteInfo quoteInfo : rankInfo.getDatas()) {
                // Each quote takes the rank's quote level before it becomes a row.
                quoteInfo.setQuote_level(rankInfo.getQuoteLevel());
                if ("US_ALL".equals(rankInfo.getCode())) {
                    //需要单独更新overview
                    updateOverview(rankInfo);
                }
                ((List) sectionMap.get(rankInfo.getCode())).add(createMarketItem(rankInfo.getCode(), quoteInfo));
            }
        }
        // Once the sections are refilled, trends are requested for new or stale STAR_ALL and
        // CONCEPT_ALL rows.
        requestTrendData();
    }

    private void updateOverview(RankInfo rankInfo) {
        // Created on first use; while it is null, rebuildItemList leaves the overview out of the
        // list.
        if (overviewItem == null) {
            overviewItem = new MarketOverview("us");
        }
        overviewItem.updateWith(rankInfo);
    }

    private BaseRankData createMarketItem(String type, QuoteInfo itemValue) {
        // US_ALL rows become AllStockItem and MONTHPLAN_ALL rows MonthStockItem. STAR_ALL,
        // CONCEPT_ALL and any other code fall through to StockItem, the type bound with a trend
        // chart.
        switch (type) {
            case "US_ALL":
                return new AllStockItem(type, itemValue);
            case "MONTHPLAN_ALL":
                return new MonthStockItem(type, itemValue);
        }
        return new StockItem(type, itemValue);
    }

    public void requestTrendData() {
        // Only rows whose cached trend is missing, cleared, or stale under isStale(60000L) are
        // collected; when none qualify, no request is made.
        Set<Stock> stocks = new HashSet<>();
        for (BaseRankData p : (List<BaseRankData>) sectionMap.get("STAR_ALL")) {
            if (p instanceof StockItem) {
                StockItem item = (StockItem) p;
                // The key is market followed by code, the form bindStockItem also uses; the cache
                // hits only when the time-sharing stream's keys take the same form.
                if (needsRefresh(item.market + item.code)) {
                    stocks.add(Stock.newStock(item.market, item.code));
                }
            }
        }
        for (BaseRankData p : (List<BaseRankData>) sectionMap.get("CONCEPT_ALL")) {
            if (p instanceof StockItem) {
                StockItem item = (StockItem) p;
                if (needsRefresh(item.market + item.code)) {
                    stocks.add(Stock.newStock(item.market, item.code));
                }
            }
        }
        if (!stocks.isEmpty()) {
            int quotePermission = SingleManager.getUserInfo().getQuotePermission("us");
            // Fetched on the io scheduler and handled on the main thread. Failed streams are
            // filtered out, and the subscription is held in disposables.
            disposables.add(QuoteModelHelper.getQuoteManager().requestStream(QuoteManager.buildMultipleTimeSharingStream(stocks, 1, quotePermission)).filter(USMarketFragment::isStreamSuccess).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTimeSharingStream));
        }
    }

    private boolean needsRefresh(String code) {
        TrendCacheEntry entry = (TrendCacheEntry) trendCache.get(code);
        // True when there is no entry, when its data is gone so get() returns null, or when
        // isStale(60000L) is true.
        return entry == null || entry.get() == null || entry.isStale(60000L);
    }

    private static boolean isStreamSuccess(MultipleTimeSharingStream stream) {
        return stream.isSuccessed();
    }

    private void onTimeSharingStream(MultipleTimeSharingStream stream) {
        // Each returned stock replaces any older entry under the stream's key. The full list is
        // rebound only when idle; otherwise the new trends appear at the next rebind.
        for (Map.Entry<String, List<TimeSharingData>> dataEntry : stream.getDataInfos().entrySet()) {
            trendCache.put(dataEntry.getKey(),
                    new TrendCacheEntry(TrendData.buildInstance(Stock.newStock(dataEntry.getKey()), dataEntry.getValue())));
        }
        if (scrollIdle) {
            adapter.updateData(displayItems);
        }
    }

    private void watchQuotes(int quotePermission, List watchList, boolean rebuildStream) {
        // rebuildStream sets the stream's second argument to 0 when true and to 1 otherwise;
        // refreshAll passes false.
        RealtimeStream realTimeStream = QuoteManager.buildRealtimeStream(new ArrayList<>(watchList),
                rebuildStream ? 0 : 1, quotePermission);
        // The permission sets the polling frequency and push subscription. 0 uses the
        // delayed-quote frequency without push, 1 uses 0 without push, and any other value uses
        // the resend frequency with push enabled.
        int realtimeFreq;
        if (quotePermission == 0) {
            realtimeFreq = GlobalSettingManager.get().getDelayQuoteRealtimeFreq();
            realTimeStream.setSubscribeEnable(false);
        } else if (quotePermission == 1) {
            realtimeFreq = 0;
            realTimeStream.setSubscribeEnable(false);
        } else {
            realtimeFreq = GlobalSettingManager.get().getQuoteResendFreq();
            realTimeStream.setSubscribeEnable(true);
        }

        if (rebuildStream) {
            realtimeFreq = 0;//立即刷新一次
        }
        // Only successful updates that are a data source reach onRealtimeQuote on the main thread;
        // errors are printed.
        disposables.add(QuoteModelHelper.getQuoteManager().beginWatchStream(realTimeStream, realtimeFreq)
                .filter(USMarketFragment::isRealtimeValid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRealtimeQuote, Throwable::printStackTrace));

        // The carousel's trend charts are watched apart from its quotes, using the index items
        // themselves. The frequency is 0 when permission is 1 and the global trend frequency
        // otherwise.
        final List watchList1 = new ArrayList(indexPage.getIndexItems());
        disposables.add(
                QuoteModelHelper.getQuoteManager().beginWatchStream(
                        QuoteManager.buildMultipleTimeSharingStream(watchList1, 1, quotePermission),
                        quotePermission == 1 ? 0 : GlobalSettingManager.get().getTrendFreq())
                        .filter(DomainModelStream::isSuccessed)
                        .compose(RxSchedulers.io_main())
                        .subscribe(this::onTrendStream));

    }

    private static boolean isRealtimeValid(RealtimeStream stream) {
        return stream.isSuccessed() && stream.isDataSource();
    }

    private void onRealtimeQuote(RealtimeStream stream) {
        // Quotes update the IndexPage in place. Only position 0 is rebound, and only when idle, so
        // redraws missed during scrolling wait for a later update.
        if (stream.getInfos() != null) {
            for (QuoteInfo quoteInfo : stream.getInfos()) {
                indexPage.updateQuote(quoteInfo);
            }
            if (scrollIdle) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    private void onTrendStream(MultipleTimeSharingStream stream) {
        for (Map.Entry<String, List<TimeSharingData>> dataEntry : stream.getDataInfos().entrySet()) {
            TrendData trendData = TrendData.buildInstance(Stock.newStock(dataEntry.getKey()), dataEntry.getValue());
            indexPage.updateTrend(trendData, dataEntry.getKey());
        }
        if (scrollIdle) {
            adapter.notifyItemChanged(0);
        }
    }

    private void bindHotEtfItem(final HotEtfItem etfItem, final IViewInjector injector) {
        bindHotEtfContent(etfItem, injector);
    }

    private void bindHotEtfContent(HotEtfItem etfItem, IViewInjector injector) {
        // The name comes from the ETF record; stock name, price, change and their colours are
        // looked up by code through ColorUtils2.
        injector.text(R.id.tv_etf_name, etfItem.dto.level_two_name_push);
        injector.text(R.id.tv_stock_name, ColorUtils2.getStockName(etfItem.getCode()));
        injector.text(R.id.tv_stock_price, ColorUtils2.getPriceText(etfItem.getCode()));
        injector.text(R.id.tv_stock_roc, ColorUtils2.getRocText(etfItem.getCode()));
        injector.textColor(R.id.tv_stock_price, ColorUtils2.getPriceColor(etfItem.getCode()));
        injector.textColor(R.id.tv_stock_roc, ColorUtils2.getRocColor(etfItem.getCode()));
        // Clicks are throttled to one per 500 ms and open the ETF rank screen with the record's
        // level-one name and id and its level-two push id.
        RxView.clicks(injector.itemView()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit clickEvent) {
                ETFRankActivity.start(mActivity, "us", etfItem.dto.level_one_name
                        , etfItem.dto.id_level_one
                        , etfItem.dto.id_level_two_push);
            }
        });
    }

    private void bindMonthStockItem(final MonthStockItem data, final IViewInjector injector) {
        // The delay tag shows when getDelayFlag() is 0.
        injector.visibility(R.id.tv_delay, data.getDelayFlag() == 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.price)
                .text(R.id.tv_dividend_yield, data.dividendYield)
                .text(R.id.tv_range_low, data.rangeLow)
                .text(R.id.tv_range_high, data.rangeHigh);
        // The same horizontalBias places both the marker and the price label. ConstraintLayout
        // bias runs from 0 at the start to 1 at the end, so 0.5 puts both midway in their
        // constraints.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) injector.findViewById(R.id.iv_index).getLayoutParams();
        params.horizontalBias = data.horizontalBias;
        injector.findViewById(R.id.iv_index).setLayoutParams(params);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) injector.findViewById(R.id.tv_now).getLayoutParams();
        params2.horizontalBias = data.horizontalBias;
        injector.findViewById(R.id.tv_now).setLayoutParams(params2);
        // The stock area goes to the shared HKMarketFragment click handler with sectionMap, while
        // a click on the whole row goes to onMonthStockClick.
        HKMarketFragment.bindStockClick(injector.findViewById(R.id.layout_stock), data, sectionMap);
        injector.itemView().setOnClickListener(v -> onMonthStockClick(data, v));
    }

    private static void bindHotPanelItem(final PanelLayout.RankData data, final IViewInjector injector) {
        ((PanelLayout) injector.findViewById(R.id.item_hot_panel)).setRankData(data, "us");
    }

    private void bindUsStockItem(final AllStockItem data, final IViewInjector injector) {
        // The second value column shows only when the selected filter index is above 0 and is
        // emptied otherwise. The index column's text and colour come from RankIndexUtil for the
        // selected filter title.
        injector.visibility(R.id.tv_delay, data.getDelayFlag() == 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.price)
                .visibility(R.id.tv_second, rankFilterAdapter.getSelectedIndex() <= 0 ? View.GONE : View.VISIBLE)
                .text(R.id.tv_second, rankFilterAdapter.getSelectedIndex() > 0 ? data.secondaryText : "")
                .text(R.id.tv_index, RankIndexUtil.getIndexText(data, rankFilterAdapter.getSelectedTitleRes()))
                .textColor(R.id.tv_now, data.color)
                .textColor(R.id.tv_second, data.color)
                .textColor(R.id.tv_index, RankIndexUtil.getIndexColor(data, rankFilterAdapter.getSelectedTitleRes()));
        HKMarketFragment.bindStockClick(injector.itemView(), data, sectionMap);
    }

    private void bindStockItem(final StockItem data, final IViewInjector injector) {

        // Trend data is read from the cache by market plus code; a missing or cleared entry gives
        // null, which is passed to the TrendView as is.
        SoftReference<TrendData> trendDataRef = (SoftReference<TrendData>) trendCache.get(data.market + data.code);
        TrendData trendData = trendDataRef == null ? null : trendDataRef.get();
        ((TrendView) injector.findViewById(R.id.v_trend)).setData(trendData);

        injector.visibility(R.id.tv_delay, data.getDelayFlag() == 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.price)
                .text(R.id.tv_roc, data.rocText)
                .textColor(R.id.tv_now, data.color)
                .textColor(R.id.tv_roc, data.color);
        HKMarketFragment.bindStockClick(injector.itemView(), data, sectionMap);
    }

    private void requestRankStreams() {
        int usQuotePermission = SingleManager.getUserInfo().getUSQuotePermission();
        // Disposing the previous rank subscription first leaves a single stream writing into
        // sectionMap. The subscription is also kept in disposables, so dispose() ends it too.
        if (rankDisposable != null && !rankDisposable.isDisposed()) {
            rankDisposable.dispose();
        }
        List<RankInfo> mRankRequestList = new ArrayList<>();
        // Row counts are 6 for the industry panel and 30 for the optional heat map. STAR_ALL,
        // US_ALL and CONCEPT_ALL take 5 each, MONTHPLAN_ALL 3, and each ETF constituent 1.
        mRankRequestList.add(new RankInfo("us", "INDUSTRY_ALL", 1, 1, 0, 6, 0, usQuotePermission));
        //行情热力图数据
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_HEATMAP)) {
            // This 30 must stay equal to the count test in onIndustryRank that routes rows to the
            // heatmap.
            mRankRequestList.add(new RankInfo("us", "INDUSTRY_ALL", 20, 1, 0, 30, 0, usQuotePermission));
        }
        mRankRequestList.add(new RankInfo("us", "STAR_ALL", 1, 1, 0, 5, 0, usQuotePermission));
        // Only US_ALL follows the UI: its type comes from the selected filter title, and the
        // fourth argument is 1 when sortAscending and 0 otherwise.
        mRankRequestList.add(new RankInfo("us", "US_ALL", RankIndexUtil.toRankType(rankFilterAdapter.getSelectedTitleRes()), sortAscending ? 1 : 0, 0, 5, 0, usQuotePermission));
        mRankRequestList.add(new RankInfo("us", "CONCEPT_ALL", 1, 1, 0, 5, 0, usQuotePermission));
        // 月月派: the monthly plan stocks by dividend yield
        mRankRequestList.add(new RankInfo("us", "MONTHPLAN_ALL", 21, 1, 0, 3, 0, usQuotePermission));
        // Each hot ETF adds a request under its constituent code. Before the first ETF load this
        // adds nothing, and onHotEtfLoaded calls this method again afterwards.
        for (BaseRankData p : (List<BaseRankData>) sectionMap.get("HOTETFSECOND_EBK001")) {
            if (p instanceof HotEtfItem) {
                mRankRequestList.add(new RankInfo("us", ConstCode.getEtfSecondConsCode(((HotEtfItem) p).dto.id_level_two_push), 1, 1, 0, 1, 0, usQuotePermission));
            }
        }
        // The watched stream repeats at the market rank frequency. Both doOnNext steps run in
        // order on the main thread before onNext, so every section is refilled before the list is
        // rebuilt.
        QuoteModelHelper.getQuoteManager().beginWatchStream(QuoteManager.buildMultipleRankStream("usmarketfragment", mRankRequestList), GlobalSettingManager.get().getMarketRankRefreshFreq())
                .filter(this::checkRankStream).filter(USMarketFragment::hasRankInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onIndustryRank)
                .doOnNext(this::onRankStream)
                .subscribe(new NextObserver<MultipleRankStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept for the targeted dispose at the top of this method and for the bulk
                        // clear in dispose().
                        disposables.add(rankDisposable = d);
                    }

                    @Override
                    public void onNext(MultipleRankStream stream) {
                        // sectionMap was already updated for this same emission by the doOnNext
                        // steps, so only the rebuild is left.
                        rebuildItemList();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error ends this watch, and nothing here restarts it until
                        // requestRankStreams or refreshAll runs again.
                        YXLog.e(TAG, throwable.toString());
                    }
                });
    }

    private void loadHotEtf() {
        // A response is used only when it succeeds and carries a non-empty list, which
        // onHotEtfLoaded casts to HotETFResponse.
        disposables.add(new MarketLoader().getHotETF().filter(USMarketFragment::isHotEtfValid).subscribe(this::onHotEtfLoaded, Throwable::printStackTrace));
    }

    private static boolean isHotEtfValid(BaseResponse hotETFResponse) {
        return hotETFResponse.isSuccess() && hotETFResponse.getData() != null && Check.isNotEmpty(((HotETFResponse) hotETFResponse.getData()).list);
    }

    private void onHotEtfLoaded(BaseResponse hotETFResponse) {
        ((List) sectionMap.get("HOTETFSECOND_EBK001")).clear();
        ((List) sectionMap.get("HOTETFSECOND_EBK001")).add(new PlateInfo("HOTETFSECOND_EBK001", "us"));
        // At most the first three ETFs are kept: a list of 5 gives subList(0, 3), and a list of 2
        // keeps both.
        for (HotETFResponse.ListDTO listDTO : ((HotETFResponse) hotETFResponse.getData()).list.subList(0, Math.min(3, ((HotETFResponse) hotETFResponse.getData()).list.size()))) {
            ((List) sectionMap.get("HOTETFSECOND_EBK001")).add(new HotEtfItem(listDTO));
        }
        // Called again so the rank stream picks up the new ETF constituent codes.
        requestRankStreams();
    }

    private void dispose() {
        // clear() rather than dispose() keeps the CompositeDisposable usable for the subscriptions
        // that refreshAll adds next.
        if ((disposables != null) && (!disposables.isDisposed())) {
            disposables.clear();
        }
    }

    public void refreshAll() {
        // Everything is cleared first so repeated refreshes do not stack watchers. indexPage must
        // already exist, which initEntrances ensures.
        dispose();
        int usQuotePermission = SingleManager.getUserInfo().getUSQuotePermission();
        loadHotEtf();
        requestRankStreams();
        watchQuotes(usQuotePermission, indexPage.getWatchList(), false);
    }

    private HotEtfItem findHotEtfItem(String platecode) {
        // Searches the ETF section for an item with this constituent code; a null result makes
        // onRankStream treat the code as an ordinary section.
        for (BaseRankData rankData : (List<BaseRankData>) sectionMap.get("HOTETFSECOND_EBK001")) {
            if (rankData instanceof HotEtfItem) {
                HotEtfItem maybe = (HotEtfItem) rankData;
                if (TextUtils.equals(platecode, ConstCode.getEtfSecondConsCode(maybe.dto.id_level_two_push))) {
                    return maybe;
                }
            }
        }
        return null;
    }

    private void refreshUserPermission(boolean force) {
        // After the user info refresh, refreshData starts a pull-to-refresh, which reloads
        // everything through onRefresh.
        UserUtil.refreshUserInfoAggregation(mActivity, force, bindToLifecycle(), this::refreshData);
    }

    private void updateNoticeBar() {
        // The notice shows when either US permission has been kicked out while the extend status
        // still has the 2 bit set.
        boolean usQuotePermissionValid = !SingleManager.getUserInfo().isPermissionKickOut("us") &&
                !SingleManager.getUserInfo().isUsIndexPermissionKickOut();
        boolean usQuoteDeclareValid = (SingleManager.getUserInfo().getExtendStatus() & 2) == 2;
        boolean showNotice = !usQuotePermissionValid && usQuoteDeclareValid;
        UserUtil.updatePermissionNotice(optionNoticeBar, showNotice);
    }

    private void refreshData(Object t) {
        // autoRefresh shows the refresh header, and through the listener set in initBaseView it
        // ends in onRefresh and refreshAll.
        refreshLayout.autoRefresh();
    }

    private void onStockPickerClick(final String url, final View view) {
        // A logged-out user goes to login. When UserUtil.isTradeAuthPending() returns false the
        // user is sent to the trade page, and only otherwise does the screener link open.
        if (!SingleManager.getUserInfo().isLogin()) {
            mActivity.startActivity(LoginActivity.getLoginIntent(mActivity));
            return;
        }

        if (!UserUtil.isTradeAuthPending()) {
            MisaVexRouter.startGotoUrl(mActivity, "fentaLor-goto://main_trade");
            return;
        }

        StockAppUtils.handleJump(mActivity, UserUIConfigResponse.JUMP_APP, url, false);
    }

    private void openRankList(PlateInfo plateInfo, int sortType, boolean sortAsc) {
        Intent intent = new Intent(mActivity, StockRankListActivity.class);
        intent.putExtra("market", "us").putExtra("SORT_TYPE", sortType).putExtra("SORT_ASC", sortAsc)
                .putExtra("platecode", plateInfo.getTag()).putExtra("title", plateInfo.getTitle());
        mActivity.startActivity(intent);
    }

    // 供点击观察者调用
    static void openPlateRank(USMarketFragment fragment, PlateInfo plateInfo, int sortType, boolean sortAsc) {
        fragment.openRankList(plateInfo, sortType, sortAsc);
    }

    /**
     * RankTitleObserver reads the filter adapter through this accessor to map the selected title
     * to a sort type.
     */
    static RankFilterAdapter getRankFilterAdapter(USMarketFragment fragment) {
        return fragment.rankFilterAdapter;
    }

    /**
     * RankTitleObserver passes the negated value as the rank list's sort direction.
     */
    static boolean isSortAscending(USMarketFragment fragment) {
        return fragment.sortAscending;
    }
}
