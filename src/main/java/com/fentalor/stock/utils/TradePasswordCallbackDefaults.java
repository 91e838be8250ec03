/*
 * Static helpers that give UserUtil.TradePasswordCallback implementations their default answers.
 * showLoading and onSuccess are fixed here. The fail tip, onFailed, onResponse, onDialogShow and
 * needConfirm each hand the same callback and arguments to a UserUtilCallbacks method, so those
 * defaults live in one place.
 */
package com.fentalor.stock.utils;

import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

/** The default answers of UserUtil.TradePasswordCallback, for implementors that keep them. */
public final class TradePasswordCallbackDefaults {
    /**
     * The private constructor means only the static methods are used.
     */
    private TradePasswordCallbackDefaults() {
    }

    public static boolean showLoading(UserUtil.TradePasswordCallback callback) {
        // Returns true for every callback, so loading is shown unless an implementor answers
        // otherwise.
        return true;
    }

    /**
     * By default, success triggers nothing extra.
     */
    public static void onSuccess(UserUtil.TradePasswordCallback callback) {
    }

    public static boolean showFailTip(UserUtil.TradePasswordCallback callback) {
        return UserUtilCallbacks.shouldShowFailTip(callback);
    }

    public static void onFailed(UserUtil.TradePasswordCallback callback, int code, String msg) {
        UserUtilCallbacks.onFailed(callback, code, msg);
    }

    public static void onResponse(UserUtil.TradePasswordCallback callback, BaseResponse response) {
        UserUtilCallbacks.onResponse(callback, response);
    }

    public static void onDialogShow(UserUtil.TradePasswordCallback callback, YXDialog dialog) {
        UserUtilCallbacks.onDialogShown(callback, dialog);
    }

    public static boolean needConfirm(UserUtil.TradePasswordCallback callback) {
        return UserUtilCallbacks.canProceed(callback);
    }
}
