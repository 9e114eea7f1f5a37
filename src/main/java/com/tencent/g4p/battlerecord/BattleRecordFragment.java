/*
 * Shows the battle-record list for a role, using BattleRecordDataProvider as the data source and a
 * BattlePageAdapter that maps view-type keys to page classes. After every data load it scans the
 * adapter for the recent-records row and remembers it if that row is expanded. Between onCreate
 * and onDestroy it listens for the detail-expand event: it collapses the previously tracked
 * record, tracks the new one if it is open, and posts a list redraw to the main thread.
 * Pull-to-refresh scrolls the list to the top and reloads.
 */
package com.tencent.g4p.battlerecord;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tencent.common.util.handler.MainThreadHandler;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;
import com.tencent.gamehelper.personcenter.battle.base.BattleDataProvider;
import com.tencent.gamehelper.personcenter.battle.base.BattleDataSource;
import com.tencent.gamehelper.personcenter.battle.base.BattlePageAdapter;
import com.tencent.gamehelper.personcenter.battle.base.ChickenBaseBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.base.item.BattlePageItem;
import com.tencent.gamehelper.personcenter.battle.common.recentbattlerecord.RecentBattleRecordItem;
import com.tencent.gamehelper.personcenter.battle.pg.BattleRecordDataProvider;
import com.tencent.gamehelper.personcenter.battle.pg.equipment.BattleEquipmentPage;
import com.tencent.gamehelper.personcenter.battle.pg.hero.BattleHeroPage;
import com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist.BattleDetailListPage;
import com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist.BattleRecordListPage;
import com.tencent.gamehelper.personcenter.battle.pg.seasonoverview.SeasonOverviewPage;

public class BattleRecordFragment extends ChickenBaseBattleTabFragment implements EventListener
{

    /**
     * Contract for a list row that can be expanded; the fragment tracks at most one of these so
     * that opening a row collapses the row opened before it.
     */
    public interface ExpandCallback
    {
        boolean isCollapsed();

        void collapse();
    }

    /**
     * The row currently open, or null; it is reset by findRecentRecord after each load and
     * replaced by eventProc on each expand event.
     */
    private ExpandCallback expandedRecord;
    private boolean autoExpand = true;

    /**
     * Captured only when the season overview page is selected, so that headerCallback can be
     * attached to it.
     */
    private SeasonOverviewPage seasonOverviewPage;

    @Override
    public BattleDataSource getDataSource()
    {
        return createDataProvider();
    }

    @Override
    public ArrayAdapter createListAdapter()
    {
        return createAdapter();
    }

    public BattlePageAdapter createAdapter()
    {
        // Each integer is the key the adapter uses to register a page class, so rows of view type
        // 7 are built as BattleEquipmentPage and rows of type 6 as BattleHeroPage.
        return BattlePageAdapter.Builder.create(getActivity())
                .addPage(0, SeasonOverviewPage.class)
                .addPage(1, BattleRecordListPage.class)
                .addPage(2, BattleDetailListPage.class)
                .addPage(7, BattleEquipmentPage.class)
                .addPage(6, BattleHeroPage.class)
                .setPageSelectListener(new BattlePageAdapter.PageSelectListener()
                {
                    @Override
                    public void onPageSelected(BattlePageItem item)
                    {
                        // Selections of any other page type are ignored.
                        if (item instanceof SeasonOverviewPage)
                        {
                            seasonOverviewPage = (SeasonOverviewPage) item;
                            seasonOverviewPage.setHeaderCallback(headerCallback);
                        }
                    }
                })
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so expand events stop reaching this fragment
        // once it is destroyed.
        EventCenter.getInstance().register(EventId.ON_BATTLE_RECORD_DETAIL_EXPEND, this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventCenter.getInstance().unregister(EventId.ON_BATTLE_RECORD_DETAIL_EXPEND, this);
    }

    public BattleDataProvider createDataProvider()
    {
        return new BattleRecordDataProvider();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Enables pull-to-refresh, which drives onRefresh.
        refreshLayout.setRefreshEnabled(true);
    }

    @Override
    protected void onDataLoaded(String errMsg, boolean isRefresh)
    {
        super.onDataLoaded(errMsg, isRefresh);
        // The adapter's items can change with every load, so the tracked row is looked up again
        // rather than kept from before.
        findRecentRecord();
    }

    private void findRecentRecord()
    {
        // Cleared first, so that it stays null when there is no recent-info row or that row is not
        // expanded.
        expandedRecord = null;
        BattlePageAdapter adapter = (BattlePageAdapter) this.adapter;
        if (adapter != null)
        {
            int count = adapter.getCount();
            for (int i = 0; i < count; ++i)
            {
                // Only the first RECENT_INFO_LIST row is examined; the loop breaks there whether
                // or not that row is expanded.
                if (adapter.getItemViewType(i) == BaseAdapterItemData.ItemViewType.RECENT_INFO_LIST.typeValue())
                {
                    // Rows of this view type are cast to RecentBattleRecordItem, which is assigned
                    // as an ExpandCallback below.
                    RecentBattleRecordItem recentData = (RecentBattleRecordItem) adapter.getItem(i);
                    if (recentData.expanded)
                    {
                        expandedRecord = recentData;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object wParam)
    {
        super.eventProc(id, wParam);
        // Events that arrive after destruction or before the content view exists are dropped.
        if (isDestroyed_() || getContentView() == null)
        {
            return;
        }
        switch (id)
        {
            case ON_BATTLE_RECORD_DETAIL_EXPEND:
                // Example: row A is open and row B sends the event, so A is collapsed here and B
                // is tracked below, leaving one row open.
                if (expandedRecord != null && !expandedRecord.isCollapsed())
                {
                    expandedRecord.collapse();
                }
                // wParam is the row that changed; if it is null or now reports itself collapsed,
                // nothing is tracked.
                ExpandCallback data = (ExpandCallback) wParam;
                if (data != null && !data.isCollapsed())
                {
                    expandedRecord = data;
                }
                else
                {
                    expandedRecord = null;
                }
                // The redraw is posted so that notifyDataSetChanged runs on the main thread,
                // whatever thread dispatched the event.
                MainThreadHandler.getInstance().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        // 下拉刷新
        super.onRefresh();
        // Shows the spinner and jumps to the first row before the reload, so new data appears from
        // the top.
        refreshLayout.setRefreshing(true);
        if (listView != null)
        {
            listView.smoothScrollToPosition(0);
        }
        reload();
    }

}
