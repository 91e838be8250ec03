/*
 * Holds one banner as Gson parses it. The SerializedName annotations map the snake_case keys onto
 * the fields, and each getter only returns its field, so every value comes from the parser.
 */
package com.fentalor.stock.module.quote.api.bean;

import com.google.gson.annotations.SerializedName;

/** One banner: picture, title, tag and where it leads (jump type + H5 url, or a news id). */
public class BannerData {
    @SerializedName("banner_title")
    private String bannerTitle;
    /**
     * Without an annotation, Gson reads this field from the key "tag", the same as its own name.
     */
    private String tag;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("news_jump_type")
    private int newsJumpType;
    @SerializedName("step_url")
    private String stepUrl;
    @SerializedName("news_id")
    private String newsId;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getNewsJumpType() {
        return newsJumpType;
    }

    public String getStepUrl() {
        return stepUrl;
    }

    public String getNewsId() {
        return newsId;
    }
}
