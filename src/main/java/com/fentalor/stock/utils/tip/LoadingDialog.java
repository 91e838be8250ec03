/*
 * Builds the waiting dialog in code and keeps the one on screen in the static field current.
 * showDialog closes any current dialog first, then creates, configures, records and shows a new
 * one. Its dismiss listener clears current only while it still points to that dialog, so a late
 * dismiss of an older dialog leaves a newer one recorded. update switches between spinner and icon
 * and hides an empty text line. apply feeds update from a Params object, whose prepare must run
 * before it is read.
 */
package com.fentalor.stock.utils.tip;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalor.stock.R;

/**
 * The waiting dialog: a spinner (or an icon) above a line of text. One is showing at a time;
 * showing another closes the previous one, and dismissDialog closes whichever is showing.
 */
public class LoadingDialog extends Dialog {
    /**
     * The dialog last shown by showDialog, or null. It is cleared by dismissDialog and by that
     * dialog's dismiss listener.
     */
    private static LoadingDialog current;
    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final TextView textView;

    private LoadingDialog(Activity activity) {
        super(activity);
        // This is 16dp in pixels. The root gets 32dp at the sides and 16dp at top and bottom, and
        // the text gets 8dp above it. For example, at density 2.0 pad is 32px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        // A translucent black panel (alpha 0xCC). The window background is made transparent below,
        // so only this panel shows.
        root.setBackgroundColor(0xCC000000);
        progressBar = new ProgressBar(activity);
        iconView = new ImageView(activity);
        iconView.setVisibility(View.GONE);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, pad / 2, 0, 0);
        root.addView(progressBar);
        root.addView(iconView);
        root.addView(textView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Returns null when the activity is null or finishing. */
    public static LoadingDialog showDialog(Activity activity, CharSequence msg, boolean cancelable) {
        // The previous dialog is closed even when the new one cannot be shown because the activity
        // is null or finishing.
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Icon 0 means the spinner is shown with the message.
        dialog.update(msg, 0);
        dialog.setOnDismissListener(d -> {
            if (current == d) {
                current = null;
            }
        });
        current = dialog;
        dialog.show();
        return dialog;
    }

    public static void dismissDialog() {
        // current is cleared before dismiss, so the dismiss listener then finds it different from
        // the dialog and changes nothing.
        LoadingDialog dialog = current;
        current = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A non-zero icon replaces the spinner. */
    public void update(CharSequence text, int icon) {
        textView.setText(text);
        // Null or empty text hides the text line entirely.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // A zero icon skips setImageResource; the old image is kept but hidden with the icon view.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        iconView.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(icon != 0 ? View.GONE : View.VISIBLE);
    }

    public void apply(Params params) {
        // Unprepared Params give null text and icon 0, which means a spinner with no text.
        update(params.getText(), params.getIcon());
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /** What a loading dialog shows; prepare fills it from the activity before it is read. */
    public abstract static class Params {
        protected CharSequence text;
        protected int icon;

        public abstract void prepare(Activity activity);

        public CharSequence getText() {
            return text;
        }

        public int getIcon() {
            return icon;
        }
    }

    public static class DefaultParams extends Params {
        @Override
        public void prepare(Activity activity) {
            // The waiting string with the spinner.
            text = activity.getString(R.string.waitting);
            icon = 0;
        }
    }
}
