/*
 * Renders an unfold row that stands in for extra search results. Tapping it logs a report chosen
 * by the type of the first hidden item. It then replaces the row in the shared adapter with the
 * hidden items and sets isUnfoldTopic on the shared view model, so the click edits the list in
 * place.
 */
package com.tencent.gamehelper.ui.template;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchItemData;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;

import java.util.HashMap;
import java.util.Map;

public class UnfoldItemProvider extends BaseItemProvider {
    private SearchResultViewModel mSearchResultViewModel;
    private BaseQuickAdapter mBaseQuickAdapter;
    private SearchResultFragment mSearchResultFragment;

    public UnfoldItemProvider(SearchResultViewModel searchResultViewModel, BaseQuickAdapter baseQuickAdapter, SearchResultFragment searchResultFragment) {
        this.mBaseQuickAdapter = baseQuickAdapter;
        this.mSearchResultViewModel = searchResultViewModel;
        this.mSearchResultFragment = searchResultFragment;
    }

    @Override
    public int viewType() {
        return 110000;
    }

    @Override
    public int layout() {
        return R.layout.item_unfold;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data, int position) {
        SearchItemData.UnfoldItemBean unfoldItemBean = (SearchItemData.UnfoldItemBean) data;
        // The listener captures the position given at bind time, and that index is the one removed
        // and refilled on click.
        baseViewHolder.getView(R.id.unfold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list skips reporting. Only album and column first items produce a
                // report, with ext2 6 and 7 respectively, and any other first item sends nothing.
                if(unfoldItemBean.list.size() != 0) {
                    Object object = unfoldItemBean.list.get(0);
                    Map<String, String> map = new HashMap<>();
                    if(object instanceof SearchItemData.SearchInfoAlbumBean) {
                        map.put("ext2", "6");
                        map.put("sessionid", mSearchResultFragment.getSessionId());
                        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                        DataReportManager.reportModuleLogData(113004, 200210, 2, 13, 33, map);
                    } else if(object instanceof SearchItemData.SearchInfoColumnBean) {
                        map.put("ext2", "7");
                        map.put("sessionid", mSearchResultFragment.getSessionId());
                        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
                        DataReportManager.reportModuleLogData(113004, 200210, 2, 13, 33, map);
                    }
                }
                // Removing first and then inserting at the same index puts the hidden items
                // exactly where the unfold row was. For example, an unfold row at 5 holding three
                // items yields items at 5, 6 and 7, and an empty list simply removes the row.
                mBaseQuickAdapter.remove(position);
                mBaseQuickAdapter.addData(position, unfoldItemBean.list);
                // Set after the list change, so the view model records that the unfold has been
                // applied.
                mSearchResultViewModel.isUnfoldTopic = true;
            }
        });
    }
}
