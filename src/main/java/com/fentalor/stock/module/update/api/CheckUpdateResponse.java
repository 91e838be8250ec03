package com.fentalor.stock.module.update.api;

import android.text.Html;

import java.io.Serializable;

/** A published app version: title, version, notes (HTML), APK URL; updateMode 1 = forced. */
public class CheckUpdateResponse implements Serializable {
    public String title;
    public String versionNo;
    public String content;
    public String filePath;
    public int updateMode;

    public CharSequence getContentSpan() {
        return content == null ? "" : Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
    }
}
