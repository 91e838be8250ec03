/*
 * Shows the US pre-market and after-hours rank through the shared stock rank list, with market us
 * and plate USPRE_ALL set after the base defaults.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Context;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;

/** US pre-market / after-hours rank list. */
public class PreAfterStockActivity extends StockRankListActivity {

    /** Logged-in users only: others are sent to the login screen. */
    public static boolean checkAccess(Context context) {
        if (SingleManager.getUserInfo().isLogin()) {
            return true;
        }
        // Without the login tool no login screen opens, yet false is still returned.
        if (SingleManager.getMisaVexTools() != null) {
            context.startActivity(SingleManager.getMisaVexTools().createLoginIntent(context));
        }
        return false;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        market = "us";
        plateCode = "USPRE_ALL";
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar.setTitle(ResourceUtils.getString(R.string.pre_after_rank));
    }
}
