/*
 * Renders one season-overview list row: a header view above a horizontal card pager, both fed from
 * the same SeasonOverviewInfo. initViews must run before bindData, since it creates the pager and
 * adapter that binding writes into. Only the first bind moves the pager to the best card. A
 * listener from setListener reaches the header only during a later bind.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.view.View;

import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.personcenter.battle.base.BattleListAdapter;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewInfo;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewListener;
import com.tencent.gamehelper.view.ParentViewPager;

public class SeasonOverviewItem extends BattleListAdapter.BaseBattleItem<SeasonOverviewInfo> {

    private SeasonOverviewHeadView headView;
    private ParentViewPager pager;
    private SeasonOverviewPagerAdapter pagerAdapter;
    private boolean firstBind = true;
    private SeasonOverviewListener listener;
    private View contentView;

    @Override
    protected void initViews() {
        super.initViews();
        setLayout(AppResources.LayoutRes.list_item_pg_season_overview);
        contentView = findView(AppResources.IdRes.sov_container);
        headView = (SeasonOverviewHeadView) findView(AppResources.IdRes.season_overview_head);
        pager = (ParentViewPager) findView(AppResources.IdRes.hori_recycler_view);
        pagerAdapter = new SeasonOverviewPagerAdapter(getContext(), pager);
        pager.setAdapter(pagerAdapter);
        // The negative 6dp margin pulls neighbouring pages closer together.
        pager.setPageMargin(DensityUtil.dp2px(getContext(), -6.0F));
        // Starts at page 3000, the same base that bindData falls back to when there are no cards.
        pager.setCurrentItem(30 * 100);
    }

    public void setListener(SeasonOverviewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(int position, SeasonOverviewInfo seasonInfo) {
        if (seasonInfo != null) {
            // The header's last argument is the inverse of the highlight flag.
            headView.setData(seasonInfo.headerName, seasonInfo.data, seasonInfo.headerIcon, seasonInfo.headerValue, !seasonInfo.highlight);
            pagerAdapter.setSeasonData(seasonInfo);
            // Because this flag is cleared once, later rebinds keep whatever page the user
            // scrolled to.
            if (firstBind) {
                firstBind = false;
                // 首次绑定时显示总得分最高的卡片
                int index = 0;
                for (int i = 0; i < seasonInfo.data.cards.size(); i++) {
                    // The strict comparison means a tie keeps the earliest card, and an empty list
                    // leaves index at 0.
                    if (seasonInfo.data.cards.get(i).totalScore > seasonInfo.data.cards.get(index).totalScore) {
                        index = i;
                    }
                }
                // A page shows card (page % count), so pick the page near 3000 that maps to card index.
                int count = seasonInfo.data.cards.size();
                // For example, with count 7 and index 2, 3000 % 7 is 4, so the page is 2996 + 2 =
                // 2998.
                pager.setCurrentItem(count > 0 ? 3000 - 3000 % count + index : 3000);
            }
            if (listener != null) {
                headView.setListener(listener);
            }
            // The header entry is shown unless extra.hidden is set.
            headView.setEntryVisible(!seasonInfo.extra.hidden);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
