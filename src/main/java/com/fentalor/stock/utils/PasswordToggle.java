/*
 * Switches an EditText between hidden and visible password text, swaps the eye icon to match, and
 * keeps the cursor where it was.
 */
package com.fentalor.stock.utils;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentalor.stock.R;

public abstract class PasswordToggle {
    // 129: hidden password text, 145: visible password text
    public static void togglePasswordVisibility(EditText editText, ImageView paramView) {
        int position = editText.getSelectionStart();
        int inputType = editText.getInputType();

        // Only the exact values match. 129 is TYPE_CLASS_TEXT (1) plus VARIATION_PASSWORD (128),
        // and 145 is 1 plus VISIBLE_PASSWORD (144), so each branch writes the value the other
        // branch tests and repeated calls alternate. Any other input type, including these values
        // with extra flags, leaves both the field and the icon unchanged.
        if (inputType == 129) {

            paramView.setImageResource(R.drawable.pwd_see);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            if (inputType == 145) {
                paramView.setImageResource(R.drawable.pwd_hide);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        // Changing the input type can move the cursor, so the position read beforehand is
        // restored.
        editText.setSelection(position);
    }
}
