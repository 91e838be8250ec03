package com.fentalor.stock.module.quote.market;

import com.yx.basic.common.rx.NextObserver;

import event.ClickEvent;

/**
 * A tap opens the range rank page for the "hs" market.
 */
class RangeRankObserver extends NextObserver<ClickEvent> {
    final HSMarketFragment fragment;

    RangeRankObserver(HSMarketFragment hSMarketFragment) {
        this.fragment = hSMarketFragment;
    }

    @Override
    public void onNext(ClickEvent event) {
        super.onNext(event);
        RangeRankActivity.start(this.fragment.mActivity, "hs");
    }
}
