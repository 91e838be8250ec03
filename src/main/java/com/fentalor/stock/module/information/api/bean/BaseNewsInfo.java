package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import rwe.h_2;

/**
 * Adds a link URL to the tag and title from BaseInfo.
 */
@Keep
public class BaseNewsInfo extends BaseInfo {
    @h_2("link_url")
    protected String mLinkUrl;
    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }


}
