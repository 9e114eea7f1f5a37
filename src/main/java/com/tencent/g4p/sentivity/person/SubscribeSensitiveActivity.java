/*
 * Shows the subscriptions of the user given by the "userId" intent extra. A ViewPager holds one
 * SubscribeFragment per title, with a scrollable segment control acting as its tab strip. Both the
 * pager adapter and the indicator adapter take their counts and labels from the shared titles
 * list. For that reason initData must fill titles before initView attaches the adapters. Page
 * selection and segment switching are forwarded to each other so the two stay aligned.
 */
package com.tencent.g4p.sentivity.person;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.g4p.sentivity.SubscribeFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.module_externally.R;

import java.util.ArrayList;

public class SubscribeSensitiveActivity extends BaseActivity {

    /**
     * Its order fixes the page order. Position maps to a setting type in getItem, and getTitle
     * returns the label.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ScrollableSegmentControllView indicator;
    private ViewPager viewPager;
    private long userId;
    private PagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page for the stored userId. With three titles, positions 0, 1
            // and 2 get types 0, 1 and 3.
            SubscribeFragment fragment = new SubscribeFragment();
            fragment.setUserId(userId);
            // the last page shows setting type 3
            fragment.setSettingType(position == titles.size() - 1 ? 3 : position);
            return fragment;
        }
    };

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.layout_g4p_subscribe_sensitive_all);
        // initData runs before initView so titles is filled when the adapters first ask for
        // counts.
        initData();
        initView();
        setTitle("我的订阅");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves userId at 0, and that 0 is passed to every page.
        userId = intent.getLongExtra("userId", 0);
        // Clearing first means a repeated call yields exactly three titles, not duplicates.
        titles.clear();
        titles.add("键位");
        titles.add("灵敏度");
        titles.add("载具键位");
    }

    private void initView() {
        indicator = findViewById(R.id.tgt_information_indicator);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the indicator highlight to match.
                if (indicator != null) {
                    indicator.switchSegment(position);
                    indicator.refreshView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initIndicator();
    }

    private void initIndicator() {
        if (indicator == null) {
            return;
        }
        // Each title gets 8dp of padding on its left and right.
        int padding = DeviceUtils.dp2px(this, 8);
        DeviceUtils.dp2px(this, 3);
        indicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        indicator.setNormalTextStyleId(R.style.T16R);

        indicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        indicator.setHighlightTextStyleId(R.style.T16B);

        indicator.setHighlightDrawable(R.drawable.cg_icon_indicator);

        indicator.setDivideEqually(false);
        indicator.setWordingPadding(padding, 0, padding, 0);
        indicator.setImageMaxHeight(DeviceUtils.dp2px(this, 44));
        indicator.setHighlightBkgHeight(DeviceUtils.dp2px(this, 36));
        // The segment labels come from the same titles list as the pages, so segment n always
        // names page n.
        indicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {

            @Override
            public String getCornerImg(int pos) {
                return super.getCornerImg(pos);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getTitle(int pos) {
                return titles.get(pos);
            }
        });
        indicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int preIndex, int newIndex) {
                // Tapping a segment scrolls the pager, with animation, to the page at the same
                // index.
                if (viewPager != null) {
                    viewPager.setCurrentItem(newIndex, true);
                }
            }
        });
    }
}
