package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.photoview.PhotoViewAttacher;

import pl.droidsonroids.gif.GifImageView;

/**
 * GIF view of the photo browsers. Once enabled, the GIF can be zoomed (pinch, double tap),
 * dragged and turned with a two-finger twist; disabled it is a plain fit-center GIF.
 */
public class RotateGifImageView extends GifImageView {

    private PhotoViewAttacher mAttacher;

    public RotateGifImageView(Context context) {
        super(context);
        init();
    }

    public RotateGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        mAttacher = new PhotoViewAttacher(this);
        mAttacher.setRotatable(true);
    }

    public void enable() {
        mAttacher.setEnabled(true);
    }

    public void disable() {
        mAttacher.setEnabled(false);
    }

    public void reset() {
        mAttacher.reset();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
