/*
 * Notice bar that holds a list of MarqueeItem and an index into it. bindCurrent puts the current
 * item's text into a scrolling text view and sets the line cap and close button from the item's
 * MessageStrategy. While the bar is shown, a posted runnable moves the index on every three
 * seconds and posts itself again as long as at least two items remain. A network-notice flag
 * overrides the list: it shows a fixed error text, hides the close button and keeps the bar
 * visible until dismissed, after which the list shows again or the bar hides. List changes go
 * through notifyDataChanged, which clamps the index and hides the bar once nothing is left.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.response.MessageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice bar: shows a list of messages one at a time (switching every few seconds when there are
 * several), each with a close button when its strategy allows closing. A tap reports onClick, the
 * close button removes the item and reports onClose. showNetNotification shows a network-error notice.
 */
public class NotificationBar extends LinearLayout {
    /**
     * Delay in milliseconds between item switches.
     */
    private static final long SWITCH_INTERVAL = 3000L;

    public interface MarqueeListener<T> {
        default void onClick(T item, int position) {
        }

        default void onClose(T item, int position) {
        }
    }

    public static class MarqueeItem {
        private int type;
        private String text;
        private MessageStrategy strategy;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * getContent and setContent are aliases of getText and setText; they read and write the
         * same field.
         */
        public String getContent() {
            return text;
        }

        public void setContent(String content) {
            this.text = content;
        }

        public MessageStrategy getStrategy() {
            return strategy;
        }

        public void setStrategy(MessageStrategy strategy) {
            this.strategy = strategy;
        }
    }

    private final TextView textView;
    private final ImageView closeView;
    private final List<MarqueeItem> items = new ArrayList<>();
    /**
     * Declared raw, which is why closeCurrent suppresses unchecked warnings.
     */
    private MarqueeListener listener;
    /**
     * Index of the item on screen; notifyDataChanged keeps it below items.size(), or at 0 when the
     * list is empty.
     */
    private int position;
    /**
     * Line cap used when an item's strategy gives none: a null strategy or a max line of 0 or
     * less.
     */
    private int maxLine = 1;
    private boolean netNotice;
    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // With one item or none the runnable ends without posting itself again, and only
            // showMarqueeNotification starts it once more. With 3 items the index goes 0, 1, 2, 0.
            if (items.size() > 1) {
                position = (position + 1) % items.size();
                bindCurrent();
                postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public NotificationBar(Context context) {
        this(context, null);
    }

    public NotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(Color.parseColor("#FFF6E5"));
        textView = new TextView(context);
        textView.setSingleLine(true);
        // A marquee needs a single line and the selected state; a repeat limit of -1 scrolls
        // without end.
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.ic_close);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(v -> {
            // Clicks do nothing while the network notice shows or when the list is empty.
            if (listener != null && !netNotice && position < items.size()) {
                listener.onClick(items.get(position), position);
            }
        });
        closeView.setOnClickListener(v -> closeCurrent());
        // Hidden from the start at runtime; the layout editor keeps it visible for preview.
        if (!isInEditMode()) {
            setVisibility(GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void closeCurrent() {
        if (netNotice) {
            dismissNetNotification();
            return;
        }
        if (position >= items.size()) return;
        // Removes the shown item; if it was the last one the index wraps to 0. Example: items A,
        // B, C at position 2 remove C, the position becomes 0 and A shows, and the listener gets C
        // with 2.
        MarqueeItem item = items.remove(position);
        int closed = position;
        if (position >= items.size()) position = 0;
        if (listener != null) listener.onClose(item, closed);
        // Rebinds, and hides the bar once the list is empty.
        notifyDataChanged();
    }

    private void bindCurrent() {
        // The network notice takes priority over the list; items and position are left as they are
        // for when it is dismissed.
        if (netNotice) {
            textView.setText(R.string.network_error);
            closeView.setVisibility(GONE);
            return;
        }
        if (items.isEmpty()) {
            // With an empty list the text is cleared, but the close button keeps its last
            // visibility.
            textView.setText(null);
            return;
        }
        MarqueeItem item = items.get(position);
        textView.setText(item.getText());
        MessageStrategy strategy = item.getStrategy();
        // A positive max line from the strategy wins, otherwise maxLine is used. Example: a
        // strategy max line of 2 gives two lines and turns single-line mode off, while 0 falls
        // back to maxLine, which defaults to 1.
        int lines = strategy != null && strategy.getMaxLine() > 0 ? strategy.getMaxLine() : maxLine;
        textView.setSingleLine(lines <= 1);
        textView.setMaxLines(lines);
        // The close button shows only when the strategy's click-close value is exactly 1.
        closeView.setVisibility(strategy != null && strategy.getClickClose() == 1 ? VISIBLE : GONE);
    }

    public void setOnMarqueeListener(MarqueeListener listener) {
        this.listener = listener;
    }

    public void setMarqueeMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // Rebinds at once so the current item picks up the new cap.
        bindCurrent();
    }

    public void setMarqueeBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Server messages, shown with type 0. */
    public void setMarqueeDatasList(List<MessageResponse.ResponseMessage> messages) {
        setMarqueeDatasList(messages, 0);
    }

    /** Server messages, each shown as an item of the given type; shows the bar when there are any. */
    public void setMarqueeDatasList(List<MessageResponse.ResponseMessage> messages, int type) {
        List<MarqueeItem> list = new ArrayList<>();
        if (messages != null) {
            for (MessageResponse.ResponseMessage message : messages) {
                MarqueeItem item = new MarqueeItem();
                item.setType(type);
                item.setContent(message.getContent());
                item.setStrategy(message.getCustomContent());
                list.add(item);
            }
        }
        // Resets to the first item; the show or dismiss that follows then starts or stops the
        // switching.
        setMarqueeDataList(list);
        if (list.isEmpty()) {
            dismissMarqueeNotification();
        } else {
            showMarqueeNotification();
        }
    }

    public void setMarqueeDataList(List<MarqueeItem> list) {
        items.clear();
        if (list != null) items.addAll(list);
        position = 0;
        notifyDataChanged();
    }

    /**
     * Appends without resetting the index and does not start switching; showMarqueeNotification
     * does that.
     */
    public void addMarqueeDataList(List<MarqueeItem> list) {
        if (list != null) items.addAll(list);
        notifyDataChanged();
    }

    public void clearMarqueeList() {
        items.clear();
        position = 0;
        notifyDataChanged();
    }

    /** Rebinds the current item; hides the bar once no item and no network notice is left. */
    public void notifyDataChanged() {
        if (position >= items.size()) position = 0;
        bindCurrent();
        if (items.isEmpty() && !netNotice) {
            dismissMarqueeNotification();
        }
    }

    public void showMarqueeNotification() {
        // With nothing to show the bar stays as it is and no switch is posted.
        if (items.isEmpty() && !netNotice) return;
        setVisibility(VISIBLE);
        // Removing first leaves a single pending switch, so repeated calls do not speed up the
        // rotation.
        removeCallbacks(switcher);
        postDelayed(switcher, SWITCH_INTERVAL);
    }

    public void stopMarqueeNotification() {
        removeCallbacks(switcher);
    }

    public void dismissMarqueeNotification() {
        removeCallbacks(switcher);
        // Switching stops, but a network notice keeps the bar on screen.
        if (!netNotice) setVisibility(GONE);
    }

    public void showNetNotification() {
        // The switcher is not stopped: a pending switch still moves the index, but bindCurrent
        // shows the network text while the flag is set.
        netNotice = true;
        bindCurrent();
        setVisibility(VISIBLE);
    }

    public void dismissNetNotification() {
        if (!netNotice) return;
        netNotice = false;
        bindCurrent();
        // Either hides the bar or shows the list again and restarts switching.
        if (items.isEmpty()) {
            setVisibility(GONE);
        } else {
            showMarqueeNotification();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending switch when the view leaves the window; showMarqueeNotification must
        // be called again to resume it.
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }
}
