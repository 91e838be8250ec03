/*
 * Shows a dimmed-background dropdown listing three currencies (Hong Kong dollar, US dollar and
 * Chinese yuan) and reports a pick through the DropDownPopup callback. A caller opens it with
 * showAt, which stores the current selection and then runs showAsDropDown. That override dims the
 * window, places the bubble below the anchor when it fits or above it otherwise, and rebinds the
 * rows. Each row is colored primary when its name equals the stored selection. Tapping a different
 * entry fires the callback, any tap dismisses, and dismiss restores full background alpha.
 */
package com.fentalor.stock.module.trade.hold.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.DropDownPopup;
import com.fentalor.stock.module.trade.hold.model.MoneyType;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.bubble.ArrowDirection;
import com.yx.basic.utils.UIUtil;

import java.util.ArrayList;

public class MoneyTypePopup extends DropDownPopup {


    /**
     * Compared with each row's getName value while binding and on clicks, so it must be non-null
     * before the list binds; showAt sets it just before showing.
     */
    private String selectedCode;
    private Context context;
    private AccountTypeAdapter adapter;

    /**
     * Rows are loaded before the adapter is attached, then the popup is sized from getRealHeight
     * and the fixed 100dp row width.
     */
    public MoneyTypePopup(Context context, Callback callback) {
        super(context, callback);
        this.context=context;
        initItemData(context);
        adapter=new AccountTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setScrollBarSize(0);
        mBubbleLayout.setArrowDirection(ArrowDirection.TOP_RIGHT);
        setHeight(getRealHeight(context));
        setWidth(getItemWidth(context));
    }

    @Override
    public void dismiss() {
        // Undoes the 0.6 dimming applied in showAsDropDown; the content view's context must be an
        // Activity for this cast to succeed.
        UIUtil.setBackgroundAlpha((Activity) getContentView().getContext(), 1.0f);
        super.dismiss();
    }

    public void showAt(View anchor, String selectedCode) {
        this.selectedCode = selectedCode;
        showAsDropDown(anchor);
    }

    /** Number of currencies offered; with one there is nothing to pick. */
    public int getItemCount() {
        return mData.size();
    }

    @Override
    protected int getItemHeight(Context ctx) {
        // Each row is a fixed 40dp, converted to pixels for the current screen density.
        return UIUtil.dip2px(40f);
    }

    @Override
    protected int getItemWidth(Context ctx) {
        return UIUtil.dip2px(100f);
    }


    @Override
    protected void initItemData(Context ctx) {
        mData = new ArrayList<>();
        mData.add(new MoneyType(ResourceUtils.getString(R.string.hk_dollar), "HKD"));
        mData.add(new MoneyType(ResourceUtils.getString(R.string.us_dollar), "USD"));
        mData.add(new MoneyType(ResourceUtils.getString(R.string.chinese_yuan), "CNY"));
    }

    @Override
    public void showAsDropDown(View anchor) {
        UIUtil.setBackgroundAlpha((Activity) getContentView().getContext(), 0.6f);
        int[] windowPos = new int[2];
        anchor.getLocationOnScreen(windowPos);


        // Space left below the anchor is the screen height minus the navigation bar, the anchor's
        // top and the anchor's height, e.g. 2000 - 100 - 1500 - 100 = 300 px.
        int freeSpaceHeight = UIUtil.getWindowScreenHeight(anchor.getContext()) - UIUtil.getNavigationBarHeight((Activity) getContentView().getContext())
                - windowPos[1] - anchor.getHeight();


        //判断是否能一屏展示当前列表
        boolean currentSpace = freeSpaceHeight >= getRealHeight(anchor.getContext());

        // With enough room the bubble opens below the anchor with its arrow at top center.
        // Otherwise it opens above, and its arrow points down only on SDK versions above M (API 24
        // and later). Both cases are shifted 15dp to the left.
        boolean gravity = currentSpace;
        if (gravity) {
            //底部展示
            mBubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
            super.showAsDropDown(anchor, -UIUtil.dip2px(15f), 0, Gravity.BOTTOM);
        } else {
            //顶部展示
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                //23以上
                mBubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
            } else {
                //23以下
                mBubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
            }
            super.showAsDropDown(anchor, -UIUtil.dip2px(15f), 0, Gravity.TOP);
        }
        // Rebinding repaints the highlight so it matches the selection passed to showAt.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class AccountTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_pop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The text color depends on whether this row's getName value equals selectedCode.
            holder.nameView.setTextColor(ResourceUtils.getColor(context, selectedCode.equals(((MoneyType) mData.get(position)).getName()) ? R.color.colorPrimary : R.color.dark_second_text_color));
            holder.nameView.setText(((MoneyType) mData.get(position)).getName());
            holder.itemView.setOnClickListener(v -> {
                // Tapping the entry that is already selected skips the callback but still
                // refreshes the rows and closes the popup.
                if (mCallback != null && !selectedCode.equals(((MoneyType) mData.get(position)).getName())) {
                    mCallback.onItemSelected(position, (MoneyType) mData.get(position));
                }
                adapter.notifyDataSetChanged();
                dismiss();
            });

        }
    }

    /**
     * Caches the notice_name_tv text view from the item_notice_pop row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.notice_name_tv);
        }
    }
}
