/*
 * Offers one static tracking method that takes a user callback, an activity type code and a name;
 * its body performs no action.
 */
package com.fentalor.stock.utils;

public abstract class UserTrackUtils {
    public static void trackEvent(UserUtil.UserInfoCallback userInfoCallback, int userActivityType, String activityName) {
    }
}
