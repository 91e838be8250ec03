package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Common part of the trade order inputs: "-" button, number field, "+" button and a setting icon.
 * The field accepts a decimal number with at most the set count of integer and decimal digits.
 */
public abstract class TradeStepInputLayout extends LinearLayout {
    protected final EditText editText;
    private final TextView subButton;
    private final TextView addButton;
    private final ImageView setting;
    private TextWatcher textWatcher;
    protected int decimals = 3;
    private int integerDigits = 12;

    TradeStepInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        subButton = stepButton(context, "-", false);
        addView(subButton, new LayoutParams((int) (36 * d), (int) (36 * d)));
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{this::filter});
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addButton = stepButton(context, "+", true);
        addView(addButton, new LayoutParams((int) (36 * d), (int) (36 * d)));
        setting = new ImageView(context);
        setting.setImageResource(android.R.drawable.arrow_down_float);
        setting.setScaleType(ImageView.ScaleType.CENTER);
        addView(setting, new LayoutParams((int) (32 * d), (int) (36 * d)));
    }

    private TextView stepButton(Context context, String label, boolean add) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> onStep(add));
        return button;
    }

    /** Rejects an edit whose result is not a number within the digit limits. */
    private CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        String regex = decimals > 0
                ? "^\\d{0," + integerDigits + "}(\\.\\d{0," + decimals + "})?$"
                : "^\\d{0," + integerDigits + "}$";
        return Pattern.matches(regex, result) ? null : "";
    }

    /** "+" (add) or "-" was tapped. */
    protected abstract void onStep(boolean add);

    /** Formats v with at most the allowed decimals, without trailing zeros. */
    protected String format(BigDecimal v) {
        BigDecimal scaled = v.setScale(decimals, RoundingMode.DOWN).stripTrailingZeros();
        return scaled.signum() == 0 ? "0" : scaled.toPlainString();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /** Sets the text (as typed: the digit limits do not apply) and moves the cursor to its end. */
    public void setText(CharSequence text) {
        InputFilter[] filters = editText.getFilters();
        editText.setFilters(new InputFilter[0]);
        editText.setText(text);
        editText.setFilters(filters);
        editText.setSelection(editText.length());
    }

    /** With getText(), lets Kotlin callers assign the text as a property. */
    public void setText(String text) {
        setText((CharSequence) text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /** Replaces the watcher set before. */
    public void setTextChangedListener(TextWatcher watcher) {
        if (textWatcher != null) editText.removeTextChangedListener(textWatcher);
        textWatcher = watcher;
        if (watcher != null) editText.addTextChangedListener(watcher);
    }

    public void showAddAndSubBt(boolean show) {
        addButton.setVisibility(show ? VISIBLE : GONE);
        subButton.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getSetting() {
        return setting;
    }

    /** At most this many decimals may be typed. */
    public void setRegex(int decimals) {
        this.decimals = decimals;
    }

    /** At most integerDigits digits before the point and decimals after it. */
    public void setRegex(int integerDigits, int decimals) {
        this.integerDigits = integerDigits;
        this.decimals = decimals;
    }
}
