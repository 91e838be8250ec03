/*
 * Shows a news feed for one tab, built from an optional banner row, an IPO guide row on one tab,
 * and news rows, with pull to refresh and load more. A second mode shows seven days of flash news
 * in the same list. On the first time the fragment becomes visible, cached banners and news are
 * shown, then the first page is requested. Each response rebuilds the rows through refreshList,
 * and the rows then on screen get live quotes for their related stocks. The news list, the row
 * list, the paging cursor and the two disposables are shared by these paths, and initBaseView must
 * run before any of them.
 */
package com.fentalor.stock.module.information.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.fentalor.stock.R;
import com.fentalor.stock.model.storage.sharedpreferences.NewsCacheStorage;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.adapter.SeventDaysNewsAdapter;
import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.fentalor.stock.module.information.api.response.RecommendNewsFlashResponse;
import com.fentalor.stock.module.information.api.response.SevenDaysNewsResponse;
import com.fentalor.stock.module.information.views.RecyclerViewLinearLayoutManager;
import com.fentalor.stock.module.quote.api.bean.BannerData;
import com.fentalor.stock.module.quote.api.bean.BannerListBean;
import com.fentalor.stock.module.quote.market.NewStockCenterActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.utils.EventDedupCache;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.views.banner.CustomBanner;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.utils.DateUtil;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.yx.basic.common.rx.ResponseObserver;

import com.fentalor.stock.module.information.views.TabScrollable;

import com.fentalor.stock.module.information.views.NewsReadHelper;

import kotlin.Unit;

import com.trello.rxlifecycle4.android.FragmentEvent;

import com.yx.basic.common.feature.FeatureFlag;

import com.fentalor.stock.module.information.views.TextLimiter;

import com.jakewharton.rxbinding4.view.RxView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/*
 * description: 推荐快讯
 */
public class RecommendNewsFlash extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, TabScrollable {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SlimAdapter adapter;
    private StateLayout stateLayout;
    /**
     * Banner items handed to CustomBanner in setupBanner; fillBanner clears and refills this same
     * list before each banner notify.
     */
    private final List bannerDataList = new ArrayList();

    /**
     * Rows given to the adapter, in the order banner, IPO guide, news; refreshList clears and
     * rebuilds it in place.
     */
    private List dataList = new ArrayList();
    /**
     * News rows only; a first page replaces its contents and load more appends to them.
     */
    private final List<NewsBean> newsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * First position of the last window of rows that got a quote subscription, used with
     * lastVisiblePosition to see whether an idle scroll moved the window.
     */
    private int firstVisiblePosition = 0;
    /**
     * Last position of that window; -1 until rows are first laid out or scrolled.
     */
    protected int lastVisiblePosition = -1;

    /**
     * Banner row object; only loadCachedData creates it, and refreshList puts it first whenever it
     * is not null.
     */
    private BannerListBean bannerList;
    /**
     * The one live quote subscription; subscribeQuotes disposes it before it starts a new one.
     */
    private Disposable quoteDisposable;
    // 缓存相关参数
    protected boolean hasCachedData = false;
    /**
     * Paging cursor sent with each news request: null id and zero time ask for the first page, and
     * onLoadMore sets both from the last news item.
     */
    private String lastNewsId = null;
    private long lastPublishTime = 0L;
    /**
     * Read from the arguments in loadCachedData and also used as the cache key and to pick the IPO
     * guide row.
     */
    private int tabId; // 当前Tab ID
    /**
     * True once the first visible pass has loaded data; reset when the view is destroyed so a new
     * view loads again.
     */
    private boolean initialized = false;
    /** The seven_days_info tag (route flash_news) shows the last seven days' flash news in place of the recommended feed. */
    private boolean sevenDays;
    /**
     * Seven days rows; shared with SeventDaysNewsAdapter and changed in place by requestSevenDays.
     */
    private final ArrayList<NewsFlash> flashList = new ArrayList<>();
    /**
     * Created by showSevenDays, so requestSevenDays needs showSevenDays to have run first.
     */
    private SeventDaysNewsAdapter sevenDaysAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_main;
    }

    @Override
    protected void initBaseView(View view) {
        super.initBaseView(view);
        stateLayout = view.findViewById(R.id.state_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = view.findViewById(R.id.mNewsRecyclerView);
        layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 子View不获取焦点
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Has to run after the layout manager is set, since setupAdapter attaches the adapter to
        // this recyclerView.
        setupAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Zero is the idle scroll state, so quotes are resubscribed only when scrolling
                // stops, not on every frame.
                if (newState == 0) {
                    int currentFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int currentLastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // The new idle window is compared with the last one recorded. Whenever it
                    // changed, the whole new window is subscribed, since only one quote
                    // subscription is live at a time. For example, new 3..11 gives
                    // subscribeQuotes(3, 12).
                    if (currentFirstVisiblePosition <= lastVisiblePosition && currentLastVisiblePosition >= firstVisiblePosition) {
                        // When only the first position moved and the last stayed the same, no new
                        // subscription is made.
                        if (currentLastVisiblePosition != lastVisiblePosition) {
                            if (currentLastVisiblePosition > lastVisiblePosition) {
                                subscribeQuotes(currentFirstVisiblePosition, currentLastVisiblePosition + 1);
                            } else {
                                subscribeQuotes(currentFirstVisiblePosition, currentLastVisiblePosition + 1);
                            }
                            lastVisiblePosition = currentLastVisiblePosition;
                            firstVisiblePosition = currentFirstVisiblePosition;
                        }
                    } else {
                        // The new window does not overlap the old one, for example old 0..5 and
                        // new 20..28, so it is recorded and subscribed as subscribeQuotes(20, 29).
                        lastVisiblePosition = currentLastVisiblePosition;
                        firstVisiblePosition = currentFirstVisiblePosition;
                        subscribeQuotes(currentFirstVisiblePosition, currentLastVisiblePosition + 1);
                    }
                }
            }
        });
        // The state layout's reload shows the loading view and requests the first page again.
        stateLayout.setOnReloadListener(this::reloadData);
        // newInstance puts only the tab id into the arguments, so this flag comes from arguments
        // set elsewhere or from jumpTag.
        if (getArguments() != null && "seven_days_info".equals(getArguments().getString("jump_tag"))) {
            sevenDays = true;
        }
    }

    @Override
    public void jumpTag(String tag) {
        if ("seven_days_info".equals(tag) && !sevenDays) {
            sevenDays = true;
            if (initialized) {
                showSevenDays();
            }
        }
    }

    /**
     * Replaces the news adapter on the list with the seven days adapter over flashList, then asks
     * for the first page.
     */
    private void showSevenDays() {
        sevenDaysAdapter = new SeventDaysNewsAdapter(mActivity, flashList);
        recyclerView.setAdapter(sevenDaysAdapter);
        requestSevenDays(false);
    }

    /** A page of the seven days' flash news: the first page replaces the list, load more appends after its last item. */
    private void requestSevenDays(boolean isLoadMore) {
        // For load more the cursor is the last row held; for example, with 30 rows the 30th row's
        // id and publish time are sent. A refresh, or an empty list, sends no cursor.
        NewsFlash last = isLoadMore && !flashList.isEmpty() ? flashList.get(flashList.size() - 1) : null;
        new InformationLoader().getSevenDaysFlashNews(last == null ? null : last.getNewsId(), last == null ? 0L : last.getPublishTime())
                .compose(bindToLifecycle()).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // page is null when the call failed or carried no data.
                List<NewsFlash> page = response.isSuccess() && response.getData() != null
                        ? ((SevenDaysNewsResponse) response.getData()).getNewsFlashList() : null;
                // The list is cleared only for a successful first page, so a failed refresh keeps
                // the rows already shown.
                if (!isLoadMore && response.isSuccess()) {
                    flashList.clear();
                }
                if (page != null) {
                    flashList.addAll(page);
                }
                sevenDaysAdapter.notifyDataSetChanged();
                // The empty view also turns load more off, and the list view turns it back on.
                if (flashList.isEmpty()) {
                    showEmptyState();
                } else {
                    showListState();
                }
                refreshLayout.finishRefresh();
                // Passes whether the call succeeded and whether the page came back null or empty.
                refreshLayout.finishLoadMore(response.isSuccess(), page == null || page.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(false);
                if (flashList.isEmpty()) {
                    showErrorState();
                }
            }
        });
    }

    /**
     * The tab id stored here is read in loadCachedData and selects the request, the news cache key
     * and the IPO guide row.
     */
    public static RecommendNewsFlash newInstance(int tabId) {
        RecommendNewsFlash fragment = new RecommendNewsFlash();
        Bundle args = new Bundle();
        args.putInt("key_tab_id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null && refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void scrollToTopAndLoad() {
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(0);
        loadData(false, false);
    }

    /**
     * 初始化列表的 Adapter
     */
    private void setupAdapter() {
        // Rows are chosen by the class of each item in dataList: BannerListBean gives the banner,
        // IpoGuideItem the guide and NewsBean a news row.
        adapter = SlimAdapter.create().register(R.layout.item_information_banner, BannerListBean.class, (banner, injector) -> bindBannerItem(banner, injector)).register(R.layout.item_ipo_guide_view, IpoGuideItem.class, (guide, injector) -> bindIpoGuide(guide, injector)).register(R.layout.item_news, NewsBean.class, new SlimInjector<NewsBean>() {
            @Override
            public void onInject(NewsBean news, IViewInjector injector) {
                View newsLine = injector.findViewById(R.id.news_line_view);
                View refreshView = injector.findViewById(R.id.ll_news_refresh);
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) injector.itemView().getLayoutParams();
                // The last news row is found by identity against the last item of newsList; it
                // gets a 30dp bottom margin and no divider line.
                if (news == newsList.get(newsList.size() - 1)) {
                    layoutParams.setMargins(0, 0, 0, UIUtil.dip2px(30));
                    newsLine.setVisibility(View.GONE);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    newsLine.setVisibility(View.VISIBLE);
                }
                refreshView.setOnClickListener(this::scrollToTop);
                // The history line is set on the last item of the previous batch when load more
                // appends, so the strip marks where older news starts; tapping it scrolls to the
                // top and refreshes.
                if (news.isHistoryLine()) {
                    refreshView.setVisibility(View.VISIBLE);
                    newsLine.setVisibility(View.GONE);
                } else {
                    refreshView.setVisibility(View.GONE);
                }
                // 标题
                TextView mNewsTitleTv = injector.findViewById(R.id.news_title_tv);
                // 标题右侧小图
                ImageView mNewsSmallIv = injector.findViewById(R.id.news_small_iv);
                // 相关股票信息
                View mStockInfoLL = injector.findViewById(R.id.stock_info_ll);
                TextView mStockNameTv = injector.findViewById(R.id.stock_name_tv);
                TextView mStockChgTv = injector.findViewById(R.id.stock_chg_tv);
                // 下面的大图
                ImageView mNewsBigIv = injector.findViewById(R.id.news_big_iv);
                // 下面的图片集
                View mNewsMidLl = injector.findViewById(R.id.news_mid_ll);
                ImageView mNewsMid1Iv = injector.findViewById(R.id.news_mid_1_iv);
                ImageView mNewsMid2Iv = injector.findViewById(R.id.news_mid_2_iv);
                ImageView mNewsMid3Iv = injector.findViewById(R.id.news_mid_3_iv);
                // 新闻标签
                TextView mNewsTagTv = injector.findViewById(R.id.news_label_tv);
                // 新闻来源
                TextView mNewsSourceTv = injector.findViewById(R.id.news_source_tv);
                // 新闻时间
                TextView mNewsTimeTv = injector.findViewById(R.id.news_times_tv);
                // INVISIBLE rather than GONE keeps the close view's space in the row.
                injector.findViewById(R.id.news_close_view).setVisibility(View.INVISIBLE);
                // Taps on the stock strip are throttled to one per 500 ms.
                RxView.clicks(mStockInfoLL).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // OTC ETF stocks open a fund web page built from their ETF id; any other
                        // stock opens the stock detail screen.
                        if (news.isOtcEtfStock()) {
                            CommonWebViewActivity.start(mActivity, "", HttpDomainPath.buildWebUrl("/hqzx/market/fund.html#/detail/" + news.getETFSinId()));
                        } else {
                            StockDetailActivity.startActivity(mActivity, news.getStock());
                        }
                    }
                });
                // 新闻已读状态
                if (NewsReadHelper.getInstance().getReadState(news).isRead()) {
                    mNewsTitleTv.setTextColor(ResourceUtils.getColor(mActivity, R.color.dark_third_text_color));
                } else {
                    mNewsTitleTv.setTextColor(ResourceUtils.getColor(mActivity, R.color.dark_default_text_color));
                }
                injector.itemView().setOnClickListener(v -> openNewsDetail(news, mNewsTitleTv, v));
                // Layout by image count: none gives a two line title and no images, three or more
                // show the first three in the middle strip, and one or two show only the first as
                // a small image on the right.
                if (news.getImgList() == null || news.getImgList().isEmpty()) {
                    mNewsSmallIv.setVisibility(View.GONE);
                    mNewsMidLl.setVisibility(View.GONE);
                    mNewsTitleTv.setMaxLines(2);
                } else {
                    // 三图的
                    if (news.getImgList().size() >= 3) {
                        mNewsTitleTv.setMaxLines(2);
                        mNewsSmallIv.setVisibility(View.GONE);
                        mNewsMidLl.setVisibility(View.VISIBLE);
                        mNewsMid2Iv.setVisibility(View.GONE);
                        mNewsMid3Iv.setVisibility(View.GONE);
                        GlideImageLoader.loadRoundedImageSafe(mActivity, (String) news.getImgList().get(0), 5, mNewsMid1Iv);
                        mNewsMid2Iv.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadRoundedImageSafe(mActivity, (String) news.getImgList().get(1), 5, mNewsMid2Iv);
                        mNewsMid3Iv.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadRoundedImageSafe(mActivity, (String) news.getImgList().get(2), 5, mNewsMid3Iv);
                    } else {
                        // 单图
                        mNewsSmallIv.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadRoundedImageSafe(mActivity, (String) news.getImgList().get(0), 5, mNewsSmallIv);
                        mNewsMidLl.setVisibility(View.GONE);
                        // Next to the small image, the title gets three lines when there is no
                        // stock strip and two lines when there is one.
                        if (!TextUtils.isEmpty(news.getStockName())) {
                            mNewsTitleTv.setMaxLines(2);
                        } else {
                            mNewsTitleTv.setMaxLines(3);
                        }
                    }
                }

                // The big image is never shown in this list.
                mNewsBigIv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(news.getStockName())) {
                    mStockInfoLL.setVisibility(View.VISIBLE);
                } else {
                    mStockInfoLL.setVisibility(View.GONE);
                }
                // Name and change share one colour, taken from the change value.
                mStockNameTv.setTextColor(StockAppUtils.getPriceColorForValue(news.getStockChgValue()));
                mStockChgTv.setTextColor(StockAppUtils.getPriceColorForValue(news.getStockChgValue()));
                // 先判断是否是置顶
                if (news.getNewsType() == 3) {
                    mNewsTagTv.setText(getResources().getString(R.string.place_top));
                    mNewsTagTv.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(news.getTag())) {
                    mNewsTagTv.setVisibility(View.VISIBLE);
                    mNewsTagTv.setText(news.getTag());
                } else {
                    mNewsTagTv.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(news.getSource())) {
                    mNewsSourceTv.setVisibility(View.GONE);
                } else {
                    mNewsSourceTv.setVisibility(View.VISIBLE);
                }

                mNewsTitleTv.setText(news.getTitle());
                mStockNameTv.setText(news.getStockName());
                mStockChgTv.setText(news.getStockChg());
                mNewsSourceTv.setText(news.getSource());
                mNewsTimeTv.setText(DateUtil.getNewsPublishTime(news.getPublishTime()));
                FeatureFlag.bindAiView(injector.findViewById(R.id.aiView), RecommendNewsFlash.this, news.getNewsId());
            }

            // Same action as scrollToTopAndRefresh, used by the history strip inside a row.
            private void scrollToTop(View v) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }

            // Marks the news as read and greys the title at once without rebinding the row, then
            // opens the detail screen with the news id and its algorithm.
            private void openNewsDetail(NewsBean newsBean, TextView mNewsTitleTv, View v) {
                NewsReadHelper.getInstance().markAsRead(newsBean);
                mNewsTitleTv.setTextColor(ResourceUtils.getColor(mActivity, R.color.dark_third_text_color));
                InfoDetailActivity.start(mActivity, "", 1, newsBean.getNewsId(), newsBean.getAlgorithm());
            }
        }).attachTo(recyclerView);
        // Later changes go through dataList in place followed by notifyDataSetChanged, with no
        // further updateData call.
        adapter.updateData(dataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initialized = false;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (sevenDays) {
            requestSevenDays(true);
            return;
        }
        if (!newsList.isEmpty()) {
            lastNewsId = newsList.get(newsList.size() - 1).getNewsId();
            lastPublishTime = newsList.get(newsList.size() - 1).getPublishTime();
        }
        requestRecommendNews(false, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (sevenDays) {
            requestSevenDays(false);
            return;
        }
        refreshData();
    }

    // 生命周期相关
    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (!isVisible) {
            // 页面不可见时取消请求
            if (watchDisposable != null && !watchDisposable.isDisposed()) {
                watchDisposable.dispose();
                watchDisposable = null;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(false);
            }
        } else {
            // 页面可见时，首次可见执行初始化
            if (!initialized) {
                initialized = true;
                if (sevenDays) {
                    showSevenDays();
                    return;
                }
                // The cache is shown first so rows appear at once; the network response then
                // replaces them.
                loadCachedData();
                refreshData();
            }
        }
    }

    /**
     * Each state method also sets load more: only the list state turns it on, since paging makes
     * no sense over a timeout, error or empty view.
     */
    protected void showTimeoutState() {
        stateLayout.showTimeoutView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showErrorState() {
        stateLayout.showErrorView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showEmptyState() {
        stateLayout.showEmptyView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showListState() {
        stateLayout.showSuccessView();
        refreshLayout.setEnableLoadMore(true);
    }

    // 缓存与网络请求相关
    private void loadCachedData() {
        if (getArguments() != null) {
            tabId = getArguments().getInt("key_tab_id");
        }
        // 从SP加载轮播图缓存
        String bannerJson = NewsCacheStorage.loadBannerCache();
        if (!TextUtils.isEmpty(bannerJson)) {
            hasCachedData = true;
            List<BannerData> cachedBanners = SingleManager.getGson().fromJson(bannerJson, new TypeToken<List<BannerData>>() {
            }.getType());
            if (cachedBanners != null && !cachedBanners.isEmpty()) {
                // The banner row is created once and put at the front of dataList; later loads
                // only replace its banner data.
                if (bannerList == null) {
                    bannerList = new BannerListBean();
                    dataList.add(0, bannerList);
                }
                bannerList.setBannerDataList(cachedBanners);
            }
        }
        // 从SP加载新闻缓存
        String newsJson = NewsCacheStorage.loadNewsCache(tabId);
        if (!TextUtils.isEmpty(newsJson)) {
            hasCachedData = true;
            List<NewsBean> newsList = SingleManager.getGson().fromJson(newsJson, new TypeToken<List<NewsBean>>() {
            }.getType());
            if (newsList != null && newsList.size() > 0) {
                // Cached news replace newsList and are appended after any banner row already in
                // dataList.
                this.newsList.clear();
                this.newsList.addAll(newsList);
                dataList.addAll(this.newsList);
            }
        }
        //有缓存，直接显示
        if (hasCachedData) {
            adapter.notifyDataSetChanged();
            stateLayout.showSuccessView();
        }
    }

    private void refreshData() {
        loadData(false, false);
    }

    /**
     * Shows the loading view first, so the reload button gives feedback while the first page is
     * requested.
     */
    private void reloadData() {
        stateLayout.showLoadingView();
        refreshData();
    }

    /**
     * Scans the rows from firstVisiblePosition up to but not including lastVisiblePosition and,
     * where a row's first related stock has the quote's stock id, stores the change as roc times
     * 100 cut to an int; a roc of 1.2345 gives 123. Only the first related stock of a row is ever
     * updated, and this runs before the hop to the main thread.
     */
    private void updateRelationQuotes(int firstVisiblePosition, int lastVisiblePosition, RealtimeStream stream) {
        List<QuoteInfo> infos = stream.getInfos();
        if (infos != null && !infos.isEmpty()) {
            for (QuoteInfo info : stream.getInfos()) {
                for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                    // Rows may have been removed since the window was taken, so the scan stops at
                    // the adapter's current count.
                    if (i >= adapter.getItemCount()) {
                        break;
                    }
                    if (adapter.getItem(i) instanceof NewsBean) {
                        NewsBean bean = (NewsBean) adapter.getItem(i);
                        if (bean != null && bean.getRelationStocks() != null && !bean.getRelationStocks().isEmpty()) {
                            NewsBean.RelationStock relationStock = (NewsBean.RelationStock) bean.getRelationStocks().get(0);

                            if (TextUtils.equals(info.getStock().getId(), relationStock.getStockId())) {
                                relationStock.setChg((int) (info.getQuote_data().getRoc() * 100));
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean hasQuoteInfos(RealtimeStream stream) {
        return stream.getInfos() != null && !stream.getInfos().isEmpty();
    }

    /**
     * The news request in flight, set in onSubscribe so it can be cancelled by a newer request or
     * when the fragment is hidden.
     */
    private Disposable watchDisposable;

    /**
     * Asks for one page of recommended news using the current cursor fields; a first page replaces
     * newsList and saves it to the cache, and a load more appends. The rows are then rebuilt
     * through refreshList.
     */
    private void requestRecommendNews(boolean isRefresh, boolean isLoadMore) {
        // 上次请求未结束时先取消
        if (watchDisposable != null && !watchDisposable.isDisposed()) {
            watchDisposable.dispose();
            watchDisposable = null;
        }
        if (!isLoadMore) {
            // A first page request clears the no more data flag set by an earlier last page.
            refreshLayout.setNoMoreData(false);
        }
        // Language type 1 is sent only when the ZHT feature is supported and the CN feature is
        // not; every other combination sends 0.
        int language_type = SingleManager.getFeatureStrategy().isSupportFeature(Feature.OPTIONAL_ZHT) && !SingleManager.getFeatureStrategy().isSupportFeature(Feature.OPTIONAL_CN) ? 1 : 0;
        new InformationLoader().getRecommendFlashNews(tabId, lastNewsId, lastPublishTime, language_type).compose(bindToLifecycle()).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                watchDisposable = d;
            }

            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // On a failed response the rows stay as they are and only the indicators stop.
                if (!response.isSuccess()) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                List<NewsBean> beanList = ((RecommendNewsFlashResponse) response.getData()).getNewsBeanList();
                if (beanList != null && !beanList.isEmpty()) {
                    // Every received news id is recorded with its algorithm in the shared dedup
                    // cache when that cache exists.
                    for (NewsBean news : beanList) {
                        EventDedupCache dedupCache = SingleManager.getSingle(EventDedupCache.class);
                        if (dedupCache != null) {
                            dedupCache.add(news.getNewsId(), news.getAlgorithm());
                        }
                    }
                    if (!isLoadMore) {
                        newsList.clear();
                        newsList.addAll(beanList);
                        NewsCacheStorage.saveNewsCache(beanList, tabId);
                    } else {
                        // Only one history line is kept: old marks are cleared and the last item
                        // held before the append gets it. With 20 items held and 20 more received,
                        // the item at index 19 is marked.
                        clearHistoryLines();
                        if (!newsList.isEmpty()) {
                            newsList.get(newsList.size() - 1).setHistoryLine(true);
                        }
                        newsList.addAll(beanList);
                    }
                    refreshList(false);
                } else if (!isLoadMore) {
                    // 数据为空时，清空列表并显示空状态
                    newsList.clear();
                    refreshList(false);
                }
                if (isRefresh) {
                    for (int i = 0; i < dataList.size(); i++) {
                        Object data = dataList.get(i);
                    }
                }
                refreshLayout.finishRefresh();
                // The second argument is true only when the page list is null.
                refreshLayout.finishLoadMore(true, beanList == null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Rebuilds from the items still held, so they stay visible after a network error.
                // With nothing to show, the error or timeout view is picked below.
                refreshList(true);
                if (adapter.getItemCount() == 0) {
                    if (NetUtil.isNetWorkConnected(getContext())) {
                        showErrorState();
                    } else {
                        showTimeoutState();
                    }
                }
            }
        });
    }

    /**
     * Binds each banner page with its tag cut by TextLimiter to 12, its title and its picture with
     * 4dp corners, and opens the banner's target through StockAppUtils.openBanner from
     * onBannerClick.
     */
    private void setupBanner(CustomBanner banner) {
        banner.setPages(new CustomBanner.PageCreator() {
            @Override
            public void bindView(Context context, View itemView, int position, Object bannerData) {
                ImageView bannerImageIv = itemView.findViewById(R.id.banner_image_iv);
                TextView bannerTagTv = itemView.findViewById(R.id.banner_tag_tv);
                TextView bannerNameTv = itemView.findViewById(R.id.banner_name_tv);
                BannerData data = (BannerData) bannerData;
                if (data != null) {
                    if (TextUtils.isEmpty(data.getTag())) {
                        bannerTagTv.setVisibility(View.GONE);
                    } else {
                        bannerTagTv.setVisibility(View.VISIBLE);
                        bannerTagTv.setText(TextLimiter.limit(data.getTag(), 12));
                    }
                    bannerNameTv.setText(data.getBannerTitle());
                    GlideImageLoader.loadImageWithRadius(mActivity, data.getPictureUrl(), UIUtil.dip2px(4), R.drawable.banner_placeholder_4_1, bannerImageIv);
                }

            }

            @Override
            public View createView(Context context, int position) {
                // The page view is inflated with no parent; CustomBanner adds it itself.
                return LayoutInflater.from(context).inflate(R.layout.item_info_news_banner, null);
            }
        }, bannerDataList);
        banner.setOnPageStateChangeListener(new CustomBanner.OnPageStateChangeListener() {
            @Override
            public void onPageChanged(int newPosition, Object newBean) {
                // CustomBanner calls this when the user taps the page shown; it opens the banner's
                // target via StockAppUtils.openBanner.
                onBannerClick(newPosition, (BannerData) newBean);
            }

            @Override
            public void onPageScrolled(int position, Object bannerData) {
                // Scroll events are passed to onPageIdle, which does nothing.
                onPageIdle(position, (BannerData) bannerData);
            }

            public void onPageIdle(int oldPosition, BannerData oldBean) {
                //do nothing
            }

            public void onBannerClick(int oldPosition, BannerData oldBean) {
                StockAppUtils.openBanner(mActivity, oldBean.getNewsJumpType(), oldBean.getStepUrl(), oldBean.getNewsId());
            }
        });
        //开启轮播
        banner.startTurning(10000);
        banner.notifyDataSetChanged();
    }

    /**
     * Clears the history mark on every news item held, so the next marker is the only one.
     */
    private void clearHistoryLines() {
        for (NewsBean news : newsList) {
            news.setHistoryLine(false);
        }
    }

    // UI数据绑定与刷新
    private void bindBannerItem(BannerListBean banner, IViewInjector injector) {
        bindBanner(injector, banner.getBannerDataList());
    }

    /**
     * Subscribes live quotes for the rows from firstVisiblePosition up to but not including
     * lastVisiblePosition, one realtime stream per market, merged into a single subscription. If
     * the window holds no quotable stock, this returns before disposing, so the earlier
     * subscription keeps running.
     */
    private void subscribeQuotes(int firstVisiblePosition, int lastVisiblePosition) {
        List<Stock> stockList = new ArrayList<>();
        for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
            if (i >= adapter.getItemCount()) {
                break;
            }
            if (adapter.getItem(i) instanceof NewsBean) {
                NewsBean bean = (NewsBean) adapter.getItem(i);
                if (bean != null && bean.getRelationStocks() != null && !bean.getRelationStocks().isEmpty()) {
                    if (!bean.isOtcEtfStock()) {
                        // A row gives the stock from getStock when it has related stocks and is
                        // not an OTC ETF.
                        stockList.add(bean.getStock());
                    }
                }
            }
        }
        if (stockList.isEmpty()) {
            return;
        }

        List<Stock> hkStocks = new ArrayList<>();
        List<Stock> usStocks = new ArrayList<>();
        List<Stock> hsStocks = new ArrayList<>();

        // Stocks that are not US, HK or HS are dropped, and null entries are skipped.
        for (Stock stock : stockList) {
            if (stock == null) {
                continue;
            }
            if (stock.isUSStock()) {
                usStocks.add(stock);
            } else if (stock.isHKStock()) {
                hkStocks.add(stock);
            } else if (stock.isHSStock()) {
                hsStocks.add(stock);
            }
        }
        List<Observable<RealtimeStream>> observables = new ArrayList<>();
        // 3. 订阅港股
        if (!hkStocks.isEmpty()) {
            // Each market's stream is built with the user's quote permission for that market.
            RealtimeStream stream = QuoteManager.buildRealtimeStream(hkStocks, 1, false, SingleManager.getUserInfo().getHKQuotePermission());
            Observable<RealtimeStream> hkObservable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream);
            observables.add(hkObservable);
        }

        // 4. 订阅美股
        if (!usStocks.isEmpty()) {
            RealtimeStream stream = QuoteManager.buildRealtimeStream(usStocks, 1, false, SingleManager.getUserInfo().getUSQuotePermission());
            Observable<RealtimeStream> usObservable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream);
            observables.add(usObservable);
        }
        // 5. 订阅沪深
        if (!hsStocks.isEmpty()) {
            RealtimeStream stream = QuoteManager.buildRealtimeStream(hsStocks, 1, false, SingleManager.getUserInfo().getHSQuotePermission());
            Observable<RealtimeStream> hsObservable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream);
            observables.add(hsObservable);
        }
        // 6. 合并所有数据流
        if (observables.isEmpty()) {
            return;
        }
        // 取消上一个订阅
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }

        // Only one quote subscription is live at a time. mergeDelayError holds back an error
        // from one market until the other streams finish. The subscription also ends when the
        // lifecycle reaches STOP.
        quoteDisposable = Observable.<RealtimeStream>mergeDelayError(observables).compose(bindUntilEvent(FragmentEvent.STOP)).filter(DomainModelStream::isDataSource).filter(DomainModelStream::isSuccessed).filter(stream -> hasQuoteInfos(stream)).doOnNext(stream -> updateRelationQuotes(firstVisiblePosition, lastVisiblePosition, stream)).observeOn(AndroidSchedulers.mainThread()).subscribe(stream -> {
                    // 处理实时行情
                    onQuoteUpdate(stream);
                }, error -> {
                    // 错误处理
                    onQuoteError(error);
                });

    }

    /**
     * Rebuilds dataList as banner, then the IPO guide row for tab 1004, then the news. With no
     * rows at all, the error view is shown when hasError is true and the empty view otherwise; a
     * banner or guide row alone counts as content. Quotes are then resubscribed for the rows shown
     * after layout.
     */
    private void refreshList(boolean hasError) {
        dataList.clear();
        if (bannerList != null) {
            dataList.add(bannerList);
        }
        if (tabId == 1004) {
            dataList.add(new IpoGuideItem());
        }

        if (!newsList.isEmpty()) {
            dataList.addAll(newsList);
        }
        if (dataList.isEmpty()) {
            if (hasError) {
                showErrorState();
            } else {
                showEmptyState();
            }
        } else {
            showListState();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            subscribeShownQuotes();
        }
    }

    /** The related-stock quotes of the rows on screen are asked for once the rows are laid out, not only after a scroll. */
    private void subscribeShownQuotes() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each refresh asks for quotes once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The first position is -1 when no row is laid out, and no subscription is made
                // then.
                if (firstVisiblePosition >= 0) {
                    subscribeQuotes(firstVisiblePosition, lastVisiblePosition + 1);
                }
            }
        });
    }

    /**
     * Sizes and sets up the banner, then fills it; setupBanner needs to run before fillBanner,
     * since fillBanner's notify relies on the page creator set there.
     */
    private void bindBanner(IViewInjector injector, List bannerList) {
        CustomBanner bannerLayout = injector.findViewById(R.id.banner);
        bannerLayout.startTurning(5000);
        sizeBanner(bannerLayout);
        setupBanner(bannerLayout);
        fillBanner(bannerLayout, bannerList);
    }

    /**
     * Full screen width with a 5:2 ratio; a width of 1080 px gives a height of 432 px.
     */
    private void sizeBanner(CustomBanner banner) {
        int width = UIUtil.getWindowScreenWidth(mActivity);
        int height = width * 2 / 5;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);
        banner.setLayoutParams(layoutParams);
    }

    /**
     * An empty or null list hides the banner. A single banner stops turning and scrolling and
     * hides the indicator; two or more turn every 5000 ms with the ordinary indicator.
     */
    private void fillBanner(CustomBanner bannerLayout, List bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerDataList.clear();
            bannerDataList.addAll(bannerList);
            if (bannerList.size() != 1) {
                bannerLayout.startTurning(5000);
                bannerLayout.setScroll(true);
                bannerLayout.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
            } else {
                bannerLayout.stopTurning();
                bannerLayout.setScroll(false);
                bannerLayout.setIndicatorStyle(CustomBanner.IndicatorStyle.NONE);
            }
            bannerLayout.notifyDataSetChanged();
        }
    }

    /**
     * The quote changes were already written into the rows in updateRelationQuotes, so all that is
     * left here is to redraw the list.
     */
    private void onQuoteUpdate(final RealtimeStream realtimeStream) {
        adapter.notifyDataSetChanged();
    }

    private void onQuoteError(Throwable throwable) {
        YXLog.e(TAG, throwable.getLocalizedMessage());
    }

    /**
     * The whole guide row opens the new stock center.
     */
    private void bindIpoGuide(IpoGuideItem guide, IViewInjector injector) {
        injector.itemView().setOnClickListener(this::onStockCenterClick);
    }

    private void onStockCenterClick(View view) {
        NewStockCenterActivity.start(mActivity);
    }

    /**
     * Clears the paging cursor so the request asks for the first page, and clears the no more data
     * flag; resetPage is passed through as isLoadMore.
     */
    private void loadData(boolean showLoadingState, boolean resetPage) {
        lastNewsId = null;
        lastPublishTime = 0L;
        requestRecommendNews(showLoadingState, resetPage);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Marker row with no fields; the adapter picks the IPO guide layout by this class.
     */
    class IpoGuideItem {
    }

}
