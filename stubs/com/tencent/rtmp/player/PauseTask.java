// Stand-in for the LiteAV SDK's pause task of TXFFPlayer (run on its worker thread), which the
// served LiteAV AAR lacks: it calls the player's pauseInternal.
package com.tencent.rtmp.player;

final class PauseTask implements Runnable {
    private final TXFFPlayer player;

    PauseTask(TXFFPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.pauseInternal();
    }
}
