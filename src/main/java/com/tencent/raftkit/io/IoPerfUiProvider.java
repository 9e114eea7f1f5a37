/*
 * Supplies the IO monitor's display pieces: a summary of read and write bytes, an aggregate step
 * that merges readings, and an IoDetailView holder inflated from raftkit_io_detail.
 */
package com.tencent.raftkit.io;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.monitor.PerfUiProvider;
import com.tencent.raftkit.monitor.DataAggregator;

import java.util.Collection;

@AutoService(PerfUiProvider.class)
public class IoPerfUiProvider extends PerfUiProvider<IoInfo> {

    @Override
    public String getSummary(Context context, IoInfo reading) {
        String readBytes = FormatUtils.formatFileSize(reading.readBytes);
        String writeBytes = FormatUtils.formatFileSize(reading.writeBytes);
        return context.getString(R.string.raftkit_io_summary, readBytes, writeBytes);
    }

    @NonNull
    @Override
    public IoInfo aggregate(long time, Collection<IoInfo> list) {
        // Sums each field over the group and stamps the result with the given time, so 300 and 200
        // read bytes become 500. An empty collection yields all zeros.
        long rBytes = 0;
        long wBytes = 0;
        long rTimes = 0;
        long wTimes = 0;
        for (IoInfo item : list) {
            rBytes += item.readBytes;
            wBytes += item.writeBytes;
            rTimes += item.readTimes;
            wTimes += item.writeTimes;
        }
        return new IoInfo(time, rBytes, wBytes, rTimes, wTimes);
    }

    @Override
    public String getModuleName() {
        return IoModule.NAME;
    }

    @Override
    public IoDetailView newViewHolder(ViewGroup parent, DataAggregator<IoInfo> aggregator) {
        // Inflated without attaching to parent. The aggregator is handed to the holder, which
        // feeds its charts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_io_detail, parent, false);
        return new IoDetailView(view, aggregator);
    }
}
