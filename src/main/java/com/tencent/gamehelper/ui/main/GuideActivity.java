/*
 * Shows a swipeable guide of three image pages with an icon indicator. Each page view is inflated
 * once in initView and kept in a list that the adapter adds to and removes from the pager as pages
 * come and go. The last page reveals a button that stores a config flag and finishes with
 * RESULT_OK, while back finishes with RESULT_CANCELED. preCreate marks the activity as one that
 * may be launched at app start.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.login.R;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * Filled once by initView; the adapter holds this same list, so its size is the page count.
     */
    private List<View> mViews = new ArrayList<>();
    private GuidePagerAdapter mPagerAdapter;
    private IconPageIndicator mIconPageIndicator;
    /**
     * The order here is the page order; onPgCreate fills it before initView reads it.
     */
    private List<Integer> mResIds = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // The cancel result lets the caller tell a back press apart from finishing the guide.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mResIds.add(R.drawable.guide_1);
        mResIds.add(R.drawable.guide_2);
        mResIds.add(R.drawable.guide_3);
        initView();
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Sets the launch type in the preCreate hook, separate from the content setup in
        // onPgCreate.
        this.activityType = ActivityLaunchType.CAN_CREATE_FROM_APP_START;
    }

    private void initView() {
        mIconPageIndicator = (IconPageIndicator) findViewById(R.id.guide_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        for (int i = 0; i < mResIds.size(); i++) {
            // Inflated with no parent; the adapter attaches each view to the pager container when
            // its page is created.
            View viewItem = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
            ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_guide);
            // Each page shows the drawable at the same index in mResIds.
            imageView.setImageResource(mResIds.get(i));
            mViews.add(viewItem);
        }
        mPagerAdapter = new GuidePagerAdapter(mViews);
        mViewPager.setAdapter(mPagerAdapter);
        mIconPageIndicator.setViewPager(mViewPager);
        // All three callbacks are empty, so this listener reacts to no page change.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // With one image or none the indicator is hidden; with the three added above it stays
        // visible.
        if (mResIds.size() <= 1) {
            mIconPageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, non-static class so it can read mViewPager for icon state and call setResult and
     * finish on the activity.
     */
    class GuidePagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the stored view for this position; the same view object is reattached if
            // the page is created again.
            View view = views.get(position);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            View btnGuide = view.findViewById(R.id.btn_guide);
            // Example: with 3 pages only position 2 shows the button; other positions hide it and
            // clear its listener, so each reuse of a view sets its button state again.
            if (position == views.size() - 1) {
                btnGuide.setVisibility(View.VISIBLE);
                btnGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores false under this key before finishing with RESULT_OK.
                        ConfigManager.getInstance().putBooleanConfig("KEY_GAME_ALREADY_GUIDE", false);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                btnGuide.setVisibility(View.GONE);
                btnGuide.setOnClickListener(null);
            }
            // The view is inserted at child index 0 of the container and also returned as the page
            // key.
            container.addView(view, 0);
            return view;

        }


        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Because instantiateItem returns the page view itself, identity comparison matches a
            // view to its key.
            return arg0 == arg1;
        }


        @Override
        public int getIconResId(int position) {
            // The current page gets the selected drawable and every other position the normal one.
            if (mViewPager.getCurrentItem() == position) {
                return R.drawable.guide_indicator_select;
            } else {
                return R.drawable.guide_indicator_normal;
            }

        }
    }

}
