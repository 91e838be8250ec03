/*
 * Converts money between two currencies of the selected fund account. The sell currency code is
 * kept in the left layout's tag and the buy code in the right layout's tag, and the conversion,
 * polling and dialog code read those tags. Two amount fields convert into each other through rate,
 * with focus flags stopping a programmatic update from converting back. An RxJava interval,
 * started in onResume and after account or currency changes, refreshes the rate and limits. The
 * exchange button runs local checks, a confirmation dialog, a fresh server check in
 * validateExchangeAmount, the login gate in checkLoginThenApply, and then applyExchange.
 */
package com.fentalor.stock.module.trade.exchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.response.ExchangeRateResp;
import com.fentalor.stock.module.trade.api.response.InitCurrencyExchangeResponse;
import com.fentalor.stock.module.trade.views.AccountSelectPopup;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.DropDownAnimUtil;
import com.fentalor.stock.utils.UserUtilCallbacks;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.dialog.YXDialog;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.yx.basic.Organization;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.base.feature.INeedTradeAccountOpened;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.base.feature.INetStateable;
import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.optstock.utils.StockUtils;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.DoubleArithUtil;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.Utils;
import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import com.fentalor.stock.utils.CollectionUtils;

import account.naming.AccountTypeResolver;

import kotlin.Unit;

import com.yx.basic.common.feature.FeatureSwitch;

import com.yx.basic.common.rx.ResponseObserver;

import com.fentalor.stock.module.trade.views.CurrencyPickerPopup;

public class CurrencyExchangeActivity extends BaseActivity implements
        INetStateable, INeedUserAccountLogined, INeedTradeAccountOpened {

    /**
     * Subscription of the polling interval; startPolling replaces it and disposeSubscriptions
     * cancels it.
     */
    private Disposable intervalDisposable;
    /**
     * Only the most recent poll request is kept here, so disposing cancels that one request if it
     * is still in flight.
     */
    private Disposable initDisposable;
    /**
     * Market code from the launch intent. A crypto market makes selectDefaultAccount match the
     * crypto fund account and, with account separation on, makes loadAccountList keep only crypto
     * accounts.
     */
    private String market;
    private TextView availableMoneyTv;
    private TextView moneyTypeTv;
    private TextView moneyTypeInTv;
    private TextView coinLeftTv;
    private TextView coinRightTv;

    private TextView exchangeRateTv;
    private EditText inputMoney;
    private TextView tipsTv;
    private TextView hsTipsTv;
    private EditText inputMoneyIn;
    private View indicatorIn;

    /**
     * True while the left field has focus. Its watcher only cleans and converts then, so text
     * pushed in from the right field is not converted back again.
     */
    private boolean outFocused ;
    /**
     * Same role for the right field: false while text is written into it from the left watcher or
     * bindInitResponse.
     */
    private boolean inputInFocused ;
    /**
     * Withdrawable balance in the sell currency from the last reply. It is zero until then, and
     * the watchers keep the button disabled while it is not positive.
     */
    private BigDecimal withdrawBalance = new BigDecimal(0);
    /**
     * Buy units per sell unit; bindInitResponse replaces it with targetAmount divided by
     * sourceAmount at ten places.
     */
    private double rate = 7.8333;
    /**
     * Starts at Integer.MAX_VALUE, so no quota limit applies until bindInitResponse sets it.
     * validateExchangeAmount compares it with the right-field amount.
     */
    private double canApplyAmount = 2147483647d;
    /**
     * Lowest sell amount allowed. It stays zero until the server replies, so no minimum error can
     * appear before that.
     */
    private BigDecimal minApplyAmount = new BigDecimal(0);
    /**
     * Also starts at Integer.MAX_VALUE. Right-field amounts at or above it need the extra
     * confirmation in validateExchangeAmount.
     */
    private double approveAmount = 2147483647d;

    private Button exchangeBtn;
    private TitleBar titleBar;
    private View indicatorOut;

    /**
     * Created on first use in showAccountPopup and reused after that.
     */
    protected AccountSelectPopup accountPopup;
    private ViewGroup accountLayout;
    /**
     * Accounts offered in the popup. After loadAccountList runs it is never null, though it can be
     * empty.
     */
    protected List<LoginResponse.FundAccount> accountList;
    /**
     * Account whose number goes into the exchange requests. It stays null when no account matches
     * the default; requests then send an empty id and openHistory does nothing.
     */
    protected LoginResponse.FundAccount currentAccount;
    /**
     * Latest successful init reply, read by the confirmation dialog for the balances of both
     * currencies.
     */
    private InitCurrencyExchangeResponse initResponse;

    /**
     * Its tag holds the sell currency code, and the right layout's tag holds the buy code.
     */
    private View leftCurrencyLayout;
    private View rightCurrencyLayout;

    /**
     * Returning false from onCreateActionMode stops the copy and paste toolbar from starting. With
     * long click off as well, the fields take only typed input, which the watchers can clean.
     */
    private ActionMode.Callback actionModeCallback;

    /** key = 沽出币种名，value = 可以兑换的币种 */
    private final Map<String, List<String>> currencyPairs = new HashMap<>();

    /**
     * Passes the market through the same intent extra key that initBaseView reads back.
     */
    public static void launch(Context context, String market) {
        Intent intent = new Intent(context, CurrencyExchangeActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    /** 供交易登录回调继续发起兑换 */
    static void proceedApplyExchange(CurrencyExchangeActivity activity, int type) {
        // applyExchange is private, so this package-level bridge lets LoginThenApplyCallback, a
        // separate class, resume the exchange after a trade password is set.
        activity.applyExchange(type);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_currency_exchange;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling and its pending request stop whenever the screen leaves the foreground, and
        // onResume starts them again. onPause has already disposed both; a second call is harmless
        // because disposeSubscriptions skips handles that are already disposed.
        disposeSubscriptions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        disposeSubscriptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the rate and balance refresh with an immediate first request, then reloads the
        // title bar notices.
        startPolling();
        loadNoticeMessages();
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();

        // Read before selectDefaultAccount, which needs the market to pick the crypto or the
        // regular default account.
        market = getIntent().getStringExtra("market");

        titleBar = findViewById(R.id.title_bar);

        titleBar.setRightViewOnClickListener(this::openHelp);

        accountLayout = findViewById(R.id.accountLayout);
        // Must come after accountLayout is found, because loadAccountList attaches the switch
        // listener to it.
        selectDefaultAccount();

        availableMoneyTv = findViewById(R.id.tv_available_money);
        moneyTypeTv = findViewById(R.id.tv_money_type);
        moneyTypeInTv = findViewById(R.id.tv_money_type_in);
        inputMoney = findViewById(R.id.input_money);
        inputMoneyIn = findViewById(R.id.input_money_in);
        indicatorOut = findViewById(R.id.indicator);
        indicatorIn = findViewById(R.id.indicator_in);
        tipsTv = findViewById(R.id.tv_tips);
        hsTipsTv = findViewById(R.id.tv_hs_tips);

        ImageView cleanInIv = findViewById(R.id.image_clean_in);
        ImageView cleanOutIv = findViewById(R.id.image_clean_out);
        coinLeftTv = findViewById(R.id.tv_coin_left);
        coinRightTv = findViewById(R.id.tv_coin_right);
        exchangeBtn = findViewById(R.id.exchange_btn);

        exchangeRateTv = findViewById(R.id.tv_exchange_rate);

        leftCurrencyLayout = (findViewById(R.id.mCurrencyLeftLayout));
        rightCurrencyLayout = findViewById(R.id.mCurrencyRightLayout);
        // The pair starts from the one saved by the last successful loadExchangeRates, falling
        // back to HKD and USD.
        leftCurrencyLayout.setTag(SharedPrefsUtils.getTools().getString("key_default_source_currency", "HKD"));
        rightCurrencyLayout.setTag(SharedPrefsUtils.getTools().getString("key_default_target_currency", "USD"));
        // Must follow all the view lookups above, since refreshUi writes to those views and clears
        // both amount fields.
        refreshUi();

        exchangeRateTv.setOnClickListener(this::onRateClicked);
        findViewById(R.id.iv_exchange).setOnClickListener(this::swapCurrencies);
        leftCurrencyLayout.setOnClickListener(this::showLeftCurrencyPicker);
        rightCurrencyLayout.setOnClickListener(this::showRightCurrencyPicker);

        actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        };
        // The selection toolbar and, from API 23, the insertion toolbar both use the callback that
        // aborts.
        inputMoney.setCustomSelectionActionModeCallback(actionModeCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inputMoney.setCustomInsertionActionModeCallback(actionModeCallback);
        }
        // Turning off long click and text selection as well closes the remaining routes to pasting
        // text.
        inputMoney.setLongClickable(false);
        inputMoney.setTextIsSelectable(false);

        inputMoneyIn.setCustomSelectionActionModeCallback(actionModeCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inputMoneyIn.setCustomInsertionActionModeCallback(actionModeCallback);
        }
        inputMoneyIn.setLongClickable(false);
        inputMoneyIn.setTextIsSelectable(false);


        // The focus listeners keep outFocused and inputInFocused current and switch the clear icon
        // and the field border.
        inputMoney.setOnFocusChangeListener((v, hasFocus) -> {
            onOutFocusChanged(cleanOutIv, v, hasFocus);
        });

        inputMoneyIn.setOnFocusChangeListener((v, hasFocus) -> {
            onInFocusChanged(cleanInIv, v, hasFocus);
        });

        cleanOutIv.setOnClickListener(this::clearInputMoney);
        cleanInIv.setOnClickListener(this::clearInputIn);
        // The all button puts the whole withdrawable balance into the left field.
        findViewById(R.id.tv_all_exchange).setOnClickListener(this::fillAllBalance);

        // Left field watcher: afterTextChanged cleans the typed text, and onTextChanged checks the
        // limits and writes the converted amount into the right field.
        inputMoney.addTextChangedListener(new SimpleTextWatcher() {
            //小数点后面保留位数
            int decimalPlaces = 2 ;
            //最大长度
            int maxLength = 12 ;

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    // The paint size is set directly: sp_18 while empty, with the hint showing,
                    // and sp_22 once there is text. This part runs even when the field is
                    // unfocused, so programmatic text resizes too.
                    inputMoney.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_18));
                } else {
                    inputMoney.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_22));
                }
                // The cleanup below applies only to typing in this field. Text set from the right
                // field or from bindInitResponse is left as it is.
                if (!outFocused) {
                    return;
                }
                // Each delete or insert changes the Editable, which runs this watcher again on the
                // new text. For example, typing 5 after 0 gives 05, the leading zero is deleted,
                // and the next pass sees 5.
                try {
                    if (TextUtils.isEmpty(temp)) {
                        cleanOutIv.setVisibility(View.GONE);
                    } else {
                        cleanOutIv.setVisibility(View.VISIBLE);
                    }

                    //判断第一位是否是0开头 判断是否有.
                    if (temp.length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                        //删除第一位0
                        s.delete(0, 1);
                    }
                    //限制第一位不能输入小数点"."
                    if (temp.length() == 1 && temp.startsWith(".")) {
                        // A lone dot becomes 0., so the dot check below never sees a dot at index
                        // 0.
                        s.insert(0, "0");
                        //delete()方法：前一个参数为开始位置.后一个参数是结束位置.
                        //insert表示插入到具体的位置.第一个参数表示位置，第二个表示具体的内容
                    }

                    //判断输入框内是否存在"."
                    int posDot = temp.indexOf(".");
                    // With two places, 12.345 has three digits after the dot and is cut to 12.34;
                    // 12.3 is left alone.
                    if (posDot > 0) {
                        //判断小数点的位置
                        if (temp.length() - posDot - 1 > decimalPlaces) {
                            s.delete(posDot + decimalPlaces + 1, temp.length());
                        }
                    }
                    //如果等于-1说明没有输入.说明数据为整数。限制输入长度
                    if (posDot < 0) {
                        // A whole number longer than 12 characters is cut to its first 12. A
                        // number with a dot gets no length cap here.
                        if (temp.length() > maxLength) {
                            s.delete(maxLength, temp.length());
                        }
                    }
                } catch (Exception e) {
                    YXLog.e(TAG, e);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Also gated by focus, so the right watcher's setText on this field does not
                // convert back and start a loop.
                if (!outFocused) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // The checks run in order: above the balance, then below the minimum. A
                        // positive value between them hides the tip, while zero leaves any earlier
                        // tip showing.
                        double money = Double.parseDouble(s.toString());
                        if (money > withdrawBalance.doubleValue()) {
                            showTipsOnly();
                            tipsTv.setText(R.string.error_max_apply);
                        } else if (money < minApplyAmount.doubleValue()) {
                            showTipsOnly();
                            tipsTv.setText(String.format(getString(R.string.error_min_apply), Utils.reBuildNumNoRounding(2, minApplyAmount.doubleValue())));
                        } else if (money > 0) {
                            tipsTv.setVisibility(View.GONE);
                        }
                        // The right field is written even when an error is shown. inputInFocused
                        // is false while this field has focus, so the right watcher does not echo
                        // the value back.
                        inputMoneyIn.setText(convertLeftToRight(inputMoney));
                    } else {
                        tipsTv.setVisibility(View.GONE);
                        hsTipsTv.setVisibility(View.GONE);
                        // convertLeftToRight(null) returns an empty builder, so emptying this
                        // field also empties the right one.
                        inputMoneyIn.setText(convertLeftToRight(null));
                    }
                    // The button follows only whether any balance exists, not whether this amount
                    // passed the checks; the click handler repeats the checks.
                    if (withdrawBalance.doubleValue() > 0) {
                        exchangeBtn.setEnabled(true);
                    } else {
                        exchangeBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    YXLog.e(TAG, e);
                }

            }
        });

        // Mirror of the left watcher for the buy field. Its conversion runs the other way, so the
        // left field receives the sell amount needed for this buy amount.
        inputMoneyIn.addTextChangedListener(new SimpleTextWatcher() {
            //小数点后面保留位数
            int decimalPlaces = 2 ;
            //最大长度
            int maxLength = 12 ;
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    inputMoneyIn.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_18));
                } else {
                    inputMoneyIn.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_22));
                }
                // The same cleanup rules apply here: leading zero dropped, lone dot prefixed with
                // 0, two decimals kept, and whole numbers capped at 12 characters.
                if (!inputInFocused) {
                    return;
                }
                try {
                    if (TextUtils.isEmpty(temp)) {
                        cleanInIv.setVisibility(View.GONE);
                    } else {
                        cleanInIv.setVisibility(View.VISIBLE);
                    }

                    //判断第一位是否是0开头 判断是否有.
                    if (temp.length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                        //删除第一位0
                        s.delete(0, 1);
                    }
                    //限制第一位不能输入小数点"."
                    if (temp.length() == 1 && temp.startsWith(".")) {
                        s.insert(0, "0");
                        //delete()方法：前一个参数为开始位置.后一个参数是结束位置.
                        //insert表示插入到具体的位置.第一个参数表示位置，第二个表示具体的内容
                    }

                    //判断输入框内是否存在"."
                    int posDot = temp.indexOf(".");
                    if (posDot > 0) {
                        //判断小数点的位置
                        if (temp.length() - posDot - 1 > decimalPlaces) {
                            s.delete(posDot + decimalPlaces + 1, temp.length());
                        }
                    }
                    //如果等于-1说明没有输入.说明数据为整数。限制输入长度
                    if (posDot < 0) {
                        if (temp.length() > maxLength) {
                            s.delete(maxLength, temp.length());
                        }
                    }
                } catch (Exception e) {
                    YXLog.e(TAG, e);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!inputInFocused) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // The sell amount is derived first and then checked, because the balance
                        // and the minimum are compared in sell units.
                        String money = convertRightToLeft(inputMoneyIn).toString();
                        double money1 = Double.parseDouble(money);
                        if (money1 > withdrawBalance.doubleValue()) {
                            showTipsOnly();
                            tipsTv.setText(R.string.error_max_apply);
                        } else if (money1 < minApplyAmount.doubleValue()) {
                            showTipsOnly();
                            tipsTv.setText(String.format(getString(R.string.error_min_apply), Utils.reBuildNumNoRounding(2, minApplyAmount.doubleValue())));
                        } else if (money1 > 0) {
                            tipsTv.setVisibility(View.GONE);
                        }
                        // Writes the derived sell amount into the left field. outFocused is false
                        // here, so the left watcher returns before converting back.
                        inputMoney.setText(money);
                    } else {
                        tipsTv.setVisibility(View.GONE);
                        hsTipsTv.setVisibility(View.GONE);
                        // Passing null yields empty text, so emptying the buy field also empties
                        // the sell field.
                        inputMoney.setText(convertLeftToRight(null));
                    }
                    if (withdrawBalance.doubleValue() > 0) {
                        exchangeBtn.setEnabled(true);
                    } else {
                        exchangeBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    YXLog.e(TAG, e);
                }

            }
        });

        findViewById(R.id.tv_history).setOnClickListener(this::openTradeHistory);
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap opens
        // one dialog.
        RxView.clicks(exchangeBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit clickEvent) {
                        super.onNext(clickEvent);
                        // Uses the watcher's checks plus checks for empty and non-positive input,
                        // and each one stops before the dialog. Empty or zero input also focuses
                        // the field and opens the keyboard.
                        if (TextUtils.isEmpty(inputMoney.getText())) {
                            inputMoney.requestFocus();
                            showKeyboard(inputMoney);
                            showTipsOnly();
                            tipsTv.setText(R.string.exchange_hint);
                            return;
                        }
                        double money = Double.parseDouble(inputMoney.getText().toString());
                        if (money <= 0) {
                            inputMoney.requestFocus();
                            showKeyboard(inputMoney);
                            showTipsOnly();
                            tipsTv.setText(R.string.exchange_hint);
                            return;
                        }
                        if (money > withdrawBalance.doubleValue()) {
                            showTipsOnly();
                            tipsTv.setText(R.string.error_max_apply);
                            return;
                        }
                        if (money < minApplyAmount.doubleValue()) {
                            showTipsOnly();
                            tipsTv.setText(String.format(getString(R.string.error_min_apply), Utils.reBuildNumNoRounding(2, minApplyAmount.doubleValue())));
                            return;
                        }
                        //弹出确认框
                        YXDialog dialog = Tip.createDialog(CurrencyExchangeActivity.this, R.layout.exchange_confirm_dialog, true);
                        // The dialog has four rows: the pair, the amounts, and the sell and buy
                        // balances after the exchange. The logo in each row is hidden.
                        GapLayout gap1 = dialog.findViewById(R.id.mGap1);
                        GapLayout gap2 = dialog.findViewById(R.id.mGap2);
                        GapLayout gap3 = dialog.findViewById(R.id.mGap3);
                        GapLayout gap4 = dialog.findViewById(R.id.mGap4);
                        gap1.setLogoIvVisibility(View.GONE);
                        gap2.setLogoIvVisibility(View.GONE);
                        gap3.setLogoIvVisibility(View.GONE);
                        gap4.setLogoIvVisibility(View.GONE);
                        TextView confirmBtn = dialog.findViewById(R.id.tv_confirm);
                        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);
                        // Row one puts the buy currency in value1 and the sell currency in value2,
                        // with a 15 dp direction arrow drawn to the right of value2.
                        gap1.setValue1(formatCurrency((String) rightCurrencyLayout.getTag()));
                        gap1.setValue2(formatCurrency((String) leftCurrencyLayout.getTag()));

                        ResourceUtils.setRightDrawable(CurrencyExchangeActivity.this, gap1.getmValue2Tv(),
                                R.drawable.ic_exchange_direction, DensityUtils.dp2px(15), DensityUtils.dp2px(15));

                        // Gravity 21 is Gravity.RIGHT combined with Gravity.CENTER_VERTICAL (5 |
                        // 16).
                        gap2.getmValue2Tv().setGravity(21);
                        // The amount sits between the key and value1 on one line and auto-sizes
                        // from sp_6 to sp_14 in 1 px steps, so a long amount shrinks instead of
                        // wrapping.
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) gap2.getmValue2Tv().getLayoutParams();
                        layoutParams1.setMarginStart(DensityUtils.dp2px(10));
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.gap_key);
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.gap_value1);
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        gap2.getmValue2Tv().setLayoutParams(layoutParams1);
                        gap2.getmValue2Tv().setMaxLines(1);
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(gap2.getmValue2Tv(), (int) getResources().getDimension(R.dimen.sp_6), (int) getResources().getDimension(R.dimen.sp_14), 1, TypedValue.COMPLEX_UNIT_PX);

                        // Rows three and four give their value1 text the same right-aligned,
                        // single-line, auto-sized layout, anchored to the right of the key.
                        gap3.getmValue1Tv().setGravity(21);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gap3.getmValue1Tv().getLayoutParams();
                        layoutParams2.setMarginStart(DensityUtils.dp2px(10));
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.gap_key);
                        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                        gap3.getmValue1Tv().setLayoutParams(layoutParams2);
                        gap3.getmValue1Tv().setMaxLines(1);
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(gap3.getmValue1Tv(), (int) getResources().getDimension(R.dimen.sp_6), (int) getResources().getDimension(R.dimen.sp_14), 1, TypedValue.COMPLEX_UNIT_PX);


                        gap4.getmValue1Tv().setGravity(21);
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) gap4.getmValue1Tv().getLayoutParams();
                        layoutParams3.setMarginStart(DensityUtils.dp2px(10));
                        layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.gap_key);
                        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                        gap4.getmValue1Tv().setLayoutParams(layoutParams3);
                        gap4.getmValue1Tv().setMaxLines(1);
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(gap4.getmValue1Tv(), (int) getResources().getDimension(R.dimen.sp_6), (int) getResources().getDimension(R.dimen.sp_14), 1, TypedValue.COMPLEX_UNIT_PX);

                        // The buy amount is the sell input times rate; for example 100 at rate
                        // 0.1282 gives 12.82. It is shown at two places with the buy currency
                        // label.
                        gap2.setValue1(String.format(getString(R.string.num_unit), Utils.addCommaForNumStr(2, Utils.reBuildNumNoRounding(2, DoubleArithUtil.mul(Double.parseDouble(inputMoney.getText().toString()), rate)), "--"), formatCurrency((String) rightCurrencyLayout.getTag())));
                        // value2 is the sell input, labelled from moneyTypeTv, which refreshUi and
                        // bindInitResponse set to the sell currency.
                        gap2.setValue2(String.format(getString(R.string.num_unit), Utils.addCommaForNumStr(2, Double.valueOf(Double.parseDouble(inputMoney.getText().toString())), "--"), moneyTypeTv.getText().toString()));
                        ResourceUtils.setRightDrawable(CurrencyExchangeActivity.this, gap2.getmValue2Tv(),
                                R.drawable.ic_exchange_direction, DensityUtils.dp2px(15), DensityUtils.dp2px(15));
                        gap3.setKey(String.format(getString(R.string.after_exchange_currency_avaiable), formatCurrency((String) leftCurrencyLayout.getTag())));
                        gap4.setKey(String.format(getString(R.string.after_exchange_currency_avaiable), formatCurrency((String) rightCurrencyLayout.getTag())));
                        // Both balances come from the last init reply, looked up by currency code,
                        // and either may be empty.
                        String leftCurrency = initResponse.getWithdrawBalanceByCurrentType((String) leftCurrencyLayout.getTag());
                        String rightCurrency = initResponse.getWithdrawBalanceByCurrentType((String) rightCurrencyLayout.getTag());
                        //如果可用金额不为空
                        if (!TextUtils.isEmpty(leftCurrency)) {
                            //可用余额减去输入的金额就等于兑换过后的可用余额

                            double money2 = DoubleArithUtil.sub(Double.parseDouble(leftCurrency), Double.parseDouble(TextUtils.isEmpty(inputMoney.getText().toString()) ? "0" : inputMoney.getText().toString()));
                            // The sell balance after exchange is the balance minus the input; for
                            // example 500 minus 120 leaves 380. A negative result is drawn in the
                            // warning color.
                            if (money2 >= 0) {
                                gap3.setValue1TvTextColor(R.color.dark_second_text_color);
                            } else {
                                gap3.setValue1TvTextColor(R.color.textColorWarring);
                            }
                            gap3.setValue1(String.format(getString(R.string.num_unit), Utils.addCommaForNumStr(2, Utils.reBuildNumNoRounding(2, money2), "--"), formatCurrency((String) leftCurrencyLayout.getTag())));
                        } else {
                            // Without a balance the row shows -- next to the currency.
                            gap3.setValue1(String.format(getString(R.string.num_unit), "--", formatCurrency((String) leftCurrencyLayout.getTag())));
                        }
                        if (!TextUtils.isEmpty(rightCurrency)) {
                            //汇总的币种可用余额加上预计收到的金额等于兑换过后的汇总币种可用余额
                            double money3 = DoubleArithUtil.add(Double.parseDouble(rightCurrency), TextUtils.isEmpty(inputMoney.getText()) ? 0 : Utils.down(DoubleArithUtil.mul(Double.parseDouble(inputMoney.getText().toString()), rate), 2));
                            // The buy balance after exchange is the balance plus input times rate,
                            // taken at two places; for example 50 plus 12.82 gives 62.82.
                            if (money3 >= 0) {
                                gap4.setValue1TvTextColor(R.color.dark_second_text_color);
                            } else {
                                gap4.setValue1TvTextColor(R.color.textColorWarring);
                            }
                            gap4.setValue1(String.format(getString(R.string.num_unit), Utils.addCommaForNumStr(2, Utils.reBuildNumNoRounding(2, money3), "--"), formatCurrency((String) rightCurrencyLayout.getTag())));

                        } else {
                            gap4.setValue1(String.format(getString(R.string.num_unit), "--", formatCurrency((String) rightCurrencyLayout.getTag())));

                        }
                        // Cancel only closes the dialog. Both buttons use the same 500 ms
                        // throttle.
                        RxView.clicks(cancelBtn)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new NextObserver<Unit>() {
                                    @Override
                                    public void onNext(Unit clickEvent) {
                                        super.onNext(clickEvent);
                                        dialog.dismiss();
                                    }

                                });
                        RxView.clicks(confirmBtn)
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new NextObserver<Unit>() {
                                    @Override
                                    public void onNext(Unit clickEvent) {
                                        super.onNext(clickEvent);
                                        // The dialog closes first and the input is checked again.
                                        // Then validateExchangeAmount reloads the limits from the
                                        // server before anything is applied.
                                        dialog.dismiss();
                                        tipsTv.setVisibility(View.GONE);
                                        if (TextUtils.isEmpty(inputMoney.getText())) {
                                            inputMoney.requestFocus();
                                            showKeyboard(inputMoney);
                                            showTipsOnly();
                                            tipsTv.setText(R.string.exchange_hint);
                                            return;
                                        }
                                        Double money = Double.parseDouble(inputMoney.getText().toString());
                                        if (money <= 0) {
                                            inputMoney.requestFocus();
                                            showKeyboard(inputMoney);
                                            showTipsOnly();
                                            tipsTv.setText(R.string.exchange_hint);
                                        } else {
                                            // The right field text is parsed as the buy amount,
                                            // which validateExchangeAmount compares with the quota
                                            // and the approval threshold.
                                            validateExchangeAmount(money, Double.parseDouble(inputMoneyIn.getText().toString()));
                                            // The left field is rewritten at two places right
                                            // after the request is sent, not after its reply.
                                            inputMoney.setText(Utils.reBuildNum(2, money));
                                            inputMoney.setSelection(inputMoney.getText().length());
                                        }

                                    }
                                });
                    }
                });

        // The pair list is loaded once per screen creation, and its reply may replace the
        // currencies taken from preferences.
        loadExchangeRates();
    }


    /** 显示币种选择框 */
    private void showLeftCurrencyPicker(View v) {
        // Both pickers get the full pair map and the current sell code; the last argument is true
        // here and false for the right picker.
        CurrencyPickerPopup popupWindow = new CurrencyPickerPopup(this, (String) leftCurrencyLayout.getTag(), currencyPairs, (String) leftCurrencyLayout.getTag(), true);
        popupWindow.setOnCurrencySelectedListener(this::onLeftCurrencySelected);
        popupWindow.showAtLocation(findViewById(R.id.activity_exchange), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** 显示币种选择框 */
    private void showRightCurrencyPicker(View v) {
        CurrencyPickerPopup popupWindow = new CurrencyPickerPopup(this, (String) rightCurrencyLayout.getTag(), currencyPairs, (String) leftCurrencyLayout.getTag(), false);
        popupWindow.setOnCurrencySelectedListener(this::onRightCurrencySelected);
        popupWindow.showAtLocation(findViewById(R.id.activity_exchange), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** 清空输入金额 */
    private void clearInputMoney(View v) {
        // Emptying the text runs the left watcher, which also empties the right field while this
        // field still has focus.
        inputMoney.setText("");
        tipsTv.setVisibility(View.GONE);
    }

    /** 清空输入金额 */
    private void clearInputIn(View v) {
        inputMoneyIn.setText("");
        tipsTv.setVisibility(View.GONE);
    }

    /**
     * 查看帮助
     */
    private void openHelp(View v) {
        // Opens the help page in the in-app web view with an empty title.
        CommonWebViewActivity.start(
                this,
                "",
                HttpDomainPath.buildWebUrl("/webapp/market/help.html")
        );
    }


    /**
     * 兑换币种名称更新了
     */
    private void onLeftCurrencySelected(String currency) {
        String leftCurrency = (String) leftCurrencyLayout.getTag();
        // Picking the current buy currency swaps the sides: the buy side takes the old sell
        // currency. For example, HKD to USD with USD picked becomes USD to HKD.
        if (currency.equals(rightCurrencyLayout.getTag())) {
            rightCurrencyLayout.setTag(leftCurrency);
        }
        leftCurrencyLayout.setTag(currency);

        // 查找第一个有效的沽入币种
        List<String> pairs = currencyPairs.get(currency);
        // If the new sell currency's list does not contain the buy currency, the first target in
        // the list is used. A currency with no list keeps its buy side. For example, with USD
        // mapped only to CNY, USD to HKD becomes USD to CNY.
        if (pairs != null && !pairs.isEmpty() && !pairs.contains(rightCurrencyLayout.getTag())) {
            rightCurrencyLayout.setTag(pairs.get(0));
        }

        // refreshUi clears both amounts, and startPolling fetches the new pair's rate and balance
        // at once.
        refreshUi();
        startPolling();
    }


    /**
     * 兑换币种名称更新了
     */
    private void onRightCurrencySelected(String selectedCurrency) {
        String lastLeftCurrency = (String) leftCurrencyLayout.getTag();
        String lastRightCurrency = (String) rightCurrencyLayout.getTag();
        // Same swap rule as the left side, but no pair list is checked here.
        if (selectedCurrency.equals(lastLeftCurrency)) {
            leftCurrencyLayout.setTag(lastRightCurrency);
        }
        rightCurrencyLayout.setTag(selectedCurrency);
        refreshUi();
        startPolling();
    }


    /**
     * 可用金额
     */
    private void fillAllBalance(View v) {
        inputMoney.requestFocus();
        // Focus is requested before the text is set, so outFocused is already true and the watcher
        // fills the right field. The cursor then goes to the end.
        inputMoney.setText(Utils.reBuildNum(2, withdrawBalance.doubleValue()));
        inputMoney.setSelection(inputMoney.getText().length());
    }

    /**
     * 输出金额是否已获取焦点
     */
    private void onOutFocusChanged(ImageView cleanOutIv, View v, boolean hasFocus) {
        // Set first, so the watchers see the new focus state for any text change that follows.
        outFocused = hasFocus;
        if (hasFocus) {
            if (!TextUtils.isEmpty(inputMoney.getText().toString())) {
                cleanOutIv.setVisibility(View.VISIBLE);
            }
            indicatorOut.setBackgroundResource(R.drawable.shape_border_edit_bg_focus);


        } else {
            // Losing focus hides the clear icon whatever the text, and the border returns to
            // normal.
            cleanOutIv.setVisibility(View.GONE);
            indicatorOut.setBackgroundResource(R.drawable.shape_border_edit_bg_normal);
        }
    }

    /**
     * 输入金额是否已获取焦点
     */
    private void onInFocusChanged(ImageView cleanInIv, View v, boolean hasFocus) {
        inputInFocused = hasFocus;
        if (hasFocus) {
            if (!TextUtils.isEmpty(inputMoneyIn.getText().toString())) {
                cleanInIv.setVisibility(View.VISIBLE);
            }
            indicatorIn.setBackgroundResource(R.drawable.shape_border_edit_bg_focus);

        } else {
            cleanInIv.setVisibility(View.GONE);
            indicatorIn.setBackgroundResource(R.drawable.shape_border_edit_bg_normal);
        }
    }

    /**
     * 查看兑换历史记录
     *
     */
    private void openTradeHistory(View v) {
        openHistory();
    }

    /** 当前选中的账户发生变更 */
    private void bindCurrentAccount(LoginResponse.FundAccount fundAccount) {
        // Crypto accounts show their own icon view and hide the type label; other accounts show
        // the label instead.
        View cryptosIv = findViewById(R.id.cryptos_account_type_iv);
        TextView accountTypeIv = findViewById(R.id.account_type_iv);
        TextView headerTitleTv = findViewById(R.id.title_tv);
        TextView accountNumTv = findViewById(R.id.fund_account_tv);
        boolean isCryptoAccount = fundAccount.isCrypto();

        cryptosIv.setVisibility(isCryptoAccount ? View.VISIBLE : View.GONE);
        accountTypeIv.setVisibility(isCryptoAccount ? View.GONE : View.VISIBLE);

        // Sets the account used by later requests and by openHistory.
        currentAccount = fundAccount;
        accountTypeIv.setText(getAccountTypeLabel(fundAccount));
        headerTitleTv.setText(getAccountTypeText(fundAccount));
        // An empty account number leaves the previous text in place.
        if (!TextUtils.isEmpty(fundAccount.getFundAccount())) {
            accountNumTv.setText("(" + fundAccount.getFundAccount() + ")");
        }
    }

    private void selectDefaultAccount() {
        // With no account list nothing happens, not even the popup list load.
        List<LoginResponse.FundAccount> allAccountList = SingleManager.getUserInfo().getAccountStatusInfoList();
        if (allAccountList == null) {
            return;
        }
        String defaultAcctNo = SingleManager.getUserInfo().getFundAccount();
        // Crypto markets match on the crypto fund account number instead of the main one.
        if (StockUtils.isCryptosMarket(market)) {
            defaultAcctNo = SingleManager.getUserInfo().getCryptoFundAccount();
        }
        // The first account with that number is bound. With no match, currentAccount stays null.
        for (int i = 0; i < allAccountList.size(); i++) {
            LoginResponse.FundAccount fundAccount = allAccountList.get(i);
            String accountNo = fundAccount.getFundAccount();
            if (TextUtils.equals(accountNo, defaultAcctNo)) {
                bindCurrentAccount(fundAccount);
                break;
            }
        }
        // The popup list is built after the default account is bound.
        loadAccountList();
    }

    private void loadAccountList() {
        // With account separation on, a crypto market lists only crypto accounts and any other
        // market only non-crypto ones. With it off, all accounts are offered.
        boolean vaAccountSeparationFeature = FeatureSwitch.isEnabled(Feature.VA_ACCOUNT_SEPARATION);
        List<LoginResponse.FundAccount> accountList = SingleManager.getUserInfo().getAccountStatusInfoList();
        if (accountList != null) {
            if (vaAccountSeparationFeature) {
                if (StockUtils.isCryptosMarket(market)) {
                    this.accountList = CollectionUtils.filter(accountList, account -> {
                        return isCryptoAccount(account);
                    });
                } else {
                    this.accountList = CollectionUtils.filter(accountList, account -> {
                        return isFiatAccount(account);
                    });
                }
            } else {
                // A new ArrayList, so later changes to this field's list do not touch the user
                // info list.
                this.accountList = new ArrayList<>(accountList);
            }
        } else {
            this.accountList = new ArrayList<>();
        }

        //账户列表为空或者只有一项时 不允许点击收缩切换账户
        if (this.accountList.size() <= 1) {
            // With one account or none, the switch icon is hidden and no click listener is set, so
            // tapping the account row does nothing.
            findViewById(R.id.iv_switch_trade_account).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.iv_switch_trade_account).setVisibility(View.VISIBLE);
        }

        // The row's clicks are throttled to 500 ms and open the popup through onAccountGroupReady.
        DropDownAnimUtil.setThrottleClickListener(this.accountLayout, 500, true, this::onAccountGroupReady);
    }

    /**
     * Both filters return false for null, so a null entry lands in neither list.
     */
    private static Boolean isFiatAccount(LoginResponse.FundAccount account) {
        return account != null && !account.isCrypto();
    }

    private static Boolean isCryptoAccount(LoginResponse.FundAccount account) {
        return account != null && account.isCrypto();
    }

    private Unit onAccountGroupReady(ViewGroup v) {
        showAccountPopup();
        return null;
    }

    private void onAccountSelected(int position, LoginResponse.FundAccount account) {
        // Switching accounts rebinds the header and restarts polling, so balances come from the
        // new account.
        bindCurrentAccount(account);
        startPolling();
    }

    private void showAccountPopup() {
        // The popup and its listener are created once and kept.
        if (accountPopup == null) {
            accountPopup = new AccountSelectPopup(this);
            accountPopup.setOnAccountSelectedListener((position, account) -> onAccountSelected(position, account));
        }

        // An empty list is rebuilt before the popup is shown.
        if (accountList == null || accountList.isEmpty()) {
            loadAccountList();
        }

        accountPopup.setData(accountList, currentAccount);
        accountPopup.showAsDropDown(accountLayout);
    }


    private String getFundAccountId() {
        // Gives an empty id when no account is bound; requests still go out with it.
        return currentAccount != null ? currentAccount.getFundAccount() : "";
    }

    private String getAccountTypeText(LoginResponse.FundAccount account) {
        // Future and option accounts get their own text only when either organization's app type
        // equals 76. Otherwise crypto is checked next, then margin or cash.
        if (Organization.FUCHANG.getAppType() == 76 || Organization.FUCHANG_HS.getAppType() == 76) {
            account.getAccountType();
            if (account.isFuture()) {
                return getString(R.string.future_account_text);
            } else if (account.isOption()) {
                return getString(R.string.option_account_label);
            }
        }

        if (account.isCrypto()) {
            return getString(R.string.virtual_asset_account);
        }

        return getString(
                account.isMargin() ? R.string.account_type_margin : R.string.account_type_cash
        );
    }

    /**
     * 查看余额提示信息
     */
    private void showTipsOnly() {
        // Only one tip line shows at a time, so the general tip hides the other one.
        hsTipsTv.setVisibility(View.GONE);
        tipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * 当可用余额币种名称更新时
     */
    private void updateLeftCurrency() {
        // Does nothing until the tag has been set.
        Object currencyName = leftCurrencyLayout.getTag();
        if (currencyName == null) {
            return;
        }
        coinLeftTv.setText(formatCurrency((String) currencyName));
        // The icon comes from getCurrencyIcon and is drawn at its intrinsic size left of the
        // currency name.
        Drawable icon = ContextCompat.getDrawable(this, getCurrencyIcon((String) currencyName));
        coinLeftTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    private void updateRightCurrency() {
        Object currencyName = rightCurrencyLayout.getTag();
        if (currencyName == null) {
            return;
        }
        coinRightTv.setText(formatCurrency((String) currencyName));
        Drawable icon = ContextCompat.getDrawable(this, getCurrencyIcon((String) currencyName));
        coinRightTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }


    /**
     * 需要更新ui
     */
    private void refreshUi() {
        // Resets the screen for a new pair: names and icons, hidden tips, enabled input and
        // button, a refresh icon on the rate, and both amounts cleared.
        updateLeftCurrency();
        updateRightCurrency();
        moneyTypeTv.setText(formatCurrency((String) leftCurrencyLayout.getTag()));
        moneyTypeInTv.setText(formatCurrency((String) rightCurrencyLayout.getTag()));
        tipsTv.setVisibility(View.GONE);
        hsTipsTv.setVisibility(View.GONE);
        inputMoney.setEnabled(true);
        exchangeRateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(BaseApplication.get(), R.drawable.ic_refresh), null);
        exchangeBtn.setEnabled(true);
        if (inputMoney.hasFocus()) {
            indicatorOut.setBackgroundResource(R.drawable.shape_border_edit_bg_focus);
        }
        // Clearing the focused field also clears the other one through its watcher. Both are
        // cleared here so an unfocused field is emptied too.
        inputMoney.setText("");
        inputMoneyIn.setText("");

    }

    /**
     * 拉取可兑换的币种对，并以第一组作为默认币种
     */
    private void loadExchangeRates() {
        // Each entry in the reply adds its target to the list of its source; a source repeated in
        // the reply appends to the same list.
        TradeLoader.get()
                .queryCurrencyExchangeRate()
                .subscribe(new ResponseObserver<BaseResponse<List<ExchangeRateResp>>>() {
                    @Override
                    public void onNext(BaseResponse<List<ExchangeRateResp>> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            List<ExchangeRateResp> data = response.getData();
                            if (data != null) {
                                for (ExchangeRateResp resp : data) {
                                    // Lists keep reply order, so index 0 is the target chosen when
                                    // a pair does not match.
                                    if (!currencyPairs.containsKey(resp.getSourceCurrency())) {
                                        currencyPairs.put(resp.getSourceCurrency(), new ArrayList<>());
                                    }
                                    currencyPairs.get(resp.getSourceCurrency()).add(resp.getTargetCurrency());
                                }
                                if (!data.isEmpty()) {
                                    // The first entry is saved as the default pair for the next
                                    // launch.
                                    SharedPrefsUtils.getTools().saveString("key_default_source_currency", data.get(0).getSourceCurrency());
                                    SharedPrefsUtils.getTools().saveString("key_default_target_currency", data.get(0).getTargetCurrency());
                                    String sourceCurrency = (String) leftCurrencyLayout.getTag();
                                    String targetCurrency = (String) rightCurrencyLayout.getTag();
                                    // If the screen shows another pair, it switches to the first
                                    // entry, clears the amounts and restarts polling. Otherwise
                                    // the running poll continues.
                                    if (!sourceCurrency.equals(data.get(0).getSourceCurrency())
                                            || !targetCurrency.equals(data.get(0).getTargetCurrency())) {
                                        leftCurrencyLayout.setTag(data.get(0).getSourceCurrency());
                                        rightCurrencyLayout.setTag(data.get(0).getTargetCurrency());
                                        refreshUi();
                                        startPolling();
                                    }
                                }
                            }
                        } else {
                            Tip.showErrorToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 发起网络请求，拉取最新兑换比例以及可用余额相关信息
     */
    private void requestInitCurrency() {
        // Skips the request while either currency is unset.
        String sourceCurrency = (String) leftCurrencyLayout.getTag();
        if (sourceCurrency == null) {
            return;
        }
        String targetCurrency = (String) rightCurrencyLayout.getTag();
        if (targetCurrency == null) {
            return;
        }
        // Each poll tick sends one request, and only the latest one is kept in initDisposable.
        TradeLoader.get()
                .initCurrencyExchange(sourceCurrency, targetCurrency, getFundAccountId())
                .subscribe(new ResponseObserver<BaseResponse<InitCurrencyExchangeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        initDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any reply or error hides the waiting dialog, which startPolling shows
                        // only once per start.
                        Tip.hideLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<InitCurrencyExchangeResponse> response) {
                        super.onNext(response);
                        Tip.hideLoading();
                        if (response.isSuccess()) {
                            bindInitResponse(response.getData());
                        } else {
                            Tip.showErrorToast(response.getMsg());
                        }
                    }

                });
    }

    private void bindInitResponse(InitCurrencyExchangeResponse res) {
        // A successful reply without data changes nothing.
        if (res == null) {
            return;
        }
        initResponse = res;
        SpannableStringBuilder sp = new SpannableStringBuilder("");
        // The available text is the balance in the primary text color followed by the sell
        // currency name.
        sp.append(Utils.addCommaForNumStr(2, Double.valueOf(Double.parseDouble(res.getWithdrawBalance()))), new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.textColorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(formatCurrency((String) leftCurrencyLayout.getTag()));
        availableMoneyTv.setText(sp);
        // Amounts arrive as strings. The balance and minimum are kept as BigDecimal, and the rate
        // and limits as double.
        withdrawBalance = new BigDecimal(res.getWithdrawBalance());
        minApplyAmount = new BigDecimal(res.getMinApplyAmount());
        // Rate is target over source at ten places; for example sourceAmount 100 and targetAmount
        // 12.82 give 0.1282.
        rate = DoubleArithUtil.div(Double.parseDouble(res.getTargetAmount()), Double.parseDouble(res.getSourceAmount()), 10);
        approveAmount = Double.parseDouble(res.getApproveAmount());
        canApplyAmount = Double.parseDouble(res.getCanApplyAmount());
        // The button starts disabled and is enabled only when the balance is positive.
        exchangeBtn.setEnabled(false);
        boolean isFocus = inputMoney.isFocused();
        // With no sell amount the buy field is cleared. Otherwise the focused field is taken as
        // the one the user typed, and the other field is recomputed at the new rate.
        if (TextUtils.isEmpty(inputMoney.getText())) {
            if (withdrawBalance.doubleValue() > 0) {
                exchangeBtn.setEnabled(true);
            }
            inputMoneyIn.setText(convertLeftToRight(null));
        } else {
            // The flags are set by hand so the watcher of the field being written sees its flag
            // false and returns. For example, with 100 in the focused left field and a new rate of
            // 0.1283, the right field becomes 12.83.
            if (isFocus) {
                outFocused = true;
                inputInFocused = false;
                inputMoneyIn.setText(convertLeftToRight(inputMoney));
            } else {
                outFocused = false;
                inputInFocused = true;
                inputMoney.setText(convertRightToLeft(inputMoneyIn));
            }

            if (withdrawBalance.doubleValue() > 0) {
                exchangeBtn.setEnabled(true);
            }

        }
        moneyTypeTv.setText(formatCurrency((String) leftCurrencyLayout.getTag()));
        moneyTypeInTv.setText(formatCurrency((String) rightCurrencyLayout.getTag()));
        // The rate text shows the source and target amounts at four places, each with its currency
        // name, joined by " = ".
        exchangeRateTv.setText(String.format("%s = %s", String.format(getString(R.string.num_unit), Utils.reBuildNumNoRounding(4, Double.parseDouble(res.getSourceAmount())), formatCurrency((String) leftCurrencyLayout.getTag())), String.format(getString(R.string.num_unit), Utils.reBuildNumNoRounding(4, Double.parseDouble(res.getTargetAmount())), formatCurrency((String) rightCurrencyLayout.getTag()))));
    }

    /**
     * 拉取通知消息
     */
    private void loadNoticeMessages() {
        // Runs on each resume for this screen's route. Only a non-null list is shown, as a
        // two-line marquee on a background parsed from the ARGB hex string.
        UserLoader loader = new UserLoader();
        loader.getNoteMessage("fentaLor-goto://currency_exchange").subscribe(new NextObserver<BaseResponse<MessageResponse>>() {
            @Override
            public void onNext(BaseResponse<MessageResponse> response) {
                super.onNext(response);
                if (response.isSuccess() && response.getData() != null) {
                    if (response.getData().getMessageList() != null) {
                        titleBar.setMarqueeMaxLine(2);
                        titleBar.setMarqueeDatasList(response.getData().getMessageList());
                        titleBar.setMarqueeBackgroundColor(Color.parseColor("#CC3C78FA"));
                    }
                }
            }
        });
    }

    @Override
    public void onNetStateChanged(boolean isConnected) {
        // Shows or hides the title bar's offline notice as connectivity changes.
        if (isConnected) {
            titleBar.dismissNetNotification();
        } else {
            titleBar.showNetNotification();
        }
    }

    private int getCurrencyIcon(String currency) {
        // Codes are upper-cased before matching, so usd and USD share an icon. Any unlisted code
        // gets the default drawable.
        String currencyName = currency.toUpperCase();
        int currencyId;
        switch (currencyName) {
            case "USD":
                currencyId = R.drawable.ic_currency_usd;
                break;
            case "HKD":
                currencyId = R.drawable.ic_currency_hkd;
                break;
            case "EUR":
                currencyId = R.drawable.ic_currency_eur;
                break;
            case "CNY":
                currencyId = R.drawable.ic_currency_cny;
                break;
            case "JPY":
                currencyId = R.drawable.ic_currency_jpy;
                break;
            case "GBP":
                currencyId = R.drawable.ic_currency_gbp;
                break;
            case "CAD":
                currencyId = R.drawable.ic_currency_cad;
                break;
            case "SGD":
                currencyId = R.drawable.ic_currency_sgd;
                break;
            case "KRW":
                currencyId = R.drawable.ic_currency_krw;
                break;
            case "MYR":
                currencyId = R.drawable.ic_currency_myr;
                break;
            default:
                currencyId = R.drawable.ic_currency_defalut;
        }
        return currencyId;
    }

    private String formatCurrency(String currency) {
        // All currency names on the screen go through this one display-name lookup.
        return AccountTypeResolver.getDisplayName(currency);
    }

    /**
     * 点击汇率重新拉取兑换信息
     *
     */
    private void onRateClicked(View v) {
        // Tapping the rate restarts polling, which fetches at once and shows the waiting dialog.
        startPolling();

    }

    /**
     * 轮询拉取交易所比例、可用余额等信息
     */
    private void startPolling() {
        // Old subscriptions are cancelled first, so two intervals never run together.
        disposeSubscriptions();
        // The dialog is hidden by the first reply or error in requestInitCurrency.
        Tip.showWaitingDialog(this, false);
        // An interval with initial delay 0 fires at once and then every getCurrencyFreq seconds.
        // For example, a frequency of 5 sends requests at 0, 5 and 10 seconds until it is
        // disposed.
        Observable.interval(0, GlobalSettingManager.get().getCurrencyFreq(), TimeUnit.SECONDS).subscribe(new NextObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                requestInitCurrency();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                intervalDisposable = d;
            }
        });
    }

    /**
     * 交换沽出与沽入币种
     */
    private void swapCurrencies(View v) {
        String lastFromCurrency = (String) leftCurrencyLayout.getTag();
        String lastToCurrency = (String) rightCurrencyLayout.getTag();
        // The old buy currency becomes the sell side. The buy side becomes the old sell currency
        // when the new sell currency's list contains it or there is no list; otherwise it takes
        // the list's first entry. For example, HKD to USD with USD mapped to CNY only gives USD to
        // CNY.
        leftCurrencyLayout.setTag(lastToCurrency);

        // 查找第一个有效的沽入币种
        List<String> pairs = currencyPairs.get(lastToCurrency);
        if (pairs != null && !pairs.isEmpty() && !pairs.contains(lastFromCurrency)) {
            rightCurrencyLayout.setTag(pairs.get(0));
        } else {
            rightCurrencyLayout.setTag(lastFromCurrency);
        }
        refreshUi();
        startPolling();

    }

    private void applyExchange(int type) {
        // Nothing is sent for empty or negative input; zero passes this check.
        if (TextUtils.isEmpty(inputMoney.getText()))
            return;
        double money = Double.parseDouble(inputMoney.getText().toString());
        if (money < 0) {
            return;
        }
        String sourceCurrency = (String) leftCurrencyLayout.getTag();
        if (sourceCurrency == null) {
            return;
        }
        String targetCurrency = (String) rightCurrencyLayout.getTag();
        if (targetCurrency == null) {
            return;
        }
        // The request is bound to the screen's lifecycle and shows a loading view while it runs.
        TradeLoader.get()
                .applyCurrencyExchange(money, sourceCurrency, targetCurrency, getFundAccountId())
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // On success, the result dialog for this type is shown and the balances
                        // are fetched once more.
                        if (response.isSuccess()) {
                            showExchangeResult(type);
                            requestInitCurrency();
                        } else if (response.getCode() == 100058) {
                            SingleManager.getUserInfo().setTradeLogin(false);
                            checkLoginThenApply(type);
                        } else if (response.getCode() == 408962) {
                            Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", getString(R.string.exchange_no), () -> {
                            }, getString(R.string.get_it));

                        } else if (response.getCode() == 408963) {
                            Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", getString(R.string.exchange_no_date), () -> {
                            }, getString(R.string.get_it));
                        } else if (response.getCode() == 408964) {
                            String preferCurrency = "";
                            // A positive canApplyAmount from the last reply is shown with the sell
                            // currency name; zero or less shows the over text.
                            if (canApplyAmount > 0) {
                                preferCurrency = String.format(getString(R.string.exchange_remain), Utils.reBuildNumNoRounding(2, canApplyAmount) + formatCurrency((String) leftCurrencyLayout.getTag()));
                            } else {
                                preferCurrency = getString(R.string.exchange_over);
                            }
                            Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", preferCurrency, () -> {
                            }, getString(R.string.get_it));

                        } else if (response.getCode() == 408965) {
                            // 408965 asks for confirmation. If the user accepts, the login gate
                            // runs again with type 1; cancelling does nothing.
                            Tip.showConfirmDialogWithCancel(CurrencyExchangeActivity.this, getString(R.string.exchange_examine), () -> {
                                checkLoginThenApply(1);
                            }, () -> {

                            });
                        } else if (response.getCode() == 408966) {
                            // 408966 and 408967 show an inline tip and disable the button; the
                            // watchers enable it again on the next edit when the balance is
                            // positive.
                            showTipsOnly();
                            tipsTv.setText(getString(R.string.error_less_min));
                            exchangeBtn.setEnabled(false);

                        } else if (response.getCode() == 408967) {
                            showTipsOnly();
                            tipsTv.setText(R.string.error_max_apply);
                            exchangeBtn.setEnabled(false);
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });

    }

    private void checkLoginThenApply(int type) {

        // Login gate: when ACCOUNT_LOGIN is supported, the exchange is sent directly. Otherwise it
        // needs an existing trade login, or the password dialog, or, with no password, setting one
        // first.
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.ACCOUNT_LOGIN)) {
            applyExchange(type);
        } else {
            if (SingleManager.getUserInfo().isTradeLogin()) {
                applyExchange(type);
            } else {
                if (SingleManager.getUserInfo().isTradePassword()) {
                    // After a successful trade login the same type is applied. The other hooks use
                    // the shared UserUtilCallbacks defaults.
                    UserUtil.showTradeLoginDialog(this, new UserUtil.TradeLoginCallback() {
                        @Override
                        public void onSucceeded2() {
                            applyExchange(type);
                        }

                        @Override
                        public boolean isAllowed() {
                            return UserUtilCallbacks.isAllowed(this);
                        }

                        @Override
                        public boolean canProceed() {
                            return UserUtilCallbacks.canProceed(this);
                        }

                        @Override
                        public boolean shouldSkip() {
                            return UserUtilCallbacks.shouldSkip(this);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            UserUtilCallbacks.onFailed(this, code, message);
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            UserUtilCallbacks.onResponse(this, response);
                        }

                        @Override
                        public void onDialogShown(YXDialog dialog) {
                            UserUtilCallbacks.onDialogShown(this, dialog);
                        }
                    });
                } else {
                    // Without a trade password, the message is shown and OK leads on to the
                    // password setup dialog.
                    Tip.showMessageDialog(CurrencyExchangeActivity.this, BaseApplication.get().getString(R.string.no_trade_password), () -> {
                        loginThenApply(type);
                    }, getString(R.string.ok));
                }
            }

        }
    }


    private void loginThenApply(int type) {
        // LoginThenApplyCallback carries the activity and the type so it can resume the exchange
        // after setup.
        UserUtil.showTradePwdSetDialogNoId(this, new LoginThenApplyCallback(this, type));
    }


    private void showExchangeResult(int type) {
        // Type 0 shows a plain success message whose OK opens the history. Any other type shows
        // the submitted dialog, whose button also opens the history.
        if (type == 0) {
            Tip.showMessageDialog(this, getString(R.string.exchange_success), this::openHistory, getString(R.string.ok));
        } else {
            Tip.showConfirmDialogFull(this, getString(R.string.submit_success), getString(R.string.exchange_submit), getString(R.string.ok), () -> {
                openHistory();
            }, "", null, false);
        }
    }

    private void disposeSubscriptions() {
        // Null or already disposed handles are skipped, so calling this more than once is
        // harmless.
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
        }
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
    }

    /**
     * 按汇率将沽入金额换算为沽出金额
     */
    private SpannableStringBuilder convertRightToLeft(TextView sourceTv) {
        // Returns the sell amount needed for the buy amount in sourceTv. It is rounded so that
        // converting it back reaches at least that buy amount.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        double moneyRight = 0;
        try {
            if (sourceTv != null) {
                moneyRight = Double.parseDouble(sourceTv.getText().toString());
            }
        } catch (Throwable e) {
            if (sourceTv != null) {
                if (!TextUtils.isEmpty(sourceTv.getText().toString())) {
                    double dividePre = Utils.down(DoubleArithUtil.div(moneyRight, rate), 2);
                    String afterCalPrice = BigDecimal.valueOf(dividePre * rate < moneyRight ? Utils.up(moneyRight / rate, 2) : dividePre).toPlainString();
                    sp.append(Utils.reBuildNumNoRounding(2, Double.parseDouble(afterCalPrice)));
                } else {
                    sp.append("");
                }
            }

            // The parse error still reaches the caller; inside the text watchers it is caught and
            // logged.
            throw e;
        }

        // Null or empty input gives an empty builder, which callers use to clear the other field.
        if (sourceTv == null || TextUtils.isEmpty(sourceTv.getText().toString())) {
            sp.append("");
        } else {

            // Taking Utils.down and Utils.up as cutting down and rounding up at two places: buy
            // 15.83 at rate 0.1282 gives 123.478…, cut to 123.47. That is worth 15.8289, short of
            // 15.83, so 123.48 is used instead, worth 15.8301.
            double dividePre = Utils.down(DoubleArithUtil.div(moneyRight, rate), 2);
            String afterCalPrice = BigDecimal.valueOf(dividePre * rate < moneyRight ? Utils.up(moneyRight / rate, 2) : dividePre).toPlainString();
            sp.append(Utils.reBuildNumNoRounding(2, Double.parseDouble(afterCalPrice)));
        }
        return sp;
    }


    /**
     * 按汇率将沽出金额换算为沽入金额
     */
    private SpannableStringBuilder convertLeftToRight(TextView sourceTv) {
        // Returns the buy amount for the sell amount in sourceTv, taken at two places. Null or
        // empty input gives empty text.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        double moneyLeft = 0;
        try {
            if (sourceTv != null) {
                moneyLeft = Double.parseDouble(sourceTv.getText().toString());
            }
        } catch (Throwable e) {

            if (sourceTv != null) {
                if (TextUtils.isEmpty(sourceTv.getText().toString())) {
                    sp.append("");
                } else {
                    double dividePre = Utils.down(DoubleArithUtil.mul(moneyLeft, rate), 2);
                    String afterCalPrice = BigDecimal.valueOf(dividePre).toPlainString();
                    sp.append(Utils.reBuildNumNoRounding(2, Double.parseDouble(afterCalPrice)));
                }
            }

            throw e;
        }

        if (sourceTv == null || TextUtils.isEmpty(sourceTv.getText().toString())) {
            sp.append("");
        } else {

            // For example, 123.45 at 0.1282 is 15.82629, which is cut to 15.82.
            double dividePre = Utils.down(DoubleArithUtil.mul(moneyLeft, rate), 2);
            String afterCalPrice = BigDecimal.valueOf(dividePre).toPlainString();
            sp.append(Utils.reBuildNumNoRounding(2, Double.parseDouble(afterCalPrice)));
        }
        return sp;
    }

    private String getAccountTypeLabel(LoginResponse.FundAccount account) {
        // Same app type 76 rule as getAccountTypeText, but returning the short labels.
        if (Organization.FUCHANG.getAppType() == 76 || Organization.FUCHANG_HS.getAppType() == 76) {
            account.getAccountType();
            if (account.isFuture()) {
                return getString(R.string.future_account_label);
            } else if (account.isOption()) {
                return getString(R.string.option_account_label);
            }
        }

        // Crypto accounts are not handled here; bindCurrentAccount hides this label for them.
        return ResourceUtils.getString(
                account.isMargin() ? R.string.margin_account_label : R.string.cash_account_label
        );
    }


    /**
     * 重新拉取兑换信息后校验兑换金额，通过后发起兑换
     *
     * @param money      沽出金额
     * @param moneyRight 沽入金额
     */
    private void validateExchangeAmount(double money, double moneyRight) {
        String sourceCurrency = (String) leftCurrencyLayout.getTag();
        if (sourceCurrency == null) {
            return;
        }
        String targetCurrency = (String) rightCurrencyLayout.getTag();
        if (targetCurrency == null) {
            return;
        }
        //请求，获取兑换信息
        Tip.showWaitingDialog(this, false);
        TradeLoader.get()
                .initCurrencyExchange(sourceCurrency, targetCurrency, getFundAccountId())
                .subscribe(new ResponseObserver<BaseResponse<InitCurrencyExchangeResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Tip.hideLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<InitCurrencyExchangeResponse> response) {
                        super.onNext(response);
                        Tip.hideLoading();
                        InitCurrencyExchangeResponse res = response.getData();
                        // bindInitResponse refreshes withdrawBalance, minApplyAmount,
                        // canApplyAmount and approveAmount first, so the checks below use the new
                        // values.
                        if (response.isSuccess() && res != null) {
                            //拉取到了正确的数据
                            bindInitResponse(res);
                            //输入框错误信息隐藏
                            tipsTv.setVisibility(View.GONE);
                            indicatorOut.setBackgroundResource(R.drawable.shape_border_edit_bg_focus);
                            //如果输入的金额超过了可用余额,提示超过可用余额
                            if (money > withdrawBalance.doubleValue()) {
                                showTipsOnly();
                                tipsTv.setText(R.string.error_max_apply);
                            } else if (money < minApplyAmount.doubleValue()) {
                                //输入的金额小于最小兑换金额
                                showTipsOnly();
                                tipsTv.setText(String.format(getString(R.string.error_min_apply), Utils.reBuildNumNoRounding(2, minApplyAmount.doubleValue())));
                            } else {
                                // Checks stop at the first one that fails: user or account status
                                // equal to 1, the exchange flag, the date flag, then the two
                                // market trading flags. Each failure shows its own dialog.
                                if (res.getUserStatus() == 1 || res.getAccountStatus() == 1) {
                                    Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", getString(R.string.account_freeze), () -> {
                                    }, getString(R.string.get_it));
                                } else {
                                    if (!res.isCanApplyExchangeFlag()) {
                                        Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", getString(R.string.exchange_no), () -> {
                                        }, getString(R.string.get_it));
                                    } else if (!res.isCanApplyExchangeDateFlag()) {
                                        Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", getString(R.string.exchange_no_date), () -> {
                                        }, getString(R.string.get_it));
                                    } else if (!res.isCanTradeInHK() || !res.isCanTradeInUS()) {
                                        Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", getString(R.string.trade_liquidate), () -> {
                                        }, getString(R.string.get_it));

                                    } else {
                                        //超过了可兑换额度
                                        if (moneyRight > canApplyAmount) {
                                            // A buy amount above canApplyAmount stops here with
                                            // the remaining quota in the buy currency, or the over
                                            // text when nothing is left.
                                            String preferCurrency = "";
                                            if (canApplyAmount > 0) {
                                                preferCurrency = String.format(getString(R.string.exchange_remain), Utils.reBuildNumNoRounding(2, canApplyAmount) + formatCurrency((String) rightCurrencyLayout.getTag()));
                                            } else {
                                                preferCurrency = getString(R.string.exchange_over);
                                            }
                                            Tip.showConfirmDialogWithSub(CurrencyExchangeActivity.this, "", preferCurrency, () -> {
                                            }, getString(R.string.get_it));
                                        } else {
                                            // At or above approveAmount the user must confirm and
                                            // the exchange goes as type 1; below it, it goes as
                                            // type 0. For example, with approveAmount 10000, a buy
                                            // of 10000 needs confirmation and 9999.99 does not.
                                            if (moneyRight >= approveAmount) {
                                                Tip.showConfirmDialogWithCancel(CurrencyExchangeActivity.this, getString(R.string.exchange_examine), () -> {
                                                    checkLoginThenApply(1);
                                                }, () -> {

                                                });
                                            } else {
                                                checkLoginThenApply(0);
                                            }
                                        }
                                    }

                                }


                            }

                        } else {
                            // A failed reply, or one without data, shows its message as a toast.
                            Tip.showToastMessage(response.getMsg());
                        }
                    }

                });
    }

    private void openHistory() {
        // Without a bound account, the history does not open.
        if (currentAccount == null) {
            return;
        }
        String fundAccount = currentAccount.getFundAccount();
        // Crypto accounts pass their number as cryptoFundAccount with accountType G; others pass
        // it as fundAccount. Both pass cashType 2.
        if (currentAccount.isCrypto()) {
            CommonWebViewActivity.start(
                    this,
                    "",
                    HttpDomainPath.buildWebUrl(
                            "/transaction/open-account-sg/history.html",
                            KeyValue.create("cashType", "2"),
                            KeyValue.create("accountType", "G"),
                            KeyValue.create("cryptoFundAccount", fundAccount)
                    )
            );
        } else {
            CommonWebViewActivity.start(
                    this,
                    "",
                    HttpDomainPath.buildWebUrl(
                            "/transaction/open-account-sg/history.html",
                            KeyValue.create("cashType", "2"),
                            KeyValue.create("fundAccount", fundAccount)
                    )
            );
        }
    }

}
