package com.yx.basic.common;

import com.yx.basic.model.setting.GlobalSettingManager;

/** The server environments the app can connect to; the chosen one is kept by GlobalSettingManager. */
public final class AppConnEnvMgr {
    private static final String[] ENV_VALUES = {"prd", "uat", "sit"};
    private static final String[] ENV_NAMES = {"Production", "UAT", "SIT"};

    private AppConnEnvMgr() {
    }

    private static int index() {
        int i = GlobalSettingManager.get().getEnvIndex();
        return i >= 0 && i < ENV_VALUES.length ? i : 0;
    }

    public static String getCurrEnvValue() {
        return ENV_VALUES[index()];
    }

    public static String getCurrEnvName() {
        return ENV_NAMES[index()];
    }
}
