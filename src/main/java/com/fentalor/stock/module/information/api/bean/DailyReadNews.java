/*
 * Daily reading item that adds a show date, a release time and a type code to DailyShow's summary
 * list. Gson fills them from daily_show_date, release_time and daily_type.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DailyReadNews extends DailyShow {

    /**
     * Named mLatestTime, but it holds the daily_show_date value.
     */
    @SerializedName("daily_show_date")
    private long mLatestTime;
    @SerializedName("release_time")
    private long mPublishTime;
    @SerializedName("daily_type")
    private int mType;

    public long getLatestTime() {
        return mLatestTime;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    public int getType() {
        return mType;
    }

    public void setLatestTime(long latestTime) {
        mLatestTime = latestTime;
    }

    public void setPublishTime(long publishTime) {
        mPublishTime = publishTime;
    }

    public void setType(int type) {
        mType = type;
    }
}
