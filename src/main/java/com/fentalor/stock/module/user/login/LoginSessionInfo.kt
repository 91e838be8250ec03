package com.fentalor.stock.module.user.login

/** The last login's way in (loginMode), phone and typed account, kept to prefill the next login. */
data class LoginSessionInfo(
    val loginMode: Int,
    val areaCode: String?,
    val phoneNumber: String?,
    val account: String?,
)
