/*
 * Inline span that draws a drawable taken from a URL inside text; a click shows a tip popup. The
 * constructor takes a cached drawable for the URL from DrawableCacheMap, or a default resource,
 * sizes it, and starts a Glide load when no real image is cached. The loaded bitmap arrives in
 * setDrawable, which resizes it and caches it under the URL. getSize and draw both work from the
 * drawable's bounds, so nothing is measured or drawn until a drawable exists.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.ui.chat.emoji.DrawableCacheMap;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.RoleCardTipPopWindow;

public class RemoteImageSpan extends ReplacementSpan implements IClickableSpan
{
    /**
     * Fixed size from Options. When either value is null, the image falls back to a square or its
     * intrinsic size.
     */
    private Integer mWidth = null;
    private Integer mHeight = null;
    private String mUrl;
    private String mVipTips;
    /**
     * Square side in pixels for a cached or default drawable when no fixed size is given.
     */
    private int mDefaultSize;
    /**
     * True while the drawable is the placeholder rather than a loaded image.
     */
    private boolean isDefaultDrawable = true;

    private Drawable mDrawable = null;
    private Context mContext;

    private Options mOptions = new Options();

    public RemoteImageSpan(Context context, String url, String vipTips, Options options)
    {
        if (options != null)
        {
            mOptions = options;
        }
        this.mContext = context;
        this.mUrl = url;
        this.mVipTips = vipTips;
        this.mWidth = this.mOptions.width;
        this.mHeight = this.mOptions.height;
        // Options.textSize is passed to getDimensionPixelSize, so it must hold a dimension
        // resource id even though its setter names it px.
        this.mDefaultSize = context.getResources().getDimensionPixelSize(this.mOptions.textSize);

        this.mDrawable = DrawableCacheMap.get().getDrawable(url);

        // With no URL and no default resource, the span keeps whatever the cache returned and
        // starts no load.
        if (TextUtils.isEmpty(url) && this.mOptions.defaultDrawable == 0)
        {
            return;
        }
        if (TextUtils.isEmpty(url) && this.mOptions.defaultDrawable != 0)
        {
            this.mDrawable = context.getResources().getDrawable(mOptions.defaultDrawable);
            isDefaultDrawable = true;
        }
        else
        {
            isDefaultDrawable = false;
        }

        if (mDrawable != null)
        {
            if (this.mHeight != null && this.mWidth != null)
            {
                this.mDrawable.setBounds(0, 0, this.mWidth, this.mHeight);
            }
            else
            {
                this.mDrawable.setBounds(0, 0, mDefaultSize, mDefaultSize);
            }
        }

        // A load starts when the placeholder is shown or nothing was cached; a cached image for a
        // non-empty URL skips the request.
        if (isDefaultDrawable || mDrawable == null)
        {
            display();
        }
    }

    /**
     * Glide delivers the bitmap asynchronously; setDrawable then replaces the drawable and caches
     * it.
     */
    private void display()
    {
        GlideUtil.with(mContext).asBitmap().load(mUrl).into(new SimpleTarget<Bitmap>()
        {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                if (resource != null)
                {
                    BitmapDrawable d = new BitmapDrawable(resource);
                    setDrawable(d, true);
                }
            }
        });
    }

    /**
     * Loaded images use the fixed size if both values are set, else their intrinsic size, never
     * mDefaultSize.
     */
    private void updateSize(Drawable resource)
    {
        if (resource == null) return ;
        if (this.mHeight != null && this.mWidth != null)
        {
            resource.setBounds(0, 0, this.mWidth, this.mHeight);
        }
        else
        {
            int intrinsicWidth = resource.getIntrinsicWidth();
            int intrinsicHeight = resource.getIntrinsicHeight();
            resource.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        if (drawable == null)
        {
            return;
        }
        canvas.save();
        // center the drawable vertically within the line
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

        // Example: top 0, bottom 40 and a drawable 24 high give transY = (40−24)/2+0 = 8. The left
        // margin shifts the image right inside the width that getSize reserved.
        canvas.translate(x + mOptions.leftMargin, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    public Drawable getDrawable()
    {
        return this.mDrawable;
    }

    /**
     * The width is the drawable's right bound plus both margins: right 30 with margins 4 and 2
     * gives 36. Font metrics are copied from the paint, so the line keeps the text's height
     * instead of growing to fit the image. Returns 0 when there is no drawable, so the span takes
     * no space until one exists.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        if (d == null)
        {
            return 0;
        }

        Rect rect = d.getBounds();
        if (fm != null)
        {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }

        return rect.right + mOptions.leftMargin + mOptions.rightMargin;
    }

    /**
     * Empty tips show nothing. With displayTipsByRect, the popup is anchored at the rect's left
     * edge, with a y offset equal to the negated gap between the rect bottom and the widget
     * bottom. For example, a widget 100 high and a rect bottom of 60 give −40.
     */
    @Override
    public void onClick(View widget, Rect drawRect)
    {
        if (TextUtils.isEmpty(mVipTips))
        {
            return;
        }
        RoleCardTipPopWindow popWindow = new RoleCardTipPopWindow(mContext, mVipTips);
        if (mOptions.displayTipsByRect)
        {
            popWindow.show(widget, drawRect.left, -(widget.getHeight() - drawRect.bottom));
        }
        else
        {
            popWindow.show(widget);
        }
    }

    @Override
    public void onLongClick(View widget, Rect drawRect)
    {

    }

    @Override
    public void setPressed(boolean pressed)
    {

    }

    /**
     * Null is ignored. Only a BitmapDrawable is resized. The drawable is cached under the current
     * URL and the placeholder flag is cleared.
     */
    public void setDrawable(Drawable drawable, boolean needCache)
    {
        if (drawable == null)
        {
            return;
        }
        this.mDrawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            updateSize((BitmapDrawable) drawable);
        }

        DrawableCacheMap.get().put(mUrl, drawable);
        isDefaultDrawable = false;
    }

    public void setVipTips(String vipTips)
    {
        this.mVipTips = vipTips;
    }

    /**
     * Switches the URL and always starts a load; the result is cached under the new URL.
     */
    public void update(String url) 
    {
        this.mUrl = url;
        display();
    }

    /**
     * Builder-style settings; each setter returns this for chaining. Width and height stay null
     * unless set.
     */
    public static class Options
    {
        int textSize = com.tencent.gamehelper.R.dimen.t5;
        Integer width = null;
        Integer height = null;
        boolean displayTipsByRect;
        int defaultDrawable = com.tencent.gamehelper.R.drawable.skin_vip_icon;
        int leftMargin = 0;
        int rightMargin = 0;

        public Options setTextSize(int px)
        {
            this.textSize = px;
            return this;
        }

        public Options setWidth(int px)
        {
            this.width = px;
            return this;
        }

        public Options setHeight(int px)
        {
            this.height = px;
            return this;
        }

        public Options setDisplayTipsByRect(boolean displayTipsByRect)
        {
            this.displayTipsByRect = displayTipsByRect;
            return this;
        }

        public Options setDefaultDrawable(int resource)
        {
            this.defaultDrawable = resource;
            return this;
        }

        public Options setLeftMargin(int left)
        {
            this.leftMargin = left;
            return this;
        }

        public Options setRightMargin(int right)
        {
            this.rightMargin = right;
            return this;
        }
    }
}
