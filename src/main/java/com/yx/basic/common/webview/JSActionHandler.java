package com.yx.basic.common.webview;

import org.json.JSONObject;

/** Handles one kind of page action; returns false for an action it does not know. */
public interface JSActionHandler {
    boolean handle(String action, JSONObject params, String callback);
}
