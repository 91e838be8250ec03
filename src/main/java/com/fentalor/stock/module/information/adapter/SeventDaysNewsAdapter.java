/*
 * Binds a list of NewsFlash items into RecyclerView rows built from item_week_news. Each row shows
 * a title, which is hidden when it matches an entry in the news_titles_gone array, content clipped
 * to three lines, an HH:mm time and, when present, related-stock chips in a TagFlowLayout. Tapping
 * the content switches it between three lines and unlimited lines, a long press copies it to the
 * clipboard, and the share view opens a share dialog. The NewsReadHelper singleton's read state
 * picks the text colors. After each bind or toggle, a posted task resizes lineView to the measured
 * height of the row's content.
 */
package com.fentalor.stock.module.information.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.fentalor.stock.module.information.views.NewsReadHelper;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.share.news.ShareNewsDialogFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.FlowLayout;
import com.fentalor.stock.views.TagFlowLayout;
import com.fentalor.stock.views.adapter.TagAdapter;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.utils.DateUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.Utils;
import com.yx.basic.utils.log.YXLog;

import java.util.ArrayList;
import java.util.List;

public class SeventDaysNewsAdapter extends RecyclerView.Adapter<SeventDaysNewsAdapter.ViewHolder> {

    /**
     * Used for colors, string resources and starting StockDetailActivity; the share dialog also
     * casts it to BaseActivity.
     */
    private Context context;
    /**
     * Raw list kept by reference, not copied. Every element is cast to NewsFlash on bind, so it
     * must hold only NewsFlash objects, or binding throws ClassCastException.
     */
    private ArrayList newsList;
    private LayoutInflater inflater;

    public SeventDaysNewsAdapter(Context context, ArrayList refreshlist) {
        this.context = context;
        this.newsList = refreshlist;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_week_news, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having zero rows rather than failing.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindNews((NewsFlash) newsList.get(position), holder, position);
    }

    /**
     * Rebinds every listener, visibility, color and line limit on each call, because a recycled
     * holder still carries the state of the row it showed before.
     */
    public void bindNews(NewsFlash news, ViewHolder holder, int position) {
        holder.shareTv.setOnClickListener((View v) -> {
            showShareDialog(news,v);
        });
        if (isGoneTitle(news.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(news.getTitle());
        }
        // Resets to three lines so that a recycled holder left expanded by toggleExpand starts
        // collapsed again.
        holder.nameTv.setMaxLines(3);
        holder.nameTv.setText(news.getContent());
        // Reads the time from the list element at position, which is the same object passed in as
        // news; the result keeps only hours and minutes.
        holder.timeTv.setText(DateUtil.getStrTimeFormat(((NewsFlash) newsList.get(position)).getPublishTime(), "HH:mm"));
        // Copies the content's current text, not news.getContent(). Returning true consumes the
        // long press, so the tap listener that toggles expansion does not also fire.
        holder.nameTv.setOnLongClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) holder.itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, ((TextView) holder.nameTv).getText().toString());
            cmb.setPrimaryClip(clip);
            Tip.showToastById(R.string.copied_clipboard);
            return true;
        });

        // Colors: a read item shows both texts in the third color. An unread item with
        // isRelationUser shows both in the default color. Any other unread item shows the content
        // in the third color and the title in the default color.
        if (NewsReadHelper.getInstance().getReadState(news).isRead()) {
            holder.nameTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_third_text_color));
            holder.titleTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_third_text_color));
        } else if (news.isRelationUser()) {
            holder.nameTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_default_text_color));
            holder.titleTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_default_text_color));
        }else {
            holder.nameTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_third_text_color));
            holder.titleTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_default_text_color));
        }

        holder.nameTv.setOnClickListener((v -> {
            toggleExpand(holder, news, v);
        }));


        // Stock chips appear only when the related-stocks string is non-empty. If the parsed list
        // is null, the layout is hidden like an item without related stocks.
        if (!TextUtils.isEmpty(news.getRelatedStocks()) && news.getRelationStocks() != null) {
            holder.stockInfoLayout.setVisibility(View.VISIBLE);
            List<NewsBean.RelationStock> dataBean = news.getRelationStocks();
            if (dataBean == null) {
                return;
            }
            TagFlowLayout flowLayout = (TagFlowLayout) holder.stockInfoLayout.findViewById(R.id.mFlowLayout);

            // A new TagAdapter is built on every bind from this item's stock list. The onSelected
            // and unSelected overrides only defer to the base class.
            flowLayout.setAdapter(new TagAdapter<NewsBean.RelationStock>(dataBean) {
                @Override
                public View getView(FlowLayout parent, int index, NewsBean.RelationStock itemData) {
                    // position is the row's adapter position; createStockView uses it only in the
                    // chip's view tag.
                    return createStockView(parent, index, itemData, flowLayout, position);
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                }
            });

            // Looks up the tapped stock by index in the current adapter and opens its detail
            // screen by market and code. Any exception is logged and swallowed. The click is
            // always reported as handled.
            flowLayout.setOnTagClickListener((view, index, parent) -> {
                try {
                    StockDetailActivity.startActivity(context, ((NewsBean.RelationStock) flowLayout.getAdapter().getItem(index)).getMarket(), ((NewsBean.RelationStock) flowLayout.getAdapter().getItem(index)).getCode());
                } catch (Exception e) {
                    YXLog.e("SeventDaysNewsAdapter", e);
                }
                return true;
            });
        } else {
            holder.stockInfoLayout.setVisibility(View.GONE);
        }

        // The params object is captured now and changed later inside the posted task.
        ViewGroup.LayoutParams layoutParams = holder.lineView.getLayoutParams();
        // Runs 50 ms later so the title, content and chip views have been laid out and getHeight
        // returns their measured sizes rather than zero.
        holder.nameTv.postDelayed(() -> updateItemHeightDelayed(layoutParams, holder), 50);

    }

    private void showShareDialog(NewsFlash news, View v) {
        ShareNewsDialogFragment shareNewsDialogFragment = new ShareNewsDialogFragment();
        shareNewsDialogFragment.setNews(news);
        // Throws ClassCastException if the adapter's context is not a BaseActivity.
        shareNewsDialogFragment.showDialog(((BaseActivity) context).getSupportFragmentManager());
    }

    private View createStockView(FlowLayout parent, int index, NewsBean.RelationStock tag, TagFlowLayout flowLayout, int position) {
        LinearLayout stockLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rela_stock_item, flowLayout, false);
        TextView name = stockLayout.findViewById(R.id.stock_name_tv);
        TextView code = stockLayout.findViewById(R.id.stock_code_tv);
        TextView chg = stockLayout.findViewById(R.id.stock_chg_tv);
        name.setText(tag.getName());
        // The change value is divided by 100.0 before formatting, so a chg of 1234 is passed as
        // 12.34 with precision 2, and "%" is appended.
        chg.setText(Utils.reBuildNumWidthSign(2, tag.getChg() / 100.0) + "%");
        // The background and all three text colors are derived from the same chg value through
        // StockAppUtils.
        stockLayout.setBackgroundResource(StockAppUtils.getPriceBackgroundRes(tag.getChg()));
        chg.setTextColor(StockAppUtils.getPriceColorForValue(tag.getChg()));
        name.setTextColor(StockAppUtils.getPriceColorForValue(tag.getChg()));

        // The tag concatenates market, code and row position; for example, market M, code C and
        // position 3 give "MC3".
        stockLayout.setTag(tag.getMarket() + tag.getCode() + position);

        code.setText(String.format(context.getResources().getString(R.string.conmon_code_string), tag.getCode()));
        code.setTextColor(StockAppUtils.getPriceColorForValue(tag.getChg()));
        return stockLayout;
    }

    /**
     * Caches the row's subviews once per inflated item so binds avoid repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;

        View lineView;

        TextView timeTv;

        TextView titleTv;

        LinearLayout stockInfoLayout;

        View sourceTv;

        TextView shareTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.news_name_tv);
            lineView = itemView.findViewById(R.id.news_line_view);
            timeTv = itemView.findViewById(R.id.news_time_tv);
            titleTv = itemView.findViewById(R.id.news_title_tv);
            stockInfoLayout = itemView.findViewById(R.id.stock_info_ll);
            sourceTv = itemView.findViewById(R.id.news_source_tv);
            shareTv = itemView.findViewById(R.id.text_share);

        }
    }

    /**
     * Compares the title, ignoring case, with each entry of the resource array, which is reread on
     * every call. A null title never matches, because equalsIgnoreCase(null) returns false, so the
     * title view stays visible.
     */
    private boolean isGoneTitle(String title) {
        String[] title_array = ResourceUtils.getStringArray2(R.array.news_titles_gone);
        for(String title2 : title_array) {
            if (title2.equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Collapsing an expanded row (maxLines at Integer.MAX_VALUE) marks the item read on the object
     * and in NewsReadHelper, then grays both texts. The flip maps 3 to unlimited and any other
     * value to 3.
     */
    private void toggleExpand(ViewHolder holder, NewsFlash news, View v) {
        if (holder.nameTv.getMaxLines() == Integer.MAX_VALUE) {
            news.setRead(true);
            NewsReadHelper.getInstance().markAsRead(news);
            holder.nameTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_third_text_color));
            holder.titleTv.setTextColor(ResourceUtils.getColor(context, R.color.dark_third_text_color));
        }
        int maxLines = holder.nameTv.getMaxLines() == 3 ? Integer.MAX_VALUE : 3;
        holder.nameTv.setMaxLines(maxLines);
        ViewGroup.LayoutParams layoutParams = holder.lineView.getLayoutParams();
        // Posted so the height is read after the new line limit has been laid out.
        holder.nameTv.post(() -> updateItemHeight(layoutParams,holder));
    }

    /**
     * Sums the visible title height, the content height, the chip height when chips are visible,
     * and 25dp in both branches. For example, a 40px title, 120px content, hidden chips and 25dp
     * converting to 75px give 235px.
     */
    private static void updateItemHeight(ViewGroup.LayoutParams layoutParams, ViewHolder holder) {
        int height = 0;
        if(holder.titleTv.getVisibility() == View.VISIBLE) {
            height += holder.titleTv.getHeight();
        }
        height += holder.nameTv.getHeight();
        if(holder.stockInfoLayout.getVisibility() == View.VISIBLE) {
            height += holder.stockInfoLayout.getHeight();
            height += UIUtil.dip2px(25);
        }else {
            height += UIUtil.dip2px(25);
        }
        layoutParams.height = height;
        holder.lineView.setLayoutParams(layoutParams);
    }


    /**
     * Same height sum as updateItemHeight; bindNews calls it from its delayed post.
     */
    private static void updateItemHeightDelayed(ViewGroup.LayoutParams layoutParams, ViewHolder holder) {
        int height = 0;
        if(holder.titleTv.getVisibility() == View.VISIBLE) {
            height += holder.titleTv.getHeight();
        }
        height += holder.nameTv.getHeight();
        if(holder.stockInfoLayout.getVisibility() == View.VISIBLE) {
            height += holder.stockInfoLayout.getHeight();
            height += UIUtil.dip2px(25);
        }else {
            height += UIUtil.dip2px(25);
        }
        layoutParams.height = height;
        holder.lineView.setLayoutParams(layoutParams);
    }


}
