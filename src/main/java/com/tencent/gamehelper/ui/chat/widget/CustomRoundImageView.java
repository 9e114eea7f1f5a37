/*
 * Draws the image view's normal content clipped to a rounded rectangle. onDraw renders
 * super.onDraw into an offscreen bitmap and draws an opaque rounded-rect mask into a saved layer.
 * It then composites the content over the mask with SRC_IN, so only pixels inside the mask remain.
 * The mask is cached and rebuilt when the view's size changes.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomRoundImageView extends AppCompatImageView {
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left that Path.addRoundRect reads. The default is 10 px everywhere.
     */
    private float[] rids = {10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * Mask built for the last drawn width and height.
     */
    private Bitmap bitmapFrame;

    public CustomRoundImageView(Context context) {
        super(context);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap makeRoundRectFrame(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Path outerPath = new Path();
        outerPath.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha matters to SRC_IN, so any opaque colour gives the same result.
        paint.setColor(0xFF00FF00);
        c.drawPath(outerPath, paint);
        return bm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        //将自己的内容绘制到bitmap
        Bitmap bmSelf = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cSelf = new Canvas(bmSelf);
        // The normal drawing goes into cSelf, so it can be masked before it reaches the real
        // canvas.
        super.onDraw(cSelf);

        if (null == bitmapFrame || bitmapFrame.getWidth() != w || bitmapFrame.getHeight() != h) {
            //1创建圆角矩形图形
            bitmapFrame = makeRoundRectFrame(w, h);
        }
        //2将我们要剪裁的图形绘制到bitmap的边框图形上
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        // Drawn inside the layer opened just above, so SRC_IN combines the content with this mask
        // only, not with what lies beneath the view.
        canvas.drawBitmap(bitmapFrame, 0, 0, bitmapPaint);
        // SRC_IN keeps the source where the destination is opaque and scales it by the destination
        // alpha, so the antialiased mask edges give soft corners.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //3将bitmap绘制到自己
        canvas.drawBitmap(bmSelf, 0, 0, bitmapPaint);
        //4复位性
        bitmapPaint.setXfermode(null);
        // Restoring to the saved count composites the layer onto the real canvas.
        canvas.restoreToCount(sc);//还原画布
    }

    /**
     * Each corner gets the same x and y radius: setRadius(20, 20, 0, 0) rounds only the top two
     * corners.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        rids[0] = topLeft;
        rids[1] = topLeft;
        rids[2] = topRight;
        rids[3] = topRight;
        rids[4] = bottomRight;
        rids[5] = bottomRight;
        rids[6] = bottomLeft;
        rids[7] = bottomLeft;
    }
}
