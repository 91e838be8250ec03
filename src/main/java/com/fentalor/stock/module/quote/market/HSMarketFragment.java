/*
 * Shows the hs market quote page as one RecyclerView of mixed row types, each bound by a
 * SlimAdapter injector registered in initBaseView. Fixed header items and the per-plate sections
 * kept in rankDataMap are flattened into displayList by refreshDisplayList. A watched multi-rank
 * stream refills those sections, after which requestTrendData and the index streams fill caches
 * that later binds read. initHeaderItems must run before any rank emission, because
 * applyRankStream and buildIndustryPlates look sections up by key. refreshData clears disposables
 * and restarts the rank watch, index streams and SCM polling, while autoRefresh holds back redraws
 * while the rank index popup is open.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.AllStockItem;
import com.fentalor.stock.bean.market.FilterItem;
import com.fentalor.stock.bean.market.MarketOverview;
import com.fentalor.stock.bean.market.PlateInfo;
import com.fentalor.stock.bean.market.PanelStockItem;
import com.fentalor.stock.bean.market.IndexPage;
import com.fentalor.stock.bean.market.MarketPercentData;
import com.fentalor.stock.bean.market.BaseRankData;
import com.fentalor.stock.bean.market.ScmInfoItem;
import com.fentalor.stock.bean.market.DividerItem;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.bean.market.EntranceItem;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.bean.MonitorItem;
import com.fentalor.stock.module.quote.api.response.ScmResponse;
import com.fentalor.stock.module.quote.market.adapter.MarketTopAdapter;
import com.fentalor.stock.module.quote.market.adapter.RankFilterAdapter;
import com.fentalor.stock.module.quote.market.listener.IndexItemClickListener;
import com.fentalor.stock.module.quote.market.util.MarketTopPageSnapHelper;
import com.fentalor.stock.module.quote.market.view.MarketOverviewView;
import com.fentalor.stock.module.quote.market.view.PanelLayout;
import com.fentalor.stock.module.quote.market.view.RankIndexPopup;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.warrant.view.MultiPercentBar;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.RecyclerViewHelper;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.fentalor.stock.views.trend.TrendView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.callback.OnCommonCallback;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.base.SubscribableStream;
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
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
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
import java.util.concurrent.TimeUnit;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import kotlin.Unit;

import com.trello.rxlifecycle4.android.FragmentEvent;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.jakewharton.rxbinding4.view.RxView;

import quoteformat.ColorUtils2;

import com.fentalor.stock.module.quote.market.util.RankIndexUtil;

/**
 * 沪深行情页
 */
public class HSMarketFragment extends BaseFragment implements OnRefreshListener,
    TrendView.OnLongPressListener {

  private RefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private View contentView;
  /**
   * Flattened rows handed to slimAdapter, rebuilt in place by refreshDisplayList from headerList
   * followed by the rankDataMap sections.
   */
  private List displayList = new ArrayList();
  /**
   * Fixed rows shown above every rank section, filled once by initHeaderItems.
   */
  private List headerList = new ArrayList();
  /**
   * Keyed by plate code; each value is that section's rows. It is synchronized, and
   * applyRankStream and buildIndustryPlates fill it after observeOn moves work to the main
   * thread.
   */
  private Map rankDataMap = Collections
      .synchronizedMap(new LinkedHashMap());
  private IndexPage marketIndex;
  private SlimAdapter slimAdapter;
  /**
   * Handle of the current rank watch, so requestRankStreams can cancel just that one before
   * starting another.
   */
  private Disposable rankDisposable;
  /**
   * Trend data for the connect rows, read by bindStockRow and checked for staleness by
   * isTrendStale before it is requested again.
   */
  private Map trendCache = new HashMap();
  private Disposable hotEtfDisposable;
  /**
   * First hot ETF quote, assigned only in onHotEtfLoaded; once set, loadHotEtf opens the ETF page
   * without a new request.
   */
  private volatile QuoteInfo hotEtfQuote;
  /**
   * Sort order for the HS_ALL request, reset to true whenever the filter changes;
   * RankClickObserver passes its opposite when opening the full list.
   */
  private boolean rankAscending = true;
  /**
   * While false, stream handlers update their data but skip adapter notifications; it is cleared
   * while the rank index popup is open and restored when the popup is dismissed.
   */
  private boolean autoRefresh = true;
  /**
   * Holds every stream subscription of the page so dispose() can stop them all in one call.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private RankIndexPopup rankIndexPopup;
  private MarketOverview overview;

  private RankFilterAdapter filterAdapter;

  private ScmInfoItem scmInfo;

  private EntranceItem entrance;
  /**
   * Makes initHeaderItems run only once, even though onVisibleChange calls it each time the page
   * is shown.
   */
  private boolean initialized = false;

  @Override
  protected boolean keepContentView() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_market_base;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Once a content view exists it is returned again instead of inflating a new one, so rows and
    // adapters survive view recreation.
    if (contentView == null) {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    return contentView;
  }

  @Override
  protected void initBaseView(View contentView) {
    this.contentView = contentView;
    refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setEnableLoadMore(false);
    recyclerView = contentView.findViewById(R.id.recycler_view);
    RecyclerViewHelper.init(recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    // Each register call maps an item class in displayList to a layout and the method that binds
    // it.
    slimAdapter = SlimAdapter.create()
        //指数行情
        .register(R.layout.layout_market_index, IndexPage.class, this::bindMarketIndex)
        .register(R.layout.layout_market_entrance, EntranceItem.class, this::bindEntrance)
        //市场概况
        .register(R.layout.item_us_market_overview, MarketOverview.class, this::bindOverview)
        //涨跌家数分布
        .register(R.layout.market_mutil_overview, MarketPercentData.class,
            new MarketMutilOverviewInjector(this))
        //监控中心
        .register(R.layout.monitor_center, MonitorItem.class, new SlimInjector<MonitorItem>() {
          @Override
          public void onInject(MonitorItem data, IViewInjector injector) {
            bindMonitorCard(data, injector);
          }
        })
        //分割线
        .register(R.layout.item_market_radius_bottom, DividerItem.class, HSMarketFragment::bindRadiusBottom)

        //涨跌幅
        .register(R.layout.market_all_stock_filter, FilterItem.class, this::bindFilterView)

        .register(R.layout.layout_scm_info, ScmInfoItem.class, this::bindScmInfo)
        // 板块标题栏
        .register(R.layout.market_title_view, PlateInfo.class, this::bindPlateTitle)
        .register(R.layout.item_hot_panel, PanelStockItem.class, this::bindHotPanelItem)
        .register(R.layout.hot_panel_item, PanelLayout.RankData.class, HSMarketFragment::bindHotPanel)
        .register(R.layout.market_all_stock_item, AllStockItem.class, this::bindAllStockItem)
        .register(R.layout.market_stock_item, StockItem.class, this::bindStockRow)
        .attachTo(recyclerView);
  }

  /**
   * Seeds rankDataMap with the keys CONCEPT_ALL, INDUSTRY_ALL, CONNECT_ALL and HS_ALL in that
   * order. Every key must exist before the rank stream emits, because applyRankStream and
   * buildIndustryPlates call get on them without creating them.
   */
  private void initHeaderItems() {
    if (initialized){
      return;
    }
    initialized = true;
    filterAdapter = new RankFilterAdapter();
    marketIndex = new IndexPage("hs");
    scmInfo = new ScmInfoItem();
    entrance = new EntranceItem();
    // The index card is added only with MARKET_CN_INDEX, and when present it is the first header,
    // which is why the index stream handlers notify position 0.
    if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_CN_INDEX)) {
      headerList.add(marketIndex);
    }
    headerList.add(entrance);
    //监控中心
    headerList.add(new MonitorItem());
    headerList.add(scmInfo);

    rankDataMap.put("CONCEPT_ALL", new ArrayList());
    ((List) rankDataMap.get("CONCEPT_ALL"))
        .add(new PlateInfo("CONCEPT_ALL", "hs"));
    rankDataMap.put("INDUSTRY_ALL", new ArrayList());
    ((List) rankDataMap.get("INDUSTRY_ALL"))
        .add(new PlateInfo("INDUSTRY_ALL", "hs"));
    rankDataMap.put("CONNECT_ALL", new ArrayList());
    rankDataMap.put("HS_ALL", new ArrayList());
    ((List) rankDataMap.get("HS_ALL")).add(hsAllItem);
    // This first list has no dividers or overview card; refreshDisplayList adds those once rank
    // data arrives.
    displayList.addAll(headerList);
    displayList.addAll((List) rankDataMap.get("CONNECT_ALL"));
    displayList.addAll((List) rankDataMap.get("CONCEPT_ALL"));
    displayList.addAll((List) rankDataMap.get("INDUSTRY_ALL"));
    displayList.addAll((List) rankDataMap.get("HS_ALL"));
    slimAdapter.updateData(displayList);
  }

  private void bindHotPanelItem(PanelStockItem data, IViewInjector injector) {
    Stock stock = data.getQuoteInfo().getStock();
    injector.text(R.id.tv_panel_name, stock.getName());
    injector.text(R.id.tv_roc, ColorUtils2.formatRoc(data.getQuoteInfo()));
    injector.textColor(R.id.tv_roc, ColorUtils2.getRocColor(data.getQuoteInfo()));
    injector.text(R.id.tv_stock_percent,
        ColorUtils2.formatLeadRoc(ColorUtils2.getLeadStock(data.getQuoteInfo())));
    injector.textColor(R.id.tv_stock_percent,
        ColorUtils2.getLeadRocColor(ColorUtils2.getLeadStock(data.getQuoteInfo())));
    injector.text(R.id.tv_stock_name,
        ColorUtils2.getLeadName(ColorUtils2.getLeadStock(data.getQuoteInfo())));
    injector.itemView().setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground));
    // throttleFirst lets the first tap through and drops further taps for 500 ms, so a double tap
    // opens one page.
    RxView.clicks(injector.findViewById(R.id.ll_hot_panel_item))
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(new StockClickObserver(this, data, stock));
  }

  private void bindEntrance(EntranceItem entranceItem, IViewInjector iViewInjector) {
    // The stock pick entry shows only with the screener feature plus at least one of the two
    // optional-list features.
    boolean isOpensectorMoniterOpen = SingleManager.getFeatureStrategy().isSupportFeature(Feature.SMARTPICKS_STOCKSCREENER) &&
        SingleManager.getFeatureStrategy()
            .isSupportFeaturesOr(new Feature[]{Feature.OPTIONAL_CN, Feature.OPTIONAL_ZHT});
    iViewInjector.findViewById(R.id.layout_stock_pick)
        .setVisibility(isOpensectorMoniterOpen ? View.VISIBLE : View.GONE);
    RxView.clicks(iViewInjector.findViewById(R.id.layout_range_roc))
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(new RangeRankObserver(this));
    RxView.clicks(iViewInjector.findViewById(R.id.layout_hot_etf))
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(new RefreshObserver(this));

    RxView.clicks(iViewInjector.findViewById(R.id.layout_stock_pick))
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(new ScreenerObserver(this));

  }

  private void bindOverview(MarketOverview data, IViewInjector injector) {
    injector.text(R.id.fall_count_tv, data.getFallCount());
    injector.text(R.id.rise_count_tv, data.getRiseCount());
    injector.text(R.id.time_tv, data.getTime());
    ((MarketOverviewView) injector.findViewById(R.id.market_overview)).updateData(data.getOverviewData());
  }

  private void bindMonitorCard(MonitorItem data, IViewInjector injector) {
    injector.clicked(R.id.tv_title, this::openMonitor);
    injector.clicked(R.id.monitor_content_view, new MonitorContentClickListener(this, data));
    injector.text(R.id.tv_title, ResourceUtils.getString(R.string.monitor_title));
  }

  private void openMonitor(View view) {
    // A logged-out user is sent to login first, and onLoginResult opens the monitor afterwards.
    if (SingleManager.getUserInfo().isLogin()) {
      MonitorElfActivity.start(mActivity, 2);
    } else {
      ((BaseActivity) mActivity).startActivityForResult(new Intent(mActivity, LoginActivity.class),
          (activity, requestCode, resultCode, data) -> onLoginResult(activity, requestCode, resultCode, data));
    }
  }

  private void onLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK, so the monitor opens only if login returned OK and the user is now
    // logged in.
    if (resultCode == -1 && SingleManager.getUserInfo().isLogin()) {
      MonitorElfActivity.start(mActivity, 2);
    }
  }

  private void bindPlateTitle(PlateInfo plateInfo, IViewInjector iViewInjector) {
    TextView titleView = (TextView) iViewInjector.findViewById(R.id.tv_title);
    titleView.setText(plateInfo.getTitle());
    RxView.clicks(iViewInjector.itemView())
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(new PlateClickObserver(this, plateInfo));
  }

  private void bindAllStockItem(AllStockItem stockItem,
      IViewInjector injector) {

    // The second column holds the change rate and shows only when a filter past index 0 is
    // selected; with index 0 it is hidden and blank. Index text and color follow the selected
    // filter's title resource.
    injector.gone(R.id.tv_delay)//
        .text(R.id.tv_name, stockItem.name)//
        .text(R.id.tv_code, stockItem.code + "." + stockItem.market.toUpperCase())
        .text(R.id.tv_now, stockItem.price)
        .visibility(R.id.tv_second,
            filterAdapter.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE)
        .text(R.id.tv_second, filterAdapter.getSelectedIndex() > 0 ? stockItem.roc : "")
        .text(R.id.tv_index,
            RankIndexUtil.getIndexText(stockItem, filterAdapter.getSelectedTitleRes()))
        .textColor(R.id.tv_now, stockItem.color)
        .textColor(R.id.tv_second, stockItem.color)
        .textColor(R.id.tv_index,
            RankIndexUtil.getIndexColor(stockItem, filterAdapter.getSelectedTitleRes()));
    HKMarketFragment.bindStockClick(injector.itemView(), stockItem, rankDataMap);
  }

  private static void bindRadiusBottom(DividerItem data, IViewInjector injector) {
  }

  private static void bindHotPanel(PanelLayout.RankData data, IViewInjector injector) {
    ((PanelLayout) injector.findViewById(R.id.item_hot_panel)).setRankData(data, "hs");
  }

  private void bindStockRow(StockItem stockItem, IViewInjector injector) {
    // The cache holds soft references, so a missing or collected entry gives null and the trend
    // view is bound with no data until applyTrendData fills it.
    String key = stockItem.market + stockItem.code;
    SoftReference softReference = (SoftReference) trendCache.get(key);
    TrendData data = softReference != null ? (TrendData) softReference.get() : null;
    TrendView trendView = (TrendView) injector.findViewById(R.id.v_trend);
    trendView.setData(data);

    injector.gone(R.id.tv_delay)//
        .text(R.id.tv_name, stockItem.name)//
        .text(R.id.tv_code, stockItem.code + "." + stockItem.market.toUpperCase())
        .text(R.id.tv_now, stockItem.price)
        .text(R.id.tv_roc, stockItem.roc)
        .textColor(R.id.tv_now, stockItem.color)
        .textColor(R.id.tv_roc, stockItem.color);
    HKMarketFragment.bindStockClick(injector.itemView(), stockItem, rankDataMap);
  }

  private void bindMarketIndex(IndexPage marketIndex, IViewInjector injector) {
    bindIndexList(marketIndex, injector);
  }

  public static void bindMarketOverviewCard(HSMarketFragment fragment, MarketPercentData data,
      IViewInjector viewHolder) {
    // Public so code outside the fragment, such as the percent-card injector, can reach the
    // private bindPercentBar.
    fragment.bindPercentBar(data, viewHolder);
  }

  private void bindPercentBar(MarketPercentData data, IViewInjector viewHolder) {
    MultiPercentBar percentBar = (MultiPercentBar) viewHolder.findViewById(R.id.percent_bar);
    percentBar.setData(data);
  }

  private Unit onRankFilterClick(IViewInjector injector, View v,
      Integer index) {
    // A different filter is selected, the order reset to ascending, only the filter row redrawn
    // and the ranks re-requested. Tapping filter 7 while it is already selected opens the index
    // popup instead, pausing autoRefresh. Returns null because the listener is typed to return
    // Kotlin Unit.
    if (filterAdapter.getSelectedIndex() != index) {
      filterAdapter.setSelectedIndex(index);
      rankAscending = true;
      slimAdapter.notifyItemChanged(injector.getItemPosition());
      requestRankStreams();
    } else if (index == 7) {
      autoRefresh = false;
      showRankIndexPopup(v);
    }
    return null;
  }

  private void showRankIndexPopup(View v) {
    // The popup is created once and reused; its dismiss override turns autoRefresh back on
    // whenever the popup closes through dismiss().
    if (rankIndexPopup == null) {
      rankIndexPopup = new RankIndexPopup(mActivity,
          (index, titleRes) -> onRankIndexSelected(index, (Integer) titleRes)) {
        @Override
        public void dismiss() {
          super.dismiss();
          autoRefresh = true;
        }
      };
    }
    rankIndexPopup.showAsDropDown(v);
  }

  private void onRankIndexSelected(int index, Integer titleRes) {
    // Choosing from the popup fixes filter 7 as selected and uses the chosen title resource as its
    // label, so getSelectedTitleRes, and with it the HS_ALL sort type, follows the choice.
    filterAdapter.setSelectedIndex(7);
    filterAdapter.setDefaultTitle(titleRes);
    rankAscending = true;
    requestRankStreams();
  }

  private void requestRankStreams() {
    // Only one rank watch runs at a time; the new stream is built from the current filter and sort
    // order.
    if (rankDisposable != null && !rankDisposable.isDisposed()) {
      rankDisposable.dispose();
    }
    int permission = SingleManager.getUserInfo().getHSQuotePermission();
    List rankInfoList = new ArrayList();
    // 概念
    rankInfoList
        .add(new RankInfo("hs", "CONCEPT_ALL", 1, 1, 0, 6, 0, permission));
    // 行业
    rankInfoList
        .add(new RankInfo("hs", "INDUSTRY_ALL", 1, 1, 0, 6, 0, permission));
    if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_HEATMAP)) {
      // buildIndustryPlates tells this request apart from the other INDUSTRY_ALL one by its
      // count of 30. Keep the two values in step.
      rankInfoList.add(
          new RankInfo("hs", "INDUSTRY_ALL", 20, 1, 0, 30, 0, permission));
    }
    // 涨跌幅排行
    rankInfoList.add(new RankInfo("hs", "HS_ALL",
        RankIndexUtil.getSortType(filterAdapter.getSelectedTitleRes()), rankAscending ? 1
        : 0, 0, 5, 0, permission));
    rankInfoList.add(new RankInfo("hs", "CONNECT_ALL", 1, 1, 0, 5, 0, permission));
    QuoteManager quoteManager = QuoteModelHelper.getQuoteManager();
    MultipleRankStream stream = QuoteManager.buildMultipleRankStream("hsmarketfragment", rankInfoList
    );
    // With permission 1 the frequency passed is 0; any other permission uses the configured market
    // rank refresh frequency.
    int freq = permission != 1 ? GlobalSettingManager.get().getMarketRankRefreshFreq() :
        0;
    // Rank data is written into rankDataMap and the list is rebuilt, both on the main thread.
    quoteManager
        .beginWatchStream(stream, freq)
        .filter(this::isRankStreamValid)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(this::buildIndustryPlates)
        .doOnNext(this::applyRankStream)
        .subscribe(new NextObserver<MultipleRankStream>() {
          @Override
          public void onNext(MultipleRankStream stream) {
            // Runs after both doOnNext steps, so the rebuilt list already holds the new industry
            // panel and sections.
            refreshDisplayList();
          }

          @Override
          public void onSubscribe(Disposable d) {
            // Added to disposables so dispose() stops this watch, and kept in rankDisposable so
            // the next request can cancel only this one.
            getDisposables().add(d);
            rankDisposable = d;
          }

          @Override
          public void onError(Throwable e) {
            YXLog.e(TAG, e.toString());
          }
        });
  }

  private void applyRankStream(MultipleRankStream stream) {
    for (RankInfo info : stream.getRankInfoList()) {
      // An empty answer leaves that section's previous rows in place. INDUSTRY_ALL is skipped
      // because buildIndustryPlates rebuilt it in the step before.
      if (info.getDatas() == null || info.getDatas().size() == 0
          || "INDUSTRY_ALL".equals(info.getCode())) {
        continue;
      }
      ((List) rankDataMap.get(info.getCode())).clear();
      switch (info.getCode()) {
        case "CONNECT_ALL":
          for (QuoteInfo quoteInfo : info.getDatas()) {
            ((List) rankDataMap.get(info.getCode()))
                .add(new StockItem(info.getCode(), quoteInfo));
          }
          break;
        case "HS_ALL":
          ((List) rankDataMap.get(info.getCode())).add(hsAllItem);
          for (QuoteInfo quoteInfo : info.getDatas()) {
            ((List) rankDataMap.get(info.getCode()))
                .add(new AllStockItem(info.getCode(), quoteInfo));
          }
          updateOverview(info);
          break;
        default:
          ((List) rankDataMap.get(info.getCode())).add(new PlateInfo(info.getCode(), "hs"));
          for (QuoteInfo quoteInfo : info.getDatas()) {
            ((List) rankDataMap.get(info.getCode()))
                .add(new PanelStockItem(info.getCode(), quoteInfo));
          }

      }
    }
    // Runs after CONNECT_ALL is refilled, so the trend request covers the stocks now on screen.
    requestTrendData();
  }

  /**
   * Filter bar header, created with the field initializers so it exists before initHeaderItems
   * places it first in the HS_ALL section.
   */
  private FilterItem hsAllItem = new FilterItem("HS_ALL", "hs");

  /** The rise / flat / fall distribution card, filled with the overview from the HS_ALL rows. */
  private final MarketPercentData percentData = new MarketPercentData();

  private void updateOverview(RankInfo info) {
    // overview is created on the first HS_ALL answer, and refreshDisplayList shows the overview
    // and percent cards only from then on.
    if (overview == null) {
      overview = new MarketOverview("hs");
    }
    overview.update(info);
    // 涨跌家数分布: the same rows counted as rising, flat and falling.
    percentData.rise = Integer.parseInt(overview.getRiseCount());
    percentData.fall = Integer.parseInt(overview.getFallCount());
    // Rise and fall counts must be decimal integer strings. For example, with 5 rows, a rise count
    // of "3" and a fall count of "1", flat is 5 - 3 - 1 = 1.
    percentData.flat = info.getDatas().size() - percentData.rise - percentData.fall;
  }

  private boolean isRankStreamValid(MultipleRankStream stream) {
    // Failed emissions are logged and filtered out, so the last good rows stay on screen.
    if (!stream.isSuccessed()) {
      YXLog.e(TAG, stream.getError().toString());
    }
    return stream.isSuccessed() && stream.getRankInfoList() != null;
  }

  /**
   * Rebuilt on every emission, so INDUSTRY_ALL always holds exactly one RankData. The answer to
   * the 30-count request fills the heat map; the other fills the panel rows.
   */
  private void buildIndustryPlates(MultipleRankStream stream) {
    ((List) rankDataMap.get("INDUSTRY_ALL")).clear();
    PanelLayout.RankData rankData = new PanelLayout.RankData();
    for (RankInfo info : stream.getRankInfoList()) {
      if ("INDUSTRY_ALL".equals(info.getCode())) {
        for (QuoteInfo quoteInfo : info.getDatas()) {
          if (info.getCount() == 30) {
            rankData.getHeatMapData()
                .add(new PanelStockItem(info.getCode(), quoteInfo));
          } else {
            rankData.getData().add(new PanelStockItem(info.getCode(), quoteInfo));
          }
        }
      }
    }
    ((List) rankDataMap.get("INDUSTRY_ALL")).add(rankData);
  }

  public static void performPlatePanelItemClick(HSMarketFragment fragment, MonitorItem item, View view) {
    // The passed item is not used; this always goes to openMonitor, with its login check.
    fragment.onPlatePanelItemClick(item, view);
  }

  private void onPlatePanelItemClick(MonitorItem item, View view) {
    openMonitor(view);
  }

  private void requestTrendData() {
    // A HashSet collects each stale connect stock once, and only those stocks are requested.
    HashSet<Stock> stocks = new HashSet<>();
    for (BaseRankData data : (List<BaseRankData>) rankDataMap.get("CONNECT_ALL")) {
      if (data instanceof StockItem) {
        StockItem item = (StockItem) data;
        String key = item.market + item.code;
        if (isTrendStale(key)) {
          stocks.add(Stock.newStock(item.market, item.code));
        }
      }
    }
    // Nothing is requested when every connect row already has a fresh cache entry.
    if (!stocks.isEmpty()) {
      disposables.add(QuoteModelHelper.getQuoteManager()
          .requestStream(QuoteManager
              .buildMultipleTimeSharingStream(stocks, 1, SingleManager.getUserInfo().getQuotePermission("hs"))
          )//
          .filter(HSMarketFragment::isTrendReady)//
          .subscribeOn(Schedulers.io())//
          .observeOn(AndroidSchedulers.mainThread())//
          .subscribe(this::applyTrendData));
    }
  }

  private boolean isTrendStale(String key) {
    TrendCacheEntry entry = (TrendCacheEntry) trendCache.get(key);
    // A stock needs new data when it has no entry, its soft reference was cleared, or the entry
    // reports expired for a limit of 60000L.
    return entry == null || entry.get() == null || entry.isExpired(60000L);
  }

  private static boolean isTrendReady(MultipleTimeSharingStream stream) {
    return stream.isSuccessed();
  }

  private void applyTrendData(MultipleTimeSharingStream stream) {
    // Entries are stored under the stream's own keys, and the adapter is refreshed only while
    // autoRefresh is on.
    for (Map.Entry<String, List<TimeSharingData>> entry : stream.getDataInfos().entrySet()) {
      TrendCacheEntry entryPut = new TrendCacheEntry(
          TrendData.buildInstance(Stock.newStock(entry.getKey()), entry.getValue()));
      trendCache.put(entry.getKey(), entryPut);
    }
    if (autoRefresh) {
      slimAdapter.updateData(displayList);
    }
  }

  @Override
  protected void onVisibleChange(boolean hidden) {
    // When the flag is true the headers are set up (first time only) and every stream restarts;
    // otherwise all subscriptions in disposables are cleared.
    if (hidden) {
      initHeaderItems();
      refreshData();
    } else {
      dispose();
    }
  }

  @Override
  public void onRefresh(RefreshLayout layout) {
    // The pull spinner is closed at once instead of waiting for data; refreshData then restarts
    // all streams.
    getActivity().runOnUiThread(() -> layout.finishRefresh());
    refreshData();
  }

  private void startRankPolling() {
    // Queries the SCM finance info at once and then once per rank refresh period, in seconds. The
    // chain ends at fragment DESTROY, and the subscription is also added to disposables, so
    // dispose() stops it sooner; unsuccessful responses are filtered out.
    Observable.interval(0, GlobalSettingManager.get().getMarketRankRefreshFreq(), TimeUnit.SECONDS)
        .flatMap(aLong -> queryFinanceInfo(aLong))
        .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
        .filter(BaseResponse::isSuccess)
        .subscribe(new NextObserver<BaseResponse<ScmResponse>>() {
          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            getDisposables().add(d);
          }

          @Override
          public void onNext(BaseResponse<ScmResponse> data) {
            super.onNext(data);
            scmInfo.setData(data.getData());
            // scmInfo is a header, so after initHeaderItems it is in displayList and only its own
            // row is redrawn.
            if (displayList.contains(scmInfo)) {
              int index = displayList.indexOf(scmInfo);
              if (autoRefresh) {
                slimAdapter.notifyItemChanged(index);
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            YXLog.e(TAG, e.toString());
          }
        });
  }

  /**
   * 查询市场情绪数据
   */
  private static ObservableSource<BaseResponse<ScmResponse>> queryFinanceInfo(Long interval) {
    // The interval tick is ignored, and each tick builds a new loader for one query.
    return new MarketLoader()
        .queryScmFinanceInfo("2");
  }


  private void onHotEtfLoaded(MultipleRankStream stream) {
    // hasRankInfo has already ensured the rank info list and its first rank's rows are not empty.
    hotEtfQuote = stream.getRankInfoList().get(0).getQuoteInfo(0);
    ETFRankActivity.start(mActivity, "hs",
        hotEtfQuote.getStock().getName(), hotEtfQuote.getStock().getCode(),
        "");
  }

  private void onHotEtfError(Throwable thr) {
    YXLog.e(TAG, thr);
  }

  private static boolean hasRankInfo(MultipleRankStream stream) {
    return Check.isNotEmpty(stream.getRankInfoList())
        && Check.isNotEmpty(stream.getRankInfoList().get(0).getDatas());
  }

  private void loadHotEtf() {
    // Opens the ETF rank page for the top hot ETF. Without a cached quote, a one-row rank request
    // runs, replacing any earlier one and ending at fragment PAUSE. Answers without rows are
    // dropped by hasRankInfo, so then nothing opens.
    if (hotEtfQuote != null) {
      ETFRankActivity.start(mActivity, "hs",
          hotEtfQuote.getStock().getName(), hotEtfQuote.getStock().getCode(), "");
      return;
    }
    //热门ETF
    if (hotEtfDisposable != null) {
      hotEtfDisposable.dispose();
    }
    int permission = SingleManager.getUserInfo().getQuotePermission("hs");
    List rankInfoList = new ArrayList();
    rankInfoList.add(
        new RankInfo("hs", "HOTETFFIRST_ALL", 1, 1, 0, 1, 0, permission));
    MultipleRankStream quoteRankStream = QuoteManager
        .buildMultipleRankStream("hot_etf_all", rankInfoList);
    hotEtfDisposable = QuoteModelHelper.getQuoteManager()
        .requestStream(quoteRankStream)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(FragmentEvent.PAUSE))
        .filter(HSMarketFragment::hasRankInfo)
        .subscribe(this::onHotEtfLoaded, this::onHotEtfError);
  }


  @Override
  public void onStop() {
    super.onStop();
    dispose();
  }

  private CompositeDisposable getDisposables() {
    return disposables;
  }

  /**
   * 首页切换tab刷新数据
   */
  public void refreshData() {
    // Clearing first keeps the restarted streams from running alongside the old ones;
    // requestRankStreams also cancels its own earlier watch.
    dispose();
    requestRankStreams();
    if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_CN_INDEX)) {
      watchRealtimeQuotes(SingleManager.getUserInfo().getHSQuotePermission());
    }
    startRankPolling();
  }

  /**
   * Order: headers, connect, divider, concept, divider, industry, overview and
   * its rise / flat / fall card, HS_ALL, divider.
   */
  public void refreshDisplayList() {
    displayList.clear();
    displayList.addAll(headerList);
    displayList.addAll((List) rankDataMap.get("CONNECT_ALL"));
    displayList.add(new DividerItem());
    displayList.addAll((List) rankDataMap.get("CONCEPT_ALL"));
    displayList.add(new DividerItem());
    displayList.addAll((List) rankDataMap.get("INDUSTRY_ALL"));
    // The overview and its rise / flat / fall card appear only after the first HS_ALL answer has
    // created overview.
    if (overview != null) {
      displayList.add(overview);
      displayList.add(percentData);
    }
    displayList.addAll((List) rankDataMap.get("HS_ALL"));
    displayList.add(new DividerItem());
    // Redraws are skipped while the list scrolls (0 is RecyclerView.SCROLL_STATE_IDLE) or while
    // the popup holds autoRefresh off.
    if (autoRefresh && recyclerView.getScrollState() == 0) {
      // The row count can change between rebuilds, so the whole list is notified.
      slimAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 监听指数实时数据和分时数据
   */
  private void watchRealtimeQuotes(int permission) {
    RealtimeStream realtimeStream = QuoteManager
        .buildRealtimeStream(marketIndex.getStocks(), 1, permission);
    int delay = 0;
    // Permission 0 polls at the delayed-quote frequency, and permission 1 uses 0; both turn push
    // subscription off. Any other value uses the resend frequency with push subscription on.
    if (permission == 0) {
      delay = GlobalSettingManager.get().getDelayQuoteRealtimeFreq();
      realtimeStream.setSubscribeEnable(false);
    } else if (permission == 1) {
      delay = 0;
      realtimeStream.setSubscribeEnable(false);
    } else {
      delay = GlobalSettingManager.get().getQuoteResendFreq();
      realtimeStream.setSubscribeEnable(true);
    }
    disposables.add(QuoteModelHelper.getQuoteManager().beginWatchStream(realtimeStream, delay)
        .filter(this::isRealtimeValid)
        .compose(RxSchedulers.io_main())
        .compose(bindToLifecycle())
        .subscribe(this::applyRealtime, Throwable::printStackTrace));
    // The index time-sharing stream uses frequency 0 for permission 1 and the trend frequency
    // otherwise.
    disposables.add(QuoteModelHelper.getQuoteManager().beginWatchStream(
        QuoteManager.buildMultipleTimeSharingStream(marketIndex.getStocks(), 1,
            permission),
        permission == 1 ? 0 : GlobalSettingManager.get().getTrendFreq())
        .filter(HSMarketFragment::isTimeSharingSuccess)//
        .subscribeOn(Schedulers.io())//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(this::applyTimeSharing));
  }

  private static boolean isTimeSharingSuccess(MultipleTimeSharingStream stream) {
    return stream.isSuccessed();
  }

  private void applyTimeSharing(MultipleTimeSharingStream stream) {
    // Each entry's key names the index stock whose trend is replaced. notifyItemChanged(0) relies
    // on the index card being the first header, which holds whenever this watch is started.
    for (Map.Entry<String, List<TimeSharingData>> entry : stream.getDataInfos().entrySet()) {
      marketIndex.setTrendData(
          TrendData.buildInstance(Stock.newStock(entry.getKey()), entry.getValue()),
          entry.getKey());
    }
    if (autoRefresh) {
      slimAdapter.notifyItemChanged(0);
    }
  }

  private boolean isRealtimeValid(RealtimeStream stream) {
    return stream.isSuccessed() && stream.isDataSource();
  }

  private void applyRealtime(RealtimeStream stream) {
    // Emissions without infos change nothing and cause no redraw.
    if (stream.getInfos() != null) {
      for (QuoteInfo quoteInfo : stream.getInfos()) {
        marketIndex.updateQuote(quoteInfo);
      }
      if (autoRefresh) {
        slimAdapter.notifyItemChanged(0);
      }
    }
  }

  /**
   * 指数
   */
  private void bindIndexList(IndexPage marketIndex, IViewInjector injector) {
    bindIndexIndicator(injector, marketIndex);
    RecyclerView recyclerView = (RecyclerView) injector.findViewById(R.id.recycler_view);
    // The page width is split into three equal item widths, and the list gets exactly three of
    // them. Example: a 1080 px screen with 24 dp = 72 px gives (1080 - 72) / 3 = 336, so the list
    // is 1008 px wide.
    int width =
        (UIUtil.getWindowScreenWidth(mActivity) - UIUtil.dip2px(24f)) / 3;
    recyclerView.getLayoutParams().width = width * 3;
    // Layout manager, snap helper, click listener and adapter are attached on the first bind only;
    // later binds just notify the adapter.
    if (recyclerView.getAdapter() == null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
          RecyclerView.HORIZONTAL, false));
      new MarketTopPageSnapHelper()
          .attach(recyclerView, (OnCommonCallback<Integer>) pageIndex -> {
            onIndexPageChanged(marketIndex, injector, pageIndex);
          });
      new IndexItemClickListener(mActivity, (OnCommonCallback<Integer>) pos -> {
        onIndexItemClick(marketIndex, pos);
      }).attachToRecyclerView(recyclerView);
      recyclerView.setAdapter(new MarketTopAdapter(mActivity, marketIndex));
    }
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  private void onIndexItemClick(IndexPage marketIndex, Integer position) {
    // Passes every index stock id plus the tapped position, so the detail page can page through
    // all indices.
    StockDetailActivity.startActivity(mActivity,
        CollectionUtils.map(marketIndex.getStocks(), stock -> ((Stock) stock).getId()),
        position.intValue());
  }

  private void onIndexPageChanged(IndexPage marketIndex, IViewInjector injector,
      Integer pageIndex) {
    marketIndex.setPageIndex(pageIndex);
    bindIndexIndicator(injector, marketIndex);
  }

  private void bindIndexIndicator(IViewInjector injector, IndexPage marketIndex) {
    // The indicator container is emptied and hidden on every bind and page change.
    LinearLayout linearLayout = (LinearLayout) injector.findViewById(R.id.container_indicator);
    linearLayout.removeAllViews();
    linearLayout.setVisibility(View.GONE);
    marketIndex.getPageCount(3);
  }

  private void dispose() {
    // clear() disposes the held subscriptions but keeps the container usable, so later add calls
    // still work; dispose() would make every later add dispose at once.
    if (disposables != null && !disposables.isDisposed()) {
      disposables.clear();
    }
  }

  @Override
  public void onLongPressing(int what, TimeSharingData timeSharingData) {
    // While a trend is long-pressed (what == 1), pull refresh is off and layout is suppressed, so
    // the list does not move under the finger; other values restore both. An IllegalStateException
    // from suppressLayout is logged, not thrown.
    refreshLayout.setEnableRefresh(what != 1);
    try {
      recyclerView.suppressLayout(what == 1);
    } catch (IllegalStateException e) {
      YXLog.e(TAG, "onLongPressing;IllegalStateException:" + e.toString());
    }
  }


  //<editor-fold desc="筛选至上而下" defaultstate="collapsed">

  private void bindFilterView(FilterItem filterItem, IViewInjector injector) {
    // The title opens the full rank list. The filter grid uses flex wrap 1 (wrap), so filter chips
    // flow onto new lines. The listener captures this row's injector, so a filter change redraws
    // only this row.
    TextView titleView = (TextView) injector.findViewById(R.id.tv_title);
    titleView.setText(filterItem.getTitle());
    RxView.clicks(titleView)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .subscribe(new RankClickObserver(this, filterItem));
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireContext());
    layoutManager.setFlexWrap(1);
    RecyclerView recyclerView = (RecyclerView) injector.findViewById(R.id.grid);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(filterAdapter);
    filterAdapter.setListener((v, index) -> onRankFilterClick(injector, (View) v, (Integer) index));
  }
  //</editor-fold>

  private void openRankList(View view) {
    // Opens the full CONNECT_ALL rank list for hs.
    Intent intent = new Intent(mActivity, StockRankListActivity.class);
    intent.putExtra("market", "hs");
    intent.putExtra("platecode", "CONNECT_ALL");
    intent.putExtra("title", ResourceUtils.getString(R.string.hs_shares_all));
    mActivity.startActivity(intent);
  }

  private void openRankListPage(PlateInfo item, int type, boolean asc) {
    // Passes the sort type, order, plate tag and title to the rank list page.
    Intent intent = new Intent(mActivity, StockRankListActivity.class);
    intent.putExtra("market", "hs")
        .putExtra("SORT_TYPE", type)
        .putExtra("SORT_ASC", asc)
        .putExtra("platecode", item.getTag())
        .putExtra("title", item.getTitle());
    mActivity.startActivity(intent);
  }

  static void startRankList(HSMarketFragment fragment, PlateInfo item, int type, boolean asc) {
    // Package-private static helpers like this let the observer classes in this package reach
    // private members.
    fragment.openRankListPage(item, type, asc);
  }

  static void refreshHotEtf(HSMarketFragment fragment) {
    fragment.loadHotEtf();
  }

  static RankFilterAdapter getFilterAdapter(HSMarketFragment fragment) {
    return fragment.filterAdapter;
  }

  static boolean isRankAscending(HSMarketFragment fragment) {
    return fragment.rankAscending;
  }

  private void bindScmInfo(ScmInfoItem data, IViewInjector injector) {
    // The tip text is filled with the app name, and a tap on the row opens the full connect rank
    // list.
    String tip = getString(R.string.hs_stock_all_tip_pattern, ResourceUtils.getAppName());
    injector.text(R.id.tv_second, tip);
    injector.findViewById(R.id.ll_item).setOnClickListener(this::openRankList);
    // The sz title gets a 12 dp info icon on the right, and tapping it shows the explanation
    // dialog.
    TextView title = (TextView) injector.findViewById(R.id.layout_sz).findViewById(R.id.tv_title);
    ResourceUtils.setRightDrawable(mActivity, title, R.drawable.ic_about,
        DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F));
    injector.findViewById(R.id.layout_sz).findViewById(R.id.tv_title)
        .setOnClickListener(this::showSzTips);
    data.bindContent(injector.findViewById(R.id.layout_content));
  }

  private void showSzTips(View view) {
    Tip.showDialogFull(mActivity, null,
        ResourceUtils.getString(R.string.sz_tips), ResourceUtils.getString(R.string.i_know), null,
        "", null, 0, false, 3);
  }
}
