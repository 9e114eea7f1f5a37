/*
 * Shows a full-screen transparent dialog whose list shows battle rows, where each row is a list of
 * items, in a RecyclerView sized to six 65dp rows. The constructor reads the screen size, computes
 * the list height, then builds the views and adapter. Callers attach a send listener, call
 * setPopPosition to size the window and set the placeholder height above the list, then call
 * show(data), which gives the rows to the adapter and refreshes it before showing. Tapping the
 * container dismisses the dialog. A row's send button passes that row's items to the listener.
 */
package com.tencent.g4p.chat.hallv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.List;

public class BattleListDialog extends Dialog {

    private ConstraintLayout mContainer;

    private View placeHolder;

    private RecyclerView mBattleList;

    private int mScreenHeight;

    private int mScreenWidth;

    private int battleListHeight = 0;

    private BattleListAdapter mAdapter;


    public BattleListDialog(@NonNull Context context) {
        super(context, R.style.transprarent_dialog);
        setContentView(R.layout.dialog_battle_list_layout);

        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Six rows of 65dp each. At a density where 65dp is 195px, the list is 1170px tall.
        battleListHeight = DeviceUtils.dp2px(context, 65.0F) * 6;
        initView();
    }

    /**
     * Returns the larger of the system status_bar_height dimension and the top of the window's
     * visible frame, in pixels.
     */
    public static int getStatusBarHeight(Activity activity){
        Resources resources = activity.getResources();
        //获取status_bar_height_应该是该资源的ID
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");

        int statusBarHeightSystem = resources.getDimensionPixelSize(resourceId); //根据资源ID获取响应的尺寸值
        Rect frame = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;

        // 取系统值与可见区域顶部中的较大者
        if(statusBarHeight<statusBarHeightSystem){
            statusBarHeight = statusBarHeightSystem;
        }

        return statusBarHeight;
    }

    private void initView() {
        mContainer = findViewById(R.id.container);
        placeHolder = findViewById(R.id.placeholder);
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBattleList = findViewById(R.id.battle_list);
        mBattleList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BattleListAdapter();
        mBattleList.setAdapter(mAdapter);
        // The cast requires the list's parent in the layout to be a FrameLayout. The params are
        // changed in place without setLayoutParams, so the new size applies at the list's next
        // layout pass.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBattleList.getLayoutParams();
        layoutParams.height = battleListHeight;
        layoutParams.width = mScreenWidth;
    }

    /**
     * Forwards the listener to the adapter, which calls it with a row's items when that row's send
     * button is tapped.
     */
    public void setOnSendBattleListener(HallChatBottomView.BattleSendListener listener) {
        if (mAdapter != null) {
            mAdapter.setSendListener(listener);
        }
    }

    /**
     * Makes the window fill the screen, then sets the placeholder height to the screen height
     * minus position. For example, with a 2000px screen and position 1400, the placeholder is
     * 600px tall.
     */
    public void setPopPosition(int position) {
        int height = mScreenHeight - position;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mScreenWidth;
        params.height = mScreenHeight;
        getWindow().setAttributes(params);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) placeHolder.getLayoutParams();
        layoutParams.height = height;
        placeHolder.setLayoutParams(layoutParams);
    }

    /**
     * Each adapter position is one row, a list of items. With no data set, the count is 0 and
     * nothing is bound.
     */
    private static class BattleListAdapter extends RecyclerView.Adapter<BattleItemViewHolder> {

        private List<List<ChatBattleModel.InnerItem>> data;

        private HallChatBottomView.BattleSendListener sendListener;

        @NonNull
        @Override
        public BattleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_battle_item_view, parent, false);
            return new BattleItemViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull BattleItemViewHolder holder, int position) {
            if (data == null) {
                return;
            }
            // The row is captured by the click listener below, so a tap sends the list that was
            // bound at this moment.
            List<ChatBattleModel.InnerItem> item = data.get(position);
            // Rows with fewer than four items are shown empty and cannot be sent.
            if (item.size() < 4) {
                holder.firContent.setText("");
                holder.firContentDesc.setText("");
                holder.secContent.setText("");
                holder.secContentDesc.setText("");
                holder.thirdContent.setText("");
                holder.thirdContentDesc.setText("");
                holder.fouthContent.setText("");
                holder.fouthContentDesc.setText("");
                // Clears any listener left from an earlier bind of a recycled holder, so the empty
                // row sends nothing.
                holder.btnSend.setOnClickListener(null);
                return;
            }
            // The first item's key and value are joined as "key-value", under the fixed label
            // 全部数据. Items 1 to 3 show the value above the key as its label.
            holder.firContent.setText(item.get(0).k + "-" + item.get(0).v.v);//第一行
            holder.firContentDesc.setText("全部数据");

            holder.secContent.setText(item.get(1).v.v);
            holder.secContentDesc.setText(item.get(1).k);

            holder.thirdContent.setText(item.get(2).v.v);
            holder.thirdContentDesc.setText(item.get(2).k);

            holder.fouthContent.setText(item.get(3).v.v);
            holder.fouthContentDesc.setText(item.get(3).k);

            holder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendListener != null) {
                        sendListener.onBattleSelected(item);
                    }
                }
            });

            // Row 2 gets the dark divider and every other row the translucent grey one. Both
            // branches set a colour so a recycled holder never keeps the wrong one.
            if (position == 2) {
                holder.splitView.setBackgroundColor(Color.parseColor("#1a1917"));
            } else {
                holder.splitView.setBackgroundColor(Color.parseColor("#24535353"));
            }

            // Only the first row shows the top image. Setting GONE on the other rows undoes
            // visibility left on a reused holder.
            if(position == 0) {
                holder.topView.setVisibility(View.VISIBLE);
            } else {
                holder.topView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public void setSendListener(HallChatBottomView.BattleSendListener sendListener) {
            this.sendListener = sendListener;
        }

        public void setData(List<List<ChatBattleModel.InnerItem>> data) {
            this.data = data;
        }
    }

    private static class BattleItemViewHolder extends RecyclerView.ViewHolder {

        private TextView firContent;

        private TextView secContent;

        private TextView thirdContent;

        private TextView fouthContent;

        private TextView firContentDesc;

        private TextView secContentDesc;

        private TextView thirdContentDesc;

        private TextView fouthContentDesc;

        private Button btnSend;

        private View splitView;

        private ImageView topView;

        public BattleItemViewHolder(@NonNull View itemView) {
            super(itemView);
            firContent = itemView.findViewById(R.id.fir_content);
            secContent = itemView.findViewById(R.id.sec_content);
            thirdContent = itemView.findViewById(R.id.third_content);
            fouthContent = itemView.findViewById(R.id.fouth_content);
            firContentDesc = itemView.findViewById(R.id.fir_content_desc);
            secContentDesc = itemView.findViewById(R.id.sec_content_desc);
            thirdContentDesc = itemView.findViewById(R.id.third_content_desc);
            fouthContentDesc = itemView.findViewById(R.id.fouth_content_desc);
            btnSend = itemView.findViewById(R.id.btn_send);
            splitView = itemView.findViewById(R.id.split_view);
            topView = itemView.findViewById(R.id.top_view);
        }
    }

    /**
     * Keeps the given list by reference and redraws all rows before showing. Later changes to that
     * list appear only after another notify.
     */
    public void show(List<List<ChatBattleModel.InnerItem>> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        show();
    }
}
