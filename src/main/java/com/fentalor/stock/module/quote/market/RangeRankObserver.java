/*
 * Opens the range rank page for the hs market on each throttled tap of the entrance's range item.
 */
package com.fentalor.stock.module.quote.market;

import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

class RangeRankObserver extends NextObserver<Unit> {
    final HSMarketFragment fragment;

    RangeRankObserver(HSMarketFragment hSMarketFragment) {
        this.fragment = hSMarketFragment;
    }

    @Override
    public void onNext(Unit event) {
        super.onNext(event);
        RangeRankActivity.start(this.fragment.mActivity, "hs");
    }
}
