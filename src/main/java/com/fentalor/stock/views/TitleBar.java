/*
 * Builds a vertical title bar in code: a 48 dp FrameLayout holding a left, a centre and a right
 * group, with a notification bar below it. The title, the right text and whether the back image
 * shows come from XML attributes. By default the left image and text call onBackPressed when the
 * context is an Activity. Setters replace listeners or content; getters hand out the inner views
 * for further styling. Marquee and network-notice calls are passed straight to the notification
 * bar.
 */
package com.fentalor.stock.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;

import java.util.List;

/**
 * Screen title bar: back button (left image and left text; by default finishes the activity), a close
 * button beside it, the centred title with an optional image, two right buttons (right-left and right),
 * and a notification bar under the bar.
 */
public class TitleBar extends LinearLayout {
    /**
     * The bar row holding the three groups; background colour is set only here, so the
     * notification bar below keeps its own.
     */
    private final FrameLayout titleBarLayout;
    private final ImageView leftImageView;
    private final TextView leftView;
    private final TextView leftRightView;
    private final TextView titleView;
    private final ImageView titleRightImageView;
    private final TextView rightLeftView;
    private final TextView rightView;
    private final NotificationBar notificationBar;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // All sizes are in dp times density: at density 3, pad is 36 px, so the left text gets 12
        // px before and 18 px after.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        titleBarLayout = new FrameLayout(context);
        // The bar row is a fixed 48 dp high, whatever its text sizes.
        addView(titleBarLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftImageView = new ImageView(context);
        leftImageView.setImageResource(R.drawable.v_ic_back);
        leftImageView.setPadding(pad, 0, 0, 0);
        left.addView(leftImageView);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(pad / 3, 0, pad / 2, 0);
        left.addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftRightView = new TextView(context);
        leftRightView.setGravity(Gravity.CENTER_VERTICAL);
        leftRightView.setVisibility(GONE);
        left.addView(leftRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The left group hugs the start edge and spans the bar's height.
        titleBarLayout.addView(left, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout center = new LinearLayout(context);
        center.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        center.addView(titleView);
        titleRightImageView = new ImageView(context);
        titleRightImageView.setVisibility(GONE);
        center.addView(titleRightImageView);
        // The centre group is centred over the whole bar width, independent of the side groups, so
        // it does not shift when their widths change.
        titleBarLayout.addView(center, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightLeftView = new TextView(context);
        rightLeftView.setGravity(Gravity.CENTER_VERTICAL);
        rightLeftView.setPadding(pad / 2, 0, pad / 2, 0);
        rightLeftView.setVisibility(GONE);
        right.addView(rightLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(pad / 2, 0, pad, 0);
        right.addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The right group hugs the end edge; rightLeftView starts hidden, so only rightView takes
        // space until an icon is set.
        titleBarLayout.addView(right, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // Added after the bar row, so in this vertical layout it sits under it.
        notificationBar = new NotificationBar(context);
        addView(notificationBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Attributes missing from XML give null texts; tb_show_back defaults to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getString(R.styleable.TitleBar_tb_title));
        rightView.setText(a.getString(R.styleable.TitleBar_tb_right_text));
        if (!a.getBoolean(R.styleable.TitleBar_tb_show_back, true)) {
            // Hides only the back image; the left text and its click listener stay.
            leftImageView.setVisibility(GONE);
        }
        // Returns the TypedArray to the system; it must not be read after this.
        a.recycle();

        // A context that is not an Activity, such as a wrapper around one, makes the default back
        // tap do nothing.
        setLeftViewOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackgroundColorResId(@ColorRes int colorRes) {
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * The image and text share one listener, and this replaces the default back behaviour for
     * both.
     */
    public void setLeftViewOnClickListener(View.OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
        leftView.setOnClickListener(listener);
    }

    /**
     * Covers only rightView; rightLeftView gets no listener here.
     */
    public void setRightViewOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /** Shows the right-left button with the given icon. */
    public void setRightLeftImg(@DrawableRes int resId) {
        // Puts the icon on the left side of the text and no drawable on the others (0); the view
        // is shown even if it was hidden.
        rightLeftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        rightLeftView.setVisibility(VISIBLE);
    }

    /**
     * Each getter returns the inner view itself, so changes made through it show directly in the
     * bar.
     */
    public FrameLayout getTitleBarLayout() {
        return titleBarLayout;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getLeftRightView() {
        return leftRightView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTitleRightImageView() {
        return titleRightImageView;
    }

    public TextView getRightLeftView() {
        return rightLeftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public NotificationBar getNotificationBar() {
        return notificationBar;
    }

    /**
     * Each of these calls forwards to the notification bar under the title row.
     */
    public void setMarqueeDatasList(List<com.yx.basic.model.http.api.user.response.MessageResponse.ResponseMessage> messages) {
        notificationBar.setMarqueeDatasList(messages);
    }

    public void setMarqueeMaxLine(int maxLine) {
        notificationBar.setMarqueeMaxLine(maxLine);
    }

    public void setMarqueeBackgroundColor(int color) {
        notificationBar.setMarqueeBackgroundColor(color);
    }

    public void showNetNotification() {
        notificationBar.showNetNotification();
    }

    public void dismissNetNotification() {
        notificationBar.dismissNetNotification();
    }
}
