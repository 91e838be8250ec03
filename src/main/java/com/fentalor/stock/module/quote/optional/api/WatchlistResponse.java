package com.fentalor.stock.module.quote.optional.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** All watchlist groups of the user: group 0 holds every stock, custom groups have ids from 11. */
public class WatchlistResponse {
    public List<Group> groups;

    public static class Group {
        @SerializedName("group_id")
        public int groupId;
        @SerializedName("group_name")
        public String groupName;
        public List<Item> stocks;
    }

    public static class Item {
        public String market;
        public String code;
        public String name;
        public int type1;
        public int type2;
    }
}
