/*
 * Describes one asset account on the holdings page by a numeric type code plus currency, market,
 * icon and optional holding data. The display methods map the type code to localized labels and
 * currency names; the crypto codes 50 and 51 also depend on feature switches. Card visibility is
 * stored in shared preferences per account type and per fund account of the current user.
 * saveAssetCardVisibility writes it and isAssetCardShown reads it, using the same key format.
 */
package com.fentalor.stock.module.trade.hold.model

import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.utils.AccountUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.Organization
import com.yx.basic.checkType
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.basic.common.feature.FeatureSwitch

/**
 * @description 帐户
 */
data class AssetAccount(
    /**
     * 帐户类型：-1 全部，10 美股，11 美股期权，30 港股，40 沪深股，41 B股，50/51 数字资产，
     * 60 基金，61 债券，62 结构化产品，999 其他
     */
    val type: Int,
    var currency: String,
    var market: String,
    val icon: Int,
    var assetDetail: AssetsResponse.HoldAssetItem? = null,
    //是否显示持仓市值当日盈亏，Crypto不显示
    val showTodayProfit: Boolean = true,
    //是否支持报价
    val isSupportQuote: Boolean = false,
) {

    /**
     * 获取页面帐户的帐户类型
     */
    fun getAccountTypeName(): String {
        // Only -1 gets the all-accounts label here, while codes 41, 60 and 999 fall to the empty
        // string; getAccountLabel names those three but not -1.
        return when (type) {
            -1 -> ResourceUtils.getString(R.string.all_account)
            30 -> ResourceUtils.getString(R.string.hk_stock_account)
            40 -> ResourceUtils.getString(R.string.hs_stock_account)
            10 -> ResourceUtils.getString(R.string.us_stock_account)
            11 -> ResourceUtils.getString(R.string.account_type_us_option)
            // For 50 and 51, a fixed brand label is returned only while the switch tested in that
            // branch is enabled; otherwise both show the generic virtual-asset string.
            50 -> {
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_HASHKEY)) {
                    "OSL"
                } else {
                    ResourceUtils.getString(R.string.virtual_asset)
                }
            }

            51 -> {
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_OSL)) {
                    "HashKey"
                } else {
                    ResourceUtils.getString(R.string.virtual_asset)
                }
            }

            61 -> ResourceUtils.getString(R.string.bond_account)
            62 -> ResourceUtils.getString(R.string.structured_product)

            else -> ""
        }
    }

    /**
     * 保存资产卡片是否展示
     */
    fun saveAssetCardVisibility(isVisible: Boolean) {
        // The key is built from type and the current fund account, so type 30 gives
        // SHOW_ASSET_CARD_30_ followed by the fund account and each user keeps a separate setting
        // per account; it must stay identical to the key in isAssetCardShown.
        val key = String.format(
            "SHOW_ASSET_CARD_%s_%s",
            type,
            SingleManager.getUserInfo().fundAccount
        )
        SharedPrefsUtils.getTools().saveBoolean(key, isVisible)
    }

    /**
     * 是否可交易
     */
    fun isTradable(): Boolean {
        return when (type) {
            41 -> false
            999 -> false
            // Fund accounts are always tradable for the HUAYING organization; elsewhere they
            // follow the TRADE_FUND switch. Any code not listed, including -1 and the crypto
            // codes, is tradable.
            60 -> if (Organization.HUAYING.checkType()) true else FeatureSwitch.isEnabled(
                Feature.TRADE_FUND
            )

            61 -> false
            62 -> false

            else -> true
        }
    }

    /**
     * 币种
     *
     */
    fun getCurrencyName2(): String {
        // Stock, option and crypto codes use fixed currency strings whatever the currency field
        // holds; other codes, such as fund type 60 with "HKD", resolve their name through
        // AccountUtils.getAccountName(currency).
        return when (type) {
            10, 11 -> ResourceUtils.getString(R.string.us_dollar)
            30 -> ResourceUtils.getString(R.string.hk_dollar)
            40 -> ResourceUtils.getString(R.string.chinese_yuan)
            50, 51 -> ResourceUtils.getString(
                R.string.us_dollar
            )

            else -> AccountUtils.getAccountName(currency)
        }
    }

    /**
     * 获取帐户名称
     */
    fun getAccountLabel(): String {
        return when (type) {
            30 -> ResourceUtils.getString(R.string.hk_stock_account)
            40 -> ResourceUtils.getString(R.string.hs_stock_account)
            10 -> ResourceUtils.getString(R.string.us_stock_account)
            11 -> ResourceUtils.getString(R.string.account_type_us_option)
            41 -> ResourceUtils.getString(R.string.b_stock_account)
            50 -> {
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_HASHKEY)) {
                    "OSL"
                } else {
                    ResourceUtils.getString(R.string.virtual_asset)
                }
            }

            51 -> {
                if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_OSL)) {
                    "HashKey"
                } else {
                    ResourceUtils.getString(R.string.virtual_asset)
                }
            }

            60 -> ResourceUtils.getString(R.string.fund_account)
            61 -> ResourceUtils.getString(R.string.bond_account)
            62 -> ResourceUtils.getString(R.string.structured_product)
            999 -> ResourceUtils.getString(R.string.other_account)
            else -> ""
        }
    }


    /**
     * 判断资产卡片是否展示
     */
    fun isAssetCardShown(): Boolean {
        // A key that was never written yields true, so a card stays shown until
        // saveAssetCardVisibility stores false for this type and fund account.
        val key = String.format(
            "SHOW_ASSET_CARD_%s_%s",
            type,
            SingleManager.getUserInfo().fundAccount
        )
        // 默认 true
        return SharedPrefsUtils.getTools().getBoolean(key, true)
    }
}
