package com.yx.basic.common;

import android.net.Uri;

import com.yx.basic.bean.KeyValue;
import com.yx.basic.model.http.engine.HttpEngine;

/** Builds the web pages' URLs on the web server of the current settings. */
public final class HttpDomainPath {
    private HttpDomainPath() {
    }

    /** The page URL with the parameters added to its query (before any "#" part). */
    @SafeVarargs
    public static String buildWebUrl(String path, KeyValue<String, String>... params) {
        String url = buildWebUrl(path);
        if (params == null || params.length == 0) {
            return url;
        }
        int hash = url.indexOf('#');
        String head = hash >= 0 ? url.substring(0, hash) : url;
        String tail = hash >= 0 ? url.substring(hash) : "";
        StringBuilder sb = new StringBuilder(head);
        for (KeyValue<String, String> p : params) {
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?')
                    .append(Uri.encode(p.getKey())).append('=').append(Uri.encode(p.getValue()));
        }
        return sb + tail;
    }

    /** A path ("/x/y.html#/") on the web server; a full http(s) URL is returned unchanged. */
    public static String buildWebUrl(String path) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = HttpEngine.webCenterUrl();
        if (base == null) {
            base = "";
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return base + "/" + path;
        }
        return base + path;
    }
}
