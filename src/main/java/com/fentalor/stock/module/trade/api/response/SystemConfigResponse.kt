package com.fentalor.stock.module.trade.api.response

/** A system config group from the config server; each key fills the fields it has. */
class SystemConfigResponse {
    var pwdRuleTips: String? = null
    var onlineServiceUrl: String? = null
    var csEmail: String? = null
    var csTel: String? = null
    var csTelArr: List<String>? = null
    var imUserKey: String? = null
    var orderTypeWebDesc: Boolean = false
    var gtdMaxExpireDays: Int = 0
    var hs3Counter: Boolean = false
    var vaDerivatives: List<String>? = null
    var orderQueryOption: OrderQueryOptionResp? = null
}
