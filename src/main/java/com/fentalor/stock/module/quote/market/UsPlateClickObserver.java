package com.fentalor.stock.module.quote.market;

import android.content.Intent;

import com.fentalor.stock.bean.market.PlateInfo;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

class UsPlateClickObserver extends NextObserver<Object> {
    final USMarketFragment fragment;
    final PlateInfo plateInfo;

    @Override
    public void onNext(Object o) {
        onNext((Unit) o);
    }

    /**
     * Routes a section title tap by its tag. STAR_ALL and CONCEPT_ALL open the rank list with sort
     * type 1 and sortAsc false. Tags with no case, US_ALL among them, do nothing.
     */
    public void onNext(Unit clickEvent) {
        Intent intent;
        String tag = plateInfo.getTag();
        switch (tag) {
            case "STAR_ALL":
                USMarketFragment.openPlateRank(this.fragment, plateInfo, 1, false);
                break;
            case "CONCEPT_ALL":
                USMarketFragment.openPlateRank(this.fragment, plateInfo, 1, false);
                break;
            case "DAILYFUNDING_ALL":
                DailyMarginStockActivity.start(((BaseFragment) this.fragment).mActivity, "us");
                break;
            case "HOTETFSECOND_EBK001":
                EtfMainActivity.start(((BaseFragment) this.fragment).mActivity);
                break;
            case "INDUSTRY_ALL":
                // INDUSTRY_ALL opens the plate rank screen rather than the stock rank list. It
                // passes the tag as the plate code and the title shown on the section.
                intent = new Intent(((BaseFragment) this.fragment).mActivity, HotPlateRankActivity.class);
                intent.putExtra("market", "us");
                intent.putExtra("platecode", plateInfo.getTag());
                intent.putExtra("title", plateInfo.getTitle());
                ((BaseFragment) this.fragment).mActivity.startActivity(intent);
                break;
            case "MONTHPLAN_ALL":
                CommonWebViewActivity.start(((BaseFragment) this.fragment).mActivity, "", HttpDomainPath.buildWebUrl("/webapp/market/monthly.html#/list"));
                break;
        }
    }

    UsPlateClickObserver(USMarketFragment uSMarketFragment, PlateInfo plateInfo) {
        this.fragment = uSMarketFragment;
        this.plateInfo = plateInfo;
    }
}
