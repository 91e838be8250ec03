package com.fentalor.stock.module.user;

import com.fentalor.stock.R;
import com.fentalor.stock.module.user.fund.ModifyFundPasswordActivity;

/** Changes the trade password (2FA accounts, where it is apart from the account password). */
public class ModifyTradePwdActivity extends ModifyFundPasswordActivity {
    @Override
    protected int titleId() {
        return R.string.safe_modify_trade_pwd;
    }
}
