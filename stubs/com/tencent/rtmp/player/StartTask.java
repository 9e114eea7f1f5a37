// Stand-in for the LiteAV SDK's start task of TXFFPlayer (run on its worker thread), which the
// served LiteAV AAR lacks: it calls the player's startInternal.
package com.tencent.rtmp.player;

final class StartTask implements Runnable {
    private final TXFFPlayer player;
    private final String url;

    StartTask(TXFFPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        player.startInternal(url);
    }
}
