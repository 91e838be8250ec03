package com.yx.basic.common.webview.handler.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.yx.basic.base.BaseApplication;

import org.json.JSONObject;

/**
 * A title bar button set by the page: position (1 = right-left slot, else right), type
 * ("custom_icon", "text", "icon", "hide"), its text or icon name, a base64 image for custom_icon,
 * and the JS function to call on click.
 */
public class JSTitleBarButton {
    private int position;
    private String type = "";
    private String text;
    private String icon = "";
    private String customIcon;
    private String clickCallback;

    public static JSTitleBarButton from(JSONObject json) {
        JSTitleBarButton b = new JSTitleBarButton();
        b.position = json.optInt("position", 0);
        b.type = json.optString("type");
        b.text = json.optString("text");
        b.icon = json.optString("icon");
        b.customIcon = json.optString("customIcon", null);
        b.clickCallback = json.optString("clickCallback", null);
        return b;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getClickCallback() {
        return clickCallback;
    }

    /** The custom icon (base64 image, optionally as a data: URL); null when it cannot be read. */
    public Drawable getCustomIconDrawable() {
        if (customIcon == null || customIcon.isEmpty()) {
            return null;
        }
        String data = customIcon.contains(",") ? customIcon.substring(customIcon.indexOf(',') + 1) : customIcon;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(BaseApplication.get().getResources(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
