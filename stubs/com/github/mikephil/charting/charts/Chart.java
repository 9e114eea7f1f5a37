// Stand-in for the unserved MPAndroidChart 3.1 library (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Base chart view: holds the data, the description and the legend, and draws the legend. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected boolean mTouchEnabled = true;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Re-reads the data bounds; call after changing the data, before {@link #invalidate()}. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    /** Height taken by the legend row at the bottom, in px. */
    protected float legendHeight() {
        return mLegend.isEnabled() && mData != null && mData.getDataSetCount() > 0
                ? dp(mLegend.getTextSize() + 8) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float bottom = getHeight() - getPaddingBottom();
        if (mLegend.isEnabled()) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            float x = getPaddingLeft() + dp(4);
            float y = bottom - dp(4);
            float box = dp(mLegend.getTextSize() * 0.8f);
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                String label = set.getLabel();
                if (label == null || label.isEmpty()) {
                    continue;
                }
                mTextPaint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, mTextPaint);
                x += box + dp(4);
                mTextPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, x, y, mTextPaint);
                x += mTextPaint.measureText(label) + dp(10);
            }
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            String text = mDescription.getText();
            canvas.drawText(text, getWidth() - getPaddingRight() - mTextPaint.measureText(text) - dp(4),
                    bottom - legendHeight() - dp(4), mTextPaint);
        }
    }
}
