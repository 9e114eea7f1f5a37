/*
 * Supplies the energy rank page. The adapter is built with the shared view model, and each load
 * observes getRechargeRankData, which takes no page, so refresh and load-more requests fetch the
 * same data.
 */
package com.tencent.gamehelper.ui.inforank.fragment;

import androidx.lifecycle.Observer;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.inforank.adapter.EnergyRankAdapter;
import com.tencent.gamehelper.ui.inforank.adapter.RankAdapter;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;

import java.util.ArrayList;

public class RechargeFragment extends RankFragment {

    @Override
    public RankAdapter getAdapter(RankViewModel viewModel) {
        EnergyRankAdapter energyRankAdapter = new EnergyRankAdapter(null,viewModel);
        return energyRankAdapter;
    }

    @Override
    public void loadRankData(int page){
        //加载能量榜数据
        mViewModel.getRechargeRankData().observe(getViewLifecycleOwner(),new Observer<DataResource<ArrayList<RankBean>>>() {
            @Override
            public void onChanged(DataResource<ArrayList<RankBean>> status) {
                switch (status.status){
                    case 40000 :
                    // Both codes show the empty state whether or not rows are already listed, and
                    // mPageIndex is not rolled back.
                    case 50000 :{
                        mExceptionLayout.showNothing();
                    }break;
                    // 20000 appends rows but leaves the load-more footer unchanged; only 30000
                    // below sets the footer from isHasMore.
                    case 20000 :{
                        mExceptionLayout.showResult();
                        mAdapter.addData(status.data);
                    }break;
                    case 30000 :{
                        mExceptionLayout.showResult();
                        mAdapter.setNewData(status.data);
                        if (status.isHasMore) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }break;
                }
            }
        });
    }
}
