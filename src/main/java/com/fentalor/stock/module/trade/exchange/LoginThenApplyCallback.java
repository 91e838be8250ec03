/*
 * Trade-login callback that loginThenApply gives to the password setup dialog. When the flow
 * succeeds, it resumes the pending exchange through CurrencyExchangeActivity.proceedApplyExchange
 * with the stored type. Every other hook passes itself to the matching UserUtilCallbacks default.
 */
package com.fentalor.stock.module.trade.exchange;

import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.UserUtilCallbacks;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

class LoginThenApplyCallback implements UserUtil.TradeLoginCallback {
    final CurrencyExchangeActivity activity;
    /**
     * Type chosen by the exchange flow and passed on unchanged; 0 later gets the plain success
     * dialog.
     */
    final int type;

    LoginThenApplyCallback(CurrencyExchangeActivity currencyExchangeActivity, int i) {
        this.activity = currencyExchangeActivity;
        this.type = i;
    }

    @Override
    public void onSucceeded2() {
        CurrencyExchangeActivity.proceedApplyExchange(this.activity, this.type);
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
    public void onFailed(int i, String str) {
        UserUtilCallbacks.onFailed(this, i, str);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        UserUtilCallbacks.onResponse(this, baseResponse);
    }

    @Override
    public void onDialogShown(YXDialog yXDialog) {
        UserUtilCallbacks.onDialogShown(this, yXDialog);
    }
}
