/*
 * Holds one shared AssetAccount instance per account kind and hands them out through accessor
 * functions, the values array and ofMarket, which maps a market string to an account. Every call
 * returns the same instance, and currency, market and assetDetail are var properties, so a change
 * made through one caller is visible to all others.
 */
package com.fentalor.stock.module.trade.hold.model

import com.fentalor.stock.R
import com.yx.basic.common.feature.Feature
import com.yx.basic.model.optstock.utils.StockUtils
import com.yx.basic.common.feature.FeatureSwitch

/**
 * @description 市场类型
 */
object AssetAccountTypes {
    /**
     * OTHER, B_STOCK and STRUCTURED_PRODUCT use the placeholder market "none" and support neither
     * quotes nor today's profit.
     */
    private val OTHER = AssetAccount(
        type = 999,
        currency = "HKD",
        market = "none",
        icon = R.drawable.icon_account_other,
        isSupportQuote = false,
        showTodayProfit = false
    )
    /**
     * ALL uses type -1 and an empty currency, and it is left out of values.
     */
    private val ALL =
        AssetAccount(
            -1,
            currency = "",
            market = "none",
            icon = R.drawable.icon_account_all_stock
        )

    private val US_OPTION = AssetAccount(
        type = 11,
        currency = "USD",
        market = "usoption",
        icon = R.drawable.ic_account_us,
        isSupportQuote = true,
        showTodayProfit = true
    )

    private val HS = AssetAccount(
        type = 40,
        currency = "CNY",
        market = "hs",
        icon = R.drawable.ic_account_hs,
        isSupportQuote = true,
        showTodayProfit = true
    )
    private val HK = AssetAccount(
        type = 30,
        currency = "HKD",
        market = "hk",
        icon = R.drawable.ic_account_hk,
        isSupportQuote = true,
        showTodayProfit = true
    )
    private val US = AssetAccount(
        type = 10,
        currency = "USD",
        market = "us",
        icon = R.drawable.ic_account_us,
        isSupportQuote = true,
        showTodayProfit = true
    )

    private val B_STOCK = AssetAccount(
        type = 41,
        currency = "HKD",
        market = "none",
        icon = R.drawable.icon_account_b_stock,
        isSupportQuote = false,
        showTodayProfit = false
    )

    private val STRUCTURED_PRODUCT = AssetAccount(
        type = 62,
        currency = "HKD",
        market = "none",
        icon = R.drawable.icon_structured_product,
        isSupportQuote = false,
        showTodayProfit = false
    )

    /**
     * The crypto icons are chosen once, when this object is first initialized, so a later feature
     * switch change does not alter them. With either OSL or HASHKEY enabled each crypto account
     * gets its own icon; otherwise both share the generic crypto icon.
     */
    private val CRYPTO_OSL = AssetAccount(
        type = 50,
        currency = "USD",
        market = "cryptoosl",
        icon = if (FeatureSwitch.isAnyEnabled(
                Feature.TRADE_ACCOUNT_OSL, Feature.TRADE_ACCOUNT_HASHKEY
            )
        ) {
            R.drawable.ic_account_crypto_osl
        } else {
            R.drawable.ic_account_crypto
        },
        isSupportQuote = true,
        showTodayProfit = false
    )
    private val CRYPTO_HASHKEY = AssetAccount(
        type = 51,
        currency = "USD",
        market = "cryptohash",
        icon = if (FeatureSwitch.isAnyEnabled(
                Feature.TRADE_ACCOUNT_OSL, Feature.TRADE_ACCOUNT_HASHKEY
            )
        ) {
            R.drawable.ic_account_crypto_hsk
        } else {
            R.drawable.ic_account_crypto
        },
        isSupportQuote = true,
        showTodayProfit = false
    )
    /**
     * FUND and BOND omit isSupportQuote, so they take its default of false.
     */
    private val FUND =

        AssetAccount(
            type = 60,
            currency = "HKD",
            market = "fund",
            icon = R.drawable.icon_account_foundation,
            showTodayProfit = false
        )
    private val BOND = AssetAccount(
        type = 61,
        currency = "HKD",
        market = "bond",
        icon = R.drawable.icon_account_bond,
        showTodayProfit = false
    )

    fun other(): AssetAccount {
        return OTHER
    }

    fun all(): AssetAccount {
        return ALL
    }

    fun usOption(): AssetAccount {
        return US_OPTION
    }

    @JvmStatic
    fun ofMarket(market: String?): AssetAccount {
        // Exact matches for us, hk and usoption are tested before the StockUtils checks. A crypto
        // market other than cryptoosl or cryptohash maps to CRYPTO_OSL, and any market that
        // matches no branch falls back to HK rather than failing.
        return when {
            market == "us" -> US
            market == "hk" -> HK
            market == "usoption" -> US_OPTION
            StockUtils.isHSMarket(market) -> HS
            StockUtils.isCryptosMarket(market) -> when (market) {
                "cryptoosl" -> CRYPTO_OSL

                "cryptohash" -> CRYPTO_HASHKEY

                else -> CRYPTO_OSL
            }

            else -> HK
        }
    }


    fun fund(): AssetAccount {

        return FUND
    }

    /**
     * Lists eleven accounts in display order, excluding ALL. It must stay below the private vals,
     * because object properties initialize in declaration order and an earlier reference would put
     * nulls into the array.
     */
    val values: Array<AssetAccount> =
        arrayOf(HK, US, HS, US_OPTION, CRYPTO_OSL, CRYPTO_HASHKEY, FUND, BOND,B_STOCK,OTHER,
            STRUCTURED_PRODUCT)

    fun structured(): AssetAccount {
        return STRUCTURED_PRODUCT
    }

    fun hs(): AssetAccount {
        return HS
    }

    fun hk(): AssetAccount {
        return HK
    }

    fun bond(): AssetAccount {
        return BOND
    }

    fun cryptoHashkey(): AssetAccount {
        return CRYPTO_HASHKEY
    }

    fun us(): AssetAccount {
        return US
    }

    fun cryptoOsl(): AssetAccount {
        return CRYPTO_OSL
    }
}
