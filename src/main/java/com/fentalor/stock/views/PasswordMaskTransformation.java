/*
 * Password transformation that shows every character as the first character of mask and keeps the
 * source length.
 */
package com.fentalor.stock.views;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

    private String mask;

    public PasswordMaskTransformation(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View mView) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        public char charAt(int index) {
            // Every index reads mask.charAt(0), so mask needs at least one character or this
            // throws.
            return mask.charAt(0);
        }

        public int length() {
            return source.length();
        }

        public CharSequence subSequence(int start, int end) {
            // Slices stay masked because the sub-range of the source is wrapped again.
            return new MaskedCharSequence(source.subSequence(start, end));
        }
    }
}
