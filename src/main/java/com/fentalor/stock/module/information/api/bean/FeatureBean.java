/*
 * Standalone featured-news bean, not derived from BaseInfo, that Gson fills from newsid,
 * news_type, release_time, title, tag and author_id. Both the news id and the author id are kept
 * as strings.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

//特色新闻 对象
@Keep
public class FeatureBean {

    /**
     * Mapped from the JSON key newsid, which has no underscore, unlike news_type and author_id.
     */
    @SerializedName("newsid")
    private String mNewsId;
    @SerializedName("news_type")
    private int mNewsType;
    /**
     * Release time kept as a long, from the JSON key release_time.
     */
    @SerializedName("release_time")
    private long mReleaseTime;
    @SerializedName("title")
    private String mTitle;
    /**
     * A separate tag field from BaseInfo's, since this class does not extend it.
     */
    @SerializedName("tag")
    private String mTag;
    @SerializedName("author_id")
    private String mAuthorId;


    public String getAuthorId() {
        return mAuthorId;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public int getNewsType() {
        return mNewsType;
    }

    public long getReleaseTime() {
        return mReleaseTime;
    }

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    public void setNewsId(String newsId) {
        mNewsId = newsId;
    }

    public void setNewsType(int newsType) {
        mNewsType = newsType;
    }

    public void setReleaseTime(long releaseTime) {
        mReleaseTime = releaseTime;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
