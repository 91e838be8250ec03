package com.fentalor.stock.base;

import app.misavex.MisaVexRouter;
import com.fentalor.stock.utils.NetworkMonitor;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.setting.GlobalSettingManager;

/** The app's Application: the framework's, with the app's settings loaded and its router and network monitor registered at start. */
public class HKApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalSettingManager.get().loadSettingDefault();
        SingleManager.setMisaVexTools(new MisaVexRouter());
        new NetworkMonitor(this).register();
    }
}
