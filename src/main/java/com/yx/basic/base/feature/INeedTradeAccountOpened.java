package com.yx.basic.base.feature;

/** Marks a screen that needs an opened trade account: other users are sent to open one. */
public interface INeedTradeAccountOpened {
}
