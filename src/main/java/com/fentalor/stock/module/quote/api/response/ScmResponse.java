package com.fentalor.stock.module.quote.api.response;

/** A-share market sentiment: stock counts by direction, limit moves and a 0-100 score. */
public class ScmResponse {
    public int rise_count;
    public int fall_count;
    public int flat_count;
    public int limit_up_count;
    public int limit_down_count;
    public int score;
    public long time;
}
