/*
 * Base type for one entry in the share panel: display fields read by the adapter, the share
 * payload and callback that subclasses pass to SocialHelper, and handle, which each subclass fills
 * in to start its share.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;

public abstract class ShareItem {
    /**
     * Zero means unset; the adapter then falls back to iconUrl or leaves the icon alone.
     */
    public int iconRes = 0;
    public int nameRes = 0;

    /**
     * Strings default to empty, not null, because the adapter calls isEmpty on name and iconUrl.
     */
    public String name = "";
    public String iconUrl = "";
    public String uName = "";

    public int type = 0;

    /**
     * Set by the caller before handle runs; every subclass here does nothing while it is null.
     */
    public BaseShareInfo shareInfo;

    public SocialShareCallback socialCallback;


    public abstract void handle(Context context);
}
