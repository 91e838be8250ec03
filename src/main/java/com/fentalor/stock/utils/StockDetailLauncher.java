package com.fentalor.stock.utils;

import android.app.Activity;
import android.content.Intent;

import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.yx.basic.base.BaseActivity;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the detail pages of a list of stocks at one index. When the detail screen closes, the
 * callback is told to re-check quote permissions (forced when the screen reported a change).
 */
public final class StockDetailLauncher {
    private StockDetailLauncher() {
    }

    public static void launch(Activity activity, List<Stock> stocks, int index, Function1<Boolean, Unit> onReturn) {
        if (stocks == null || stocks.isEmpty() || index < 0) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Stock stock : stocks) {
            ids.add(stock.getId());
        }
        Intent intent = StockDetailActivity.createIntent(activity, ids, index);
        if (activity instanceof BaseActivity && onReturn != null) {
            ((BaseActivity) activity).startActivityForResult(intent,
                    (a, requestCode, resultCode, data) -> onReturn.invoke(resultCode == Activity.RESULT_OK));
        } else {
            activity.startActivity(intent);
        }
    }
}
