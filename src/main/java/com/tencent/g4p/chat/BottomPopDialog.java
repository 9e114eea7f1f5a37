/*
 * A full-screen transparent dialog that lists string options over a RecyclerView and has a fixed
 * cancel row at the bottom. setData supplies the options and a listener that gets the tapped
 * index. Tapping cancel or the background clears that listener before dismissing, so no item
 * callback fires after the dialog is closed that way.
 */
package com.tencent.g4p.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

public class BottomPopDialog extends Dialog {

    private Context mContext;

    private int mScreenWidth;
    private int mScreenHeight;

    private TextView tvTitle;
    private RecyclerView mContentList;
    private ItemAdapter mAdapter;

    /**
     * Uses a transparent dialog style; the content view must be set before initView can find its
     * views.
     */
    public BottomPopDialog(@NonNull Context context) {
        super(context, R.style.transprarent_dialog);
        mContext = context;

        setContentView(R.layout.dialog_bottom_pop_layout);

        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;

        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);

        mContentList = findViewById(R.id.bottom_content);
        mAdapter = new ItemAdapter();
        mContentList.setAdapter(mAdapter);
        mContentList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The cancel row reuses the list item's layout with its divider hidden and the text set to
        // "Cancel".
        View cancelItem = findViewById(R.id.bottom_item_container);
        cancelItem.findViewById(R.id.item_split).setVisibility(View.GONE);
        TextView content = cancelItem.findViewById(R.id.item_content);
        content.setText("取消");
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is dropped before dismissal, so a tap that lands during the dismiss
                // animation cannot still report an item.
                mAdapter.clearListener();
                dismiss();
            }
        });

        // The root container covers the whole window, so a tap outside the list area acts as
        // cancel.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.clearListener();
                dismiss();
            }
        });

        // The window is stretched to fill the screen and anchored at the top, which lets the root
        // container catch every outside tap.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);
    }

    /**
     * The adapter keeps the given list itself and redraws everything. A null list would later fail
     * in getItemCount.
     */
    public void setData(List<String> list, OnItemClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setData(list);
            mAdapter.setItemClickListener(listener);
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder2> {

        private List<String> items = new ArrayList<>();
        private OnItemClickListener itemClickListener;

        public void clearListener() {
            this.itemClickListener = null;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder2 holder, final int position) {
            holder.contentView.setText(items.get(position));
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ItemViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bottom_dialog_pop, parent, false);
            return new ItemViewHolder2(view);
        }

        public void setItemClickListener(OnItemClickListener itemClickListener2) {
            this.itemClickListener = itemClickListener2;
        }

        public void setData(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private static class ItemViewHolder2 extends RecyclerView.ViewHolder {
        private View splitView;
        private TextView contentView;
        private FrameLayout containerView;

        public ItemViewHolder2(@NonNull View itemView) {
            super(itemView);
            splitView = itemView.findViewById(R.id.item_split);
            contentView = itemView.findViewById(R.id.item_content);
            containerView = itemView.findViewById(R.id.container);
        }
    }

    /**
     * The index is the item's position in the list most recently passed to setData.
     */
    public interface OnItemClickListener {
        public void onItemClick(int index);
    }
}
