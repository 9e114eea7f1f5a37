package com.tencent.gamehelper.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Full-screen image view of the photo browsers: loads an ImgUri (its image, else its avatar;
 * remote url or local path) and, once enabled, lets the user zoom with pinch or double tap and
 * drag the zoomed image (see PhotoViewAttacher). Disabled it is a plain fit-center image.
 */
public class PhotoView extends AppCompatImageView {

    /** Told when the image becomes zoomed in (true) or returns to its fitted size (false). */
    public interface IZoomListener {
        void onZomState(boolean zoomed);
    }

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        mAttacher = new PhotoViewAttacher(this);
    }

    /** Turns zoom and drag on. */
    public void enable() {
        mAttacher.setEnabled(true);
    }

    /** Turns zoom and drag off and shows the image fitted. */
    public void disable() {
        mAttacher.setEnabled(false);
    }

    /** Back to the fitted size and position. */
    public void reset() {
        mAttacher.reset();
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public void setZoomListener(final IZoomListener listener) {
        mAttacher.setOnZoomStateListener(listener == null ? null : new PhotoViewAttacher.OnZoomStateListener() {
            @Override
            public void onZoomStateChanged(boolean zoomed) {
                listener.onZomState(zoomed);
            }
        });
    }

    public void setImageUri(ImgUri uri) {
        setImageUri(uri, false, null);
    }

    /**
     * Loads uri's image with Glide; options (may be null) give placeholder, error image and
     * caching. With thumbnailFirst a quarter-size copy shows while the full image loads.
     */
    public void setImageUri(ImgUri uri, boolean thumbnailFirst, RequestOptions options) {
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        String url = !TextUtils.isEmpty(uri.image) ? uri.image : uri.avatar;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Object model = url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : url;
        RequestBuilder<Drawable> builder = GlideUtil.with(this).load(model);
        if (options != null) {
            builder = builder.apply(options);
        }
        if (thumbnailFirst) {
            builder = builder.thumbnail(0.25f);
        }
        builder.into(this);
    }

    public void setImage(ImgUri uri) {
        setImageUri(uri);
    }

    public void loadImage(ImgUri uri) {
        setImageUri(uri);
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
