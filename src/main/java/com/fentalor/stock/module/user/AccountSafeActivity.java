/*
 * Builds the account-security settings screen. Each onResume re-reads the cached user profile,
 * feature-strategy flags and SecureManager state to decide which rows are visible, what text they
 * show and which switches are checked, then recomputes row dividers. Taps go through onClick,
 * which either opens another screen or runs a chain of confirm dialogs, password checks and
 * biometric prompts before setting a switch from code. Switch check listeners then write the
 * biometric login, lock and trade flags. Results from password screens return through per-launch
 * callbacks or onActivityResult, which reloads the profile from the network and refreshes the
 * rows.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.arch.core.util.Function;

import com.fentalor.stock.R;
import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.module.user.fund.ModifyFundPasswordActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.UserUtilCallbacks;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.CommonSettingItemSwitchView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.Organization;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import biometric.BiometricLoginManager;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import toast.ShowTipHelper;

/**
 * 账户安全
 */
public class AccountSafeActivity extends BaseActivity {

    private TitleBar titleBar;
    private CommonNextItemView phoneNumberItem;
    private CommonNextItemView modifyLoginPasswordItem;
    /**
     * Shown only when the embedded-old-token feature is on and the user has an opened account.
     */
    private CommonNextItemView securityCodeItem; //secudy code
    private CommonNextItemView tokenAppItem; //token app
    private CommonNextItemView setTradePasswordItem;
    private CommonNextItemView modifyTradePasswordItem;
    private CommonNextItemView modifyAccountPasswordItem;
    private CommonSettingItemSwitchView biometricLoginSwitch;
    private CommonSettingItemSwitchView lockSwitch;
    private CommonNextItemView assetProtectItem;
    /**
     * Shows the app lock interval in whole minutes; visible only while the lock switch is on.
     */
    private CommonNextItemView lockIntervalItem;
    private CommonNextItemView tradeLockIntervalItem;
    private CommonNextItemView addLoginAccountItem;
    private CommonNextItemView unRegisterItem; //注销帐号

    /**
     * Biometric confirmation for trade orders; TradeLockCallback and the anonymous trade-login
     * callback reach it through getTradeLockSwitch.
     */
    private CommonSettingItemSwitchView tradeLockSwitch;


    /**
     * Sends the profile-aggregation and unregister requests; one instance serves the whole screen.
     */
    private UserLoader userLoader = new UserLoader();

    /**
     * Looked up at the end of initView's click wiring; refreshSettings shows it only when the
     * login-management feature is on.
     */
    private CommonNextItemView loginDeviceManagementItem;//登录设备管理
    private CommonNextItemView modifyEmailItem;//修改邮箱
    /**
     * Wraps the trade-password rows and is hidden as a whole unless UserUtil.isTradeAuthPending()
     * holds.
     */
    private View tradeSettingLayout;
    private View tradeSettingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls search this layout.
        setContentView(R.layout.activity_account_safe);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so rows reflect values
        // other screens may have changed.
        refreshSettings();
    }

    /**
     * @Title: initView
     * @Description: 初始化视图
     */
    private void initView() {
        phoneNumberItem = findViewById(R.id.phone_number);
        modifyLoginPasswordItem = findViewById(R.id.modify_login_password);
        securityCodeItem = findViewById(R.id.security_code);
        tokenAppItem = findViewById(R.id.token_app);
        setTradePasswordItem = findViewById(R.id.set_trade_password);
        modifyTradePasswordItem = findViewById(R.id.modify_trade_password);
        modifyAccountPasswordItem = findViewById(R.id.modify_account_password);
        biometricLoginSwitch = findViewById(R.id.biometric_login_switch);
        lockSwitch = findViewById(R.id.lock_switch);
        assetProtectItem = findViewById(R.id.asset_protect);
        lockIntervalItem = findViewById(R.id.lock_interval);
        tradeLockIntervalItem = findViewById(R.id.trade_lock_interval);
        addLoginAccountItem = findViewById(R.id.add_login_account);
        unRegisterItem = findViewById(R.id.un_register_account);
        tradeSettingLayout = findViewById(R.id.layout_trade_setting);
        modifyEmailItem = findViewById(R.id.modify_email);
        tradeLockSwitch = findViewById(R.id.trade_lock_switch);
        tradeSettingView = findViewById(R.id.trade_setting);
        titleBar = findViewById(R.id.title_bar);

        addLoginAccountItem.setOnClickListener(vw -> startActivity(SwitchAccountActivity.Companion.createIntent(this)));

        // The two biometric switches, the trade switch and the asset row are routed to onClick
        // here.
        biometricLoginSwitch.setOnClickListener(this::onClick);
        lockSwitch.setOnClickListener(this::onClick);
        assetProtectItem.setOnClickListener(this::onClick);
        tradeLockSwitch.setOnClickListener(this::onClick);
        // Must be found here because refreshSettings dereferences it, and onResume always follows
        // onCreate.
        loginDeviceManagementItem = findViewById(R.id.login_device_management);

        // With this feature the phone and email rows lose their arrow icon and are disabled.
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_NOT_EDIT_PHONE_MAIL)) {
            phoneNumberItem.getRightIcon().setVisibility(View.GONE);
            modifyEmailItem.getRightIcon().setVisibility(View.GONE);

            phoneNumberItem.setEnabled(false);
            modifyEmailItem.setEnabled(false);
        }

        if (getIntent().getBooleanExtra("SET_TRADE_BIOMETRIC_SWITCH",false)) {
            // Posted to the switch's queue so the dialog appears after onCreate returns and the
            // view is attached, not during creation.
            tradeLockSwitch.post(() -> showTradeBiometricTip());
        }
    }

    /**
     *刷新设置
     * */
    private void refreshSettings() {
        if (SingleManager.getUserInfo().isBindPhone()) {
            UserInfo userInfo = SingleManager.getUserInfo();
            // Formats as "+" area code, a space, then the encrypted number, e.g. area code 1 and
            // number X give "+1 X".
            phoneNumberItem.setMessage(String.format("+%s %s", userInfo.getAreaCode(),
                    userInfo.getEncryptPhoneNumber()));
            phoneNumberItem.setMessageTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
        } else {
            phoneNumberItem.setMessage(getString(R.string.no_bind));
            phoneNumberItem.setMessageTextColor(ResourceUtils.getColor(R.color.dark_third_text_color));
        }

        String mailAdd = SingleManager.getUserInfo().getEmail();
        // A null or empty email both show the not-bound text.
        if (mailAdd == null || mailAdd.isEmpty()) {
            modifyEmailItem.setMessage(getString(R.string.no_bind));
        } else {
            modifyEmailItem.setMessage(SingleManager.getUserInfo().getEmail());
        }
        if (UserUtil.isTradeAuthPending( )) {
            tradeSettingLayout.setVisibility(View.VISIBLE);
            boolean supportSecondVer = is2FaSupported();
            boolean supportFaceId = SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_ACCOUNT_FACEFINGERPRINT);
            boolean isSupportLogin=SingleManager.getFeatureStrategy().isSupportFeature(Feature.ACCOUNT_HIDE_LOGIN);
            // With 2FA exactly one of the set/modify trade password rows shows, chosen by whether
            // a trade password exists; without 2FA the modify row always shows, retitled with the
            // account-password text.
            if (supportSecondVer) {
                boolean isSetTradePwd = SingleManager.getUserInfo().isTradePassword();
                setTradePasswordItem.setVisibility(isSetTradePwd ? View.GONE : View.VISIBLE);
                modifyTradePasswordItem.setVisibility(isSetTradePwd ? View.VISIBLE : View.GONE);
            } else {
                setTradePasswordItem.setVisibility(View.GONE);
                modifyTradePasswordItem.setVisibility(View.VISIBLE);
                modifyTradePasswordItem.setTitle(getString(R.string.modify_account_password));
            }
            // Needs both 2FA and the hide-login feature to be off.
            modifyAccountPasswordItem.setVisibility(supportSecondVer && !isSupportLogin ? View.VISIBLE : View.GONE);
            assetProtectItem.setVisibility(supportFaceId ? View.VISIBLE : View.GONE);
        } else {
            tradeSettingLayout.setVisibility(View.GONE);
        }
        // Placed after the trade block so this title wins over the account-password title for app
        // type 76.
        if (Organization.SHIFU.getAppType() == 76) {
            modifyTradePasswordItem.setTitle(getString(R.string.modify_login_password));
        }

        // The listener is cleared so the setChecked below, which only restores stored state, does
        // not write back through it; it is reattached after.
        biometricLoginSwitch.setOnCheckChangeListener(null);
        if ( SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_LOGIN_BIOMETRICLOGIN)&&SecureManager.INSTANCE.isBiometricAvailable()) {
            biometricLoginSwitch.setVisibility(View.VISIBLE);
            biometricLoginSwitch.setChecked(BiometricLoginManager.INSTANCE.isLoginEnabled());
        } else {
            biometricLoginSwitch.setVisibility(View.GONE);
            // When the switch is hidden the stored login flag is forced off, so losing the feature
            // or hardware also turns biometric login off.
            BiometricLoginManager.INSTANCE.setLoginEnabled(false);
        }
        biometricLoginSwitch.setOnCheckChangeListener(((buttonView, isChecked) -> {
            BiometricLoginManager.INSTANCE.setLoginEnabled(isChecked);
        }));

        lockSwitch.setOnCheckChangeListener(null);
        //  是正常登陆 ， 没有辅助登陆的
        boolean supportDircLogin=SingleManager.getFeatureStrategy().isSupportFeaturesOr(Feature.DIRECT_LOGIN, Feature.ACCOUNT_LOGIN);
        // Requires the feature, available biometric hardware, and neither direct nor account
        // login.
        if ( SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_LOGIN_FACEFINGERPRINT)&&SecureManager.INSTANCE.isBiometricAvailable()&&!supportDircLogin) {
            long duration = SecureManager.INSTANCE.getLockInterval();
            boolean enableBioLock = SecureManager.INSTANCE.isBiometricLockEnabled();
            // Milliseconds to minutes by integer division, e.g. 300000 gives 5 and 90000 gives 1.
            long durationMins = duration / 60 / 1000;
            String lockIntervalMessage = String.format("%s %s",
                    durationMins, getString(R.string.minutes));
            lockIntervalItem.setMessage(lockIntervalMessage);
            // onLockSwitchToggled keeps this visibility in step with later toggles.
            lockIntervalItem.setVisibility(enableBioLock ? View.VISIBLE : View.GONE);

            lockSwitch.setChecked(enableBioLock);
            lockSwitch.setVisibility(View.VISIBLE);
        } else {
            lockSwitch.setVisibility(View.GONE);
            lockIntervalItem.setVisibility(View.GONE);
        }
        lockSwitch.setOnCheckChangeListener(this::onLockSwitchToggled);

        if (UserUtil.isBioSupported()) {
            tradeLockSwitch.setVisibility(View.VISIBLE);
            boolean isBiometricTradingEnabled = SecureManager.INSTANCE.isTradeBiometricEnabled();
            tradeLockSwitch.setChecked(isBiometricTradingEnabled);
        } else {
            tradeLockSwitch.setVisibility(View.GONE);
        }
        // Static listener that only persists the trade biometric flag.
        tradeLockSwitch.setOnCheckChangeListener(AccountSafeActivity::onTradeLockToggled);
        long duration = SecureManager.INSTANCE.getTradeLockInterval();
        long durationMins = duration / 60 / 1000;
        // Same milliseconds-to-minutes conversion, inserted into the trade unlock pattern string.
        String lockIntervalMessage = getString(R.string.trade_page_unlock_pattern_mins, String.valueOf(durationMins));
        tradeLockIntervalItem.setMessage(lockIntervalMessage);
        tradeLockIntervalItem.setVisibility(Organization.SHIFU.getAppType() == 76 ? View.GONE : View.VISIBLE);

        //登录设备管理
        loginDeviceManagementItem.setVisibility(SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_LOGIN_MANAGEMENT) ? View.VISIBLE : View.GONE);

        modifyLoginPasswordItem.setVisibility(supportDircLogin ? View.GONE : View.VISIBLE);

        boolean isSupportToken = SingleManager.getFeatureStrategy().isSupportFeaturesOr(Feature.SETTING_LOGIN_TOKEN, Feature.SETTING_OLD_TOKEN);
        tokenAppItem.setVisibility(isSupportToken ? View.VISIBLE : View.GONE);

        // Must run after the four rows above have their final visibility; the title shows if any
        // one of them is visible.
        if (modifyLoginPasswordItem.getVisibility() == View.VISIBLE
                || lockSwitch.getVisibility() == View.VISIBLE
                || lockIntervalItem.getVisibility() == View.VISIBLE
                || tokenAppItem.getVisibility() == View.VISIBLE) {
            findViewById(R.id.tv_account_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_account_title).setVisibility(View.GONE);
        }

        boolean canShowIbFire = SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_EMBEDDED_OLDTOKEN);

        boolean isOpenedAccount = SingleManager.getUserInfo().isOpenedAccount();

        securityCodeItem.setVisibility(canShowIbFire && isOpenedAccount ? View.VISIBLE : View.GONE);

        // Runs last because dividers depend on the final visibility of every row; an exception
        // here is caught and ignored, leaving the rest of the screen as set.
        try {
            updateDividers((ViewGroup) findViewById(R.id.layout_root));
        } catch (Exception e) {

        }
    }

    /**
     * 更新分割线
     */
    private void updateDividers(ViewGroup container) {
        // For each visible child except the last, plain ViewGroups are recursed into, and each
        // item row shows its divider only if the next visible sibling is also an item row. For
        // example, children [rowA, title, rowB, rowC gone] hide rowA's divider because a title
        // follows, and leave rowB's untouched because no visible sibling follows. The last child
        // is never visited and keeps whatever divider it had.
        int itemCount = container.getChildCount();
        // Fewer than two children leaves nothing to compare.
        if (itemCount < 2) return;
        for (int i = 0; i < itemCount - 1; i++) {
            View itemChild = container.getChildAt(i);
            if (itemChild.getVisibility() != View.VISIBLE) continue;
            if ((itemChild instanceof ViewGroup)
                    && !(itemChild instanceof CommonNextItemView)
                    && !(itemChild instanceof CommonSettingItemSwitchView)) {
                updateDividers((ViewGroup) itemChild);
                continue;
            }
            // Only the first visible sibling decides; both branches break after it.
            for (int j = i + 1; j < itemCount; j++) {
                View nextChild = container.getChildAt(j);
                if (nextChild.getVisibility() != View.VISIBLE) continue;
                if (!(nextChild instanceof CommonNextItemView)
                        && !(nextChild instanceof CommonSettingItemSwitchView)) {
                    if (itemChild instanceof CommonNextItemView) {
                        ((CommonNextItemView) itemChild).setDividerVisibility(View.GONE);
                    } else if (itemChild instanceof CommonSettingItemSwitchView) {
                        ((CommonSettingItemSwitchView) itemChild).showDivider(false);
                    }
                    break;
                } else {
                    if (itemChild instanceof CommonNextItemView) {
                        ((CommonNextItemView) itemChild).setDividerVisibility(View.VISIBLE);
                    }
                    if (itemChild instanceof CommonSettingItemSwitchView) {
                        ((CommonSettingItemSwitchView) itemChild).showDivider(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * @Title: onLockIntervalPicked
     * @Description: 设置自动锁定时长
     */
    private Unit onLockIntervalPicked(Integer duration) {
        // Stores the picked interval in milliseconds and redraws the label in minutes; returns
        // null to fit the Unit-returning Function the dialog calls.
        SecureManager.INSTANCE.setLockInterval(duration);
        String lockIntervalMessage = String.format("%s %s", duration / 60 / 1000, getString(R.string.minutes));
        lockIntervalItem.setMessage(lockIntervalMessage);
        return null;
    }

    /**
     * @Title: refreshUserInfo
     * @Description: 从网络更新用户信息
     */
    private void refreshUserInfo() {
        // Bound to the lifecycle so a late response is dropped once the screen is gone; a
        // non-success response leaves the screen unchanged.
        userLoader
                .getUserInfoAggregation()
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {


                    @Override
                    public void onNext(BaseResponse res) {
                        super.onNext(res);
                        if (res.isSuccess()) {
                            // Assumes the response data is a UserInfoResponse; refreshSettings
                            // then reads the saved profile.
                            SingleManager.getUserInfo().saveUserInfo((UserInfoResponse) res.getData());
                            refreshSettings();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, e.g. the 101 used for ModifyPhoneActivity.
        if (resultCode == RESULT_OK) {
            refreshUserInfo();
        }
    }

    /**
     * Only app type 76 reacts: a confirm dialog, then logout and close; other app types do nothing
     * here.
     */
    private void onFundPasswordResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            boolean isShiFuApp = Organization.SHIFU.getAppType() == 76;

            if (isShiFuApp) {
                Tip.showConfirmDialog(this, "", getString(R.string.modify_login_password_success), this::finishAfterLoginPwdChange);
            }
        }
    }

    /**
     * Same flow as onFundPasswordResult, closing through finishAfterAccountPwdSet.
     */
    private void onAccountPasswordResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            boolean isShiFuApp = Organization.SHIFU.getAppType() == 76;

            if (isShiFuApp) {
                Tip.showConfirmDialog(this, "", getString(R.string.modify_login_password_success), this::finishAfterAccountPwdSet);
            }
        }
    }

    /**
     * Ends the session without a callback, then closes this screen.
     */
    private void finishAfterAccountPwdSet() {
        UserUtil.logoutWithoutCallback();

        finish();
    }

    /**
     * For app type 76 a changed trade password logs the user out. Otherwise, if trade biometrics
     * were on, the stored flag is cleared first and the user is offered to turn them on again; the
     * switch picks up the cleared flag on the next refreshSettings.
     */
    private void onTradePwdResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            boolean isShiFuApp = Organization.SHIFU.getAppType() == 76;

            if (isShiFuApp) {
                Tip.showConfirmDialog(this, "", getString(R.string.modify_login_password_success), this::finishAfterPwdChange);
            } else if (SecureManager.INSTANCE.isTradeBiometricEnabled()) {
                SecureManager.INSTANCE.setTradeBiometricEnabled(false);
                // "Go to open" reruns the trade switch branch of onClick; cancel does nothing.
                Tip.showDialogWithCancel(this,
                        getString(R.string.need_to_reset_trade_biometric_lock_setting),
                        getString(R.string.go_to_open),
                        this::performTradeLockClick,
                        getString(R.string.cancel),
                        AccountSafeActivity::noOpResetAction);
            }
        }
    }

    /**
     * Logout and close after the trade password confirm dialog.
     */
    private void finishAfterPwdChange() {
        UserUtil.logoutWithoutCallback();

        finish();
    }

     /**
      * Logout and close after the fund password confirm dialog.
      */
     private void finishAfterLoginPwdChange() {
        UserUtil.logoutWithoutCallback();

        finish();
    }

    private void performTradeLockClick() {
        // Sends the tap through onClick rather than setting the switch directly, so the full
        // enable checks run.
        tradeLockSwitch.performClick();
    }

    /**
     * Cancel action of the trade biometric reset dialog.
     */
    private static void noOpResetAction() {

    }

    /**
     * Cancel action of the login biometric enrolment dialog.
     */
    private static void noOpBiometricAction() {

    }


    /**
     * Confirm action of the unsupported-device message for biometric login.
     */
    private static void noOpLogoutAction() {

    }

    private boolean is2FaSupported() {
        // Decides both which trade password rows show and which screen modify_trade_password
        // opens.
        return SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_2FA );
    }

    /**
     * Each switch branch reads the switch's checked state as the state before the tap and sets the
     * switch itself; the check listeners then persist the new value.
     */
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.phone_number) {
            //手机号码
            if (SingleManager.getUserInfo().isSetLoginPwd()) {
                ModifyPhoneActivity.startForResult(this, 101);
            } else {
                showSetLoginPwdTip();
            }
        } else if (viewId == R.id.modify_login_password) {
            //修改登录密码
            if (SingleManager.getUserInfo().isSetLoginPwd()) {
                Intent intent = new Intent(this, ModifyLoginPasswordActivity.class);
                // forwardActivityResult may close this screen as well when the child screen
                // returns OK or -100.
                startActivityForResult(intent, AccountSafeActivity::forwardActivityResult);
            } else {
                showSetLoginPwdTip();
            }
        } else if (viewId == R.id.security_code) {
            //secudy code
            FlowSecurityCodeActivity.Companion.start(this);
        } else if (viewId == R.id.set_trade_password) {
            //设置交易密码
            if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_PASSWORD_ID_VERIFICATION)) {
                TradePwdIdentifyActivity.startWithFlag(this, true);
            } else {
                SetTradePwdActivity.start(this);
            }
        } else if (viewId == R.id.modify_trade_password) {
            //修改交易密码
            if ( is2FaSupported()) {
                Intent intent = new Intent(this, ModifyTradePwdActivity.class);
                startActivityForResult(intent, (activity, requestCode, resultCode, data) -> onTradePwdResult(activity, requestCode, resultCode, data));
            } else {
                Intent intent = ModifyFundPasswordActivity.createIntent(this);
                startActivityForResult(intent, (activity, requestCode, resultCode, data) -> onFundPasswordResult(activity, requestCode, resultCode, data));
            }
        } else if (viewId == R.id.modify_account_password) {
            //修改账户密码
            Intent intent = ModifyFundPasswordActivity.createIntent(this);
            // Same screen as the non-2FA trade password path, but the result goes to
            // onAccountPasswordResult.
            startActivityForResult(intent, (activity, requestCode, resultCode, data) -> onAccountPasswordResult(activity, requestCode, resultCode, data));

        } else if (viewId == R.id.un_register_account) {
            //注销账号
            showUnRegisterDialog();

        } else if (viewId == R.id.biometric_login_switch) {
            // Unsupported hardware shows a message and forces the switch off.
            if (!SecureManager.isBiometricSupported()) {
                Tip.showConfirmMessage(this, R.string.devices_not_support_for_biometric_identification,
                        AccountSafeActivity::noOpLogoutAction);
                biometricLoginSwitch.setChecked(false);
                return;
            }
            // Turning on without enrolled biometrics only offers the system settings; the switch
            // is left as is.
            if (SecureManager.isBiometricNotEnrolled()&&!biometricLoginSwitch.isChecked()) {
                String message = getString(R.string.enable_biometric_setting_tip);
                String yesCaption = getString(R.string.go_to_set_biometric);
                String cancelCaption = getString(R.string.cancel);
                Tip.showConfirmDialogFull(this, "", message, yesCaption, this::openLoginBiometricSetting, cancelCaption, AccountSafeActivity::noOpBiometricAction, true);
                return;
            }
            if (!biometricLoginSwitch.isChecked() ) {
                BiometricLoginManager loginManager = BiometricLoginManager.INSTANCE;

                // With a stored config the user confirms the password, then onBiometricVerified
                // runs the biometric prompt, and onBiometricLoginEnabled checks the switch.
                // Without one, enabling requires logging in again.
                if (loginManager.getConfig() != null) {
                    loginManager.showPasswordDialog(this, this::onBiometricVerified);
                } else {
                    Tip.showConfirmDialogFull(this, "", getString(R.string.open_biometric_login_need_login_again),
                            getString(R.string.confirm),
                            this::logoutToLogin,
                            getString(R.string.cancel),
                            AccountSafeActivity::noOpLoginAction,
                            true);
                }
            } else {
                Tip.showErrorToast(getString(R.string.turn_off_biometric_login_tip));
                // In this branch the switch is checked, so this is setChecked(false), and the
                // listener stores false.
                biometricLoginSwitch.setChecked(!biometricLoginSwitch.isChecked());
            }
        } else if (viewId == R.id.lock_switch) {
            if (!SecureManager.isBiometricSupported()) {
                Tip.showConfirmMessage(this, R.string.devices_not_support_for_biometric_identification,
                        AccountSafeActivity::noOpDeviceAction);
                lockSwitch.setChecked(false);
                return;
            }
            if (SecureManager.isBiometricNotEnrolled()&&!lockSwitch.isChecked()) {
                String message = getString(R.string.enable_biometric_setting_tip);
                String yesCaption = getString(R.string.go_to_set_biometric);
                String cancelCaption = getString(R.string.cancel);
                Tip.showConfirmDialogFull(this, "", message, yesCaption, this::openLockBiometricSetting, cancelCaption, AccountSafeActivity::noOpLockAction, true);
            } else if (!lockSwitch.isChecked()) {
                // On success onLockSwitchVerified checks the switch and onLockSwitchToggled
                // persists it; on error the message is toasted, and the lambda returns null for
                // the Kotlin Unit type.
                SecureManager.verifyLockBiometric(this, 4,
                        0, this::onLockSwitchVerified, (errCode, msg) -> {
                            Tip.showErrorToast(msg);
                            return null;
                        });
            } else {
                // The switch is checked here, so this unchecks it; the listener persists false and
                // hides the interval row.
                lockSwitch.setChecked(!lockSwitch.isChecked());
            }
        } else if (viewId == R.id.trade_lock_switch) {
            // Turning on while biometrics need setup only offers the system settings.
            if (SecureManager.INSTANCE.needsBiometricSetup()&&!tradeLockSwitch.isChecked()) {
                String message = getString(R.string.enable_biometric_setting_tip);
                String yesCaption = getString(R.string.go_to_set_biometric);
                String cancelCaption = getString(R.string.cancel);
                Tip.showConfirmDialogFull(this, "", message, yesCaption, this::openBiometricSetting, cancelCaption, AccountSafeActivity::noOpTradeAction, true);
                return;
            }
            // With a trade password set, turning on asks for it first. Without one,
            // enableTradeLock opens password setup, whose TradeLockCallback clicks this switch
            // again so this branch reruns.
            if (SingleManager.getUserInfo().isTradePassword() || tradeLockSwitch.isChecked()) {
                if (!tradeLockSwitch.isChecked()) {
                    // Inside this anonymous class, "this" is the callback, so the
                    // UserUtilCallbacks helpers receive it; AccountSafeActivity.this is used
                    // wherever the screen is needed.
                    UserUtil.showTradePwdLoginDialogSimple(this, true, new UserUtil.TradeLoginCallback() {
                        @Override
                        public void onFailed(int errCode, String message) {
                            UserUtilCallbacks.onFailed(this, errCode, message);
                        }

                        @Override
                        public boolean isForgetPwdVisible() {
                            return UserUtilCallbacks.isForgetPwdVisible(this);
                        }

                        @Override
                        public boolean isBioUnlockVisible() {
                            return UserUtilCallbacks.isBioUnlockVisible(this);
                        }

                        @Override
                        public void onTradeLoginSucceeded(BaseResponse response) {
                            UserUtilCallbacks.onTradeLoginSucceeded(this, response);
                        }

                        @Override
                        public void onSucceeded2() {
                            // After the trade password succeeds, biometric verification runs with
                            // arguments 1 and 0; only its success checks the switch.
                            SecureManager.verifyTradeBiometric(AccountSafeActivity.this, 1, 0, this::enableTradeBiometric, (errCode, message) -> {
                                Tip.showErrorToast(message);
                                return null;
                            });

                        }

                        private Unit enableTradeBiometric() {
                            Tip.showErrorToast(getString(R.string.turn_on_biometric_trade_tip));
                            // Checking the switch triggers onTradeLockToggled, which stores true.
                            getTradeLockSwitch(AccountSafeActivity.this).setChecked(true);
                            return null;
                        }

                        @Override
                        public void onDialogShown(YXDialog dialog) {
                            UserUtilCallbacks.onDialogShown(this, dialog);
                        }

                        @Override
                        public boolean shouldShowFailTip() {
                            return UserUtilCallbacks.shouldShowFailTip(this);
                        }

                    });

                } else {
                    Tip.showErrorToast(getString(R.string.turn_off_biometric_trade_tip));
                    // The listener stores false.
                    tradeLockSwitch.setChecked(false);
                }
            } else {
                UserUtil.showNoTradePwdDialog(this, this::enableTradeLock);
            }

        } else if (viewId == R.id.lock_interval) {
            //锁定间隔
            Tip.showShortLockTimeDialog(this, SecureManager.INSTANCE.getLockInterval(),
                    (Function<Integer, Unit>) this::onLockIntervalPicked);

        } else if (viewId == R.id.asset_protect) {
            //财产保护
            startActivity(new Intent(this, AssetProtectActivity.class));

        } else if (viewId == R.id.trade_setting) {
            //交易设置
            TradeSettingsActivity.start(this);
        } else if (viewId == R.id.trade_lock_interval) {
            //交易锁定间隔
            startActivity(new Intent(this, TradeLockSettingActivity.class));

        } else if (viewId == R.id.login_device_management) {
            //登录设备管理
            startActivity(new Intent(this, LoginDeviceManagementActivity.class));
        } else if (viewId == R.id.modify_email) {
            //邮箱
            String mailAdd = SingleManager.getUserInfo().getEmail();
            // Without an email the row opens binding, otherwise modification.
            if (mailAdd == null || mailAdd.isEmpty()) {
                startActivity(new Intent(this, BindEmailActivity.class));
            } else {
                startActivity(new Intent(this, ModifyEmailActivity.class));
            }

        } else if(viewId == R.id.token_app) {
            TokenAppConnectActivity.Companion
                    .start(this);
        }
    }


    /**
     * Opens system biometric settings from the login switch's enrolment dialog.
     */
    private void openLoginBiometricSetting() {
        SecureManager.INSTANCE.openBiometricSettings(this);
    }

    private static void noOpLockAction() {

    }

    private static void noOpLoginAction() {

    }

    private static void noOpDeviceAction() {

    }

    /**
     * Same, from the lock switch's enrolment dialog.
     */
    private void openLockBiometricSetting() {
        SecureManager.INSTANCE.openBiometricSettings(this);
    }

    private static void noOpTradeAction() {

    }

    /**
     * Same, from the trade switch's setup dialog.
     */
    private void openBiometricSetting() {
        SecureManager.INSTANCE.openBiometricSettings(this);
    }

    private void enableTradeLock() {
        // TradeLockCallback clicks the trade switch again once the new password is set.
        UserUtil.showTradePwdSetDialogNoId(this, new TradeLockCallback(this));
    }

    private void clickTradeLockSwitch() {
        // Confirm action of showTradeBiometricTip; the tap goes through onClick's enable checks.
        tradeLockSwitch.performClick();
    }

    private void showTradeBiometricTip() {
        // Shown once at start-up when the launching intent asks for the trade biometric switch.
        Tip.showConfirmWithCancel(this, "", getString(R.string.enable_face_touch_id_for_transaction_orders),
                this::clickTradeLockSwitch,
                AccountSafeActivity::noOpAction);
    }

    private static void noOpAction() {

    }

    /**
     * Ends the session, opens the login screen and closes this one so biometric login can be set
     * up after logging in again.
     */
    private void logoutToLogin() {
        UserUtil.logoutWithoutCallback();
        UserUtil.logoutWithoutCallback();
        LoginActivity.start(this);
        finish();
    }

    private void showSetLoginPwdTip() {
        // The cancel callback is null.
        Tip.showConfirmDialogFull(this, "", getString(R.string.no_login_password), getString(R.string.go_set),
                new Tip.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        SetLoginPwdActivity.start(AccountSafeActivity.this);
                    }
                }, getString(R.string.cancel), null, true);
    }

    private Unit onLockSwitchVerified() {
        // Checking the switch hands persistence to onLockSwitchToggled.
        lockSwitch.setChecked(true);
        return null;
    }

    /**
     * Persists the lock flag, shows an on or off tip using the biometric-login strings, and shows
     * the interval row only while the lock is on.
     */
    private void onLockSwitchToggled(CompoundButton buttonView, boolean isChecked) {

        SecureManager.INSTANCE.setBiometricLockEnabled(isChecked);
        ShowTipHelper.show(this,
                getString(isChecked ?
                        R.string.turn_on_biometric_login_tip :
                        R.string.turn_off_biometric_login_tip),
                true,
                false,
                0,
                0
        );
        lockIntervalItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private Unit onBiometricLoginEnabled() {
        // The listener set in refreshSettings stores the enabled flag.
        biometricLoginSwitch.setChecked(true);
        Tip.showErrorToast(getString(R.string.turn_on_biometric_login_tip));
        return null;
    }

    private Unit onBiometricVerified() {
        // Arguments 3 and 0 go to the login biometric check; success calls
        // onBiometricLoginEnabled.
        SecureManager.verifyLoginBiometric(this, 3, 0, this::onBiometricLoginEnabled);
        return null;
    }

    private static void onTradeLockToggled(CompoundButton buttonView, boolean isChecked) {
        SecureManager.INSTANCE.setTradeBiometricEnabled(isChecked);
    }

    private static void forwardActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Static, so it acts on the activity passed in: on -100 or RESULT_OK it passes the code up
        // and closes; other codes are ignored.
        if (resultCode == -100 || resultCode == RESULT_OK) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * Package-level access to the private switch for TradeLockCallback and the anonymous
     * trade-login callback.
     */
    static CommonSettingItemSwitchView getTradeLockSwitch(AccountSafeActivity activity) {
        return activity.tradeLockSwitch;
    }

    private void showUnRegisterDialog() {
        // With a bound fund account only an informational dialog is shown and nothing is
        // unregistered.
        if (SingleManager.getUserInfo().isHasBindFundAccount()) {
            String message = ResourceUtils.getString(R.string.un_register_binded_account_tip);
            String caption = getString(R.string.i_know);
            Tip.showMessageDialog(this, message, () -> {

            }, caption);
        } else {
            String message = ResourceUtils.getString(R.string.un_register_account_tip);
            String yesCaption = ResourceUtils.getString(R.string.confirm_un_register);
            String preCaption = ResourceUtils.getString(R.string.let_me_think);
            Tip.showConfirmDialogFull(this, "", message, yesCaption, new Tip.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The request shows a loading state; success clears the cached user, returns
                    // RESULT_OK and closes; failure shows the server message in a dialog.
                    userLoader.unRegister()
                            .compose(new WithLoading<>(AccountSafeActivity.this))
                            .subscribe(new ResponseObserver<BaseResponse>() {
                                @Override
                                public void onNext(BaseResponse response) {
                                    super.onNext(response);
                                    if (response.isSuccess()) {
                                        SingleManager.getUserInfo().clearUserInfo();
                                        Tip.showToastFromRes(R.string.un_register_success);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Tip.showConfirmDialogFull(AccountSafeActivity.this, "", response.getMsg(),
                                                getString(R.string.i_know), null, null, null, true);
                                    }
                                }
                            });
                }
            }, preCaption, null, false);
        }
    }


}
