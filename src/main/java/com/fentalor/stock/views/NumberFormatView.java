/*
 * Input view built on AuthInputView that adds a title text view, hidden until setTitleVisibility
 * shows it, and maps a content-type code to an Android input type.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

/** Titled input whose content type (1 number, 2 phone, 3 identity number, else text) sets the keyboard. */
public class NumberFormatView extends AuthInputView {
    private final TextView titleTv;

    public NumberFormatView(Context context) {
        this(context, null);
    }

    public NumberFormatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        // Index 0 places the title before the children that AuthInputView has already added.
        addView(titleTv, 0);
        titleTv.setVisibility(GONE);
    }

    public void setTitleVisibility(int visibility) {
        titleTv.setVisibility(visibility);
    }

    /**
     * Any code other than 1, 2 or 3, including 0 and negatives, falls back to plain text. Code 3
     * asks for capital letters, while 1 and 2 bring up the number and phone keyboards.
     */
    public void setContentType(int type) {
        switch (type) {
            case 1:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            default:
                setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
