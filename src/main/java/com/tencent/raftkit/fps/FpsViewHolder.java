/*
 * Draws recent frame-rate samples as a bar chart plus a summary line. onDataChanged rewrites the
 * shared entries list in place to match the incoming samples. updateViews then fits a sliding x
 * window ending at the newest sample, caps y at its refresh rate, and notifies the chart.
 * FpsBarDataSet colors each bar green, yellow or red by fps. Limit lines mark 30, 50, 60, 90 and
 * 120 fps.
 */
package com.tencent.raftkit.fps;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.monitor.ChartTimeUtil;
import com.tencent.raftkit.monitor.DataAggregator;
import com.tencent.raftkit.monitor.PerfPageHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FpsViewHolder extends PerfPageHolder<FpsInfo> {
    /**
     * Width of the visible x window, maxCount times minSize in chart units, counted back from the
     * newest bar.
     */
    int barCount;
    /**
     * Half of minSize; it is added to the newest x so that bar is not cut off at the right edge.
     */
    float barHalfWidth;
    TextView summaryText;
    BarChart chart;
    /**
     * The same list is passed to the data set in setupChart, so edits here change what the chart
     * draws once updateViews notifies it.
     */
    ArrayList<BarEntry> entries;

    public FpsViewHolder(@NonNull View view, DataAggregator<FpsInfo> dataSource) {
        super(view, dataSource);
        // setupBuffers must run before setupChart, which hands the entries list to the data set.
        setupBuffers();
        setupChart();
    }

    @Override
    protected void onDataChanged(List<FpsInfo> data) {
        int newSize = data.size();
        int oldSize = entries.size();

        // Existing BarEntry objects are reused and refilled, and new ones are appended only when
        // the data is longer, so data and entries stay index-aligned.
        Iterator<FpsInfo> iterator = data.iterator();
        FpsInfo latest = null;
        for (int i = 0; i < newSize; i++) {
            BarEntry item;
            if (i < oldSize) {
                item = entries.get(i);
            } else {
                item = new BarEntry(0, 0);
                entries.add(item);
            }

            FpsInfo info = iterator.next();
            latest = info;
            float x = ChartTimeUtil.toRelative(info.timeMillis);
            item.setX(x);
            item.setY(info.curFps);
        }

        // Entries beyond the new size are dropped, so the chart never shows samples that are no
        // longer in the data.
        if (oldSize > newSize) {
            entries.subList(newSize, oldSize).clear();
        }

        // An empty list leaves latest null, and requireNonNull then throws NullPointerException.
        updateViews(Objects.requireNonNull(latest));
    }

    /**
     * Depends on minSize and maxCount from PerfPageHolder already being set by the super
     * constructor.
     */
    void setupBuffers() {
        barHalfWidth = 0.5f * minSize;
        barCount = maxCount * minSize;
        entries = new ArrayList<>(maxCount);
    }

    void setupChart() {
        Context ctx = view.getContext();
        int textColor = ContextCompat.getColor(ctx, R.color.raftkit_common_text);
        summaryText = view.findViewById(R.id.summary);
        chart = view.findViewById(R.id.chart);
        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        // X values are relative times from ChartTimeUtil.toRelative, so the same utility formats
        // them back into labels.
        xAxis.setValueFormatter(new ChartTimeUtil.TimestampFormatter());
        xAxis.setTextColor(textColor);

        YAxis yAxis = chart.getAxisLeft();
        // The y axis starts at 0; its maximum is reset to each newest sample's refresh rate in
        // updateViews.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);
        int fps30LineColor = ContextCompat.getColor(ctx, R.color.raftkit_common_red);
        int fps50LineColor = ContextCompat.getColor(ctx, R.color.raftkit_common_yellow);
        int fps60LineColor = ContextCompat.getColor(ctx, R.color.raftkit_common_gray);
        // The three red, yellow and gray lines match the 30 and 50 cut-offs that FpsBarDataSet
        // uses for coloring.
        addLimitLine(yAxis, 30, fps30LineColor, textColor);
        addLimitLine(yAxis, 50, fps50LineColor, textColor);
        addLimitLine(yAxis, 60, fps60LineColor, textColor);
        addLimitLine(yAxis, 90, fps60LineColor, textColor);
        addLimitLine(yAxis, 120, fps60LineColor, textColor);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);

        int colorHigh = ContextCompat.getColor(ctx, R.color.raftkit_common_green);
        int colorNormal = ContextCompat.getColor(ctx, R.color.raftkit_common_yellow);
        int colorLow = ContextCompat.getColor(ctx, R.color.raftkit_common_red);

        BarDataSet dataSet = new FpsBarDataSet(entries, "fps", colorHigh, colorNormal, colorLow);
        dataSet.setDrawValues(false);
        BarData barData = new BarData(dataSet);
        // At 0.8 of minSize, bars are narrower than the 0.5 x minSize half-width margin added on
        // the right.
        barData.setBarWidth(minSize * 0.8f);

        chart.setData(barData);
    }

    @VisibleForTesting
    static class FpsBarDataSet extends BarDataSet {
        public FpsBarDataSet(List<BarEntry> yVals, String label, int colorHigh, int colorNormal, int colorLow) {
            super(yVals, label);
            setColors(colorHigh, colorNormal, colorLow);
        }

        @Override
        public int getColor(int index) {
            float fps = getEntryForIndex(index).getY();
            if (fps > 50) {
                return mColors.get(0);
            } else if (fps > 30) {
                return mColors.get(1);
            } else {
                return mColors.get(2);
            }
        }
    }

    void updateViews(FpsInfo data) {
        summaryText.setText(view.getContext().getString(R.string.raftkit_fps_detail_info, data.curFps));

        // The window runs from x minus barCount to x, so older bars slide off the left as new
        // samples arrive.
        float x = ChartTimeUtil.toRelative(data.timeMillis) + barHalfWidth;
        float maxY = data.sysFps;
        YAxis yAxis = chart.getAxisLeft();
        // Capping y at the refresh rate means a 60 Hz screen hides the 90 and 120 limit lines.
        yAxis.setAxisMaximum(maxY);

        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(x);
        xAxis.setAxisMinimum(x - barCount);

        BarData barData = chart.getBarData();
        BarDataSet set = (BarDataSet) barData.getDataSetByIndex(0);
        // Entries were changed in place, so the data set, the bar data and the chart all need
        // notifying before invalidate redraws.
        set.notifyDataSetChanged();
        barData.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Adds a horizontal line at y, labelled with its own value at the lower left.
     */
    static void addLimitLine(YAxis yAxis, int y, int lineColor, int textColor) {
        LimitLine limitLine = new LimitLine(y, String.valueOf(y));
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        limitLine.setLineColor(lineColor);
        limitLine.setTextColor(textColor);
        yAxis.addLimitLine(limitLine);
    }
}
