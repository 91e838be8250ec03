/*
 * Base for Single subscribers: onSubscribe and onSuccess do nothing and onError logs the
 * throwable, so subclasses override only what they use.
 */
package com.yx.basic.common.rx;

import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/** A SingleObserver with default callbacks; errors are logged. */
public class SingleNextObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onSuccess(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        YXLog.e("SingleNextObserver", e);
    }
}
