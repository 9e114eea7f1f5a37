/*
 * Supplies the GPU chart's display pieces: one green series, a title, and summary and detail
 * strings formatted from value1. Readings are not combined; each group is represented by its first
 * reading.
 */
package com.tencent.raftkit.gpu;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.monitor.PerfUiProvider;
import com.tencent.raftkit.monitor.SimpleInfo;
import com.tencent.raftkit.monitor.SimplePerfUiProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * GPU 数据不做聚合，取第一条
 */
@AutoService(PerfUiProvider.class)
public class GpuPerfUiProvider extends SimplePerfUiProvider {
    @Override
    public String formatInfo(Context context, SimpleInfo info) {
        return context.getString(R.string.raftkit_gpu_detail_info, info.value1);
    }

    @Override
    public List<Integer> colors(Context context) {
        return Collections.singletonList(ContextCompat.getColor(context, R.color.raftkit_common_green));
    }

    @Override
    public String title(Context context) {
        return context.getString(R.string.raftkit_gpu_detail);
    }

    @Override
    public String getSummary(Context context, SimpleInfo info) {
        return context.getString(R.string.raftkit_gpu_summary, info.value1);
    }

    @NonNull
    @Override
    public SimpleInfo aggregate(long time, Collection<SimpleInfo> list) {
        Iterator<SimpleInfo> iterator = list.iterator();
        if (!iterator.hasNext()) {
            throw new IllegalStateException("data is empty");
        }
        return iterator.next();
    }

    @Override
    public String getModuleName() {
        return GpuModule.NAME;
    }

    /**
     * One series, matching the single color returned by colors.
     */
    @Override
    public int seriesCount() {
        return 1;
    }
}
