/*
 * Wraps a list of asset quotes. getList may return null, since only the parser ever sets the list.
 */
package com.fentalor.stock.module.quote.api.response;

import com.fentalor.stock.module.quote.api.bean.AssetQuote;

import java.util.List;

/** A list of assets (MarketLoader.queryAssetList). */
public class AssetListResponse {
    private List<AssetQuote> list;

    public List<AssetQuote> getList() {
        return list;
    }
}
