// Stand-in for the LiteAV SDK's stop task of TXFFPlayer (run on its worker thread), which the
// served LiteAV AAR lacks: it calls the player's stopInternal.
package com.tencent.rtmp.player;

final class StopTask implements Runnable {
    private final TXFFPlayer player;

    StopTask(TXFFPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.stopInternal();
    }
}
