package com.fentalor.stock.module.trade.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.yx.basic.utils.DateUtil;
import com.yx.basic.utils.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drop-down date-range picker: quick options (their index is the flag handed back) and a custom
 * ("DIY") range picked with two date dialogs, limited to minDate..maxDate and to maxRange long.
 * Confirm hands back (flag, quickText, null, null) for a quick option, or (-1, null, start, end).
 */
public class DatePickerPopup extends PopupWindow {

    public interface OnConfirmListener {
        void onConfirm(int flag, String quickText, Date startDate, Date endDate);
    }

    private final Activity activity;
    private final Builder builder;
    private final List<TextView> quickViews = new ArrayList<>();
    private final TextView startView;
    private final TextView endView;
    private int selected = -1;
    private Date start;
    private Date end;

    private DatePickerPopup(Builder b) {
        super(b.activity);
        this.activity = b.activity;
        this.builder = b;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = UIUtil.dip2px(12f);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(ContextCompat.getColor(activity, b.bgColor));
        if (b.showHeader && b.title != null) {
            root.addView(text(b.title, b.titleSize, b.titleColor, b.titleBold));
        }
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(Math.max(1, b.quickColumns));
        for (int i = 0; i < b.quickOptions.size(); i++) {
            TextView option = text(b.quickOptions.get(i), b.quickSize, b.quickColor, false);
            styleItem(option, b.quickBackground);
            final int index = i;
            option.setOnClickListener(v -> select(index));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.setMargins(pad / 3, pad / 3, pad / 3, pad / 3);
            grid.addView(option, lp);
            quickViews.add(option);
        }
        root.addView(grid);
        if (b.diyText != null) {
            root.addView(text(b.diyText, b.diySize, b.diyColor, b.diyBold));
        }
        if (b.rangeText != null) {
            root.addView(text(b.rangeText, b.rangeSize, b.rangeColor, false));
        }
        LinearLayout dates = new LinearLayout(activity);
        startView = text(b.dateLabel, b.diyItemSize, b.diyItemColor, false);
        endView = text(b.dateLabel, b.diyItemSize, b.diyItemColor, false);
        styleItem(startView, b.diyBackground);
        styleItem(endView, b.diyBackground);
        startView.setOnClickListener(v -> pickDate(true));
        endView.setOnClickListener(v -> pickDate(false));
        dates.addView(startView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView dash = text("-", b.dateItemSize, b.dateItemColor, false);
        dates.addView(dash);
        dates.addView(endView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(dates);
        if (b.showFooter) {
            LinearLayout footer = new LinearLayout(activity);
            footer.setPadding(0, pad, 0, 0);
            TextView cancel = button(b.cancelText, b.cancelSize, b.cancelColor, b.cancelBackground);
            cancel.setOnClickListener(v -> dismiss());
            TextView confirm = button(b.confirmText, b.confirmSize, b.confirmColor, b.confirmBackground);
            confirm.setOnClickListener(v -> confirm());
            footer.addView(cancel, new LinearLayout.LayoutParams(0, UIUtil.dip2px(40f), 1f));
            footer.addView(confirm, new LinearLayout.LayoutParams(0, UIUtil.dip2px(40f), 1f));
            root.addView(footer);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Limits the custom range's dates (null: no lower limit / up to today). */
    public DatePickerPopup setDateRange(Date minDate, Date maxDate) {
        builder.minDate = minDate;
        builder.maxDate = maxDate;
        return this;
    }

    /** Marks the current choice: flag within the quick options selects one, else the custom range start..end. */
    public DatePickerPopup setSelection(int flag, Date startDate, Date endDate) {
        start = startDate;
        end = endDate;
        select(flag >= 0 && flag < quickViews.size() ? flag : -1);
        showDates();
        return this;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < quickViews.size(); i++) {
            quickViews.get(i).setSelected(i == index);
        }
        startView.setSelected(index < 0 && start != null);
        endView.setSelected(index < 0 && end != null);
    }

    private void pickDate(boolean isStart) {
        Calendar c = Calendar.getInstance();
        Date current = isStart ? start : end;
        if (current != null) {
            c.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(y, m, d, 0, 0, 0);
            picked.set(Calendar.MILLISECOND, 0);
            if (isStart) {
                start = picked.getTime();
            } else {
                end = picked.getTime();
            }
            select(-1);
            showDates();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (builder.minDate != null) {
            dialog.getDatePicker().setMinDate(builder.minDate.getTime());
        }
        dialog.getDatePicker().setMaxDate(builder.maxDate != null ? builder.maxDate.getTime() : System.currentTimeMillis());
        dialog.show();
    }

    private void showDates() {
        startView.setText(start == null ? builder.dateLabel : DateUtil.formatDateToStr(start, "yyyy-MM-dd"));
        endView.setText(end == null ? builder.dateLabel : DateUtil.formatDateToStr(end, "yyyy-MM-dd"));
    }

    private void confirm() {
        if (selected >= 0) {
            builder.listener.onConfirm(selected, builder.quickOptions.get(selected), null, null);
            dismiss();
            return;
        }
        if (start == null || end == null || start.after(end)
                || end.getTime() - start.getTime() > builder.maxRangeMillis) {
            Toast.makeText(activity, builder.rangeText != null ? builder.rangeText : builder.dateLabel, Toast.LENGTH_SHORT).show();
            return;
        }
        builder.listener.onConfirm(-1, null, start, end);
        dismiss();
    }

    private TextView text(String s, float size, int color, boolean bold) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (color != 0) {
            tv.setTextColor(ContextCompat.getColorStateList(activity, color));
        }
        if (bold) {
            tv.getPaint().setFakeBoldText(true);
        }
        int pad = UIUtil.dip2px(6f);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void styleItem(TextView tv, int background) {
        tv.setGravity(Gravity.CENTER);
        if (background != 0) {
            tv.setBackgroundResource(background);
        }
    }

    private TextView button(String s, float size, int color, int background) {
        TextView tv = text(s, size, color, false);
        styleItem(tv, background);
        return tv;
    }

    public static class Builder {
        private final Activity activity;
        private Date minDate;
        private Date maxDate;
        private int bgColor = R.color.colorForeground;
        private String title;
        private float titleSize = 16f;
        private int titleColor;
        private boolean titleBold;
        private int quickColumns = 3;
        private List<String> quickOptions = new ArrayList<>();
        private int quickColor;
        private float quickSize = 14f;
        private int quickBackground;
        private String diyText;
        private float diySize = 16f;
        private int diyColor;
        private boolean diyBold;
        private String rangeText;
        private float rangeSize = 12f;
        private int rangeColor;
        private float diyItemSize = 14f;
        private int diyItemColor;
        private int diyBackground;
        private String dateLabel = "";
        private long maxRangeMillis = Long.MAX_VALUE;
        private boolean showHeader = true;
        private boolean showFooter = true;
        private float dateItemSize = 14f;
        private int dateItemColor;
        private String cancelText = "";
        private float cancelSize = 16f;
        private int cancelColor;
        private int cancelBackground;
        private String confirmText = "";
        private float confirmSize = 16f;
        private int confirmColor;
        private int confirmBackground;
        private OnConfirmListener listener = (flag, quickText, startDate, endDate) -> { };

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDateRange(Date minDate, Date maxDate) {
            this.minDate = minDate;
            this.maxDate = maxDate;
            return this;
        }

        public Builder setBgColor(int colorRes) {
            this.bgColor = colorRes;
            return this;
        }

        public Builder setTitle(String title, float size, int colorRes, boolean bold) {
            this.title = title;
            this.titleSize = size;
            this.titleColor = colorRes;
            this.titleBold = bold;
            return this;
        }

        public Builder setQuickOptions(int columns, List<String> options) {
            this.quickColumns = columns;
            this.quickOptions = new ArrayList<>(options);
            return this;
        }

        public Builder setQuickItemStyle(int colorRes, float size, int backgroundRes) {
            this.quickColor = colorRes;
            this.quickSize = size;
            this.quickBackground = backgroundRes;
            return this;
        }

        public Builder setDiyText(String text, float size, int colorRes, boolean bold) {
            this.diyText = text;
            this.diySize = size;
            this.diyColor = colorRes;
            this.diyBold = bold;
            return this;
        }

        public Builder setRangeText(String text, float size, int colorRes) {
            this.rangeText = text;
            this.rangeSize = size;
            this.rangeColor = colorRes;
            return this;
        }

        public Builder setDiyItemStyle(float size, int colorRes, int backgroundRes) {
            this.diyItemSize = size;
            this.diyItemColor = colorRes;
            this.diyBackground = backgroundRes;
            return this;
        }

        public Builder setDateLabel(String label) {
            this.dateLabel = label;
            return this;
        }

        public Builder setMaxRange(long value, TimeUnit unit) {
            this.maxRangeMillis = unit.toMillis(value);
            return this;
        }

        public Builder setShowHeader(boolean show) {
            this.showHeader = show;
            return this;
        }

        public Builder setShowFooter(boolean show) {
            this.showFooter = show;
            return this;
        }

        /** Text size and colour of the separator between the two dates (columns and dividerColor belong to a date wheel, which this picker does not use). */
        public Builder setDateItemStyle(float size, int colorRes, int columns, int dividerColor) {
            this.dateItemSize = size;
            this.dateItemColor = colorRes;
            return this;
        }

        public Builder setCancelButton(String text, float size, int colorRes, int backgroundRes) {
            this.cancelText = text;
            this.cancelSize = size;
            this.cancelColor = colorRes;
            this.cancelBackground = backgroundRes;
            return this;
        }

        public Builder setConfirmButton(String text, float size, int colorRes, int backgroundRes, OnConfirmListener listener) {
            this.confirmText = text;
            this.confirmSize = size;
            this.confirmColor = colorRes;
            this.confirmBackground = backgroundRes;
            this.listener = listener;
            return this;
        }

        public DatePickerPopup build() {
            return new DatePickerPopup(this);
        }
    }
}
