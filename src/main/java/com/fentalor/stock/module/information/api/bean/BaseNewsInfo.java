/*
 * Adds a link URL, read from the JSON key link_url, on top of BaseInfo's tag and title.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseNewsInfo extends BaseInfo {
    @SerializedName("link_url")
    protected String mLinkUrl;
    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }


}
