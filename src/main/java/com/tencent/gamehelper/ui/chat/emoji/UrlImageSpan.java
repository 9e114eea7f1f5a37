/*
 * Draws an image from a URL as an inline replacement span in a TextView. The constructor uses a
 * drawable already cached under the url, or else shows a placeholder and starts a Glide bitmap
 * load. When the bitmap arrives, setDrawable sizes it, caches it and re-sets the TextView's text
 * so that getSize and draw run again. getSize puts the image's full height above the baseline, and
 * draw aligns its bottom with the line's bottom.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.GlideUtil;

public class UrlImageSpan extends ReplacementSpan {

    /**
     * A fixed size is used only when both dimensions are non-null; otherwise the size comes from
     * the default or the loaded bitmap.
     */
    private Integer mHeight = null;
    private Integer mWidth = null;
    private int mDefaultSize;
    public String url;
    private TextView tv;
    /**
     * True while the placeholder shows; getWidth and getHeight then report mDefaultSize.
     */
    private boolean isDefulatDrawable = true;
    private Drawable mDrawablle = null;

    public UrlImageSpan(TextView tv, String url) {
        this(tv, url, null, null);
    }

    public UrlImageSpan(TextView tv, String url, Integer width, Integer height) {
        this.url = url;
        this.tv = tv;
        mWidth = width;
        mHeight = height;
        mDefaultSize = DeviceUtils.dp2px(tv.getContext(), 15f);
        mDrawablle = DrawableCacheMap.get().getDrawable(url);
        if (mDrawablle == null) {
            mDrawablle = tv.getResources().getDrawable(com.tencent.gamehelper.core.R.drawable.mis_default_error);
            isDefulatDrawable = true;
        } else {
            isDefulatDrawable = false;
        }

        if (mHeight != null && mWidth != null) {
            mDrawablle.setBounds(0, 0, mWidth, mHeight);
        } else {
            mDrawablle.setBounds(0, 0, mDefaultSize, mDefaultSize);
        }

        if (isDefulatDrawable) {
            display();
        }
    }

    private void display() {
        RequestOptions options = new RequestOptions();
        // Runs while the placeholder shows, so these return the fixed size or mDefaultSize, and
        // Glide is asked for a bitmap of that size.
        if (getWidth() > 0 && getHeight() > 0) {
            options.override(getWidth(), getHeight());
        }
        GlideUtil.with(GameTools.getInstance().getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                setDrawable(new BitmapDrawable(bitmap), true);
            }
        });
    }

    /**
     * A fixed size wins; without one the drawable keeps its intrinsic size, so the span can grow
     * from the 15dp placeholder to the bitmap's own size.
     */
    private void updateSize(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        if (mHeight != null && mWidth != null) {
            drawable.setBounds(0, 0, mWidth, mHeight);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        canvas.save();
        // Moves the drawable down so its bottom meets the line's bottom; with bottom 60 and a
        // drawable 45 pixels tall the shift is 15.
        int transY = ((bottom - b.getBounds().bottom));// 计算y方向的位移
        canvas.translate(x, transY);//绘制图片位移一段距离
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            // The whole height goes to ascent with no descent, so the line grows to fit the image
            // above the baseline; bounds of 0,0,45,45 give ascent and top of -45 and a width of
            // 45.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    public Drawable getDrawable() {
        return mDrawablle;
    }

    public void setDrawable(Drawable drawable, boolean needCache) {
        if (drawable == null) {
            return;
        }

        mDrawablle = drawable;
        if (mDrawablle != null) {
            if (mDrawablle instanceof BitmapDrawable) {
                // Only bitmap drawables are resized; other drawables keep the bounds they arrive
                // with.
                updateSize((BitmapDrawable) mDrawablle);
            }
            DrawableCacheMap.get().put(url, mDrawablle);
            // Setting the same text again makes the TextView lay out and redraw, which replaces
            // the placeholder with the new drawable and its size.
            tv.setText(tv.getText());
            isDefulatDrawable = false;
        }

    }

    /**
     * The fixed width, the default size while the placeholder shows, or the current bounds once a
     * real drawable is set; getHeight follows the same steps for height.
     */
    public int getWidth() {
        if (mWidth != null) {
            return mWidth;
        } else if (isDefulatDrawable) {
            return mDefaultSize;
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                return drawable.getBounds().width();
            } else {
                return 0;
            }
        }
    }

    public int getHeight() {
        if (mHeight != null) {
            return mHeight;
        } else if (isDefulatDrawable) {
            return mDefaultSize;
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                return drawable.getBounds().height();
            } else {
                return 0;
            }
        }
    }
}
