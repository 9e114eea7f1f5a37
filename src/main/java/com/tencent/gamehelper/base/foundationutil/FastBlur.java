/*
 * Blurs bitmaps in two ways. rsBlur runs the RenderScript blur intrinsic on a mutable copy and
 * always releases its RenderScript context. doBlur is a pure-Java stack blur in two passes. The
 * horizontal pass writes each row's blurred channels into separate red, green and blue buffers.
 * The vertical pass blurs those buffers column by column and writes into the pixel array, keeping
 * each pixel's alpha. Both passes keep a window of 2*radius+1 samples in a circular stack and
 * update a triangle-weighted sum in constant time per pixel.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.Nullable;

public class FastBlur {

    /**
     * 以下是使用rs进行高斯模糊算法实现图片模糊
     * @param context
     * @param srcBitmap 原图
     * @param radius 模糊半径
     * @return 模糊后的图
     */
    public static Bitmap rsBlur(Context context, Bitmap srcBitmap, int radius) {
        if(srcBitmap == null){
            return null;
        }
        //创建rs
        RenderScript rs = RenderScript.create(context);
        try {
            // Blurs a mutable copy so the source bitmap is never changed and the output Allocation
            // can be copied back into it.
            Bitmap bitmap = srcBitmap.copy(srcBitmap.getConfig(), true);

            //分配内存
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());

            //创建一个模糊效果的RenderScript的工具对象
            ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            scriptBlur.setInput(input);
            scriptBlur.setRadius(radius);
            scriptBlur.forEach(output);

            //将数据填充到Allocation中
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            // Runs on normal return and on exceptions, so the native RenderScript context is
            // always destroyed.
            rs.destroy();
        }
    }

    /**
     * 以下是使用java算法实现图片模糊
     * @param original 原图
     * @param radius 模糊半径
     * @param canReuseInBitmap 为true时直接修改原图
     * @return 模糊后的图，radius小于1时返回null
     */
    @Nullable
    public static Bitmap doBlur(@Nullable Bitmap original, int radius, boolean canReuseInBitmap) {
        if(original == null){
            return null;
        }
        Bitmap dst = original;
        // The copy is made before the radius check. So when radius is below 1, the method returns
        // null and the original is left unchanged, whatever canReuseInBitmap is.
        if(!canReuseInBitmap){
            dst = original.copy(original.getConfig(), true);
        }

        if (radius < 1) {
            return null;
        }

        int w = dst.getWidth();
        int h = dst.getHeight();
        /* The number of pixels. */
        int wh = w * h;

        // rgba, r, g and b each hold w*h ints, so working memory is four ints per pixel on top of
        // the bitmap.
        int[] rgba = new int[wh];
        dst.getPixels(rgba, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        // div is the window width: radius pixels on each side plus the centre.
        int div = radius + radius + 1;
        /* Buffer color of pixels after blur. */
        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        /* Sums of the entering (in) and leaving (out) halves of the stack. */
        int rinsum, ginsum, binsum, routsum, goutsum, boutsum;
        // Used by both passes: column indices in the horizontal pass, row offsets in the vertical
        // pass. It is sized for the longer side.
        int[] vmin = new int[Math.max(w, h)];

        // divsum = (radius+1)^2, the sum of the triangle weights. For radius 2: div = 5, weights
        // are 1,2,3,2,1, and divsum = 9. divt then has 2304 entries, enough for the largest
        // weighted sum, 255*9 = 2295, so divt[sum] gives sum/9 without dividing per pixel.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int temp = 256 * divsum;
        int[] divt = new int[temp];
        int dvt;
        //除法查找表
        for (dvt = 0; dvt < temp; dvt++) {
            divt[dvt] = dvt / divsum;
        }

        // Circular buffer of the window's RGB samples. stackpointer marks the centre slot.
        int[][] stack = new int[div][3];
        int stackpointer;

        yw = yi = 0;

        int r1 = radius + 1;
        int[] r2;
        int rbs;

        /** Horizontal direction blur. */
        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Fills the window for the row's first pixel. Offsets before column 0 or past wm are
            // clamped, so edge pixels repeat. The weight is radius+1 at the centre and drops by 1
            // per step outward.
            for (i = -radius; i <= radius; i++) {
                p = rgba[yi + Math.min(wm, Math.max(i, 0))];
                r2 = stack[i + radius];
                r2[0] = (p & 0xff0000) >> 16;
                r2[1] = (p & 0x00ff00) >> 8;
                r2[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += r2[0] * rbs;
                gsum += r2[1] * rbs;
                bsum += r2[2] * rbs;
                // Pixels right of the centre go into the in sums. The centre and left pixels go
                // into the out sums.
                if (i > 0) {
                    rinsum += r2[0];
                    ginsum += r2[1];
                    binsum += r2[2];
                } else {
                    routsum += r2[0];
                    goutsum += r2[1];
                    boutsum += r2[2];
                }
            }

            stackpointer = radius;

            for (x = 0; x < w; x++) {

                r[yi] = divt[rsum];
                g[yi] = divt[gsum];
                b[yi] = divt[bsum];

                // Moving one step right shifts every weight. Each out pixel loses one unit, so
                // outsum is subtracted. The leftmost pixel then leaves the out sums, the new right
                // pixel joins the in sums, and adding insum gives each in pixel one more unit.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // The slot of the leftmost pixel that leaves, reused for the entering one.
                r2 = stack[(stackpointer - radius + div) % div];

                routsum -= r2[0];
                goutsum -= r2[1];
                boutsum -= r2[2];

                if (y == 0) {
                    // The entering column depends only on x, so it is computed on the first row
                    // and reused. It is clamped to the last column.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = rgba[yw + vmin[x]];

                r2[0] = (p & 0xff0000) >> 16;
                r2[1] = (p & 0x00ff00) >> 8;
                r2[2] = (p & 0x0000ff);

                rinsum += r2[0];
                ginsum += r2[1];
                binsum += r2[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The new centre pixel moves from the in sums to the out sums.
                stackpointer = (stackpointer + 1) % div;
                r2 = stack[stackpointer % div];

                routsum += r2[0];
                goutsum += r2[1];
                boutsum += r2[2];

                rinsum -= r2[0];
                ginsum -= r2[1];
                binsum -= r2[2];

                yi++;
            }
            // yw moves to the start of the next row. yi has already passed this row.
            yw += w;
        }

        /** Vertical direction blur. */
        for (x = 0; x < w; x++) {
            // The same algorithm down each column, reading the horizontal results from r, g and b.
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                r2 = stack[i + radius];

                r2[0] = r[yi];
                r2[1] = g[yi];
                r2[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += r2[0];
                    ginsum += r2[1];
                    binsum += r2[2];
                } else {
                    routsum += r2[0];
                    goutsum += r2[1];
                    boutsum += r2[2];
                }

                // Stops advancing at row hm, so for images shorter than the window, lower samples
                // repeat the last row. With h=3 and radius 4, offsets 2, 3 and 4 all read row 2,
                // and negative offsets read row 0.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Preserve alpha channel: ( 0xff000000 & rgba[yi] )
                rgba[yi] = (0xff000000 & rgba[yi]) | (divt[rsum] << 16) | (divt[gsum] << 8) | divt[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                r2 = stack[(stackpointer - radius + div) % div];
                routsum -= r2[0];
                goutsum -= r2[1];
                boutsum -= r2[2];

                if (x == 0) {
                    // Offset (row times w) of the entering row, clamped to the last row and
                    // computed only on the first column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                r2[0] = r[p];
                r2[1] = g[p];
                r2[2] = b[p];

                rinsum += r2[0];
                ginsum += r2[1];
                binsum += r2[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                r2 = stack[stackpointer];

                routsum += r2[0];
                goutsum += r2[1];
                boutsum += r2[2];

                rinsum -= r2[0];
                ginsum -= r2[1];
                binsum -= r2[2];

                yi += w;
            }
        }

        // Writes into dst, which is the original itself when canReuseInBitmap is true. That case
        // needs a mutable bitmap.
        dst.setPixels(rgba, 0, w, 0, 0, w, h);
        return dst;
    }
}
