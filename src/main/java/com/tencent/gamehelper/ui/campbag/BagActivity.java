/*
 * Hosts the bag screen: a custom action bar, a top indicator linked to a ViewPager of tab pages, a
 * status layout and an operate view for the selected item. Page data flows from a BagViewModel
 * scoped to this activity. Its status, tab, toast and selection LiveData drive the page state, the
 * pages, the toasts and the operate view. The indicator and the pager mirror each other: tapping a
 * segment moves the pager, and a page change moves the indicator, clears the selection and reports
 * the tab. Setup in onPgCreate builds the views first, then the view model, then hands over the
 * intent data.
 */
package com.tencent.gamehelper.ui.campbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.campbag.util.BagReportUtil;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;
import com.tencent.gamehelper.ui.campbag.viewmodel.BagViewModel;
import com.tencent.gamehelper.ui.campbag.widget.BagOperateView;
import com.tencent.gamehelper.ui.campbag.widget.BagPagerAdapter;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

@Route(path = "/campbag/main")
public class BagActivity extends BaseActivity {
    /**
     * Intent extra key for the boolean passed to launch; the extra travels inside the intent that
     * initData hands to the view model.
     */
    public static final String STICK_EXPIRE_SOON = "stick_expire_soon";
    private ExceptionLayout exceptionLayout;
    private ScrollableSegmentControllView pagerIndicator;
    private ParentViewPager viewPager;
    private BagPagerAdapter pagerAdapter;

    private BagOperateView bagOperateView;

    private BagViewModel viewModel;

    public static void launch(Context context) {
        // Opens the bag with the extra set to false.
        launch(context, false);
    }

    public static void launch(Context context, boolean stickExpireSoon) {
        Intent intent = new Intent(context, BagActivity.class);
        intent.putExtra(STICK_EXPIRE_SOON, stickExpireSoon);
        context.startActivity(intent);
    }

    private void initActionBar() {
        View root = LayoutInflater.from(this).inflate(R.layout.bag_action_bar, null);

        ActionBar actionBar = getSupportActionBar();
        // Fills the bar and aligns the custom view to the end, vertically centred; without a
        // support action bar the view is never attached, though the back listener below is still
        // set on it.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setCustomView(root, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        root.findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());
    }

    private void initData() {
        // Hands the whole launching intent to the view model; this runs after initViewModel, so
        // the observers are already registered.
        viewModel.initData(getIntent());
    }

    private void initPagerIndicator() {
        pagerIndicator = (ScrollableSegmentControllView) findViewById(R.id.pager_indicator);

        pagerIndicator.setDivideEqually(false);
        pagerIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        pagerIndicator.setNormalTextStyleId(R.style.T16R);
        pagerIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        pagerIndicator.setHighlightTextStyleId(R.style.T16B);
        pagerIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));

        int vPadding = getResources().getDimensionPixelSize(R.dimen.d2);
        pagerIndicator.setWordingPadding(0, vPadding, 0, vPadding);

        int hPadding = getResources().getDimensionPixelSize(R.dimen.d2);
        pagerIndicator.setItemMargin(hPadding, 0, hPadding, 0);
        pagerIndicator.setSegmentedHorizontalPadding(hPadding);

        // Tapping a segment scrolls the pager with animation; the pager's page listener then syncs
        // the indicator back to the same position.
        pagerIndicator.setOnSwitchListener((oldPos, newPos) -> viewPager.setCurrentItem(newPos, true));

        pagerIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                // pagerAdapter is still null when this adapter is set, because initView builds the
                // indicator before the pager adapter, so the count is 0 and titles are empty until
                // updatePageContent refreshes the indicator.
                return pagerAdapter == null ? 0 : pagerAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int pos) {
                return pagerAdapter == null ? "" : pagerAdapter.getPageTitle(pos);
            }
        });
    }

    private void initView() {
        initActionBar();

        exceptionLayout = findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip(getResources().getString(R.string.bag_empty));
        // The retry action on the status layout asks the view model to load again.
        exceptionLayout.setOperation(this::loadData);

        initPagerIndicator();

        viewPager = findViewById(R.id.view_pager);
        viewPager.setSwallowHorizontalTouch(true);
        viewPager.setCanScrollCallback(() -> true);

        pagerAdapter = new BagPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerIndicator.switchSegmentAnimated(position, true);
                pagerIndicator.scrollToPos(position);
                // Switching tab clears the shared selection, so the selection observer passes null
                // to the operate view.
                viewModel.setSelectItem(null);

                BagReportUtil.reportTabClick(pagerAdapter.getTypeID(position));
            }
        });

        bagOperateView = findViewById(R.id.bag_operate_view);
        bagOperateView.setActionClickListener(this::handleClickOperate);
    }

    private void initViewModel() {
        // Scoped to the activity, so fragments that request BagViewModel from their activity get
        // this same instance and share its selection and refresh state.
        viewModel = new ViewModelProvider(this).get(BagViewModel.class);
        viewModel.getStatusLiveData().observe(this, this::updatePageStatus);
        viewModel.getTabLiveData().observe(this, this::updatePageContent);
        viewModel.getToastLiveData().observe(this, this::showToast);
        viewModel.getSelectItemLiveData().observe(this, this::updateOperateView);
    }

    private void loadData() {
        viewModel.loadData();
    }

    private void updateOperateView(BagItemBean item) {
        bagOperateView.updateView(item);
    }

    /**
     * Acts on the item currently held by the operate view, reports the use, then clears the
     * selection so the operate view is updated with null.
     */
    private void handleClickOperate(View v) {
        BagItemBean item = bagOperateView.getItem();
        BagUtil.useBagItem(this, item);

        BagReportUtil.reportUseItemClick(item);

        viewModel.setSelectItem(null);
    }

    private void updatePageContent(List<BagTabBean> tabBeans) {
        // The new tab list goes to the pager adapter first; refreshView then re-reads the count
        // and titles through the indicator adapter, which delegates to it.
        pagerAdapter.setData(tabBeans);
        pagerIndicator.refreshView();
    }

    private void updatePageStatus(int status) {
        // Maps view model status codes to the status layout: 10000 shows loading, 30000 the
        // result, 40000 the network error and 50000 the empty tip; any other value leaves the
        // layout as it is.
        switch (status) {
            case 10000:
                exceptionLayout.showLoading();
                break;
            case 30000:
                exceptionLayout.showResult();
                break;
            case 40000:
                exceptionLayout.showNetError();
                break;
            case 50000:
                exceptionLayout.showNothing();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the view model after the base class has run its own teardown.
        viewModel.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        BagReportUtil.stopReportPageStay();
    }

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);

        // Order matters here: initView creates the views and adapters the observers write to,
        // initViewModel registers those observers and sets the viewModel that the page listener
        // uses, and initData then feeds the intent to it.
        initView();
        initViewModel();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports a visit and starts page-stay reporting; onPause stops it, so every
        // visible span is measured on its own.
        BagReportUtil.reportPageVisit();
        BagReportUtil.startReportPageStay();
    }
}
