/*
 * Shows a swipeable pager of three tabs whose order is fixed by getFragmentItems, with a segmented
 * indicator kept in step with the pager in both directions. onPgCreate sets the layout, initView
 * finds the pager and indicator, and initData reads the launch extras, fills and configures the
 * adapter, then sets up the indicator. Selecting a page reports a tab click with that item's type
 * and moves the indicator, and tapping a segment moves the pager. Reporting starts again on every
 * onResume and is reset on every onPause.
 */
package com.tencent.gamehelper.ui.collection;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.collection.adapter.CollectionFragmentAdapter;
import com.tencent.gamehelper.ui.collection.model.FragmentItem;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {
    /**
     * Intent extra keys, also used by CollectionFragment to read the same values from its
     * arguments.
     */
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_MOD_ID = "modId";
    public static final String KEY_SELECT_NUM = "num";

    private ParentViewPager viewPager;
    private SegmentedControlView pageIndicator;
    private int eventId;
    private int modId;
    private int selectNum;
    private CollectionFragmentAdapter fragmentAdapter;

    /**
     * Missing extras default to 0, so an activity started without them opens on the first tab.
     * Returns false only when there is no intent, which leaves all three fields at 0.
     */
    private boolean getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        this.eventId = intent.getIntExtra(KEY_EVENT_ID, 0);
        this.modId = intent.getIntExtra(KEY_MOD_ID, 0);
        this.selectNum = intent.getIntExtra(KEY_SELECT_NUM, 0);
        return true;
    }

    private void initData() {
        setTitle(R.string.collect_subscribe_title);

        // The return value is ignored, so the zero defaults stand when there is no intent.
        getDataFromIntent();

        fragmentAdapter = new CollectionFragmentAdapter(getSupportFragmentManager());
        // Items go in before the ids, and the adapter is set on the pager only after all three
        // setters have run.
        fragmentAdapter.setData(getFragmentItems());
        fragmentAdapter.setEventId(eventId);
        fragmentAdapter.setModId(modId);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setSwallowHorizontalTouch(true);
        viewPager.setCanScrollCallback(new ParentViewPager.ICanScrollCallback() {
            @Override
            public boolean canScroll() {
                return true;
            }
        });
        // This runs before the page-change listener is added, so moving to the starting tab below
        // does not report a tab click.
        initSegmentedView();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                CollectionReportUtil.reportTabClick(fragmentAdapter.getData(position).type);
                pageIndicator.switchSegment(position);
            }
        });
        // With three pages, a limit of 3 keeps every page alive, so swiping between tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * List order is the tab order, and selectNum indexes into it: 0 is the first item, 1 is
     * collect and 2 is match book.
     */
    private List<FragmentItem> getFragmentItems() {
        List<FragmentItem> list = new ArrayList<>();
        list.add(new FragmentItem(7, "点赞"));
        list.add(new FragmentItem(1, getString(R.string.collect)));
        list.add(new FragmentItem(4, getString(R.string.match_book)));
        return list;
    }

    private void initSegmentedView() {
        // If the layout has no indicator, the method returns here, and the starting tab from
        // selectNum is never applied.
        if (pageIndicator == null) {
            return;
        }
        int padding = DeviceUtils.dp2px(this, 7.0F);
        pageIndicator.setDivideEqually(false);
        pageIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        pageIndicator.setNormalTextStyleId(R.style.T16R);
        pageIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        pageIndicator.setHighlightTextStyleId(R.style.T16B);
        pageIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        pageIndicator.setWordingPadding(0, padding, 0, padding);
        pageIndicator.setItemMargin(0,0,DeviceUtils.dp2px(this, 16.0F),0);
        pageIndicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int previousIndex, int currentIndex) {
                viewPager.setCurrentItem(currentIndex, true);
            }
        });
        pageIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                if (fragmentAdapter == null) {
                    return 0;
                }
                return fragmentAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int position) {
                if (fragmentAdapter == null) {
                    return "";
                }
                return fragmentAdapter.getData(position).title;
            }
        });
        // The indicator and the pager are both moved to selectNum, so they agree on the starting
        // tab.
        pageIndicator.switchSegment(selectNum);
        viewPager.setCurrentItem(selectNum, true);
    }

    private void initView() {
        viewPager = findViewById(R.id.tgt_collection_viewpager);
        pageIndicator = findViewById(R.id.tgt_collection_indicator);
    }

    @Override
    public void onPause() {
        super.onPause();
        CollectionReportUtil.resetReport();
    }

    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_collection);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        CollectionReportUtil.reportPageVisit();
        CollectionReportUtil.reportPageStay();
    }
}
