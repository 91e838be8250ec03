/*
 * Builds a horizontal popup of text items for a watchlist row and reports which one was tapped. A
 * tap stores its index in chosen, dismisses the popup and only then calls the selection callback.
 * So the dismiss listener runs first and already sees the chosen index. Closing by an outside
 * touch leaves chosen at -1. showAsDropDown resets chosen before each showing, which lets one
 * helper be reused.
 */
package com.fentalor.stock.module.quote.optional.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalor.stock.R;

/** The long-press menu of a watchlist row: 0 top, 1 delete, 2 groups, 3 edit. */
public class StockMenuHelper {

    public interface OnMenuItemSelected {
        void onSelected(int itemType);
    }

    public interface OnDismissListener {
        /** state: the item chosen, or -1 when closed without a choice. */
        void onDismiss(int state);
    }

    private PopupWindow popup;
    private OnDismissListener dismissListener;
    private int chosen = -1;

    public StockMenuHelper(Activity activity, OnMenuItemSelected callback, boolean hideEdit) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.DKGRAY);
        int[] texts = {R.string.quotes_pop_top, R.string.quotes_pop_delete, R.string.quotes_pop_group, R.string.quotes_pop_edit};
        // Indices stay fixed even when edit is hidden, so 3 always means edit and the other items
        // keep 0 to 2.
        for (int i = 0; i < texts.length; i++) {
            if (i == 3 && hideEdit) {
                continue;
            }
            // Copied into a final local so each click lambda keeps its own index, not the loop
            // counter.
            final int type = i;
            TextView item = new TextView(activity);
            item.setText(texts[i]);
            item.setTextColor(Color.WHITE);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(v -> {
                chosen = type;
                popup.dismiss();
                callback.onSelected(type);
            });
            layout.addView(item);
        }
        // The last argument makes the popup focusable. With the transparent background and outside
        // touch on, a tap outside closes it and fires the dismiss listener with -1.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(chosen);
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** gravity is kept for the callers' form; the menu always opens below-left of the anchor. */
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // Clears the last showing's choice so that a close without a tap reports -1.
        chosen = -1;
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
