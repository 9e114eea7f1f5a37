/*
 * Callback that, whatever parameters it gets, blurs its stored region on its task's view.
 */
package com.tencent.common.ui;

import android.graphics.Rect;

import com.tencent.gamehelper.base.foundationutil.Callback;

class BlurRegionCallback implements Callback {

    BlurTask task;

    Rect region;

    @Override
    public void callback(Object... params) {
        task.view.blurRegion(region);
    }

}
