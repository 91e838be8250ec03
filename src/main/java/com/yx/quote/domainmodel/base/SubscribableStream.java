package com.yx.quote.domainmodel.base;

/** A stream that may also be kept up to date by subscription (re-requested on anewRequest). */
public abstract class SubscribableStream extends DomainModelStream {
    private boolean subscribeEnable = true;

    public void setSubscribeEnable(boolean enable) {
        subscribeEnable = enable;
    }

    public boolean isSubscribeEnable() {
        return subscribeEnable;
    }

    @Override
    public boolean isSubscribe() {
        return subscribeEnable;
    }
}
