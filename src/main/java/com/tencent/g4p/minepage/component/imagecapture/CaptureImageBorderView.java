/*
 * Draws a crop-frame overlay: a translucent dark layer over the whole view with a transparent
 * window cut out of its center, a nine-patch frame around that window, and dashed lines dividing
 * it into thirds. The window is the view size minus the padding given through the setters on each
 * side, and it is recomputed on every draw. The dark layer is painted into an off-screen bitmap,
 * so onSizeChanged must allocate that bitmap before onDraw runs.
 */
package com.tencent.g4p.minepage.component.imagecapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.gamehelper.R;

public class CaptureImageBorderView extends View {
    private Bitmap bitmapBuffer;
    private Canvas bitmapCanvas;
    private Bitmap slicingBitmap;
    private int horizontalPadding;
    private int verticalPadding;
    private int innerWidth;
    private int innerHeight;
    private float strokeWidth = 1.5f;
    private Paint clearPaint;
    private Paint overlayPaint;
    private Paint gridPaint;

    public CaptureImageBorderView(Context context) {
        this(context, null);
    }

    public CaptureImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 1.5dp to pixels and truncates the result, so density 2.0 gives 3 px and density
        // 1.5 gives 2.25, then 2 px.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        overlayPaint = new Paint();
        overlayPaint.setColor(0x55000000);
        clearPaint = new Paint();
        clearPaint.setColor(0x00000000);
        // CLEAR makes every covered pixel fully transparent whatever the paint color, which is how
        // the window is cut out of the buffer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xa0ffffff);
        gridPaint.setStrokeWidth(strokeWidth);
        // Dashes 4 px long with 4 px gaps.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        gridPaint.setAntiAlias(true);
    }

    private void drawSlicingBox(Canvas canvas) {
        if (slicingBitmap == null) {
            // Decoded on first draw only, then reused.
            slicingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cg_slicingbox);
        }
        // Stretches the nine-patch over the same centered window rectangle that onDraw clears, so
        // the frame follows padding changes.
        new NinePatch(slicingBitmap, slicingBitmap.getNinePatchChunk(), null)
                .draw(canvas, new Rect((getWidth() - innerWidth) / 2, (getHeight() - innerHeight) / 2,
                        (getWidth() + innerWidth) / 2, (getHeight() + innerHeight) / 2));
    }

    // Dashed lines splitting the crop area into a 3x3 grid
    private void drawGridLines(Canvas canvas) {
        // The thirds use integer division, so innerHeight 100 places lines at offsets 33 and 66
        // from the window top.
        canvas.drawLine((getWidth() - innerWidth) / 2, (getHeight() - innerHeight) / 2 + innerHeight / 3,
                (getWidth() + innerWidth) / 2, (getHeight() - innerHeight) / 2 + innerHeight / 3, gridPaint);
        canvas.drawLine((getWidth() - innerWidth) / 2, (getHeight() - innerHeight) / 2 + innerHeight / 3 * 2,
                (getWidth() + innerWidth) / 2, (getHeight() - innerHeight) / 2 + innerHeight / 3 * 2, gridPaint);
        canvas.drawLine((getWidth() - innerWidth) / 2 + innerWidth / 3, (getHeight() - innerHeight) / 2,
                (getWidth() - innerWidth) / 2 + innerWidth / 3, (getHeight() + innerHeight) / 2, gridPaint);
        canvas.drawLine((getWidth() - innerWidth) / 2 + innerWidth / 3 * 2, (getHeight() - innerHeight) / 2,
                (getWidth() - innerWidth) / 2 + innerWidth / 3 * 2, (getHeight() + innerHeight) / 2, gridPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed each draw because the setters do not redraw the view; a new padding shows at
        // the next invalidate.
        innerWidth = getWidth() - horizontalPadding * 2;
        innerHeight = getHeight() - verticalPadding * 2;
        // Wipes the previous frame so an old window does not stay visible.
        bitmapBuffer.eraseColor(0x00000000);
        bitmapCanvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        // For width 1080 and horizontalPadding 40, innerWidth is 1000, giving left (1080-1000)/2 =
        // 40 and right 2080/2 = 1040.
        bitmapCanvas.drawRect((getWidth() - innerWidth) / 2, (getHeight() - innerHeight) / 2,
                (getWidth() + innerWidth) / 2, (getHeight() + innerHeight) / 2, clearPaint);
        canvas.drawBitmap(bitmapBuffer, 0, 0, null);

        drawSlicingBox(canvas);
        drawGridLines(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first layout reports an old size of 0x0, so the buffer is created then; it is
        // rebuilt only when the size changes.
        if (w != oldw || h != oldh) {
            bitmapBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmapBuffer);
        }
    }

    /**
     * Pixels removed from each side, so the window narrows by twice this value.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setShape(int mode) {
    }
}
