// Stand-in for the LiteAV SDK's TXAudioPlayer (PCM player of the background music), which the
// served LiteAV AAR lacks: it plays the PCM it is given on an android.media.AudioTrack.
package com.tencent.rtmp.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class TXAudioPlayer {
    private int mSampleRate = 48000;
    private int mChannels = 1;
    private int mBits = 16;
    private AudioTrack mTrack;

    /** Sample rate in Hz, channel count (1 or 2) and bits per sample (8 or 16). */
    public void setAudioParam(int sampleRate, int channels, int bits) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBits = bits;
    }

    /** Opens and starts the track; the argument (a play tag) is not used. */
    public synchronized void start(String tag) {
        if (mTrack != null) {
            return;
        }
        int channelMask = mChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = mBits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioTrack.getMinBufferSize(mSampleRate, channelMask, encoding);
        if (minSize <= 0) {
            return;
        }
        try {
            mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, channelMask, encoding, minSize * 2,
                    AudioTrack.MODE_STREAM);
            mTrack.play();
        } catch (RuntimeException e) {
            mTrack = null;
        }
    }

    /** Writes the PCM bytes from offset on to the track; dropped when the track is not started. */
    public synchronized void play(byte[] data, int offset) {
        if (mTrack == null || data == null || offset >= data.length) {
            return;
        }
        mTrack.write(data, offset, data.length - offset);
    }

    public synchronized void stop() {
        if (mTrack == null) {
            return;
        }
        try {
            mTrack.stop();
        } catch (IllegalStateException ignored) {
        }
        mTrack.release();
        mTrack = null;
    }
}
