package com.fentalor.stock.module.trade.hold.model

import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Forwards finished-order queries to the TradeLoader obtained once at construction and returns its
 * Observable unchanged, adding no scheduling or subscription of its own.
 */
class EndOrderRepository {
    private val tradeLoader = TradeLoader.get()

    /**
     * 获取已结束订单记录
     */
    fun fetchEndOrderRecord(
        businessType: Int,
        relatedType: Int,
        status: Int,
        curPage: Int,
        pageSize: Int,
        startTime: Long,
        endTime: Long
    ): Observable<BaseResponse<EndOrderRecordResp>> {
        // The parameter order must match getEndOrderRecord, since every value is passed by
        // position.
        return tradeLoader.getEndOrderRecord(
            businessType,
            relatedType,
            status,
            curPage,
            pageSize,
            startTime,
            endTime
        )
    }
}
