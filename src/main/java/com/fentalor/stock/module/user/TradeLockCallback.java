/*
 * Returns control from the trade-password setup dialog to AccountSafeActivity: once setup
 * succeeds, onSucceeded2 clicks the trade lock switch again so its enable flow reruns. Every other
 * callback defers to the shared UserUtilCallbacks helpers, passing this instance.
 */
package com.fentalor.stock.module.user;

import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.UserUtilCallbacks;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

class TradeLockCallback implements UserUtil.TradeLoginCallback {
            /**
             * The screen whose trade switch is clicked.
             */
            final AccountSafeActivity  activity;
            TradeLockCallback(AccountSafeActivity activity) {
                this.activity=activity;
            }

            @Override
            public void onTradeLoginSucceeded(BaseResponse response) {
                UserUtilCallbacks.onTradeLoginSucceeded(this, response);
            }

    @Override
    public void onSucceeded2() {
        // The static accessor is reached through the instance, so its argument alone selects the
        // view; clicking reruns onClick instead of setting the switch.
        activity. getTradeLockSwitch(activity).performClick();
    }

    @Override
            public boolean isForgetPwdVisible() {
                return UserUtilCallbacks.isForgetPwdVisible(this);
            }

            @Override
            public boolean isBioUnlockVisible() {
                return UserUtilCallbacks.isBioUnlockVisible(this);
            }

            @Override
            public void onFailed(int errCode, String message) {
                UserUtilCallbacks.onFailed(this, errCode, message);
            }

            @Override
            public void onDialogShown(YXDialog dialog) {
                UserUtilCallbacks.onDialogShown(this, dialog);
            }

            @Override
            public boolean shouldShowFailTip() {
                return UserUtilCallbacks.shouldShowFailTip(this);
            }
        }
