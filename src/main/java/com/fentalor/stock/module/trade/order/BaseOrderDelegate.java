package com.fentalor.stock.module.trade.order;

import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.request.ModifyConditionOrderRequest;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.module.trade.api.response.EntrustOrderResponse;
import com.fentalor.stock.utils.PriceSpreadUtil;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The order page's server side: watches the quote of the stock being traded, asks the trade server
 * for quantities, modify ranges and the stock's trade rules, places and modifies orders, and hands
 * every answer to the page through {@link OrderTradeCallback}.
 */
public class BaseOrderDelegate implements OrderActionDelegate {
    /** onOrderCountChanged values: the order tab to show after a submit. */
    private static final int TAB_TODAY = 2, TAB_CONDITION = 3, TAB_SMART = 4;

    private final OrderTradeCallback callback;
    private final CompositeDisposable requests = new CompositeDisposable();
    private final Map<String, QuoteInfo> quotes = new HashMap<>();
    private Disposable quoteWatch;
    private Disposable greyWatch;
    private Disposable quantityRequest;
    private Disposable rangeRequest;
    private Disposable tradeInfoRequest;
    private Stock stock;
    private String market;
    private String defaultMarket;

    public BaseOrderDelegate(OrderTradeCallback callback) {
        this.callback = callback;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setDefaultMarket(String market) {
        this.defaultMarket = market;
    }

    public String getMarket() {
        return TextUtils.isEmpty(market) ? defaultMarket : market;
    }

    /** Re-reads the trade login state and reloads the current stock. */
    public void refresh() {
        callback.onError();
        if (stock != null && !TextUtils.isEmpty(stock.getCode())) {
            loadStock(stock, true);
        }
    }

    public QuoteInfo getQuote(String id) {
        return quotes.get(id);
    }

    /** Watches the stock's realtime quote; each answer reaches onQuoteLoaded (the first one with needRefresh). */
    public void loadStock(Stock stock, boolean refresh) {
        this.stock = stock;
        this.market = stock.getMarket();
        dispose(quoteWatch);
        queryStockQuote(stock);
        int level = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        final boolean[] first = {true};
        quoteWatch = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildRealtimeStream(stock, 1, level), GlobalSettingManager.get().getQuoteResendFreq())
                .filter(s -> s.isDataSource() && s.isSuccessed())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    QuoteInfo info = s.getQuoteInfo(stock.getId());
                    if (info == null) {
                        return;
                    }
                    quotes.put(stock.getId(), info);
                    callback.onQuoteLoaded(info, first[0] || refresh);
                    first[0] = false;
                }, e -> callback.onQuoteLoaded(null, true));
    }

    /** Same as {@link #loadStock}. */
    public void load(Stock stock, boolean refresh) {
        loadStock(stock, refresh);
    }

    /** Stops watching the current stock; the page shows no quote. */
    public void resetQuote() {
        dispose(quoteWatch);
        if (stock != null) {
            quotes.remove(stock.getId());
        }
        stock = null;
        callback.onQuoteLoaded(null, true);
    }

    /** The HK stocks trading on the grey market today, with their quotes; the list reaches target.onListLoaded. */
    public void loadGreyStocks(OrderTradeCallback target) {
        requests.add(TradeLoader.get().queryGreyStocks()
                .subscribe(res -> {
                    List<StockID> ids = new ArrayList<>();
                    if (res.isSuccess() && res.getData() != null) {
                        for (StockID id : res.getData()) {
                            ids.add(new StockID(id.getMarket(), id.getCode()));
                        }
                    }
                    watchQuotes(ids, target);
                    target.onListLoaded(ids);
                }, e -> target.onListLoaded(new ArrayList<StockID>())));
    }

    private void watchQuotes(List<StockID> ids, OrderTradeCallback target) {
        dispose(greyWatch);
        if (ids.isEmpty()) {
            return;
        }
        int level = SingleManager.getUserInfo().getQuotePermission("hk");
        greyWatch = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildRealtimeStream(ids, 1, level), GlobalSettingManager.get().getQuoteResendFreq())
                .filter(s -> s.isDataSource() && s.isSuccessed())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    for (StockID id : ids) {
                        QuoteInfo info = s.getQuoteInfo(id.getId());
                        if (info != null) {
                            quotes.put(id.getId(), info);
                        }
                    }
                    target.onListLoaded(ids);
                }, e -> { });
    }

    public void release() {
        dispose(quoteWatch);
        dispose(greyWatch);
        dispose(quantityRequest);
        dispose(rangeRequest);
        dispose(tradeInfoRequest);
        requests.clear();
    }

    @Override
    public void submitModifyOrder(long orderId, Stock stock, ModifyOrderRequest request, YXDialog tipDialog) {
        submit(TradeLoader.get().modifyOrder(request), tipDialog, TAB_TODAY);
    }

    @Override
    public void submitEntrustOrder(String side, long clientOrderId, EntrustOrderRequest request, YXDialog dialog) {
        int tab = !TextUtils.isEmpty(request.getSmartOrderId()) || request.getSmartTriggerPriceType() != null ? TAB_SMART
                : !TextUtils.isEmpty(request.getConditionType()) ? TAB_CONDITION : TAB_TODAY;
        submit(TradeLoader.get().entrustOrder(request), dialog, tab);
    }

    @Override
    public void submitModifyConditionOrder(long orderId, Stock stock, ModifyConditionOrderRequest request, YXDialog tipDialog) {
        submit(TradeLoader.get().modifyConditionOrder(request), tipDialog, TAB_CONDITION);
    }

    /** A success closes the dialog and reports onLoadFinish, then the tab to show; a refusal shows its message. */
    private void submit(Observable<BaseResponse<EntrustOrderResponse>> call, YXDialog dialog, int tab) {
        callback.onSubmitStart();
        requests.add(call.subscribe(res -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (res.isSuccess()) {
                callback.onLoadFinish();
                callback.onOrderCountChanged(tab);
            } else {
                Tip.showToast(res.getMsg());
                callback.onError();
            }
        }, e -> {
            Tip.showToast(ResourceUtils.getString(R.string.network_error));
            callback.onError();
        }));
    }

    /** The price steps below and above the price: [down, up]. */
    @Override
    public double[] computeOrderAmounts(double price, int tradeType, String market, Stock stock) {
        return PriceSpreadUtil.INSTANCE.getTickSizes(price, tradeType, market, stock);
    }

    /** The unit a quantity is counted in: contracts for options, shares otherwise. */
    @Override
    public String getStockDisplayCode(Stock stock) {
        return ResourceUtils.getString(stock != null && stock.isUSStockOpt() ? R.string.trade_order_unit_contract
                : R.string.trade_order_unit_share);
    }

    /** Asks for the max buy/sell quantity at the price; the answer reaches onTradeQuantityLoaded. */
    @Override
    public void confirmOrderPrice(String price, String orderType, Stock stock, QuoteInfo quoteInfo) {
        dispose(quantityRequest);
        if (stock == null || TextUtils.isEmpty(stock.getCode())) {
            return;
        }
        double p = 0;
        try {
            p = TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException ignored) {
        }
        quantityRequest = TradeLoader.get().queryTradeQuantity(stock.getMarket(), stock.getCode(), p, orderType)
                .subscribe(res -> callback.onTradeQuantityLoaded(res.isSuccess() ? res.getData() : null),
                        e -> callback.onTradeQuantityLoaded(null));
    }

    /** Asks for the quantity range an open order may be changed to; the answer reaches onModifyRangeLoaded. */
    @Override
    public void showOrderConfirm(Stock stock, String orderId, long unit, double price, boolean isModify) {
        dispose(rangeRequest);
        rangeRequest = TradeLoader.get().queryModifyRange(orderId, price)
                .subscribe(res -> callback.onModifyRangeLoaded(res.isSuccess() ? res.getData() : null),
                        e -> callback.onModifyRangeLoaded(null));
    }

    /** Drops a pending modify-range request and clears the range. */
    @Override
    public void onDialogDismiss() {
        dispose(rangeRequest);
        callback.onModifyRangeLoaded(null);
    }

    /** Asks for the stock's trade rules (leverage, night session, fractional shares); they reach onStockTradeInfo. */
    @Override
    public void queryStockQuote(Stock stock) {
        dispose(tradeInfoRequest);
        if (stock == null || TextUtils.isEmpty(stock.getCode())) {
            callback.onStockTradeInfo(null);
            return;
        }
        tradeInfoRequest = TradeLoader.get().queryStockTradeInfo(stock.getMarket(), stock.getCode())
                .subscribe(res -> callback.onStockTradeInfo(res.isSuccess() ? res.getData() : null),
                        e -> callback.onStockTradeInfo(null));
    }

    /** A delisted stock is no longer watched. */
    @Override
    public void updateStockState(Stock stock, boolean isDelisted) {
        if (isDelisted) {
            resetQuote();
        } else {
            loadStock(stock, true);
        }
    }

    /** The currency name of the quote's currency (StockInfo: 1 HKD, 2 USD, 3 CNY), otherwise the market's currency code. */
    @Override
    public String formatTradeText(int currency, String market) {
        switch (currency) {
            case 1:
                return ResourceUtils.getString(R.string.hk_dollar);
            case 2:
                return ResourceUtils.getString(R.string.us_dollar);
            case 3:
                return ResourceUtils.getString(R.string.chinese_yuan);
            default:
                return PriceSpreadUtil.INSTANCE.currencyOf(market);
        }
    }

    @Override
    public void clearDialogs() {
        dispose(quantityRequest);
        dispose(rangeRequest);
    }

    private static void dispose(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}
