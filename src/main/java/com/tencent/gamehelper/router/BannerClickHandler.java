package com.tencent.gamehelper.router;

import android.content.Context;

import com.tencent.gamehelper.model.GameItem;

/**
 * Opens the target of a clicked banner for the current game; see {@link FunctionRouter}.
 */
public class BannerClickHandler {

    public static void handleClick(Context context, GameItem gameItem, Object bannerInfo) {
        FunctionRouter.route(context, bannerInfo);
    }
}
