/*
 * Matches app-scheme URLs whose host is "live_line"; handler reports every such URL as handled
 * without reading its parameters or posting anything.
 */
package com.tencent.tga.liveplugin.openhandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

class LiveLineOpenHandlerListener implements OpenHandlerListener {

        @Override
        public boolean canHandler(Context ctx, String url) {
            Uri uri = Uri.parse(url);
            return uri != null && TextUtils.equals(uri.getScheme(), OpenHandler.getInstance().getAPP_SCHEME())
                    && TextUtils.equals(uri.getHost(), "live_line");
        }

        @Override
        public boolean handler(Context ctx, String url) {
        return true;
        }
}
