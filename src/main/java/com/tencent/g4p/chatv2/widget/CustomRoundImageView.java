/*
 * Draws its image clipped to a rounded rectangle whose four corners can have different radii.
 * onDraw renders the normal ImageView output into an offscreen bitmap, draws a cached rounded mask
 * into a saved layer, and composites the image over it with SRC_IN. setCornerRadii changes the
 * radii and drops the cached mask, so the next draw builds a new one.
 */
package com.tencent.g4p.chatv2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomRoundImageView extends AppCompatImageView {
    /**
     * The mask and the image are both drawn with this paint. Its xfermode is set only for the
     * second draw and cleared right after.
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap roundMaskBitmap;
    // 四个角的半径数组
    // 示例：四周角的半径都设置为 10f，可根据需求修改
    private float[] cornerRadii = new float[]{10f, 10f, 10f, 10f,10f, 10f, 10f, 10f};

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only the alpha of the mask matters for SRC_IN, so the fill color has no visible effect.
     * Opaque pixels inside the rounded path keep the image, and transparent pixels outside it clip
     * the image away.
     */
    private Bitmap createRoundMask(int width, int height) {
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Path maskPath = new Path();
        RectF rect = new RectF(0, 0, width, height);
        maskPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        maskCanvas.drawPath(maskPath, paint);
        return maskBitmap;
    }

    /**
     * 外部调用此方法来设置四周角的半径
     *
     * @param topLeft    左上角半径
     * @param topRight   右上角半径
     * @param bottomRight 右下角半径
     * @param bottomLeft  左下角半径
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
        // The new radii are used on the next onDraw; this method does not request a redraw itself.
        roundMaskBitmap = null;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so drawing needs a view that has
        // been laid out with a nonzero size. A new source bitmap is allocated on every draw.
        Bitmap srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas srcCanvas = new Canvas(srcBitmap);
        // Drawing the ImageView content into the offscreen canvas lets it be composited against
        // the mask instead of going straight to the screen.
        super.onDraw(srcCanvas);
        // The mask is rebuilt after setCornerRadii clears it or when the view's size has changed.
        if (roundMaskBitmap == null || roundMaskBitmap.getWidth() != width || roundMaskBitmap.getHeight() != height) {
            roundMaskBitmap = createRoundMask(width, height);
        }
        // The saved layer gives SRC_IN a destination that holds only the mask, not what is already
        // on the screen beneath the view.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(roundMaskBitmap, 0, 0, maskPaint);
        // SRC_IN keeps source pixels only where the destination, the mask, is opaque, and uses the
        // mask's alpha for them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
