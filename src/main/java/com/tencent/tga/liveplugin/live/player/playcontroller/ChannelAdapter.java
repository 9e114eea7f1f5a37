/*
 * Binds ChannelInfo items to rows that show only a title, and marks the row equal to the selected
 * channel. Row width starts as wrap-content; once the host sets a positive maximum width, every
 * row is stretched to it so all rows match the widest one. Each bind in that mode also reports a
 * channel view.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo;
import com.tencent.tga.liveplugin.report.ReportUtil;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<ChannelInfo, BaseViewHolder> {
    private ChannelInfo mSelectedChannelInfo;
    private int mMaxMeasuredWidth;

    public ChannelAdapter(@Nullable List<ChannelInfo> data) {
        super(R.layout.tga_item_channel, data);
    }

    public ChannelInfo getSelectedChannelInfo() {
        return mSelectedChannelInfo;
    }

    public void setMaxMeasuredWidth(int maxMeasuredWidth) {
        this.mMaxMeasuredWidth = maxMeasuredWidth;
        // Zero only stores the value without a refresh; ChannelListWindow passes 0 before a
        // measuring pass so that rows wrap their content.
        if (maxMeasuredWidth > 0) {
            notifyDataSetChanged();
        }
    }

    public void setSelectedChannelInfo(ChannelInfo selectedChannelInfo) {
        this.mSelectedChannelInfo = selectedChannelInfo;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelInfo item) {
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        if (mMaxMeasuredWidth > 0) {
            lp.width = mMaxMeasuredWidth;
            ReportUtil.INSTANCE.channelView(item);
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        helper.itemView.setLayoutParams(lp);
        helper.setText(R.id.title, item.getTitle());
        // Selection uses equals, so a null selected channel highlights no row.
        boolean selected = item.equals(mSelectedChannelInfo);
        helper.getView(R.id.title).setSelected(selected);
    }
}
