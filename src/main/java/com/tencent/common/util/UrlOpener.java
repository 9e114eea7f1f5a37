package com.tencent.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.common.log.TLog;

/**
 * Opens a link (an app scheme link or a web address) with the activity that handles it.
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!url.startsWith("http")) {
            // App scheme links are handled inside the app.
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TLog.e("UrlOpener", "no activity for " + url);
        }
    }
}
