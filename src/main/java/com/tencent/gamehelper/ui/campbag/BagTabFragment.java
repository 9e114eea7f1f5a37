/*
 * Shows one top-level tab as a second row of segments over a nested pager of sub-tab pages, built
 * from the BagTabBean passed in its arguments. The indicator and the pager follow each other:
 * segment taps move the pager, while page changes move the indicator, clear the shared selection
 * and report the sub-tab. Data is pushed into the adapter in onViewCreated, right after the view
 * model is fetched.
 */
package com.tencent.gamehelper.ui.campbag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.campbag.util.BagReportUtil;
import com.tencent.gamehelper.ui.campbag.viewmodel.BagViewModel;
import com.tencent.gamehelper.ui.campbag.widget.BagSubPagerAdapter;

public class BagTabFragment extends PGBaseFragment {
    /**
     * Argument key for the serialized BagTabBean; if the arguments are missing, tabBean stays null
     * and is still passed to the adapter.
     */
    public static final String TAB_DATA = "TAB_DATA";

    private ScrollableSegmentControllView pagerIndicator;
    private ViewPager viewPager;
    private BagSubPagerAdapter pagerAdapter;

    private BagViewModel viewModel;

    private BagTabBean tabBean;

    private void initViewModel() {
        // Same activity-scoped instance as BagActivity and the item pages, so clearing the
        // selection here reaches their observers.
        viewModel = new ViewModelProvider(requireActivity()).get(BagViewModel.class);
    }

    private void loadData() {
        // The adapter gets the tab first, so refreshView can read the new count and titles back
        // through the indicator adapter.
        pagerAdapter.setData(tabBean);
        pagerIndicator.refreshView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            tabBean = (BagTabBean) args.getSerializable(TAB_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bag_tab, container, false);

        pagerIndicator = root.findViewById(R.id.sub_pager_indicator);
        // The indicator starts on the first sub-tab.
        pagerIndicator.setDefaultPos(0);
        pagerIndicator.setDivideEqually(false);
        pagerIndicator.setBackgroundShape(getResources().getColor(R.color.Black_Bg), 2);
        pagerIndicator.setHighlightShape(getResources().getColor(R.color.Black_A4), 2);
        pagerIndicator.setNormalTextStyleId(R.style.T14R);
        pagerIndicator.setHighlightTextStyleId(R.style.T14B);
        pagerIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        pagerIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));

        int hPadding = getResources().getDimensionPixelSize(R.dimen.d2);
        pagerIndicator.setItemMargin(hPadding, 0, hPadding, 0);
        pagerIndicator.setSegmentedHorizontalPadding(hPadding);

        pagerIndicator.setOnSwitchListener((oldPos, newPos) -> viewPager.setCurrentItem(newPos, true));
        pagerIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                // Guards the window before pagerAdapter is assigned further down, during which the
                // count reads 0 and titles are empty.
                return pagerAdapter == null ? 0 : pagerAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int pos) {
                return pagerAdapter == null ? "" : pagerAdapter.getPageTitle(pos);
            }
        });

        viewPager = root.findViewById(R.id.sub_view_pager);
        // The child fragment manager is used because the sub-pages are nested inside this
        // fragment.
        pagerAdapter = new BagSubPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerIndicator.switchSegmentAnimated(position, true);
                pagerIndicator.scrollToPos(position);
                // Relies on viewModel having been set in onViewCreated before any page change
                // happens.
                viewModel.setSelectItem(null);

                // Reports the parent tab's typeID together with the sub-type of the newly selected
                // page.
                BagReportUtil.reportSubTabClick(tabBean.typeID, pagerAdapter.getSubTypeID(position));
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // viewModel comes first, then the data; the page listener above also needs viewModel.
        initViewModel();
        loadData();
    }
}
