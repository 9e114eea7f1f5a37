/*
 * Supplies the frame-rate page to the performance monitor UI. It builds a localized summary from a
 * sample's fps, inflates the detail page into an FpsViewHolder, and merges the samples of one time
 * bucket into a single FpsInfo.
 */
package com.tencent.raftkit.fps;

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
public class FpsPerfUiProvider extends PerfUiProvider<FpsInfo> {
    @NonNull
    @Override
    public String getModuleName() {
        return "FpsModule";
    }

    @NonNull
    @Override
    public String getSummary(@NonNull Context context, @NonNull FpsInfo data) {
        return context.getString(R.string.raftkit_fps_summary, data.curFps);
    }

    @NonNull
    @Override
    public FpsViewHolder newViewHolder(@NonNull ViewGroup parent, @NonNull DataAggregator<FpsInfo> dataAggregator) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the returned holder's view is added to the parent by its
        // caller.
        View view = inflater.inflate(R.layout.raftkit_fps_detail, parent, false);
        return new FpsViewHolder(view, dataAggregator);
    }

    @NonNull
    @Override
    public FpsInfo aggregate(long timestamp, @NonNull Collection<FpsInfo> data) {
        float minFps = Float.MAX_VALUE;
        float maxSysFps = 0f;
        for (FpsInfo info : data) {
            minFps = Math.min(minFps, info.curFps);
            maxSysFps = Math.max(maxSysFps, info.sysFps);
        }
        return new FpsInfo(timestamp, minFps, maxSysFps);
    }
}
