package com.tencent.gamehelper.utils2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.ContextHolder;

/**
 * Tells whether an activity was opened from one of the app's own scheme links (R.string.scheme or
 * R.string.scheme_page), and whether such a link came from a home-screen widget
 * ("starttype=appwidget").
 */
public class SchemeUtils {

    public static boolean isSchemeIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }
        Context context = ContextHolder.getApplicationContext();
        if (context == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return TextUtils.equals(scheme, context.getString(R.string.scheme))
                || TextUtils.equals(scheme, context.getString(R.string.scheme_page));
    }

    public static boolean isAppWidgetIntent(Intent intent) {
        if (!isSchemeIntent(intent)) {
            return false;
        }
        Uri uri = intent.getData();
        try {
            return "appwidget".equals(uri.getQueryParameter("starttype"));
        } catch (UnsupportedOperationException e) {
            // Opaque URIs have no query.
            return false;
        }
    }
}
