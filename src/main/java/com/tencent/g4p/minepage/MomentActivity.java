/*
 * Hosts a two-tab pager of gallery pages for the user whose id arrives in the TO_USER_ID intent
 * extra. onPgCreate reads and checks that id first. It then builds the tab list from fixed JSON
 * and attaches the adapter, because the adapter reads both tabParams and toUserId whenever it
 * creates a page. The anonymous adapter turns each TabParam into a gallery fragment chosen by its
 * type, and the TabPageIndicator is bound to the pager once the tabs exist.
 */
package com.tencent.g4p.minepage;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.moment.GalleryFragment;
import com.tencent.gamehelper.ui.moment.GalleryGamePicFragment;
import com.tencent.gamehelper.ui.moment.GalleryGameVideoFragment;
import com.tencent.gamehelper.ui.moment.GalleryMainFragment;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentActivity extends BaseActivity {
    /**
     * Backs the adapter's count, titles and pages. It is filled once in initView before the
     * adapter is attached, so the pager never sees it change afterwards.
     */
    private List<GalleryMainFragment.TabParam> tabParams = new ArrayList<>();
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    /**
     * Non-zero once initData returns; passed to every gallery page as friendUserId.
     */
    private long toUserId;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_moment_photo);
        // initData must run before initView, so a missing id is rejected before any page that
        // would carry it can be created.
        initData();
        initView();
    }

    /**
     * Creates a fresh fragment for each requested position from tabParams. A type it does not
     * recognise yields an EmptyFragment rather than failing.
     */
    private PagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return tabParams.size();
        }

        @Override
        public Fragment getItem(int i) {
            PGBaseFragment fragment;
            GalleryMainFragment.TabParam tabParam = tabParams.get(i);
            // The three known types get the same arguments: friendUserId, param_tips from
            // tabParam.param, roleId fixed at 0, and PARAM_EMPTY as JSON text only when
            // tabParam.emtpy is non-null.
            switch (tabParam.type) {
                case "pGameVio":
                    fragment = new GalleryGameVideoFragment();
                    Bundle b = new Bundle();
                    b.putLong("friendUserId", toUserId);
                    b.putString("param_tips", tabParam.param);
                    b.putLong("roleId", 0L);
                    JSONObject emptyObj = tabParam.emtpy;
                    if (emptyObj != null) {
                        b.putString("PARAM_EMPTY", emptyObj.toString());
                    }
                    fragment.setArguments(b);
                    break;
                case "pMoment":
                    fragment = new GalleryFragment();
                    Bundle b2 = new Bundle();
                    b2.putString("param_tips", tabParam.param);
                    b2.putLong("friendUserId", toUserId);
                    b2.putLong("roleId", 0L);
                    JSONObject emptyObj2 = tabParam.emtpy;
                    if (emptyObj2 != null) {
                        b2.putString("PARAM_EMPTY", emptyObj2.toString());
                    }
                    fragment.setArguments(b2);
                    ((GalleryFragment) fragment).setFloatHeight(0);
                    break;
                case "pGamePic":
                    fragment = new GalleryGamePicFragment();
                    Bundle b3 = new Bundle();
                    b3.putString("param_tips", tabParam.param);
                    b3.putLong("friendUserId", toUserId);
                    b3.putLong("roleId", 0L);
                    JSONObject emptyObj3 = tabParam.emtpy;
                    if (emptyObj3 != null) {
                        b3.putString("PARAM_EMPTY", emptyObj3.toString());
                    }
                    fragment.setArguments(b3);
                    break;
                default:
                    fragment = new EmptyFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabParams.get(position).name;
        }

    };

    private void initData() {
        // A missing extra falls back to 0, which the check below treats the same as an explicit 0.
        toUserId = getIntent().getLongExtra("TO_USER_ID", 0L);
        if (toUserId == 0L) {
            // A target user id is required.
            throw new IllegalArgumentException("jdoe: user id can not be nill");
        }
    }

    private void initView() {
        getSupportActionBar().hide();
        indicator = findViewById(R.id.tgt_information_indicator);
        viewPager = findViewById(R.id.view_pager);

        // Tab order follows add order: the pMoment tab is position 0 and the pGameVio tab is
        // position 1. If parsing throws, the exception is only printed and the list keeps whatever
        // was added before it, so the pager can end up with one tab or none.
        try {
            JSONObject tabMomentOne = new JSONObject("{\"key\":\"pMoment\",\"name\":\"动态配图\",\"param\":{\"empty\":{\"p\":\"\",\"t\":\"暂无动态配图\"}}}");
            tabParams.add(new GalleryMainFragment.TabParam(tabMomentOne));
            JSONObject videoMomentTwo = new JSONObject("{\"key\":\"pGameVio\",\"name\":\"游戏时刻\",\"param\":{\"empty\":{\"p\":\"\",\"t\":\"暂无游戏时刻\"},\"tips\":\"展示你在游戏中的精彩瞬间\"}}");
            tabParams.add(new GalleryMainFragment.TabParam(videoMomentTwo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is set before the indicator is bound to the pager, and the indicator is then
        // told to refresh against the already populated adapter.
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.notifyDataSetChanged();

        findViewById(R.id.nav_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MomentActivity.this.onBackPressed();
            }
        });
    }

}
