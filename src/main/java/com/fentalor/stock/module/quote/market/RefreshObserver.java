/*
 * Forwards a hot ETF tap from the entrance card to loadHotEtf, which opens the ETF rank page,
 * loading the top hot ETF first if it is not cached.
 */
package com.fentalor.stock.module.quote.market;

import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

class RefreshObserver extends NextObserver<Unit> {
    final HSMarketFragment fragment;

    RefreshObserver(HSMarketFragment hSMarketFragment) {
        this.fragment = hSMarketFragment;
    }

    @Override
    public void onNext(Unit event) {
        super.onNext(event);
        HSMarketFragment.refreshHotEtf(this.fragment);
    }
}
