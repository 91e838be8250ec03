package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;

import event.ClickEvent;

import app.misavex.MisaVexRouter;

/**
 * Logged-out users go to login. If isTradeAuthPending is false the main trade page opens;
 * otherwise the screener for "hs" opens.
 */
class ScreenerObserver extends NextObserver<ClickEvent> {
    final HSMarketFragment fragment;

    ScreenerObserver(HSMarketFragment hSMarketFragment) {
        this.fragment = hSMarketFragment;
    }

    @Override
    public void onNext(ClickEvent event) {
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
