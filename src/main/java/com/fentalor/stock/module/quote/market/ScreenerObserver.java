/*
 * Routes a tap on the entrance's stock pick item by user state. A logged-out user goes to login; a
 * logged-in user goes to the trade route, or to the hs stock screener route when
 * isTradeAuthPending is true.
 */
package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;

import kotlin.Unit;

import app.misavex.MisaVexRouter;

class ScreenerObserver extends NextObserver<Unit> {
    final HSMarketFragment fragment;

    ScreenerObserver(HSMarketFragment hSMarketFragment) {
        this.fragment = hSMarketFragment;
    }

    @Override
    public void onNext(Unit event) {
        super.onNext(event);
        if (!SingleManager.getUserInfo().isLogin()) {
            this.fragment.mActivity.startActivity(LoginActivity.createIntent(this.fragment.mActivity));
        } else if (!UserUtil.isTradeAuthPending()) {
            MisaVexRouter.startGotoUrl(this.fragment.mActivity, "fentaLor-goto://main_trade");
        } else {
            StockAppUtils.handleJump(this.fragment.mActivity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://stock_screener?market=hs", false);
        }
    }
}
