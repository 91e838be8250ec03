package com.fentalor.stock.utils;

import androidx.core.util.Consumer;

import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

/** Reply to a client switch: success closes the picker and answers true; a refusal keeps it open. */
class SwitchClientObserver extends ResponseObserver<BaseResponse> {
    private final YXDialog dialog;
    private final Consumer<Boolean> callback;

    SwitchClientObserver(YXDialog dialog, Consumer<Boolean> callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onNext(BaseResponse response) {
        if (response.isSuccess()) {
            dialog.dismiss();
            callback.accept(true);
        } else {
            Tip.showToastMessage(response.getMsg());
        }
    }
}
