/*
 * Switches tabs from app-scheme URLs with host "tab": the id query value is parsed as an integer
 * and posted on the "CHANGE_TAB" event bus channel for whatever listens there.
 */
package com.tencent.tga.liveplugin.openhandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;

class TabOpenHandlerListener implements OpenHandlerListener {
    @Override
    public boolean canHandler(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                && TextUtils.equals(uri.getHost(), "tab");
    }

    @Override
    public boolean handler(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        // A missing or empty id returns false; a non-numeric id such as "two" is logged and still
        // returns true without posting anything.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            int index = Integer.parseInt(id);
            LiveEventBus.get("CHANGE_TAB").post(index);
        }catch (Exception e) {
            Log.e("TabOpenHandlerListener", e.getMessage());
        }
        return true;
    }
}
