package com.fentalor.stock.module.information.views;

/** A feed tab that the host can send back to its top (tapping the bottom tab again). */
public interface TabScrollable {
    void scrollToTopAndRefresh();

    void scrollToTopAndLoad();
}
