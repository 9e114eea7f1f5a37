package com.tencent.tga.livesdk.uitl;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks download urls of the plugin updater.
 */
public class DomainUitl {

    /**
     * True when url can be downloaded from: an http or https url with a host. (Callers treat a
     * false result as invalid parameters.)
     */
    public static boolean isInvalidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
