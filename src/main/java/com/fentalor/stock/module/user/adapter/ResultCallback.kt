package com.fentalor.stock.module.user.adapter

import com.yx.basic.common.UserInfo
import com.yx.basic.model.http.api.user.response.LoginResponse

/** A tap on a saved account (client null for the account row) in LoginUsersAdapter. */
fun interface ResultCallback {
    fun onClientSelected(userInfo: UserInfo, client: LoginResponse.Client?, isCurrent: Boolean)
}
