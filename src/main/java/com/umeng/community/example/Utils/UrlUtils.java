/*
 * Appends a map of parameters to a URL as an encoded query string, passing each key and value
 * through encode. Pairs follow the map's iteration order, so a HashMap gives no fixed order.
 */
package com.umeng.community.example.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request URLs.
 */
public class UrlUtils {

    /**
     * 拼接url参数：url?k1=v1&k2=v2，键和值按UTF-8编码；url已带参数时用&接上
     */
    public static String getURL(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For example, "a?x=1" with {y: "b c"} becomes "a?x=1&y=b+c", because URLEncoder writes a
        // space as '+'.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        // A null key or value becomes empty: {k: null} gives "k=".
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
