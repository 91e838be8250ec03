/*
 * Holds a MediatorLiveData exposed by getLiveData, a fixed page size of 6 and its own
 * IpoCenterRepository, and declares a CommentsStock data class whose from and userCount fields
 * stay private.
 */
package com.fentalor.stock.module.quote.market.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.fentalor.stock.module.quote.market.repository.IpoCenterRepository

class IPOCenterViewModel(
) : ViewModel() {
    private var liveData = MediatorLiveData<Any>()
    private val pageSize = 6
    private val repository = IpoCenterRepository()
    /**
     * Returns the MediatorLiveData itself, not a read-only view, so callers can observe it and
     * also add sources to it.
     */
    fun getLiveData() = liveData


    data class CommentsStock(
        val code: String,
        val name: String,
        val intro: String?,
        val jumpUrl: String,
        private val from: Int,
        private var userCount: Int?,
        var comments: List<Any>?,
    )

    abstract class ViewModelRepository constructor() {

    }

    companion object

}
