/*
 * Shows one stock's alerts next to a live quote header, and lets the user add, open, toggle and
 * delete those alerts. getBundleData takes the stock from the launch intent and initBaseView wires
 * the views. Each onResume or pull-to-refresh runs loadWarnings and refreshQuote together, and
 * onPause disposes the quote subscription. loadWarnings merges price and form alerts into the
 * OptionAdapter list and rebuilds formShowTypes, which is passed to the add and edit screens and
 * trimmed on delete. Row actions call deleteWarning or updateWarning, which pick the form or price
 * endpoint by showType: 11 to 18 counts as a form alert.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.adapter.StockWarningAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.SwipeMenuLayout;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.stock.remind.request.DeleteNotifyRequest;
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.NetUtil;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.yx.basic.common.rx.ResponseObserver;

import com.fentalor.stock.module.quote.stockquote.warning.WarningUiHelper;

import quoteformat.ColorUtils2;

/**
 * 股票价格预警
 */
public class StockWarningActivity extends BaseActivity {
    /**
     * Intent keys read by getBundleData; start() only fills EXTRA_STOCK_ID, while the market and
     * code keys let callers describe the stock without a Stock object.
     */
    public static String EXTRA_STOCK_ID = "stock_id";
    public static String EXTRA_MARKET = "market";
    public static String EXTRA_CODE = "code";
    public static String EXTRA_SHOW_HUD = "showHud";
    public static String KEY_MARKET = EXTRA_MARKET;
    public static String KEY_CODE = EXTRA_CODE;
    public static String KEY_PRICE = "price";
    private TextView permissionTipTv;
    private TextView stockNameTv;
    private TextView stockPriceTv;
    private TextView stockRisePriceTv;
    private TextView stockChgTv;

    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private Stock stock;
    private OptionAdapter adapter;
    private Disposable quoteDisposable;
    /**
     * Raw list of Integer form show types, one per form alert from the last successful load;
     * getFormShowTypes unboxes it for the add and edit screens, and onDeleteClick removes entries
     * as rows go away.
     */
    private ArrayList formShowTypes = new ArrayList();
    /**
     * Only "1" has an effect: it makes each load that ends with rows show a success toast. It is
     * read only when no Stock extra is present.
     */
    private String showHud;
    private NewsHttpLoader loader;

    /**
     * Passes the Stock as a Parcelable under EXTRA_STOCK_ID, which is the first source
     * getBundleData checks.
     */
    public static void start(Context context, Stock stock) {
        Intent intent = new Intent(context, StockWarningActivity.class);
        intent.putExtra(EXTRA_STOCK_ID, stock);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // With no extras at all, stock stays null, and loadWarnings and refreshQuote then return
        // at once.
        if (getIntent().getExtras() != null) {
            stock = getIntent().getParcelableExtra(EXTRA_STOCK_ID);
            // Fallback order: the Parcelable stock first, then the market and code strings, then a
            // fixed default stock when either string is empty.
            if (stock == null) {
                String market = getIntent().getStringExtra(EXTRA_MARKET);
                String code = getIntent().getStringExtra(EXTRA_CODE);
                showHud = getIntent().getStringExtra(EXTRA_SHOW_HUD);
                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(code)) {
                    stock = Stock.newStock(market, code);
                } else {
                    stock = Stock.newStock("hk", "00700");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_warning;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        RecyclerView recyclerView = findViewById(R.id.warning_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before the first onResume, because loadWarnings writes into it from
        // its response callback.
        adapter = new OptionAdapter(this);
        adapter.setMode(2);
        recyclerView.setAdapter(adapter);
        stateLayout = findViewById(R.id.warning_state_layout);
        stateLayout.setStateHeight(-1);
        // The state layout's reload action repeats only the alert request, not the quote
        // subscription.
        stateLayout.setOnReloadListener(this::loadWarnings);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setRightViewOnClickListener(this::onRightClick);

        permissionTipTv = findViewById(R.id.tv_permission_tip);

        stockNameTv = findViewById(R.id.stock_name_tv);
        stockPriceTv = findViewById(R.id.stock_price_tv);
        stockRisePriceTv = findViewById(R.id.stock_rise_price_tv);
        stockChgTv = findViewById(R.id.stock_chg_tv);

        loader = new NewsHttpLoader();

        findViewById(R.id.btn_add_container).setOnClickListener(this::onAddClick);
    }

    private void onAddClick(View view) {
        // Permission levels 0 and 6 block adding an alert and show a dialog instead; any other
        // value opens the type picker with the form types already in use. Level 6 gets its own
        // message, and 0 gets the delay message.
        int hasPermission = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        if (hasPermission != 0 && hasPermission != 6) {
            WaringTypeActivity.start(this, stock, getFormShowTypes());
        } else {
            final String noticeUS = ResourceUtils.getString(R.string.remind_set_delay_tips);

            Tip.showConfirmDialogFull(
                    this,
                    "",
                    hasPermission == 6 ? ResourceUtils.getString(R.string.remind_set_refer_tips) : noticeUS,
                    ResourceUtils.getString(R.string.quote_get),
                    new Tip.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            String url = HttpDomainPath.buildWebUrl("/transaction/marketing/quotes.html#/index");
                            // The web page receives the market as a query suffix: US stocks get
                            // "?market=us" and every other stock gets "?market=hk".
                            String market = stock.isUSStock() ? "?market=us" : "?market=hk";
                            url += market;
                            CommonWebViewActivity.start(StockWarningActivity.this, "", url);
                        }
                    },
                    ResourceUtils.getString(R.string.close),
                    null,
                    false
            );

        }
    }

    /**
     * Copies formShowTypes into an int array in list order. The cast holds because loadWarnings
     * only adds Integer values.
     */
    private int[] getFormShowTypes() {
        int[] types = new int[formShowTypes.size()];
        for (int i = 0; i < formShowTypes.size(); i++) {
            types[i] = (Integer) formShowTypes.get(i);
        }
        return types;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so edits made on the add or edit screens show up when
        // the user comes back.
        loadWarnings();
        refreshQuote();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the quote stream is stopped here. The alert request keeps running and updates the
        // views when it completes.
        cancelQuoteSubscription();
    }

    private void onRightClick(View view) {
        startActivity(new Intent(this, MyWarningActivity.class));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadWarnings();
        refreshQuote();
    }

    /**
     * Price alerts go into the list first, then form alerts. Each raw bean is turned into a
     * StockWarningItem by fromEntity, so row order follows the server's order within each group.
     */
    private void loadWarnings() {
        if (stock == null) return;
        loader.getWarning(stock.getCode(), stock.getMarket()).subscribe(new NextObserver<BaseResponse<StockWarningResponse>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stateLayout.showErrorView();
            }

            @Override
            public void onNext(BaseResponse<StockWarningResponse> response) {
                super.onNext(response);
                List<StockWarningAdapter.StockWarningItem> warnings = new ArrayList<>();
                if (response.isSuccess()) {
                    List items = new ArrayList();
                    List<StockWarningResponse.StockNtfsBean> priceWarnings = response.getData().getStockNtfs();
                    if (priceWarnings != null) {
                        items.addAll(priceWarnings);
                    }
                    List<StockWarningResponse.StockFormsBean> formWarnings = response.getData().getStockForms();
                    // formShowTypes is cleared only on a successful response, so a failed response
                    // keeps the previous types for the add and edit screens.
                    formShowTypes.clear();
                    if (formWarnings != null) {
                        items.addAll(formWarnings);
                        for (int i = 0; i < formWarnings.size(); i++) {
                            formShowTypes.add(Integer.valueOf(formWarnings.get(i).getFormShowType()));
                        }
                    }

                    // When the merged list is empty the adapter is not updated, so it keeps its
                    // previous rows, while the empty view is shown below.
                    if (items.size() != 0) {
                        for (Object entity : items) {
                            warnings.add(new StockWarningAdapter.StockWarningItem().fromEntity(entity));
                        }
                        adapter.setDataList(warnings);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (warnings.isEmpty()) {
                    stateLayout.showEmptyView();
                } else {
                    stateLayout.showSuccessView();
                }

                // This checks the adapter's count, not the new list, so it reflects whatever rows
                // the adapter holds after this response.
                if ("1".equals(showHud) && adapter.getItemCount() > 0) {
                    String message = getString(R.string.setting_success_tip);
                    Tip.showToast(message, true);
                }
            }

        });
    }

    /**
     * Sends a single id in either the form list or the notify list of the request. The list is
     * chosen by the same showType range that updateWarning uses, so a form alert deleted with
     * showType 14 goes into delStockForms.
     */
    private void deleteWarning(StockWarningAdapter.StockWarningItem warning) {
        DeleteNotifyRequest request = new DeleteNotifyRequest();
        request.setStockCode(stock.getCode());
        request.setStockMarket(stock.getMarket());
        ArrayList<String> ids = new ArrayList<>();
        if (warning.showType == 18 || warning.showType >= 11 && warning.showType <= 17) {
            ids.add(warning.id);
            request.setDelStockForms(ids);
        } else {
            ids.add(warning.id);
            request.setDelStockNtfs(ids);
        }

        // Bound to the activity lifecycle, so the result is dropped if the screen is destroyed
        // first. The row was already removed locally by onDeleteClick, so the callbacks only show
        // a toast.
        loader.deleteWarning(request)
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            Tip.showToastById(R.string.delete_success);
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }


    /**
     * Sends the item's current state. By the time this runs, onSwitchChanged has already flipped
     * item.disabled, so status 2 means disabled and 1 means enabled.
     */
    private void updateWarning(StockWarningAdapter.StockWarningItem warning) {
        ModifyStockRemindRequestBody requestBody = new ModifyStockRemindRequestBody();
        requestBody.setId(warning.id);
        requestBody.setStockCode(stock.getCode());
        requestBody.setStockMarket(stock.getMarket());
        requestBody.setNotifyType(warning.notifyType); // 推送频率类型
        requestBody.setStatus(warning.disabled ? 2 : 1);
        Observable<BaseResponse> observable;
        // Form alerts send only their form show type. Price alerts also send the condition type
        // and threshold value, and go to the price endpoint.
        if (warning.showType == 18 || warning.showType >= 11 && warning.showType <= 17) {
            requestBody.setFormShowType(warning.showType);
            observable = loader.stockFormWarning(requestBody);
        } else {
            requestBody.setConditionShowType(warning.showType);
            requestBody.setConditionValue(warning.conditionValue);
            observable = loader.stockPriceWarning(requestBody);
        }
        observable.subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // Only failures are reported; a successful response changes nothing on screen.
                if (!response.isSuccess()) {
                    Tip.showErrorToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Requires a stock with a non-empty id. Any previous subscription is disposed first, so
     * pull-to-refresh and onResume never stack two streams.
     */
    private void refreshQuote() {
        if (stock == null || TextUtils.isEmpty(stock.getId())) return;
        cancelQuoteSubscription();
        int market = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        // Levels 2 and above subscribe with the global resend frequency and keep the tip hidden.
        // Levels 0 and 1 show the tip, disable push subscription on the stream and use their own
        // frequency (the delay setting for 0, and 0 for 1). Any lower value shows the tip view
        // without setting its text or subscribing.
        if (market >= 2) {
            RealtimeStream stream = QuoteManager.buildRealtimeStream(stock, 1, market);
            int uiType = GlobalSettingManager.get().getQuoteResendFreq();
            subscribeRealtime(stream, uiType);
        } else {
            permissionTipTv.setVisibility(View.VISIBLE);
            RealtimeStream stream = QuoteManager.buildRealtimeStream(stock, 1, market);
            if (market == 0) {
                stream.setSubscribeEnable(false);
                permissionTipTv.setText(R.string.tip_quote_permission_delay);
                int uiType = GlobalSettingManager.get().getDelayQuoteRealtimeFreq();
                subscribeRealtime(stream, uiType);
            } else if (market == 1) {
                stream.setSubscribeEnable(false);
                permissionTipTv.setText(R.string.stock_bmp_tips);
                int uiType = 0;
                subscribeRealtime(stream, uiType);
            }
        }
    }

    /**
     * The filter runs before the switch to the main thread, so error streams are dropped there and
     * only successful ones reach onNext.
     */
    private void subscribeRealtime(RealtimeStream stream, int uiType) {
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, uiType)
                .filter(this::filterRealtimeStream)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Keeping the Disposable is what lets cancelQuoteSubscription stop this
                        // stream on pause or before a resubscribe.
                        quoteDisposable = d;
                    }

                    @Override
                    public void onNext(RealtimeStream stream) {
                        super.onNext(stream);
                        if (stream.getSingleInfo() != null && stream.getSingleInfo().getQuote_data() != null) {
                            QuoteInfo quoteInfo = stream.getSingleInfo();
                            if (!TextUtils.isEmpty(quoteInfo.getStock().getName())) {
                                String name = quoteInfo.getStock().getName();
                                // Long names are cut to 16 characters plus an ellipsis. A
                                // 20-character name shows its first 16 characters followed by
                                // "...".
                                if (name.length() > 16) {
                                    stockNameTv.setText(String.format("%s...", name.substring(0, 16)));
                                } else {
                                    stockNameTv.setText(name);
                                }
                            }
                            stockPriceTv.setText(ColorUtils2.formatPrice(quoteInfo));
                            stockPriceTv.setTextColor(ColorUtils2.getPriceColor(quoteInfo));
                            stockRisePriceTv.setText(ColorUtils2.formatChange(quoteInfo));
                            stockRisePriceTv.setTextColor(ColorUtils2.getPriceColor(quoteInfo));
                            stockChgTv.setText(ColorUtils2.formatChangeRate(quoteInfo));
                            stockChgTv.setTextColor(ColorUtils2.getChangeRateColor(quoteInfo));
                        }
                        // Ends the pull-to-refresh spinner even when the quote has no data yet.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Errors are logged and end the refresh spinner. A network toast appears only when the device
     * is offline. The return value alone decides whether the stream reaches onNext.
     */
    private boolean filterRealtimeStream(RealtimeStream stream) {
        if (stream.getError() != null) {
            YXLog.v(TAG, "receive RealtimeStream error:" + stream.getError().toString());
            refreshLayout.finishRefresh();
            if (!NetUtil.isNetWorkConnected(this)) {
                Tip.showToastMessage(getString(R.string.network_error));
            }
        }
        return stream.isSuccessed();
    }

    /**
     * The field is reset after disposal so a later call does nothing until onSubscribe stores a
     * new Disposable.
     */
    private void cancelQuoteSubscription() {
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
            quoteDisposable = null;
        }
    }

    /**
     * An inner class, so rows can reach the activity's stock, formShowTypes, deleteWarning and
     * updateWarning directly.
     */
    class OptionAdapter extends BaseProfileAdapter<StockWarningAdapter.StockWarningItem, OptionAdapter.OptionViewHolder> {
        private OptionAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onBindView(RecyclerView.ViewHolder holder, int positon) {
            bindItem((OptionViewHolder) holder, positon);
        }

        protected void bindItem(OptionViewHolder holder, int position) {
            StockWarningAdapter.StockWarningItem item = mDataList.get(position);
            holder.bind(item);
        }

        @Override
        protected OptionViewHolder onCreateView(ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_stock_warning_option, parent, false);
            return new OptionViewHolder(view);
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView frequencyTv;
            TextView valueTv;
            TextView deleteTv;
            SwipeMenuLayout swipeLayout;
            View contentView;
            ImageView iconIv;
            Switch switchView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                // The row layout's root must be a SwipeMenuLayout, or this cast throws when the
                // holder is created.
                swipeLayout = (SwipeMenuLayout) itemView;
                contentView = itemView.findViewById(R.id.warning_option_content);
                nameTv = itemView.findViewById(R.id.condition_name_tv);
                frequencyTv = itemView.findViewById(R.id.condition_frequency_tv);
                valueTv = itemView.findViewById(R.id.condition_value_tv);
                deleteTv = itemView.findViewById(R.id.condition_delete_tv);
                iconIv = itemView.findViewById(R.id.warning_option_iv);
                switchView = itemView.findViewById(R.id.condition_switch);
                contentView.setOnClickListener(v -> onContentClick(itemView, v));
                deleteTv.setOnClickListener(this::onDeleteClick);
                switchView.setOnCheckedChangeListener(this::onSwitchChanged);
            }

            /**
             * The row is removed from the list and the adapter before the server call, so a failed
             * delete still leaves it off screen until the next load.
             */
            private void onDeleteClick(View view) {
                int pos = getAdapterPosition();
                if (pos < 0 || pos >= mDataList.size()) return;
                StockWarningAdapter.StockWarningItem item = mDataList.get(pos);
                mDataList.remove(pos);
                // The Integer cast selects remove(Object), which drops one entry equal to the show
                // type, rather than removing by index.
                formShowTypes.remove((Integer) item.showType);
                adapter.notifyItemRemoved(pos);
                deleteWarning(item);
            }

            private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = getAdapterPosition();
                if (pos < 0 || pos >= mDataList.size()) return;
                StockWarningAdapter.StockWarningItem item = mDataList.get(pos);
                // the switch shows the inverse of the disabled flag, so equal values mean a user toggle
                if (item.disabled != isChecked) return;
                // For example, on an enabled item (disabled false) the user turns the switch off:
                // isChecked is false, which equals disabled, so the guard passes, disabled becomes
                // true, and updateWarning sends status 2.
                item.disabled = !isChecked;
                updateWarning(item);
            }

            private void onContentClick(View itemRootView, View v) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                    StockWarningAdapter.StockWarningItem item = getItemPosition(adapterPosition);
                    // Passes the item's status as 2 for disabled or 1 for enabled, matching
                    // updateWarning, along with the current form types so the edit screen can see
                    // which ones are taken.
                    WarningSetActivity.start(
                            itemRootView.getContext(),
                            stock,
                            item.id,
                            item.disabled ? 2 : 1,
                            item.showType,
                            item.displayValue,
                            item.notifyType,
                            getFormShowTypes()
                    );
                }
            }

            public void bind(StockWarningAdapter.StockWarningItem entity) {
                iconIv.setImageDrawable(WarningUiHelper.getWarningIcon(entity.showType));
                nameTv.setText(WarningUiHelper.getWarningTitle(entity.showType));
                frequencyTv.setText(WarningUiHelper.getFrequencyText(entity.notifyType));
                // The shown value is the display value followed directly by the suffix, with no
                // separator.
                valueTv.setText(entity.displayValue + entity.valueSuffix);
                // setChecked fires onSwitchChanged during binding. Because the switch already
                // matches the item, the guard there returns without sending an update.
                switchView.setChecked(!entity.disabled);
            }

        }
    }
}
