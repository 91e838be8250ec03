/*
 * Holds fixed default answers keyed on a UserUtil.UserCallback that none of them reads. The void
 * hooks do nothing, shouldSkip and isBioUnlockVisible return false, and the remaining boolean
 * checks return true.
 */
package com.fentalor.stock.utils;

import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

/**
 * Default no-op implementations for UserUtil callbacks.
 */
public abstract class UserUtilCallbacks {

    public static void onStart(UserUtil.UserCallback callback) {
    }

    /**
     * The response is ignored too, so a null or failed response changes nothing.
     */
    public static void onResponse(UserUtil.UserCallback callback, BaseResponse response) {
    }

    public static void onFailed(UserUtil.UserCallback callback, int code, String message) {
    }

    public static boolean shouldSkip(UserUtil.UserCallback callback) {
        return false;
    }

    public static boolean isAllowed(UserUtil.UserCallback callback) {
        return true;
    }

    /**
     * Because the callback is never read, null is accepted and every callback gets the same
     * answer.
     */
    public static boolean canProceed(UserUtil.UserCallback callback) {
        return true;
    }

    public static void onDialogShown(UserUtil.UserCallback callback, YXDialog dialog) {
    }

    public static void onTradeLoginSucceeded(UserUtil.UserCallback callback, BaseResponse response) {
    }

    /**
     * The forgot-password link and the fail toast are shown, the biometric link is not.
     */
    public static boolean isForgetPwdVisible(UserUtil.UserCallback callback) {
        return true;
    }

    public static boolean isBioUnlockVisible(UserUtil.UserCallback callback) {
        return false;
    }

    public static boolean shouldShowFailTip(UserUtil.UserCallback callback) {
        return true;
    }
}
