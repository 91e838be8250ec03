/*
 * Drives phone-number SMS login: the user enters an area code and phone number, agrees to the
 * policy, and a login tap asks CheckPhonePresenter to check the number. The presenter callback
 * picks the org or personal account entry and opens CaptchaActivity with a service type for plain
 * SMS login, new-device login or registration. When the captcha screen returns RESULT_OK, phone
 * credentials are saved for biometric login, any queued intents are forwarded, the account web
 * page opens and the host activity finishes. The policy state and the stored phone live in the
 * login view model, and the checkbox and that state are kept in sync both ways.
 */
package com.fentalor.stock.module.user.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import biometric.BiometricLoginManager
import com.fentalor.stock.R
import com.fentalor.stock.bean.LoginConfig
import com.fentalor.stock.databinding.FragmentLoginPhoneSmsBinding
import com.fentalor.stock.databinding.LayoutPolicyBinding
import com.fentalor.stock.module.user.CaptchaActivity
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.DomainManager
import com.yx.basic.model.http.api.user.response.CheckPhoneResp
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.log.YXLog
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

class LoginForPhoneSmsFragment : BaseLoginFragment() {
    /**
     * Created in initViews; while it is null, login taps skip the phone check.
     */
    private var presenter: CheckPhonePresenter? = null

    /**
     * Set in onCreateView; onViewCreated and onResume read it, so they depend on that call having
     * run first.
     */
    private lateinit var viewBinding: FragmentLoginPhoneSmsBinding
    /**
     * Built once by LoginConfigFactory on first use, which happens when a captcha intent is
     * assembled.
     */
    private val loginConfig: LoginConfig by lazy(LoginConfigFactory)

    /**
     * Takes the last intent queued under key_pending_intents in the host activity's intent and
     * starts it. The rest of the queue goes along in its extras, so the next screen can continue
     * the chain. For example, three queued intents start the third and pass the other two on.
     * Nothing happens without a host activity, a non-empty queue, and a target inside this app's
     * package.
     */
    private fun forwardPendingIntents() {
        val currentIntent = activity?.intent ?: return
        val pendingIntents = currentIntent.getParcelableArrayListExtra<Intent?>("key_pending_intents")
        if (pendingIntents.isNullOrEmpty()) return
        val nextIntent = pendingIntents.removeAt(pendingIntents.size - 1) ?: return
        if (!resolvesToOwnPackage(nextIntent)) return
        // Clears the URI permission grant flags, so the forwarded intent carries no URI access
        // grants.
        nextIntent.removeFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        val extras = currentIntent.extras

        extras?.run {
            // The old queue is removed and, if entries remain, written back one shorter; an
            // emptied queue leaves the key absent.
            remove("key_pending_intents")
            if (pendingIntents.isNotEmpty()) {
                YXLog.i(TAG, "addExtraForFallowIntent size " + pendingIntents.size)
                putParcelableArrayList("key_pending_intents", pendingIntents)
            }

            // All remaining extras of the current intent, including the shortened queue, are
            // copied onto the forwarded intent.
            nextIntent.setExtrasClassLoader(this.classLoader)
            nextIntent.putExtras(this)
        }
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(nextIntent)
    }

    /**
     * Accepts the intent only when it resolves to an activity in this app's package; on success it
     * pins the intent to that resolved component.
     */
    private fun resolvesToOwnPackage(intent: Intent): Boolean {
        val context = activity ?: return false
        val component = intent.resolveActivity(context.packageManager) ?: return false
        if (component.packageName != context.packageName) return false
        intent.component = component
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentLoginPhoneSmsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads the area code and phone from the view model on every resume and places the
        // cursor after the last character, for example at 11 for an 11-digit number.
        refreshPhoneInput()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(viewBinding)
    }

    private fun initViews(viewBinding: FragmentLoginPhoneSmsBinding) {
        // 初始化 presenter
        initPresenter()

        // 设置隐私政策
        val agreement = viewBinding.layoutPolicy
        agreement.tvPolicy.setText(R.string.login_privacy_tips)
        // Tapping the policy text flips the checkbox, which then goes through the same change
        // listener as a direct tap.
        agreement.tvPolicy.setOnClickListener { togglePolicyCheck(agreement, it) }
        getLoginVM().setupPolicyText(agreement.tvPolicy)
        // 设置默认选中状态
        agreement.cbPolicy.isChecked = getLoginVM().getPolicyChecked().value ?: false
        // 更新状态
        agreement.cbPolicy.setOnCheckedChangeListener { _, isChecked ->
            onPolicyCheckedChanged(
                this,
                isChecked
            )
        }
        // Closes a two-way binding: checkbox changes go to the view model, and its value comes
        // back onto the checkbox. The loop ends because setting an unchanged checked state fires
        // no listener.
        getLoginVM().getPolicyChecked().observe(viewLifecycleOwner, PolicyCheckedAction(agreement))

        // 设置登录按钮
        viewBinding.btnLogin.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(LoginClickObserver(viewBinding, this))

        // 设置电话号码输入
        viewBinding.etPhoneNumber.let { phoneInput ->
            bindPhoneInput(phoneInput)
        }

        // 切换域名按钮
        viewBinding.tvDomainSwitch.isVisible = DomainManager.switch
        viewBinding.tvDomainSwitch.setOnClickListener { onDomainSwitchClick(this, it) }

        // 观察域名切换配置，是否需要显示切换域名控件
        (activity as? LoginActivity)?.let { loginActivity ->
            loginActivity.getDomainSwitchEvent()?.let {
                // Re-applies DomainManager.switch each time the login activity's domain switch
                // event fires; other host activities get only the initial visibility.
                it.observe(viewLifecycleOwner, DomainSwitchVisibilityAction(viewBinding))
            }
        }
    }

    override fun updateLoginButtonState() {
        val inputPhone = getPhoneInput()
        // The login button is enabled only while the phone field has text.
        viewBinding.btnLogin.isEnabled = !TextUtils.isEmpty(inputPhone)
    }

    private fun getAreaCodeInput(): String {
        return viewBinding.etPhoneNumber.getAreaCode()
    }

    private fun getPhoneInput(): String {
        return viewBinding.etPhoneNumber.getInputString()
    }

    private fun refreshPhoneInput() {
        viewBinding.etPhoneNumber.let {
            it.setAreaCode(getLoginVM().getAreaCode())
            it.editText.setText(getLoginVM().getPhone())
            it.editText.setSelection(getLoginVM().getPhone().length)
        }
    }

    /**
     * Starts the next queued intent and the account web page before reporting RESULT_OK and
     * finishing the host activity.
     */
    private fun finishLogin() {
        forwardPendingIntents()
        UserUtil.openAccountWeb(getHostContext())
        activity?.run {
            setResult(Activity.RESULT_OK)
        }
        activity?.run { finish() }
    }

    private fun initPresenter() {
        presenter = CheckPhonePresenter(getHostContext()).apply {
            setCallback(object : CheckPhonePresenter.PhoneCheckCallback {
                override fun onOrgUser(result: CheckPhoneResp) {
                    onCheckPhoneResult(this@LoginForPhoneSmsFragment, result, true)
                }

                override fun onPersonalUser(result: CheckPhoneResp) {
                    onCheckPhoneResult(this@LoginForPhoneSmsFragment, result, false)
                }

                override fun handleResponse(error: BaseResponse<CheckPhoneResp>): Boolean {
                    return false
                }

                // Switches the global environment setting to the given index, then returns false.
                override fun onSwitchEnv(index: Int): Boolean {
                    GlobalSettingManager.get().switchEnvSetting(index)
                    return false
                }
            })
        }
    }

    private fun startCaptchaActivity(checkPhoneResp: CheckPhoneResp?, isOrg: Boolean) {
        // Picks the entry for the requested account kind: userType 1 for org, 0 for personal. With
        // no match, isSet and isNewDevice both stay false.
        val phoneCheckBean = checkPhoneResp?.list?.find {
            if (isOrg) it.userType == 1 else it.userType == 0
        }

        val isSet = phoneCheckBean?.isSet() ?: false
        val isNewDevice = phoneCheckBean?.isNewDevice() ?: false

        // Service type 3 is the default; a later putExtra with the same key replaces it, so a 9
        // set below wins.
        Intent(mActivity, CaptchaActivity::class.java).run {
            putExtra("key_service_type", 3) // 短信验证码登录
            putExtra("key_area_code", getAreaCodeInput())
            putExtra("key_phone", getPhoneInput())
            putExtra("key_encrypt_phone", true)
            putExtra("key_privacy_code", loginConfig)
            putExtra("key_is_org", isOrg)

            // For example, a matched entry with isSet and isNewDevice both true gives type 9 and
            // no register flag. A personal user whose first list entry is missing or not
            // registered keeps type 3 and gets KEY_IS_REGISTER true; that check uses the first
            // entry, not the matched one.
            if (isSet && isNewDevice) {
                putExtra("key_service_type", 9) // 新设备登录
            } else if (!isOrg &&
                checkPhoneResp?.list?.firstOrNull()?.isRegistered() != true
            ) {
                putExtra("KEY_IS_REGISTER", true) // 注册
            }


            // Only a RESULT_OK return saves credentials and finishes; any other result leaves the
            // user on this screen.
            getBaseActivity()?.startActivityForResult(this) { _, _, resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // No password is entered on this screen, so an empty one is stored with login
                    // type 1 for org or 0 for personal and the current field values.
                    BiometricLoginManager.savePhoneCredentials(
                        loginType = if (isOrg) 1 else 0,
                        areaCode = getAreaCodeInput(),
                        phoneNumber = getPhoneInput(),
                        password = ""
                    )
                    finishLogin()
                }
            }
        }
    }

    companion object {

        private fun onDomainSwitchClick(
            fragment: LoginForPhoneSmsFragment,
            view: View,
        ) {
            Tip.showDomainSwitchDialog(fragment.getHostContext())
        }

        private fun onPolicyCheckedChanged(fragment: LoginForPhoneSmsFragment, isChecked: Boolean) {
            fragment.getLoginVM().setPolicyChecked(isChecked)
        }

        private fun togglePolicyCheck(policyBinding: LayoutPolicyBinding, it: View) {
            policyBinding.cbPolicy.isChecked = !policyBinding.cbPolicy.isChecked
        }

        private fun onCheckPhoneResult(
            fragment: LoginForPhoneSmsFragment,
            result: CheckPhoneResp,
            isOrg: Boolean,
        ) {

            fragment.startCaptchaActivity(result, isOrg)
        }

        /**
         * Lets LoginClickObserver reach private fragment members through the companion.
         */
        internal fun getPresenterOf(fragment: LoginForPhoneSmsFragment): CheckPhonePresenter? {
            return fragment.presenter
        }

        internal fun getAreaCodeOf(fragment: LoginForPhoneSmsFragment): String {
            return fragment.getAreaCodeInput()
        }

        internal fun getPhoneInputOf(fragment: LoginForPhoneSmsFragment): String {
            return fragment.getPhoneInput()
        }
    }
}
