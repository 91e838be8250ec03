package com.fentalor.stock.module.trade.api.response;

import java.util.List;

/** The trade server's assets reply: totals in the asked currency, the split by asset kind, and one item per account card. */
public class AssetsResponse {
    public String currency;
    public TotalData totalData;
    public List<AssetKindDetail> assetKindDetailList;
    public List<HoldAssetItem> holdAssetRespVOS;

    /** Amounts as decimal strings; null where the account has no such figure. */
    public static class TotalData {
        public String totalAssetLocal;
        public String cashBalance;
        public String totalHoldingBalanceLocal;
        public String totalTodayProfitLocal;
        public String totalStockMarketValueLocal;
        public String marginValueLocal;
        public String marginValue;
        public String creditAmount;
        public String purchasePower;
        public String usopIm;
        public String shortSellMarketValue;
        public String shortSellCashHold;
        public String totalFrozenBalance;
    }

    /** assetKind 1 is cash, 2 stock, of {@code currency}; assetLocal and assetPercentLocal are in the reply currency. */
    public static class AssetKindDetail {
        public int assetKind;
        public String currency;
        public String assetLocal;
        public String assetPercentLocal;
    }

    /** One account card; appCardType matches AssetAccount.type. */
    public static class HoldAssetItem {
        public int appCardType;
        public List<HoldInfo> holdInfos;
        public List<TodayOrderListBean> todayOrders;
        public List<Object> conditionOrders;
        public List<Object> smartOrders;
    }

    public static class HoldInfo {
        public String symbol;
        public String symbolName;
        public Double costPrice;
        public Double holdingBalance;
        public Double todayProfitLocal;
        public Double absMarketValueLocal;
        public Double loanAmountLocal;
        public Double marketValuePercentLocal;
        public Double marketValuePercentByTotalLocal;
    }
}
