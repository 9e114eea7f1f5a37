/*
 * Recognises app-scheme URLs with host "picture" and checks that they carry a url query value. The
 * static isPictureUrl lets other code test a URL without an instance, and it tests the string
 * returned by OpenHandler.getUrl, while handler parses the raw URL.
 */
package com.tencent.tga.liveplugin.openhandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class PhotoOpenHandler implements OpenHandlerListener {

    public static boolean isPictureUrl(Context ctx, String url) {
        Uri uri = Uri.parse(OpenHandler.getInstance().getUrl(ctx, url));
        return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                && TextUtils.equals(uri.getHost(), "picture");
    }

    @Override
    public boolean canHandler(Context ctx, String url) {
        return isPictureUrl(ctx, url);
    }

    @Override
    public boolean handler(Context ctx, String url) {
        try {
            Uri uri = Uri.parse(url);
            String picUrl = uri.getQueryParameter("url");
            // Only a missing or empty url value yields false; an exception while parsing is logged
            // and still returns true.
            if (TextUtils.isEmpty(picUrl)) {
                return false;
            }

        }catch (Exception e) {
            Log.e("PhotoOpenHandler", e.getMessage());
        }
        return true;
    }
}
