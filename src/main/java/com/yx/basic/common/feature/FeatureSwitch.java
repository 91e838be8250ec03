package com.yx.basic.common.feature;

import com.yx.basic.common.SingleManager;

/** Static form of the feature checks: whether the app's feature strategy supports a feature. */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    public static boolean isEnabled(Feature feature) {
        return SingleManager.getFeatureStrategy().isSupportFeature(feature);
    }

    public static boolean isOn(Feature feature) {
        return isEnabled(feature);
    }

    public static boolean isAnyEnabled(Feature... features) {
        for (Feature feature : features) {
            if (isEnabled(feature)) {
                return true;
            }
        }
        return false;
    }
}
