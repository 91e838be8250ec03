package com.fentalor.stock.module.information.api.response;

import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the last seven days' flash news. */
public class SevenDaysNewsResponse {
    @SerializedName("list")
    private List<NewsFlash> newsFlashList;

    public List<NewsFlash> getNewsFlashList() {
        return newsFlashList;
    }
}
