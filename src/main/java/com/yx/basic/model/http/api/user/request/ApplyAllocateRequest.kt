package com.yx.basic.model.http.api.user.request

/** Moves an amount between two of the user's fund accounts. */
class ApplyAllocateRequest {
    var amount: String = ""
    var inAccountNo: String = ""
    var inAccountType: String = ""
    var outAccountNo: String = ""
    var outAccountType: String = ""
    var currencyLocal: String = ""
}
