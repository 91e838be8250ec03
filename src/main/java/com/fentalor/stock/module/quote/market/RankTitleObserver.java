/*
 * Opens the rank list for the US_ALL filter when its title is clicked. The Object overload casts
 * to Unit and hands over to the Unit one. The sort type comes from the fragment's selected filter
 * title through RankIndexUtil.toRankType. The fragment's ascending flag is passed negated.
 */
package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.bean.market.FilterItem;
import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

import com.fentalor.stock.module.quote.market.util.RankIndexUtil;

class RankTitleObserver extends NextObserver<Object> {
    final USMarketFragment fragment;
    final FilterItem filterItem;

    @Override
    public void onNext(Object o) {
        onNext((Unit) o);
    }

    public void onNext(Unit clickEvent) {
        super.onNext(clickEvent);
        USMarketFragment.openPlateRank(this.fragment, filterItem, RankIndexUtil.toRankType(USMarketFragment.getRankFilterAdapter(this.fragment).getSelectedTitleRes()), !USMarketFragment.isSortAscending(this.fragment));
    }

    RankTitleObserver(USMarketFragment uSMarketFragment, FilterItem filterItem) {
        this.fragment = uSMarketFragment;
        this.filterItem = filterItem;
    }
}
