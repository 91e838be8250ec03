/*
 * Lists signals for the stocks held in the user's trade accounts. loadSymbols queries the assets
 * and flattens each account's holdings into one code list, which the base class sends with
 * TYPE_HOLD. The market switch starts at the sub-tab the hosting activity asks for.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import com.fentalor.stock.module.quote.monitor.MonitorElfContract;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.fentalor.stock.module.trade.api.response.AssetsResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/** Smart-monitor signals of the stocks held in the user's trade accounts. */
public class MonitorHoldFrag extends MonitorSubBaseFrag {
    @Override
    protected int getListType() {
        return MonitorLoader.TYPE_HOLD;
    }

    @Override
    protected int getDefaultGroup() {
        // Falls back to group 0 (no market filter) when the host is not a MonitorElfContract.
        return mActivity instanceof MonitorElfContract ? ((MonitorElfContract) mActivity).getDefaultOptHoldSubTab() : 0;
    }

    @Override
    protected Observable<List<String>> loadSymbols() {
        // A failed or empty asset answer yields an empty list instead of an error, so the signal
        // request still goes out. A symbol held in two accounts is added twice.
        return new TradeLoader().queryAssets(null).map(response -> {
            List<String> codes = new ArrayList<>();
            if (response.isSuccess() && response.getData() != null && response.getData().holdAssetRespVOS != null) {
                for (AssetsResponse.HoldAssetItem card : response.getData().holdAssetRespVOS) {
                    if (card.holdInfos != null) {
                        for (AssetsResponse.HoldInfo hold : card.holdInfos) {
                            codes.add(hold.symbol);
                        }
                    }
                }
            }
            return codes;
        });
    }
}
