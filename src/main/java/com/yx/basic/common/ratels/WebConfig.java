package com.yx.basic.common.ratels;

import com.yx.basic.base.BaseApplication;

import java.io.File;

/** Where the web pages keep their local files (cleared with the app's cache). */
public final class WebConfig {
    public static final String PATH_ROOT = new File(BaseApplication.get().getCacheDir(), "web").getAbsolutePath()
            + File.separator;

    private WebConfig() {
    }
}
