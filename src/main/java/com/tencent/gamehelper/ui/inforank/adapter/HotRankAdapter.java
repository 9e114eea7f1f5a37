/*
 * Rank list for the hot tab: reuses RankAdapter unchanged, marking each bean with rankType 0 and
 * using view type 0.
 */
package com.tencent.gamehelper.ui.inforank.adapter;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;

import java.util.List;

public class HotRankAdapter extends RankAdapter {
    public HotRankAdapter(@Nullable List<RankBean> data, RankViewModel viewModel) {
        super(data,viewModel);
    }

    @Override
    public int getDefItemViewType(int position) {
        // Called only for the base's pos stamping; the result is ignored.
        super.getDefItemViewType(position);
        RankBean bean=getItem(position);
        if(bean!=null){
            bean.rankType=0;
        }
        return  0;
    }


}
