package com.fentalor.stock.module.information.api.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yx.basic.common.SingleManager;

import java.util.List;

/** A flash news item: short content, its related stocks as a JSON string, read state. */
public class NewsFlash extends NewsBean {
    private String content;
    @SerializedName("related_stocks")
    private String relatedStocks;
    @SerializedName("relation_user")
    private boolean relationUser;
    private transient boolean read;
    private transient List<RelationStock> parsedStocks;

    public String getContent() {
        return content;
    }

    public String getRelatedStocks() {
        return relatedStocks;
    }

    public boolean isRelationUser() {
        return relationUser;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** The related stocks parsed from the JSON string; null if it is empty or not valid. */
    @Override
    public List<RelationStock> getRelationStocks() {
        if (parsedStocks == null && relatedStocks != null && !relatedStocks.isEmpty()) {
            try {
                parsedStocks = SingleManager.getGson().fromJson(relatedStocks, new TypeToken<List<RelationStock>>() {
                }.getType());
            } catch (RuntimeException e) {
                return null;
            }
        }
        return parsedStocks;
    }
}
