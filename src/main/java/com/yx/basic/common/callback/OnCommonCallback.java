package com.yx.basic.common.callback;

/** A one-value callback. */
public interface OnCommonCallback<T> {
    void onCalled(T value);
}
