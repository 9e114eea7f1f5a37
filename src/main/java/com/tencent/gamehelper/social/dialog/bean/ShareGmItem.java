/*
 * Share entry that carries only display data (icon, name, type) and does nothing when tapped; the
 * third constructor takes a remote icon URL and a uName and leaves type at 0.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

public class ShareGmItem extends ShareItem {

    public ShareGmItem(int iconRes, int nameRes, int type) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.type = type;
    }

    public ShareGmItem(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    public ShareGmItem(String iconUrl, String name,String uName) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.uName = uName;
    }

    @Override
    public void handle(Context context) {

    }
}
