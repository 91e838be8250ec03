package com.fentalor.stock.module.quote.market;

import com.yx.quote.domainmodel.model.quote.data.TrendData;

import java.lang.ref.SoftReference;

/** A cached row sparkline, softly held, with the time it was loaded. */
class TrendCacheEntry extends SoftReference<TrendData> {
    private final long loadedAt = System.currentTimeMillis();

    TrendCacheEntry(TrendData trend) {
        super(trend);
    }

    boolean isExpired(long maxAgeMillis) {
        return System.currentTimeMillis() - loadedAt > maxAgeMillis;
    }

    boolean isStale(long maxAgeMillis) {
        return isExpired(maxAgeMillis);
    }
}
