package com.yx.basic.base.feature;

/** A screen that is told when the network comes or goes. */
public interface INetStateable {
    void onNetStateChanged(boolean isAvailable);
}
