package com.fentalor.stock.bean.market;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rise / fall overview of a market, taken from its all-stocks rank: the counts, the time of the
 * latest quote and the number of stocks per change-rate bucket (see BUCKETS).
 */
public class MarketOverview extends BaseRankData {
    /** Upper bounds (%) of the buckets below zero, then zero, then lower bounds above zero. */
    public static final double[] BUCKETS = {-7, -5, -3, 0, 0, 0, 3, 5, 7};

    private final String market;
    private int riseCount;
    private int fallCount;
    private long time;
    private final int[] overviewData = new int[9];

    public MarketOverview(String market) {
        this.market = market;
    }

    public void update(RankInfo info) {
        riseCount = 0;
        fallCount = 0;
        java.util.Arrays.fill(overviewData, 0);
        if (info == null || info.getDatas() == null) {
            return;
        }
        for (QuoteInfo quoteInfo : info.getDatas()) {
            QuoteData q = quoteInfo.getQuote_data();
            if (q == null) {
                continue;
            }
            time = Math.max(time, q.latest_time);
            overviewData[bucket(q.roc)]++;
            if (q.roc > 0) {
                riseCount++;
            } else if (q.roc < 0) {
                fallCount++;
            }
        }
    }

    public void updateWith(RankInfo info) {
        update(info);
    }

    private static int bucket(double roc) {
        if (roc == 0) {
            return 4;
        }
        if (roc < 0) {
            return roc <= -7 ? 0 : roc <= -5 ? 1 : roc <= -3 ? 2 : 3;
        }
        return roc >= 7 ? 8 : roc >= 5 ? 7 : roc >= 3 ? 6 : 5;
    }

    public String getMarket() {
        return market;
    }

    public String getRiseCount() {
        return String.valueOf(riseCount);
    }

    public String getFallCount() {
        return String.valueOf(fallCount);
    }

    public String getRiseCountText() {
        return getRiseCount();
    }

    public String getFallCountText() {
        return getFallCount();
    }

    public String getTime() {
        return time == 0 ? "--" : new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(time));
    }

    public String getTimeText() {
        return getTime();
    }

    /** Stocks per change-rate bucket, from the largest fall to the largest rise. */
    public int[] getOverviewData() {
        return overviewData;
    }

    public int[] getData() {
        return overviewData;
    }
}
