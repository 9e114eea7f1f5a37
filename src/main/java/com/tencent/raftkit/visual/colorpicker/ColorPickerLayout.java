/*
 * A full-screen color picker overlay hosted by a TransparentActivity. On attach it finds the
 * target activity's view, records that view's screen rectangle and asks ViewCapture for a bitmap
 * snapshot; onBitmapCaptured then shows the magnifier and enables drawing. Dragging moves the
 * focus point relative to where the press began, and each move shifts the circular clip path, the
 * source and destination rectangles and the magnifier view by the same delta, then publishes the
 * pixel under the focus to UiToolManager. The zoom level follows UiToolManager's selected tool
 * through a LiveData observer, and each change rebuilds srcRect and dstRect around the current
 * focus. Detaching removes the observer, recycles the snapshot and clears viewRect.
 */
package com.tencent.raftkit.visual.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ScreenUtils;
import com.tencent.raftkit.uetool.ViewFinder;
import com.tencent.raftkit.visual.uitool.TransparentActivity;
import com.tencent.raftkit.visual.uitool.UiToolManager;

/**
 * 吸色器页面
 */
@SuppressLint("ViewConstructor")
public class ColorPickerLayout extends FrameLayout {

    // 放大镜中的原始像素信息
    final Rect srcRect = new Rect();
    // 放大镜中的放大后像素信息
    final Rect dstRect = new Rect();
    // 放大镜可见区域
    final Path clipPath = new Path();
    // Bitmap绘制参数
    final Paint bitmapPaint = new Paint();
    // 透明度图案绘制参数
    final Paint patternPaint = new Paint();
    // 目标界面 Bitmap 镜像
    Bitmap sourceBitmap;
    // 目标界面可见区域信息
    Rect viewRect;
    // 放大镜画笔 View
    View magnifyView;
    // 放大镜中心 focus 方框
    View focusSquare;
    // 当前放大倍数
    int zoomScale;
    // 放大镜中心 X 坐标
    int focusX;
    // 放大镜中心 Y 坐标
    int focusY;
    // 触屏起始点 X 坐标
    int touchDownX;
    // 触屏起始点 Y 坐标
    int touchDownY;
    // 放大镜中心点起始 X 坐标
    int startFocusX;
    // 放大镜中心点起始 Y 坐标
    int startFocusY;
    // 放大倍数变化监听
    Observer<Integer> zoomObserver;
    // 触屏灵敏度
    float touchScale = 1.0f;
    // 半径
    final int magnifyRadius;

    /**
     * Cleared on the first press that lands inside the magnifier circle, so the key event is
     * reported at most once per layout instance.
     */
    private boolean firstTouch = true;

    public ColorPickerLayout(TransparentActivity context) {
        super(context);
        // Read before inflateMagnifier runs, because that method builds the clip circle from this
        // radius.
        magnifyRadius = getResources().getDimensionPixelSize(R.dimen.raftkit_visual_magnify_radius);

        inflateMagnifier(context);
        initPattern();
    }

    /**
     * Subtracts the viewRect origin to turn a point in viewRect's coordinate space into a bitmap
     * pixel; returns 0 (fully transparent black) when there is no snapshot yet or the point falls
     * outside it.
     */
    int getPixelAt(int x, int y) {
        if (sourceBitmap != null && viewRect != null) {
            x -= viewRect.left;
            y -= viewRect.top;
            if (x >= 0 && y >= 0 && x < sourceBitmap.getWidth() && y < sourceBitmap.getHeight()) {
                return sourceBitmap.getPixel(x, y);
            }
        }
        return 0;
    }

    /**
     * 生成颜色矩阵图形(如果不支持，使用纯黑)
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    void initPattern() {
        Drawable drawable = getContext().getDrawable(R.drawable.raftkit_visual_transparent_pattern);
        // A BitmapDrawable tile is repeated in both directions to fill any area the paint covers;
        // any other drawable type falls back to solid black.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            patternPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            patternPaint.setColor(Color.BLACK);
        }
    }

    /**
     * 加载放大镜
     *
     * @param context activity
     */
    @SuppressLint("InflateParams")
    void inflateMagnifier(Context context) {
        // At construction the focus is still (0,0), so the circle starts at the origin; moveFocus
        // later shifts this path by offsets rather than rebuilding it.
        clipPath.addCircle(focusX, focusY, magnifyRadius, Path.Direction.CW);
        // With anti-aliasing, filtering and dithering off, each magnified source pixel is drawn as
        // a hard-edged block of its exact color.
        bitmapPaint.setAntiAlias(false);
        bitmapPaint.setFilterBitmap(false);
        bitmapPaint.setDither(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        magnifyView = inflater.inflate(R.layout.raftkit_visual_magnify, this, false);
        focusSquare = magnifyView.findViewById(R.id.focus_square);

        LayoutParams params = (LayoutParams) magnifyView.getLayoutParams();
        // Margins centre the magnifier view on the focus point; moveFocus recomputes them the same
        // way.
        params.leftMargin = focusX - params.width / 2;
        params.topMargin = focusY - params.height / 2;
        attachViewToParent(magnifyView, 0, params);
    }

    protected void observeZoomLevel() {
        // The guard keeps this to one registration; observeForever is not tied to a lifecycle, so
        // the observer is removed by hand in onDetachedFromWindow.
        if (zoomObserver != null) {
            return;
        }

        // Applies the currently selected value at once, so srcRect and dstRect exist before the
        // first draw.
        setZoomLevel(UiToolManager.getInstance().getSelectedTool());
        zoomObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    setZoomLevel(integer);
                }
            }
        };
        UiToolManager.getInstance().observeSelectedTool().observeForever(zoomObserver);
    }

    /**
     * 视图剪切完成后的回调
     *
     * @param bitmap 剪切后的 Bitmap
     */
    void onBitmapCaptured(Bitmap bitmap) {
        TransparentActivity context = (TransparentActivity) getContext();
        // Activity 正在结束或者屏幕矩阵被重置，直接结束流程
        if (context.isFinishing() || viewRect == null) {
            return;
        }

        if (bitmap != null) {
            sourceBitmap = bitmap;
            magnifyView.setVisibility(VISIBLE);
            // Lets onDraw run for this FrameLayout, which otherwise skips its own drawing.
            setWillNotDraw(false);
            // Order matters: setZoomLevel sizes the rectangles around the current focus, then
            // moveFocus shifts them and the clip path to the target centre and publishes the first
            // color.
            observeZoomLevel();
            moveFocus(viewRect.centerX(), viewRect.centerY());
            invalidate();
        } else {
            // 创建屏幕镜像失败，提示用户并关闭当前流程
            Toast.makeText(context, R.string.raftkit_visual_create_element_failed, Toast.LENGTH_SHORT).show();
            if (!context.isFinishing()) {
                context.finish();
            }
        }
    }

    /**
     * 按下屏幕
     *
     * @param x 按下位置的屏幕 X 坐标
     * @param y 按下位置的屏幕 Y 坐标
     */
    void onTouchDown(int x, int y) {
        if (firstTouch) {
            int xx = x - focusX;
            int yy = y - focusY;
            // 首次在放大镜内按下时上报一次
            if (xx * xx + yy * yy < magnifyRadius * magnifyRadius) {
                firstTouch = false;
                ReportUtils.reportPluginKeyEvent("RFKT_COLOR_PICKER");
            }
        }
        // The press point and the focus at that moment are the anchors that onTouchMove measures
        // the drag against.
        touchDownX = x;
        touchDownY = y;
        startFocusX = focusX;
        startFocusY = focusY;
    }

    /**
     * 滑动屏幕
     *
     * @param x 按下位置的屏幕 X 坐标
     * @param y 按下位置的屏幕 Y 坐标
     */
    void onTouchMove(int x, int y) {
        // Moves the focus by the drag distance times touchScale; e.g. with touchScale 1/3 a 30 px
        // drag moves the focus 10 px, allowing pixel-level positioning.
        x = startFocusX + (int) ((x - touchDownX) * touchScale);
        y = startFocusY + (int) ((y - touchDownY) * touchScale);
        moveFocus(x, y);
    }

    /**
     * 移动放大镜
     *
     * @param x 放大镜中心的目标 X 坐标
     * @param y 放大镜中心的目标 Y 坐标
     */
    protected void moveFocus(int x, int y) {
        // Clamps the focus to the layout bounds, from 0 up to width-1 and height-1.
        x = Math.min(Math.max(0, x), getWidth() - 1);
        y = Math.min(Math.max(0, y), getHeight() - 1);
        // Skips the relayout, redraw and color publish when clamping leaves the focus where it
        // was.
        if (x == focusX && y == focusY) {
            return;
        }
        int deltaX = x - focusX;
        int deltaY = y - focusY;
        focusX = x;
        focusY = y;
        // Shifting all three shapes by the same delta keeps the magnified content centred on the
        // focus without recomputing it at the current zoom.
        clipPath.offset(deltaX, deltaY);
        srcRect.offset(deltaX, deltaY);
        dstRect.offset(deltaX, deltaY);
        LayoutParams params = (LayoutParams) magnifyView.getLayoutParams();
        params.leftMargin = focusX - params.width / 2;
        params.topMargin = focusY - params.height / 2;
        magnifyView.requestLayout();
        invalidate();

        // 设置当前吸取到的颜色值
        UiToolManager.getInstance().setPickedColor(getPixelAt(focusX, focusY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TransparentActivity context = (TransparentActivity) getContext();
        // If no target view is found there is nothing to sample, so the user is told and the
        // activity closes.
        View targetView = ViewFinder.findTargetView(context.getTargetActivity());
        if (targetView != null) {
            setup(targetView);
        } else {
            Toast.makeText(context, R.string.raftkit_visual_create_element_failed, Toast.LENGTH_SHORT).show();
            if (!context.isFinishing()) {
                context.finish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observer was registered with observeForever, so it must be removed here; nulling it
        // lets observeZoomLevel register again after a reattach.
        if (zoomObserver != null) {
            UiToolManager.getInstance().observeSelectedTool().removeObserver(zoomObserver);
            zoomObserver = null;
        }
        magnifyView.setVisibility(GONE);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        // A capture result that arrives after detach sees viewRect as null in onBitmapCaptured and
        // is dropped.
        viewRect = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a snapshot has been captured.
        if (sourceBitmap == null || viewRect == null) {
            return;
        }

        // 目标区域未覆盖整个视图时，先绘制透明度背景
        boolean drawBackground = viewRect.left > 0
                || viewRect.top > 0
                || viewRect.right < getWidth()
                || viewRect.bottom < getHeight();
        if (drawBackground) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), patternPaint);
        }
        // The snapshot is drawn at the target's screen position, reproducing the target view under
        // the overlay.
        canvas.drawBitmap(sourceBitmap, viewRect.left, viewRect.top, null);

        // The save count lets the circular clip be undone after the magnified content is drawn.
        final int count = canvas.save();
        canvas.clipPath(clipPath);
        if (drawBackground) {
            // Inside the circle, an opaque black base replaces the pattern so the magnified area
            // has a plain background.
            canvas.drawColor(Color.BLACK);
        }
        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, bitmapPaint);
        canvas.restoreToCount(count);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                onTouchDown((int) (event.getX() + 0.5f), (int) (event.getY() + 0.5f));
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                onTouchMove((int) (event.getX() + 0.5f), (int) (event.getY() + 0.5f));
            }
            break;
        }
        // Consuming every event, including ACTION_DOWN, makes the following ACTION_MOVE events
        // come to this view.
        return true;
    }

    /**
     * 设置放大倍数
     *
     * @param level 经过此处处理后，放大倍数为 2^(level+1)，以 2 为底
     */
    protected void setZoomLevel(int level) {
        if (level < 0) {
            throw new IllegalArgumentException("level < 0");
        }

        // Scale doubles per level: level 0 gives 2, level 1 gives 4, level 2 gives 8.
        final int scale = 2 << level;
        if (zoomScale == scale) {
            return;
        }
        zoomScale = scale;

        // 放大后，每一个像素占用的空间
        final float cellSpace = (float) scale;

        // 原始像素区域的半径，加 1 包含中心像素
        int radius = (int) Math.ceil((float) magnifyRadius / cellSpace);
        // Example: radius 100 and scale 4 give radius 25, so srcRect is 51 px square and dstRect
        // is 2*100+2*2 = 204 px, exactly 51*4, so each source pixel maps to one scale-sized cell.
        srcRect.set(focusX - radius, focusY - radius, focusX + radius + 1, focusY + radius + 1);
        // srcRect indexes the bitmap, so a positive screen origin of the target is subtracted to
        // convert focus coordinates into bitmap coordinates.
        if (viewRect.left > 0 || viewRect.top > 0) {
            srcRect.offset(-viewRect.left, -viewRect.top);
        }

        radius *= scale;
        // The extra half cell on each side centres the focus pixel's cell on the focus point.
        int offset = scale / 2;
        dstRect.set(focusX - radius - offset, focusY - radius - offset, focusX + radius + offset, focusY + radius + offset);

        final int edgeSize;
        final int focusBg;
        // When a magnified pixel is smaller than two density-independent pixels, a fixed-size
        // cross marks the focus; otherwise a square of scale+4 px surrounds the single focus cell
        // with 2 px on each side.
        if (cellSpace < 2.0f * ScreenUtils.getDensity()) {
            edgeSize = this.getResources().getDimensionPixelSize(R.dimen.raftkit_visual_magnify_cross_size);
            focusBg = R.drawable.raftkit_visual_focus_cross;
            touchScale = 1f;
        } else {
            edgeSize = scale + 4;
            focusBg = R.drawable.raftkit_visual_focus_square;
            // At high zoom, dragging is slowed by the screen density; on a density of 3, a 3 px
            // finger move shifts the focus by 1 px.
            touchScale = Math.min(1f / ScreenUtils.getDensity(), 1f);
        }

        LayoutParams focusParams = (LayoutParams) focusSquare.getLayoutParams();
        focusParams.height = edgeSize;
        focusParams.width = edgeSize;
        focusSquare.setBackgroundResource(focusBg);
        focusSquare.requestLayout();

        invalidate();
    }

    /**
     * 设置操作的目标 View
     *
     * @param targetView 目标 View
     */
    protected void setup(View targetView) {
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        int[] position = {0, 0};
        targetView.getLocationOnScreen(position);
        // viewRect holds screen coordinates; getPixelAt, setZoomLevel and onDraw all use its left
        // and top as the snapshot's origin.
        viewRect = new Rect(position[0], position[1], position[0] + width, position[1] + height);
        // Capture finishes asynchronously; onBitmapCaptured receives the snapshot or null.
        ViewCapture.capture(targetView, this::onBitmapCaptured);
    }
}
