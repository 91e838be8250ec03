// Stand-in for material-dialogs 0.9 (not served: its AAR needs the old support library): only members called.
// A plain android.app.Dialog holding a title, a content text and a list of items.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a fixed layout of title, content and item list only, while the library's dialog also has
 * action buttons, custom views, progress and input widgets.
 */
public class MaterialDialog extends Dialog {
    private final Builder builder;
    private final TextView titleView;
    private final TextView contentView;
    private final RecyclerView recyclerView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(builder.titleGravity.getGravityInt());
        titleView.setText(builder.title);
        titleView.setVisibility(builder.title == null || builder.title.length() == 0 ? View.GONE : View.VISIBLE);
        contentView = new TextView(context);
        contentView.setPadding(pad, pad / 2, pad, pad / 2);
        contentView.setText(builder.content);
        contentView.setVisibility(builder.content == null ? View.GONE : View.VISIBLE);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ItemAdapter());
        recyclerView.setVisibility(builder.items == null ? View.GONE : View.VISIBLE);
        // Title and content text default to black even with Theme.DARK, where the background is
        // dark gray; the library picks light text for its dark theme.
        int titleColor = color(builder.titleColorRes, Color.BLACK);
        titleView.setTextColor(titleColor);
        contentView.setTextColor(color(builder.contentColorRes, titleColor));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(color(builder.backgroundColorRes, builder.theme == Theme.DARK ? Color.DKGRAY : Color.WHITE));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private int color(int res, int fallback) {
        return res != 0 ? builder.context.getResources().getColor(res, builder.context.getTheme()) : fallback;
    }

    public final TextView getContentView() {
        return contentView;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(builder.itemsGravity.getGravityInt());
            tv.setTextColor(contentView.getCurrentTextColor());
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            CharSequence text = builder.items[position];
            tv.setText(text);
            tv.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (builder.itemsCallback != null) {
                    builder.itemsCallback.onSelection(MaterialDialog.this, v, pos, builder.items[pos]);
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return builder.items == null ? 0 : builder.items.length;
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence[] items;
        protected ListCallback itemsCallback;
        protected Theme theme = Theme.LIGHT;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected GravityEnum itemsGravity = GravityEnum.START;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        /**
         * The positive, negative, widget and divider color resources are stored but never applied
         * here, while the library colors buttons, widgets and dividers with them.
         */
        protected int backgroundColorRes, positiveColorRes, negativeColorRes, titleColorRes, contentColorRes,
                widgetColorRes, dividerColorRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsGravity(GravityEnum gravity) {
            this.itemsGravity = gravity;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColorRes = colorRes;
            return this;
        }

        public Builder widgetColorRes(int colorRes) {
            this.widgetColorRes = colorRes;
            return this;
        }

        public Builder dividerColorRes(int colorRes) {
            this.dividerColorRes = colorRes;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
