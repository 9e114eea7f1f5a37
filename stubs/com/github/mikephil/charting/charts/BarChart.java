// Stand-in for the unserved MPAndroidChart 3.1 library (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from the bottom, centred on its x and coloured per entry. */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected float xPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = toPixelY(Math.max(mYMin, 0f));
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mBarPaint.setColor(set.getColor(i));
                float top = toPixelY(e.getY());
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, base),
                        toPixelX(e.getX() + half), Math.max(top, base), mBarPaint);
            }
        }
    }
}
