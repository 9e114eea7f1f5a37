/*
 * Shows a sampled metric as a line chart of up to four series, plus a text summary of the newest
 * sample. The constructor reads the series count, creates one entry list per series, and then
 * builds the chart's data sets around those same lists. Because of that, initBuffers must run
 * before initChart. On each data change, onDataChanged rewrites the lists in place and trims any
 * surplus. updateView then refreshes the data sets and slides the X window so that it ends at the
 * newest sample.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 基于图表的子项视图持有者
 * <p>
 */
public class ChartViewHolder extends PerfPageHolder<SimpleInfo> {

    /**
     * Supplies the title, per-series colors and labels, the series count, and the summary text
     * shown for the newest sample.
     */
    private final SimplePerfUiProvider uiProvider;

    /**
     * Only series 0 to 3 are filled (fields c, d, e, f), and the fallback label list has four
     * entries, so uiProvider.seriesCount() should not exceed 4.
     */
    private final int seriesCount;
    /**
     * Each LineDataSet wraps one of these lists directly, so editing an entry here changes what
     * the chart draws without building new chart data.
     */
    ArrayList<?>[] seriesBuffers;
    LineChart chart;
    TextView descView;
    /**
     * Width of the visible X window, in the same relative units that ChartTimeUtil.toRelative
     * returns.
     */
    int visibleRange;

    public ChartViewHolder(@NonNull View itemView,
                         DataAggregator<SimpleInfo> aggregator,
                         SimplePerfUiProvider uiProvider) {
        super(itemView, aggregator);
        this.uiProvider = uiProvider;
        seriesCount = uiProvider.seriesCount();
        initBuffers();
        initChart();
    }

    private LineDataSet createDataSet(List<Entry> values, String label, int color) {
        LineDataSet dataSet = new LineDataSet(values, label);
        dataSet.setColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    /**
     * The window ends at the newest sample, so with endX 5000 and visibleRange 4000 the axis spans
     * 1000 to 5000.
     */
    private void updateView(SimpleInfo lastInfo) {
        Context context = view.getContext();
        descView.setText(uiProvider.formatInfo(context, lastInfo));
        float endX = ChartTimeUtil.toRelative(lastInfo.timestamp);
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(endX);
        xAxis.setAxisMinimum(endX - visibleRange);
        LineData lineData = chart.getLineData();
        // The entries were edited in place, so each data set must recompute its cached min and max
        // before the chart reads them.
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            ((LineDataSet) dataSet).notifyDataSetChanged();
        }
        lineData.notifyDataChanged();
        YAxis yAxis = chart.getAxisLeft();
        // The Y maximum is the next power of two below twice the data maximum rounded up to an integer,
        // with a floor of 64. For example, yMax 100 gives 200, then highestOneBit(199) = 128. yMax
        // 0 gives highestOneBit(-1), which is negative, so the floor of 64 applies.
        long maxValue = (long) Math.ceil(lineData.getYMax()) * 2;
        yAxis.setAxisMaximum(Math.max(64, Long.highestOneBit(maxValue - 1)));
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Reuses the Entry already at index and appends only when the list is shorter. Callers fill
     * indexes in order from 0, so an appended entry lands exactly at index.
     */
    private void setEntry(List<Entry> list, int index, float x, float y) {
        if (list.size() > index) {
            Entry entry = list.get(index);
            entry.setX(x);
            entry.setY(y);
        } else {
            list.add(new Entry(x, y));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDataChanged(List<SimpleInfo> infoList) {
        // An empty list leaves lastInfo null, and the requireNonNull below then throws.
        int count = infoList.size();
        Iterator<SimpleInfo> iterator = infoList.iterator();

        // 根据尺寸调整数据缓冲区
        int oldSize = seriesBuffers[0].size();

        SimpleInfo lastInfo = null;
        for (int i = 0; i < count; i++) {
            lastInfo = iterator.next();
            float x = ChartTimeUtil.toRelative(lastInfo.timestamp);

            setEntry((List<Entry>) seriesBuffers[0], i, x, lastInfo.value1);

            if (seriesCount >= 2) {
                setEntry((List<Entry>) seriesBuffers[1], i, x, lastInfo.value2);
            }

            if (seriesCount >= 3) {
                setEntry((List<Entry>) seriesBuffers[2], i, x, lastInfo.value3);
            }

            if (seriesCount >= 4) {
                setEntry((List<Entry>) seriesBuffers[3], i, x, lastInfo.value4);
            }
        }
        // When there are fewer samples than last time, the stale tail is removed from every
        // buffer; going from 10 to 6 samples clears indexes 6 to 9.
        if (oldSize > count) {
            for (ArrayList<?> buffer : seriesBuffers) {
                buffer.subList(count, oldSize).clear();
            }
        }

        updateView(Objects.requireNonNull(lastInfo));
    }

    void initBuffers() {
        // For example, minSize 2 and maxCount 31 give a window of 60.
        visibleRange = minSize * (maxCount - 1);
        seriesBuffers = new ArrayList[seriesCount];
        for (int i = 0; i < seriesCount; i++) {
            // Each list is created with capacity maxCount.
            seriesBuffers[i] = new ArrayList<>(maxCount);
        }
    }

    void initChart() {
        Context context = view.getContext();
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(uiProvider.title(context));
        descView = view.findViewById(R.id.desc);
        int textColor = ContextCompat.getColor(context, R.color.raftkit_common_text);
        // 图表通用配置
        chart = view.findViewById(R.id.chart);
        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        // Converts the relative X value back to a timestamp, so axis labels show formatted
        // durations.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return FormatUtils.formatDuration(ChartTimeUtil.toTimestamp(value));
            }
        });
        xAxis.setTextColor(textColor);
        YAxis yAxis = chart.getAxisLeft();
        // The Y axis always starts at 0 and is forced to five evenly spaced labels. updateView
        // sets only the maximum.
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(5, true);
        yAxis.setTextColor(textColor);
        chart.getAxisRight().setEnabled(false);
        // 构造图表
        List<Integer> colorList = uiProvider.colors(view.getContext());
        List<String> labelList = uiProvider.labels(view.getContext());
        // A null label list hides the legend, and four empty labels stand in so that
        // labelList.get(i) still works for each series.
        if (labelList == null) {
            chart.getLegend().setEnabled(false);
            labelList = Arrays.asList("", "", "", "");
        } else {
            chart.getLegend().setTextColor(textColor);
        }
        // colorList must hold at least seriesCount colors, because one is read per series.
        ILineDataSet[] dataSets = new ILineDataSet[seriesCount];
        for (int i = 0; i < seriesCount; i++) {
            dataSets[i] = createDataSet((List<Entry>) seriesBuffers[i], labelList.get(i), colorList.get(i));
        }
        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);
    }
}
