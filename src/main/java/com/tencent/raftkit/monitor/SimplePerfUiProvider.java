/*
 * Base for pages that draw a simple line chart of SimpleInfo samples. It inflates the shared chart
 * layout and passes that view, the data source and itself to ChartViewHolder; subclasses supply
 * the series count, the title and the info text, and can override labels and colours.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.tencentlib.R;

import java.util.Arrays;
import java.util.List;

/**
 * 用于默认简单折线图的UI生成
 */
public abstract class SimplePerfUiProvider extends PerfUiProvider<SimpleInfo> {

    public abstract int seriesCount();

    @Override
    public final ChartViewHolder newViewHolder(ViewGroup container, DataAggregator<SimpleInfo> dataSource) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.raftkit_monitor_detail_simple_line_chart, container, false);
        return new ChartViewHolder(view, dataSource, this);
    }

    public abstract String title(Context context);

    public abstract String formatInfo(Context context, SimpleInfo sample);

    public List<String> labels(Context context) {
        // Null means the subclass supplies no labels.
        return null;
    }

    public List<Integer> colors(Context context) {
        // 默认四种颜色
        return Arrays.asList(
                ContextCompat.getColor(context, R.color.raftkit_common_red),
                ContextCompat.getColor(context, R.color.raftkit_common_blue),
                ContextCompat.getColor(context, R.color.raftkit_common_green),
                ContextCompat.getColor(context, R.color.raftkit_common_yellow)
        );
    }
}
