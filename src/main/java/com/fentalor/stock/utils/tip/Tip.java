/*
 * Static helpers that show toasts, tips, loading indicators and dialogs across the app. Text
 * messages go through showToastSafe or showTipSafe, which call ShowTipHelper directly on the main
 * thread and post to the UI handler otherwise. Dialog helpers build YXDialog or MaterialDialog
 * instances; many public methods are thin overloads that fill in defaults and end in
 * showDialogFull, which wraps ConfirmCallback and CancelCallback in null checks. Several bottom
 * sheets bind their rows with SlimAdapter. The account-switch, invite-code, grey-risk and captcha
 * flows call UserLoader or the captcha SDK and write results into the shared UserInfo from
 * SingleManager.
 */
package com.fentalor.stock.utils.tip;

import callback.Action;
import callback.BiAction;
import callback.EventCallback;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.ServiceContactItem;
import com.fentalor.stock.bean.TipItem;
import com.fentalor.stock.module.config.dialog.DomainSwitchBottomDialog;
import com.fentalor.stock.module.user.OnlineServiceActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.OpenAccountActivity;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.utils.TradeConfigManager;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.dialog.YXDialog;
import com.fentalor.stock.views.itemdivider.CommonItemDivider;
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.inject.IViewInjector;
import com.tencent.captcha.sdk.RetCode;
import com.tencent.captcha.sdk.TencentCaptcha;
import com.tencent.captcha.sdk.TencentCaptchaCallback;
import com.tencent.captcha.sdk.TencentCaptchaConfig;
import com.tencent.captcha.sdk.TencentCaptchaParam;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.yx.basic.common.feature.FeatureSwitch;
import prefs.QuickOrderSettings;
import kotlin.Unit;
import com.jakewharton.rxbinding4.view.RxView;
import toast.ShowTipHelper;

/**
 * Being abstract, the class cannot be instantiated directly; everything here is static or a nested
 * callback interface.
 */
public abstract class Tip {

    /**
     * Goes through the toast path, so an empty or null message is dropped and a call made off the
     * main thread is posted to the UI thread.
     */
    public static void showToast(String msg, boolean isLong) {
        showToastSafe(msg, isLong, false);
    }

    /**
     * Resolves the string from the application context, so no Activity is needed; msgId must be a
     * valid string resource.
     */
    public static void showToast(int msgId, boolean isLong) {
        showToast(BaseApplication.get().getString(msgId), isLong);
    }

    public static void showToastMessage(String msg) {
        showToast(msg, false);
    }

    /**
     * 长时间显示提示
     */
    public static void showToastLong(String msg) {
        // Despite the toast name, this calls showTip with isLong true, so it takes the tip path,
        // which has no empty-message check.
        showTip(msg, true);
    }

    /**
     * Short toast from a string resource, resolved through the application context.
     */
    public static void showToastResId(int msgId){
        showToastMessage(BaseApplication.get().getString(msgId));
    }

    /**
     * Tip path: unlike showToast, no empty-message check is made before ShowTipHelper is called.
     */
    public static void showTip(String msg, boolean isLong) {
        showTipSafe(msg, isLong, false);
    }

    public static void showTipMessage(String msg) {
        showTip(msg, false);
    }

    public static void showTipResId(int msgId) {
        showTipMessage(BaseApplication.get().getString(msgId));
    }

    /**
     * Resolves the string through ResourceUtils rather than the application directly, then shows a
     * long tip.
     */
    public static void showTipLongResId(int msgId) {
        showTip(ResourceUtils.getString(msgId), true);
    }

    public static void showTipSafe(String msg, boolean isLong, boolean javaThread) {
        // On the main thread ShowTipHelper is called at once; otherwise the same call is posted to
        // the UI handler. Here the last two arguments are 0 and 0, whereas the toast path passes
        // Toast.LENGTH_LONG as the fifth.
        if (AppUtils.isMainThread()) {
            ShowTipHelper.show(BaseApplication.get(), msg, isLong, javaThread, 0, 0);
        } else {
            // Posting defers the call; msg and the flags are captured by the lambda, so the values
            // given to this call are the ones shown.
            SingleManager.getHandlerTools().postToUi(() -> {
                ShowTipHelper.show(BaseApplication.get(), msg, isLong, javaThread, 0, 0);
            });
        }
    }

    public static YXDialog showMessageDialog(Activity activity,
                                             CharSequence message, ConfirmCallback confirmCallback) {
        // Empty title and the shared confirm text; because the cancel text is empty,
        // showDialogFull adds no cancel listener, and cancelable is true.
        return showConfirmDialog(activity, "", message, confirmCallback);
    }

    public static YXDialog showMessageDialog(Activity activity,
                                             CharSequence message,
                                             ConfirmCallback confirmCallback,
                                             String confirmTxt) {

        // Unlike the three-argument form, this passes cancelable false to the builder and uses
        // confirmTxt as the button text.
        return showDialog(activity, "", message, confirmTxt, confirmCallback, "", null, false);
    }

    public static YXDialog showConfirmDialog(Activity activity,
                                             CharSequence title,
                                             CharSequence message,
                                             ConfirmCallback confirmCallback) {
        // Uses the shared confirm string and empty cancel text, so only the confirm action is
        // wired.
        return showDialog(activity, title, message, ResourceUtils.getString(R.string.confirm), confirmCallback, "", null, true);
    }

    public static YXDialog showConfirmDialog(Activity activity,
                                             CharSequence title,
                                             CharSequence message,
                                             ConfirmCallback confirmCallback,
                                             CharSequence sonTitle) {
        // sonTitle ends up as the confirm button text, not as a subtitle.
        return showDialog(activity, title, message, sonTitle, confirmCallback, "", null,true);
    }

    /**
     * 带确认和取消按钮的弹窗，无取消回调时不显示取消按钮
     */
    public static YXDialog showConfirmCancelDialog(Activity activity,
                                                   CharSequence title,
                                                   CharSequence message,
                                                   ConfirmCallback confirmCallback,
                                                   CancelCallback cancelCallback) {
        // Passing null instead of the cancel string is what makes showDialogFull's
        // TextUtils.isEmpty check skip the cancel listener as well.
        return showDialog(activity, title, message, ResourceUtils.getString(R.string.confirm), confirmCallback,
                cancelCallback != null ? ResourceUtils.getString(R.string.cancel) : null, cancelCallback, true);
    }

    public static YXDialog showMessageCancelDialog(Activity activity,
                                                   CharSequence message,
                                                   ConfirmCallback confirmCallback,
                                                   CancelCallback cancelCallback) {
        // Same as showConfirmCancelDialog with an empty title.
        return showConfirmCancelDialog(activity, "", message, confirmCallback, cancelCallback);
    }

    public static YXDialog showTipTitle(Activity activity, CharSequence message) {
        // Title is the shared tips string; with a null confirm callback the confirm button does
        // nothing beyond the wrapper's null check.
        return showConfirmDialog(activity, ResourceUtils.getString(R.string.tips), message, null);
    }

    public static void showTipTitle(Activity activity, int resId) {
        // Guards before activity.getString, which would throw on a null activity; a finishing
        // activity is handled later by showDialogFull, which returns null.
        if (activity == null) {
            return;
        }
        showTipTitle(activity, activity.getString(resId));
    }

    public static YXDialog showConfirmDialogWithGravity(Activity activity,
                                                        CharSequence title,
                                                        CharSequence message,
                                                        ConfirmCallback confirmCallback,
                                                        int gravity) {
        // The only wrapper here that lets the caller choose the message gravity; icon 0, empty
        // cancel text and cancelable true.
        return showDialogFull(activity, title, message, ResourceUtils.getString(R.string.confirm), confirmCallback, "", null, 0, true, gravity);
    }

    public static YXDialog showConfirmMessage(Activity mCtx, int strValue,
                                              ConfirmCallback confirmCallback) {
        // The string is resolved from mCtx itself, so mCtx must be non-null even though the later
        // chain checks for null.
        return showConfirmDialog(mCtx, "", mCtx.getString(strValue), confirmCallback);
    }

    public static YXDialog showDialogWithCancel(Activity activity,
                                                CharSequence message,
                                                CharSequence confirmText,
                                                ConfirmCallback confirmCallback, CharSequence cancleText,CancelCallback cancelCallback) {
        // Same as showDialog but always cancelable with centred message; when cancleText is empty
        // no cancel listener is set.
        return showDialogFull(activity, "", message, confirmText, confirmCallback, cancleText, cancelCallback, 0, true, Gravity.CENTER);
    }

    public static YXDialog showDialog(Activity activity,
                                      CharSequence title,
                                      CharSequence message,
                                      CharSequence confirmText,
                                      ConfirmCallback confirmCallback,
                                      CharSequence cancelText,
                                      CancelCallback cancelCallback,
                                      boolean cancelable) {
        // Funnel for the two-button dialogs: no icon (0) and centred message gravity.
        return showDialogFull(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback, 0, cancelable, Gravity.CENTER);
    }

    /**
     * 取消文字为空时不设置取消回调
     */
    public static YXDialog showDialogFull(Activity activity,
                                          CharSequence title,
                                          CharSequence message,
                                          CharSequence confirmText,
                                          ConfirmCallback confirmCallback,
                                          CharSequence cancelText,
                                          CancelCallback cancelCallback,
                                          int iconRes,
                                          boolean cancelable,
                                          int messageGravity) {
        // Returns null without showing anything when the activity is null or finishing, so callers
        // of every wrapper in this chain can receive null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The confirm listener is always installed but wraps a null check, so a null
        // ConfirmCallback still gives a button with no extra action; the cancel text is passed
        // even when empty.
        YXDialog.Builder builder = YXDialog.newBuilder(activity)
                .title(title)
                .message(message)
                .confirmText(confirmText)
                .confirmListener(() -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                })
                .cancelText(cancelText)
                .iconRes(iconRes)
                .cancelable(cancelable)
                .messageGravity(messageGravity);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.cancelListener(() -> {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            });
        }
        return builder.show();
    }

    public static YXDialog showDialogOutsideCancel(Activity activity,
                                                   CharSequence title,
                                                   CharSequence message,
                                                   CharSequence confirmText,
                                                   ConfirmCallback confirmCallback,
                                                   CharSequence cancelText,
                                                   CancelCallback cancelCallback,
                                                   int iconRes,
                                                   boolean cancelable,
                                                   int messageGravity,
                                                   boolean canceledOnTouchOutside) {
        // Same flow as showDialogFull, plus canceledOnTouchOutside passed straight to the builder.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        YXDialog.Builder builder = YXDialog.newBuilder(activity)
                .title(title)
                .message(message)
                .confirmText(confirmText)
                .canceledOnTouchOutside(canceledOnTouchOutside)
                .confirmListener(() -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                })
                .cancelText(cancelText)
                .iconRes(iconRes)
                .cancelable(cancelable)
                .messageGravity(messageGravity);
        // As in showDialogFull, the cancel listener exists only when there is cancel text.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.cancelListener(() -> {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            });
        }
        return builder.show();
    }

    public static YXDialog showCustomDialog(Activity activity, String title, String subTitle, String content,
                                            int imageRes, YXDialog.Style style, ConfirmCallback confirmCallback,
                                            String confirmText, CancelCallback cancelCallback) {
        // Unlike showDialogFull, the cancel listener is set regardless of any text and the close
        // control is shown; both callbacks may be null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return YXDialog.newBuilder(activity)
                .title(title)
                .content(content)
                .subTitle(subTitle)
                .showClose(true)
                .imageRes(imageRes)
                .confirmListener(() -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                })
                .confirmText(confirmText)
                .cancelListener(() -> {
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                })
                .style(style)
                .show();
    }

    public static YXDialog showCustomDialog(Activity activity, String title, String content, int imageRes,
                                            YXDialog.Style style, ConfirmCallback confirmCallback,
                                            String confirmText, CancelCallback cancelCallback) {
        // Same dialog with a null subtitle.
        return showCustomDialog(activity, title, null, content, imageRes, style, confirmCallback, confirmText, cancelCallback);
    }

    public static YXDialog showCheckDialog(Activity activity, String title, String subTitle, String content,
                                           String linkText, int imageRes, YXDialog.Style style,
                                           ConfirmCallback confirmCallback, CancelCallback cancelCallback,
                                           boolean showCheckBox, String checkBoxText) {
        // Returns null for a null or finishing activity; otherwise shows a dialog with a close
        // control, an optional check box with its text and a link text, with both callbacks
        // null-checked.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return YXDialog.newBuilder(activity)
                .title(title)
                .content(null)
                .linkText(linkText)
                .subTitle(subTitle)
                .showClose(true)
                .imageRes(imageRes)
                .showCheckBox(showCheckBox)
                .checkBoxText(checkBoxText)
                .confirmListener(() -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                })
                .cancelListener(() -> {
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                })
                .style(style)
                .show();
    }

    /**
     * 需要打开期权交易账户的弹窗
     */

    public static void showOpenUsOptionTip(Activity activity, ConfirmCallback confirmCallback){
        // Like the two helpers below, this only picks the title and message strings; the layout
        // and button wiring come from showGoToOpenAccountDialog.
        showGoToOpenAccountDialog(activity, ResourceUtils.getString(R.string.you_have_yet_to_open_the_u_s_stock_options),
                ResourceUtils.getString(R.string.not_us_option_account_message),confirmCallback);
    }
    /**
     * 需要开通美股做空权限的弹窗
     */
    public static void showShortSellOpenTip(Activity activity, ConfirmCallback confirmCallback){
        showGoToOpenAccountDialog(activity, ResourceUtils.getString(R.string.you_have_yet_to_open_the_u_s_stock_short_selling),
                ResourceUtils.getString(R.string.not_us_short_open_account_message),confirmCallback);
    }

    /**
     * 需要开通美股日内交易权限的弹窗
     */
    public static void showIntradayOpenTip(Activity activity, ConfirmCallback confirmCallback){
        showGoToOpenAccountDialog(activity, ResourceUtils.getString(R.string.you_have_yet_to_open_intraday_trading),
                ResourceUtils.getString(R.string.not_daily_short_open_account_message), confirmCallback);
    }

    /**
     *  显示弹窗，两个按钮，点击确认时执行参数中的点击事件
     *
     *
     *  @param activity  页面对象
     *  @param title   弹窗主题文字
     *  @param content  弹窗内容
     *  @param confirmCallback  点击开通跳转事件
     */
    public static void showGoToOpenAccountDialog(Activity activity, String title,
                                                 String content, ConfirmCallback confirmCallback){
        // No activity check is made here and confirmCallback is called without a null check, so
        // callers must pass a live activity and a non-null callback.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_go_to_open_account)
                .build();
        // The layout must contain these four ids; findViewById returns null for a missing one and
        // the following calls would throw.
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        View tvCancel = dialog.findViewById(R.id.tv_cancel);
        View tvConfirm = dialog.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        tvMessage.setText(content);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so whatever the callback opens
            // does not sit under this dialog.
            dialog.dismiss();
            confirmCallback.onConfirm();
        });
        dialog.show();
    }

    public static void showSecurityCodeTip(Activity activity, ConfirmCallback confirmCallback){
        // The cancel button gets the cancel string but a null callback, so pressing it runs
        // nothing beyond the wrapper's null check.
        showDialog(activity, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.settings_security_code_tip),
                ResourceUtils.getString(R.string.go_set), confirmCallback, ResourceUtils.getString(R.string.cancel), null, true);
    }

    public static LoadingDialog showWaitingDialog(Activity activity, boolean cancelable) {
        // Reads the waiting text from the activity, so the activity must be non-null.
        return LoadingDialog.showDialog(activity, activity.getString(R.string.waitting), cancelable);
    }

    public static MaterialDialog showListDialog(Activity activity,
                                                CharSequence title, MaterialDialog.ListCallback callback, CharSequence... items) {
        // Returns null for a null or finishing activity; items appear in the given order and the
        // callback receives the tapped position and text.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return newMaterialDialogBuilder(activity)
                .title(title)
                .items(items).itemsCallback(callback).show();
    }

    protected static MaterialDialog.Builder newMaterialDialogBuilder(Activity activity) {
        // Shorthand for the themed builder with touch-outside cancel turned on.
        return newDialogBuilder(activity, true);
    }

    protected static MaterialDialog.Builder newDialogBuilder(Activity activity, boolean canceledOnTouchOutside) {
        // Applies the light theme and the app's dialog colour resources for background, buttons,
        // title, content and widgets; callers add title, content or items.
        return new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .canceledOnTouchOutside(canceledOnTouchOutside)
                .backgroundColorRes(R.color.dialogBackground)
                .positiveColorRes(R.color.dialogOkBtnTextColor)
                .negativeColorRes(R.color.dialogCancelBtnTextColor)
                .titleColorRes(R.color.dialogTextColor)
                .contentColorRes(R.color.dialogTextColor)
                .widgetColorRes(R.color.dialogWidgetColor);
    }

    public static YXDialog createDialog(Activity activity, int layoutRes, boolean cancelable) {
        // Returns null for a null or finishing activity; the dialog is shown before it is
        // returned, unlike createLayoutDialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return YXDialog.newBuilder(activity)
                .layout(layoutRes)
                .cancelable(cancelable)
                .show();
    }

    public static void showLoading(Activity activity) {
        // Default params and cancelable true; the dialog is not returned, so hideLoading is the
        // way to close it.
        showLoadingWith(activity, new LoadingDialog.DefaultParams(), true);
    }

    public static void hideLoading() {
        // Takes no dialog reference; closing is left to LoadingDialog's static dismissDialog.
        LoadingDialog.dismissDialog();
    }

    public static void showCancelOrderDialog(Activity activity, Function<Boolean, Boolean> confirmCallback) {
        // The check state lives in ivCheck's selected flag and is handed to confirmCallback; the
        // callback's return value is ignored.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_cancel_order)
                .build();
        View cancelTv = dialog.findViewById(R.id.tv_cancel);
        View confirmTv = dialog.findViewById(R.id.tv_confirm);
        View ivCheck = dialog.findViewById(R.id.iv_check);
        View tvContent = dialog.findViewById(R.id.tv_content);
        ivCheck.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
        });
        tvContent.setOnClickListener(v -> {
            // Tapping the text forwards a click to the check view, so both toggle the same state.
            ivCheck.performClick();
        });
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
        });
        confirmTv.setOnClickListener(v -> {
            // Dismiss runs first, then the callback gets true when the box was ticked.
            dialog.dismiss();
            confirmCallback.apply(ivCheck.isSelected());
        });
        dialog.show();
    }

    public static void showShortLockTimeDialog(Activity activity, long currentLockTime, Function<Integer, ?> callback) {

        // Five choices in milliseconds: 5, 10, 20, 30 and 60 minutes; e.g. 5 * 60 * 1000 = 300000.
        List<Integer> list = new ArrayList<>();
        list.add(5 * 60 * 1000);
        list.add(10 * 60 * 1000);
        list.add(20 * 60 * 1000);
        list.add(30 * 60 * 1000);
        list.add(60 * 60 * 1000);
        showLockTimeDialog(activity, currentLockTime, list, callback);
    }

    public static void showFullLockTimeDialog(Activity activity, long currentLockTime, Function<Integer, ?> callback) {

        List<Integer> list = new ArrayList<>();
        // 0 is shown with the every_time label instead of a minute count; the rest matches the
        // short list.
        list.add(0);
        list.add(5 * 60 * 1000);
        list.add(10 * 60 * 1000);
        list.add(20 * 60 * 1000);
        list.add(30 * 60 * 1000);
        list.add(60 * 60 * 1000);
        showLockTimeDialog(activity, currentLockTime, list, callback);
    }

    public static void showLockTimeDialog(Activity activity, long currentLockTime, List<Integer> list, Function<Integer, ?> callback) {
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_lock_time_setting)
                .build();
        // Slides in from the bottom with the bottom animation style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bottom_dialog_anim_style;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View cancelTv = dialog.findViewById(R.id.tv_cancel);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Sorts the caller's list in place, so the list passed in is reordered ascending.
        Collections.sort(list);
        SlimAdapter.create()
                .register(R.layout.item_lock_time, Integer.class, (data, injector) -> {
                    // The Integer unboxes and widens to long, so this is a numeric comparison;
                    // e.g. 600000 matches a currentLockTime of 600000L.
                    boolean selected = data == currentLockTime;
                    // e.g. 600000 / 60 / 1000 = 10, giving "10 " plus the minutes string; a value
                    // of 0 or less shows every_time.
                    injector.text(R.id.tv_time, data > 0 ? Integer.toString(data / 60 / 1000) + " " + ResourceUtils.getString(R.string.minutes) : ResourceUtils.getString(R.string.every_time));

                    injector.textColor(R.id.tv_time, ResourceUtils.getColor(selected ?
                            R.color.colorPrimary : R.color.dark_third_text_color));
                    injector.clicked(R.id.tv_time, v -> {
                        // The callback receives the milliseconds value before the sheet closes;
                        // its return value is ignored.
                        callback.apply(data);
                        dialog.dismiss();
                    });
                }).attachTo(rv)
                .updateData(list);
        cancelTv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showDailyMarginDesc(Activity activity) {
        // Info-only dialog whose confirm button just dismisses it; no activity check is made.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_daily_margin_money_desc)
                .build();
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public static YXDialog showBottomTelDialog(Activity activity, List<TipItem> items, String hintLabel, MaterialDialog.ListCallback callback) {
        // Returns null for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.bottom_tel_dialog)
                .cancelable(true)
                .build();
        // Full width at the bottom with the slide animation; the width and animation are set on
        // the window's own attributes object.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.bottom_dialog_anim_style;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        BaseApplication.get().getResources();
        RecyclerView recyclerView = (RecyclerView) dialog.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        SlimAdapter.create()
                .register(R.layout.bottom_dialog_item, new SlimInjector<TipItem>() {

                    @Override
                    public void onInject(TipItem data, IViewInjector injector) {
                        // Hides the divider only under the last row, measured against the items
                        // list captured here; gone also removes its space.
                        if (injector.getItemPosition() == items.size() - 1) {
                            injector.gone(R.id.divider_view);
                        } else {
                            injector.visible(R.id.divider_view);
                        }

                        injector.text(R.id.text_tv, data.getText());
                        TextView tv = (TextView) injector.findViewById(R.id.hint_tv);
                        // An empty hint hides the hint view, so the row shows only its text.
                        if (!TextUtils.isEmpty(data.getHint())) {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(data.getHint());
                        } else {
                            tv.setVisibility(View.GONE);
                        }
                        injector.itemView().setOnClickListener(v -> {
                            if (callback != null) {
                                // Reports the hint, not the text, as the selected text, along with
                                // the row view and position; the dialog closes even when there is
                                // no callback.
                                callback.onSelection(null, injector.itemView(), injector.getItemPosition(), data.getHint());
                            }
                            dialog.dismiss();
                        });
                    }
                }).attachTo(recyclerView)
                .updateData(items);
        dialog.show();
        return dialog;
    }

    public static YXDialog showBottomListDialog(Activity activity, List<String> items, MaterialDialog.ListCallback callback,
                                                boolean showTitle, CharSequence title) {
        // No activity check is made; the activity must be live.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.bottom_image_dialog)
                .build();
        dialog.getWindow().getAttributes().windowAnimations = R.style.bottom_dialog_anim_style;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The title and its divider keep the layout's default state unless showTitle is true.
        if (showTitle) {
            TextView titleTv = (TextView) dialog.getView(R.id.tittle_tv);
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
            dialog.getView(R.id.divider_view).setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) dialog.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SlimAdapter.create()
                .register(R.layout.dialog_item, new SlimInjector<String>() {

                    @Override
                    public void onInject(String data, IViewInjector injector) {
                        injector.text(R.id.text_tv, data);
                        // The last row's divider is made invisible, which keeps its space, whereas
                        // the tel sheet uses gone.
                        if (injector.getItemPosition() == items.size() - 1) {
                            injector.invisible(R.id.divider_view);
                        } else {
                            injector.visible(R.id.divider_view);
                        }
                        injector.clicked(R.id.item_view, v -> {
                            if (callback != null) {
                                // Passes null for both the dialog and the view; only the position
                                // and string identify the choice.
                                callback.onSelection(null, null, injector.getItemPosition(), data);
                            }
                            dialog.dismiss();
                        });
                    }
                }).attachTo(recyclerView)
                .updateData(items);
        dialog.show();
        return dialog;
    }

    public static YXDialog showQuoteColorDialog(Activity activity, CharSequence[] items, CharSequence selected,
                                                boolean showIcon, int gravity, int height,
                                                MaterialDialog.ListCallback callback) {
        // heightRatio is height over screen height, e.g. 600 px on a 2400 px screen gives 0.25;
        // items must hold at least two entries.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.quote_color_dialog)
                .gravity(gravity)
                .heightRatio(height * 1.0f / UIUtil.getWindowScreenHeight(activity))
                .cancelable(true)
                .build();
        TextView item1Tv = dialog.findViewById(R.id.item1_tv);
        TextView item2Tv = dialog.findViewById(R.id.item2_tv);
        item1Tv.setText(items[0]);
        item2Tv.setText(items[1]);
        int item1Icon;
        // The item equal to selected gets the primary colour and the full icon; the other gets the
        // default colour and the alpha icon.
        if (item1Tv.getText().equals(selected)) {
            item1Tv.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
            item1Icon = R.drawable.ic_green_red;
        } else {
            item1Tv.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            item1Icon = R.drawable.ic_green_red_alpha;
        }
        int item2Icon;
        if (item2Tv.getText().equals(selected)) {
            item2Tv.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
            item2Icon = R.drawable.ic_red_green;
        } else {
            item2Tv.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            item2Icon = R.drawable.ic_red_green_alpha;
        }
        if (showIcon) {
            Drawable item1Drawable = activity.getDrawable(item1Icon);
            Drawable item2Drawable = activity.getDrawable(item2Icon);
            if (item1Drawable != null) {
                // setCompoundDrawables draws each drawable at its own bounds, so each icon is
                // sized to 16 by 20 dp first.
                item1Drawable.setBounds(0, 0, UIUtil.dip2px(16.0f), UIUtil.dip2px(20.0f));
            }
            if (item2Drawable != null) {
                item2Drawable.setBounds(0, 0, UIUtil.dip2px(16.0f), UIUtil.dip2px(20.0f));
            }
            item1Tv.setCompoundDrawables(item1Drawable, null, null, null);
            item2Tv.setCompoundDrawables(item2Drawable, null, null, null);
        } else {
            // Clears any icons so none remain when showIcon is false.
            item1Tv.setCompoundDrawables(null, null, null, null);
            item2Tv.setCompoundDrawables(null, null, null, null);
        }
        dialog.findViewById(R.id.item1_layout).setOnClickListener(v -> {
            if (callback != null) {
                // Positions are reversed: the first item reports 2 and the second reports 1, not
                // their array indexes.
                callback.onSelection(null, item1Tv, 2, item1Tv.getText());
            }
            dialog.dismiss();
        });
        dialog.findViewById(R.id.item2_layout).setOnClickListener(v -> {
            if (callback != null) {
                callback.onSelection(null, item2Tv, 1, item2Tv.getText());
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    public static MaterialDialog showItemListDialog(Activity activity, CharSequence title, CharSequence[] items, MaterialDialog.ListCallback callback) {
        // No custom paddings, so the divider uses the form built from UIUtil.dip2px(1).
        return showItemListDialog(activity, title, items, null, callback);
    }

    public static MaterialDialog showItemListDialog(Activity activity, CharSequence title, CharSequence[] items, int[] paddings, MaterialDialog.ListCallback callback) {
        // Returns null for a null or finishing activity; the dialog is built first so its views
        // can be styled, then shown at the bottom at full width.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog dialog = newMaterialDialogBuilder(activity)
                .title(title)
                .titleGravity(GravityEnum.CENTER)
                .items(items)
                .itemsGravity(GravityEnum.CENTER)
                .itemsCallback(callback)
                .dividerColorRes(R.color.dividerColor)
                .build();

        // The content view gets 8 dp vertical padding, the secondary text colour, 14 sp text and
        // the divider colour as background.
        dialog.getContentView().setPadding(0, UIUtil.dip2px(8), 0, UIUtil.dip2px(8));
        dialog.getContentView().setTextColor(activity.getResources().getColor(R.color.dialogTextColorSecondary));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dialog.getContentView().setBackgroundColor(activity.getResources().getColor(R.color.dialogDividerColor));
        // With paddings the CommonItemDivider takes the paddings array; otherwise it gets
        // UIUtil.dip2px(1) as its third argument.
        dialog.getRecyclerView().addItemDecoration(paddings != null ? new CommonItemDivider(activity, 1, paddings, activity.getResources().getColor(R.color.dialogDividerColor)) :
                new CommonItemDivider(activity, 1, UIUtil.dip2px(1), activity.getResources().getColor(R.color.dialogDividerColor)));
        dialog.getRecyclerView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.bottom_dialog_anim_style;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    public static void showToastSafe(String msg, boolean isLong, boolean javaThread) {
        // Empty or null messages are dropped before any thread hop.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (AppUtils.isMainThread()) {
            showToastOnUiThread(msg, isLong, javaThread);
        } else {
            SingleManager.getHandlerTools().postToUi(() -> {
                showToastOnUiThread(msg, isLong, javaThread);
            });
        }
    }

    /**
     * execute on main thread ,call show toast
     *
     */
    private static void showToastOnUiThread(String msg, boolean isLong, boolean javaThread) {
        // Passes isLong and javaThread through, with Toast.LENGTH_LONG and 0 as the last two
        // arguments.
        ShowTipHelper.show(BaseApplication.get(), msg, isLong, javaThread, Toast.LENGTH_LONG, 0);
    }

    public static YXDialog showPopMessageWithConfirm(Activity activity, int resId, ConfirmCallback confirmCallback) {
        // No cancel callback and the 300 dp default width.
        return showPopMessageDefault(activity, resId, confirmCallback, null);
    }

    public static YXDialog showPopMessageDefault(Activity activity, int resId, ConfirmCallback confirmCallback, CancelCallback cancelCallback) {
        // Width is 300 dp converted to pixels and cancelable is false, so back and outside taps do
        // not close it.
        return showPopMessage(activity, resId, UIUtil.dip2px(300), confirmCallback, cancelCallback, false);
    }

    public static YXDialog showPopMessage(Activity activity, int resId, int width, ConfirmCallback confirmCallback,
                                          CancelCallback cancelCallback, boolean cancelable) {
        // Returns null for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.layout_pop_message)
                .cancelable(cancelable)
                .build();
        ImageView imageView = (ImageView) dialog.getView(R.id.image);
        // Loads the drawable resource into the image with a corner radius of 10.
        GlideImageLoader.loadResourceWithRadius(activity, resId, 10, imageView);
        // 防止图片被连续点击
        RxView.clicks(imageView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit value) {
                // The base observer runs first; then confirm runs and the dialog closes.
                // throttleFirst lets only the first tap in each 500 ms window reach here.
                super.onNext(value);
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.getView(R.id.ic_close).setOnClickListener(v -> {
            // Close runs the cancel callback before dismissing.
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            dialog.dismiss();
        });
        // cancelable drives both back-key cancel and touch-outside cancel.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().getAttributes().width = width;
        // The image is 1.2 times as tall as the window is wide; e.g. a width of 900 px gives 1080
        // px.
        imageView.getLayoutParams().height = (int) (width * 1.2);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingWith(Activity activity, LoadingDialog.Params params, boolean cancelable){
        // showWaitingDialog shows the waiting text first; params then replace text and icon, but
        // only when both params and the dialog are non-null.
        LoadingDialog dialog = Tip.showWaitingDialog(activity, cancelable);
        if(params != null && dialog != null){
            params.prepare(activity);
            dialog.update(params.getText(), params.getIcon());
        }
        return dialog;
    }

    public static LoadingDialog showLoadingDialogWith(Activity activity, CharSequence msg, LoadingDialog.Params params) {
        // Not cancelable, and the returned dialog is used without a null check. The params are
        // prepared with the activity before being applied, in the same order as showLoadingWith.
        LoadingDialog dialog = LoadingDialog.showDialog(activity, msg, false);
        if (params != null) {
            params.prepare(activity);
            dialog.apply(params);
        }
        return dialog;

    }

    public static YXDialog showAdapterDialog(Activity activity, String tip, RecyclerView.Adapter adapter,
                                             int animStyle, int gravity, boolean outCanceled) {
        // Height 0 gives a heightRatio of 0.
        return showAdapterDialogFull(activity, tip, adapter, animStyle, gravity, outCanceled, 0);
    }

    public static YXDialog showAdapterDialogFull(Activity activity, String tip, RecyclerView.Adapter adapter,
                                                 int animStyle, int gravity, boolean outCanceled, int height) {
        // Returns null for a null or finishing activity; heightRatio is height over screen height,
        // e.g. 1200 / 2400 = 0.5.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return YXDialog.newBuilder(activity)
                .title(tip)
                .adapter(adapter)
                .animStyle(animStyle)
                .gravity(gravity)
                .heightRatio((float) (height * 1.0 / UIUtil.getWindowScreenHeight(activity)))
                .canceledOnTouchOutside(outCanceled)
                .show();
    }

    public static YXDialog showSwitchAccountDialog(Activity activity, boolean cryptos, Function<Boolean, Boolean> callback) {
        // cryptos picks the crypto account sheet; otherwise the trade account sheet is shown.
        if(cryptos) {
            return showSwitchCryptosAccountDialog(activity, callback);
        }
        return showSwitchTradeAccountDialog(activity, callback);
    }

    public static YXDialog showSwitchTradeAccountDialog(Activity activity, Function<Boolean, Boolean> updateHomeTitle) {
        // Bottom sheet that lists trade accounts; picking one leads to switchTradeAccount2, which
        // calls the server and then passes the outcome to updateHomeTitle.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_switch_trade_account)
                .build();
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.bottom_dialog_anim_style;
        // Dims the background to 30 percent.
        layoutParams.dimAmount = 0.3f;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final UserInfo userInfo = SingleManager.getUserInfo();
        View tvCancel = dialog.findViewById(R.id.tv_cancel);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Copies the available accounts so the placeholder added below does not change the list
        // held by UserInfo.
        List<LoginResponse.FundAccount> list = new ArrayList<>(userInfo.getAvailableFundAccountList());

        // 如果有权限，且未开通，生成fund_account为空的项
        if(SingleManager.getFeatureStrategy().isSupportFeature(Feature.ORDER_DAYMARGIN_HK)){
            if (!userInfo.isOpenedHKDailyMarginAccount()) {
                // The placeholder has an empty fund account, which bindTradeAccountItem treats as
                // not opened and shows the open button for.
                LoginResponse.FundAccount dailyAccount = new LoginResponse.FundAccount();
                dailyAccount.setFundAccount("");
                dailyAccount.setAssetProp("M");
                dailyAccount.setAccountBusinessType("700");
                list.add(dailyAccount);
            }
        }

        // Adapts the two-argument action to switchTradeAccount2; both arguments are cast to
        // String.
        BiAction callback = (fundAccount, pwd) -> switchTradeAccount2(activity, dialog, updateHomeTitle, (String) fundAccount, (String) pwd);
        SlimAdapter.create()
                .register(R.layout.item_switch_trade_account, LoginResponse.FundAccount.class, (data, injector) -> bindTradeAccountItem(activity, callback, data, injector)).attachTo(rv)
                .updateData(list);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    public static YXDialog showSwitchCryptosAccountDialog(Activity activity, Function<Boolean, Boolean> Function) {
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_switch_trade_account)
                .build();
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.bottom_dialog_anim_style;
        layoutParams.dimAmount = 0.3f;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final UserInfo userInfo = SingleManager.getUserInfo();
        View tvCancel = dialog.findViewById(R.id.tv_cancel);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Copies the crypto accounts; no placeholder row is added for this list.
        List<LoginResponse.FundAccount> list = new ArrayList<>(userInfo.getAvailableCryptosFundAccountList());

        // Each row click passes its fund account string to onSwitchCryptosAccountClick.
        EventCallback callback = s -> Tip.onSwitchCryptosAccountClick(activity, dialog, Function, (String) s);
        SlimAdapter.create()
                .register(R.layout.item_switch_cryptos_account, LoginResponse.FundAccount.class, (data, injector) -> bindCryptosAccountItem(callback, data, injector)).attachTo(rv)
                .updateData(list);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * On success the returned user info is saved before the callback, so the callback sees the new
     * account. Returns null to fit the Unit shape.
     */
    private static Unit onSwitchCryptosAccountClick(Activity activity, YXDialog dialog, Function<Boolean, Boolean> Function, String s) {
        // Loading is shown before the request and hidden on both the reply and the error paths.
        Tip.showLoading(activity);
        new UserLoader().switchCryptosAccount(s).subscribe(
                stringBaseResponse -> {
                    // On a failed reply the message is shown as a toast, yet the sheet still
                    // closes and Function receives false.
                    if (stringBaseResponse.isSuccess()) {
                        SingleManager.getUserInfo().saveUserInfo((UserInfoResponse) stringBaseResponse.getData());
                    } else {
                        Tip.showToastMessage(stringBaseResponse.getMsg());
                    }
                    Tip.hideLoading();
                    dialog.dismiss();
                    Function.apply(stringBaseResponse.isSuccess());
                }, throwable -> {
                    // On a stream error the sheet stays open and Function receives false.
                    Tip.hideLoading();
                    Function.apply(false);
                }
        );
        // Returns the null literal; the work happens in the subscription.
        return null;
    }

    private static Unit switchTradeAccount2(Activity activity, YXDialog dialog, Function<Boolean, Boolean> updateHomeTitle, String fund_account, String trade_password) {
        // Same flow as onSwitchCryptosAccountClick for trade accounts; trade_password is empty for
        // authorised accounts and the encrypted input otherwise.
        Tip.showLoading(activity);
        new UserLoader().switchTradeAccount(fund_account, trade_password).subscribe(
                stringBaseResponse -> {
                    if (stringBaseResponse.isSuccess()) {
                        // The reply data is cast to UserInfoResponse and saved before
                        // updateHomeTitle runs, so the caller reads the new account.
                        SingleManager.getUserInfo().saveUserInfo((UserInfoResponse) stringBaseResponse.getData());
                    } else {
                        Tip.showToastMessage(stringBaseResponse.getMsg());
                    }
                    Tip.hideLoading();
                    dialog.dismiss();
                    updateHomeTitle.apply(stringBaseResponse.isSuccess());
                }, throwable -> {
                    // Error path: the sheet stays open and updateHomeTitle gets false.
                    Tip.hideLoading();
                    updateHomeTitle.apply(false);
                }
        );
        return null;
    }

    private static void bindTradeAccountItem(Activity activity, BiAction callback, LoginResponse.FundAccount data, IViewInjector injector) {
        // Expects a non-null fund account, since isEmpty is called on it directly.
        String name = UserUtil.getAccountTypeName(data);
        // e.g. account 12345 shows as (12345); the not-opened placeholder shows no number.
        String number = "(" + data.getFundAccount() + ")";
        String label = UserUtil.getAccountTypeLabel(data);
        // Selected means this row matches the user's current fund account; TextUtils.equals also
        // treats two nulls as equal.
        boolean selected = TextUtils.equals(data.getFundAccount(), SingleManager.getUserInfo().getFundAccount());
        boolean notOpen = data.getFundAccount().isEmpty();
        // Status D in either case marks the account dormant and shows the dormant label.
        boolean sleep = "D".equalsIgnoreCase(data.getFundAccountStatus());
        if (data.getFundAccount().isEmpty()) {
            number = "";
        }
        boolean visibileLabel = !TextUtils.isEmpty(label);
        injector.text(R.id.tv_fund_account, name);
        injector.text(R.id.tv_number, number);
        injector.text(R.id.tv_label, label);
        // The check mark shows only for the selected row that is opened; INVISIBLE keeps the
        // layout space.
        injector.visibility(R.id.iv_checked, selected && !notOpen ? View.VISIBLE : View.INVISIBLE);
        injector.visibility(R.id.tv_label, visibileLabel ? View.VISIBLE : View.INVISIBLE);
        injector.visibility(R.id.bt_open, notOpen ? View.VISIBLE : View.INVISIBLE);
        injector.visibility(R.id.tv_dormant_label, sleep ? View.VISIBLE : View.INVISIBLE);
        injector.itemView().setSelected(selected);
        // The flags are computed at bind time and captured by the click handler.
        injector.clicked(R.id.item_root, v -> onTradeAccountClick(selected, notOpen, data, activity, callback, v));
    }

    private static void onTradeAccountClick(boolean selected, boolean notOpen, LoginResponse.FundAccount data, Activity activity, BiAction callback, View v) {
        // Tapping the current account does nothing.
        if (selected) {
            return;
        }
        if (notOpen) {
            // A not-opened row leads to account opening only when it is a daily-margin account;
            // other not-opened rows do nothing.
            if (data.isDailyMargin()) {
                OpenAccountActivity.start(activity);
            }
            return;
        }
        // Authorised accounts switch with an empty password; the others ask for the trade password
        // first.
        if (data.isAuthStatus()) {
            callback.invoke(data.getFundAccount(), "");
        } else {
            UserUtil.inputTradePassword(activity, data.getFundAccount(),
                    (io.reactivex.rxjava3.functions.Function<String, Unit>) s -> {
                        // The typed password is encrypted with PwdCipher before it goes to
                        // switchTradeAccount2.
                        callback.invoke(data.getFundAccount(), PwdCipher.encrypt(s));
                        return null;
                    });
        }
    }


    private static void bindCryptosAccountItem(EventCallback callback, LoginResponse.FundAccount data, IViewInjector injector) {
        String name = UserUtil.getAccountTypeName(data);
        String number = "(" + data.getFundAccount() + ")";
        // Selection compares with the crypto fund account rather than the trade one.
        boolean selected = TextUtils.equals(data.getFundAccount(), SingleManager.getUserInfo().getCryptoFundAccount());
        injector.text(R.id.tv_fund_account, name);
        injector.text(R.id.tv_number, number);
        injector.visibility(R.id.iv_checked, selected ? View.VISIBLE : View.INVISIBLE);
        injector.itemView().setSelected(selected);
        injector.clicked(R.id.item_root, v -> {
            // Tapping the current crypto account does nothing.
            if (selected) {
                return;
            }
            callback.invoke(data.getFundAccount());
        });
    }

    public static void showInviteCodeDialog(Activity activity, ConfirmCallback confirmCallback) {
        // Bottom, full-width sheet; confirm stays disabled until the field has text.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_invite_code_input)
                .build();
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // setAttributes makes the window apply the changed width and gravity.
        dialog.getWindow().setAttributes(layoutParams);
        AuthInputView etInputView = dialog.findViewById(R.id.et_invite_code);
        View btConfirm = dialog.findViewById(R.id.bt_confirm);
        TextView tvMessage = dialog.findViewById(R.id.tv_invite_code_msg);
        View tvPaste = dialog.findViewById(R.id.tv_paste);
        // The clear icon is made fully transparent.
        etInputView.getClearIv().setAlpha(0f);
        btConfirm.setEnabled(false);

        UserLoader userLoader = new UserLoader();
        etInputView.setAfterTextChangeListener(s -> {
            // Any edit sets confirm by whether the text is empty, hides the last error message and
            // resets the border.
            btConfirm.setEnabled(!TextUtils.isEmpty(s.toString()));
            tvMessage.setVisibility(View.GONE);
            etInputView.resetBorder();
        });
        tvPaste.setOnClickListener(v -> {
            // Pastes the clipboard text and moves the cursor to its end; toString is called on
            // what getClipboardText returns, so that must be non-null.
            String clipboardText = Utils.getClipboardText(activity).toString();
            etInputView.getEditText().setText(clipboardText);
            etInputView.getEditText().setSelection(clipboardText.length());
        });
        btConfirm.setOnClickListener(v -> {
            String inviteCode = etInputView.getInputString();
            // The user's uuid is sent as a string alongside the typed code.
            userLoader.bindingInviteRelation(inviteCode, String.valueOf(SingleManager.getUserInfo().getUuid()))
                    .compose(new WithLoading<>(activity))
                    .subscribe(b -> {
                        if (b.isSuccess()) {
                            // On success the code is stored on the shared UserInfo before the
                            // callback runs; confirmCallback must be non-null.
                            SingleManager.getUserInfo().setParentInvitationCode(inviteCode);
                            confirmCallback.onConfirm();
                            dialog.dismiss();
                        } else {
                            // On a failed reply the dialog stays open with the error border and
                            // the server message.
                            etInputView.showErrorBorder();
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText(b.getMsg());
                        }
                    }, throwable -> {
                    });
        });
        dialog.show();
        // Posted with no delay, so focus and the soft keyboard are requested on a later
        // message-loop pass after show.
        etInputView.getEditText().postDelayed(() -> {
            etInputView.getEditText().setFocusable(true);
            etInputView.getEditText().setFocusableInTouchMode(true);
            etInputView.getEditText().requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etInputView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }, 0);
    }



    public static void showCancelAllOrderDialog(Activity activity, Action callback) {
        // Confirm dismisses and then invokes the callback; cancel only dismisses.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_cancel_all_order)
                .build();
        View cancelTv = dialog.findViewById(R.id.tv_cancel);
        View confirmTv = dialog.findViewById(R.id.tv_confirm);

        cancelTv.setOnClickListener(v -> dialog.dismiss());
        confirmTv.setOnClickListener(v -> {
            dialog.dismiss();
            callback.invoke();
        });
        dialog.show();
    }

    public static void showQuickOrderDialog(Activity activity, String price, String side, Action confirmCallback, Action cancelCallback) {
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_quick_order)
                .build();
        // Back and outside taps are turned off, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvPriceMessage = dialog.findViewById(R.id.tv_price_message);
        View layoutChecked = dialog.findViewById(R.id.layout_checked);
        View ivChecked = dialog.findViewById(R.id.iv_checked);
        View tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        // Side B styles the confirm button as buy; S or Y as sell; any other side keeps the
        // layout's default button.
        if ("B".equalsIgnoreCase(side)) {
            tvConfirm.setBackground(ResourceUtils.getDrawable(R.drawable.shape_buy_color_6dp));
            tvConfirm.setText(R.string.confirm_buy);
        }
        if ("S".equalsIgnoreCase(side) || "Y".equalsIgnoreCase(side)) {
            tvConfirm.setBackground(ResourceUtils.getDrawable(R.drawable.shape_sell_color_6dp));
            tvConfirm.setText(R.string.confirm_sell);
        }
        tvPriceMessage.setText(ResourceUtils.formatTopString(R.string.quick_order_check_tip, price));
        // The check box means do not ask again: it starts ticked when confirmation is off.
        ivChecked.setSelected(!QuickOrderSettings.isConfirmEnabled());
        layoutChecked.setOnClickListener(v -> ivChecked.setSelected(!ivChecked.isSelected()));
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            cancelCallback.invoke();
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            confirmCallback.invoke();
            // Saved only on confirm, after the callback: e.g. ticking the box stores false, so
            // confirmation is off next time. Cancel saves nothing.
            QuickOrderSettings.setConfirmEnabled(!ivChecked.isSelected());
        });
        dialog.show();
    }

    public static void showFunPwdLoginTip(Activity activity, String text, ConfirmCallback confirmCallback) {
        // The service button dismisses and then runs confirmCallback; the confirm button only
        // dismisses.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_fun_pwd_login_tip)
                .build();
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        View tvService = dialog.findViewById(R.id.tv_service);
        View tvConfirm = dialog.findViewById(R.id.tv_confirm);
        tvContent.setText(text);
        tvService.setOnClickListener(v -> {
            dialog.dismiss();
            confirmCallback.onConfirm();
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public static YXDialog showActivateDialog(Activity activity, String quoteName, ConfirmCallback confirmCallback, CancelCallback cancelCallback) {
        // The activate button runs confirmCallback and the re-activate button runs cancelCallback,
        // each after dismissing and only when non-null.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_activate)
                .cancelable(true)
                .build();
        TextView tvContent = (TextView) dialog.getView(R.id.tv_content);
        TextView tvActivate = (TextView) dialog.getView(R.id.tv_activate);
        TextView tvReActivate = (TextView) dialog.getView(R.id.tv_re_activate);
        tvContent.setText(quoteName);
        tvActivate.setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        });
        tvReActivate.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        });
        dialog.show();
        return dialog;
    }

    public static MaterialDialog showPermissionsUnused(Activity activity, int resId, boolean autoDismiss, boolean canceledOnTouchOutside) {
        // Returns null for a null or finishing activity; shows the string resource as content with
        // the given autoDismiss and outside-tap settings.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return newDialogBuilder(activity,canceledOnTouchOutside)
            .content(resId).autoDismiss(autoDismiss)
            .show();
    }

    public static void showDomainSwitchDialog(BaseActivity activity) {
        // Shown through the activity's fragment manager with a null tag.
        DomainSwitchBottomDialog dialog = new DomainSwitchBottomDialog();
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public static YXDialog createServiceDialog(Activity activity) {
        // Built but not shown; the rows come from serviceContacts and are rebuilt when the trade
        // config arrives.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_fund_service)
                .gravity(Gravity.BOTTOM)
                .build();
        RecyclerView recyclerView = (RecyclerView) dialog.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(((HorizontalDividerItemDecoration.Builder) new HorizontalDividerItemDecoration.Builder(activity)
                .color(ResourceUtils.getColor(R.color.dividerColor))).build());
        SlimAdapter adapter = SlimAdapter.create()
                .register(R.layout.item_cs, ServiceContactItem.class, new SlimInjector<ServiceContactItem>() {

                    @Override
                    public void onInject(ServiceContactItem data, IViewInjector injector) {
                        // Type 2 rows show the title as the main text and hide the title view,
                        // since their value is a URL; the other types show both title and value.
                        if (data.getType() == 2) {
                            injector.gone(R.id.title_tv);
                            injector.text(R.id.text_tv, data.getTitle());
                        } else {
                            injector.visible(R.id.title_tv);
                            injector.text(R.id.title_tv, data.getTitle());
                            injector.text(R.id.text_tv, data.getValue());
                        }
                        injector.itemView().setOnClickListener(v -> {
                            if (data.getType() == 2) {
                                // A .udesk URL with an IM user key opens the in-app online
                                // service, a weixin URL opens the external browser, and any other
                                // URL opens the common web view; an empty URL only closes the
                                // sheet.
                                String url = data.getValue();
                                if (!TextUtils.isEmpty(url)) {
                                    String imUserKey = TradeConfigManager.INSTANCE.getConfig().getImUserKey();
                                    if (url.contains(".udesk") && !TextUtils.isEmpty(imUserKey)) {
                                        OnlineServiceActivity.start(activity, url, imUserKey);
                                    } else if (url.contains("weixin")) {
                                        StockAppUtils.openInExternalBrowser(activity, url);
                                    } else {
                                        CommonWebViewActivity.start(activity, "", url);
                                    }
                                }
                            } else if (data.getType() == 1) {
                                // The activity is cast to FragmentActivity here, so a phone row
                                // needs one.
                                AppUtils.callPhone((FragmentActivity) activity, data.getValue());
                            } else if (data.getType() == 3) {
                                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText(null, data.getValue()));
                                // Email rows copy the address to the clipboard and show a copied
                                // tip.
                                Tip.showTipResId(R.string.copied_clipboard);
                            }
                            // The sheet closes after any row tap, including types with no action.
                            dialog.dismiss();
                        });
                    }
                }).attachTo(recyclerView)
                .updateData(serviceContacts());
        // only the order page loads the trade config; opened elsewhere first, the sheet loads it and fills on its answer
        TradeConfigManager.INSTANCE.fetchSystemConfigsIfNeeded(() -> adapter.updateData(serviceContacts()));
        // Cancel only dismisses.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /** The sheet's rows from the trade config. */
    private static List<ServiceContactItem> serviceContacts() {
        // Rows follow a fixed order: online service, phones, then email; empty values are left
        // out.
        TradeConfigManager configManager = TradeConfigManager.INSTANCE;
        String onlineServiceUrl = configManager.getConfig().getOnlineServiceUrl();
        String csEmail = configManager.getConfig().getCsEmail();
        String csTel = configManager.getConfig().getCsTel();
        List<String> csTelArr = configManager.getConfig().getCsTelArr();
        List<ServiceContactItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(onlineServiceUrl)) {
            list.add(new ServiceContactItem(2, ResourceUtils.getString(R.string.online_service), onlineServiceUrl));
        }
        // csTelArr takes precedence; csTel is used only when the array is null or empty.
        if (csTelArr != null && !csTelArr.isEmpty()) {
            // 多个电话时在标题后加序号
            boolean numbered = csTelArr.size() > 1;
            String suffix = "";
            int index = 1;
            for (String tel : csTelArr) {
                if (numbered) {
                    // e.g. two numbers give titles ending in 1 and 2; a single number keeps the
                    // plain title.
                    suffix = String.valueOf(index);
                    index++;
                }
                list.add(new ServiceContactItem(1, ResourceUtils.getString(R.string.service_phone) + suffix, tel));
            }
        } else if (!TextUtils.isEmpty(csTel)) {
            list.add(new ServiceContactItem(1, ResourceUtils.getString(R.string.service_phone), csTel));
        }
        if (!TextUtils.isEmpty(csEmail)) {
            list.add(new ServiceContactItem(3, ResourceUtils.getString(R.string.service_email), csEmail));
        }
        return list;
    }

    public static void checkLoginCaptcha(Activity activity, BiAction onSuccess, Action onFailure) {
        // With the picture captcha feature off, onSuccess runs at once with an empty ticket and
        // random string and no dialog is shown.
        if (!FeatureSwitch.isEnabled(Feature.SETTING_LOGIN_PICTURE)) {
            onSuccess.invoke("", "");
        } else {
            showCaptchaDialog(activity, onSuccess, onFailure);
        }
    }

    public static void showCaptchaDialog(Activity activity, BiAction onSuccess, Action onFailure) {
        // Full-screen dialog that hosts the captcha web view; dismissing it stops the captcha.
        YXDialog dialog = YXDialog.newBuilder(activity)
                .layout(R.layout.dialog_captcha)
                .build();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setOnDismissListener(dialogInterface -> TencentCaptcha.stop());
        WebView webView = dialog.findViewById(R.id.tcaptchaWebview);
        webView.setBackgroundColor(0);
        // The privacy callback returns true and the device id comes from AppUtils.getAndroidId.
        TencentCaptcha.init(new TencentCaptchaConfig.Builder(activity.getApplicationContext(),
                new TencentCaptchaConfig.ITencentCaptchaPrivacyPolicy() {
                    @Override
                    public boolean userAgreement() {
                        return true;
                    }
                }, new TencentCaptchaConfig.ICaptchaDeviceInfoProvider() {
                    @Override
                    public String getAndroidId() {
                        return AppUtils.getAndroidId(activity);
                    }
                }).build());
        TencentCaptchaParam.Builder builder = new TencentCaptchaParam.Builder()
                .setWebView(webView)
                .setCaptchaAppid("YOUR_CAPTCHA_APP_ID");
        // Each callback dismisses the dialog before reporting the result.
        TencentCaptcha.start(new TencentCaptchaCallback() {
            @Override
            public void exception(Throwable e) {
                // onFailure is called without a null check on this path.
                dialog.dismiss();
                onFailure.invoke();
            }

            @Override
            public void finish(RetCode retCode, JSONObject result) {
                try {
                    dialog.dismiss();
                    // A non-zero RetCode reports neither success nor failure; only the dialog is
                    // dismissed.
                    if (retCode.getCode() == 0) {
                        int ret = result.getInt("ret");
                        String ticket = result.getString("ticket");
                        String randstr = result.getString("randstr");
                        // Success needs a non-empty ticket and ret 0; onSuccess then gets the
                        // ticket and random string.
                        if (!ticket.isEmpty() && ret == 0) {
                            if (onSuccess != null) {
                                onSuccess.invoke(ticket, randstr);
                            }
                        } else {
                            if (onFailure != null) {
                                onFailure.invoke();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field in the result ends in onFailure.
                    if (onFailure != null) {
                        onFailure.invoke();
                    }
                }
            }
        }, builder.build());
        dialog.show();
    }


    public static void showGreyTradeRiskDialog(Activity activity, Action callback) {
        // createDialog shows the dialog with cancelable false and returns null for a null or
        // finishing activity.
        YXDialog dialog = com.fentalor.stock.utils.tip.Tip.createDialog(activity, R.layout.grey_trade_risk_dialog, false);
        if(dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if(window == null) {
            return;
        }

        WindowManager.LayoutParams params  = window.getAttributes();
        // Width is the screen width less 32 dp on each side; e.g. 1080 px at density 3 gives 1080
        // - 96 * 2 = 888.
        params.width = UIUtil.getWindowScreenWidth(BaseApplication.get()) - UIUtil.dip2px(32)* 2;
        window.setAttributes(params);

        TextView desc = dialog.findViewById(R.id.desc_tv);
        // Lets long risk text scroll inside the view.
        desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        String appName = ResourceUtils.getString(R.string.app_name);
        desc.setText(ResourceUtils.formatTopString(
                R.string.grey_mkt_risk_disclosures_tip_pattern,
                appName
        ));


        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dialog.dismiss();
        });

        TextView confirmBtn = dialog.findViewById(R.id.confirm_btn);
        // Confirm sends the server update; ExtendStatusObserver closes the dialog only on success.
        confirmBtn.setOnClickListener(v -> {
            confirmGreyRisk(activity, dialog, callback, v);
        });

        CheckBox checkBox = dialog.findViewById(R.id.read_tip_cb);
        // Tapping the label toggles the box, which fires the listener below.
        dialog.findViewById(R.id.checkbox_tv).setOnClickListener(v->{
            checkBox.setChecked(!checkBox.isChecked());
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Confirm is enabled only while the box is ticked; its starting state comes from the
            // layout.
            confirmBtn.setEnabled(isChecked);
        });
    }

    private static void confirmGreyRisk(Activity activity, YXDialog dialog, Action callback, View v) {

        UserLoader userLoader = new UserLoader();
        // The reply goes to ExtendStatusObserver, which sets the status bit, dismisses and runs
        // callback on success, or shows the message as a tip otherwise.
        userLoader.updateGreyRiskStatus()
                .compose(new WithLoading<>(activity))
                .subscribe(new ExtendStatusObserver(dialog, callback));
    }

    public static void showToast(String msg) {
        // Short toast; empty messages are dropped.
        showToast(msg, false);
    }

    public static void showErrorToast(String msg) {
        // Same short toast as showToast, with no separate error styling.
        showToast(msg, false);
    }

    public static void showToastById(int msgId) {
        // Alias of showToastResId, as are the two methods below and showSuccess.
        showToastResId(msgId);
    }

    public static void showToastFromRes(int msgId) {
        showToastResId(msgId);
    }

    public static void showToastRes(int msgId) {
        showToastResId(msgId);
    }

    public static void showToastResWithFlag(int msgId, boolean isLong) {
        // Resolves the resource and shows a toast with the given length.
        showToast(msgId, isLong);
    }

    public static void showSuccess(int msgId) {
        showToastResId(msgId);
    }

    public static YXDialog show(Activity activity, CharSequence message) {
        // Alias of showTipTitle, a dialog titled with the tips string, as are the next two
        // methods.
        return showTipTitle(activity, message);
    }

    public static YXDialog showTip(Activity activity, CharSequence message) {
        return showTipTitle(activity, message);
    }

    public static YXDialog showTipDialog(Activity activity, CharSequence message) {
        return showTipTitle(activity, message);
    }

    public static void showTipById(Activity activity, int resId) {
        // Resource-id form; returns nothing and skips a null activity.
        showTipTitle(activity, resId);
    }

    public static YXDialog showSingleButtonDialog(Activity activity, CharSequence message,
                                                  ConfirmCallback confirmCallback, String confirmTxt) {
        // Confirm-only dialog with custom button text and cancelable false.
        return showMessageDialog(activity, message, confirmCallback, confirmTxt);
    }

    public static YXDialog showConfirmOnly(Activity activity, CharSequence message) {
        // Message with the shared confirm text and no callback.
        return showMessageDialog(activity, message, null);
    }

    public static YXDialog showConfirmOnly(Activity activity, CharSequence message, ConfirmCallback confirmCallback) {
        return showMessageDialog(activity, message, confirmCallback);
    }

    public static YXDialog showNotice(Activity activity, CharSequence title, CharSequence message,
                                      ConfirmCallback confirmCallback) {
        // Alias of showConfirmDialog, as is showTitleTipDialog.
        return showConfirmDialog(activity, title, message, confirmCallback);
    }

    public static YXDialog showTitleTipDialog(Activity activity, CharSequence title, CharSequence message,
                                              ConfirmCallback confirmCallback) {
        return showConfirmDialog(activity, title, message, confirmCallback);
    }

    public static YXDialog showConfirmDialogWithSub(Activity activity, CharSequence title, CharSequence message,
                                                    ConfirmCallback confirmCallback, CharSequence confirmTxt) {
        // confirmTxt becomes the button text through the sonTitle overload.
        return showConfirmDialog(activity, title, message, confirmCallback, confirmTxt);
    }

    public static YXDialog showConfirmDialogWithCancel(Activity activity, CharSequence message,
                                                       ConfirmCallback confirmCallback, CancelCallback cancelCallback) {
        // Empty title; the cancel action is wired only when a cancel callback is given.
        return showMessageCancelDialog(activity, message, confirmCallback, cancelCallback);
    }

    public static YXDialog showConfirmWithCancel(Activity activity, CharSequence title, CharSequence message,
                                                 ConfirmCallback confirmCallback, CancelCallback cancelCallback) {
        return showConfirmCancelDialog(activity, title, message, confirmCallback, cancelCallback);
    }

    public static YXDialog showConfirm(Activity activity, CharSequence message, CharSequence confirmText,
                                       ConfirmCallback confirmCallback, CharSequence cancelText, CancelCallback cancelCallback) {
        // Alias of showDialogWithCancel, as are the next two methods: centred and cancelable.
        return showDialogWithCancel(activity, message, confirmText, confirmCallback, cancelText, cancelCallback);
    }

    public static YXDialog showChoiceDialog(Activity activity, CharSequence message, CharSequence confirmText,
                                            ConfirmCallback confirmCallback, CharSequence cancelText, CancelCallback cancelCallback) {
        return showDialogWithCancel(activity, message, confirmText, confirmCallback, cancelText, cancelCallback);
    }

    public static YXDialog showConfirmDialog(Activity activity, CharSequence message, CharSequence confirmText,
                                             ConfirmCallback confirmCallback, CharSequence cancelText, CancelCallback cancelCallback) {
        return showDialogWithCancel(activity, message, confirmText, confirmCallback, cancelText, cancelCallback);
    }

    public static YXDialog showConfirm(Activity activity, CharSequence title, CharSequence message,
                                       CharSequence confirmText, ConfirmCallback confirmCallback,
                                       CharSequence cancelText, CancelCallback cancelCallback, boolean cancelable) {
        // Alias of showDialog, as are the next two methods.
        return showDialog(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback, cancelable);
    }

    public static YXDialog showConfirmDialogFull(Activity activity, CharSequence title, CharSequence message,
                                                 CharSequence confirmText, ConfirmCallback confirmCallback,
                                                 CharSequence cancelText, CancelCallback cancelCallback, boolean cancelable) {
        return showDialog(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback, cancelable);
    }

    public static YXDialog showTitleDialog(Activity activity, CharSequence title, CharSequence message,
                                           CharSequence confirmText, ConfirmCallback confirmCallback,
                                           CharSequence cancelText, CancelCallback cancelCallback, boolean cancelable) {
        return showDialog(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback, cancelable);
    }

    public static YXDialog showAlert(Activity activity, CharSequence title, CharSequence message,
                                     CharSequence confirmText, ConfirmCallback confirmCallback,
                                     CharSequence cancelText, CancelCallback cancelCallback,
                                     int iconRes, boolean cancelable, int messageGravity) {
        // Direct pass-through to showDialogFull, as is the showTipDialog overload below.
        return showDialogFull(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback, iconRes, cancelable, messageGravity);
    }

    public static YXDialog showTipDialog(Activity activity, CharSequence title, CharSequence message,
                                         CharSequence confirmText, ConfirmCallback confirmCallback,
                                         CharSequence cancelText, CancelCallback cancelCallback,
                                         int iconRes, boolean cancelable, int messageGravity) {
        return showDialogFull(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback, iconRes, cancelable, messageGravity);
    }

    public static YXDialog showDialogExtended(Activity activity, CharSequence title, CharSequence message,
                                              CharSequence confirmText, ConfirmCallback confirmCallback,
                                              CharSequence cancelText, CancelCallback cancelCallback,
                                              int iconRes, boolean cancelable, int messageGravity,
                                              boolean canceledOnTouchOutside) {
        // Pass-through to showDialogOutsideCancel.
        return showDialogOutsideCancel(activity, title, message, confirmText, confirmCallback, cancelText, cancelCallback,
                iconRes, cancelable, messageGravity, canceledOnTouchOutside);
    }

    /**
     * Like createDialog, but the dialog is returned unshown.
     */
    public static YXDialog createLayoutDialog(Activity activity, int layoutRes, boolean cancelable) {
        // Returns null for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return YXDialog.newBuilder(activity)
                .layout(layoutRes)
                .cancelable(cancelable)
                .build();
    }

    public static YXDialog showBottomImageDialog(Activity activity, List<CharSequence> items, MaterialDialog.ListCallback callback,
                                                 boolean showTitle, CharSequence title) {
        // String.valueOf keeps only the plain text of each item, so any styling is dropped before
        // the list sheet binds it.
        List<String> texts = new ArrayList<>();
        for (CharSequence item : items) {
            texts.add(String.valueOf(item));
        }
        return showBottomListDialog(activity, texts, callback, showTitle, title);
    }

    /**
     * The customer-service sheet, built but not shown.
     */
    public static YXDialog showFundServiceDialog(Activity activity) {
        // The caller must call show on the returned dialog.
        return createServiceDialog(activity);
    }

    public static void showLoginPictureVerify(Activity activity, BiAction<String, String> onSuccess, Action onFailure) {
        // Alias of checkLoginCaptcha, which may skip the dialog.
        checkLoginCaptcha(activity, onSuccess, onFailure);
    }

    public static void showCaptchaVerify(Activity activity, BiAction<String, String> onSuccess, Action onFailure) {
        // Shows the captcha without the feature check.
        showCaptchaDialog(activity, onSuccess, onFailure);
    }

    /**
     * Asks for the grey-market risk confirmation; the action runs once the server has stored it.
     */
    public static void showGreyMarketConfirm(Activity activity, Action callback) {
        showGreyTradeRiskDialog(activity, callback);
    }

    /**
     * Shows the image pop (cf. showPopMessageWithConfirm); tapping the image runs the action.
     */
    public static YXDialog checkEnvThenRunTopActivity(Activity activity, int drawableRes, Action action) {
        // Uses the 300 dp, non-cancelable image pop; a null action is ignored.
        return showPopMessageWithConfirm(activity, drawableRes, () -> {
            if (action != null) {
                action.invoke();
            }
        });
    }

    /**
     * 取消回调
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * 确认回调
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

}
