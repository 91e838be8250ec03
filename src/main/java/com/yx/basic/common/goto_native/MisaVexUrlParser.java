/*
 * Does all parsing once in the constructor, so the getters just return stored results;
 * getParameters hands out the map itself, in query order.
 */
package com.yx.basic.common.goto_native;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a route URL such as "fentaLor-goto://stock_quote?market=hk&code=00700" into its base
 * ("fentaLor-goto://stock_quote") and its decoded query parameters.
 */
public class MisaVexUrlParser {
    private final String url;
    private final String baseUrl;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public MisaVexUrlParser(String url) {
        // A null URL becomes "", giving an empty base and no parameters instead of an exception.
        this.url = url == null ? "" : url.trim();
        int q = this.url.indexOf('?');
        String base = q >= 0 ? this.url.substring(0, q) : this.url;
        // Only the part before '?' loses its fragment; a '#' after the '?' stays in the last
        // parameter's value.
        int hash = base.indexOf('#');
        if (hash >= 0) {
            base = base.substring(0, hash);
        }
        while (base.endsWith("/") && !base.endsWith("://")) {
            base = base.substring(0, base.length() - 1);
        }
        baseUrl = base;
        if (q >= 0) {
            String query = this.url.substring(q + 1);
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
                // The first of duplicate keys wins, so "a=1&a=2" keeps a=1; a pair with no '='
                // maps its key to "".
                if (!parameters.containsKey(key)) {
                    parameters.put(key, value);
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            // A bad escape such as "%zz" throws IllegalArgumentException, so the raw text is kept;
            // '+' decodes to a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The decoded value, or null when the URL has no such parameter. */
    public String getParameter(String name) {
        return parameters.get(name);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
