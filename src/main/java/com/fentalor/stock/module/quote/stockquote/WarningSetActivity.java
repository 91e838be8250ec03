/*
 * Edits the settings of one stock alert and sends them to the server. start packs the stock, alert
 * id, status, show type, shown value and notify type into extras, and getBundleData reads them
 * back with 1 as the default for each number. initBaseView builds the screen in code: a value
 * field only for price conditions, then three frequency buttons and a save button. save fills a
 * ModifyStockRemindRequestBody and posts it through NewsHttpLoader's pattern endpoint or its price
 * endpoint, depending on the show type.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.warning.WarningUiHelper;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.model.Stock;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/** Sets a new alert or edits one: its value (price conditions), how often it fires, on or off. */
public class WarningSetActivity extends BaseActivity implements INeedUserAccountLogined {
    private Stock stock;
    /**
     * Null when opened from WaringTypeActivity to add a new alert; it goes into the request as it
     * is.
     */
    private String id;
    private int status;
    private int showType;
    private String displayValue;
    private int notifyType;
    private EditText valueEdit;
    private RadioGroup frequencyGroup;

    public static void start(Context context, Stock stock, String id, int status, int showType,
                             String displayValue, int notifyType, int[] formShowTypes) {
        Intent intent = new Intent(context, WarningSetActivity.class);
        intent.putExtra("stock", stock);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        intent.putExtra("show_type", showType);
        intent.putExtra("display_value", displayValue);
        intent.putExtra("notify_type", notifyType);
        intent.putExtra("form_show_types", formShowTypes);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        stock = intent.getParcelableExtra("stock");
        id = intent.getStringExtra("id");
        status = intent.getIntExtra("status", 1);
        showType = intent.getIntExtra("show_type", 1);
        // May be null, and setText then shows an empty field.
        displayValue = intent.getStringExtra("display_value");
        notifyType = intent.getIntExtra("notify_type", 1);
    }

    @Override
    protected void initBaseView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this, null);
        titleBar.setTitle(WarningUiHelper.getWarningTitle(showType));
        root.addView(titleBar);
        TextView stockView = new TextView(this);
        // With no stock the line stays empty, and save later does nothing.
        stockView.setText(stock == null ? "" : stock.getName() + " " + stock.getCode());
        root.addView(stockView);
        // Pattern alerts have no value to enter, so valueEdit stays null for them; save reads it
        // only in the price branch.
        if (!WarningUiHelper.isFormType(showType)) {
            valueEdit = new EditText(this);
            valueEdit.setId(R.id.quotes2_warning_value);
            valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            valueEdit.setHint(WarningUiHelper.getValueSuffix(showType));
            valueEdit.setText(displayValue);
            root.addView(valueEdit);
        }
        frequencyGroup = new RadioGroup(this);
        // Each button's id is its notify type (1 to 3), so the checked id is the value save sends.
        for (int type = 1; type <= 3; type++) {
            RadioButton button = new RadioButton(this);
            button.setId(type);
            button.setText(WarningUiHelper.getFrequencyText(type));
            frequencyGroup.addView(button);
        }
        // A notify type outside 1..3 falls back to checking the first button.
        frequencyGroup.check(notifyType >= 1 && notifyType <= 3 ? notifyType : 1);
        root.addView(frequencyGroup);
        Button save = new Button(this);
        save.setId(R.id.quotes2_warning_save);
        save.setText(R.string.quotes_ok);
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        if (stock == null) {
            return;
        }
        ModifyStockRemindRequestBody body = new ModifyStockRemindRequestBody();
        body.setId(id);
        body.setStockCode(stock.getCode());
        body.setStockMarket(stock.getMarket());
        // Always one of 1..3, since a button is checked at setup.
        body.setNotifyType(frequencyGroup.getCheckedRadioButtonId());
        body.setStatus(status);
        NewsHttpLoader loader = new NewsHttpLoader();
        Observable<BaseResponse> call;
        if (WarningUiHelper.isFormType(showType)) {
            body.setFormShowType(showType);
            call = loader.stockFormWarning(body);
        } else {
            String value = valueEdit.getText().toString().trim();
            // An empty or blank value shows a toast and sends nothing; otherwise the trimmed text
            // is sent as typed.
            if (TextUtils.isEmpty(value)) {
                Tip.showToastMessage(getString(R.string.quotes2_warning_value_empty));
                return;
            }
            body.setConditionShowType(showType);
            body.setConditionValue(value);
            call = loader.stockPriceWarning(body);
        }
        call.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // On success the screen closes; otherwise it stays open with the server's message,
                // so the user can try again.
                if (response.isSuccess()) {
                    Tip.showToastMessage(getString(R.string.setting_success_tip));
                    finish();
                } else {
                    Tip.showToastMessage(response.getMsg());
                }
            }
        });
    }
}
