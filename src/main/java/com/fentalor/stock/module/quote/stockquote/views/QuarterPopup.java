/*
 * Lists quarter choices as a vertical column of text rows and tracks the selected row by its
 * index. The constructor builds four default items with codes "1" to "4". setData replaces the
 * items and selectQuarter replaces the index, and each change redraws every row through render. A
 * tap records the row, redraws, closes the popup and then calls the listener with the row's
 * position and item.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;

import java.util.ArrayList;
import java.util.List;

/** Picks the fiscal quarter (1 first quarter, 2 interim, 3 third quarter, 4 annual) of the finance indicators. */
public class QuarterPopup extends PopupWindowBase {
    public interface OnQuarterSelectedListener {
        void onSelected(int position, Object data);
    }

    public static class QuarterItem {
        private final String quarter;
        private final String name;

        public QuarterItem(String quarter, String name) {
            this.quarter = quarter;
            this.name = name;
        }

        public String getQuarter() {
            return quarter;
        }

        public String getName() {
            return name;
        }
    }

    private final List<QuarterItem> items = new ArrayList<>();
    private final LinearLayout list;
    private final OnQuarterSelectedListener listener;
    /**
     * This is an index into items, not a quarter code; an index outside the list leaves every row
     * unmarked.
     */
    private int selected;

    public QuarterPopup(Context context, int selected, OnQuarterSelectedListener listener) {
        super(context);
        this.selected = selected;
        this.listener = listener;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        int[] names = {R.string.stockquote_quarter_q1, R.string.stockquote_quarter_q2, R.string.stockquote_quarter_q3, R.string.stockquote_quarter_q4};
        for (int i = 0; i < names.length; i++) {
            items.add(new QuarterItem(String.valueOf(i + 1), context.getString(names[i])));
        }
        render();
    }

    /**
     * Returns the live list, so changes made through it show only after the next render.
     */
    public List<QuarterItem> getData() {
        return items;
    }

    @Override
    public void setData(List<?> data) {
        // Items that are not QuarterItem are dropped, and selected keeps its index even if the new
        // list is shorter.
        items.clear();
        for (Object o : data) {
            if (o instanceof QuarterItem) {
                items.add((QuarterItem) o);
            }
        }
        render();
    }

    /** Marks the item of this quarter, or the one at fallbackIndex when no item has it. */
    public void selectQuarter(String quarter, int fallbackIndex) {
        selected = fallbackIndex;
        // The loop does not stop at a match, so when codes repeat the last matching row wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQuarter().equals(quarter)) {
                selected = i;
            }
        }
        render();
    }

    private void render() {
        list.removeAllViews();
        // Row padding is 10 dp top and bottom and 20 dp at the sides, e.g. 20 and 40 px at density
        // 2.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView text = new TextView(context);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            text.setText(items.get(i).getName());
            text.setSelected(i == selected);
            text.setTextColor(i == selected ? 0xFF2F6FE4 : 0xFF333333);
            // The listener runs after dismiss, so it sees the popup closed and the new row already
            // marked.
            text.setOnClickListener(v -> {
                selected = position;
                render();
                dismiss();
                listener.onSelected(position, items.get(position));
            });
            list.addView(text);
        }
    }
}
