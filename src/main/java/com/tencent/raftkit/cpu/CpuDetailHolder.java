/*
 * Renders the CPU detail page. Each time the aggregated sample list changes, it rewrites a reused
 * list of chart entries in place. It then refreshes the usage text, the thread-count text and a
 * line chart whose x axis slides so that it ends at the newest sample. The entries list is shared
 * by reference with the chart's data set, so changing it and then calling the notify methods is
 * what updates the plot. The constructor must run initBuffers before initChart, because the data
 * set is built from the entries list.
 */
package com.tencent.raftkit.cpu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.monitor.ChartTimeUtil;
import com.tencent.raftkit.monitor.DataAggregator;
import com.tencent.raftkit.monitor.PerfPageHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CpuDetailHolder extends PerfPageHolder<CpuInfo> {

    TextView threadCountView;
    TextView summaryView;
    LineChart chart;

    /**
     * Starts at -1 so the first update always writes the thread-count text; after that the text is
     * rewritten only when the count changes.
     */
    int lastThreadCount = -1;
    /**
     * Width of the visible x range in relative chart units, set once in initBuffers.
     */
    int xWindow;
    ArrayList<Entry> entries;

    public CpuDetailHolder(@NonNull View itemView, DataAggregator<CpuInfo> aggregator) {
        super(itemView, aggregator);
        initBuffers();
        initChart();
    }

    /**
     * Reuses existing Entry objects for the first positions, appends new ones when the list grew
     * and trims the tail when it shrank, so entries ends with exactly newList.size() items in
     * order. For example, 5 old entries and 3 new items overwrite entries 0 to 2 and clear 3 and
     * 4. newList must not be empty: item would stay null and requireNonNull would throw.
     */
    @Override
    protected void onDataChanged(List<CpuInfo> newList) {
        int newSize = newList.size();
        Iterator<CpuInfo> iterator = newList.iterator();
        int oldSize = entries.size();
        Entry e;
        CpuInfo item = null;
        for (int i = 0; i < newSize; i++) {
            if (i < oldSize) {
                e = entries.get(i);
            } else {
                e = new Entry(0, 0);
                entries.add(e);
            }
            item = iterator.next();
            // Uses the same ChartTimeUtil.toRelative conversion that updateViews applies to the
            // axis bounds, so points and window line up.
            e.setX(ChartTimeUtil.toRelative(item.timeMillis));
            e.setY(item.cpuUsagePercent);
        }
        if (oldSize > newSize) {
            entries.subList(newSize, oldSize).clear();
        }
        updateViews(Objects.requireNonNull(item));
    }

    void initBuffers() {
        // maxCount and minSize come from PerfPageHolder; the window spans maxCount - 1 steps of
        // minSize. For example, 60 and 1000 give 59 * 1000 = 59000.
        this.xWindow = (maxCount - 1) * minSize;
        this.entries = new ArrayList<>(maxCount);
    }

    void initChart() {
        Context context = view.getContext();
        int textPrimaryColor = ContextCompat.getColor(context, R.color.raftkit_common_text);

        this.summaryView = view.findViewById(R.id.summary);
        this.threadCountView = view.findViewById(R.id.thread_count);

        this.chart = view.findViewById(R.id.chart);
        chart.setTouchEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartTimeUtil.TimestampFormatter());
        xAxis.setTextColor(textPrimaryColor);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setAxisMinimum(0);
        // Usage arrives as a fraction, so the y axis is fixed to 0 to 1, with ticks every 0.25
        // labelled by PercentFormatter.
        yAxis.setAxisMaximum(1);
        yAxis.setGranularity(0.25f);
        yAxis.setValueFormatter(new ChartTimeUtil.PercentFormatter());
        yAxis.setTextColor(textPrimaryColor);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        LineDataSet dataSet = new LineDataSet(entries, "cpu");
        dataSet.setColor(ContextCompat.getColor(context, R.color.raftkit_common_red));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);

        LineData data = new LineData(dataSet);
        chart.setData(data);
    }

    void updateViews(CpuInfo item) {
        Context context = view.getContext();
        // The stored usage is a fraction, so it is multiplied by 100 for the formatted text.
        summaryView.setText(context.getString(R.string.raftkit_cpu_detail_info, item.cpuUsagePercent * 100));

        int threadCount = item.threadCount;
        if (threadCount != lastThreadCount) {
            this.lastThreadCount = threadCount;
            threadCountView.setText(context.getString(R.string.raftkit_cpu_detail_thread_count, threadCount));
        }

        float x = ChartTimeUtil.toRelative(item.timeMillis);

        XAxis xAxis = chart.getXAxis();
        // Pins the right edge to the newest sample and the left edge xWindow earlier, which gives
        // a sliding window instead of auto-scaling.
        xAxis.setAxisMaximum(x);
        xAxis.setAxisMinimum(x - xWindow);

        // Notifies the data set, then the chart data, then the chart, so that bounds are
        // recomputed before invalidate redraws.
        LineData lineData = chart.getLineData();
        LineDataSet set = (LineDataSet) lineData.getDataSetByIndex(0);
        set.notifyDataSetChanged();
        lineData.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
}
