/*
 * Shows whether the token app is bound, read from the bindLoginToken flag of the stored user info,
 * and turns the single action button into connect or disconnect. Connecting first asks the server
 * for a secret and hands it to TokenAppCheckActivity; disconnecting opens that screen in unbind
 * mode straight away. Both paths register onCheckResult, so whatever the check screen returns,
 * status and button are redrawn from the user info as it is then.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.OnActivityResultListener
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.ResponseObserver
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.engine.base.BaseResponse

/**
 * Connects the authenticator (token) app: a new secret from the server goes to TokenAppCheckActivity, which binds
 * it with the app's first code; a connected app is disconnected there too.
 */
class TokenAppConnectActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TokenAppConnectActivity::class.java))
        }
    }

    private val userLoader by lazy { UserLoader() }

    /**
     * Result code and data are ignored: the state is re-read from SingleManager, so the view
     * changes only if the check screen updated the stored user info.
     */
    private val onCheckResult = OnActivityResultListener<BaseActivity> { _, _, _, _ -> showState() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserSafeCalls.setUp(this, R.layout.activity_token_app_connect, R.string.safe_token_app)
        findViewById<View>(R.id.btn_action).setOnClickListener {
            // isBound is read at tap time, so the action follows the stored flag even if it
            // changed since onCreate.
            if (isBound()) TokenAppCheckActivity.startUnbind(this, onCheckResult) else connect()
        }
        showState()
    }

    /**
     * Only the value 1 counts as bound; any other value shows the unbound state.
     */
    private fun isBound() = SingleManager.getUserInfo().bindLoginToken == 1

    private fun showState() {
        findViewById<TextView>(R.id.tv_status).setText(if (isBound()) R.string.safe_token_bound else R.string.safe_token_unbound)
        findViewById<Button>(R.id.btn_action).setText(if (isBound()) R.string.safe_token_disconnect else R.string.safe_token_connect)
    }

    private fun connect() {
        userLoader.tokenAppSecret
            .compose(WithLoading(this))
            .compose(bindToLifecycle())
            .subscribe(object : ResponseObserver<BaseResponse<Map<String, String>>>() {
                override fun onNext(value: BaseResponse<Map<String, String>>) {
                    // A missing data map or a missing "secret" key both give null here.
                    val secret = value.data?.get("secret")
                    // A success with a null or empty secret is handled like a refusal and shows
                    // the server's msg.
                    if (value.isSuccess && !secret.isNullOrEmpty()) {
                        TokenAppCheckActivity.startWithSecret(this@TokenAppConnectActivity, secret, onCheckResult)
                    } else {
                        Tip.showErrorToast(value.msg)
                    }
                }
            })
    }
}
