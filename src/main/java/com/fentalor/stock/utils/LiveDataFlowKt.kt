/*
 * Exposes mutable LiveData and StateFlow as their read-only types by returning the same object.
 */
package com.fentalor.stock.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> MutableStateFlow<T>.asFlow(): StateFlow<T> = this
