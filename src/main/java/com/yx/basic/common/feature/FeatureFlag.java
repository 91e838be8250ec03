package com.yx.basic.common.feature;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fentalor.stock.R;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.model.setting.GlobalSettingManager;

/** The AI assistant entries: shown only while the served switch AI_ASSISTANT is on. */
public final class FeatureFlag {
    private static final String CODE = "AI_ASSISTANT";
    private static final String PAGE = "/ai-assistant/index.html";

    private FeatureFlag() {
    }

    public static boolean isEnabled() {
        return GlobalSettingManager.get().isFeatureEnabled(CODE);
    }

    /** The general AI entry (top bar): visible when enabled, opens the assistant page. */
    public static void showAiEntry(View view) {
        if (view == null) return;
        view.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> CommonWebViewActivity.start(v.getContext(),
                v.getContext().getString(R.string.app_name), HttpDomainPath.buildWebUrl(PAGE)));
    }

    /** The AI entry of one news item: opens the assistant page about that news. */
    public static void bindAiView(View view, Fragment fragment, String newsId) {
        if (view == null) return;
        boolean show = isEnabled() && newsId != null && !newsId.isEmpty() && fragment.isAdded();
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.setOnClickListener(show ? v -> CommonWebViewActivity.start(v.getContext(),
                v.getContext().getString(R.string.app_name),
                HttpDomainPath.buildWebUrl(PAGE, new KeyValue<>("newsId", newsId))) : null);
    }
}
