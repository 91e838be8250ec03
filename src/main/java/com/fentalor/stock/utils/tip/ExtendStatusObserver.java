/*
 * Handles the server reply to a status update: on success it sets bit 0x20 in the shared user's
 * extend status, closes the dialog and runs the callback; otherwise it shows the reply's message
 * as a tip.
 */
package com.fentalor.stock.utils.tip;

import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.model.http.engine.base.BaseResponse;

import callback.Action;
import com.yx.basic.common.rx.ResponseObserver;

class ExtendStatusObserver extends ResponseObserver<BaseResponse> {
    private final YXDialog dialog;
    private final Action callback;

    ExtendStatusObserver(YXDialog dialog, Action callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onNext(BaseResponse b) {
        if (b.isSuccess()) {
            UserInfo userInfo = SingleManager.getUserInfo();
            int flag = userInfo.getExtendStatus();
            // OR keeps every other bit as it was; e.g. a status of 3 becomes 35.
            flag |= 0x20;
            userInfo.setExtendStatus(flag);
            dialog.dismiss();
            callback.invoke();
        } else {
            Tip.showTipMessage(b.getMsg());
        }
    }
}
