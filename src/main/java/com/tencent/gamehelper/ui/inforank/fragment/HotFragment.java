/*
 * Supplies the paged variant of the rank list. RankFragment calls loadRankData with a page number,
 * and this class asks the view model for that page of hot rank data. One shared observer then
 * pushes each result into the adapter and the exception layout. Because the observer can roll
 * mPageIndex back, a failed load-more leaves the counter where a retry asks for the same page
 * again.
 */
package com.tencent.gamehelper.ui.inforank.fragment;

import androidx.lifecycle.Observer;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.inforank.adapter.HotRankAdapter;
import com.tencent.gamehelper.ui.inforank.adapter.RankAdapter;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;

import java.util.ArrayList;

public class HotFragment extends RankFragment {

    @Override
    public RankAdapter getAdapter(RankViewModel viewModel) {
        // The adapter is built with null initial data and the shared view model; rows arrive later
        // from the observer.
        HotRankAdapter hotRankAdapter = new HotRankAdapter(null,viewModel);
        return hotRankAdapter;
    }

    @Override
    public void loadRankData(int page){
        //加载热门榜数据
        mViewModel.getHotRankData(page).observe(getViewLifecycleOwner(),mObserver);
    }

    private Observer<DataResource<ArrayList<RankBean>>> mObserver = new Observer<DataResource<ArrayList<RankBean>>>() {
        @Override
        public void onChanged(DataResource<ArrayList<RankBean>> status) {
            switch (status.status){
                // 40000 and 50000 show the empty state when no rows are loaded, otherwise they keep
                // the rows and mark the load-more as failed, its retry asking for the same page.
                case 40000 :
                case 50000 :{
                    if (mAdapter.getData().isEmpty()) {
                        mExceptionLayout.showNothing();
                    } else {
                        mPageIndex--;
                        mAdapter.loadMoreFail();
                    }
                }break;
                // 20000 appends the rows to those already shown, then isHasMore chooses between
                // re-enabling load-more and showing the end footer.
                case 20000 :{
                    mExceptionLayout.showResult();
                    mAdapter.addData(status.data);
                    if (status.isHasMore) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }break;
                // 30000 replaces all rows instead of appending, with the same footer choice as
                // 20000.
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
    };
}
