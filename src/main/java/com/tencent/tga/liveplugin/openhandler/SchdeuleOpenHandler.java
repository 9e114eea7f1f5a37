/*
 * Matches app-scheme URLs whose host is "schedule". The static isScheduleUrl tests the string
 * returned by OpenHandler.getUrl, whereas canHandler tests the raw URL, so the two can disagree
 * whenever getUrl changes the string.
 */
package com.tencent.tga.liveplugin.openhandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 日程
 */
public class SchdeuleOpenHandler implements OpenHandlerListener {
    public static boolean isScheduleUrl(Context ctx, String url) {
        Uri uri = Uri.parse(OpenHandler.getInstance().getUrl(ctx, url));
        return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                && TextUtils.equals(uri.getHost(), "schedule");
    }

    @Override
    public boolean canHandler(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                && TextUtils.equals(uri.getHost(), "schedule");
    }

    @Override
    public boolean handler(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        String scheduleId = uri.getQueryParameter("season_id");
        // Every matched URL is reported as handled, whatever its query holds.
        return true;
    }
}
