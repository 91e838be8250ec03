/*
 * Builds the row in code. An EditText takes the spare width, followed by the clear icon, an end
 * icon and a text button, which all start hidden. The row sits on a rounded GradientDrawable whose
 * stroke colour marks error or normal state. The EditText is created with this view's own attrs,
 * so XML attributes such as hint or inputType written on this view apply to the field. A text
 * watcher decides the clear icon's visibility on each change and then forwards the change to the
 * listener.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

/**
 * Bordered one-line input with a clear button: the text field of the login and verification
 * screens. Subclasses add a prefix (area code) or a content type.
 */
public class AuthInputView extends LinearLayout {
    /** Called after every change of the text. */
    public interface AfterTextChangeListener {
        void afterTextChanged(Editable editable);
    }

    protected final EditText editText;
    protected final ImageView clearIv;
    private final GradientDrawable border = new GradientDrawable();
    private AfterTextChangeListener afterTextChangeListener;
    private final TextView textBtn;
    private final ImageView clearEndView;
    /**
     * Set by goneClearIv and not cleared again. Once set, it overrides the text watcher, so the
     * clear icon stays hidden whatever the text is.
     */
    private boolean clearIvGone;

    public AuthInputView(Context context) {
        this(context, null);
    }

    public AuthInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));
        border.setCornerRadius(dp(4));
        setBackground(border);
        // Gives the grey stroke from the start, before any error is shown.
        resetBorder();
        editText = new EditText(context, attrs);
        // The shared attrs also carry this view's android:id. Clearing the field's id keeps the
        // inner EditText from having the same id as the row.
        editText.setId(View.NO_ID);
        editText.setBackground(null);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearIv = new ImageView(context);
        clearIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearIv.setVisibility(GONE);
        // Setting empty text fires the watcher, which then hides the icon again and tells the
        // listener.
        clearIv.setOnClickListener(v -> editText.setText(""));
        addView(clearIv, new LayoutParams(dp(20), dp(20)));
        clearEndView = new ImageView(context);
        clearEndView.setVisibility(GONE);
        addView(clearEndView, new LayoutParams(dp(20), dp(20)));
        textBtn = new TextView(context);
        textBtn.setPadding(dp(8), 0, 0, 0);
        textBtn.setVisibility(GONE);
        addView(textBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows only with text present, the field enabled and goneClearIv not
                // called. It is re-evaluated on text changes only.
                clearIv.setVisibility(!clearIvGone && s.length() > 0 && editText.isEnabled() ? VISIBLE : GONE);
                if (afterTextChangeListener != null) afterTextChangeListener.afterTextChanged(s);
            }
        });
    }

    protected int dp(int v) {
        // Converts dp to px with rounding. For example, 12dp at density 2.75 is 33px.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getClearIv() {
        return clearIv;
    }

    /** The text button at the end (for example "send code"); hidden until shown. */
    public TextView getTextBtn() {
        return textBtn;
    }

    public void setTextBtnClickListener(View.OnClickListener listener) {
        textBtn.setOnClickListener(listener);
    }

    /** Hides the clear icon for good. */
    public void goneClearIv() {
        clearIvGone = true;
        clearIv.setVisibility(GONE);
    }

    /** Shows (or hides) an icon at the end with the given drawable. */
    public void setClearEndView(boolean show, int drawableRes) {
        clearEndView.setImageResource(drawableRes);
        clearEndView.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getClearEndView() {
        return clearEndView;
    }

    public String getInputString() {
        // The result is trimmed, so "  abc " gives "abc"; the field itself keeps the spaces.
        return editText.getText().toString().trim();
    }

    public void setAfterTextChangeListener(AfterTextChangeListener listener) {
        this.afterTextChangeListener = listener;
    }

    public void showErrorBorder() {
        // Uses the same 1dp width as resetBorder, so only the colour changes and the content does
        // not shift.
        border.setStroke(dp(1), 0xFFE8443A);
    }

    public void resetBorder() {
        border.setStroke(dp(1), 0xFFDDDDDD);
    }

    /** Focuses the field and opens the soft keyboard. */
    public void forceInputViewGetFocus() {
        // The focus flags are set again in case a caller turned them off. The keyboard request is
        // skipped if no input method service is returned.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Text with the password variation, for subclasses to pass to setInputType.
     */
    static int passwordType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
