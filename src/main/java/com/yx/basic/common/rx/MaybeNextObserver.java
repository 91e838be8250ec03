/*
 * Lets callers subscribe to a Maybe and override only the callbacks they need. Every default does
 * nothing except onError, which logs the throwable under this class's name.
 */
package com.yx.basic.common.rx;

import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/** A MaybeObserver with default callbacks; errors are logged. */
public class MaybeNextObserver<T> implements MaybeObserver<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onSuccess(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        YXLog.e("MaybeNextObserver", e);
    }

    @Override
    public void onComplete() {
    }
}
