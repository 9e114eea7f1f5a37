/*
 * Supplies the CPU module's pieces to the performance monitor UI: the summary text, the detail
 * page holder inflated from its layout, and the rule that merges the samples of one bucket.
 */
package com.tencent.raftkit.cpu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.monitor.DataAggregator;
import com.tencent.raftkit.monitor.PerfUiProvider;

import java.util.Collection;

@AutoService(PerfUiProvider.class)
public class CpuPerfUiProvider extends PerfUiProvider<CpuInfo> {

    @Override
    public String getModuleName() {
        return "CpuModule";
    }

    @Override
    public String getSummary(Context context, CpuInfo cpuInfo) {
        // Usage is stored as a fraction, so it is scaled by 100 for the percent text.
        return context.getString(R.string.raftkit_cpu_summary, cpuInfo.cpuUsagePercent * 100);
    }

    @Override
    public CpuDetailHolder newViewHolder(ViewGroup parent, DataAggregator<CpuInfo> aggregator) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_cpu_detail, parent, false);
        return new CpuDetailHolder(view, aggregator);
    }

    @NonNull
    @Override
    public CpuInfo aggregate(long startTime, Collection<CpuInfo> all) {
        float usage = 0;
        int threadCount = 0;
        for (CpuInfo info : all) {
            usage += info.cpuUsagePercent;
            threadCount += info.threadCount;
        }
        return new CpuInfo(startTime, usage, threadCount);
    }
}
