/*
 * Shows whether the software token is on, judged by a non-empty swToken in the shared user info,
 * and shows the close button only while it is on. The button asks for confirmation, and confirming
 * sends the close request. On success the token and its secret are cleared locally and the state
 * is redrawn, which hides the button.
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
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.api.user.UserLoader

/** The trading account's embedded security code (software token): shows whether it is on and turns it off. */
class FlowSecurityCodeActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FlowSecurityCodeActivity::class.java))
        }
    }

    private val userLoader by lazy { UserLoader() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserSafeCalls.setUp(this, R.layout.activity_flow_security_code, R.string.safe_security_code)
        // The label is set once; showState alone decides whether the button is visible.
        findViewById<Button>(R.id.btn_action).setText(R.string.safe_security_code_close)
        findViewById<View>(R.id.btn_action).setOnClickListener {
            // The dialog has an empty title, and cancelling does nothing.
            Tip.showConfirmCancelDialog(this, "", getString(R.string.safe_security_code_close_confirm), { close() }, { })
        }
        showState()
    }

    private fun showState() {
        // A null or empty token counts as off.
        val on = !SingleManager.getUserInfo().swToken.isNullOrEmpty()
        findViewById<TextView>(R.id.tv_status).setText(if (on) R.string.safe_security_code_on else R.string.safe_security_code_off)
        findViewById<View>(R.id.btn_action).visibility = if (on) View.VISIBLE else View.GONE
    }

    private fun close() {
        UserSafeCalls.submit(this, userLoader.requestCloseFlowSecurityCode()) {
            // Cleared only after the server accepts, so showState then reads the state as off.
            SingleManager.getUserInfo().setSwToken(null)
            SingleManager.getUserInfo().setSwTokenSecret(null)
            showState()
        }
    }
}
