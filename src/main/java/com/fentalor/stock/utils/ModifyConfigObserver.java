package com.fentalor.stock.utils;

import androidx.core.util.Consumer;

import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

/**
 * Reply to pushing the local settings after a login. The login already happened, so the flow goes
 * on either way; a refusal is only shown.
 */
class ModifyConfigObserver extends ResponseObserver<BaseResponse> {
    private final Consumer<LoginResponse> consumer;
    private final LoginResponse loginResponse;

    ModifyConfigObserver(Consumer<LoginResponse> consumer, LoginResponse loginResponse) {
        this.consumer = consumer;
        this.loginResponse = loginResponse;
    }

    @Override
    public void onNext(BaseResponse response) {
        if (!response.isSuccess()) {
            Tip.showToastMessage(response.getMsg());
        }
        consumer.accept(loginResponse);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        consumer.accept(loginResponse);
    }
}
