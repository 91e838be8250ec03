/*
 * Six-digit code entry built from one real EditText stretched beneath a row of six boxes. The
 * EditText holds the digits, limited to six, with no cursor or background. refreshBoxes draws a
 * dot in each filled box and puts the focus background on the next box to fill. Every edit passes
 * through one text watcher, which redraws the boxes and then notifies the after-change listener
 * and the password listener, whose onInputFinish fires when the length reaches six. Tapping the
 * row gives focus to the field and asks for the soft keyboard.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;

/**
 * Six-box code/password input: the digits go into one hidden field and each box shows a dot.
 * The listener hears every change and the full entry.
 */
public class GridPasswordView extends FrameLayout {
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        /**
         * By default onInputFinish calls onCompleted, so a listener may override either one;
         * overriding onInputFinish without calling onCompleted skips it.
         */
        default void onInputFinish(String psw) {
            onCompleted(psw);
        }

        default void onCompleted(String psw) {
        }
    }

    private static final int LENGTH = 6;
    private final EditText input;
    private final TextView[] boxes = new TextView[LENGTH];
    private OnPasswordChangedListener listener;
    private AuthInputView.AfterTextChangeListener afterTextChangeListener;
    private int focusBg = R.drawable.dialog_password_focus_bg;
    private int normalBg = R.drawable.dialog_password_normal_bg;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        // Colour 0 is fully transparent, so the real digits never show and only the boxes are
        // seen.
        input.setTextColor(0);
        input.setBackground(null);
        // The EditText is added first, so it sits beneath the box row and fills the whole view,
        // where it still takes focus and input.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            // Each box gets an equal share of the row width at a fixed 44dp height, with 3dp of
            // margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * d), 1f);
            lp.setMargins((int) (3 * d), 0, (int) (3 * d), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // The row lies on top and takes the taps, so it hands focus to the hidden field itself.
        row.setOnClickListener(v -> forceInputViewGetFocus());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are redrawn before any listener runs, so listeners already see boxes
                // that match the text.
                refreshBoxes();
                String psw = s.toString();
                if (afterTextChangeListener != null) afterTextChangeListener.afterTextChanged(s);
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Runs on every change that leaves six digits, setPassword included; the
                    // length filter caps the text at six.
                    if (psw.length() == LENGTH) listener.onInputFinish(psw);
                }
            }
        });
        input.setOnFocusChangeListener((v, hasFocus) -> refreshBoxes());
        refreshBoxes();
    }

    private void refreshBoxes() {
        int len = input.getText().length();
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < len ? "\u25CF" : "");
            // The highlighted box is the next one to fill, clamped to the last box once all six
            // are full: with 2 digits box 2 is highlighted, with 6 digits box 5. Without focus no
            // box is highlighted.
            int bg = input.hasFocus() && i == Math.min(len, LENGTH - 1) ? focusBg : normalBg;
            // A resource id of 0 skips the call and leaves the box's previous background in place.
            if (bg != 0) boxes[i].setBackgroundResource(bg);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void setAfterTextChangeListener(AuthInputView.AfterTextChangeListener listener) {
        this.afterTextChangeListener = listener;
    }

    public void setFocusBg(int drawableRes) {
        focusBg = drawableRes;
        refreshBoxes();
    }

    public void setNormalBg(int drawableRes) {
        normalBg = drawableRes;
        refreshBoxes();
    }

    public void setHintText(int stringRes) {
        input.setHint(stringRes);
        // Also sets the content description, so accessibility services read the hint.
        setContentDescription(getResources().getString(stringRes));
    }

    public String getPassword() {
        return input.getText().toString();
    }

    /** Fills the boxes (e.g. a code read from the server); the listener hears it as typed. */
    public void setPassword(String password) {
        input.setText(password == null ? "" : password);
    }

    public void clearPassword() {
        input.setText("");
    }

    /**
     * Makes the field focusable again before asking for focus, then asks the input method manager
     * to show the keyboard; with SHOW_IMPLICIT the system may decline.
     */
    public void forceInputViewGetFocus() {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Dropping focus redraws the boxes without a highlight; the keyboard is then hidden by the
     * field's window token.
     */
    public void forceInputViewClearFocus() {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
