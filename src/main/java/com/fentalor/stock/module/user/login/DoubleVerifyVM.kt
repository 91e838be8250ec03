package com.fentalor.stock.module.user.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the verify screen and its token pages: a token handed back by the token app. */
class DoubleVerifyVM : ViewModel() {
    val token = MutableLiveData<String>()

    fun verifyToken(value: String) {
        token.value = value
    }
}
