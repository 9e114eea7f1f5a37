/*
 * Claims app-scheme URLs whose host is "cheer" and answers each one by posting a null payload on
 * the "show_cheer" event bus channel, so subscribers elsewhere react without receiving any
 * parameters.
 */
package com.tencent.tga.liveplugin.openhandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class CheerOpenHandlerListener implements OpenHandlerListener {

    @Override
    public boolean canHandler(@NonNull Context ctx, @NonNull String url) {
        Uri uri = Uri.parse(url);
        return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                && TextUtils.equals(uri.getHost(), "cheer");
    }

    @Override
    public boolean handler(@NonNull Context ctx, @NonNull String url) {
        // Nothing is read from the URL; the event itself is the whole signal.
        LiveEventBus.get("show_cheer").post(null);
        return true;
    }
}
