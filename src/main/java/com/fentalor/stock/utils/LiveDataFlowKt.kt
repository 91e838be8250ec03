package com.fentalor.stock.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.ktt_2
import kotlinx.coroutines.flow.kzm_2

/**
 * Returns the same instance under a read-only type; no wrapper is created.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> kzm_2<T>.asFlow(): ktt_2<T> = this
