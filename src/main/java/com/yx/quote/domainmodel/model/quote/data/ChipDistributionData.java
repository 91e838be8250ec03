package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/** Chip (holding-cost) distribution of a stock by day. */
public class ChipDistributionData {
    public List<ListData> list;

    public List<ListData> getList() {
        return list;
    }

    /** The latest day, or null. */
    public ListData getLatest() {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static class ListData {
        public long date;
        public double close;
        /** Share of holders in profit at the close, in percent. */
        public double profit_ratio;
        public double avg_cost;
        public double cost90_low;
        public double cost90_high;
        public double cost70_low;
        public double cost70_high;
        public int price_base = 2;
        public List<Chip> chips;

        public long getDate() {
            return date;
        }

        public double getClose() {
            return close;
        }

        public double getProfit_ratio() {
            return profit_ratio;
        }

        public double getAvg_cost() {
            return avg_cost;
        }

        public List<Chip> getChips() {
            return chips;
        }
    }

    public static class Chip {
        public double price;
        /** Share of all chips at this price, in percent. */
        public double ratio;

        public double getPrice() {
            return price;
        }

        public double getRatio() {
            return ratio;
        }
    }
}
