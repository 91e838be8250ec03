/*
 * Stores the Disposable from onSubscribe so the owner can cancel the stream later through
 * dispose(). onNext and onComplete do nothing by default, and errors go to the Android log as
 * warnings.
 */
package com.yx.basic.common.rx;

import android.util.Log;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** Observer of server replies and UI events: keeps its subscription; errors are logged. */
public class ResponseObserver<T> implements Observer<T> {
    private static final String LOG_TAG = "ResponseObserver";
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(LOG_TAG, "request failed", e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Does nothing before subscription or once disposed; a subclass overriding onSubscribe must
     * call super, or this stays null.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
