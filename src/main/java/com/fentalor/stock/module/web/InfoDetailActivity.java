/*
 * Opens one news item's detail as a web page. start puts the title, type, news id and algorithm
 * into the intent. init lets the base read its extras, then replaces url with the news detail page
 * built from the extras.
 */
package com.fentalor.stock.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.HttpDomainPath;

/**
 * One news item's detail page: extras key_news_id, key_info_type (1 news, 2 flash) and
 * key_algorithm (the recommendation that listed it), shown as the news detail web page.
 */
public class InfoDetailActivity extends CommonWebViewActivity {
    public static final String KEY_INFO_TYPE = "key_info_type";
    public static final String KEY_NEWS_ID = "key_news_id";
    public static final String KEY_ALGORITHM = "key_algorithm";

    public static void start(Context context, String title, int type, String newsId, String algorithm) {
        // Without a pageTitle, an empty title leaves the title extra null.
        start(context, title, type, newsId, algorithm, null);
    }

    /** As start; pageTitle is the title bar's text when title is empty. */
    public static void start(Context context, String title, int type, String newsId, String algorithm, String pageTitle) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        // An empty title falls back to pageTitle; for example, title "" and pageTitle "News" give
        // "News".
        intent.putExtra(KEY_TITLE, TextUtils.isEmpty(title) ? pageTitle : title);
        intent.putExtra(KEY_INFO_TYPE, type);
        intent.putExtra(KEY_NEWS_ID, newsId);
        intent.putExtra(KEY_ALGORITHM, algorithm);
        // The new-task flag is needed when starting from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        String algorithm = intent.getStringExtra(KEY_ALGORITHM);
        // This overrides whatever url the base init set. A missing news id passes through
        // String.valueOf as the text "null", a missing type becomes 1, and a missing algorithm
        // becomes an empty value.
        url = HttpDomainPath.buildWebUrl("/webapp/market/news-detail.html",
                KeyValue.create("newsid", String.valueOf(intent.getStringExtra(KEY_NEWS_ID))),
                KeyValue.create("type", String.valueOf(intent.getIntExtra(KEY_INFO_TYPE, 1))),
                KeyValue.create("algorithm", algorithm == null ? "" : algorithm));
    }
}
