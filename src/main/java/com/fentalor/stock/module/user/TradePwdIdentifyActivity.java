/*
 * Asks the user to enter their identity document number before a trade password is set or reset.
 * launchWithIdentifyType first fetches the account's identity type from the server and only then
 * opens this screen, passing the type and the setting/forgetting flag as extras. onCreate reads
 * those extras to pick the layout, and in the forgetting flow updateLabels uses the type to choose
 * the prompt texts. The next button posts the number through verifyIdentity. In the setting flow a
 * success opens the set-trade-password dialog. Otherwise it hands over to TradePwdPhoneActivity
 * and finishes with RESULT_OK once that chain reports RESULT_OK.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradePasswordCallbackDefaults;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.NumberFormatView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.IdentifyTypeResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.yx.basic.common.rx.ResponseObserver;

public class TradePwdIdentifyActivity extends BaseActivity {
    /**
     * Intent extra carrying the int identity type returned by the server; onCreate falls back to
     * IDENTIFY_TYPE_MAINLAND when it is absent.
     */
    private static final String KEY_IDENTIFY_TYPE = "key_identify_type";
    /**
     * boolean 是否是设置交易密码，默认false
     */
    public static final String KEY_IS_SETTING_TRADE_PASSWORD = "KEY_IS_SETTING_TRADE_PASSWORD";
    private TextView identifyTypeTv;
    private NumberFormatView identifyEt;
    private TextView remarkTv;
    private Button nextBtn;
    private TextView messageTv;
    private int identifyType;
    /**
     * Read once in onCreate and then used for the layout choice, the input hint, whether labels
     * are filled, and how verifyIdentity handles both success and failure; false when the extra is
     * missing.
     */
    private boolean isSettingTradePassword;
    private UserLoader userLoader = new UserLoader();

    /**
     * 打开交易密码验证身份的界面
     * @param activity
     * @param isSetting true：设置交易密码的流程 false：忘记交易密码的流程
     */
    public static void startWithFlag(Activity activity, boolean isSetting) {
        // Goes through the server lookup in launchWithIdentifyType, so nothing opens unless the
        // caller is a BaseActivity and the lookup succeeds.
        launchWithIdentifyType(activity, isSetting, null);
    }

    private void setupNextButton() {
        // Only the forgetting flow fills the type-specific title and remark; the setting flow
        // keeps what its own layout shows. This runs at the end of initViews, after
        // identifyTypeTv, remarkTv and identifyEt have been found, because updateLabels
        // dereferences all three.
        if(!isSettingTradePassword) {
            this.updateLabels();
        }
        this.nextBtn.setOnClickListener((v) -> onNextClicked(v));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Activity activity) {
        startWithFlag(activity, false);
    }

    /**
     * Runs after a successful identity check in the setting flow. Every callback method defers to
     * TradePasswordCallbackDefaults and hands it the callback object itself, since this inside the
     * anonymous class is not the activity. Only onSuccess adds to the default: it ends this screen
     * with RESULT_OK, so the launcher's listener sees success.
     */
    private void checkAndFinish() {
        UserUtil.showSetTradePasswordDialog(this, new UserUtil.TradePasswordCallback() {
            @Override
            public boolean showLoading() {
                return TradePasswordCallbackDefaults.showLoading(this);
            }

            @Override
            public void onSuccess() {
                TradePasswordCallbackDefaults.onSuccess(this);
                TradePwdIdentifyActivity.this.setResult(RESULT_OK);
                TradePwdIdentifyActivity.this.finish();
            }

            @Override
            public boolean showFailTip() {
                return TradePasswordCallbackDefaults.showFailTip(this);
            }

            @Override
            public void onFailed(int code, String msg) {
                TradePasswordCallbackDefaults.onFailed(this, code, msg);
            }

            @Override
            public void onResponse(BaseResponse response) {
                TradePasswordCallbackDefaults.onResponse(this, response);
            }

            @Override
            public void onDialogShow(YXDialog dialog) {
                TradePasswordCallbackDefaults.onDialogShow(this, dialog);
            }

            @Override
            public boolean needConfirm() {
                return TradePasswordCallbackDefaults.needConfirm(this);
            }
        });
    }

    /**
     * Needs a BaseActivity caller for the lifecycle binding and the listener-based
     * startActivityForResult; any other Activity makes this call do nothing. The identity-type
     * request is bound to the caller's lifecycle and shows a loading indicator while it runs.
     */
    public static void launchWithIdentifyType(Activity fromActivity, boolean isSetting, OnActivityResultListener listener) {
        if (!(fromActivity instanceof BaseActivity)) return;

        new UserLoader().getIdentifyType()
                .compose(((BaseActivity) fromActivity).bindToLifecycle())
                .compose(new WithLoading(fromActivity))
                .subscribe(new ResponseObserver<BaseResponse<IdentifyTypeResponse>>() {
                    public void onNext(BaseResponse<IdentifyTypeResponse> response) {
                        // On failure the screen is not opened, and the server message is toasted
                        // instead.
                        if(response.isSuccess()) {
                            Intent startIntent = new Intent(fromActivity, TradePwdIdentifyActivity.class);
                            startIntent.putExtra(KEY_IDENTIFY_TYPE, response.getData().getIdentifyType());
                            startIntent.putExtra(KEY_IS_SETTING_TRADE_PASSWORD, isSetting);
                            ((BaseActivity) fromActivity).startActivityForResult(startIntent, listener);
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras have defaults, so a bare Intent opens the forgetting flow with the mainland
        // type.
        this.identifyType = this.getIntent().getIntExtra(KEY_IDENTIFY_TYPE, TradePwdPhoneActivity.IDENTIFY_TYPE_MAINLAND);
        this.isSettingTradePassword = this.getIntent().getBooleanExtra(KEY_IS_SETTING_TRADE_PASSWORD, false);
        // The two flows use different layouts. messageTv is null-checked wherever it is used,
        // because findViewById returns null when the chosen layout has no tv_message.
        if(isSettingTradePassword) {
            this.setContentView(R.layout.activity_trade_pwd_identify_setting_trade_password);
        } else {
            this.setContentView(R.layout.activity_trade_pwd_identify);
        }
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        this.identifyTypeTv = findViewById(R.id.identify_type_tv);
        this.identifyEt = findViewById(R.id.identify_et);
        this.remarkTv = findViewById(R.id.tvRemark);
        if(isSettingTradePassword) {
            // The setting flow shows an empty hint. The forgetting flow shows the generic prompt,
            // which updateLabels later pairs with a type-specific title.
            this.identifyEt.getEditText().setHint("");
        } else {
            this.identifyEt.getEditText().setHint(ResourceUtils.getString(R.string.input_identify_id));
        }
        this.identifyEt.setTitleVisibility(View.GONE);
        this.nextBtn = findViewById(R.id.next_btn);
        messageTv = findViewById(R.id.tv_message);

        titleBar.getLeftView().setOnClickListener(v -> onBackClicked(v));
        this.identifyEt.setAfterTextChangeListener(editable -> onInputChanged(editable));
        findViewById(R.id.service_layout).setOnClickListener(v -> openService(v));

        setupNextButton();
    }

    private void onInputChanged(Editable editable) {
        // Clears any inline error left by a failed verification as soon as the user edits the
        // number.
        if(this.messageTv != null) {
            this.messageTv.setText("");
        }
        // Next is enabled only while the input is non-empty; no format check is made on the text
        // here.
        this.nextBtn.setEnabled(!TextUtils.isEmpty(this.identifyEt.getInputString()));
    }

    private void openService(View v) {
        UserUtil.showTipForActivity(this);
    }

    private void onNextClicked(View v) {
        verifyIdentity();
    }

    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    private void verifyIdentity() {
        // Sends the input string as typed. The request is bound to this activity's lifecycle and
        // shows a loading indicator.
        this.userLoader.verifyIdentifyId(identifyEt.getInputString())
                .compose(bindToLifecycle())
                .compose(new WithLoading(this))
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if(response.isSuccess()) {
                            if(isSettingTradePassword) {
                                checkAndFinish();
                            } else {
                                // The forgetting flow continues with the SMS step. If that step
                                // returns RESULT_OK, the result is passed on and this screen
                                // finishes. Result code 301 keeps this screen open and empties the
                                // number field so it can be entered again. Any other result leaves
                                // the screen as it was.
                                Intent startIntent = new Intent(TradePwdIdentifyActivity.this, TradePwdPhoneActivity.class);
                                startActivityForResult(startIntent, (activity, requestCode, resultCode, data) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        activity.setResult(resultCode);
                                        activity.finish();
                                    } else if (resultCode == 301) {
                                        identifyEt.getEditText().setText("");
                                    }
                                });
                            }
                        } else {
                            // Setting-flow errors are shown inline in tv_message when the layout
                            // has it; in every other case the server message is toasted.
                            if(isSettingTradePassword&&messageTv!=null){
                                messageTv.setText(response.getMsg());
                            }else {
                                Tip.showToastMessage(response.getMsg());
                            }

                        }
                    }
                });
    }

    /**
     * Maps identifyType to the title and remark strings. Every branch except IDENTIFY_TYPE_FACT
     * also sets content type 3 on the input; that branch leaves the view's current content type.
     * Both Hong Kong types share one remark string. Any unknown value, such as 0, falls through to
     * the generic strings.
     */
    private void updateLabels() {
        String title;
        String remark;
        if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_MAINLAND) {
            title = ResourceUtils.getString(R.string.input_mainland_id_card);
            remark = ResourceUtils.getString(R.string.remark_mainland_id_card);
            this.identifyEt.setContentType(3);
        } else if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_HK) {
            title = ResourceUtils.getString(R.string.input_hk_id_card);
            remark = ResourceUtils.getString(R.string.remark_hk_id_card);
            this.identifyEt.setContentType(3);
        } else if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_HK_PERMANENT) {
            title = ResourceUtils.getString(R.string.input_hk_permanent_id_card);
            remark = ResourceUtils.getString(R.string.remark_hk_id_card);
            this.identifyEt.setContentType(3);
        } else if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_PASSPORT) {
            title = ResourceUtils.getString(R.string.input_passport);
            remark = ResourceUtils.getString(R.string.remark_passport_id_card);
            this.identifyEt.setContentType(3);
        } else if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_TW) {
            title = ResourceUtils.getString(R.string.input_taiwan_id_card);
            remark = ResourceUtils.getString(R.string.remark_tw_id_card);
            this.identifyEt.setContentType(3);
        } else if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_AOMEN) {
            title = ResourceUtils.getString(R.string.input_aomen_id_card);
            remark = ResourceUtils.getString(R.string.remark_aomen_id_card);
            this.identifyEt.setContentType(3);
        } else if (this.identifyType == TradePwdPhoneActivity.IDENTIFY_TYPE_FACT) {
            title = ResourceUtils.getString(R.string.input_org_id_card);
            remark = ResourceUtils.getString(R.string.remark_org_id_card);
        } else {
            title = ResourceUtils.getString(R.string.input_identify_id);
            remark = ResourceUtils.getString(R.string.remark_default_id_card);
            this.identifyEt.setContentType(3);
        }
        this.identifyTypeTv.setText(title);
        // The title view is made visible only here. In the setting flow, where this method never
        // runs, it keeps the visibility set in its layout.
        this.identifyTypeTv.setVisibility(View.VISIBLE);
        this.remarkTv.setText(remark);

    }

}
