/*
 * Forwards each recycler bind to HSMarketFragment.bindMarketOverviewCard, passing the fragment it
 * was built with plus the data and view injector, so the binding logic itself stays in that static
 * method.
 */
package com.fentalor.stock.module.quote.market;

import com.fentalor.stock.bean.market.MarketPercentData;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;

/** Binds the rise/flat/fall distribution card of the A-share page. */
class MarketMutilOverviewInjector implements SlimInjector<MarketPercentData> {
    private final HSMarketFragment fragment;

    MarketMutilOverviewInjector(HSMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInject(MarketPercentData data, IViewInjector injector) {
        HSMarketFragment.bindMarketOverviewCard(fragment, data, injector);
    }
}
