package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * A corner badge drawn in front of a moment's text: the icon at url, or the style's default icon
 * while the url is empty or still loading. The icon is scaled to the text size and followed by
 * the style's padding.
 */
public class MomentCornerSpan extends ReplacementSpan {

    /** How the badge is drawn. Setters return this so they can be chained. */
    public static class CornerSpanStyle {
        int textSizeRes;
        int defaultIcon;
        int padding;

        public CornerSpanStyle setTextSizeRes(int textSizeRes) {
            this.textSizeRes = textSizeRes;
            return this;
        }

        public CornerSpanStyle setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public CornerSpanStyle setPadding(int padding) {
            this.padding = padding;
            return this;
        }
    }

    private final TextView mTextView;
    private final CornerSpanStyle mStyle;
    private final int mSize;
    private Drawable mDrawable;

    public MomentCornerSpan(TextView textView, String url, CornerSpanStyle style) {
        mTextView = textView;
        mStyle = style != null ? style : new CornerSpanStyle();
        Context context = textView.getContext();
        mSize = mStyle.textSizeRes != 0
                ? context.getResources().getDimensionPixelSize(mStyle.textSizeRes)
                : (int) textView.getTextSize();
        if (mStyle.defaultIcon != 0) {
            setDrawable(context.getResources().getDrawable(mStyle.defaultIcon));
        }
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        setDrawable(new BitmapDrawable(mTextView.getResources(), resource));
                        // Re-setting the text makes the view measure and draw the span again.
                        mTextView.setText(mTextView.getText());
                    }
                }
            });
        }
    }

    private void setDrawable(Drawable drawable) {
        if (drawable == null) return;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Keeps the aspect ratio, with the height equal to the text size.
        int width = (w > 0 && h > 0) ? mSize * w / h : mSize;
        drawable.setBounds(0, 0, width, mSize);
        mDrawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mDrawable == null) return 0;
        return mDrawable.getBounds().right + mStyle.padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (mDrawable == null) return;
        canvas.save();
        // Centred on the text line.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int lineCenter = y + (fm.descent + fm.ascent) / 2;
        int transY = lineCenter - mDrawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
