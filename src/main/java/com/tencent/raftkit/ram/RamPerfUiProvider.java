/*
 * Supplies the RAM page to the performance monitor UI: a one-line summary, a view holder for the
 * detail chart, and a merge of several samples into one. aggregate sums each field across the
 * collection and stamps the result with the given time, so it holds totals, not averages. An empty
 * collection gives all zeros. getModuleName must match RamModule's name.
 */
package com.tencent.raftkit.ram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.monitor.DataAggregator;
import com.tencent.raftkit.monitor.PerfUiProvider;

import java.util.Collection;

@AutoService(PerfUiProvider.class)
public class RamPerfUiProvider extends PerfUiProvider<RamInfo> {
    @Override
    public String getSummary(Context context, RamInfo data) {
        String text = FormatUtils.formatFileSize(data.getTotalKb() * 1024L);
        // Percentage of the heap in use; for example, 96000 of 192000 KB gives 50.0. Float
        // division means a zero heap gives NaN or infinity instead of throwing.
        float rate = data.jvmUsingKb * 100.0f / data.jvmHeapKb;
        return context.getString(R.string.raftkit_ram_summary, text, rate);
    }

    @Override
    @NonNull
    public RamInfo aggregate(long now, Collection<RamInfo> datas) {
        long maxKb = 0;
        long jvmKb = 0;
        long dalvikKb = 0;
        long nativeKb = 0;
        long graphicsKb = 0;
        long otherKb = 0;
        for (RamInfo data : datas) {
            // Plain sums: two samples with 100 and 120 KB give 220.
            maxKb += data.jvmHeapKb;
            jvmKb += data.jvmUsingKb;
            dalvikKb += data.dalvikPssKb;
            nativeKb += data.nativePssKb;
            graphicsKb += data.graphicsPssKb;
            otherKb += data.otherPssKb;
        }
        return new RamInfo(
                now,
                maxKb,
                jvmKb,
                dalvikKb,
                nativeKb,
                graphicsKb,
                otherKb);
    }

    @Override
    public RamViewHolder newViewHolder(ViewGroup parent, DataAggregator<RamInfo> aggregator) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raftkit_ram_detail, parent, false);
        return new RamViewHolder(view, aggregator);
    }

    @Override
    public String getModuleName() {
        return "RamModule";
    }
}
