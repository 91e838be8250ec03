package com.yx.quote.domainmodel.model.quote.data;

import com.yx.quote.domainmodel.model.quote.data.secu.SectorData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;

/** Realtime quote values of a security (prices as plain numbers, roc in percent). */
public class QuoteData {
    public double now;
    public double pclose;
    /** Today's close (the reference price during overnight hours). */
    public double close;
    public double open;
    public double high;
    public double low;
    public double change;
    public double roc;
    public long volume;
    public double amount;
    public double turnover_rate;
    public double amplitude;
    public double volume_ratio;
    public double pe_ttm;
    public double pe_static;
    public double pb;
    public double market_value;
    public double circulating_value;
    public long total_shares;
    public long circulating_shares;
    public double high_52w;
    public double low_52w;
    public double dividend;
    public double dividend_yield;
    public double net_ps;
    public double upper_limit;
    public double lower_limit;
    public double history_high;
    public double history_low;
    public double avg_price;
    public long post_volume;
    public double post_amount;
    public long off_volume;
    public double rate_ratio;
    /** The share of a marginable stock's value lent against it, in percent (0 when not marginable). */
    public double margin_ratio;
    /** STAR-market listing facts (null where they do not apply). */
    public Boolean is_profit;
    public Boolean same_rights;
    public Boolean vie;
    public Boolean register_system;
    /** Fund facts: asset type and total assets; the trading currency ("HKD", "USD", "CNY"). */
    public String asset_type;
    public double asset_total;
    public String currency;
    public long trading_unit;
    /** 0 closed, 1 pre-open, 2 trading, 3 lunch break, 4 closed for the day, 5 suspended. */
    public int trading_status;
    public int price_base = 3;
    public long latest_time;
    public IndexData indexData;
    public SectorData sectorData;
    public StockData warrantData;

    public static class IndexData {
        public long rise_num;
        public long draw_num;
        public long fall_num;

        public long getRise_num() {
            return rise_num;
        }

        public long getDraw_num() {
            return draw_num;
        }

        public long getFall_num() {
            return fall_num;
        }
    }

    public double getNow() {
        return now;
    }

    public double getPclose() {
        return pclose;
    }

    public double getClose() {
        return close;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getChange() {
        return change;
    }

    public double getRoc() {
        return roc;
    }

    public long getVolume() {
        return volume;
    }

    public double getAmount() {
        return amount;
    }

    public int getTrading_status() {
        return trading_status;
    }

    public int getPrice_base() {
        return price_base;
    }

    public IndexData getIndexData() {
        return indexData;
    }

    public SectorData getSectorData() {
        return sectorData;
    }

    public StockData getWarrantData() {
        return warrantData;
    }

    /** The type-specific data: SectorData for a sector, StockData for a warrant/option, else null. */
    public Object getSecu_data() {
        return sectorData != null ? sectorData : warrantData;
    }
}
