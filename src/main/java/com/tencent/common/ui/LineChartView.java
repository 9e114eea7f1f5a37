/*
 * A line chart. Callers add DataPoints, set the value range and call refresh. refresh maps each
 * value to pixel coordinates using the last laid-out size, and onDraw draws an optional filled
 * area, the polyline, then dots and labels. Positions are computed only in refresh. Points added
 * after a refresh stay at (0,0), and a later layout change does not move them until refresh is
 * called again. The range must have max different from min, since the y formula divides by their
 * difference.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.ArrayList;

public class LineChartView extends View {
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float maxValue = 0;
    private float minValue = 0;
    private int lineColor = 0;
    private int lineWidth = 0;
    private boolean needSolid = false;
    private int solidColor = 0;

    /**
     * Only the view writes position. copy leaves it at (0,0), and the next position pass
     * overwrites it.
     */
    public static class DataPoint {
        public int value;
        public boolean showPoint;
        public boolean showLabel;
        public String label;
        public int radius;
        public int weight;
        public int color;
        private Point position = new Point(0, 0);
        public String note;

        public DataPoint copy() {
            DataPoint other = new DataPoint();
            other.value = this.value;
            other.showPoint = this.showPoint;
            other.showLabel = this.showLabel;
            other.label = this.label;
            other.weight = this.weight;
            other.color = this.color;
            other.radius = this.radius;
            other.note = this.note;
            return other;
        }
    }

    private ArrayList<DataPoint> points = new ArrayList<DataPoint>();
    /**
     * Remembers the copy made for a single point, so the next pass can find and remove it.
     */
    private DataPoint duplicatePoint = null;
    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updatePointPositions() {
        // A single point is duplicated so the divisor below is not zero and a flat line spans the
        // width. The copy is removed again on the next refresh before positions are recomputed.
        if (duplicatePoint != null) {
            points.remove(duplicatePoint);
            duplicatePoint = null;
        }
        if (points.size() == 1) {
            DataPoint point = points.get(0);
            duplicatePoint = point.copy();
            points.add(duplicatePoint);
        }
        for (int i = 0; i < points.size(); i++) {
            DataPoint point = points.get(i);
            // Integer division spreads points evenly, with the last one snapped to the right edge.
            // For example, width 100 and 4 points give a step of 33, so x is 0, 33, 66 and then
            // 100.
            int x = (viewWidth / (points.size() - 1)) * i;
            // Maps linearly with maxValue at the top (0) and minValue at the bottom. For example,
            // height 200, range 0..100 and value 25 give y = 200 − 50 = 150.
            int y = (int)(viewHeight - viewHeight * (((point.value - minValue) * 1.0f) / (maxValue - minValue)));
            if (i == points.size() - 1) {
                x = viewWidth;
            }
            point.position.x = x;
            point.position.y = y;
        }
    }

    public void addPoint(DataPoint point) {
        if (point == null) {
            return;
        }
        points.add(point);
    }

    public void clearPoints() {
        points.clear();
        invalidate();
    }

    public void refresh() {
        updatePointPositions();
        invalidate();
    }

    /**
     * The order is max then min. The ints are stored as floats so the y ratio is computed in
     * floating point.
     */
    public void setRange(int max, int min) {
        this.maxValue = max;
        this.minValue = min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null || points.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(lineColor);
        paint1.setStyle(Paint.Style.FILL);

        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setStyle(Paint.Style.FILL);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(lineColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DeviceUtils.dp2px(getContext(), 12.0f));
        // The typeface is loaded from the app assets on every draw, and the asset must exist.
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "AgencyFB-Bold_pg.ttf"));

        Path path = new Path();
        Path solidPath = null;
        if (needSolid) {
            solidPath = new Path();
            solidPath.setFillType(Path.FillType.WINDING);
        }
        for (int i = 0; i < points.size(); i++) {
            DataPoint point = points.get(i);
            if (i == 0) {
                path.moveTo(point.position.x, point.position.y);
                if (solidPath != null) {
                    // The fill starts on the bottom edge below the first point, follows the line,
                    // drops to the bottom below the last point and closes, which gives the area
                    // under the curve.
                    solidPath.moveTo(point.position.x, viewHeight);
                    solidPath.lineTo(point.position.x, point.position.y);
                }
            } else {
                path.lineTo(point.position.x, point.position.y);
                if (solidPath != null) {
                    solidPath.lineTo(point.position.x, point.position.y);
                }
            }
            if (i == points.size() - 1 && solidPath != null) {
                solidPath.lineTo(point.position.x, viewHeight);
                solidPath.close();
            }
        }

        // The fill is drawn first so the line and dots stay on top of it.
        if (needSolid) {
            canvas.drawPath(solidPath, solidPaint);
        }

        canvas.drawPath(path, paint);

        for (int i = 0; i < points.size(); i++) {
            DataPoint point = points.get(i);
            if (point.showPoint) {
                canvas.drawCircle(point.position.x, point.position.y, point.radius, paint1);
            }
            // label must be non-null whenever showLabel is set. It is drawn 8 dp above the point,
            // centred by the paint's CENTER alignment.
            if (point.showLabel) {
                canvas.drawText(point.label, point.position.x, point.position.y - DeviceUtils.dp2px(getContext(), 8.0f), textPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the size is stored here, and refresh must run afterwards for the points to use it.
        viewWidth = (right - left);
        viewHeight = (bottom - top);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setNeedSolid(boolean needSolid) {
        this.needSolid = needSolid;
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }
}
