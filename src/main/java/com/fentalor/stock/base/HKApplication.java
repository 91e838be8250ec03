package com.fentalor.stock.base;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.model.setting.GlobalSettingManager;

/** The app's Application: the framework's, with the app's settings loaded at start. */
public class HKApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalSettingManager.get().loadSettingDefault();
    }
}
