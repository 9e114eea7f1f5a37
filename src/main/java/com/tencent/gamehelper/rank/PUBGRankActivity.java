/*
 * Shows rank lists in a ViewPager, with a custom tab indicator placed in the centre of the
 * navigation bar. The titles array sets the page count: a single global page when
 * RegionHelper.isGlobalOnly(), otherwise friend then global. The adapter maps positions to
 * fragments to match. Two right buttons are added and hidden, and selecting a page hides one of
 * them. The activity listens for ON_STG_ROLE_ADD and finishes itself, and its listeners are
 * cleared in onDestroy.
 */
package com.tencent.gamehelper.rank;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.wegame.common.activity.WGActivity;
import com.tencent.wegame.common.region.RegionHelper;
import com.tencent.wegame.common.fragment.FragmentStatePagerAdapterEx;
import com.tencent.wegame.game_data.R;

public class PUBGRankActivity extends WGActivity implements EventListener{

    private ViewPager viewPager;
    private RankTabIndicator tabIndicator;
    private String[] titles;
    /**
     * The dispatcher belongs to this activity. The listener is registered in onCreate and cleared
     * in onDestroy.
     */
    private EventDispatcher eventDispatcher = new EventDispatcher();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pubg_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventDispatcher.addListener(EventId.ON_STG_ROLE_ADD, this);

        // titles must be filled before the adapter is attached, because getCount and getPageTitle
        // read it.
        if (RegionHelper.isGlobalOnly()) {
            titles = new String[] {
                    getResources().getString(R.string.title_rank_global),
            };
        } else {
            titles = new String[] {
                    getResources().getString(R.string.title_rank_friend),
                    getResources().getString(R.string.title_rank_global),
            };
        }

        // The indicator is created here, so this call must come before tabIndicator.setViewPager.
        setupTabIndicator();

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));

        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the second right button and page 1 hides the first, indexed in the
                // order addRightButton added them.
                if(position == 0){
                    ((LinearLayout)getRightButtonContainer()).getChildAt(1).setVisibility(View.GONE);
                }else if(position == 1){
                    ((LinearLayout)getRightButtonContainer()).getChildAt(0).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        StatisticsReporter.report(590, 23131);
    }

    private void setupTabIndicator() {
        // The default title is switched off and the navigation bar is set up before its content
        // container is looked up.
        setShowDefaultTitle(false);
        initNavigationBar();

        // 用tab指示器替换导航栏中间的内容
        ViewGroup container = (ViewGroup) getNavigationBar().findViewById(R.id.nav_content_container);
        if (container != null) {
            container.removeAllViews();
            tabIndicator = new RankTabIndicator(this);
            // The indicator spans the width at 44dp tall with 60dp side margins, converted to
            // pixels for the screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp2px(context, 44.0F));
            layoutParams.setMargins(DisplayUtil.dp2px(context, 60.0F), 0, DisplayUtil.dp2px(context, 60.0F),0);
            tabIndicator.setLayoutParams(layoutParams);
            container.addView(tabIndicator);
        }
        // The same icon is added twice, and both buttons are hidden right after.
        addRightButton(R.drawable.common_share_icon);
        addRightButton(R.drawable.common_share_icon);
        ((LinearLayout)getRightButtonContainer()).getChildAt(0).setVisibility(View.GONE);
        ((LinearLayout)getRightButtonContainer()).getChildAt(1).setVisibility(View.GONE);

    }

    @Override
    public void eventProc(EventId id, Object data) {
        // Only the role-added event acts, by closing this screen. All other ids are ignored.
        switch (id) {
            case ON_STG_ROLE_ADD:{
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are dropped before the base teardown runs.
        eventDispatcher.clear();
        super.onDestroy();

    }

    class RankPagerAdapter extends FragmentStatePagerAdapterEx {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Position 0 is the global list when only the global page exists, otherwise the friend
            // list. Every other position is global, so with two titles position 0 is friend and
            // position 1 is global.
            if(position == 0){
                return RegionHelper.isGlobalOnly() ? new RankGlobalListFragment() : new RankFriendListFragment();
            }else{
                return new RankGlobalListFragment();
            }
        }

        @Override
        public int getCount() {
            // The page count follows titles, so it is 1 or 2.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
