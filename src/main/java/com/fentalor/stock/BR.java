package com.fentalor.stock;

/** Data-binding variable ids (what the data-binding compiler generates); ViewStockChipBindingImpl uses 3 and 4. */
public class BR {
    public static final int _all = 0;
    public static final int arrowVisibility = 1;
    public static final int average = 2;
    public static final int data = 3;
    public static final int handlers = 4;
    public static final int levelBtnText = 5;
    public static final int levelGroupVisibility = 6;
    public static final int pressure = 7;
    public static final int support = 8;
    public static final int winRate = 9;
}
