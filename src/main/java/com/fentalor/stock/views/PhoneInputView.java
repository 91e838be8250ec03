package com.fentalor.stock.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Phone number input with its area code ("+86") in front; the area code is kept without the "+". */
public class PhoneInputView extends AuthInputView {
    private final TextView areaCodeTv;
    private String areaCode = "86";

    public PhoneInputView(Context context) {
        this(context, null);
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        areaCodeTv = new TextView(context);
        areaCodeTv.setGravity(Gravity.CENTER_VERTICAL);
        areaCodeTv.setPadding(0, 0, dp(8), 0);
        addView(areaCodeTv, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setAreaCode(areaCode);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode == null ? "" : areaCode.replace("+", "");
        areaCodeTv.setText("+" + this.areaCode);
    }

    public String getAreaCode() {
        return areaCode;
    }

    /** The area-code part: callers listen to its clicks (to choose a code) or disable it. */
    public TextView getAreaCodeContainer() {
        return areaCodeTv;
    }

    public android.widget.ImageView getClearView() {
        return getClearIv();
    }
}
