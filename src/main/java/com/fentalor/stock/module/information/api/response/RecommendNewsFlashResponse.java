/*
 * Holds one page of a tab's recommended news, mapped by Gson from the reply's list field; the list
 * is null if the reply has no such field.
 */
package com.fentalor.stock.module.information.api.response;

import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of a tab's recommended news. */
public class RecommendNewsFlashResponse {
    @SerializedName("list")
    private List<NewsBean> newsBeanList;

    public List<NewsBean> getNewsBeanList() {
        return newsBeanList;
    }
}
