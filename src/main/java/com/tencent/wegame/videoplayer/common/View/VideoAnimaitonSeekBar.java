/*
 * Seek bar whose thumb may be an AnimationDrawable. The bar remembers that drawable so the
 * ThumbAnimationView resetThumb call can rewind the thumb animation to its first frame. Any other
 * thumb is passed to the superclass unchanged.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.wegame.videoplayer.common.listener.ThumbAnimationView;

public class VideoAnimaitonSeekBar extends SeekBar implements ThumbAnimationView {

    public VideoAnimaitonSeekBar(Context context) {
        super(context);
    }

    public VideoAnimaitonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAnimaitonSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The last animated thumb given to setThumb; null until one is set.
     */
    private AnimationDrawable animation;

    @Override
    public void resetThumb() {
        resetAnimation();
    }

    /**
     * A running animation is set to frame 0 and stopped. A stopped one is moved to frame 0 only
     * when it shows another frame, so an already rewound thumb is left untouched. Does nothing
     * until an animated thumb has been set.
     */
    public void resetAnimation() {
        if (animation != null) {
            if (animation.isRunning()) {
                animation.selectDrawable(0);
                animation.stop();
            } else {

                if (animation.getCurrent() != animation.getFrame(0)) {
                    animation.selectDrawable(0);
                }
            }
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Only an AnimationDrawable replaces the remembered animation; other thumbs leave it as it
        // was.
        if (thumb != null && thumb instanceof AnimationDrawable) {
            animation = (AnimationDrawable) thumb;
            super.setThumb(animation);
        } else {
            super.setThumb(thumb);
        }
    }

}
