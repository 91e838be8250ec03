/*
 * Shows and edits the trade lock interval held by SecureManager. The item's message is drawn from
 * the stored value when the screen opens and again after each pick. The picker dialog receives the
 * current value and hands back the chosen one through onIntervalPicked.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;

import androidx.arch.core.util.Function;

import com.fentalor.stock.R;
import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.CommonNextItemView;
import com.yx.basic.base.BaseActivity;

/** How long the trade pages stay unlocked after the trade password or a biometric check (0 = every time). */
public class TradeLockSettingActivity extends BaseActivity {
    private CommonNextItemView intervalItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_trade_lock_setting, R.string.safe_trade_lock);
        intervalItem = findViewById(R.id.item_trade_lock_interval);
        showInterval();
        intervalItem.setOnClickListener(v -> Tip.showFullLockTimeDialog(this, SecureManager.INSTANCE.getTradeLockInterval(),
                (Function<Integer, Boolean>) this::onIntervalPicked));
    }

    /**
     * Stores the pick before redrawing, so showInterval reads the new value; the dialog always
     * gets true back.
     */
    private Boolean onIntervalPicked(Integer interval) {
        SecureManager.INSTANCE.setTradeLockInterval(interval);
        showInterval();
        return true;
    }

    private void showInterval() {
        // The interval is in milliseconds and integer division floors it: 300000 shows 5 minutes,
        // while anything under 60000, including 0, shows "every time".
        long minutes = SecureManager.INSTANCE.getTradeLockInterval() / 60 / 1000;
        intervalItem.setMessage(minutes > 0 ? getString(R.string.trade_page_unlock_pattern_mins, String.valueOf(minutes))
                : getString(R.string.every_time));
    }
}
