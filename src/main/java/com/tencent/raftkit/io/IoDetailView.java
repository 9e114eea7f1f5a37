/*
 * Shows IO readings as two line charts, one for bytes per second and one for operation counts per
 * second, each with a read and a write series, plus text summaries of the latest reading. The
 * constructor creates four Entry lists and then builds the charts' data sets from them. Each
 * onDataChanged rewrites those lists in place. updateSummary then sets the text and slides both
 * charts' x window to end at the newest point, refreshing the data and rounding up the y maximum.
 * A button opens the captured-file list in the monitored process.
 */
package com.tencent.raftkit.io;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManagerService;
import com.tencent.raftkit.io.ui.FileIOCaptureListActivity;
import com.tencent.raftkit.monitor.ChartTimeUtil;
import com.tencent.raftkit.monitor.PerfPageHolder;
import com.tencent.raftkit.monitor.DataAggregator;
import com.tencent.raftkit.monitor.PerfMonitorManager2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class IoDetailView extends PerfPageHolder<IoInfo> {
    TextView bytesSummaryView;
    TextView timesSummaryView;
    LineChart bytesChart;
    LineChart timesChart;
    /**
     * The four series always hold the same number of entries, one per reading, because they are
     * grown and trimmed together.
     */
    ArrayList<Entry> readBytesSeries;
    ArrayList<Entry> writeBytesSeries;
    ArrayList<Entry> readTimesSeries;
    ArrayList<Entry> writeTimesSeries;
    /**
     * Width of the visible x window, in the same units as the x values from
     * ChartTimeUtil.toRelative.
     */
    int maxEntries;


    public IoDetailView(@NonNull View itemView, DataAggregator<IoInfo> aggregator) {
        super(itemView, aggregator);
        // initSeries must run before setupViews, because the charts' data sets are created from
        // these lists.
        initSeries();
        setupViews();
    }

    @Override
    protected void onDataChanged(List<IoInfo> data) {
        int size = data.size();
        Iterator<IoInfo> itemIt = data.iterator();
        int oldSize = readBytesSeries.size();

        IoInfo ioInfo = null;
        int i;
        for (i = 0; i < size; i++) {
            if (i >= oldSize) {
                readBytesSeries.add(new Entry(0, 0));
                writeBytesSeries.add(new Entry(0, 0));
                readTimesSeries.add(new Entry(0, 0));
                writeTimesSeries.add(new Entry(0, 0));
            }
            ioInfo = itemIt.next();
            float x = ChartTimeUtil.toRelative(ioInfo.time);
            setEntry(readBytesSeries, i, x, ioInfo.readBytes);
            setEntry(writeBytesSeries, i, x, ioInfo.writeBytes);
            setEntry(readTimesSeries, i, x, ioInfo.readTimes);
            setEntry(writeTimesSeries, i, x, ioInfo.writeTimes);
        }

        // i equals size here, so this removes exactly the entries beyond the new data.
        if (oldSize > size) {
            readBytesSeries.subList(i, oldSize).clear();
            writeBytesSeries.subList(i, oldSize).clear();
            readTimesSeries.subList(i, oldSize).clear();
            writeTimesSeries.subList(i, oldSize).clear();
        }

        // ioInfo holds the last reading. An empty data list leaves it null, and requireNonNull
        // then throws NullPointerException.
        updateSummary(Objects.requireNonNull(ioInfo));

    }

    LineDataSet createDataSet(List<Entry> series, String name, int color) {
        LineDataSet dataSet = new LineDataSet(series, name);
        dataSet.setColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    /**
     * Touch is disabled, time labels sit on the bottom x axis, and the left y axis starts at 0
     * with three data-size labels. There is no right axis and no legend.
     */
    void setupBytesChart(int textColor, int readColor, int writeColor) {
        bytesSummaryView = view.findViewById(R.id.bytes_summary);

        LineChart lineChart = view.findViewById(R.id.bytes_chart);
        bytesChart = lineChart;
        lineChart.setTouchEnabled(false);
        lineChart.getDescription().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartTimeUtil.TimestampFormatter());
        xAxis.setTextColor(textColor);

        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setMinWidth(35);
        axisLeft.setAxisMinimum(0);
        axisLeft.setLabelCount(3, true);
        axisLeft.setValueFormatter(new ChartTimeUtil.DataSizeFormatter());
        axisLeft.setTextColor(textColor);

        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        LineDataSet readDataSet = createDataSet(readBytesSeries, "read", readColor);
        LineDataSet writeDataSet = createDataSet(writeBytesSeries, "write", writeColor);
        LineData data = new LineData(readDataSet, writeDataSet);
        lineChart.setData(data);
    }

    void initSeries() {
        // minSize and maxCount come from PerfPageHolder. Their product sets the window width used
        // by updateSummary, and maxCount sets the lists' initial capacity.
        maxEntries = minSize * (maxCount - 1);
        readBytesSeries = new ArrayList<>(maxCount);
        writeBytesSeries = new ArrayList<>(maxCount);
        readTimesSeries = new ArrayList<>(maxCount);
        writeTimesSeries = new ArrayList<>(maxCount);
    }

    /**
     * Laid out like the bytes chart, except the y axis has two plain labels and the legend is
     * shown in the text color.
     */
    void setupTimesChart(int textColor, int readColor, int writeColor) {
        timesSummaryView = view.findViewById(R.id.times_summary);

        LineChart lineChart = view.findViewById(R.id.times_chart);
        timesChart = lineChart;
        lineChart.setTouchEnabled(false);
        lineChart.getDescription().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartTimeUtil.TimestampFormatter());
        xAxis.setTextColor(textColor);

        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setMinWidth(35);
        axisLeft.setAxisMinimum(0);
        axisLeft.setLabelCount(2, true);
        axisLeft.setTextColor(textColor);

        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);

        Legend legend = lineChart.getLegend();
        legend.setTextColor(textColor);

        LineDataSet readDataSet = createDataSet(readTimesSeries, "read", readColor);
        LineDataSet writeDataSet = createDataSet(writeTimesSeries, "write", writeColor);
        LineData data = new LineData(readDataSet, writeDataSet);
        lineChart.setData(data);
    }

    void setupViews() {
        Context context = view.getContext();
        int textColor = ContextCompat.getColor(context, R.color.raftkit_common_text);
        int readColor = ContextCompat.getColor(context, R.color.raftkit_common_blue);
        int writeColor = ContextCompat.getColor(context, R.color.raftkit_common_red);

        setupBytesChart(textColor, readColor, writeColor);
        setupTimesChart(textColor, readColor, writeColor);

        view.findViewById(R.id.result)
                .setOnClickListener(v -> openCaptureList(v.getContext()));
    }

    /**
     * The x window ends at the latest reading's time: x = 100 with maxEntries 60 shows 40 to 100
     * on both charts.
     */
    void updateSummary(IoInfo item) {
        String readBytes = FormatUtils.formatFileSize(item.readBytes);
        String writeBytes = FormatUtils.formatFileSize(item.writeBytes);
        Context context = view.getContext();
        String bytesInfo = context.getString(R.string.raftkit_io_detail_info_bytes, readBytes, writeBytes);
        bytesSummaryView.setText(bytesInfo);
        String timesInfo = context.getString(R.string.raftkit_io_detail_info_times, item.readTimes, item.writeTimes);
        timesSummaryView.setText(timesInfo);

        float x = ChartTimeUtil.toRelative(item.time);
        updateChartAxes(bytesChart, x - maxEntries, x);
        updateChartAxes(timesChart, x - maxEntries, x);
    }

    /**
     * Starts the list activity inside the currently monitored process through the process manager,
     * then switches the monitor back to its summary. With no current process, a toast reports that
     * no process is connected.
     */
    void openCaptureList(Context context) {
        String process = PerfMonitorManager2.getInstance().getCurrentProcess();
        if (process != null) {
            Intent intent = new Intent(context, FileIOCaptureListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RaftKitProcessManagerService.getInstance()
                    .startActivityOnClient(process, intent);
            PerfMonitorManager2.getInstance().showSummary();
        } else {
            Toast.makeText(context, R.string.raftkit_io_detail_not_connected, Toast.LENGTH_SHORT).show();
        }
    }

    void updateChartAxes(LineChart chart, float xMin, float xMax) {
        XAxis axis = chart.getXAxis();
        axis.setAxisMinimum(xMin);
        axis.setAxisMaximum(xMax);

        // Each data set and then the LineData recompute their bounds before bitCeil reads getYMax,
        // so the y maximum reflects the entries just rewritten. Only after that is the chart told
        // to recalculate and redraw.
        LineData data = chart.getLineData();
        for (ILineDataSet set : data.getDataSets()) {
            ((LineDataSet) set).notifyDataSetChanged();
        }
        data.notifyDataChanged();

        bitCeil(chart, data);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    // Y 轴上限取不小于 16 的 2 的幂
    void bitCeil(LineChart chart, LineData data) {
        // The maximum is truncated to a long. Doubling it, subtracting one and keeping the highest
        // bit rounds up: 100 gives 199 and then 128, while 128 gives 255 and stays 128. A maximum
        // of 0 gives -1, whose highest bit is negative, so the floor of 16 applies.
        long yMax = (long) data.getYMax();
        yMax = Long.highestOneBit(yMax * 2 - 1);
        yMax = Math.max(16, yMax);
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisMaximum(yMax);
    }

    /**
     * Mutates the entry at index in place, so the index must already exist in the list.
     */
    void setEntry(List<Entry> series, int index, float x, float y) {
        Entry entry = series.get(index);
        entry.setX(x);
        entry.setY(y);
    }
}
