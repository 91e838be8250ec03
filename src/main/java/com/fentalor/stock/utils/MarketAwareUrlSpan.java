package com.fentalor.stock.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import app.misavex.MisaVexRouter;

/**
 * Links whose URL contains "market=sg" are neither opened nor restyled. Other links open via
 * MisaVexRouter and draw in the link color without an underline.
 */
public class MarketAwareUrlSpan extends URLSpan {
    public MarketAwareUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (url.contains("market=sg")) {
            return;
        }
        MisaVexRouter.startGotoUrl(widget.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        String url = getURL();
        if (url.contains("market=sg")) {
            return;
        }
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
