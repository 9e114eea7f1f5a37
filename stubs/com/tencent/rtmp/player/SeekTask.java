// Stand-in for the LiteAV SDK's seek task of TXFFPlayer (run on its worker thread), which the
// served LiteAV AAR lacks: it calls the player's seekInternal.
package com.tencent.rtmp.player;

final class SeekTask implements Runnable {
    private final TXFFPlayer player;
    private final long seekTime;

    SeekTask(TXFFPlayer player, long seekTime) {
        this.player = player;
        this.seekTime = seekTime;
    }

    @Override
    public void run() {
        player.seekInternal(seekTime);
    }
}
