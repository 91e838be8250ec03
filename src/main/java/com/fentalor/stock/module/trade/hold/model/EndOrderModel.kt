/*
 * A ViewModel that requests pages of finished order records through a lazily created repository
 * and publishes the result in resultLiveData. Each call subscribes once, tracks the subscription
 * in a shared CompositeDisposable and writes either the data or null. onCleared disposes every
 * tracked subscription.
 */
package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * 负责加载已结束订单的记录。通过loadEndOrderRecord方法异步加载记录，包括其他筛选条件。
 * 使用LiveData和RxJava实现记录加载结果的发布和错误处理。
 */
class EndOrderModel : ViewModel() {
    /**
     * 通过Lazy实现仓库的延迟初始化，只有在第一次使用仓库时才会创建
     */
    private val repositoryLazy = lazy { EndOrderRepository() }
    private val repository: EndOrderRepository
        get() = repositoryLazy.value

    /**
     * 用于存储加载到的订单记录结果的LiveData对象，当记录加载成功时更新，失败后设为null
     * 当记录加载成功后，此LiveData将更新并触发相应的观察者进行UI更新
     */
    val resultLiveData = MutableLiveData<EndOrderRecordResp?>()

    /**
     * 管理订阅的CompositeDisposable，在loadEndOrderRecord方法中，每个请求的订阅都会添加到这个容器中
     */
    private val disposables = CompositeDisposable()

    /**
     * 通过repository.fetchEndOrderRecord获取数据。此方法返回一个Observable，
     * 它发射BaseResponse<EndOrderRecordResp>类型的响应对象，包含了请求的结果，
     * 可能是成功的订单记录或者是错误信息
     */
    fun loadEndOrderRecord(
        type: Int,
        market: Int,
        status: Int,
        pageIndex: Int,
        pageSize: Int,
        startTime: Long,
        endTime: Long
    ) {
        // Arguments are passed by position: type, market and pageIndex become the repository's
        // businessType, relatedType and curPage. A new call does not cancel earlier ones, so with
        // overlapping requests the value written last wins.
        val disposable = repository.fetchEndOrderRecord(
            type,
            market,
            status,
            pageIndex,
            pageSize,
            startTime,
            endTime
        )
            .subscribe(
                { handleSuccess(it) },
                { handleError(it) }
            )
        disposables.add(disposable)
    }

    /**
     * 请求成功时，检查响应是否成功。如果请求成功，更新LiveData为响应中的数据；
     * 否则清空LiveData并显示错误信息
     */
    private fun handleSuccess(response: BaseResponse<EndOrderRecordResp>) {
        // A server-side failure clears the data and shows the message as a toast, while a thrown
        // error in handleError only clears and logs, so observers see null in both cases.
        if (response.isSuccess) {
            resultLiveData.value = response.data
        } else {
            resultLiveData.value = null
            Tip.showErrorToast(response.msg)
        }
    }

    /**
     * 请求失败时，清空LiveData，并记录错误信息
     */
    private fun handleError(throwable: Throwable) {
        resultLiveData.value = null
        YXLog.e("EndOrderModel", throwable.message)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
