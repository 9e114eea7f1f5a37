/*
 * Shows a popup listing the current room's channels and lets the user switch channel. show() pulls
 * the list from RoomInfoManager, fits a divider to the list size and binds the data with rows
 * wrapping their content. After the next layout it widens every row to the list's measured width,
 * and it highlights the current channel. Tapping a different channel updates the highlight and
 * posts that channel on the CHANNEL_CHANGE event bus; any tap dismisses the popup and reports the
 * click.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.EmptyChecker;
import com.tencent.tga.liveplugin.base.view.BasePopWindow;
import com.tencent.tga.liveplugin.base.view.RecycleViewDivider;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo;
import com.tencent.tga.liveplugin.report.ReportUtil;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.List;

public class ChannelListWindow extends BasePopWindow {
    private static final String TAG = ChannelListWindow.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ChannelAdapter mChannelAdapter;

    public ChannelListWindow(View anchor, boolean outsideTouchable, PopupWindow.OnDismissListener onDismissListener) {
        super(anchor, outsideTouchable, onDismissListener);
        setLayout(R.layout.tga_pop_channel_list);
        initView();
    }

    private void initView() {
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mChannelAdapter = new ChannelAdapter(null);
        mRecyclerView.setAdapter(mChannelAdapter);

        mChannelAdapter.setOnItemClickListener((adapter, view, position) -> onClick(position));
    }

    private void onClick(int position) {
        ChannelInfo channelInfo = mChannelAdapter.getData().get(position);
        // Tapping the channel that is already selected posts nothing, but the popup still closes
        // and the click is still reported.
        if (!channelInfo.equals(mChannelAdapter.getSelectedChannelInfo())) {
            mChannelAdapter.setSelectedChannelInfo(channelInfo);
            LiveEventBus.get("CHANNEL_CHANGE").post(channelInfo);
        }
        dismiss();
        ReportUtil.INSTANCE.channelClick(channelInfo);
    }

    public void show() {
        List<ChannelInfo> channelInfoList = RoomInfoManager.INSTANCE.getChannelInfoList();
        // With no channels the popup is not shown at all.
        if (EmptyChecker.isEmpty(channelInfoList)) {
            AppLogUtil.printLog(TAG, "getChannelInfoList is null");
            return;
        }
        int itemDecorationCount = mRecyclerView.getItemDecorationCount();
        // The window is reused across shows, so the divider is added at most once and dropped when
        // one channel or fewer remain; for example, 3 channels with no decoration add one, and a
        // later show with 1 channel and one decoration removes it.
        if (channelInfoList.size() > 1 && itemDecorationCount == 0) {
            RecycleViewDivider itemDecoration = new RecycleViewDivider(mContext, 1, 0, 1);
            itemDecoration.setParam(R.color.tga_ffffff_a20, 2, 0, 0);
            mRecyclerView.addItemDecoration(itemDecoration);
        } else if (channelInfoList.size() <= 1 && itemDecorationCount > 0) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }
        mChannelAdapter.setNewData(channelInfoList);
        // Resetting to 0 makes rows wrap their text, so the RecyclerView measures to its widest
        // row before the listener below applies that width to all rows.
        mChannelAdapter.setMaxMeasuredWidth(0);
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the width is applied once per show; otherwise every
                // later layout would rebind all rows and report channel views again.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mChannelAdapter.setMaxMeasuredWidth(mRecyclerView.getMeasuredWidth());
            }
        });
        mChannelAdapter.setSelectedChannelInfo(RoomInfoManager.INSTANCE.getCurrChannelInfo());
        int[] location = new int[2];
        mAnchor.getLocationInWindow(location);
        boolean verticalScreen = DeviceUtils.isVerticalScreen(mContext);
        // Anchored to the top right: 5dp from the right edge in portrait, 85dp in landscape, and
        // 26dp below the anchor's top in window coordinates.
        int marginEnd = DeviceUtils.dip2px(mContext, verticalScreen ? 5 : 85);
        int marginTop = DeviceUtils.dip2px(mContext, 26);
        showAtLocation(mAnchor, Gravity.TOP | Gravity.RIGHT, marginEnd, location[1] + marginTop);
    }
}
