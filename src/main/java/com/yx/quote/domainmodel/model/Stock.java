/*
 * Models a security on top of SecuID's market and code, adding a name, three type numbers, a
 * grey-market flag and optional stock and option info. The is* predicates combine the market
 * string, compared case-insensitively, with type1 and type2 to classify it, and getStc builds on
 * them. update merges a loaded copy into this object. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order.
 */
package com.yx.quote.domainmodel.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yx.quote.domainmodel.model.secu.SecuID;

/**
 * A security: id (market + code), name, its type (type1: 1 stock, 2 fund/ETF, 3 bond, 4 warrant/
 * CBBC, 5 option, 6 index, 7 sector; type2 refines it) and static trading info once loaded.
 */
public class Stock extends SecuID {
    public static final int TYPE1_STOCK = 1;
    public static final int TYPE1_FUND = 2;
    public static final int TYPE1_WARRANT = 4;
    public static final int TYPE1_OPTION = 5;
    public static final int TYPE1_INDEX = 6;
    public static final int TYPE1_SECTOR = 7;
    /** type2 of TYPE1_STOCK: ADR; of TYPE1_WARRANT: warrant, CBBC, inline warrant; of TYPE1_FUND: OTC fund. */
    public static final int TYPE2_ADR = 12;
    public static final int TYPE2_LOW_ADR = 13;
    public static final int TYPE2_WARRANT = 41;
    public static final int TYPE2_CBBC = 42;
    public static final int TYPE2_INLINE = 43;
    public static final int TYPE2_OTC_FUND = 22;

    private String name;
    private int type1;
    private int type2;
    private int type3;
    private boolean grey_flag;
    private StockInfo info;
    private OptionInfo optionInfo;

    /** Static trading info of a stock. */
    public static class StockInfo {
        public int trading_unit;
        /** 1 HKD, 2 USD, 3 CNY. */
        public int currency;
        public int priceBase;

        public int getTrading_unit() {
            return trading_unit;
        }

        public int getCurrency() {
            return currency;
        }

        public int getPriceBase() {
            return priceBase;
        }
    }

    /** Contract info of an option. */
    public static class OptionInfo {
        public int multiplier;
        public double strike_price;
        public String maturity;
        /** "call" or "put". */
        public String type;

        public int getMultiplier() {
            return multiplier;
        }

        public double getStrike_price() {
            return strike_price;
        }

        public String getMaturity() {
            return maturity;
        }

        public String getType() {
            return type;
        }
    }

    public Stock() {
    }

    public Stock(String market, String code) {
        super(market, code);
    }

    public Stock(String market, String code, String name) {
        super(market, code);
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after SecuID's part. info and
     * optionInfo are not written, so a Stock read back from a Parcel has both null.
     */
    protected Stock(Parcel in) {
        super(in);
        name = in.readString();
        type1 = in.readInt();
        type2 = in.readInt();
        type3 = in.readInt();
        // The flag is stored as an int, with 1 meaning true.
        grey_flag = in.readInt() == 1;
    }

    public static Stock newStock(String market, String code) {
        return new Stock(market, code);
    }

    public static Stock newStock(String market, String code, String name) {
        return new Stock(market, code, name);
    }

    /** From an id such as "hk00700". */
    public static Stock newStock(String id) {
        // Element 0 of splitId's result is used as the market and element 1 as the code.
        String[] parts = splitId(id);
        return new Stock(parts[0], parts[1]);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    /** Security type used by the price-spread tables: 1 for HK stocks, 2 for HK warrants/CBBCs, 0 otherwise. */
    public int getStc() {
        // The warrant kinds are checked first, and all three checks require the HK market. So hk
        // with type1 4 and type2 41 gives 2, hk with type1 4 and type2 44 falls through to 1, and
        // any non-hk market gives 0.
        if (isHKWarrant() || isHKCbbc() || isInlineWarrant()) {
            return 2;
        }
        return isHKStock() ? 1 : 0;
    }

    public StockInfo getInfo() {
        return info;
    }

    public void setInfo(StockInfo info) {
        this.info = info;
    }

    public OptionInfo getOptionInfo() {
        return optionInfo;
    }

    public void setOptionInfo(OptionInfo optionInfo) {
        this.optionInfo = optionInfo;
    }

    public boolean isGrey_flag() {
        return grey_flag;
    }

    /** The grey-market flag as the server's number: 1 grey, 0 not. */
    public int getGrey_flag() {
        return grey_flag ? 1 : 0;
    }

    public void setGrey_flag(boolean grey_flag) {
        this.grey_flag = grey_flag;
    }

    /** Takes name, types and info from a loaded copy of the same security. */
    public void update(Stock other) {
        if (other == null) {
            return;
        }
        // A missing or empty name in the other copy keeps the current name.
        if (!TextUtils.isEmpty(other.name)) {
            name = other.name;
        }
        // Types and the grey flag are always overwritten, even when the other copy has 0 or false.
        // The other copy's market and code are not compared.
        type1 = other.type1;
        type2 = other.type2;
        type3 = other.type3;
        grey_flag = other.grey_flag;
        // info and optionInfo are only replaced by non-null values, so a partial copy cannot clear
        // them.
        if (other.info != null) {
            info = other.info;
        }
        if (other.optionInfo != null) {
            optionInfo = other.optionInfo;
        }
    }

    public boolean isHKStock() {
        // Calling equalsIgnoreCase on the literal makes a null market return false instead of
        // throwing.
        return "hk".equalsIgnoreCase(market);
    }

    public boolean isUSStock() {
        return "us".equalsIgnoreCase(market);
    }

    public boolean isHSStock() {
        // Any of sh, sz or hs counts.
        return "sh".equalsIgnoreCase(market) || "sz".equalsIgnoreCase(market) || "hs".equalsIgnoreCase(market);
    }

    public boolean isUSStockOpt() {
        // True for either the option market itself or a us security whose type1 is 5.
        return "usoption".equalsIgnoreCase(market) || (isUSStock() && type1 == TYPE1_OPTION);
    }

    public boolean isCryptosCoin() {
        return "cryptos".equalsIgnoreCase(market);
    }

    /** An ordinary share (not a fund, derivative, index or sector). */
    public boolean isStandStock() {
        return type1 == TYPE1_STOCK;
    }

    public boolean isIndex() {
        return type1 == TYPE1_INDEX;
    }

    public boolean isSector() {
        return type1 == TYPE1_SECTOR;
    }

    public boolean isHKWarrant() {
        return isHKStock() && type1 == TYPE1_WARRANT && type2 == TYPE2_WARRANT;
    }

    public boolean isHKCbbc() {
        return isHKStock() && type1 == TYPE1_WARRANT && type2 == TYPE2_CBBC;
    }

    public boolean isInlineWarrant() {
        return isHKStock() && type1 == TYPE1_WARRANT && type2 == TYPE2_INLINE;
    }

    public boolean isFundStock() {
        return type1 == TYPE1_FUND;
    }

    /** A structured product (warrant, CBBC, inline warrant), traded in sheets. */
    public boolean isStmStock() {
        // Checks only type1, so unlike isHKWarrant it is true for a type1 of 4 in any market and
        // with any type2.
        return type1 == TYPE1_WARRANT;
    }

    public boolean isOtcFundStock() {
        return type1 == TYPE1_FUND && type2 == TYPE2_OTC_FUND;
    }

    public boolean isLowAdr() {
        // Checks only type2; type1 and the market are ignored.
        return type2 == TYPE2_LOW_ADR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SecuID's fields go first, so the Parcel constructor can hand the same Parcel to
        // super(in) before reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeInt(type1);
        dest.writeInt(type2);
        dest.writeInt(type3);
        dest.writeInt(grey_flag ? 1 : 0);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Stock objects from a Parcel.
     */
    public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
