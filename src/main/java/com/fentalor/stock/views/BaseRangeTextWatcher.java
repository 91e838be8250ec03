/*
 * Keeps numeric input in an EditText within [minValue, maxValue] and limits its decimals.
 * onTextChanged parses the text and writes a bound into the held EditText when the value crosses
 * it. afterTextChanged then edits the Editable in place to fix a leading zero, a lone dot and
 * extra fraction digits. A failure in either step is logged and the text is left as it is.
 */
package com.fentalor.stock.views;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.yx.basic.utils.log.YXLog;

public abstract class BaseRangeTextWatcher extends SimpleTextWatcher {
    private long minValue;
    private long maxValue;
    private int decimalPlaces=3;
    private EditText editText;
    /**
     * Bounds are stored with min <= max whatever order they are given in, e.g. (100, 10) stores
     * min 10 and max 100.
     */
    public BaseRangeTextWatcher(long minValue, long maxValue, EditText editText){
        if(minValue>maxValue){
            this.minValue=maxValue;
            this.maxValue=minValue;
        }else{
            this.minValue=minValue;
            this.maxValue=maxValue;
        }
        this.editText =editText;
    }

    public BaseRangeTextWatcher(long minValue, long maxValue,int decimalPlaces,EditText editText){
        this(minValue,maxValue,editText);
        // A zero or negative count keeps the default of 3.
        if(decimalPlaces>0){
            this.decimalPlaces=decimalPlaces;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        try {
            // A snapshot, so each check below reads the text as it was before any deletion or
            // insertion.
            String editable = s.toString();
            //Prevent the integer from starting with 0 and cannot directly start with.
            if (editable.length() > 1 && editable.startsWith("0") && !editable.contains(".")) {
                s.delete(0, 1);
            }
            //You directly input a dot number that is automatically completed to 0.
            if (editable.length() == 1 && editable.startsWith(".")) {
                s.insert(0, "0");
            }
            //Retentive n-bit decimal points.
            int length = decimalPlaces+1;
            // For example, with 3 places the text "1.23456" keeps the first index+4 = 5 chars,
            // which gives "1.234".
            if (editable.indexOf(".") > 0 && editable.length() - editable.indexOf(".") - 1 > decimalPlaces) {
                int index = editable.indexOf(".");
                s.delete(index+ length, editable.length());
            }
        }catch (Exception e){
            YXLog.e("InputTextWatcherWrap", e);
        }
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public long getMaxValue() {
        return maxValue;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s,start,before,count);
        try {
        //1.判断是否为空，如果为空，或者是空字符串则不做处理
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Text such as "-" or "." fails to parse and ends in the catch, so it is left alone.
        float inputFloat = Float.parseFloat(s.toString());
        //2.判断是否小于最小值
        if (inputFloat < minValue && s.length() >= String.valueOf(minValue).length()) {
            editText.setText(minValue + "");
            //处理完之后，将光标置于最后。
            editText.setSelection(editText.length());
                return;
        //3.判断是否大于最大值
        } else if (inputFloat > maxValue) {
            editText.setText(maxValue + "");
            //处理完之后，将光标置于最后。
            editText.setSelection(editText.length());
        }
        }catch (Exception e){
            YXLog.e("InputTextWatcherWrap", e);
    }
        }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }
}
