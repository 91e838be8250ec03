package com.fentalor.stock.module.quote.warrant;

/**
 * Warrant list columns (codes of the LandTitleContainer columns) and the server's sort types.
 * Sort type 3 (code) has no column.
 */
public final class SortTypeMapper {
    /** column code -> sort type: price, change, turnover, strike, expiry, premium, gearing, IV, outstanding, call price, ratio */
    private static final int[] SORT_TYPES = {1, 2, 5, 6, 4, 7, 8, 9, 10, 11, 12};

    private SortTypeMapper() {
    }

    public static int toSortType(int column) {
        return column >= 0 && column < SORT_TYPES.length ? SORT_TYPES[column] : 3;
    }

    /** The column of a sort type, -1 when it has none. */
    public static int toColumn(int sortType) {
        for (int i = 0; i < SORT_TYPES.length; i++) {
            if (SORT_TYPES[i] == sortType) {
                return i;
            }
        }
        return -1;
    }
}
