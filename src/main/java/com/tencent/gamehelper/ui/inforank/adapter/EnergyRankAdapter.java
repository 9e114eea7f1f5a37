/*
 * Rank list for the energy tab: rows bind as in RankAdapter, but with view type 1 and rankType 1
 * stamped on each bean.
 */
package com.tencent.gamehelper.ui.inforank.adapter;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;

import java.util.List;

public class EnergyRankAdapter  extends RankAdapter {
    public EnergyRankAdapter(@Nullable List<RankBean> data, RankViewModel viewModel) {
        super(data,viewModel);
    }

    @Override
    public int getDefItemViewType(int position) {
        // Called only so the base stamps the bean's one-based pos; its return value is dropped.
        super.getDefItemViewType(position);
        RankBean bean=getItem(position);
        if(bean!=null){
            bean.rankType=1;
        }
        return  1;
    }


}
