// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// framework resources (package 0x01) are not skinnable, so their ids resolve to 0.
package com.yxzq.support.skin.widget;

public final class ResourceIdHelper {
    private ResourceIdHelper() {
    }

    public static int resolveResourceId(int resId) {
        return (resId >>> 24) == 0x01 ? 0 : resId;
    }
}
