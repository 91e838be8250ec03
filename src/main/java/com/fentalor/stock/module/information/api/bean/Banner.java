/*
 * Banner entry that Gson fills from picture_url, jump_target, jump_type and weight. It inherits
 * link_url from BaseNewsInfo and tag and title from BaseInfo.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Banner extends BaseNewsInfo {

    @SerializedName("picture_url")
    private String mImageUrl;
    @SerializedName("jump_target")
    private String mLinkTarget;
    /**
     * The link type is an int code, kept separate from the string target in mLinkTarget.
     */
    @SerializedName("jump_type")
    private int mLinkType;
    /**
     * Integer weight from the JSON key weight.
     */
    @SerializedName("weight")
    private int mWeight;

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLinkTarget() {
        return mLinkTarget;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setLinkTarget(String linkTarget) {
        mLinkTarget = linkTarget;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }
}
