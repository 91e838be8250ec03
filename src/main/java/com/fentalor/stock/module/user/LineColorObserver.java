/*
 * Handles the server reply to a request that changes the quote up/down colour. On success it
 * stores the chosen value in the shared user info, redraws the colour row of the settings screen
 * and posts the new value on the event bus. On failure it shows the server message as a toast.
 */
package com.fentalor.stock.module.user;

import com.fentalor.stock.events.LineColorChangeEvent;

import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

class LineColorObserver extends ResponseObserver<BaseResponse<Object>> {

    final int lineColor;
    final SettingsActivity activity;

    LineColorObserver(SettingsActivity activity, int lineColor) {
        this.activity = activity;
        this.lineColor = lineColor;
    }

    @Override
    public void onNext(BaseResponse<Object> result) {
        if (result.isSuccess()) {
            // The local value changes only after the server confirms it, so a failed request
            // leaves the previous colour in place.
            SingleManager.getUserInfo().setLineColorHk(lineColor);
            SettingsActivity.refreshQuoteColorItem(activity);

            SingleManager.getRxBus().post(new LineColorChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
        } else {
            Tip.showToastMessage(result.getMsg());
        }
    }
}
