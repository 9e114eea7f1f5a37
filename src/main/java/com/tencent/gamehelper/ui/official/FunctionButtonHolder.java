/*
 * Binds the official list's function button row and controls the red point on any button whose
 * redId is 2. The red point depends on the channel's officialFashionTs and the last timestamp
 * stored under the config key "OFFICIAL_CHANNEL_FASHIONTS". The strategy only reads the stored
 * value. The click callback writes the channel's newer value and then asks the group to redraw its
 * red points, so a click clears the dot until the channel reports a later timestamp.
 */
package com.tencent.gamehelper.ui.official;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.ui.common.FunctionButtonGroup;

public class FunctionButtonHolder extends RecyclerView.ViewHolder {
    private final FunctionButtonGroup mGroup;
    private OfficialListViewModel mViewModel;

    public FunctionButtonHolder(View itemView, Context context, OfficialListViewModel viewModel) {
        super(itemView);
        mViewModel = viewModel;
        mGroup = (FunctionButtonGroup) itemView.findViewById(R.id.frame);
        mGroup.setRedPointStrategy(new FunctionButtonGroup.RedPointStrategy() {
            @Override
            public int isNeedRed(HomePageFunction functionBtnInfo) {
                // Returns 1 to show and 0 to hide for a redId 2 button, and -1 for a null or other
                // button. For example, stored 100 and channel 150 gives 1. After a click stores
                // 150, it gives 0.
                if (functionBtnInfo != null && functionBtnInfo.redId == 2) {
                    long showRedTs = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_FASHIONTS");
                    Channel channel = mViewModel.getChannel();
                    if (channel != null && channel.officialFashionTs > 0 && channel.officialFashionTs > showRedTs) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
                return -1;
            }
        });
        mGroup.setFunctionButtonClickCallback(new FunctionButtonGroup.FunctionButtonClickCallback() {
            @Override
            public void functionClick(HomePageFunction functionBtnInfo) {
                if (functionBtnInfo == null) {
                    return;
                }
                if (functionBtnInfo.redId == 2) {
                    if (null != mViewModel) {
                        Channel channel = mViewModel.getChannel();
                        long showRedTs = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_FASHIONTS");
                        if (channel != null && channel.officialFashionTs > 0 && channel.officialFashionTs > showRedTs) {
                            // Writes only when the channel value is newer, so the stored timestamp
                            // never moves backwards.
                            ConfigManager.getInstance().putLongConfig("OFFICIAL_CHANNEL_FASHIONTS", channel.officialFashionTs);
                        }
                    }
                }
                // Refresh runs for every non-null click, whatever its redId, so the strategy is
                // asked again with the updated stored value.
                mGroup.updateRedPoint();
            }
        });
    }

    public void onBind(OfficialListViewModel.FunctionBtnData data) {
        mGroup.updateView(data.mDataList);
    }
}
