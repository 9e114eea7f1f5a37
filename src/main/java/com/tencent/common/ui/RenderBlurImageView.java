/*
 * Blurs the bitmap held by the parent image view in place with a RenderScript intrinsic blur, then
 * lets the parent show it. Every constructor calls init, which passes a scale rate of 0.3 to the
 * parent.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;

/**
 * 使用RenderScript 实现模糊背景功能
 */
public class RenderBlurImageView extends MemoryFreeImageView {

    public RenderBlurImageView(Context context) {
        super(context);
        init();
    }

    public RenderBlurImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RenderBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleRate(0.3f);
    }

    @Override
    protected void showScaledBitmap() {
        if (scaledBitmap != null && scaledBitmap.get() != null) {
            Bitmap bitmap = scaledBitmap.get();
            // A recycled bitmap cannot be read or written, so nothing is drawn in that case.
            if (bitmap.isRecycled()) {
                return;
            }
            // A new RenderScript context is made for each call and destroyed after the result is
            // copied back, so no native state is held between calls.
            RenderScript rs = RenderScript.create(getContext());
            Allocation input = Allocation.createFromBitmap(rs, bitmap);

            //Create an Intrinsic Blur Script using the Renderscript
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            //Set the radius of the blur: 0 < radius <= 25
            scriptIntrinsicBlur.setInput(input);
            // 25 is the top of the allowed range and gives the strongest blur.
            scriptIntrinsicBlur.setRadius(25);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(bitmap);
            rs.destroy();
            super.showScaledBitmap();
        }
    }
}
