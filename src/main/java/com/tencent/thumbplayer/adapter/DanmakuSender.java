package com.tencent.thumbplayer.adapter;

/**
 * Video stream facts the decoder selection needs (codec, size, profile, level); 0 when unknown.
 */
public interface DanmakuSender {

    int getVideoCodecId();

    long getWidth();

    long getHeight();

    int getVideoProfile();

    int getVideoLevel();
}
