/*
 * Lists signals for watchlist stocks. loadSymbols collects the codes of getStocks(0) from the
 * watchlist manager, and the base class sends them with TYPE_OPTIONAL.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import com.fentalor.stock.module.quote.monitor.MonitorElfContract;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/** Smart-monitor signals of the stocks in the watchlist. */
public class MonitorOptionFrag extends MonitorSubBaseFrag {
    @Override
    protected int getListType() {
        return MonitorLoader.TYPE_OPTIONAL;
    }

    @Override
    protected int getDefaultGroup() {
        return mActivity instanceof MonitorElfContract ? ((MonitorElfContract) mActivity).getDefaultOptHoldSubTab() : 0;
    }

    @Override
    protected Observable<List<String>> loadSymbols() {
        // fromCallable reads the watchlist at subscription time, so every refresh or load-more
        // uses its current contents.
        return Observable.fromCallable(() -> {
            List<String> codes = new ArrayList<>();
            for (Stock stock : SingleManager.getOptStockManager().getStocks(0)) {
                codes.add(stock.getCode());
            }
            return codes;
        });
    }
}
