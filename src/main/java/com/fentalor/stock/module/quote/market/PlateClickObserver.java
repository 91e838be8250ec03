/*
 * Handles throttled taps on a plate title bar of the hs market page. The concept and industry
 * plates open the hot plate rank page with the plate's code and title, US_ALL opens the stock rank
 * list, and any other tag does nothing.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;

import com.fentalor.stock.bean.market.PlateInfo;
import com.yx.basic.common.rx.NextObserver;

import kotlin.Unit;

class PlateClickObserver extends NextObserver<Unit> {
    final PlateInfo plateInfo;
    final HSMarketFragment fragment;

    PlateClickObserver(HSMarketFragment hSMarketFragment, PlateInfo plateInfo) {
        this.fragment = hSMarketFragment;
        this.plateInfo = plateInfo;
    }

    @Override
    public void onNext(Unit event) {
        String tag = this.plateInfo.getTag();
        // CONNECT_ALL and HS_ALL titles fall to the default case and open nothing from here.
        switch (tag) {
            case "CONCEPT_ALL": {
                Intent intent = new Intent(this.fragment.mActivity, HotPlateRankActivity.class);
                intent.putExtra("market", "hs");
                intent.putExtra("platecode", this.plateInfo.getTag());
                intent.putExtra("title", this.plateInfo.getTitle());
                this.fragment.mActivity.startActivity(intent);
                break;
            }
            case "US_ALL":
                // Opens the rank list with sort type 1 and asc false.
                HSMarketFragment.startRankList(this.fragment, this.plateInfo, 1, false);
                break;
            case "INDUSTRY_ALL": {
                Intent intent2 = new Intent(this.fragment.mActivity, HotPlateRankActivity.class);
                intent2.putExtra("market", "hs");
                intent2.putExtra("platecode", this.plateInfo.getTag());
                intent2.putExtra("title", this.plateInfo.getTitle());
                this.fragment.mActivity.startActivity(intent2);
                break;
            }
            default:
                break;
        }
    }
}
