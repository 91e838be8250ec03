package com.fentalor.stock.module.quote.stockquote.warning;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseApplication;

/**
 * Names, icons and units of the alert kinds. Price alerts have condition show types 1-8, pattern
 * alerts form show types 11-18; notify type 1 = once, 2 = once a day, 3 = every time.
 */
public final class WarningUiHelper {
    public static final int[] PRICE_TYPES = {1, 2, 3, 4, 5, 6, 7, 8};
    public static final int[] FORM_TYPES = {11, 12, 13, 14, 15, 16, 17, 18};

    private WarningUiHelper() {
    }

    public static boolean isFormType(int showType) {
        return showType == 18 || showType >= 11 && showType <= 17;
    }

    public static String getWarningTitle(int showType) {
        String[] titles = BaseApplication.get().getResources().getStringArray(R.array.quotes2_warning_titles);
        int index = isFormType(showType) ? showType - 11 + 8 : showType - 1;
        return index >= 0 && index < titles.length ? titles[index] : "";
    }

    /** "%" for the rate conditions (rise / fall rate, 5-minute rise / fall), "" otherwise. */
    public static String getValueSuffix(int showType) {
        return showType >= 3 && showType <= 6 ? "%" : "";
    }

    public static Drawable getWarningIcon(int showType) {
        int res = isFormType(showType) ? R.drawable.quotes2_ic_warning_form
                : showType % 2 == 1 ? R.drawable.quotes2_ic_warning_up : R.drawable.quotes2_ic_warning_down;
        return ContextCompat.getDrawable(BaseApplication.get(), res);
    }

    public static String getFrequencyText(int notifyType) {
        String[] names = BaseApplication.get().getResources().getStringArray(R.array.quotes2_warning_frequency);
        return notifyType >= 1 && notifyType <= names.length ? names[notifyType - 1] : names[0];
    }
}
