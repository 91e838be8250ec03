package com.fentalor.stock.module.quote.view;

import android.app.Activity;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/** A dialog with a wheel of choices; OK reports the chosen index. */
public class WheelSelectDialog {
    public interface OnSelectListener {
        void onSelect(Integer index);
    }

    private final Activity activity;
    private final OnSelectListener listener;

    public WheelSelectDialog(Activity activity, OnSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Shows the items with the one at selected on the wheel; nothing shows for no items. */
    public void show(List<String> items, int selected) {
        if (items == null || items.isEmpty()) {
            return;
        }
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setValue(Math.max(0, Math.min(selected, items.size() - 1)));
        picker.setWrapSelectorWheel(false);
        new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onSelect(picker.getValue()))
                .show();
    }
}
