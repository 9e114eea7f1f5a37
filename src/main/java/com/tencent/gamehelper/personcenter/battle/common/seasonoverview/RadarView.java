/*
 * Draws a radar chart with one spoke per title. It can overlay several data sets, with optional
 * concentric web rings, a background, an outer border, titles and drop shadows, and it reports
 * taps on a title or inside the chart circle. setData checks the input, transposes it into one
 * Item per title and stores it. Each onDraw then recomputes every screen point from the center and
 * radius set in onLayout and the shared rotation matrix, and draws the layers in a fixed order
 * with one shared Paint. Touch handling reads the title points saved by the latest draw, so taps
 * before the first draw test against points at the origin.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.gamehelper.R;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
    private static final String TAG = "RadarView";
    /**
     * One Item per title, in spoke order; null or empty means nothing is drawn and taps are
     * ignored.
     */
    private List<Item> mItems;
    private int mPadding;
    private Paint mPaint;
    /**
     * Per data set styling indexed like the data sets; it may be null or shorter than the number
     * of sets, and then the default colors are used.
     */
    private PathParam[] mPathParams;
    /**
     * Reused on every draw: reset, then rotated step by step so that each item's points are mapped
     * to that item's spoke.
     */
    private final Matrix mMatrix = new Matrix();
    private PointF mCenter = new PointF();
    /**
     * Set in onLayout as half the shorter side minus the padding on both sides.
     */
    private int mRadius = 0;
    private int spiderWebLevelCount = 4;
    private boolean drawSpiderWeb = true;
    private int spiderWebColor = -3355444;
    private int spiderWebWidth = 1;
    private boolean drawBackground = false;
    private int radarBackground = -394759;
    private boolean drawBorder = false;
    private int borderColor = -7829368;
    private int borderWidth = 1;
    private int defaultRadarBorderColor = -1428300323;
    private int defaultRadarBorderWidth = 1;
    private int defaultRadarFillColor = -572662307;
    private boolean drawTitle = true;
    protected int titleTextColor = -7829368;
    protected float titleTextSize = 0.0f;
    protected float titlePadding = 0.0f;
    private boolean drawValue = false;
    protected int valueTextColor = -16777216;
    protected float valueTextSize = 0.0f;
    /**
     * Radius in pixels of the circle around a title center that counts as a tap on that title.
     */
    private int touchLength = 0;
    private boolean canClickTitle = true;
    OnClickRadarShapeListener onClickRadarShapeListener = null;
    private OnClickRadarTitleListener onClickRadarTitleListener = null;
    private boolean onlyDrawMainRadarPath = false;
    /**
     * Value that reaches the outer ring; larger values are clamped to it in prepareDataModel.
     */
    private float maxRadarValue = 15.0f;
    private boolean drawShadow = true;
    private int defaultShadowColor = 858993459;
    private int shadowXOffset = 0;
    private int shadowYOffset = 0;
    private int shadowRadius = 0;
    private boolean revertDrawMainAndCompareValue = false;
    /**
     * Starting rotation, one step counterclockwise, so that the first rotation step per item
     * brings item 0 back to the top spoke.
     */
    private float initAngleValue = 0.0f;

    /**
     * Styling for one data set's shape, looked up by data set index in drawRadarShape.
     */
    public static class PathParam {
        public int lineWidth = 1;
        public int lineColor = -65536;
        public int fillColor = -16776961;
        public int shadowColor = 572662306;

        /**
         * Leaves shadowColor at its field default, because only the three given values are set
         * here.
         */
        public PathParam(int lWidth, int lColor, int fColor) {
            this.lineWidth = lWidth;
            this.lineColor = lColor;
            this.fillColor = fColor;
        }

        /**
         * Setters return this so calls can be chained on one PathParam.
         */
        public PathParam setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public PathParam setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public PathParam setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public PathParam setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public PathParam() {
        }
    }

    public void setOnClickRadarTitleListener(OnClickRadarTitleListener listener) {
        this.onClickRadarTitleListener = listener;
    }

    /**
     * Called with the tapped title's center x and y, its index, its title, the touch x and y, and
     * the Item itself.
     */
    public interface OnClickRadarTitleListener {
        void onClickRadarTitle(View view, float f, float f2, int i, String str, float f3, float f4, Item item);
    }

    public void setOnClickRadarShapeListener(OnClickRadarShapeListener listener) {
        this.onClickRadarShapeListener = listener;
    }

    /**
     * Called with the touch x and y when the tap is inside the chart circle and not on a title.
     */
    public interface OnClickRadarShapeListener {
        void onClickRadarShape(View view, float f, float f2);
    }

    public void setCanClickTitle(boolean canClickTitle) {
        this.canClickTitle = canClickTitle;
        invalidate();
    }

    /**
     * Runs after the tap timeout to resolve one touch-down into a title tap or a shape tap.
     */
    private class ClickCheckerTask implements Runnable {
        float x;
        float y;

        public ClickCheckerTask(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (RadarView.this.checkData()) {
                List<Item> items = RadarView.this.mItems;
                // Titles are tested in item order and the first hit wins; a title hit ends the
                // check even with no title listener, so the shape listener then gets no call.
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    PointF p = item.titleCenterPoint;
                    if (RadarView.isPointInCircle(this.x, this.y, p.x, p.y, RadarView.this.touchLength)) {
                        if (RadarView.this.onClickRadarTitleListener != null) {
                            RadarView.this.onClickRadarTitleListener.onClickRadarTitle(RadarView.this, p.x, p.y, i, item.title, this.x, this.y, item);
                            return;
                        }
                        return;
                    }
                }
                // The shape test uses the full circle of mRadius around the center, not the drawn
                // polygon, so a tap between spokes outside the shape still counts.
                if (RadarView.isPointInCircle(this.x, this.y, RadarView.this.mCenter.x, RadarView.this.mCenter.y, RadarView.this.mRadius) && RadarView.this.onClickRadarShapeListener != null) {
                    RadarView.this.onClickRadarShapeListener.onClickRadarShape(RadarView.this, this.x, this.y);
                }
            }
        }
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Sets pixel defaults from dp values first, so that each styled attribute can fall back to
     * them when it is absent from the layout.
     */
    protected void init(AttributeSet attrs) {
        // The layer type is set before any drawing, and the shadow pass later draws with a
        // BlurMaskFilter.
        setLayerType(1, null);
        // The one Paint shared by all drawing methods; each method sets the style, color and width
        // it needs before drawing.
        this.mPaint = new Paint(1);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPadding = dip2px(getContext(), 26.0f);
        this.titleTextSize = dip2px(getContext(), 10.0f);
        this.valueTextSize = dip2px(getContext(), 14.0f);
        this.titlePadding = dip2px(getContext(), 6.0f);
        this.touchLength = dip2px(getContext(), 30.0f);
        this.shadowXOffset = 0;
        this.shadowYOffset = dip2px(getContext(), 4.0f);
        this.shadowRadius = dip2px(getContext(), 10.0f);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadarView);
            this.mPadding = (int) a.getDimension(R.styleable.RadarView_radarPadding, this.mPadding);
            this.spiderWebLevelCount = a.getInt(R.styleable.RadarView_spiderWebLevelCount, this.spiderWebLevelCount);
            this.drawSpiderWeb = a.getBoolean(R.styleable.RadarView_drawSpiderWeb, this.drawSpiderWeb);
            this.spiderWebColor = a.getColor(R.styleable.RadarView_spiderWebColor, this.spiderWebColor);
            this.spiderWebWidth = (int) a.getDimension(R.styleable.RadarView_spiderWebWidth, this.spiderWebWidth);
            this.drawBackground = a.getBoolean(R.styleable.RadarView_drawBackground, this.drawBackground);
            this.radarBackground = a.getColor(R.styleable.RadarView_radarBackground, this.radarBackground);
            this.drawBorder = a.getBoolean(R.styleable.RadarView_drawRadarViewBorder, this.drawBorder);
            this.borderColor = a.getColor(R.styleable.RadarView_radarViewBorderColor, this.borderColor);
            this.borderWidth = (int) a.getDimension(R.styleable.RadarView_radarViewBorderWidth, this.borderWidth);
            this.defaultRadarBorderColor = a.getColor(R.styleable.RadarView_defaultRadarBorderColor, this.defaultRadarBorderColor);
            this.defaultRadarBorderWidth = (int) a.getDimension(R.styleable.RadarView_defaultRadarBorderWidth, this.defaultRadarBorderWidth);
            this.defaultRadarFillColor = a.getColor(R.styleable.RadarView_defaultRadarFillColor, this.defaultRadarFillColor);
            this.drawTitle = a.getBoolean(R.styleable.RadarView_drawRadarTitle, this.drawTitle);
            this.titleTextSize = a.getDimension(R.styleable.RadarView_radarTitleTextSize, this.titleTextSize);
            this.titlePadding = a.getDimension(R.styleable.RadarView_radarTitlePadding, this.titlePadding);
            this.titleTextColor = a.getColor(R.styleable.RadarView_radarTitleTextColor, this.titleTextColor);
            this.canClickTitle = a.getBoolean(R.styleable.RadarView_canClickTitle, this.canClickTitle);
            this.onlyDrawMainRadarPath = a.getBoolean(R.styleable.RadarView_onlyDrawMainRadarPath, this.onlyDrawMainRadarPath);
            this.revertDrawMainAndCompareValue = a.getBoolean(R.styleable.RadarView_revertDrawMainAndCompareValue, this.revertDrawMainAndCompareValue);
            this.drawShadow = a.getBoolean(R.styleable.RadarView_drawShadow, this.drawShadow);
            this.shadowXOffset = (int) a.getDimension(R.styleable.RadarView_shadowXOffset, this.shadowXOffset);
            this.shadowYOffset = (int) a.getDimension(R.styleable.RadarView_shadowYOffset, this.shadowYOffset);
            this.shadowRadius = (int) a.getDimension(R.styleable.RadarView_shadowRadius, this.shadowRadius);
            this.defaultShadowColor = a.getColor(R.styleable.RadarView_defaultShadowColor, this.defaultShadowColor);
            // The TypedArray is recycled once every attribute has been read.
            a.recycle();
        }
    }

    public void setData(String[] names, float[] values) {
        setData(names, new float[][]{values});
    }

    /**
     * Converts list input to arrays for the main setData; a null outer list is ignored, while a
     * null inner list becomes a null row that the main setData rejects.
     */
    public void setDataByList(String[] names, List<List<Float>> values, List<PathParam> params) {
        if (values == null) {
            return;
        }
        float[][] floatValues = new float[values.size()][];
        for (int i = 0; i < values.size(); i++) {
            floatValues[i] = convert(values.get(i));
        }
        PathParam[] pathParams = null;
        if (params != null) {
            pathParams = new PathParam[params.size()];
            for (int i2 = 0; i2 < params.size(); i2++) {
                // Copies the references as they are, so a null entry means that data set uses the
                // default styling.
                pathParams[i2] = params.get(i2);
            }
        }
        setData(names, floatValues, pathParams);
    }

    private static float[] convert(List<Float> values) {
        if (values == null) {
            return null;
        }
        int len = values.size();
        float[] floats = new float[len];
        for (int i = 0; i < values.size(); i++) {
            // Null entries become 0, which puts that point at the center.
            floats[i] = values.get(i) != null ? values.get(i).floatValue() : 0.0f;
        }
        return floats;
    }

    public void setData(String[] names, float[][] values) {
        setData(names, values, null);
    }

    /**
     * Copies the row references into an array; the rows themselves are shared, not cloned.
     */
    public void setData(String[] names, List<float[]> values, PathParam[] pathParams) {
        if (values == null) {
            return;
        }
        float[][] floats2 = new float[values.size()][];
        for (int i = 0; i < values.size(); i++) {
            floats2[i] = values.get(i);
        }
        setData(names, floats2, pathParams);
    }

    /**
     * values is indexed as values[dataSet][title]. Every row must be non-null and as long as
     * names, or the call only logs an error and the current data stays as it was.
     */
    public void setData(final String[] names, float[][] values, PathParam[] pathParams) {
        if (names == null || values == null || names.length == 0 || values.length == 0 || values[0] == null || values[0].length != names.length) {
            Log.e(TAG, "setData, param is illegal: names is null ?  values is null ? names.length is 0 ? values.length is 0 ? values[0].length not equals names.length ? ");
            return;
        }
        int oldDimension = values[0].length;
        for (float[] vals : values) {
            if (vals == null || oldDimension != vals.length) {
                Log.e(TAG, "setData, param is illegal, values every element'length must equals ");
                return;
            }
        }
        // transpose: one row per title, one column per data set
        float[][] newValues = (float[][]) Array.newInstance(Float.TYPE, values[0].length, values.length);
        // Example: 2 data sets over 3 titles give values of 2 by 3; the transposed newValues is 3
        // by 2, so each row holds all data sets for one title.
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                newValues[j][i] = values[i][j];
            }
        }
        final float[][] convertValues = newValues;
        // Built with an instance initializer on an anonymous ArrayList subclass; each Item gets
        // its title and that title's row of values.
        List<Item> items = new ArrayList<Item>() {
            {
                for (int i = 0; i < names.length; i++) {
                    add(new Item(names[i], convertValues[i]));
                }
            }
        };
        // The path params are replaced even when null, which drops any styling from an earlier
        // call.
        this.mPathParams = pathParams;
        setDataInner(items);
        invalidate();
    }

    private static boolean isPointInCircle(float px, float py, float cx, float cy, int r) {
        // The test is strict, so a point exactly on the circle counts as outside.
        return Math.sqrt((double) (((px - cx) * (px - cx)) + ((py - cy) * (py - cy)))) < ((double) r);
    }

    private void setDataInner(List<Item> list) {
        this.mItems = list;
    }

    /**
     * Recomputes every point for every item on each draw, so changes to size, padding, max value
     * or web levels are picked up without rebuilding items. Every point starts on the vertical
     * line above the center and is rotated to its spoke.
     */
    private void prepareDataModel(List<Item> list) {
        int size = list.size();
        Matrix matrix = this.mMatrix;
        matrix.reset();
        // With 5 titles the angle is 72 degrees; after the first rotation of minus 72, each item
        // adds 72, so item i sits at i times 72 degrees, clockwise on screen because y grows
        // downward.
        float angle = 360.0f / size;
        PointF center = this.mCenter;
        float radius = this.mRadius;
        this.initAngleValue = -angle;
        matrix.postRotate(this.initAngleValue, center.x, center.y);
        for (int i = 0; i < list.size(); i++) {
            Item item = list.get(i);
            // points are built on the vertical axis above the center, then rotated into place
            float[] borderPoint = {center.x, center.y - radius};
            // The title center lies outside the border by the title padding plus half the title
            // text size.
            float[] titlePoint = {center.x, center.y - radius - this.titlePadding - this.titleTextSize / 2.0f};
            Item.Value[] values = item.mValues;
            float[][] valuePoints = new float[item.valueCount][2];
            for (int j = 0; j < values.length; j++) {
                float value = values[j].value;
                // Example: value 7.5 with max 15 gives rate 0.5, a point half the radius from the
                // center; a value of 30 gives 2, which is clamped to 1. Only the upper bound is
                // clamped.
                float rate = value / this.maxRadarValue;
                Log.d(TAG, item.title + " RATE:" + rate + ", value:" + value + ", max:" + this.maxRadarValue + ", orgV:" + values[j].value);
                if (rate > 1.0f) {
                    rate = 1.0f;
                }
                valuePoints[j] = new float[]{center.x, center.y - rate * radius};
            }
            float[][] webPoints = null;
            int levelCount = this.spiderWebLevelCount;
            if (levelCount > 0) {
                // The ring step is truncated to an int: radius 100 with 4 levels gives rings at
                // 25, 50, 75 and 100, while radius 101 also gives an outer ring at 100.
                int step = (int) (radius / levelCount);
                webPoints = new float[levelCount][2];
                item.sliderWebPoint = new PointF[levelCount];
                for (int k = 0; k < levelCount; k++) {
                    webPoints[k] = new float[]{center.x, center.y - step * (k + 1)};
                }
            }
            // The rotation builds up across iterations, which is why the points must be handled in
            // list order with no reset between items.
            matrix.postRotate(angle, center.x, center.y);
            matrix.mapPoints(borderPoint);
            item.borderPoint.x = borderPoint[0];
            item.borderPoint.y = borderPoint[1];
            matrix.mapPoints(titlePoint);
            item.titleCenterPoint.x = titlePoint[0];
            item.titleCenterPoint.y = titlePoint[1];
            // fixed nudges for the title positions of specific corners
            if (i == 0) {
                // Only items 0, 1 and 4 are shifted; any other index keeps its rotated position.
                item.titleCenterPoint.y += 5.0f;
            } else if (i == 1) {
                item.titleCenterPoint.x += 15.0f;
            } else if (i == 4) {
                item.titleCenterPoint.x += -15.0f;
            }
            for (int j = 0; j < values.length; j++) {
                matrix.mapPoints(valuePoints[j]);
                item.mValues[j].valuePoint.x = valuePoints[j][0];
                item.mValues[j].valuePoint.y = valuePoints[j][1];
            }
            // sliderWebPoint is allocated only when the level count is positive, so drawSpiderWeb
            // relies on the same count check.
            if (this.spiderWebLevelCount > 0 && webPoints != null && item.sliderWebPoint != null) {
                for (int k = 0; k < this.spiderWebLevelCount; k++) {
                    matrix.mapPoints(webPoints[k]);
                    item.sliderWebPoint[k] = new PointF(webPoints[k][0], webPoints[k][1]);
                }
            }
        }
    }

    private static String format(float value) {
        // The pattern keeps one decimal digit and no minimum integer digits, so 12.34 becomes
        // "12.3" and 0.5 becomes ".5".
        return new DecimalFormat(".0").format((double) value);
    }

    private void drawSpiderWeb(Canvas canvas) {
        if (checkData() && this.spiderWebLevelCount != 0 && this.drawSpiderWeb) {
            List<Item> itemList = this.mItems;
            Paint paint = this.mPaint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) this.spiderWebWidth);
            paint.setColor(this.spiderWebColor);
            // Each level is one closed polygon through that level's point on every spoke, from the
            // innermost ring outward.
            for (int k = 0; k < this.spiderWebLevelCount; k++) {
                Path path = new Path();
                for (int i = 0; i < itemList.size(); i++) {
                    PointF coroPoint = itemList.get(i).sliderWebPoint[k];
                    if (i == 0) {
                        path.moveTo(coroPoint.x, coroPoint.y);
                    } else {
                        path.lineTo(coroPoint.x, coroPoint.y);
                    }
                }
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Shapes are drawn so that data set 0 ends up on top: by default from the last set down to 0,
     * and with the revert flag from 0 upward, which puts set 0 at the bottom. With the main-only
     * flag only set 0 is drawn.
     */
    private void drawRadarPaths(Canvas canvas) {
        if (checkData()) {
            PathParam[] pathParams = this.mPathParams;
            List<Item> itemList = this.mItems;
            // All items hold the same number of values, as setData checks, so item 0's count
            // applies to every spoke.
            int len = itemList.get(0).valueCount;
            Paint paint = this.mPaint;
            if (this.revertDrawMainAndCompareValue) {
                for (int j = 0; j < len; j++) {
                    if (this.onlyDrawMainRadarPath) {
                        if (j == 0) {
                            drawRadarShape(canvas, itemList, j, pathParams, paint);
                        }
                    } else {
                        drawRadarShape(canvas, itemList, j, pathParams, paint);
                    }
                }
                return;
            }
            for (int j2 = len - 1; j2 >= 0; j2--) {
                if (this.onlyDrawMainRadarPath) {
                    if (j2 == 0) {
                        drawRadarShape(canvas, itemList, j2, pathParams, paint);
                    }
                } else {
                    drawRadarShape(canvas, itemList, j2, pathParams, paint);
                }
            }
        }
    }

    private void drawRadarShape(Canvas canvas, List<Item> itemList, int j2, PathParam[] pathParams, Paint paint) {
        Path path = new Path();
        for (int i = 0; i < itemList.size(); i++) {
            PointF radarPoint = itemList.get(i).mValues[j2].valuePoint;
            if (i == 0) {
                path.moveTo(radarPoint.x, radarPoint.y);
            } else {
                path.lineTo(radarPoint.x, radarPoint.y);
            }
        }
        path.close();
        // A PathParam is used only when one exists at this index; otherwise the default fill,
        // border and shadow colors apply.
        if (pathParams != null && j2 < pathParams.length && pathParams[j2] != null) {
            PathParam param = pathParams[j2];
            if (this.drawShadow) {
                // The shadow is drawn before the shape so that it lies under it.
                beginDrawRadarShapeShadow(canvas, paint, path, param.shadowColor);
            }
            beginDrawRadarShape(canvas, paint, path, param.fillColor, param.lineColor, param.lineWidth);
        } else if (this.drawShadow) {
            beginDrawRadarShapeShadow(canvas, paint, path, this.defaultShadowColor);
            beginDrawRadarShape(canvas, paint, path, this.defaultRadarFillColor, this.defaultRadarBorderColor, this.defaultRadarBorderWidth);
        } else {
            beginDrawRadarShape(canvas, paint, path, this.defaultRadarFillColor, this.defaultRadarBorderColor, this.defaultRadarBorderWidth);
        }
    }

    /**
     * The fill is drawn first, then the outline, so the border line stays visible on top of the
     * fill.
     */
    private static void beginDrawRadarShape(Canvas canvas, Paint paint, Path path, int fillColor, int lineColor, int lineWidth) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth((float) lineWidth);
        canvas.drawPath(path, paint);
    }

    private void beginDrawRadarShapeShadow(Canvas canvas, Paint paint, Path path, int shadowColor) {
        // Works on a copy so that the offset does not move the path the shape is drawn with.
        Path newPath = new Path(path);
        newPath.offset((float) this.shadowXOffset, (float) this.shadowYOffset);
        paint.setMaskFilter(new BlurMaskFilter((float) this.shadowRadius, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(shadowColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(newPath, paint);
        // The mask filter is cleared because the Paint is shared; any later draw would be blurred
        // without this.
        paint.setMaskFilter(null);
    }

    private void drawBackground(Canvas canvas) {
        if (checkData() && this.drawBackground) {
            List<Item> itemList = this.mItems;
            Paint paint = this.mPaint;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.radarBackground);
            Path path = new Path();
            for (int i = 0; i < itemList.size(); i++) {
                PointF borderPoint = itemList.get(i).borderPoint;
                if (i == 0) {
                    path.moveTo(borderPoint.x, borderPoint.y);
                } else {
                    path.lineTo(borderPoint.x, borderPoint.y);
                }
            }
            // The path is drawn with FILL, which fills it as a closed shape without an explicit
            // close.
            canvas.drawPath(path, paint);
        }
    }

    private void drawBorder(Canvas canvas) {
        if (checkData() && this.drawBorder) {
            Paint paint = this.mPaint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) this.borderWidth);
            paint.setColor(this.borderColor);
            List<Item> itemList = this.mItems;
            Path path = new Path();
            for (int i = 0; i < itemList.size(); i++) {
                PointF borderPoint = itemList.get(i).borderPoint;
                if (i == 0) {
                    path.moveTo(borderPoint.x, borderPoint.y);
                } else {
                    path.lineTo(borderPoint.x, borderPoint.y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    private void drawTitles(Canvas canvas) {
        if (checkData() && this.drawTitle) {
            Paint paint = this.mPaint;
            paint.setStyle(Paint.Style.FILL);
            // The center alignment stays set on the shared Paint, so title and value text are both
            // centered on the title point.
            paint.setTextAlign(Paint.Align.CENTER);
            List<Item> itemList = this.mItems;
            for (int i = 0; i < itemList.size(); i++) {
                Item item = itemList.get(i);
                String title = item.title;
                PointF titleCenterPointF = item.titleCenterPoint;
                if (this.drawValue) {
                    // Only the first data set's value is shown next to each title.
                    String s = format(item.mValues[0].value);
                    // The value baseline sits above the title center by the paint's descent,
                    // measured at whatever text size the Paint holds at this point.
                    float y = titleCenterPointF.y - paint.descent();
                    paint.setTextSize(this.valueTextSize);
                    paint.setColor(this.valueTextColor);
                    canvas.drawText(s, titleCenterPointF.x, y, paint);
                }
                drawTitle(i, canvas, title, titleCenterPointF, paint);
            }
        }
    }

    /**
     * Does nothing for a null or empty title. With values shown, the baseline moves one text size
     * below the center so the title sits under the value; otherwise the text is roughly centered
     * vertically on the point.
     */
    protected void drawTitle(int index, Canvas canvas, String title, PointF point, Paint paint) {
        float y;
        if (!TextUtils.isEmpty(title)) {
            if (this.drawValue) {
                y = point.y + this.titleTextSize;
            } else {
                y = (point.y + (this.titleTextSize / 2.0f)) - (paint.descent() / 2.0f);
            }
            paint.setTextSize(this.titleTextSize);
            paint.setColor(this.titleTextColor);
            canvas.drawText(title, point.x, y, paint);
        }
    }

    protected static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 3, 26 dp gives 78.5, which is truncated to 78.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.mCenter.x = (float) (getWidth() / 2);
        this.mCenter.y = (float) (getHeight() / 2);
        // Integer math: a 400 by 300 view with padding 78 gives a center of (200, 150) and a
        // radius of (300 - 156) / 2 = 72. The radius changes only here, so a new padding takes
        // effect at the next layout.
        this.mRadius = (Math.min(getWidth(), getHeight()) - (this.mPadding * 2)) / 2;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        if (checkData()) {
            prepareDataModel(this.mItems);
            drawBackground(canvas);
            drawSpiderWeb(canvas);
            drawBorder(canvas);
            drawTitles(canvas);
            drawRadarPaths(canvas);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down with title clicks enabled schedules a check, which runs after the tap
        // timeout on the touch coordinates truncated to whole pixels.
        if (this.canClickTitle && event.getActionMasked() == 0) {
            postDelayed(new ClickCheckerTask((float) ((int) event.getX()), (float) ((int) event.getY())), (long) ViewConfiguration.getTapTimeout());
        }
        // Each touch-down posts its own task, and the event is still passed to the base View.
        return super.onTouchEvent(event);
    }

    private boolean checkData() {
        return (this.mItems == null || this.mItems.size() == 0) ? false : true;
    }

    /**
     * This overload of setPadding only sets the chart's inner padding, used in onLayout for the
     * radius.
     */
    public void setPadding(int padding) {
        this.mPadding = padding;
        invalidate();
    }

    public void setSpiderWebLevelCount(int spiderWebLevelCount2) {
        this.spiderWebLevelCount = spiderWebLevelCount2;
        invalidate();
    }

    public void setDrawSpiderWeb(boolean drawSpiderWeb2) {
        this.drawSpiderWeb = drawSpiderWeb2;
        invalidate();
    }

    public void setSpiderWebColor(int spiderWebColor2) {
        this.spiderWebColor = spiderWebColor2;
        invalidate();
    }

    public void setSpiderWebWidth(int spiderWebWidth2) {
        this.spiderWebWidth = spiderWebWidth2;
        invalidate();
    }

    public void setDrawBackground(boolean drawBackground2) {
        this.drawBackground = drawBackground2;
        invalidate();
    }

    public void setRadarBackground(int background) {
        this.radarBackground = background;
        invalidate();
    }

    public void setDrawBorder(boolean drawBorder2) {
        this.drawBorder = drawBorder2;
        invalidate();
    }

    public void setBorderColor(int borderColor2) {
        this.borderColor = borderColor2;
        invalidate();
    }

    public void setBorderWidth(int borderWidth2) {
        this.borderWidth = borderWidth2;
        invalidate();
    }

    public void setDefaultRadarBorderColor(int defaultRadarBorderColor2) {
        this.defaultRadarBorderColor = defaultRadarBorderColor2;
        invalidate();
    }

    public void setDefaultRadarBorderWidth(int defaultRadarBorderWidth2) {
        this.defaultRadarBorderWidth = defaultRadarBorderWidth2;
        invalidate();
    }

    public void setDefaultRadarFillColor(int defaultRadarFillColor2) {
        this.defaultRadarFillColor = defaultRadarFillColor2;
        invalidate();
    }

    public void setDrawTitle(boolean drawTitle2) {
        this.drawTitle = drawTitle2;
        invalidate();
    }

    public void setTitleTextSize(float titleTextSize2) {
        this.titleTextSize = titleTextSize2;
        invalidate();
    }

    public void setTitlePadding(float titlePadding2) {
        this.titlePadding = titlePadding2;
        invalidate();
    }

    public void setTitleTextColor(int titleTextColor2) {
        this.titleTextColor = titleTextColor2;
        invalidate();
    }

    /**
     * Returns the items' own PointF objects, not copies; they hold the positions from the latest
     * draw and change on every draw.
     */
    public PointF[] getTitlePoints() {
        if (this.mItems == null) {
            return null;
        }
        PointF[] array = new PointF[this.mItems.size()];
        for (int i = 0; i < this.mItems.size(); i++) {
            array[i] = this.mItems.get(i).titleCenterPoint;
        }
        return array;
    }

    /**
     * Sets the value that maps to the full radius.
     */
    public void setMaxRadarValue(float maxValue) {
        this.maxRadarValue = maxValue;
        invalidate();
    }

    public void setOnlyDrawMainRadarPath(boolean onlyDrawMainRadarPath2) {
        this.onlyDrawMainRadarPath = onlyDrawMainRadarPath2;
        invalidate();
    }

    public void setRevertDrawMainAndCompareValue(boolean revertDrawMainAndCompareValue2) {
        this.revertDrawMainAndCompareValue = revertDrawMainAndCompareValue2;
        invalidate();
    }

    /**
     * One spoke of the chart: its title, its values with one per data set, and the points that
     * prepareDataModel computes for them.
     */
    public static class Item {
        public final String title;
        /**
         * One point per web level, outermost last; null until the first draw with a positive level
         * count.
         */
        private PointF[] sliderWebPoint;
        private PointF borderPoint = new PointF();
        private PointF titleCenterPoint = new PointF();
        private final Value[] mValues;
        private final int valueCount;

        Item(String title2, float value) {
            this(title2, new float[]{value});
        }

        Item(String title2, float[] values) {
            this.title = title2;
            this.valueCount = values.length;
            Value[] temps = new Value[this.valueCount];
            for (int i = 0; i < this.valueCount; i++) {
                temps[i] = new Value(values[i]);
            }
            this.mValues = temps;
        }

        /**
         * One data set's value on this spoke, with its screen point filled in during each draw.
         */
        static class Value {
            private PointF valuePoint = new PointF();
            final float value;

            Value(float value2) {
                this.value = value2;
            }
        }
    }
}
