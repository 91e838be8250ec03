/*
 * Shows one switch for the order confirmation dialog. It is read from OrderConfirmHelper when the
 * screen opens and written back on each change.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.OrderConfirmHelper;
import com.fentalor.stock.views.CommonSettingItemSwitchView;
import com.yx.basic.base.BaseActivity;

/** Trade settings: whether an order is confirmed in a dialog before it is placed. */
public class TradeSettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TradeSettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_trade_settings, R.string.safe_trade_settings);
        CommonSettingItemSwitchView orderConfirm = findViewById(R.id.switch_order_confirm);
        // Set before the listener is attached, so showing the stored value never calls
        // setShowOrderConfirm.
        orderConfirm.setChecked(OrderConfirmHelper.isShowOrderConfirm());
        orderConfirm.setOnCheckChangeListener((buttonView, isChecked) -> OrderConfirmHelper.setShowOrderConfirm(isChecked));
        // A tap anywhere on the row flips the switch through setChecked, the same way the switch
        // itself changes.
        orderConfirm.setOnClickListener(v -> orderConfirm.setChecked(!orderConfirm.isChecked()));
    }
}
