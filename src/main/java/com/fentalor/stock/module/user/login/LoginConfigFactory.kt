/*
 * Builds the LoginConfig that the phone SMS login fragment uses as its lazy initializer, with all
 * four privacy setting flags set to 1.
 */
package com.fentalor.stock.module.user.login

import com.fentalor.stock.bean.LoginConfig

internal object LoginConfigFactory : Function0<LoginConfig> {
    override fun invoke(): LoginConfig {
        return LoginConfig().apply {

            // 设置登录页配置
            setPrivacySettings(
                mapOf(
                    "phoneSet" to 1,
                    "smsSet" to 1,
                    "emailSet" to 1,
                    "mailSet" to 1,
                )
            )
        }
    }

}
