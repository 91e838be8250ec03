package com.fentalor.stock.utils;

import android.app.Activity;

import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

/**
 * Reply to a typed trade password: a verification (isVerify) or a trade login. A login that
 * passes stores the encrypted password and marks trade as logged in; a refusal shows the error.
 */
class TradePasswordObserver extends ResponseObserver<BaseResponse> {
    private final String input;
    private final boolean isVerify;
    private final UserUtil.TradeLoginCallback callback;
    private final Activity activity;

    TradePasswordObserver(String input, boolean isVerify, UserUtil.TradeLoginCallback callback, Activity activity) {
        this.input = input;
        this.isVerify = isVerify;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onNext(BaseResponse response) {
        Tip.hideLoading();
        if (response.isSuccess()) {
            if (!isVerify) {
                SecureManager.INSTANCE.saveTradePwd(PwdCipher.encrypt(input));
                SingleManager.getUserInfo().setTradeLogin(true);
            }
            if (callback != null) {
                callback.onSucceeded2();
            }
        } else {
            UserUtil.showTradeError(activity, response, callback);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Tip.hideLoading();
        if (callback != null) {
            callback.onFailed(-1, e.getMessage());
        }
    }
}
