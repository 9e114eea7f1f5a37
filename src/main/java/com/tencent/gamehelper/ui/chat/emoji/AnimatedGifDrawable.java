/*
 * Decodes a GIF stream into the frames of an AnimationDrawable and keeps its own current-frame
 * index, which callers move forward with nextFrame instead of starting the drawable's built-in
 * animation. Each advance tells an optional listener, and the current frame's delay and drawable
 * are read back from that index.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 加载每一帧图片，并在场景中更新
 */
public class AnimatedGifDrawable extends AnimationDrawable {
    /**
     * Index of the frame shown now; nextFrame wraps it back to zero, and getFrameDuration and
     * getDrawable both read it.
     */
    private int mCurrentIndex = 0;
    private UpdateListener mListener;

    public AnimatedGifDrawable(InputStream is, UpdateListener listener) {
        mListener = listener;
        GifDecoder d = new GifDecoder();
        d.read(is);
        for (int i = 0; i < d.getFrameCount(); i++) {
            Bitmap image = d.getFrame(i);  // 各帧图
            BitmapDrawable frame = new BitmapDrawable(image);
            // GifDecoder解析出来的是Bitmap不是Drawable，AnimationDrawable是Drawable
            frame.setBounds(0, 0, image.getWidth(), image.getHeight()); // 设置Drawable大小，和Bitmap一样
            addFrame(frame, d.getDelay(i)); // 获取各帧间隔延时
            // Only frame 0 sets this drawable's own bounds, so its size follows the first frame.
            if (i == 0) {
                setBounds(0, 0, image.getWidth(), image.getHeight());
            }
        }
    }

    /**
     * 更新到下一帧
     */
    public void nextFrame() {
        if (getNumberOfFrames() == 0) {
            return;
        }
        // Wraps around: with 3 frames, index 2 becomes (2 + 1) % 3 = 0.
        mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
        if (mListener != null) {
            mListener.update();
        }
    }

    public int getFrameDuration() {
        return getDuration(mCurrentIndex);
    }

    public Drawable getDrawable() {
        return getFrame(mCurrentIndex);
    }

    public interface UpdateListener {
        void update();
    }
}
