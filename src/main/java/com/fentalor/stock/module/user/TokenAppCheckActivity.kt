/*
 * Takes a six-digit code from an authenticator app and either binds it (type 1) or unbinds it
 * (type 2), chosen by the KEY_TYPE extra set by the two companion starters. onCreate shows the
 * secret dialog when binding, and wires the code field so the verify button is enabled only at
 * exactly six characters. Verify sends the code through UserLoader with a loading indicator. On
 * success bindLoginToken on the shared user info is updated, RESULT_OK goes back to the caller and
 * the screen closes; a failed reply shows its message and stays open. When unbinding, the "can't
 * verify" link goes to CaptchaActivity instead.
 */
package com.fentalor.stock.module.user

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fentalor.stock.module.user.token.showSecretDialog

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityTokenAppCheckBinding
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.OnActivityResultListener
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader

import io.reactivex.rxjava3.functions.Consumer

class TokenAppCheckActivity : BaseBindActivity<ActivityTokenAppCheckBinding>() {
    /**
     * A missing extra defaults to 1, so the screen then runs in bind mode.
     */
    private val type by lazy {
        intent.getIntExtra("KEY_TYPE", 1)
    }

    private val userLoader by lazy {
        UserLoader()
    }

    companion object {

        fun startWithSecret(
            context: BaseActivity,
            secret: String,
            listener: OnActivityResultListener<*>
        ) {
            val intent = Intent(context, TokenAppCheckActivity::class.java)
                .putExtra("KEY_TYPE", 1)
                .putExtra("KEY_SECRET", secret)
            context.startActivityForResult(intent, listener)
        }

        fun startUnbind(
            context: BaseActivity,
            listener: OnActivityResultListener<*>
        ) {
            val intent = Intent(context, TokenAppCheckActivity::class.java)
                .putExtra("KEY_TYPE", 2)
            context.startActivityForResult(intent, listener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing KEY_SECRET extra is passed to the dialog as an empty string.
        if (type == 1) {
            showSecretDialog("", "", intent.getStringExtra("KEY_SECRET") ?: "")
        }
        with(mViewBinding) {
            tvCanNotVerify.visibility = if (type == 2) View.VISIBLE else View.GONE
            tvCanNotVerify.setOnClickListener { onUnbindClick(it) }
            verifyButton.setOnClickListener { onVerifyClick(it) }
            codeEditText.setAfterTextChangeListener { onCodeTextChanged() }
            // The button starts disabled and is only turned on by onCodeTextChanged.
            verifyButton.isEnabled = false
        }

    }

    private fun onCodeTextChanged() {
        val input = mViewBinding.codeEditText.getInputString()
        // Only a length of exactly six enables the button; typing a seventh character disables it
        // again.
        mViewBinding.verifyButton.isEnabled = input.length == 6
    }

    private fun onVerifyClick(view: View) {
        // The button is only enabled after a six-character input, which is why the value is forced
        // non-null here.
        val input = mViewBinding.codeEditText.getInputString()!!
        submitToken(input)
    }

    private fun submitToken(token: String) {
        when (type) {
            // Any type other than 1 or 2 matches no branch, so verifying then sends nothing.
            1 -> userLoader.bindTokenApp(token)
                .compose(WithLoading(this))
                .subscribe(Consumer {
                    if (it.isSuccess) {
                        Tip.showErrorToast(getString(R.string.bind_authenticator_app_successfully))
                        // bindLoginToken is set to 1 after a bind and to 0 after either unbind
                        // path.
                        SingleManager.getUserInfo().bindLoginToken = 1
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Tip.showErrorToast(it.msg)
                    }
                }, BindErrorHandler)

            2 -> userLoader.unbindTokenApp(1, token)
                .compose(WithLoading(this))
                .subscribe(Consumer {
                    if (it.isSuccess) {
                        Tip.showErrorToast(getString(R.string.un_bind_success))
                        SingleManager.getUserInfo().bindLoginToken = 0
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Tip.showErrorToast(it.msg)
                    }
                }, UnbindErrorHandler)
        }
    }

    /**
     * The link is only visible in type 2, and the else branch makes a click in any other mode do
     * nothing.
     */
    private fun onUnbindClick(view: View)=if (type == 2) {
        val areaCode = SingleManager.getUserInfo().areaCode
        val phone = SingleManager.getUserInfo().phoneNumber
        val isOrg = SingleManager.getUserInfo().isOrg
        val intent = Intent(this, CaptchaActivity::class.java)
            .putExtra("key_service_type", 8)
            .putExtra("key_area_code", areaCode)
            .putExtra("key_encrypt_phone", true)
            .putExtra("key_phone", phone)
            .putExtra("key_is_org", isOrg)
        // The captcha result comes back to onUnbindResult through this function reference.
        startActivityForResult(intent, ::onUnbindResult)

    } else {}

    /**
     * Here the unbind counts as done when the captcha screen returns RESULT_OK, without calling
     * unbindTokenApp; any other result code leaves this screen open.
     */
    private fun onUnbindResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            Tip.showErrorToast(getString(R.string.un_bind_success))
            SingleManager.getUserInfo().bindLoginToken = 0
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * On a failed request an error toast is shown and finish is not called, so the user can retry.
     */
    private object UnbindErrorHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleError(t)
        }

        // Errors are shown as a toast.
        private fun handleError(it: Throwable) {
            Tip.showToastById(R.string.network_error_try_again)
        }
    }

    /**
     * Like UnbindErrorHandler, this ignores the throwable, shows the same fixed network error
     * toast and does not finish, so the user can retry.
     */
    private object BindErrorHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleError(t)
        }

        // Errors are shown as a toast.
        private fun handleError(it: Throwable) {
            Tip.showToastById(R.string.network_error_try_again)
        }
    }
}
