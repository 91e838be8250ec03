package com.fentalor.stock.module.trade.api.response

/** The market's next session event (open/close) and the server time, in ms; -1 when unknown. */
class TradeTimeSessionResp {
    var currentTime: Long = 0
    var nextEventTimestamp: Long = -1
    var eventLabel: String = ""
}
