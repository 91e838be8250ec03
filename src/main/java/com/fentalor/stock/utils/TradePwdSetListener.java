/*
 * Runs a two-step entry in one grid dialog. The first completed entry is kept, the title switches
 * to the confirm text, and the same grid is cleared for the second entry. The second completion
 * closes the dialog. A mismatch shows a message whose button calls
 * UserUtil.showSetTradePwd2FADialog with the same callback. A match hands the first entry to
 * UserUtil.setTradePasswordWith.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.model.http.api.user.UserLoader;

/**
 * Setting the trade password in the 2FA grid: the first entry is asked again to confirm; a
 * mismatch starts over in a new dialog, a match is set and logs trade in (2FA path).
 */
class TradePwdSetListener implements GridPasswordView.OnPasswordChangedListener {
    private final YXDialog dialog;
    private final UserLoader userLoader;
    private final Activity activity;
    private final UserUtil.TradeLoginCallback callback;
    /**
     * Null until the first entry is complete, and it is not cleared again here. A retry after a
     * mismatch therefore goes through showSetTradePwd2FADialog instead of this listener.
     */
    private String firstInput;

    TradePwdSetListener(YXDialog dialog, UserLoader userLoader, Activity activity, UserUtil.TradeLoginCallback callback) {
        this.dialog = dialog;
        this.userLoader = userLoader;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onCompleted(String psw) {
        // On the first completion the dialog stays open; only the title and the grid change.
        if (firstInput == null) {
            firstInput = psw;
            ((TextView) dialog.findViewById(R.id.title_tv)).setText(R.string.confirm_trade_password);
            ((GridPasswordView) dialog.findViewById(R.id.grid_password_view)).clearPassword();
            return;
        }
        dialog.dismiss();
        // Plain string comparison of the two entries. For example, "123456" followed by "123465"
        // counts as a mismatch.
        if (!TextUtils.equals(firstInput, psw)) {
            Tip.showMessageDialog(activity, ResourceUtils.getString(R.string.twise_password_no_match),
                    () -> UserUtil.showSetTradePwd2FADialog(activity, callback),
                    ResourceUtils.getString(R.string.trade_pwd_input_again));
            return;
        }
        // Here firstInput and psw are equal, so either one could be sent.
        UserUtil.setTradePasswordWith(activity, firstInput, false, callback);
    }
}
