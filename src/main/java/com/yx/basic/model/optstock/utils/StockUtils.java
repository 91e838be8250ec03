package com.yx.basic.model.optstock.utils;

import com.yx.quote.domainmodel.model.Stock;

import java.util.Locale;

/** Market and security-type helpers shared by the quote and trade screens. */
public final class StockUtils {
    private StockUtils() {
    }

    /** Shanghai, Shenzhen or the combined A-share market. */
    public static boolean isHSMarket(String market) {
        return "sh".equalsIgnoreCase(market) || "sz".equalsIgnoreCase(market) || "hs".equalsIgnoreCase(market);
    }

    /** A virtual-asset market: "cryptos" and the exchanges' "cryptoosl", "cryptohash", "cryptobn". */
    public static boolean isCryptosMarket(String market) {
        return market != null && market.toLowerCase(Locale.ROOT).startsWith("crypto");
    }

    /** The server's name of a market: "hk" gives "HK"; a crypto exchange gives its own name ("cryptoosl" gives "OSL"). */
    public static String convertMarketToServer(String market) {
        if (market == null) {
            return "";
        }
        switch (market.toLowerCase(Locale.ROOT)) {
            case "cryptoosl":
                return "OSL";
            case "cryptohash":
                return "HASHKEY";
            case "cryptobn":
                return "BN";
            default:
                return market.toUpperCase(Locale.ROOT);
        }
    }

    /** Warrants, CBBCs, inline warrants and options. */
    public static boolean isDerivatives(Stock stock) {
        if (stock == null) {
            return false;
        }
        return stock.getType1() == Stock.TYPE1_WARRANT || stock.getType1() == Stock.TYPE1_OPTION || stock.isUSStockOpt();
    }
}
