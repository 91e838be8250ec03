/*
 * Keeps the user's watchlist in memory, mirrors each change to the watchlist server and streams
 * live quotes for the watched stocks. Every server call goes through send, whose reply goes to
 * apply. apply rebuilds the whole list and the custom groups from the server's groups, posts a
 * refresh event and restarts the quote stream. allStocks holds group 0's order. The market groups
 * are filtered from it by inGroup, and custom groups hold only ids resolved back through
 * findStock. Quotes stream only while a listener is registered or a caller forces it.
 */
package com.yx.basic.model.optstock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fentalor.stock.module.quote.optional.api.WatchlistLoader;
import com.fentalor.stock.module.quote.optional.api.WatchlistResponse;
import com.fentalor.stock.module.quote.optional.event.NameCodeModeEvent;
import com.fentalor.stock.module.quote.optional.event.OptStockRefreshEvent;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's watchlist: groups and their stocks (kept by the watchlist server), the list's sort,
 * and the live quotes of the watched stocks. Group 0 holds every stock, groups 1/2/3 are its HK,
 * US and HS stocks, 6 its US options, custom groups start at 11.
 */
public class OptStockManager {
    private static final String TAG = "OptStockManager";
    public static final int MAX_STOCKS = 500;
    private static final String KEY_SORT = "opt_sort";
    private static final String KEY_SMART_SORT = "opt_smart_sort";
    /**
     * Built eagerly when the class loads, so the constructor's preference read happens then.
     */
    private static final OptStockManager INSTANCE = new OptStockManager();

    public interface SortListener {
        void onSortChanged(int sortField, int sortOrder, int sortMode);

        void onListModeChanged(int mode);
    }

    /** A group: its id, name and the ids of its stocks (custom groups only; system groups are derived). */
    public static class OptGroup {
        public final int id;
        public final String name;

        OptGroup(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Group 0 in display order. Copy-on-write lets the quote callback and the UI iterate it while
     * it changes.
     */
    private final List<Stock> allStocks = new CopyOnWriteArrayList<>();
    /**
     * Custom group id to its stock ids. Insertion order is the order getCustomGroups and
     * getGroupsOf return.
     */
    private final Map<Integer, List<String>> customGroups = new LinkedHashMap<>();
    private final Map<Integer, String> customNames = new LinkedHashMap<>();
    /**
     * Latest quote per stock id, filled by onQuotes and read by getQuote.
     */
    private final Map<String, QuoteInfo> quotes = new ConcurrentHashMap<>();
    private final List<SortListener> sortListeners = new CopyOnWriteArrayList<>();
    private final List<OnQuoteReceivedListener> quoteListeners = new CopyOnWriteArrayList<>();
    private final MutableLiveData<List<String>> stocksIcon = new MutableLiveData<>();
    private int sortField;
    private int sortOrder;
    private int sortMode;
    private int nameCodeMode;
    private Disposable quoteDisposable;
    private WatchlistLoader loader;

    public static OptStockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Expects three comma-joined integers, as saveSort writes them. For example "2,1,0" gives
     * field 2, order 1, mode 0.
     */
    private OptStockManager() {
        String sort = SharedPrefsUtils.getTools().getString(KEY_SORT, "0,0,0");
        String[] parts = sort.split(",");
        sortField = Integer.parseInt(parts[0]);
        sortOrder = Integer.parseInt(parts[1]);
        sortMode = Integer.parseInt(parts[2]);
    }

    private WatchlistLoader loader() {
        if (loader == null) {
            loader = new WatchlistLoader();
        }
        return loader;
    }

    // ---- groups and stocks

    /** The stocks of a group, in the group's order (a copy the caller may change). */
    public List<Stock> getStocks(int groupId) {
        // Custom groups keep only ids. Each id is looked up in allStocks, so an id not held there
        // is left out of the result.
        List<Stock> list = new ArrayList<>();
        if (groupId >= 11) {
            List<String> ids = customGroups.get(groupId);
            if (ids != null) {
                for (String id : ids) {
                    Stock stock = findStock(id);
                    if (stock != null) {
                        list.add(stock);
                    }
                }
            }
            return list;
        }
        for (Stock stock : allStocks) {
            if (inGroup(stock, groupId)) {
                list.add(stock);
            }
        }
        return list;
    }

    /**
     * Group 2 is US stocks without options and group 6 is only US options, so the two never
     * overlap. Ids such as 4 or 5 match nothing.
     */
    private static boolean inGroup(Stock stock, int groupId) {
        switch (groupId) {
            case 0:
                return true;
            case 1:
                return stock.isHKStock();
            case 2:
                return stock.isUSStock() && !stock.isUSStockOpt();
            case 3:
                return stock.isHSStock();
            case 6:
                return stock.isUSStockOpt();
            default:
                return false;
        }
    }

    /** Custom groups (id from 11) with their names. */
    public List<OptGroup> getCustomGroups() {
        List<OptGroup> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : customNames.entrySet()) {
            list.add(new OptGroup(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** The custom groups that hold the stock. */
    public List<Integer> getGroupsOf(String stockId) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> e : customGroups.entrySet()) {
            // Matches the id exactly, unlike findStock, which ignores case.
            if (e.getValue().contains(stockId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /**
     * Linear scan with a case-insensitive id match. Returns null when the stock is not watched.
     */
    public Stock findStock(String id) {
        for (Stock stock : allStocks) {
            if (stock.getId().equalsIgnoreCase(id)) {
                return stock;
            }
        }
        return null;
    }

    public boolean isOptStock(Stock stock) {
        return stock != null && findStock(stock.getId()) != null;
    }

    /**
     * Full at 500 stocks. addStock does not check this itself.
     */
    public boolean optStockisFull() {
        return allStocks.size() >= MAX_STOCKS;
    }

    /** Adds a stock at the head of the watchlist (market: 1 HK, 2 US, 3 HS, 0 other). */
    public void addStock(int market, Stock stock) {
        // A stock already watched is ignored, so no duplicate is added or sent.
        if (isOptStock(stock)) {
            return;
        }
        // New stocks go to the head of group 0. The server is told with the stock's own market,
        // then quotes restart to include it.
        allStocks.add(0, stock);
        send(loader().addStock(0, stock.getMarket(), stock.getCode(), stock.getName()));
        startOptQuote(false);
    }

    /** Removes a stock: from every group for the system groups, else from that custom group only. */
    public void removeStock(int groupId, Stock stock) {
        List<Stock> list = new ArrayList<>();
        list.add(stock);
        removeStocks(groupId, list);
    }

    public void removeStocks(int groupId, List<Stock> stocks) {
        List<String> ids = new ArrayList<>();
        for (Stock stock : stocks) {
            ids.add(stock.getId());
            // In a custom group only the id leaves that group, and the stock stays watched.
            if (groupId >= 11) {
                List<String> group = customGroups.get(groupId);
                if (group != null) {
                    group.remove(stock.getId());
                }
            } else {
                // From any system group the stock leaves the whole list and every custom group.
                Stock held = findStock(stock.getId());
                if (held != null) {
                    allStocks.remove(held);
                }
                for (List<String> group : customGroups.values()) {
                    group.remove(stock.getId());
                }
            }
        }
        // Every system group id maps to 0 on the server, which matches removal from the whole
        // list.
        send(loader().removeStocks(groupId < 11 ? 0 : groupId, ids));
    }

    /**
     * Saves a new order of a group. For the market groups the group's stocks take, in the new
     * order, the places that stocks of that market hold in the whole list.
     */
    public void resetStocks(int groupId, List<Stock> stocks) {
        List<String> ids = new ArrayList<>();
        for (Stock stock : stocks) {
            ids.add(stock.getId());
        }
        // A custom group's order is simply replaced by the given ids.
        if (groupId >= 11) {
            customGroups.put(groupId, new ArrayList<>(ids));
            send(loader().resetStocks(groupId, ids));
            return;
        }
        // Each slot whose stock belongs to the group takes the next stock of the new order. For
        // example, with allStocks [HK a, US b, HK c] and group 1 ordered [c, a], the result is [c,
        // b, a].
        List<Stock> merged = new ArrayList<>(allStocks);
        Iterator<Stock> ordered = new ArrayList<>(stocks).iterator();
        // Stops when either side runs out. If fewer stocks are given than the group holds, the
        // remaining slots keep their old stocks, and any extra given stocks are dropped.
        for (int i = 0; i < merged.size() && ordered.hasNext(); i++) {
            if (inGroup(merged.get(i), groupId)) {
                merged.set(i, ordered.next());
            }
        }
        allStocks.clear();
        allStocks.addAll(merged);
        List<String> allIds = new ArrayList<>();
        for (Stock stock : merged) {
            allIds.add(stock.getId());
        }
        // The merged whole list is sent as group 0's new order.
        send(loader().resetStocks(0, allIds));
    }

    /** Puts the stock into exactly the given custom groups. */
    public void setStockGroups(Stock stock, List<Integer> groupIds) {
        // An unwatched stock is first put at the head of the local list.
        if (!isOptStock(stock)) {
            allStocks.add(0, stock);
        }
        // Removing before re-adding means a chosen group gets the stock at its head once. Group
        // ids absent from customGroups get no local list here.
        for (Map.Entry<Integer, List<String>> e : customGroups.entrySet()) {
            e.getValue().remove(stock.getId());
            if (groupIds.contains(e.getKey())) {
                e.getValue().add(0, stock.getId());
            }
        }
        send(loader().setStockGroups(stock.getId(), stock.getName(), groupIds));
    }

    /**
     * Every reply, whatever call it answers, is applied as the full watchlist state on the main
     * thread. Errors are only logged.
     */
    private void send(Observable<BaseResponse<WatchlistResponse>> call) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::apply, e -> YXLog.e(TAG, e));
    }

    /** Reloads the groups from the server. */
    public void syncStocks() {
        send(loader().getGroups());
    }

    /**
     * A failed reply or one without groups leaves the local state as it was.
     */
    private void apply(BaseResponse<WatchlistResponse> response) {
        if (!response.isSuccess() || response.getData() == null || response.getData().groups == null) {
            return;
        }
        List<Stock> all = new ArrayList<>();
        customGroups.clear();
        customNames.clear();
        for (WatchlistResponse.Group group : response.getData().groups) {
            List<String> ids = new ArrayList<>();
            for (WatchlistResponse.Item item : group.stocks) {
                Stock stock = Stock.newStock(item.market, item.code, item.name);
                stock.setType1(item.type1);
                stock.setType2(item.type2);
                ids.add(stock.getId());
                // Only group 0 builds the stock list. The other system groups are derived locally
                // by inGroup.
                if (group.groupId == 0) {
                    all.add(stock);
                }
            }
            // Only custom groups keep their own ids and names. Stocks built for them are used just
            // for their ids.
            if (group.groupId >= 11) {
                customGroups.put(group.groupId, ids);
                customNames.put(group.groupId, group.groupName);
            }
        }
        allStocks.clear();
        allStocks.addAll(all);
        // Listeners hear of the new list before quotes restart on it.
        SingleManager.getRxBus().post(new OptStockRefreshEvent());
        startOptQuote(false);
    }

    // ---- quotes

    public QuoteInfo getQuote(String stockId) {
        return quotes.get(stockId);
    }

    /**
     * A listener is added only once. The first one starts the quote stream if none is running.
     */
    public void registerOptListener(OnQuoteReceivedListener listener) {
        if (!quoteListeners.contains(listener)) {
            quoteListeners.add(listener);
        }
        if (quoteDisposable == null) {
            startOptQuote(false);
        }
    }

    /**
     * Removing the last listener stops the stream.
     */
    public void unRegisterOptListener(OnQuoteReceivedListener listener) {
        quoteListeners.remove(listener);
        if (quoteListeners.isEmpty() && quoteDisposable != null) {
            quoteDisposable.dispose();
            quoteDisposable = null;
        }
    }

    /**
     * (Re)starts watching the realtime quotes of every watched stock; each answer fills the quote
     * cache and goes to the registered listeners. Stops when nobody listens, unless forced.
     */
    public void startOptQuote(boolean force) {
        // The old stream is always dropped first, so at most one runs.
        if (quoteDisposable != null) {
            quoteDisposable.dispose();
            quoteDisposable = null;
        }
        // Nothing starts with an empty list, or with no listeners unless forced.
        if (allStocks.isEmpty() || (quoteListeners.isEmpty() && !force)) {
            return;
        }
        int level = SingleManager.getUserInfo().getHKQuotePermission();
        // The stream gets a snapshot of the list, so later adds and removes need another call
        // here.
        RealtimeStream stream = QuoteManager.buildRealtimeStream(new ArrayList<>(allStocks), 1, level);
        // The resend frequency is at least 1. A setting of 0 becomes 1.
        int freq = Math.max(1, GlobalSettingManager.get().getQuoteResendFreq());
        quoteDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq)
                .subscribe(this::onQuotes, e -> YXLog.e(TAG, e));
    }

    private void onQuotes(RealtimeStream stream) {
        // A failed answer updates no cache but is still passed to every listener.
        if (stream.isSuccessed() && stream.getInfos() != null) {
            for (QuoteInfo info : stream.getInfos()) {
                if (info.getStock() != null) {
                    quotes.put(info.getStock().getId(), info);
                    Stock held = findStock(info.getStock().getId());
                    // A quote's name replaces the watched stock's name when present.
                    if (held != null && info.getStock().getName() != null) {
                        held.setName(info.getStock().getName());
                    }
                }
            }
        }
        for (OnQuoteReceivedListener listener : quoteListeners) {
            listener.onQuoteReceived(stream);
        }
    }

    /** Stock icons are the stocks' ids; the icon view draws each from its id. */
    public void startGetStockIcon() {
        // Icons are keyed only by stock id. postValue lets this run off the main thread.
        List<String> ids = new ArrayList<>();
        for (Stock stock : allStocks) {
            ids.add(stock.getId());
        }
        stocksIcon.postValue(ids);
    }

    public LiveData<List<String>> getStocksIconResult() {
        return stocksIcon;
    }

    public void requestRefresh() {
        syncStocks();
    }

    // ---- sort and display

    public void register(SortListener listener) {
        // Unlike quote listeners, the same sort listener can be added twice and then hears each
        // change twice.
        sortListeners.add(listener);
    }

    public void unregister(SortListener listener) {
        sortListeners.remove(listener);
    }

    /**
     * Keeps the sort in memory, saves it in the "field,order,mode" form the constructor reads,
     * then notifies each listener.
     */
    public void saveSort(int sortField, int sortOrder, int sortMode) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.sortMode = sortMode;
        SharedPrefsUtils.getTools().saveString(KEY_SORT, sortField + "," + sortOrder + "," + sortMode);
        for (SortListener listener : sortListeners) {
            listener.onSortChanged(sortField, sortOrder, sortMode);
        }
    }

    public int getSortField() {
        return sortField;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Held only in memory from 0 and announced on the bus. OptListAction's stored name/code mode
     * is separate.
     */
    public void setNameCodeMode(int mode) {
        nameCodeMode = mode;
        SingleManager.getRxBus().post(new NameCodeModeEvent(mode));
    }

    public int getNameCodeMode() {
        return nameCodeMode;
    }

    /**
     * Read from preferences on every call, false when never saved.
     */
    public boolean isSmartSort() {
        return SharedPrefsUtils.getTools().getBoolean(KEY_SMART_SORT, false);
    }

    public void setSmartSort(boolean smartSort) {
        SharedPrefsUtils.getTools().saveBoolean(KEY_SMART_SORT, smartSort);
        // Changing smart sort posts the same refresh event as a server reload.
        SingleManager.getRxBus().post(new OptStockRefreshEvent());
    }
}
