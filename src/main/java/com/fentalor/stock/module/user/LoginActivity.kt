/*
 * Hosts two login fragments in one container and switches them with two tab labels. initBaseView
 * first seeds the shared LoginViewModel with a phone number, taken from the intent extras or else
 * from the saved login session. It then shows the password tab if the intent carries an account
 * extra, and the SMS tab otherwise. It also fetches the domain config and fires domainSwitchEvent
 * when it arrives, so tabs can react. The companion builds the intents; several factory names
 * return the same plain intent.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fentalor.stock.R
import com.fentalor.stock.module.user.login.LoginForPasswordFragment
import com.fentalor.stock.module.user.login.LoginForPhoneSmsFragment
import com.fentalor.stock.module.user.login.LoginViewModel
import com.fentalor.stock.module.user.login.WarningUiHelper
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.DomainManager
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.OnActivityResultListener
import androidx.lifecycle.ViewModelProvider

/**
 * The login screen: an SMS-code tab (LoginForPhoneSmsFragment) and a password tab (phone or
 * account + password). A successful login closes it with RESULT_OK.
 */
class LoginActivity : BaseActivity() {
    /**
     * Set to Unit each time the domain config arrives; tabs reach it through getDomainSwitchEvent.
     */
    private val domainSwitchEvent = LoginViewModel.ObservableValue(Unit)
    private lateinit var smsTab: TextView
    private lateinit var pwdTab: TextView

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initBaseView() {
        // Scoped to this activity, so setPhoneInput writes into the instance that anything asking
        // this activity's provider for LoginViewModel receives.
        val vm = ViewModelProvider(this)[LoginViewModel::class.java]
        val areaCode = intent.getStringExtra(KEY_AREA_CODE)
        val phone = intent.getStringExtra(KEY_PHONE)
        val session = WarningUiHelper.getLoginSession()
        // A phone from the extras wins over the saved session, and an empty one counts as absent;
        // a missing area code falls back to the view model's current one.
        if (!phone.isNullOrEmpty()) {
            vm.setPhoneInput(areaCode ?: vm.getAreaCode(), phone)
        } else if (session != null && !session.phoneNumber.isNullOrEmpty()) {
            vm.setPhoneInput(session.areaCode ?: vm.getAreaCode(), session.phoneNumber)
        }
        smsTab = requireViewById(R.id.tab_sms)
        pwdTab = requireViewById(R.id.tab_password)
        smsTab.setOnClickListener { showTab(false) }
        pwdTab.setOnClickListener { showTab(true) }
        // hasExtra is true even for an empty account, which startWithAccount stores for null, so
        // that entry always opens the password tab.
        showTab(intent.hasExtra(KEY_ACCOUNT))
        // The domain-switch entry is shown once the domain config says switching is allowed.
        DomainManager.fetchConfig(this, false) { domainSwitchEvent.value = Unit }
    }

    private fun showTab(password: Boolean) {
        // replace removes the other tab's fragment, so switching tabs creates it anew; a tagged
        // fragment is reused only when the same tab is shown again.
        val tag = if (password) "password" else "sms"
        val fragment: Fragment = supportFragmentManager.findFragmentByTag(tag)
            ?: if (password) LoginForPasswordFragment.newInstance(intent.getStringExtra(KEY_ACCOUNT)) else LoginForPhoneSmsFragment()
        // The transaction runs at once and does not throw if the activity state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.login_container, fragment, tag).commitNowAllowingStateLoss()
        // The active tab gets the primary text colour, the other the secondary one.
        smsTab.setTextColor(ResourceUtils.getColor(if (password) R.color.textColorSecond else R.color.textColorPrimary))
        pwdTab.setTextColor(ResourceUtils.getColor(if (password) R.color.textColorPrimary else R.color.textColorSecond))
    }

    /** Fires when the domain config arrived, so tabs can show or hide the domain switch. */
    fun getDomainSwitchEvent(): LoginViewModel.ObservableValue<Unit>? = domainSwitchEvent

    companion object {
        private const val KEY_AREA_CODE = "key_area_code"
        private const val KEY_PHONE = "key_phone"
        private const val KEY_ACCOUNT = "key_account"

        /**
         * newIntent, getLoginIntent, start and startLogin all build their intent here.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)

        @JvmStatic
        fun newIntent(context: Context): Intent = createIntent(context)

        @JvmStatic
        fun getLoginIntent(context: Context): Intent = createIntent(context)

        @JvmStatic
        fun start(context: Context) {
            val intent = createIntent(context)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startLogin(context: Context) = start(context)

        @JvmStatic
        fun startWithPhone(activity: BaseActivity, areaCode: String, phone: String, listener: OnActivityResultListener<*>?) {
            // The result reaches the listener through BaseActivity's startActivityForResult
            // overload.
            activity.startActivityForResult(createIntent(activity).putExtra(KEY_AREA_CODE, areaCode).putExtra(KEY_PHONE, phone), listener)
        }

        @JvmStatic
        fun startWithAccount(activity: BaseActivity, account: String?, listener: OnActivityResultListener<*>?) {
            activity.startActivityForResult(createIntent(activity).putExtra(KEY_ACCOUNT, account ?: ""), listener)
        }

        /** After a password reset: back to an open login screen, or a new one. */
        @JvmStatic
        fun backToLogin(activity: BaseActivity) {
            // With CLEAR_TOP and SINGLE_TOP, a login screen already in the task is brought to the
            // front and the activities above it are closed; otherwise a new one starts. The caller
            // finishes in both cases.
            activity.startActivity(createIntent(activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            activity.finish()
        }
    }
}
