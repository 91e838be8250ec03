package com.yx.basic.common.rx;

import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** An Observer whose callbacks all have defaults: override only the ones needed. Errors are logged. */
public class NextObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        YXLog.e("NextObserver", e);
    }

    @Override
    public void onComplete() {
    }
}
