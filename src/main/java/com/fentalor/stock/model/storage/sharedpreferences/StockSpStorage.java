package com.fentalor.stock.model.storage.sharedpreferences;

import android.text.TextUtils;

import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.quote.domainmodel.model.Stock;

/** The last known static data (name, types) of each stock opened in the detail page, as JSON in the preferences. */
public final class StockSpStorage {
    private static final String KEY_TEMP_STOCK = "temp_stock_";

    private StockSpStorage() {
    }

    /** The stock saved under this id, or null. */
    public static Stock getTempStock(String stockId) {
        String json = SharedPrefsUtils.getTools().getString(KEY_TEMP_STOCK + stockId, "");
        try {
            return TextUtils.isEmpty(json) ? null : SingleManager.getGson().fromJson(json, Stock.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveTempStock(Stock stock) {
        SharedPrefsUtils.getTools().saveString(KEY_TEMP_STOCK + stock.getId(), SingleManager.getGson().toJson(stock));
    }
}
