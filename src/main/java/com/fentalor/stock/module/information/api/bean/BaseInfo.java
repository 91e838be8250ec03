/*
 * Base bean that adds a tag, a title and a collected flag to NewsStatus, and is Serializable. Gson
 * fills tag and title from JSON keys of the same names.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.fentalor.stock.bean.NewsStatus;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseInfo extends NewsStatus implements Serializable {
    @SerializedName(value = "tag")
    protected String mTag;
    @SerializedName(value = "title")
    protected String mTitle;
    private boolean mIsCollect;

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCollect() {
        return mIsCollect;
    }

    public void setCollect(boolean collect) {
        mIsCollect = collect;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
