/*
 * Draws an image inline in a TextView's text, centred on the text line, with the image loaded from
 * a URL. The constructor picks the image it starts with: a drawable already cached for the URL, or
 * else a placeholder. It then fixes the image bounds from Options and from w, h and ds query
 * parameters in the URL. When the placeholder is used, display() loads the bitmap through Glide.
 * setDrawable() then swaps it in, caches it under the URL and re-sets the TextView's text so the
 * span is measured and drawn again through getSize() and draw().
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.chat.emoji.DrawableCacheMap;
import com.tencent.gamehelper.utils.GlideUtil;

public class UrlCenterImageSpan extends ReplacementSpan {

    private static final String TAG = UrlCenterImageSpan.class.getSimpleName();
    /**
     * Null means the size is still unknown; getWidth() and getHeight() then fall back to
     * mDefaultSize or the drawable bounds.
     */
    private Integer mWidth = null;
    private Integer mHeight = null;
    /**
     * Pixel size of the Options.textSize dimension resource, used as the smallest and fallback
     * edge of the image.
     */
    private int mDefaultSize;
    /**
     * True while the placeholder is shown; setDrawable() clears it once a real image arrives.
     */
    private boolean isDefulatDrawable = true;
    private Drawable mDrawablle = null;
    private Options mOptions = new Options();
    private String url;
    private TextView tv;

    public UrlCenterImageSpan(TextView tv, String url) {
        this(tv, url, null);
    }

    public UrlCenterImageSpan(TextView tv, String url, Options options) {
        if (options != null) {
            mOptions = options;
        }
        this.url = url;
        this.tv = tv;
        // Sizes from Options are only a starting point; URL parameters read below may overwrite
        // them.
        mWidth = mOptions.width;
        mHeight = mOptions.height;
        mDefaultSize = tv.getResources().getDimensionPixelSize(mOptions.textSize);
        mDrawablle = DrawableCacheMap.get().getDrawable(url);
        if (mDrawablle == null) {
            mDrawablle = tv.getResources().getDrawable(mOptions.defaultDrawable);
            isDefulatDrawable = true;
        } else {
            isDefulatDrawable = false;
        }
        // Whenever url is non-null the query string is parsed, so w/h values in the URL take
        // precedence over Options.
        if (mHeight == null || mWidth == null || url != null) {
            readSizeFromUrl(tv, url);
        }
        if (mHeight != null && mWidth != null) {
            // An image narrower than the text size becomes a square of the text size, whatever its
            // height: with mDefaultSize 40, a 30x20 image is drawn at 40x40.
            if (mWidth < mDefaultSize) {
                mWidth = mDefaultSize;
                mHeight = mDefaultSize;
            }
            mDrawablle.setBounds(0, 0, mWidth, mHeight);
        } else {
            mDrawablle.setBounds(0, 0, mDefaultSize, mDefaultSize);
        }

        // Only a cache miss starts a network load; a cached drawable is used as is.
        if (isDefulatDrawable) {
            display();
        }
    }


    /**
     * Builder-style settings. textSize and defaultDrawable are resource ids, null width or height
     * means not set, and the margins are pixels added on each side of the image in getSize() and
     * draw().
     */
    public static class Options {
        Integer width = null;
        Integer height = null;
        int textSize = R.dimen.t3;
        int defaultDrawable = R.drawable.moment_hot;
        int leftMargin = 0;
        int rightMargin = 0;

        public Options setWidth(int width) {
            this.width = width;
            return this;
        }


        public Options setHeight(int height) {
            this.height = height;
            return this;
        }


        public Options setDefaultDrawable(int defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }


        public Options setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Options setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public Options setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }
    }

    private void display() {
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // The Glide request is resized only when both sizes are positive; otherwise the bitmap
        // keeps its own size.
        if (getWidth() > 0 && getHeight() > 0) {
            options.override(getWidth(), getHeight());
        }
        GlideUtil.with(GameTools.getInstance().getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // The callback runs on Glide's delivery, after the constructor has
                            // returned; setDrawable() handles bounds, caching and redraw.
                            setDrawable(new BitmapDrawable(resource), true);
                        }
                    }
                });
    }

    /**
     * Reads w, h and ds from the query string in the order they appear, so ds rescales only a w or
     * h that came before it. A value that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void readSizeFromUrl(TextView tv, String url) {
        //找到有参数的地方
        int pos = url.indexOf("?");
        if (pos != -1) {
            //?后面的部分为参数
            int queryPos = pos + 1;
            String queryString = url.substring(queryPos);
            //所有参数
            String[] params = queryString.split("&");

            if (params != null) {
                for (String param : params) {
                    param = param.trim();
                    int equalsPos = param.indexOf("=");
                    if (equalsPos != -1) {

                        String k = param.substring(0, equalsPos);
                        String v = param.substring(equalsPos + 1);

                        if ("w".equals(k)) {
                            mWidth = Integer.parseInt(v);
                        } else if ("h".equals(k)) {
                            mHeight = Integer.parseInt(v);
                        } else if ("ds".equals(k)) {
                            int ds = Integer.parseInt(v);
                            // Rescaling happens only when the truncated screen density differs
                            // from ds. For example, w=90 with ds=3 on a density-2 screen: 90/3 =
                            // 30 in integer division, and 30 is then passed to dp2px.
                            int screenDensity = (int) DeviceUtils.getScreenDensity(tv.getContext());
                            if (screenDensity != ds) {
                                if (mWidth != null) {
                                    mWidth = DeviceUtils.dp2px(tv.getContext(), mWidth / ds);
                                }
                                if (mHeight != null) {
                                    mHeight = DeviceUtils.dp2px(tv.getContext(), mHeight / ds);
                                }
                            }

                        }
                    }
                }
            }
        }
    }


    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        canvas.save();
        Paint.FontMetrics fm = paint.getFontMetrics();
        //让图片在绘制的高度上居中
        int transY = (int) ((y + fm.ascent + y + fm.descent) / 2 -
                (b.getBounds().bottom + b.getBounds().top) / 2);
        canvas.translate(x + mOptions.leftMargin, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public Drawable getDrawable() {
        return mDrawablle;
    }
    
    /**
     * Height is resolved from an explicit size first, then mDefaultSize while the placeholder
     * shows, then the current bounds.
     */
    public int getHeight() {
        if (mHeight != null) {
            return mHeight;
        }
        if (isDefulatDrawable) {
            return mDefaultSize;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            return drawable.getBounds().height();
        }
        return 0;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            // Copying the paint's own metrics keeps the line height set by the text, so a tall
            // image does not push the lines apart; draw() centres it instead.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        // The advance is the image's right edge plus both margins: right 40 with margins 4 and 6
        // gives 50.
        return rect.right + mOptions.leftMargin + mOptions.rightMargin;
    }

    /**
     * Width is resolved in the same order as getHeight().
     */
    public int getWidth() {
        if (mWidth != null) {
            return mWidth;
        }
        if (isDefulatDrawable) {
            return mDefaultSize;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            return drawable.getBounds().width();
        }
        return 0;
    }

    public void setDrawable(Drawable drawable, boolean force) {
        if (drawable == null) {
            return;
        }
        mDrawablle = drawable;
        if (mDrawablle != null) {
            if (mDrawablle instanceof BitmapDrawable) {
                updateSize((BitmapDrawable) mDrawablle);
            }
            // The loaded drawable is cached under the URL, so later spans for the same URL skip
            // the load.
            DrawableCacheMap.get().put(url, mDrawablle);
            // Setting the same text again makes the TextView re-measure and redraw, picking up the
            // new drawable and bounds.
            tv.setText(tv.getText());
            isDefulatDrawable = false;
        }
    }

    private void updateSize(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Known sizes win. Otherwise an image narrower than mDefaultSize is drawn as a
        // mDefaultSize square, and a wider one keeps its intrinsic size.
        if (mHeight != null && mWidth != null) {
            drawable.setBounds(0, 0, mWidth, mHeight);
        } else {

            int d = drawable.getIntrinsicWidth();

            if (d < mDefaultSize) {
                drawable.setBounds(0, 0, mDefaultSize, mDefaultSize);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

        }
    }
}
