/*
 * A RelativeLayout base whose updateView does nothing unless a subclass overrides it.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 基本画面View
 */

public class BasicView extends RelativeLayout {

    public BasicView(Context context) {
        super(context);
    }

    public void updateView(){}
}
