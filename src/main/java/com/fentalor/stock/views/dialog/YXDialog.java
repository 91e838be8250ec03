/*
 * Builds a dialog from a Builder's settings. The constructor drops the title bar, sets either the
 * given layout or a view assembled in code, applies the cancel rules, then sizes and places the
 * window. The assembled view is a vertical stack: optional close icon, image, title, subtitle,
 * message, link text, checkbox and list, followed by a cancel/confirm row. Each part appears only
 * when its setting is present. Builder.build resolves setGravity into either message or window
 * gravity before the dialog reads the fields. The confirm and cancel handlers keep reading the
 * same builder later.
 */
package com.fentalor.stock.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;

/**
 * The app's dialog. Either a custom layout (layout/setLayout) whose views callers look up with
 * findViewById/getView, or the standard message dialog built from title, message/content, image and
 * confirm/cancel buttons (confirm and cancel dismiss, then call their listener), or a list dialog
 * around an adapter. Builder takes both call forms: newBuilder(a).layout().cancelable().build() and
 * new Builder(a).setLayout().setCancelable().create().
 */
public class YXDialog extends AppCompatDialog {

    /** Alignment of the standard dialog's text. */
    public enum Style {
        CENTER, LEFT
    }

    public interface OnClickListener {
        void onClick();
    }

    private final Builder builder;

    private YXDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Requesting a window feature after content has been set throws, so this call must stay
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A non-zero layout takes precedence: the message, buttons, adapter and other standard
        // settings are then ignored, and the caller wires the views through getView.
        if (builder.layoutRes != 0) {
            setContentView(builder.layoutRes);
        } else {
            setContentView(buildStandardView());
        }
        setCancelable(builder.cancelable);
        // Touch-outside cancelling follows cancelable unless it was set explicitly, so
        // cancelable(false) on its own also blocks outside touches.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside != null ? builder.canceledOnTouchOutside : builder.cancelable);
        applyWindow();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window == null) return;
        DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = builder.gravity;
        // Windows at top or bottom gravity span the full width. Any other gravity gets 80% of the
        // screen width, e.g. 864px on a 1080px-wide display.
        params.width = builder.gravity == Gravity.BOTTOM || builder.gravity == Gravity.TOP
                ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (dm.widthPixels * 0.8f);
        // Both ratios are fractions of the screen height and apply only when positive. For
        // example, heightRatio 0.5 on a 2400px screen gives a 1200px window. Otherwise
        // params.height stays as it was.
        if (builder.heightRatio > 0) {
            params.height = (int) (dm.heightPixels * builder.heightRatio);
        }
        if (builder.offsetRatio > 0) {
            // params.y is an offset from the edge the gravity names. For example, offsetRatio 0.1
            // on a 2400px screen moves the window 240px.
            params.y = (int) (dm.heightPixels * builder.offsetRatio);
        }
        if (builder.animStyle != 0) {
            params.windowAnimations = builder.animStyle;
        }
        window.setAttributes(params);
    }

    private View buildStandardView() {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        // LEFT maps to START, so text aligns to the leading edge in right-to-left locales.
        int textGravity = builder.style == Style.LEFT ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        if (builder.showClose) {
            ImageView close = new ImageView(context);
            close.setId(R.id.iv_close);
            close.setImageResource(R.drawable.ic_close);
            // The close icon takes the same path as the cancel button, so it also dismisses and
            // calls cancelListener.
            close.setOnClickListener(v -> onCancelClick());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            root.addView(close, lp);
        }
        // When both images are set, imageRes wins over iconRes, and only one image is shown.
        int image = builder.imageRes != 0 ? builder.imageRes : builder.iconRes;
        if (image != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(image);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(iv, lp);
        }
        // addText adds nothing for empty text, so an unset title, subtitle, message or link leaves
        // no view. The subtitle and link pass id 0, so getView cannot find them.
        addText(root, R.id.tv_title, builder.title, 17, textGravity);
        addText(root, 0, builder.subTitle, 15, textGravity);
        // When both are set, message wins over content. An explicit messageGravity overrides the
        // alignment chosen by style.
        CharSequence message = builder.message != null ? builder.message : builder.content;
        addText(root, R.id.tv_message, message, 14, builder.messageGravity != 0 ? builder.messageGravity : textGravity);
        addText(root, 0, builder.linkText, 14, textGravity);
        if (builder.showCheckBox) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(builder.checkBoxText);
            root.addView(checkBox);
        }
        if (builder.adapter != null) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setId(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(builder.adapter);
            // Height 0 with weight 1 lets the list take whatever height the other rows leave.
            root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad / 2, 0, 0);
        if (!TextUtils.isEmpty(builder.cancelText)) {
            TextView cancel = button(context, R.id.tv_cancel, builder.cancelText);
            cancel.setOnClickListener(v -> onCancelClick());
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Without an adapter, a confirm button is always shown, labelled with the platform OK
        // string when confirmText is empty. A list dialog shows confirm only with explicit
        // confirmText, so a list with neither text has no button row.
        if (builder.adapter == null || !TextUtils.isEmpty(builder.confirmText)) {
            CharSequence text = !TextUtils.isEmpty(builder.confirmText) ? builder.confirmText : context.getString(android.R.string.ok);
            TextView confirm = button(context, R.id.tv_confirm, text);
            confirm.setOnClickListener(v -> {
                // Dismisses before calling the listener, the same order onCancelClick uses.
                dismiss();
                if (builder.confirmListener != null) builder.confirmListener.onClick();
            });
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The row is added only when it holds at least one button, so there is no empty padded
        // strip.
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    /**
     * Only the cancel button and the close icon run this. Back presses and outside touches cancel
     * the dialog without calling cancelListener.
     */
    private void onCancelClick() {
        dismiss();
        if (builder.cancelListener != null) builder.cancelListener.onClick();
    }

    private static void addText(LinearLayout root, int id, CharSequence text, int sp, int gravity) {
        if (TextUtils.isEmpty(text)) return;
        TextView tv = new TextView(root.getContext());
        if (id != 0) tv.setId(id);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setGravity(gravity);
        // Every text row gets 6dp of top padding, which spaces the rows apart.
        tv.setPadding(0, (int) (6 * root.getResources().getDisplayMetrics().density), 0, 0);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context, int id, CharSequence text) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private CharSequence title;
        private CharSequence subTitle;
        private CharSequence message;
        private CharSequence content;
        private CharSequence linkText;
        private CharSequence confirmText;
        private CharSequence cancelText;
        private CharSequence checkBoxText;
        private OnClickListener confirmListener;
        private OnClickListener cancelListener;
        private int iconRes;
        private int imageRes;
        /**
         * 0 means unset, and the alignment then falls back to the one derived from style.
         */
        private int messageGravity;
        private int gravity = Gravity.CENTER;
        /**
         * Null until setGravity is called. build then decides whether the value becomes
         * messageGravity or the window gravity.
         */
        private Integer requestedGravity;
        private int animStyle;
        private float heightRatio;
        private float offsetRatio;
        private boolean cancelable = true;
        /**
         * A Boolean, so that null can mean "follow cancelable".
         */
        private Boolean canceledOnTouchOutside;
        private boolean showClose;
        private boolean showCheckBox;
        private Style style = Style.CENTER;
        private RecyclerView.Adapter<?> adapter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder layout(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setLayout(@LayoutRes int layoutRes) {
            return layout(layoutRes);
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder subTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder message(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return message(message);
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder linkText(CharSequence linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder confirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setPositiveText(CharSequence confirmText) {
            return confirmText(confirmText);
        }

        public Builder confirmListener(OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setPositiveListener(OnClickListener listener) {
            return confirmListener(listener);
        }

        public Builder cancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder cancelListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder imageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder messageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** In the message form this aligns the message; in the layout form it places the window. */
        public Builder setGravity(int gravity) {
            this.requestedGravity = gravity;
            return this;
        }

        public Builder animStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder heightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public Builder offsetRatio(float offsetRatio) {
            this.offsetRatio = offsetRatio;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            return canceledOnTouchOutside(canceledOnTouchOutside);
        }

        public Builder showClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder showCheckBox(boolean showCheckBox) {
            this.showCheckBox = showCheckBox;
            return this;
        }

        public Builder checkBoxText(CharSequence checkBoxText) {
            this.checkBoxText = checkBoxText;
            return this;
        }

        public Builder style(Style style) {
            // A null style is ignored and the previous style kept, so style is never null when
            // buildStandardView reads it.
            if (style != null) this.style = style;
            return this;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public YXDialog build() {
            // setGravity becomes messageGravity only for a code-built dialog that has message or
            // content text. Otherwise it places the window and overrides any gravity() call. For
            // example, setLayout plus gravity(CENTER) plus setGravity(BOTTOM) yields a bottom
            // window at full width.
            if (requestedGravity != null) {
                if (layoutRes == 0 && (message != null || content != null)) {
                    this.messageGravity = requestedGravity;
                } else {
                    this.gravity = requestedGravity;
                }
            }
            return new YXDialog(this);
        }

        public YXDialog create() {
            return build();
        }

        /** Builds and shows; null when the activity is finishing. */
        public YXDialog show() {
            // For a finishing activity, nothing is built and null is returned, so callers must
            // check for null. A context that is not an Activity always goes on to show.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }
            YXDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
