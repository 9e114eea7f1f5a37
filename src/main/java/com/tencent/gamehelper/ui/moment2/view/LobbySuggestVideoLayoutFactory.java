/*
 * Supplies the player with its small-screen control bar, creating a moment-style small video
 * layout for the given context and video config each time the player asks.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;

class LobbySuggestVideoLayoutFactory implements PlayerView.ICustomBarLayoutCreater {

    @Override
    public UIBaseLayout createVideoSmallLayout(Context context, ConfigVideo config) {
        UIMomentSmallVideoLayout layout = new UIMomentSmallVideoLayout(context, config);
        layout.setOpenFullScreenCallback(new Callback() {
            @Override
            public void callback(Object... objects) {

            }
        });
        // A new layout is returned on every call, so nothing is shared between players.
        return layout;
    }
}
