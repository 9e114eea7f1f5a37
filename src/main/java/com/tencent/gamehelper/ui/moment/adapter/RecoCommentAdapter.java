/*
 * Shows a list of suggested short comment texts and reports exposures and clicks through a
 * SimpleInputComponent callback. setData replaces the strings and refreshes the whole list. Each
 * bind reports EXPOSE_REPORT with its position, and a tap that passes the throttle hands the text
 * to the OnRecoCommentClickListener and then reports CLICK_REPORT. Both listeners are called
 * directly, so setInputComponentListener and setRecoListener must be set before items bind or are
 * tapped. RecoCommentItemDecoration spaces the items by giving every item except the first an 8dp
 * left offset.
 */
package com.tencent.gamehelper.ui.moment.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;

import java.util.ArrayList;
import java.util.List;

public class RecoCommentAdapter extends RecyclerView.Adapter<RecoCommentAdapter.RecoCommentViewHolder> {

    private final Context mContext;
    private final ArrayList<String> mList = new ArrayList<>();
    private OnRecoCommentClickListener mListener;
    private SimpleInputComponent.InputComponentCallback mInputListener;
    /**
     * Report type tags, passed as the first argument to onRecoShortCommentReport.
     */
    public static final String EXPOSE_REPORT = "EXPOSE_REPORT";
    public static final String CLICK_REPORT = "CLICK_REPORT";

    public RecoCommentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the strings into the adapter's own list, so later changes to the passed list do not
     * show until setData is called again.
     */
    public void setData(List<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setInputComponentListener(SimpleInputComponent.InputComponentCallback listener) {
        mInputListener = listener;
    }

    public void setRecoListener(OnRecoCommentClickListener l) {
        mListener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull RecoCommentViewHolder holder, int position) {
        // Exposure is reported on every bind, so a row that scrolls away and back, or is refreshed
        // by setData, reports again.
        mInputListener.onRecoShortCommentReport(EXPOSE_REPORT, position);
        String content = mList.get(position);
        holder.reco_content.setText(content);
        holder.itemView.setOnClickListener(v -> {
            // Taps that the shared throttle treats as too fast are dropped entirely, including the
            // click report.
            if (!ThrottledClickListener.Companion.isFastClick()) {
                mListener.onRecoCommentClick(content);
                mInputListener.onRecoShortCommentReport(CLICK_REPORT, position);
            }
        });
    }

    @NonNull
    @Override
    public RecoCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecoCommentViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_feeds_reco_comment, parent, false)
        );
    }

    public static class RecoCommentViewHolder extends RecyclerView.ViewHolder {

        TextView reco_content;

        public RecoCommentViewHolder(View itemView) {
            super(itemView);
            reco_content = itemView.findViewById(R.id.reco_content);
        }
    }

    public interface OnRecoCommentClickListener {
        void onRecoCommentClick(String content);
    }

    public static class RecoCommentItemDecoration extends RecyclerView.ItemDecoration {

        private final Context mContext;

        public RecoCommentItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Position 0 gets no left inset, so the first item sits flush with the start edge.
            // Every other item gets 8dp converted to pixels for the current device.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = 0;
            } else {
                outRect.left = DeviceUtils.dp2px(mContext, 8.0f);
            }
        }
    }
}
