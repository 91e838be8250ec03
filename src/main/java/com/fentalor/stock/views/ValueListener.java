/*
 * Callback that receives a new integer value through onValueChanged.
 */
package com.fentalor.stock.views;

public interface ValueListener {
    void onValueChanged(int value);
}
