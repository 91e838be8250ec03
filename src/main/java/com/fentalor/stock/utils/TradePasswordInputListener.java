/*
 * Reacts only to a completed entry in the grid password dialog and ignores each keystroke. On
 * completion it closes the dialog and shows loading. It encrypts the entry with PwdCipher and
 * sends it either to verifyTradePassword or to tradeLogin2FA, depending on isUsePwdLogin. The
 * reply goes to a TradePasswordObserver, which gets the plain entry and isUsePwdLogin as its
 * verify flag.
 */
package com.fentalor.stock.utils;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.api.user.UserLoader;

/**
 * The 2FA grid: a full entry closes the dialog and is sent encrypted, as a verification when
 * isUsePwdLogin, otherwise as a 2FA trade login.
 */
class TradePasswordInputListener implements GridPasswordView.OnPasswordChangedListener {
    private final YXDialog dialog;
    private final FragmentActivity activity;
    private final boolean isUsePwdLogin;
    private final UserLoader userLoader;
    private final UserUtil.TradeLoginCallback callback;

    TradePasswordInputListener(YXDialog dialog, FragmentActivity activity, boolean isUsePwdLogin, UserLoader userLoader, UserUtil.TradeLoginCallback callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.isUsePwdLogin = isUsePwdLogin;
        this.userLoader = userLoader;
        this.callback = callback;
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onCompleted(String psw) {
        // The dialog closes before the request starts. The loading tip stays up until
        // TradePasswordObserver hides it in onNext or onError.
        dialog.dismiss();
        Tip.showLoading(activity);
        // Only the encrypted form is sent. The observer keeps the plain entry and encrypts it
        // again itself when it stores the password after a successful login.
        String encrypt = PwdCipher.encrypt(psw);
        (isUsePwdLogin ? userLoader.verifyTradePassword(encrypt) : userLoader.tradeLogin2FA(encrypt))
                .subscribe(new TradePasswordObserver(psw, isUsePwdLogin, callback, activity));
    }
}
