package com.fentalor.stock.module.quote.market;

import com.yx.basic.common.rx.NextObserver;

import event.ClickEvent;

/**
 * A tap opens the hot ETF rank, loading the top ETF first if it is not cached.
 */
class RefreshObserver extends NextObserver<ClickEvent> {
    final HSMarketFragment fragment;

    RefreshObserver(HSMarketFragment hSMarketFragment) {
        this.fragment = hSMarketFragment;
    }

    @Override
    public void onNext(ClickEvent event) {
        super.onNext(event);
        HSMarketFragment.refreshHotEtf(this.fragment);
    }
}
