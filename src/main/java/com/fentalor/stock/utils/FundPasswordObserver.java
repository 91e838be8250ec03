/*
 * Observes the reply to a securities-account password check and hands the outcome to a
 * UserUtil.TradeLoginCallback. Success calls onSucceeded2. A refusal passes the server's code and
 * message to onFailed and shows them as a toast unless the callback turns the tip off. A request
 * error reports code -1 with the exception's message.
 */
package com.fentalor.stock.utils;

import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

/** Reply to a securities-account password check. */
class FundPasswordObserver extends ResponseObserver<BaseResponse> {
    private final UserUtil.TradeLoginCallback callback;

    FundPasswordObserver(UserUtil.TradeLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(BaseResponse response) {
        // The loading tip is closed before any callback runs, on both success and refusal.
        Tip.hideLoading();
        if (response.isSuccess()) {
            if (callback != null) {
                callback.onSucceeded2();
            }
        } else {
            if (callback != null) {
                callback.onFailed(response.getCode(), response.getMsg());
            }
            // With no callback, the refusal is still shown as a toast.
            if (callback == null || callback.shouldShowFailTip()) {
                Tip.showToastMessage(response.getMsg());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Unlike a refusal, this path shows no toast of its own.
        super.onError(e);
        Tip.hideLoading();
        if (callback != null) {
            callback.onFailed(-1, e.getMessage());
        }
    }
}
