package com.yx.basic.model.http.engine.base;

import io.reactivex.rxjava3.core.Observable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the loaders: holds the Retrofit service {@code mBaseServices} of the service interface
 * named by the subclass's type argument. Subclasses create it with an HttpEngine client
 * (BaseLoader uses the normal one; "unsafe" ones may use a trust-all client).
 */
public abstract class BaseUnSafeLoader<S> {
    protected S mBaseServices;
    protected final Class<S> serviceClass;

    @SuppressWarnings("unchecked")
    protected BaseUnSafeLoader() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        serviceClass = (Class<S>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
    }


    /** Runs the call on the io pool and delivers on the main thread. */
    protected <T> Observable<T> observe(Observable<T> observable) {
        return observable.compose(RxSchedulers.io_main());
    }
}
