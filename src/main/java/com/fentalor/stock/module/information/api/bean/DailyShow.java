/*
 * Adds a summary list, read from the JSON key summary, to BaseNewsInfo. The numbered getters
 * return individual entries and fall back to an empty string when the list is null or too short.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DailyShow extends BaseNewsInfo {

    @SerializedName("summary")
    protected List<String> mSummary;

    public List<String> getSummary() {
        return mSummary;
    }

    /**
     * Returns "" rather than null when the list is null or empty.
     */
    public String getSummary1() {
        if(mSummary != null && mSummary.size()>0) {
            return mSummary.get(0);
        }
        return "";
    }

    public String getSummary2() {
        if(mSummary != null && mSummary.size()>1) {
            return mSummary.get(1);
        }
        return "";
    }

    /**
     * With a two-entry list this returns "", since index 2 needs at least three entries.
     */
    public String getSummary3() {
        if(mSummary != null && mSummary.size()> 2) {
            return mSummary.get(2);
        }
        return "";
    }

    public void setSummary(List<String> summary) {
        mSummary = summary;
    }
}
