/*
 * Keeps the fragment and monitor item captured at bind time and forwards each tap, with the tapped
 * view, to HSMarketFragment.performPlatePanelItemClick, where the handling lives.
 */
package com.fentalor.stock.module.quote.market;

import android.view.View;

import com.fentalor.stock.module.quote.api.bean.MonitorItem;

/** A tap on the monitor-centre card content of the A-share page. */
class MonitorContentClickListener implements View.OnClickListener {
    private final HSMarketFragment fragment;
    private final MonitorItem item;

    MonitorContentClickListener(HSMarketFragment fragment, MonitorItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        HSMarketFragment.performPlatePanelItemClick(fragment, item, v);
    }
}
