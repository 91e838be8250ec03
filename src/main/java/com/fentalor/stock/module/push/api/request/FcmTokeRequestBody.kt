/*
 * Kept request body that pairs a user id with an FCM token string.
 */
package com.fentalor.stock.module.push.api.request

import androidx.annotation.Keep

@Keep
data class FcmTokeRequestBody(
    val userId: String,
    val fcmToken: String,
)
