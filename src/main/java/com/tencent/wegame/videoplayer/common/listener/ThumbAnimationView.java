package com.tencent.wegame.videoplayer.common.listener;

import android.graphics.drawable.Drawable;

/**
 * A seek bar whose thumb can be animated and reset.
 */
public interface ThumbAnimationView {

    void resetThumb();

    void setThumb(Drawable thumb);
}
