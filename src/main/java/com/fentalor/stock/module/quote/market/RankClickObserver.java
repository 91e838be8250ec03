/*
 * Opens the full HS_ALL rank list when the filter bar title is tapped, using the filter currently
 * selected on the page.
 */
package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.bean.market.FilterItem;
import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

import com.fentalor.stock.module.quote.market.util.RankIndexUtil;

class RankClickObserver extends NextObserver<Unit> {
    final FilterItem filterItem;
    final HSMarketFragment fragment;

    RankClickObserver(HSMarketFragment hSMarketFragment, FilterItem filterItem) {
        this.fragment = hSMarketFragment;
        this.filterItem = filterItem;
    }

    @Override
    public void onNext(Unit event) {
        super.onNext(event);
        // The sort type follows the selected filter, and asc is the opposite of rankAscending, so
        // with the default true the list opens with asc false. filterItem is passed where a
        // PlateInfo is expected, so its tag and title become the plate code and title extras.
        HSMarketFragment.startRankList(this.fragment, this.filterItem, RankIndexUtil.getSortType(HSMarketFragment.getFilterAdapter(this.fragment).getSelectedTitleRes()), !HSMarketFragment.isRankAscending(this.fragment));
    }
}
