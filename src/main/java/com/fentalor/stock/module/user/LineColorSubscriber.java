/*
 * Handles the server reply to a logged-in line color change. On success it stores the value in
 * shared user info, redraws the activity's row and posts a LineColorChangeEvent. Otherwise it
 * shows the server message and changes nothing.
 */
package com.fentalor.stock.module.user;

import com.fentalor.stock.events.LineColorChangeEvent;

import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

final class LineColorSubscriber extends ResponseObserver<BaseResponse> {
    final InitSettingActivity activity;
    final int lineColor;

    LineColorSubscriber(InitSettingActivity activity, int lineColor) {
        this.activity = activity;
        this.lineColor = lineColor;
    }

    @Override
    public void onNext(BaseResponse response) {
        if (response.isSuccess()) {
            SingleManager.getUserInfo().setLineColorHk(lineColor);
            InitSettingActivity.refreshLineColorFromInner(activity);
            SingleManager.getRxBus().post(new LineColorChangeEvent(
                    SingleManager.getUserInfo().getLineColorHk()));
        } else {
            Tip.showToastMessage(response.getMsg());
        }
    }
}
