/*
 * Builds a PopupWindow holding a vertical list of text items, one per title in
 * RankIndexUtil.POPUP_TITLES, in that order. Tapping an item reports its index and title resource
 * to the listener, then dismisses the popup.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.util.RankIndexUtil;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.utils.UIUtil;

/** Drop-down list of the further rank metrics for the last filter chip. */
public class RankIndexPopup extends PopupWindow {

    public interface OnIndexSelectedListener {
        void onSelected(int index, Object titleRes);
    }

    public RankIndexPopup(Context context, OnIndexSelectedListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground));
        for (int i = 0; i < RankIndexUtil.POPUP_TITLES.length; i++) {
            // The click lambda can only capture effectively final locals, hence these per-item
            // copies.
            int index = i;
            int titleRes = RankIndexUtil.POPUP_TITLES[i];
            TextView item = new TextView(context);
            item.setText(titleRes);
            item.setTextColor(ResourceUtils.getColor(R.color.textColorDefault));
            item.setPadding(UIUtil.dip2px(16), UIUtil.dip2px(10), UIUtil.dip2px(16), UIUtil.dip2px(10));
            item.setOnClickListener(v -> {
                // titleRes arrives boxed as an Integer, since the parameter is typed Object.
                listener.onSelected(index, titleRes);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch and focus lets a tap outside or the
        // back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
