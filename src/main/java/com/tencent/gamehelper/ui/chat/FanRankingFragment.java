/*
 * Shows two fan ranking pages in a ViewPager with a FanRankIndicator as its tab strip. After the
 * view is created it binds both views, builds a fixed list of two RankTab entries, and hands that
 * list with the group id from the arguments to FanRankFragmentAdapter, which supplies the pages.
 * The indicator is bound to the same list and pager, and pageChangeListener keeps the indicator's
 * selected tab in step with the pager's current page. Tab 0 is marked explicitly after setup
 * through a posted task.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.ui.adapter.FanRankFragmentAdapter;
import com.tencent.gamehelper.view.FanRankIndicator;

import java.util.ArrayList;
import java.util.List;

public class FanRankingFragment extends BaseFragment {

    private ViewPager viewPager;
    private FanRankIndicator indicator;
    private FanRankFragmentAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fan_rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupPages();
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(AppResources.IdRes.rank_viewpager);
        indicator = (FanRankIndicator) view.findViewById(AppResources.IdRes.rank_indicator);
    }

    private void setupPages() {
        // The order of this list sets the page order for both the adapter and the indicator.
        List<RankTab> tabList = new ArrayList<>();
        tabList.add(new RankTab("contribute_rank", "人气贡献榜"));
        tabList.add(new RankTab("watch_rank", "观看时长榜"));
        long groupId = getArguments().getLong("GROUP_ID", 0);
        pagerAdapter = new FanRankFragmentAdapter(getChildFragmentManager(), tabList, groupId);
        viewPager.setAdapter(pagerAdapter);
        indicator.bindTabs(tabList, viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        // Posting to the main handler runs the first selection after this setup returns, marking
        // tab 0 in the indicator without relying on the pager to report its initial page.
        AppGlobals.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Guards against an empty adapter, where page 0 would not exist.
                if(pagerAdapter.getCount() > 0) {
                    pageChangeListener.onPageSelected(0);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        int itemSize = viewPager.getCurrentItem();
        int count = pagerAdapter.getCount();
        // Requires the fragment to be visible and the current page index to be below the adapter's
        // page count.
        if (isVisibleToUser && count > itemSize) {
            if(pagerAdapter.getItem(itemSize) instanceof FanListFragment) {
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only page selection is forwarded to the indicator; the scroll callbacks are left
            // empty.
            indicator.selectTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Pairs a key with its display title for one ranking page; the constructor takes the key first
     * and the title second.
     */
    public static class RankTab {
        public String title;
        public String key;
        public RankTab(String key, String title) {
            this.title = title;
            this.key = key;
        }
    }
}
