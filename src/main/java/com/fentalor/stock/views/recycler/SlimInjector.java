package com.fentalor.stock.views.recycler;

import com.fentalor.stock.views.recycler.inject.IViewInjector;

/** Binds one data item of type T into its row through the injector. */
public interface SlimInjector<T> {
    void onInject(T data, IViewInjector injector);
}
