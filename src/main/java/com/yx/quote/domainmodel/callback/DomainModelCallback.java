package com.yx.quote.domainmodel.callback;

import com.yx.quote.domainmodel.base.DomainModelStream;

/** Receives every response (or error) of a watched stream. */
public interface DomainModelCallback {
    void onDomainModelResponse(DomainModelStream stream);
}
