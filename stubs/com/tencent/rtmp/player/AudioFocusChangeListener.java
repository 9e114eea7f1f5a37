// Stand-in for the LiteAV SDK's audio-focus listener of TXFFPlayer, which the served LiteAV AAR
// lacks: losing focus pauses a playing player and marks it paused by the loss; regaining focus
// resumes a player paused that way.
package com.tencent.rtmp.player;

import android.media.AudioManager;

final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private final TXFFPlayer player;

    AudioFocusChangeListener(TXFFPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (player.isPlaying()) {
                player.mPauseByAudioLost = true;
                player.pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (player.mPauseByAudioLost) {
                player.mPauseByAudioLost = false;
                player.resume();
            }
        }
    }
}
