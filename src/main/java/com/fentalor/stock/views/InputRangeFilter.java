package com.fentalor.stock.views;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.yx.basic.utils.log.YXLog;

/**
 * 数字输入最大最小值范围的过滤器
 */
public class InputRangeFilter implements InputFilter {

    private double min, max;

    public InputRangeFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * 判断值是否在某个区间内
     */
    private boolean inRange(double a, double b, double c) {
        // Bounds are inclusive and may be given in either order.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The candidate is the current text with the new input put in place of the edited range
        // and commas removed. For example, "1,2" plus "3" typed at the end gives 123.
        String newStr = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length())).replaceAll(",", "");
        if (TextUtils.isEmpty(newStr)) {
            return "";
        }
        try {
            double d = Double.parseDouble(newStr);
            // Null keeps the input as typed. The empty string returned elsewhere discards it,
            // including text that does not parse, such as "-".
            if (inRange(min, max, d)) {
                return null;
            }
        } catch (Exception e) {
            YXLog.e("InputFilterMinMax", e);
        }

        return "";
    }
}
