/*
 * Draws the barcode scanner overlay over a camera preview. Each onDraw takes the framing rect from
 * the CameraManager singleton and derives a square frame from it. It shades everything outside
 * that frame, then either paints a result bitmap or draws corner marks, a moving scan bar and hint
 * texts. In live mode it schedules the next redraw of the frame area every ANIMATION_DELAY ms, so
 * slideTop advances between calls. drawResultBitmap stops that loop and drawViewfinder restarts
 * it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 
 * @ClassName: ViewfinderView
 * @Description: 提供给Activity使用的ViewfinderView View,这里面除了画一个扫描区域.
 *               查询当前扫描区域,并且接收当前可能的result点.
 */
public final class ViewfinderView extends View
{
    /**
     * Inset of the corner marks from the frame edge, in raw pixels, not scaled by density.
     */
    private static final int CORNER_PADDING = 3;
    /**
     * Thickness of each corner bar, in raw pixels.
     */
    private static final int CORNER_WIDTH = 5;
    /**
     * Static, so every instance shares it and each constructor overwrites it with its context's
     * density.
     */
    private static float density;
    /**
     * 刷新界面的时间
     */
    private static final long ANIMATION_DELAY = 10L;

    private static final int OPAQUE = 0xFF;
    /**
     * 4个边角对应的长度
     */
    private int ScreenRate;

    private static final int TEXT_SIZE = 15;

    private static final int TEXT_PADDING_TOP = 50;

    /**
     * Pixels the scan bar moves down on each redraw.
     */
    private static final int SPEEN_DISTANCE = 5;

    private static final int MIDDLE_LINE_PADDING = 5;

    private static final int MIDDLE_LINE_WIDTH = 6;

    /**
     * 画笔对象的引用
     */
    private Paint paint;

    /**
     * Null until setScannerResId; without it no bar is drawn and the wrap test subtracts 0.
     */
    private Bitmap mScannerBar;

    /**
     * 中间滑动线的最顶端位置
     */
    private int slideTop;

    /**
     * 扫描结果的位图
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private int cornerColor = 0xffffffff;

    /**
     * Set on the first draw so slideTop is reset to the frame top only once.
     */
    boolean isFirst;
    private Collection<ResultPoint> possibleResultPoints;
    private boolean mAppScan = false;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // 将dp转换成像素
        ScreenRate = (int) (25 * density);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // With no camera manager or framing rect nothing is drawn and no redraw is scheduled.
        if (CameraManager.get() == null)
            return;

        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null)
            return;
        // Example: a framing rect of left 100, right 700, top 200 gives width 600, side 400,
        // leftPadding 250, topPadding 250, so mFrame is (250, 250, 650, 650).
        int realFrameWidth = 2 * (frame.right - frame.left) / 3;
        int leftPadding = 5 * (frame.right - frame.left) / 12;
        int topPadding = 5 * frame.top / 4;
        Rect mFrame = new Rect(leftPadding, topPadding, leftPadding + realFrameWidth, topPadding + realFrameWidth);

        if (!isFirst)
        {
            isFirst = true;
            slideTop = mFrame.top;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 画出扫描框外面的阴影部分，共四个部分，扫描框的上面到屏幕上面，扫描框的下面到屏幕下面
        // 扫描框的左边面到屏幕左边，扫描框的右边到屏幕右边
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four strips leave the frame's own rows and columns, from top/left through
        // bottom/right inclusive, unshaded.
        canvas.drawRect(0, 0, width, mFrame.top, paint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom + 1, paint);
        canvas.drawRect(mFrame.right + 1, mFrame.top, width, mFrame.bottom + 1, paint);
        canvas.drawRect(0, mFrame.bottom + 1, width, height, paint);

        if (resultBitmap != null)
        {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, mFrame.left, mFrame.top, paint);
        }
        else
        {

            // 画扫描框边上的角，总共8个部分
            paint.setColor(cornerColor);
            // Eight bars make four L-shaped corners, each ScreenRate long and CORNER_WIDTH thick;
            // at density 2, ScreenRate is 50.
            canvas.drawRect(mFrame.left + CORNER_PADDING, mFrame.top + CORNER_PADDING, mFrame.left + CORNER_PADDING + ScreenRate, mFrame.top + CORNER_PADDING + CORNER_WIDTH, paint);
            canvas.drawRect(mFrame.left + CORNER_PADDING, mFrame.top + CORNER_PADDING, mFrame.left + CORNER_PADDING + CORNER_WIDTH, mFrame.top + CORNER_PADDING + ScreenRate, paint);
            canvas.drawRect(mFrame.right - CORNER_PADDING - ScreenRate, mFrame.top + CORNER_PADDING, mFrame.right - CORNER_PADDING, mFrame.top + CORNER_PADDING + CORNER_WIDTH, paint);
            canvas.drawRect(mFrame.right - CORNER_PADDING - CORNER_WIDTH, mFrame.top + CORNER_PADDING, mFrame.right - CORNER_PADDING,
                    mFrame.top + CORNER_PADDING + ScreenRate, paint);
            canvas.drawRect(mFrame.left + CORNER_PADDING, mFrame.bottom - CORNER_PADDING - CORNER_WIDTH, mFrame.left + CORNER_PADDING + ScreenRate, mFrame.bottom - CORNER_PADDING, paint);
            canvas.drawRect(mFrame.left + CORNER_PADDING, mFrame.bottom - CORNER_PADDING - ScreenRate, mFrame.left + CORNER_PADDING + CORNER_WIDTH,
                    mFrame.bottom - CORNER_PADDING, paint);
            canvas.drawRect(mFrame.right - CORNER_PADDING - ScreenRate, mFrame.bottom - CORNER_PADDING - CORNER_WIDTH, mFrame.right - CORNER_PADDING, mFrame.bottom
                    - CORNER_PADDING, paint);
            canvas.drawRect(mFrame.right - CORNER_PADDING - CORNER_WIDTH, mFrame.bottom - CORNER_PADDING - ScreenRate, mFrame.right - CORNER_PADDING, mFrame.bottom
                    - CORNER_PADDING, paint);

            // 绘制中间的扫描线
            slideTop += SPEEN_DISTANCE;
            // Example: frame top 250, bottom 650, bar height 20; slideTop climbs by 5 from 250 and
            // wraps once it reaches 640.
            if (slideTop >= mFrame.bottom - (mScannerBar == null ? 0 : mScannerBar.getHeight()/2))
            {
                slideTop = mFrame.top;
            }

            if (mScannerBar != null)
            {
                int scannerPadding = 5;
                int scannerWidth = (mFrame.width() - 2 * scannerPadding);
                canvas.save();
                // Stretches only horizontally, about the bar's left edge, so the bar spans the
                // frame width less 5 pixels each side; save/restore limits the scale to this
                // bitmap.
                canvas.scale(scannerWidth * 1.0f / mScannerBar.getWidth(), 1f, mFrame.left + scannerPadding, 0);
                canvas.drawBitmap(mScannerBar, mFrame.left + scannerPadding, slideTop - CORNER_PADDING, paint);
                canvas.restore();
            }

            // These settings stay on the shared Paint into later draws; setColor at the top only
            // resets the colour.
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xffffffff);
            paint.setTextSize(20 * density);
            canvas.drawText(getResources().getString(R.string.scan_text), mFrame.centerX(), mFrame.top - 35 * density, paint);

            paint.setTextSize(TEXT_SIZE * density);
            if(mAppScan)
            {
                canvas.drawText("(支持游戏客户端、官网、论坛扫码登录)", mFrame.centerX(), mFrame.top - 15 * density, paint);
            }
            else
            {
                // The last line below the frame reuses the current size, so it is 15dp in app mode
                // and 12dp otherwise.
                paint.setTextSize(12 * density);
                canvas.drawText("(暂不支持游戏客户端扫码)", mFrame.centerX(), mFrame.top - 15 * density, paint);

            }
            canvas.drawText(getResources().getString(R.string.scan_text1), mFrame.centerX(), mFrame.bottom + 50 * density, paint);
            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            synchronized (possibleResultPoints)
            {
                // Guarded by the same lock addPossibleResultPoint uses, since both touch the set.
                possibleResultPoints.clear();
            }
            // Only the frame area is invalidated; the result branch skips this, which is what
            // stops the animation.
            postInvalidateDelayed(ANIMATION_DELAY, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);

        }
    }

    public void drawViewfinder()
    {
        // Clearing the result sends the next onDraw back to the live branch, which restarts the
        // redraw loop.
        resultBitmap = null;
        invalidate();
    }

    /**
     * Draw a bitmap instead of the live scanning display.
     * 
     * @param barcode
     *            An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode)
    {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point)
    {
        synchronized (possibleResultPoints)
        {
            possibleResultPoints.add(point);
        }
    }

    public void setCornerColor(int color)
    {
        cornerColor = color;
    }

    public void setScannerResId(int resId)
    {
        // Decoded once here and reused on each draw; a later call replaces the bitmap.
        mScannerBar = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setAppScan(boolean appScan) {
        mAppScan = appScan;
    }
}
