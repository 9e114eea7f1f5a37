// Stand-in for the LiteAV SDK's surface-ready task of TXFFPlayer (run on its worker thread), which
// the served LiteAV AAR lacks: it hands the player's new SurfaceTexture to the native video output.
package com.tencent.rtmp.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;

final class SurfaceReadyTask implements Runnable {
    private final TXFFPlayer player;

    SurfaceReadyTask(TXFFPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        SurfaceTexture texture = player.mSurfaceTexture;
        if (texture != null) {
            player.native_setVideoSurface(new Surface(texture));
        }
    }
}
