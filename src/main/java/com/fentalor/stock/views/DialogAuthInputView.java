/*
 * Masked password field for dialogs: the constructor sets the inherited input type from
 * passwordType() and puts a password transformation on the inherited editText.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/** Password field of the trade-password dialogs (an AuthInputView with masked input). */
public class DialogAuthInputView extends AuthInputView {
    public DialogAuthInputView(Context context) {
        this(context, null);
    }

    public DialogAuthInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(passwordType());
        // The transformation shows each typed character as a dot while the text itself stays
        // unchanged.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setHintText(int stringRes) {
        editText.setHint(stringRes);
    }
}
