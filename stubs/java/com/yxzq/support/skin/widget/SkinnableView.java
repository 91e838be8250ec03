// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// a view that re-reads its skinned resources when the skin changes.
package com.yxzq.support.skin.widget;

public interface SkinnableView {
    void applySkin();
}
