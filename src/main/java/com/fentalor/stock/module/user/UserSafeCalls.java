/*
 * Static helpers for the security screens of this package. setUp sets the layout and a title bar
 * whose back arrow closes the screen, and text reads an input trimmed. submit and sendCaptcha wrap
 * a server call in the loading indicator and the activity's lifecycle binding, and show the
 * server's msg on a refusal. After an accepted change, submit also reloads the user info into
 * SingleManager before the caller's onDone runs, so screens reading flags from the stored user
 * info see the new values.
 */
package com.fentalor.stock.module.user;

import android.widget.EditText;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

/** Shared steps of the account security screens: title, sending a change, sending a code. */
final class UserSafeCalls {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private UserSafeCalls() {
    }

    /**
     * Must run before any findViewById on the activity, since it sets the content view; the layout
     * must contain R.id.title_bar.
     */
    static void setUp(BaseActivity activity, int layoutId, int titleId) {
        activity.setContentView(layoutId);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.setTitle(activity.getString(titleId));
        titleBar.setLeftViewOnClickListener(v -> activity.finish());
    }

    static String text(BaseActivity activity, int editId) {
        EditText editText = activity.findViewById(editId);
        // Trimmed, so an input of only spaces comes back as an empty string.
        return editText.getText().toString().trim();
    }

    /** Sends the change; on success reloads the user info, then runs onDone; a refusal shows the server's message. */
    static void submit(BaseActivity activity, Observable<? extends BaseResponse<?>> call, Runnable onDone) {
        UserLoader loader = new UserLoader();
        // Widens the element type so the refusal branch and the reload branch inside flatMap
        // return the same BaseResponse<?> type.
        Observable<BaseResponse<?>> answer = call.map(response -> (BaseResponse<?>) response);
        answer.flatMap(response -> {
                    if (!response.isSuccess()) {
                        // A refusal skips the reload and reaches onNext unchanged, where its msg
                        // is shown.
                        return Observable.<BaseResponse<?>>just(response);
                    }
                    // The reload only updates the stored info; the original response is passed on.
                    // A reload that answers unsuccessfully or with no data leaves the stored info
                    // as it was, yet onDone still runs. A reload that throws goes to onError, and
                    // onDone does not run.
                    return loader.getUserInfo().map(info -> {
                        if (info.isSuccess() && info.getData() != null) {
                            SingleManager.getUserInfo().saveUserInfo(info.getData());
                        }
                        return response;
                    });
                })
                .compose(new WithLoading<>(activity))
                .compose(activity.bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<?>>() {
                    @Override
                    public void onNext(BaseResponse<?> response) {
                        if (response.isSuccess()) {
                            onDone.run();
                        } else {
                            Tip.showErrorToast(response.getMsg());
                        }
                    }
                });
    }

    /** Sends a verification code to the phone number (encrypted) or, when phoneNumber is null, to the email. */
    static void sendCaptcha(BaseActivity activity, int type, String areaCode, String phoneNumber, String email) {
        CaptchaRequestBody body = new CaptchaRequestBody();
        body.setType(type);
        body.setAreaCode(areaCode);
        body.setPhoneNumber(phoneNumber);
        body.setEmail(email);
        // 1 for an organisation user and 0 for a personal one, as in SetTradePwdActivity.
        body.setUserType(SingleManager.getUserInfo().isOrg() ? 1 : 0);
        // The endpoint depends only on phoneNumber: non-null, even empty, goes to getCaptcha, null
        // to getEmailCaptcha. Both fields go in the body either way, and nothing here encrypts the
        // phone number, so the caller passes it ready to send.
        UserLoader loader = new UserLoader();
        (phoneNumber != null ? loader.getCaptcha(body) : loader.getEmailCaptcha(body))
                .map(response -> (BaseResponse<?>) response)
                .compose(new WithLoading<>(activity))
                .compose(activity.bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<?>>() {
                    @Override
                    public void onNext(BaseResponse<?> response) {
                        // The same error-style toast is used for the success message.
                        Tip.showErrorToast(response.isSuccess() ? activity.getString(R.string.safe_captcha_sent) : response.getMsg());
                    }
                });
    }
}
