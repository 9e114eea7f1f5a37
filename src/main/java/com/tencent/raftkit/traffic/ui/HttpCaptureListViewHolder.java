package com.tencent.raftkit.traffic.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.traffic.model.HttpCaptureListItem;

/**
 * One captured request: the URL, then the time and cost, then method, status and sizes. A click
 * opens the full capture.
 */
public class HttpCaptureListViewHolder extends RecyclerView.ViewHolder {
    static final int COLOR_2XX = Color.parseColor("#4CAF50");
    static final int COLOR_3XX = Color.parseColor("#FF9800");
    static final int COLOR_ELSE = Color.parseColor("#F44336");

    final TextView titleView;
    final TextView line1View;
    final TextView line2View;
    HttpCaptureListItem item;

    public HttpCaptureListViewHolder(@NonNull View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        line1View = view.findViewById(R.id.line1);
        line2View = view.findViewById(R.id.line2);
        view.setOnClickListener(v -> {
            if (item != null) {
                HttpCaptureResultActivity.open(v.getContext(), item.name);
            }
        });
    }

    /**
     * Before the item is loaded, the URL falls back to the file name.
     */
    public void bind(HttpCaptureListItem item) {
        this.item = item;
        titleView.setText(item.url != null ? item.url : item.name);
        line1View.setText(item.getTimeDescribe());
        line2View.setText(item.getStatusDescribe(COLOR_2XX, COLOR_3XX, COLOR_ELSE, "main"));
    }
}
