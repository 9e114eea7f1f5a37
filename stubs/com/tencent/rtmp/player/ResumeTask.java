// Stand-in for the LiteAV SDK's resume task of TXFFPlayer (run on its worker thread), which the
// served LiteAV AAR lacks: it calls the player's resumeInternal.
package com.tencent.rtmp.player;

final class ResumeTask implements Runnable {
    private final TXFFPlayer player;

    ResumeTask(TXFFPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.resumeInternal();
    }
}
