package com.fentalor.stock.module.trade.api.response

/** The user's fund accounts that can send or receive money in one currency. */
class FundAllocateInfoResponse {
    var list: List<FundAllocateAccount> = emptyList()

    /** assetProp: "0" cash, "M" margin, "G" crypto. */
    class FundAllocateAccount {
        var fundAccount: String = ""
        var assetProp: String = ""
        var accountName: String = ""
        var withdrawBalance: String = "0"

        val isCash: Boolean get() = assetProp == "0"
        val isMargin: Boolean get() = assetProp == "M"
        val isCrypto: Boolean get() = assetProp == "G"

        override fun equals(other: Any?) = other is FundAllocateAccount && other.fundAccount == fundAccount
        override fun hashCode() = fundAccount.hashCode()
    }
}
