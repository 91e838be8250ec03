package com.yx.quote.domainmodel.model.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a view shows a grey-market (pre-listing) security: normal, grey quote, or grey closed. */
@IntDef({GreyType.NORMAL, GreyType.GREY, GreyType.GREY_CLOSED})
@Retention(RetentionPolicy.SOURCE)
public @interface GreyType {
    int NORMAL = 0;
    int GREY = 1;
    int GREY_CLOSED = 2;
}
