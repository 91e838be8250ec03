package com.fentalor.stock.module.trade.api.response

import java.io.Serializable

/** The result of a transfer between own accounts. */
class ApplyAllocateResponse : Serializable {
    var applyId: String = ""
    var amount: String = ""
    var currency: String = ""
    var outAccountNo: String = ""
    var inAccountNo: String = ""
    var status: Int = 0
    var applyTime: String = ""
}
