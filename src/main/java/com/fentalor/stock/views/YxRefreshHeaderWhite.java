/*
 * Same drag, state and finish handling as YxRefreshHeader, but it inflates the white layout and
 * keeps its views private. SmartRefreshLayout drives it: onMoving scrubs the pull animation during
 * a drag, and onStateChanged picks the visible animation and the label text. onStartAnimator plays
 * the looping refresh animation and onFinish pauses it.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.fentalor.stock.R;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class YxRefreshHeaderWhite extends FrameLayout implements RefreshHeader {

    private static final String TAG = "YxRefreshHeader";

    /**
     * Set once in initViews, and every callback uses them without null checks, so the white layout
     * must contain all three ids.
     */
    private LottieAnimationView mPullLottie;

    private LottieAnimationView mRefreshingLottie;

    private TextView mRefreshStatusTv;

    public YxRefreshHeaderWhite(@NonNull Context context) {
        this(context, null);
    }

    public YxRefreshHeaderWhite(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxRefreshHeaderWhite(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Private and called from the constructor, so a subclass cannot replace how the views are
     * built.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yx_refresh_header_view_white, this, true);
        mPullLottie = (LottieAnimationView) findViewById(R.id.pull_lottie);
        mRefreshingLottie = (LottieAnimationView) findViewById(R.id.refreshing_lottie);
        // Integer.MAX_VALUE repeats keep the refresh animation looping until it is paused or
        // cancelled.
        mRefreshingLottie.setRepeatCount(Integer.MAX_VALUE);
        mRefreshStatusTv = (TextView) findViewById(R.id.refresh_status_tv);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header moves along with the content rather than staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            // Progress is (percent - 0.6) * 2 past 0.6, e.g. 0.85 gives 0.5, and percent - 0.6
            // otherwise, e.g. 0.5 gives -0.1.
            if (percent > 0.6) {
                mPullLottie.setProgress((percent - 0.6f) * 2);
            } else {
                mPullLottie.setProgress(percent - 0.6f);
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mRefreshingLottie.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mRefreshingLottie.pauseAnimation();
        // Returned to the layout as the milliseconds to wait before it closes the header.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                // A new pull hides the refresh animation and shows the pull animation again.
                mRefreshingLottie.setVisibility(View.INVISIBLE);
                mPullLottie.setVisibility(View.VISIBLE);
                mRefreshStatusTv.setText(R.string.srl_header_pulling);
                break;
            case ReleaseToRefresh:
                mRefreshStatusTv.setText(R.string.srl_header_release);
                break;

            // Swaps the two animations; onStartAnimator then starts the visible refresh animation.
            case Refreshing:
                mPullLottie.setVisibility(View.INVISIBLE);
                mRefreshingLottie.setVisibility(View.VISIBLE);
                mRefreshStatusTv.setText(R.string.srl_header_refreshing);
                break;
            case RefreshFinish:
                mRefreshStatusTv.setText(R.string.srl_header_finish);
                break;
            case None:
                // Cancelling here stops the loop that onFinish only paused; other states change
                // nothing.
                mRefreshingLottie.cancelAnimation();
                break;
        }
    }
}
