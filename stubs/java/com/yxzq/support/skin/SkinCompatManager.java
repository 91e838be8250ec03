package com.yxzq.support.skin;

import android.os.Handler;
import android.os.Looper;

import com.yxzq.support.skin.content.res.SkinCompatResources;

/**
 * Stand-in for the skin-support library's SkinCompatManager: loadSkin(name, listener, strategy) makes the
 * named skin current ("" with strategy -1 restores the default) and reports start and success on the main thread.
 * There are no skin packages here, so views keep the app resources.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            SkinCompatResources.getInstance().setSkinName(strategy == SKIN_LOADER_STRATEGY_NONE ? "" : skinName);
            if (listener != null) listener.onSuccess();
        });
    }
}
