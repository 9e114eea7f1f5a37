package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.VideoProxy;

/**
 * Supplies the small moment video controls for the player. The callback given to the layout is
 * empty, so its events are ignored.
 */
class LobbySuggestVideoLayoutFactory implements PlayerView.LayoutFactory {

    @Override
    public UIBaseLayout createLayout(Context context, ConfigVideo config, VideoProxy proxy) {
        UIMomentSmallVideoLayout layout = new UIMomentSmallVideoLayout(context, config, proxy);
        layout.setCallback(new Callback() {
            @Override
            public void callback(Object... objects) {

            }
        });
        return layout;
    }
}
