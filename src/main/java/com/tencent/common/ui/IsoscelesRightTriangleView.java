/*
 * Draws a shadowed right-angled triangle without a path. onDraw fills a square inset by the shadow
 * radius into an offscreen bitmap, then draws that bitmap rotated 45° and shifted by half its
 * diagonal, so only part of the diamond falls inside the view's bounds. pointMode picks the shift
 * direction. onLayout must run first, because it derives the square's size from the view size
 * minus the shadow margin on each side.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;

public class IsoscelesRightTriangleView extends View {
    /**
     *等腰直角三角形
     *   |\
     *   |_\
     *
     *      ▲
     *
     *   ....
     */
    private int viewColor = 0xFF0000FF;
    /**
     * Set in onLayout to the view size minus 2 × shadowRadius. For example, a 48 px wide view with
     * a 12 px radius gives 24.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    /**
     * The mode constants are private, so callers of setPointMode pass the raw values 1 to 4. Any
     * other value leaves the matrix unrotated.
     */
    private final static int MODE_LEFT = 1; // |\

    private final static int MODE_DOWN = 2;

    private final static int MODE_UP = 3;

    private final static int MODE_RIGHT = 4;

    private int pointMode = MODE_DOWN;

    public IsoscelesRightTriangleView(Context context) {
        super(context);
        shadowColor = getContext().getResources().getColor(R.color.Black_A85);
    }

    public IsoscelesRightTriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shadowColor = getContext().getResources().getColor(R.color.Black_A85);
    }

    public IsoscelesRightTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowColor = getContext().getResources().getColor(R.color.Black_A85);
    }

    /**
     * Field initializers run before any constructor body, so the resource colour set in the
     * constructors replaces this 0.
     */
    private int shadowColor = 0;

    /**
     * Changed through setShadow, but contentWidth and contentHeight keep the old margin until the
     * next layout.
     */
    private float shadowRadius = 12;//px

    private Matrix getDrawMatrix() {
        Matrix matrix = new Matrix();

        float sqrt2 = (float)Math.pow(2, 0.5);
        // This is the diagonal of the rotated square. A 48 px side gives about 67.9, so every mode
        // shifts by about 33.9 px.
        float canvasWith = sqrt2 * (contentWidth + 2f * shadowRadius);

        switch (pointMode) {
            case MODE_LEFT:
                // The pivot uses the width for both coordinates, so it is the bitmap's centre only
                // when the view is square.
                matrix.setRotate(45, (contentWidth + 2f * shadowRadius) / 2, (contentWidth + 2f * shadowRadius) / 2);
                matrix.postTranslate(- canvasWith / 2, 0);
                break;
            case MODE_DOWN:
                matrix.setRotate(45, (contentWidth + 2f * shadowRadius) / 2, (contentWidth + 2f * shadowRadius) / 2);
                matrix.postTranslate(0, canvasWith / 2);
                break;
            case MODE_UP:
                matrix.setRotate(45, (contentWidth + 2f * shadowRadius) / 2, (contentWidth + 2f * shadowRadius) / 2);
                matrix.postTranslate(0, - canvasWith / 2);
                break;
            case MODE_RIGHT:
                matrix.setRotate(45, (contentWidth + 2f * shadowRadius) / 2, (contentWidth + 2f * shadowRadius) / 2);
                matrix.postTranslate(canvasWith / 2, 0);
                break;
        }

        return matrix;
    }

    public void setShadow(float shadowRadius, int shadowColor) {
        this.shadowRadius = shadowRadius;
        this.shadowColor = shadowColor;
    }

    /**
     * After layout this equals the view width, because onLayout subtracted the same 2 ×
     * shadowRadius that is added back here.
     */
    public int getTriangleWidth() {
        return (int) (contentWidth + 2 * shadowRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas shadow layers on shapes are only rendered on a software layer under hardware
        // acceleration, so the layer type is forced before drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);


        // The bitmap takes the full view size, leaving room for the blur on every side.
        // Bitmap.createBitmap rejects zero or negative sizes, so the view needs a non-zero size
        // larger than nothing in both directions.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (contentWidth + 2f * shadowRadius),
                (int) (contentHeight + 2f * shadowRadius),
                Bitmap.Config.ARGB_4444);

        Canvas canvas_ = new Canvas(bitmap);
        // The rectangle is inset by shadowRadius so the blur around it stays inside the bitmap.
        canvas_.drawRect(shadowRadius, shadowRadius,
                contentWidth + shadowRadius,
                contentHeight + shadowRadius,
                paint);

        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(bitmap, getDrawMatrix(), paint1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        contentWidth = (right - left);
        contentHeight = (bottom - top);
        // For example, 48 × 48 with radius 12 leaves a 24 × 24 filled square.
        contentWidth = (int) (contentWidth - 2 * shadowRadius);
        contentHeight = (int) (contentHeight - 2 * shadowRadius);
    }

    public void setPointMode(int pointMode) {
        this.pointMode = pointMode;
    }

    public void setViewColor(int color) {
        viewColor = color;
    }
}
