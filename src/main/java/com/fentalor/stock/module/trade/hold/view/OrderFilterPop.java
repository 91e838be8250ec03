/*
 * A popup that lists filter sections and their choices, with cancel and confirm buttons in a
 * footer. The Builder collects the row types and the button styles. build() creates the popup and
 * then links each ItemType back to it, so the row click listeners added at bind time can reach
 * onChoice. setItems refills the one list the adapter was bound to at construction. Taps change
 * the selected flag on the caller's FilterItem objects in place. Confirm gathers every selected
 * choice across all sections, passes them to the listener and dismisses the popup.
 */
package com.fentalor.stock.module.trade.hold.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.yx.basic.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Drop-down filter of the order records: sections (AllOrderActivity.HeaderItem) of choices
 * (AllOrderActivity.FilterItem). A single-select section keeps one choice; confirm hands the
 * chosen items to the listener.
 */
public class OrderFilterPop extends PopupWindow {
    private final SlimAdapter adapter;
    /**
     * The same list instance is handed to the adapter at construction, so setItems refills it in
     * place instead of replacing it.
     */
    private final List<Object> items = new ArrayList<>();
    private final Function1<List<AllOrderActivity.FilterItem>, Unit> listener;

    private OrderFilterPop(Builder b) {
        super(b.context);
        listener = b.listener;
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(b.context, R.color.colorForeground));
        RecyclerView list = new RecyclerView(b.context);
        list.setLayoutManager(new LinearLayoutManager(b.context));
        adapter = SlimAdapter.create();
        // Each type supplies a layout and an injector for one item class; the registration also
        // wires FilterItem rows to onChoice.
        for (ItemType<?> type : b.types) {
            type.register(adapter);
        }
        // The list is still empty here, and rows appear once setItems fills it.
        adapter.attachTo(list).updateData(items);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout footer = new LinearLayout(b.context);
        // The buttons are given width 0 and weight 1, so the two 40dp-high buttons split the
        // footer width equally inside the 12dp padding.
        int pad = UIUtil.dip2px(12f);
        footer.setPadding(pad, pad, pad, pad);
        // Cancel only dismisses: choices toggled before it stay changed, because onChoice edits
        // the FilterItem objects directly.
        footer.addView(button(b.context, b.cancelText, b.cancelColor, b.cancelSize, b.cancelBackground, v -> dismiss()),
                new LinearLayout.LayoutParams(0, UIUtil.dip2px(40f), 1f));
        footer.addView(button(b.context, b.confirmText, b.confirmColor, b.confirmSize, b.confirmBackground, v -> confirm()),
                new LinearLayout.LayoutParams(0, UIUtil.dip2px(40f), 1f));
        root.addView(footer);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and outside touches enabled, a tap outside the popup dismisses it; the
        // ColorDrawable(0) gives the window a fully transparent background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public OrderFilterPop setItems(List<?> newItems) {
        // Only the references are copied, so the FilterItems stay shared with the caller.
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
        return this;
    }

    /** A tap on a choice: single-select sections drop their other choices; a required section keeps one. */
    private void onChoice(AllOrderActivity.FilterItem item) {
        AllOrderActivity.HeaderItem header = null;
        // The tapped choice's section is the nearest HeaderItem at or before its index. If there
        // is none, header stays null and the section acts as single-select and not required.
        int start = items.indexOf(item);
        for (int i = start; i >= 0; i--) {
            if (items.get(i) instanceof AllOrderActivity.HeaderItem) {
                header = (AllOrderActivity.HeaderItem) items.get(i);
                break;
            }
        }
        boolean multi = header != null && header.isMultiSelect();
        boolean required = header != null && header.isRequired();
        if (item.isSelected()) {
            // && binds before ||, so a choice is cleared when its section is not required, or when
            // the section is multi-select and still has another selected choice. Example: a
            // required multi-select section with A and B selected has a count of 2, so tapping A
            // clears it; tapping B afterwards does nothing, because B is the last one left.
            if (!required || multi && countSelected(start) > 1) {
                item.setSelected(false);
            }
        } else {
            // In a single-select section, the other choices are the unbroken run of FilterItems on
            // both sides of the tap. The run stops at a HeaderItem, so other sections are left
            // unchanged.
            if (!multi) {
                for (int i = start - 1; i >= 0 && items.get(i) instanceof AllOrderActivity.FilterItem; i--) {
                    ((AllOrderActivity.FilterItem) items.get(i)).setSelected(false);
                }
                for (int i = start + 1; i < items.size() && items.get(i) instanceof AllOrderActivity.FilterItem; i++) {
                    ((AllOrderActivity.FilterItem) items.get(i)).setSelected(false);
                }
            }
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the selected FilterItems in the unbroken run that contains index, scanning back from
     * index and then forward from it. Example: for [Header, A*, B, C*] and index 1, the backward
     * scan counts A and stops at the Header, and the forward scan counts C, giving 2.
     */
    private int countSelected(int index) {
        int count = 0;
        for (int i = index; i >= 0 && items.get(i) instanceof AllOrderActivity.FilterItem; i--) {
            count += ((AllOrderActivity.FilterItem) items.get(i)).isSelected() ? 1 : 0;
        }
        for (int i = index + 1; i < items.size() && items.get(i) instanceof AllOrderActivity.FilterItem; i++) {
            count += ((AllOrderActivity.FilterItem) items.get(i)).isSelected() ? 1 : 0;
        }
        return count;
    }

    /**
     * The chosen items keep their list order across all sections. Without a listener, confirm only
     * dismisses.
     */
    private void confirm() {
        List<AllOrderActivity.FilterItem> chosen = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof AllOrderActivity.FilterItem && ((AllOrderActivity.FilterItem) o).isSelected()) {
                chosen.add((AllOrderActivity.FilterItem) o);
            }
        }
        if (listener != null) {
            listener.invoke(chosen);
        }
        dismiss();
    }

    /**
     * The size is given in sp. A background that was never set on the Builder is null, and the
     * button is then drawn without one.
     */
    private static TextView button(Context context, String text, int color, float size, Drawable background, View.OnClickListener click) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(background);
        tv.setOnClickListener(click);
        return tv;
    }

    /**
     * pop is filled in by Builder.build after the popup exists. The click lambda reads it only
     * when a row is tapped, so the link is in place by then.
     */
    private static final class ItemType<T> {
        final int layout;
        final Class<T> clazz;
        final SlimInjector<T> injector;
        OrderFilterPop pop;

        ItemType(int layout, Class<T> clazz, SlimInjector<T> injector) {
            this.layout = layout;
            this.clazz = clazz;
            this.injector = injector;
        }

        void register(SlimAdapter adapter) {
            // The caller's injector binds the row first. FilterItem rows then get the row click
            // that runs onChoice, which replaces any click listener the injector put on itemView.
            adapter.register(layout, clazz, (data, inj) -> {
                injector.onInject(data, inj);
                if (data instanceof AllOrderActivity.FilterItem) {
                    inj.itemView().setOnClickListener(v -> pop.onChoice((AllOrderActivity.FilterItem) data));
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private final List<ItemType<?>> types = new ArrayList<>();
        /**
         * Defaults: empty texts, colour 0 (transparent), 16sp, no backgrounds and no listener.
         */
        private String cancelText = "";
        private int cancelColor;
        private float cancelSize = 16f;
        private Drawable cancelBackground;
        private String confirmText = "";
        private int confirmColor;
        private float confirmSize = 16f;
        private Drawable confirmBackground;
        private Function1<List<AllOrderActivity.FilterItem>, Unit> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelText(String text, int color, float size) {
            cancelText = text;
            cancelColor = color;
            cancelSize = size;
            return this;
        }

        public Builder setCancelBackground(Drawable background) {
            cancelBackground = background;
            return this;
        }

        public Builder setConfirmText(String text, int color, float size) {
            confirmText = text;
            confirmColor = color;
            confirmSize = size;
            return this;
        }

        public Builder setConfirmBackground(Drawable background) {
            confirmBackground = background;
            return this;
        }

        public <T> Builder addItemType(int layout, Class<T> clazz, SlimInjector<T> injector) {
            types.add(new ItemType<>(layout, clazz, injector));
            return this;
        }

        public Builder setOnConfirmListener(Function1<List<AllOrderActivity.FilterItem>, Unit> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The popup is built first, because each ItemType needs a reference to it.
         */
        public OrderFilterPop build() {
            OrderFilterPop pop = new OrderFilterPop(this);
            for (ItemType<?> type : types) {
                type.pop = pop;
            }
            return pop;
        }
    }
}
