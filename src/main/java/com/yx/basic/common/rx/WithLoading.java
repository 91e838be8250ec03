/*
 * Used through compose on an Observable, Single or Maybe. The dialog is shown when the stream is
 * subscribed and hidden in doFinally, which fires once on success, error, completion or disposal.
 * Both calls are moved to the main thread when needed.
 */
package com.yx.basic.common.rx;

import android.app.Activity;
import android.os.Looper;

import com.yx.basic.base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.MaybeTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;

/**
 * Shows the activity's loading dialog while the request runs (from subscription until it ends or
 * is disposed). Activities other than BaseActivity get no dialog.
 */
public class WithLoading<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T> {
    private final Activity activity;
    private final String message;

    public WithLoading(Activity activity) {
        this(activity, null);
    }

    public WithLoading(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Hosts that are not a BaseActivity, and a null activity, fall through silently.
     */
    private void show() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(message);
        }
    }

    private void hide() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    private void onUi(Runnable r) {
        // Upstream callbacks can run on any scheduler's thread, so dialog calls are posted to the
        // main thread; when already on it, they run at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(r);
        }
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // A null message from the one-argument constructor is passed to showLoadingDialog as is.
        return upstream.doOnSubscribe(d -> onUi(this::show))
                .doFinally(() -> onUi(this::hide));
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.doOnSubscribe(d -> onUi(this::show))
                .doFinally(() -> onUi(this::hide));
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream.doOnSubscribe(d -> onUi(this::show))
                .doFinally(() -> onUi(this::hide));
    }
}
