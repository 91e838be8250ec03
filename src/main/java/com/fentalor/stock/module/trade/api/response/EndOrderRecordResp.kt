package com.fentalor.stock.module.trade.api.response

/** A page of settlement statements. */
class EndOrderRecordResp {
    var list: List<EndOrderRecordItem>? = null
    var total: Int = 0

    /** statementType "1" daily, else monthly; pathType "1" COS (cosUrl), "2" FTP download by id. */
    class EndOrderRecordItem {
        var id: String = ""
        var statementDate: String = ""
        var statementType: String? = null
        var pathType: String = ""
        var cosUrl: String = ""
        var isTitleBar: Boolean = false
    }
}
