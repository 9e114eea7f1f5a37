/*
 * Supplies the traffic monitor's UI pieces to the performance overlay under the module name
 * "TrafficModule". These are a one-line summary of current upload and download rates, the detail
 * page view holder, and the rule for merging samples that fall in one time bucket.
 */
package com.tencent.raftkit.traffic;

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
import java.util.Iterator;

@AutoService(PerfUiProvider.class)
public class TrafficPerfUiProvider extends PerfUiProvider<TrafficInfo> {
    @Override
    public String getSummary(Context context, TrafficInfo data) {
        String sentSize = FormatUtils.formatFileSize(data.sentBps);
        String downloadSize = FormatUtils.formatFileSize(data.receivedBps);

        return context.getString(R.string.raftkit_traffic_summary, sentSize, downloadSize);
    }

    @Override
    public String getModuleName() {
        return "TrafficModule";
    }

    @Override
    public TrafficDetailViewHolder newViewHolder(ViewGroup parent, DataAggregator<TrafficInfo> dataAggregator) {
        // attachToRoot is false, so the view gets the parent's layout params but is not added to
        // the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_traffic_detail, parent, false);
        return new TrafficDetailViewHolder(view, dataAggregator);
    }

    @NonNull
    @Override
    public TrafficInfo aggregate(long timeMillis, Collection<TrafficInfo> source) {
        // Keeps only the first sample the iterator yields and ignores timeMillis, so rates are
        // neither summed nor averaged. An empty collection throws.
        Iterator<TrafficInfo> iterator = source.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            throw new IllegalStateException("data is empty");
        }
    }
}
