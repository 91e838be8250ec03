package com.yx.basic.model.http.engine.base;

import com.yx.basic.model.http.engine.HttpEngine;

/** A loader on the normal client; the service's relative paths resolve against {@link #baseUrl()}. */
public abstract class BaseLoader<S> extends BaseUnSafeLoader<S> {
    protected BaseLoader() {
        mBaseServices = HttpEngine.get().create(serviceClass, baseUrl());
    }

    /** The server this loader talks to; the trade/user server (GlobalSetting jyCenter) by default. */
    protected String baseUrl() {
        return HttpEngine.jyCenterUrl();
    }
}
