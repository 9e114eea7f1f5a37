/*
 * Renders a search result row that holds a horizontal list of live streams. Each bind gives the
 * inner RecyclerView a new horizontal layout manager and a new LiveListAdapter set to the search
 * keyword and a fixed card width. It swaps in a single spacing decoration and then hands over the
 * live list. Data that is not LiveListData leaves the row unchanged.
 */
package com.tencent.gamehelper.ui.template;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.live.LiveListAdapter;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;
import com.tencent.gamehelper.utils.ContextHolder;

import java.util.ArrayList;

/**
 * 
 * 类名: LiveItemProvider
 * 类描述: 直播View类型Item
 *
 */
public class LiveItemProvider extends a {
    /**
     * An 8dp gap in pixels, computed per provider instance from the application context.
     */
    private final int mSpace = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 8.0F);
    /**
     * Static, so the 168dp card width is computed once from the application context when the class
     * loads and shared by all instances.
     */
    private static final int mItemWidth = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 168.0F);

    @Override
    public int viewType() {
        return 30000;
    }

    @Override
    public int layout() {
        return R.layout.item_live;
    }

    @Override
    public void convert(e helper, Object data, int position) {
        if (!(data instanceof SearchResultViewModel.LiveListData)) {
            return;
        }
        SearchResultViewModel.LiveListData model = (SearchResultViewModel.LiveListData) data;
        ArrayList<LiveInfoBean> mLiveList = model.mLiveList;
        RecyclerView listView = helper.getView(R.id.list);
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps the previous row's scroll adapter or keyword.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
        LiveListAdapter liveListAdapter = new LiveListAdapter();
        liveListAdapter.setSearchKeyword(model.keyWord);
        liveListAdapter.setItemWidth(mItemWidth);
        listView.setAdapter(liveListAdapter);
        // convert runs again on recycled views; without clearing, each bind would add another
        // decoration and the gaps would keep growing.
        while (listView.getItemDecorationCount() > 0) {
            listView.removeItemDecorationAt(0);
        }
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                outRect.top = 0;
                // The first card gets the gap on both sides and the rest only on the right, so
                // three cards lay out as 8, card, 8, card, 8, card, 8 px gaps evenly.
                if (pos == 0) {
                    outRect.left = outRect.right = mSpace;
                } else {
                    outRect.left = 0;
                    outRect.right = mSpace;
                }
            }
        });

        // The list is handed over after the adapter and decoration are in place.
        liveListAdapter.setDataList(mLiveList, true);
    }
}
