/*
 * Draws a run of text as a pill: a filled rounded rectangle with a one-pixel border, an optional
 * bitmap to the left of the text, and the text itself, all set by an Options object. The text
 * layout calls getSize to reserve horizontal space and draw to paint. Both methods go through
 * measureText, which also stores the bitmap's scaled width and height in fields that draw reads
 * afterwards. Both methods also change the shared Paint's text size and typeface before measuring.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedBackgroundSpan extends ReplacementSpan implements IClickableSpan {

    /**
     * The constructor replaces this default with its argument; a null argument would leave it
     * null, and every measure and draw would then throw a NullPointerException.
     */
    public Options options = new Options();
    /**
     * Scaled bitmap size, written by measureText and read later in draw; it stays 0 while no
     * bitmap is set, so it adds no width.
     */
    private float drawableLeftWidth = 0;
    private float drawableLeftHeight = 0;

    public RoundedBackgroundSpan(Options options) {
        this.options = options;
    }

    /**
     * Keeps the bitmap's aspect ratio at the given height: for example, a 40x20 bitmap at height
     * 30 gives 40/20*30 = 60. It returns 0 when there is no bitmap or the height is zero.
     */
    private float getDrawableWidth(Bitmap bitmap, float height) {
        if (bitmap == null || height == 0)
            return 0;
        return (float) bitmap.getWidth() / bitmap.getHeight() * height;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        if (options.drawableLeft != null) {
            // The bitmap is as tall as the font's line (descent minus ascent) less the vertical
            // padding on both sides, so it fits inside the text height.
            drawableLeftHeight = (paint.descent() - paint.ascent()) - options.drawableVerticalPadding * 2;
            drawableLeftWidth = getDrawableWidth(options.drawableLeft, drawableLeftHeight);
        }
        // Width is text plus padding on both sides, plus bitmap width, plus one gap after the
        // bitmap: for example, text 50, lrPadding 4, bitmap 30 and gap 2 give 50+8+30+2 = 90.
        return paint.measureText(text, start, end) + options.lrPadding * 2 + drawableLeftWidth + options.drawableHorizontalPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The configured size applies only when it is positive; with isLimitSize set it may only
        // shrink the paint's size. For example, textSize 20 against a 16px paint is skipped.
        if (options.textSize > 0 && (!options.isLimitSize || options.textSize <= paint.getTextSize())) {
            paint.setTextSize(options.textSize);
        }
        if (!TextUtils.isEmpty(options.fontFamily)) {
            Typeface typeface = Typeface.create(options.fontFamily, Typeface.NORMAL);
            paint.setTypeface(typeface);
        } else {
            // Without a font family, the current typeface is recreated in NORMAL style, so any
            // bold or italic style already on the paint is dropped.
            Typeface typeface = Typeface.create(paint.getTypeface(), Typeface.NORMAL);
            paint.setTypeface(typeface);
        }

        float textHeight  = paint.descent() - paint.ascent();
        float textWidth   = measureText(paint, text, start, end);
        // Half the spare line height, reduced by btPadding so the pill grows by btPadding above
        // and below: for example, line box 40, text height 24 and btPadding 2 give (40-24)/2-2 =
        // 6.
        float textMarginV = (bottom - top - textHeight) / 2 - options.btPadding;

        FontMetricsInt fmi = paint.getFontMetricsInt();
        int textAscent = y + fmi.ascent;
        int textDescent = y + fmi.descent;
        // Shifts the line box's midpoint onto the midpoint of the glyphs (baseline+ascent to
        // baseline+descent), so the pill is centred on the text, not on the whole line; integer
        // division rounds toward zero.
        int tranY = -(bottom + top) / 2 + (textAscent + textDescent) / 2;
        // The left edge starts after leftMargin and the width comes from measureText; rightMargin
        // only appears as extra space reserved in getSize.
        RectF backgroundRect = new RectF( x + + options.leftMargin, top + textMarginV + tranY, x + options.leftMargin + textWidth, bottom - textMarginV + tranY);

        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.backgroundColor);
        canvas.drawRoundRect(backgroundRect, options.cornerRadius, options.cornerRadius, paint);

        // The same rectangle is stroked after the fill, so the border is painted over the fill's
        // edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(options.borderColor);
        canvas.drawRoundRect(backgroundRect, options.cornerRadius, options.cornerRadius, paint);

        // Here right and bottom hold the text block's width and height, and left and top are then
        // moved by half the leftover space; only textRect.top is used later.
        RectF textRect = new RectF(backgroundRect);
        textRect.right = textWidth;
        textRect.bottom = paint.descent() - paint.ascent();
        textRect.left += (backgroundRect.width() - textRect.right) / 2;
        textRect.top += (backgroundRect.height() - textRect.bottom) / 2;

        // Text and bitmap both start after the left margin and the left padding; the text is moved
        // on by the bitmap width and its gap.
        float textTextPx = x + options.lrPadding + + options.leftMargin;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.textColor);
        // The baseline is the centred top minus ascent (ascent is negative), which puts the top of
        // the glyphs at textRect.top.
        canvas.drawText(text, start, end, textTextPx + drawableLeftWidth + options.drawableHorizontalPadding, textRect.top-paint.ascent(), paint);

        if(options.drawableLeft!=null){
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // The bitmap is inset from the text top by the vertical padding and uses the height
            // computed in measureText.
            float top1 = textRect.top + options.drawableVerticalPadding;
            RectF bitmapRect = new RectF(textTextPx, top1, drawableLeftWidth + textTextPx , top1 + drawableLeftHeight);
            canvas.drawBitmap(options.drawableLeft, null, bitmapRect, paint);
        }
    }

    /**
     * Reports the reserved width: measureText rounded, plus both margins. It applies the same size
     * and font family rules as draw but leaves fontMetricsInt untouched, so line height comes from
     * the surrounding text.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable FontMetricsInt fontMetricsInt) {

        if (options.textSize > 0 && (!options.isLimitSize || options.textSize <= paint.getTextSize())) {
            paint.setTextSize(options.textSize);
        }

        if (!TextUtils.isEmpty(options.fontFamily)) {
            Typeface typeface = Typeface.create(options.fontFamily, Typeface.NORMAL);
            paint.setTypeface(typeface);
        }

        return Math.round(measureText(paint, text, start, end)) + options.leftMargin + options.rightMargin;
    }

    /**
     * Click, long-click and pressed callbacks have empty bodies, so this span reacts to no touch.
     */
    @Override
    public void onClick(View v, Rect bounds) {

    }

    @Override
    public void onLongClick(View v, Rect bounds) {

    }

    @Override
    public void setPressed(boolean pressed) {

    }

    /**
     * Fluent settings: each setter returns this for chaining. Values are pixels and color ints.
     * The defaults are 4px margins and side padding, size 20, black text and border on white, and
     * corner radius 10.
     */
    public static class Options {

        private String fontFamily;
        private int leftMargin = 4;
        private int rightMargin = 4;
        private int textSize = 20;
        private int textColor = Color.BLACK;
        private int borderColor = Color.BLACK;
        private int lrPadding = 4;
        private int btPadding = 0;
        private int cornerRadius = 10;
        private int backgroundColor = Color.WHITE;
        /**
         * Defaults to false, which lets textSize either grow or shrink the paint's size.
         */
        private boolean isLimitSize;
        private Bitmap drawableLeft = null;
        private int drawableVerticalPadding = 0;
        private int drawableHorizontalPadding = 0;

        public Options setLimitSize(boolean limitSize) {
            isLimitSize = limitSize;
            return this;
        }

        public Options setLrPadding(int lrPadding) {
            this.lrPadding = lrPadding;
            return this;
        }

        public Options setBtPadding(int btPadding) {
            this.btPadding = btPadding;
            return this;
        }

        public Options setCornerRadius(int rx) {
            this.cornerRadius = rx;
            return this;
        }

        public Options setLeftMargin(int margin) {
            this.leftMargin = margin;
            return this;
        }

        public Options setRightMargin(int margin) {
            this.rightMargin = margin;
            return this;
        }

        public Options setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Options setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        public Options setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Options setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Options setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Options setDrawableVerticalPadding(int drawableVerticalPadding) {
            this.drawableVerticalPadding = drawableVerticalPadding;
            return this;
        }

        public Options setDrawableHorizontalPadding(int drawableHorizontalPadding) {
            this.drawableHorizontalPadding = drawableHorizontalPadding;
            return this;
        }

        public Options setDrawableLeft(Bitmap drawableLeft) {
            this.drawableLeft = drawableLeft;
            return this;
        }
    }
}
