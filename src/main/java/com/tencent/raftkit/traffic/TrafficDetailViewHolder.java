/*
 * Draws the traffic detail page: a line chart with upload and download series and a text summary
 * of the latest rates. initBuffers creates the two entry lists, and initChart wraps those same
 * lists in chart data sets. onDataChanged then rewrites the lists in place, reusing Entry objects,
 * and updateSummary moves the x-axis window to the newest timestamp and rescales the y-axis.
 * Tapping the result view opens the HTTP capture page.
 */
package com.tencent.raftkit.traffic;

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

public class TrafficDetailViewHolder extends PerfPageHolder<TrafficInfo> {

    LineChart chart;
    TextView summaryView;

    ArrayList<Entry> downloadEntries;
    ArrayList<Entry> uploadEntries;
    /**
     * Span of the visible x-axis, in the chart's relative time units, counted back from the latest
     * sample's timestamp.
     */
    int visibleWindow;

    public TrafficDetailViewHolder(@NonNull View itemView, DataAggregator<TrafficInfo> dataAggregator) {
        super(itemView, dataAggregator);

        // Must run before initChart, which hands these lists to the data sets; in the reverse
        // order the data sets would receive null lists.
        initBuffers();
        initChart();
    }

    @Override
    protected void onDataChanged(List<TrafficInfo> dataSet) {

        int rowCount = dataSet.size();
        TrafficInfo data = null;
        Iterator<TrafficInfo> iterator = dataSet.iterator();
        int prevRowCount = uploadEntries.size();
        // Each row overwrites one reused Entry pair, and a new pair is appended only when the set
        // grows past the previous size.
        for (int i = 0; i < rowCount; i++) {
            if (i >= prevRowCount) {
                uploadEntries.add(new Entry(0, 0));
                downloadEntries.add(new Entry(0, 0));
            }
            data = iterator.next();

            float timestamp = ChartTimeUtil.toRelative(data.timeMillis);
            setEntry(uploadEntries, i, timestamp, data.sentBps);
            setEntry(downloadEntries, i, timestamp, data.receivedBps);
        }

        // Trims leftovers when the set shrinks: with 5 old entries and 3 rows, entries 0 to 2 are
        // overwritten and indices 3 and 4 are removed.
        if (prevRowCount > rowCount) {
            // remove outdated entries
            uploadEntries.subList(rowCount, prevRowCount).clear();
            downloadEntries.subList(rowCount, prevRowCount).clear();
        }

        // data is the last row iterated; an empty set leaves it null, and requireNonNull throws.
        updateSummary(Objects.requireNonNull(data));
    }

    LineDataSet createDataSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);

        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    void initBuffers() {
        // Built from the superclass's minSize and maxCount, which must be set before this
        // constructor body runs.
        visibleWindow = minSize * (maxCount - 1);

        uploadEntries = new ArrayList<>(maxCount);
        downloadEntries = new ArrayList<>(maxCount);
    }

    void initChart() {
        Context context = view.getContext();
        int normalTextColor = ContextCompat.getColor(context, R.color.raftkit_common_text);

        summaryView = view.findViewById(R.id.summary);
        chart = view.findViewById(R.id.chart);

        //init chart
        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartTimeUtil.TimestampFormatter());
        xAxis.setTextColor(normalTextColor);
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisMinimum(0);
        // Forcing 5 labels spaces them evenly from 0 up to the maximum that updateSummary sets.
        axisLeft.setLabelCount(5, true);
        axisLeft.setValueFormatter(new ChartTimeUtil.DataSizeFormatter());
        axisLeft.setTextColor(normalTextColor);
        chart.getAxisRight().setEnabled(false);

        // add a legend
        chart.getLegend().setTextColor(normalTextColor);

        // add DataSet
        LineDataSet upLd = createDataSet(uploadEntries, "upload", ContextCompat.getColor(context, R.color.raftkit_common_red));
        LineDataSet downLd = createDataSet(downloadEntries, "download", ContextCompat.getColor(context, R.color.raftkit_common_blue));

        LineData lineData = new LineData(upLd, downLd);
        chart.setData(lineData);

        // Opens the capture list or configuration page, then asks the monitor manager to show its
        // summary.
        view.findViewById(R.id.result).setOnClickListener(v -> {
            HttpCaptureManager.getInstance().openCapturePage(v.getContext());
            PerfMonitorManager2.getInstance().showSummary();
        });
    }


    void updateSummary(TrafficInfo data) {
        String sentSize = FormatUtils.formatFileSize(data.sentBps);
        String downloadSize = FormatUtils.formatFileSize(data.receivedBps);

        Context context = view.getContext();

        summaryView.setText(context.getString(R.string.raftkit_traffic_detail_info, sentSize, downloadSize));

        float timestamp = ChartTimeUtil.toRelative(data.timeMillis);

        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(timestamp);
        xAxis.setAxisMinimum(timestamp - visibleWindow);
        // The data sets and LineData cache their min and max values, so both are told the entries
        // changed before getYMax is read.
        LineData lineData = chart.getLineData();
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            ((LineDataSet) dataSet).notifyDataSetChanged();
        }
        lineData.notifyDataChanged();

        // Rounds the peak up to a power of two with a floor of 64. A peak of 100 gives aMax 200,
        // and highestOneBit(199) is 128. A peak of 0 gives highestOneBit(-1), which is negative,
        // so 64 wins. The cast truncates before doubling.
        float max = lineData.getYMax();
        long aMax = (long) max * 2;
        long rawAxisMax = Long.highestOneBit(aMax - 1);
        long axisMax = Math.max(64L, rawAxisMax);
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setAxisMaximum(axisMax);

        // Recomputes the chart layout for the new axis bounds, then schedules a redraw.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Changes the Entry in place, so the index must already exist in the list.
     */
    void setEntry(List<Entry> entries, int index, float xVal, float yVal) {
        Entry entry = entries.get(index);
        entry.setX(xVal);
        entry.setY(yVal);
    }
}
