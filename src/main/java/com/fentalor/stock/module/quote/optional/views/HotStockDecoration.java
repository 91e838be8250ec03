package com.fentalor.stock.module.quote.optional.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.module.quote.api.bean.SelfStockItem;
import com.fentalor.stock.module.quote.api.bean.TitleItem;

import java.util.List;

/** Gaps of the hot stock picker grid: title rows get space above, cells a gap around them. */
public class HotStockDecoration extends RecyclerView.ItemDecoration {
    private final List<SelfStockItem> items;

    public HotStockDecoration(List<SelfStockItem> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= items.size()) {
            return;
        }
        int gap = (int) (4 * view.getResources().getDisplayMetrics().density);
        if (items.get(position) instanceof TitleItem) {
            outRect.set(0, position == 0 ? 0 : gap * 4, 0, gap);
        } else {
            outRect.set(gap, gap, gap, gap);
        }
    }
}
