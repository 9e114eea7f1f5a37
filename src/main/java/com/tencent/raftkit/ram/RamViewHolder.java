/*
 * Draws the RAM detail page: a summary line and a chart of cumulative PSS parts as filled areas, a
 * line for used JVM memory, and a red limit line at the heap maximum. onDataChanged rewrites the
 * five Entry lists in place, reusing Entry objects and growing or trimming each list to the new
 * sample count; updateChart then refreshes the axes and redraws. These lists are the same objects
 * initChart hands to the chart's data sets, so they must be changed, never replaced, and initLists
 * must run before initChart. A help button appears when the system memory throttle check fails for
 * minSize.
 */
package com.tencent.raftkit.ram;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.monitor.ChartTimeUtil;
import com.tencent.raftkit.monitor.DataAggregator;
import com.tencent.raftkit.monitor.PerfMonitorManager2;
import com.tencent.raftkit.monitor.PerfPageHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RamViewHolder extends PerfPageHolder<RamInfo> {
    TextView summaryView;
    LineChart chart;
    /**
     * Width of the x-axis window: minSize times (maxCount - 1); for example, 1000 and 60 would
     * give 59000.
     */
    int historyLength;
    ArrayList<Entry> otherEntries;
    ArrayList<Entry> graphicsEntries;
    ArrayList<Entry> nativeEntries;
    ArrayList<Entry> javaEntries;
    ArrayList<Entry> jvmEntries;
    LimitLine heapLimitLine;
    /**
     * Starts at 0, so the first update creates the limit line unless the heap is also 0.
     */
    long lastHeapKb;

    public RamViewHolder(@NonNull View itemView, DataAggregator<RamInfo> aggregator) {
        super(itemView, aggregator);
        initLists();
        initChart();
    }

    @Override
    protected void onDataChanged(List<RamInfo> datas) {
        final int totalCount = datas.size();
        int i = 0;
        RamInfo last = null;
        final Iterator<RamInfo> iterator = datas.iterator();
        final int oldCount = javaEntries.size();
        while (i < totalCount) {
            // New positions get placeholder entries, which setEntry fills right below; positions
            // that already exist are reused.
            if (i >= oldCount) {
                javaEntries.add(new Entry(0, 0));
                nativeEntries.add(new Entry(0, 0));
                graphicsEntries.add(new Entry(0, 0));
                otherEntries.add(new Entry(0, 0));
                jvmEntries.add(new Entry(0, 0));
            }
            last = iterator.next();
            final float time = ChartTimeUtil.toRelative(last.timestamp);
            // Values are cumulative MB. For example, dalvik 51200, native 20480, graphics 10240
            // and other 5120 KB give 50, 70, 80 and 85 for Java, Native, Graphics and Other.
            float mb = last.dalvikPssKb / 1024f;
            setEntry(javaEntries, i, time, mb);
            mb += last.nativePssKb / 1024f;
            setEntry(nativeEntries, i, time, mb);
            mb += last.graphicsPssKb / 1024f;
            setEntry(graphicsEntries, i, time, mb);
            mb += last.otherPssKb / 1024f;
            setEntry(otherEntries, i, time, mb);
            // The JVM series restarts from zero and is not added to the stack.
            mb = last.jvmUsingKb / 1024f;
            setEntry(jvmEntries, i, time, mb);
            i++;
        }
        // Clearing a subList removes those entries from the backing list, so stale samples
        // disappear when the new data is shorter.
        if (oldCount > totalCount) {
            javaEntries.subList(totalCount, oldCount).clear();
            nativeEntries.subList(totalCount, oldCount).clear();
            graphicsEntries.subList(totalCount, oldCount).clear();
            otherEntries.subList(totalCount, oldCount).clear();
            jvmEntries.subList(totalCount, oldCount).clear();
        }
        // With empty data, last stays null and this throws.
        updateChart(Objects.requireNonNull(last));
    }

    LineDataSet createDataSet(List<Entry> data, String name, @ColorInt int color) {
        LineDataSet dataSet = new LineDataSet(data, name);
        dataSet.setColor(color);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(color);
        // Fully opaque fills, so each later set covers the lower part of the ones before it and
        // the stack reads as bands.
        dataSet.setFillAlpha(255);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    void initLists() {
        final int i = maxCount - 1;
        historyLength = minSize * i;
        otherEntries = new ArrayList<>(maxCount);
        graphicsEntries = new ArrayList<>(maxCount);
        nativeEntries = new ArrayList<>(maxCount);
        javaEntries = new ArrayList<>(maxCount);
        jvmEntries = new ArrayList<>(maxCount);
    }

    void initChart() {
        Context context = view.getContext();
        int textColor = ContextCompat.getColor(context, R.color.raftkit_common_text);
        summaryView = view.findViewById(R.id.summary);
        chart = (LineChart) view.findViewById(R.id.chart);
        chart.setTouchEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return FormatUtils.formatDuration(ChartTimeUtil.toTimestamp(value));
            }
        });
        xAxis.setTextColor(textColor);
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisMinimum(0);
        axisLeft.setLabelCount(5, true);
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Near-zero values print "0"; others are cut to whole MB, so 63.9 prints "63M".
                if (value < 1e-6) {
                    return "0";
                }
                int m = (int) value;
                return m + "M";
            }
        });
        axisLeft.setTextColor(textColor);
        YAxis yAxis = chart.getAxisRight();
        yAxis.setEnabled(false);
        Legend legend = chart.getLegend();
        legend.setTextColor(textColor);

        // Sets are added from largest cumulative value to smallest, so the smaller areas are drawn
        // over the larger ones.
        LineDataSet otherSet = createDataSet(otherEntries, "Other",
                ContextCompat.getColor(context, R.color.raftkit_common_gray));
        LineDataSet graphicsSet = createDataSet(graphicsEntries, "Graphics",
                ContextCompat.getColor(context, R.color.raftkit_common_yellow));
        LineDataSet nativeSet = createDataSet(nativeEntries, "Native",
                ContextCompat.getColor(context, R.color.raftkit_common_blue));
        LineDataSet javaSet = createDataSet(javaEntries, "Java",
                ContextCompat.getColor(context, R.color.raftkit_common_cyan));
        LineDataSet jvmSet = createDataSet(jvmEntries, "Jvm",
                ContextCompat.getColor(context, R.color.raftkit_common_black));
        // Used JVM memory is shown as a line only, without a filled area.
        jvmSet.setDrawFilled(false);
        LineData data = new LineData(otherSet, graphicsSet, nativeSet, javaSet, jvmSet);
        chart.setData(data);

        // On API 28 and below the check always passes, so the button stays hidden.
        if (!RamEngine.isThrottleAllowed(context, minSize)) {
            View helpButton = view.findViewById(R.id.help);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(v -> {
                RamSettingsGuideDialog.showThrottleHelp(v.getContext(), minSize);
                PerfMonitorManager2.getInstance().showSummary();
            });
        }
    }

    void updateChart(RamInfo last) {
        AxisBase leftAxis = chart.getAxisLeft();
        // The limit line is rebuilt only when the heap changes, and the old one is removed first
        // so lines do not pile up.
        if (lastHeapKb != last.jvmHeapKb) {
            lastHeapKb = last.jvmHeapKb;
            if (heapLimitLine != null) {
                leftAxis.removeLimitLine(heapLimitLine);
            }
            heapLimitLine = new LimitLine(last.jvmHeapKb / 1024f, "Jvm Heap");
            heapLimitLine.setLineColor(ContextCompat.getColor(view.getContext(),
                    R.color.raftkit_common_red));
            heapLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
            leftAxis.addLimitLine(heapLimitLine);
        }
        String summary = FormatUtils.formatFileSize(last.getTotalKb() * 1024L);
        float rate = last.jvmUsingKb * 100f / last.jvmHeapKb;
        summaryView.setText(view.getContext().getString(R.string.raftkit_ram_detail_info, summary, rate));

        float time = ChartTimeUtil.toRelative(last.timestamp);
        AxisBase xAxis = chart.getXAxis();
        // The visible window ends at the latest sample and reaches historyLength back.
        xAxis.setAxisMaximum(time);
        xAxis.setAxisMinimum(time - historyLength);

        LineData lineData = chart.getLineData();
        // Each set must be told its entries changed so its cached min and max are recomputed from
        // the edited values.
        for (ILineDataSet set : lineData.getDataSets()) {
            ((LineDataSet) set).notifyDataSetChanged();
        }
        lineData.notifyDataChanged();
        // 纵轴最大值取不小于 64 的 2 的幂
        float maxY = lineData.getYMax();
        // Rounds up to a power of two: 100 gives 199, which gives 128; 128 gives 255, also 128; 30
        // gives 32, raised to 64. A maxY of 0 gives highestOneBit(-1), which is negative, so 64 is
        // used.
        long yMax = Long.highestOneBit(((long) maxY * 2) - 1);
        leftAxis.setAxisMaximum(Math.max(64, yMax));
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    void setEntry(List<Entry> entries, int i, float x, float y) {
        // The entry must already exist at i; onDataChanged adds it first.
        Entry entry = entries.get(i);
        entry.setX(x);
        entry.setY(y);
    }
}
