// Stand-in for the unserved MPAndroidChart 3.1 library (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart with an x axis and left/right y axes. It works out the value window from the axes and
 * the data, draws grid, labels and limit lines, and lets the subclass draw the series in it.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area the series are drawn in, in px. */
    protected final RectF mContent = new RectF();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Extra room the series need at the x ends, in x units (bars are wider than a point). */
    protected float xPadding() {
        return 0f;
    }

    protected float toPixelX(float x) {
        float span = mXMax - mXMin;
        return mContent.left + (span == 0 ? 0.5f : (x - mXMin) / span) * mContent.width();
    }

    protected float toPixelY(float y) {
        float span = mYMax - mYMin;
        return mContent.bottom - (span == 0 ? 0.5f : (y - mYMin) / span) * mContent.height();
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter().getAxisLabel(value, axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mXMin = mXAxis.getAxisMinimum(mData.getXMin() - xPadding());
        mXMax = mXAxis.getAxisMaximum(mData.getXMax() + xPadding());
        mYMin = mAxisLeft.getAxisMinimum(mData.getYMin());
        mYMax = mAxisLeft.getAxisMaximum(mData.getYMax());
        float textSize = dp(mXAxis.getTextSize());
        mTextPaint.setTextSize(textSize);
        float leftLabels = 0;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            leftLabels = Math.max(dp(mAxisLeft.getMinWidth()),
                    Math.max(mTextPaint.measureText(label(mAxisLeft, mYMin)),
                            mTextPaint.measureText(label(mAxisLeft, mYMax))) + dp(6));
        }
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float labelRow = xLabels ? textSize + dp(6) : 0;
        mContent.set(getPaddingLeft() + leftLabels + dp(4),
                getPaddingTop() + (xTop ? labelRow : dp(6)),
                getWidth() - getPaddingRight() - dp(10),
                getHeight() - getPaddingBottom() - legendHeight() - (xTop ? dp(4) : labelRow));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        mGridPaint.setStrokeWidth(dp(0.5f));
        mGridPaint.setColor(Color.GRAY);
        // y grid and labels
        if (mAxisLeft.isEnabled()) {
            int count = mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = mYMin + (mYMax - mYMin) * i / (count - 1);
                float y = toPixelY(value);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
                }
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    mTextPaint.setColor(mAxisLeft.getTextColor());
                    String text = label(mAxisLeft, value);
                    canvas.drawText(text, mContent.left - dp(4) - mTextPaint.measureText(text),
                            y + textSize / 3, mTextPaint);
                }
            }
        }
        // x grid and labels
        int count = mXAxis.getLabelCount();
        for (int i = 0; i < count && mXAxis.isEnabled(); i++) {
            float value = mXMin + (mXMax - mXMin) * i / (count - 1);
            float x = toPixelX(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
            if (xLabels) {
                mTextPaint.setColor(mXAxis.getTextColor());
                String text = label(mXAxis, value);
                float w = mTextPaint.measureText(text);
                float tx = Math.max(getPaddingLeft(), Math.min(x - w / 2, getWidth() - getPaddingRight() - w));
                canvas.drawText(text, tx, xTop ? mContent.top - dp(4) : mContent.bottom + textSize + dp(2), mTextPaint);
            }
        }
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mGridPaint);
        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas, mAxisLeft);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled() || line.getLimit() < mYMin || line.getLimit() > mYMax) {
                continue;
            }
            float y = toPixelY(line.getLimit());
            mGridPaint.setColor(line.getLineColor());
            mGridPaint.setStrokeWidth(dp(1));
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            String text = line.getLabel();
            if (text == null || text.isEmpty()) {
                continue;
            }
            mTextPaint.setColor(line.getTextColor());
            mTextPaint.setTextSize(dp(line.getTextSize()));
            LimitLine.LimitLabelPosition pos = line.getLabelPosition();
            boolean left = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
            boolean top = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
            float x = left ? mContent.left + dp(4) : mContent.right - dp(4) - mTextPaint.measureText(text);
            canvas.drawText(text, x, top ? y - dp(3) : y + mTextPaint.getTextSize(), mTextPaint);
        }
    }

    /** Draws the series inside {@link #mContent}, which is already clipped. */
    protected abstract void drawData(Canvas canvas);
}
