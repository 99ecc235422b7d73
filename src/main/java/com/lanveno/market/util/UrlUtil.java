package com.lanveno.market.util;

/**
 * Image address checks of the image loaders.
 */
public class UrlUtil {

    /**
     * True for an http or https address; the loaders fetch only those.
     */
    public static boolean isImage(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
