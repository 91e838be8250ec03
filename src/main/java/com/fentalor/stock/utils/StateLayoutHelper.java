/*
 * Wraps a StateLayout so callers can switch it between the error, empty, success, loading and
 * timeout views; every call does nothing when the wrapped layout is null.
 */
package com.fentalor.stock.utils;

import com.fentalor.stock.views.state.StateLayout;

public class StateLayoutHelper {
    /**
     * Fixed at creation and may be null, which each show method checks before calling it.
     */
    private final StateLayout layout;

    private StateLayoutHelper(StateLayout layoutX) {
        layout = layoutX;
    }

    public static StateLayoutHelper create(StateLayout layout) {
        return new StateLayoutHelper(layout);
    }

    public void showError() {
        if (layout != null) {
            layout.showErrorView();
        }
    }

    public void showEmpty() {
        if (layout != null) {
            layout.showEmptyView();
        }
    }

    public void showSuccess() {
        if (layout != null) {
            layout.showSuccessView();
        }
    }

    public void showLoading() {
        if (layout != null) {
            layout.showLoadingView();
        }
    }

    public void showTimeout() {
        if (layout != null) {
            layout.showTimeoutView();
        }
    }
}
