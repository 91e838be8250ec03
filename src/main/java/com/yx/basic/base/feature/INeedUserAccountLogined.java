package com.yx.basic.base.feature;

/** Marks a screen that needs a logged-in user: visitors are sent to the login screen instead. */
public interface INeedUserAccountLogined {
}
