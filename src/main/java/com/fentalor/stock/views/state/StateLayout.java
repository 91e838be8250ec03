/*
 * Switches a FrameLayout between its own content children and four built-in state panels. The
 * constructor builds the panels but does not attach them. The first show call that needs a panel
 * adds it as a child, using the current stateHeight. Every show call then makes at most one panel
 * VISIBLE and hides or reveals all other children to match. The reload label on the error and
 * timeout panels reads the listener only when clicked.
 */
package com.fentalor.stock.views.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.fentalor.stock.R;

/**
 * Wraps content with four more states: loading, empty, error and timeout. Exactly one is visible;
 * showSuccessView shows the content. Error and timeout offer a reload that calls the OnReloadListener.
 */
public class StateLayout extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    /**
     * The four panels are kept in final fields so isStateView can tell them apart from content
     * children by identity.
     */
    private final View loadingView;
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyTextView;
    private final LinearLayout errorView;
    private final TextView errorTextView;
    private final LinearLayout timeoutView;
    private final TextView timeoutTextView;
    private OnReloadListener onReloadListener;
    /**
     * Height used in the LayoutParams when a panel is first attached; setStateHeight also changes
     * it for panels already attached.
     */
    private int stateHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout loading = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        // A bare ProgressBar centered in a frame, so the loading panel fills its height while the
        // spinner stays in the middle.
        loading.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loading;

        emptyView = column(context);
        // The ids let callers find the empty panel and its text by id once the panel has been
        // attached.
        emptyView.setId(R.id.empty_layout);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyTextView = text(context, R.string.empty_default);
        emptyTextView.setId(R.id.tv_empty);
        emptyView.addView(emptyTextView);

        errorView = column(context);
        errorTextView = text(context, R.string.network_error);
        errorView.addView(errorTextView);
        // The error and timeout panels each get their own reload label, and both labels carry the
        // same id.
        errorView.addView(reloadText(context));

        timeoutView = column(context);
        timeoutTextView = text(context, R.string.network_error_try_again);
        timeoutView.addView(timeoutTextView);
        timeoutView.addView(reloadText(context));

        // Panels start GONE and stay detached until show first needs them.
        for (View v : new View[]{loadingView, emptyView, errorView, timeoutView}) {
            v.setVisibility(GONE);
        }
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private static TextView text(Context context, @StringRes int text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private TextView reloadText(Context context) {
        TextView reload = text(context, R.string.v_state_reload);
        reload.setId(R.id.tv_reload);
        // The listener is read at click time, so setOnReloadListener may be called before or after
        // the panels are built; with no listener a click does nothing.
        reload.setOnClickListener(v -> {
            if (onReloadListener != null) {
                onReloadListener.onReload();
            }
        });
        return reload;
    }

    private boolean isStateView(View v) {
        return v == loadingView || v == emptyView || v == errorView || v == timeoutView;
    }

    /**
     * stateView null means content. For example, with one content child, showEmptyView hides the
     * child, attaches emptyView if it is not yet a child and makes it VISIBLE. A later
     * showSuccessView sets every non-panel child VISIBLE, including any the caller had hidden
     * itself.
     */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                child.setVisibility(stateView == null ? VISIBLE : GONE);
            }
        }
        for (View v : new View[]{loadingView, emptyView, errorView, timeoutView}) {
            if (v == stateView) {
                if (v.getParent() == null) {
                    // Added last, so in this FrameLayout the panel draws above the content
                    // children.
                    addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, stateHeight));
                }
                v.setVisibility(VISIBLE);
            } else {
                v.setVisibility(GONE);
            }
        }
    }

    public void showSuccessView() {
        show(null);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showErrorView() {
        show(errorView);
    }

    public void showTimeoutView() {
        show(timeoutView);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }

    public void setEmptyText(@StringRes int text) {
        emptyTextView.setText(text);
    }

    public void setEmptySrc(@DrawableRes int src) {
        emptyImage.setImageResource(src);
    }

    public void setErrorText(@StringRes int text) {
        errorTextView.setText(text);
    }

    public void setTimeoutText(@StringRes int text) {
        timeoutTextView.setText(text);
    }

    /** Height of the state views in px (MATCH_PARENT = -1 fills the layout). */
    public void setStateHeight(int height) {
        stateHeight = height;
        for (View v : new View[]{loadingView, emptyView, errorView, timeoutView}) {
            // For example, setStateHeight(300) gives each attached panel a height of 300 px and
            // asks it to lay out again.
            if (v.getLayoutParams() != null) {
                v.getLayoutParams().height = height;
                v.requestLayout();
            }
        }
    }
}
