/*
 * Supplies the author rank page. The adapter gets the shared view model, and each load observes
 * getAuthorRankData for the current user id. That id is read fresh from AccountMgr on every call
 * rather than taken from mUserId.
 */
package com.tencent.gamehelper.ui.inforank.fragment;

import androidx.lifecycle.Observer;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.inforank.adapter.RankAdapter;
import com.tencent.gamehelper.ui.inforank.adapter.RedRankAdapter;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;

import java.util.ArrayList;

public class RedFragment extends RankFragment {

    @Override
    public RankAdapter getAdapter(RankViewModel viewModel) {
        RedRankAdapter redRankAdapter = new RedRankAdapter(null,viewModel);
        return redRankAdapter;
    }

    @Override
    public void loadRankData(int page){
        //加载红人榜数据
        mViewModel.getAuthorRankData(AccountMgr.getInstance().getMyselfUserId()).observe(getViewLifecycleOwner(),new Observer<DataResource<ArrayList<RankBean>>>() {
            @Override
            public void onChanged(DataResource<ArrayList<RankBean>> status) {
                switch (status.status){
                    case 40000 :
                    // Either code shows the empty state even when rows are already listed, and
                    // mPageIndex is not lowered.
                    case 50000 :{
                        mExceptionLayout.showNothing();
                    }break;
                    // 20000 appends rows without touching the load-more footer; 30000 below
                    // replaces the rows and sets the footer.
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
