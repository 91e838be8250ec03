/*
 * Retry handler for an RxJava error stream. It answers each upstream error with a delayMillis
 * timer until maxRetries errors have been retried, then passes the next error on. The counter is
 * kept per instance and never reset, so reusing one instance shares a single retry budget.
 */
package com.fentalor.stock.utils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function {
    private final int maxRetries;
    private final int delayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.retryCount = 0;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Object apply(Object throwable) {
        return applyRetry((Observable) throwable);
    }

    private ObservableSource handleError(Throwable throwable) {
        // The pre-increment counts the current error first. With maxRetries 2, errors one and two
        // each get a timer and the third is emitted as an error.
        if (++retryCount <= maxRetries) {
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }

    public Observable applyRetry(Observable e) {
        return e.flatMap((Function<Throwable, ObservableSource>) this::handleError);
    }
}
