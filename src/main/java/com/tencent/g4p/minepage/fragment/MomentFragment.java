/*
 * Hosts two pages for one user in a pager under two text tabs: entry type 1 builds an
 * AllMomentsFragment and type 2 a MomentGalleryFragment. onCreateView creates the views and the
 * adapter, and onViewCreated reads userId and the empty-state strings from the arguments before
 * filling the tab list through initData. Each page is a ShellFragment whose content is created at
 * its first show, using the outer fields as they stand then. Clicks and swipes go through
 * updateTab, which styles the two tabs and records currentTab. refresh reloads both pages, then
 * returns to currentTab.
 */
package com.tencent.g4p.minepage.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MomentFragment extends PGBaseFragment implements View.OnClickListener {

    private TextView tabAll;
    private TextView tabGallery;
    private ParentViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Written only by updateTab; refresh ends by moving the pager and the highlight back to this
     * index.
     */
    private int currentTab = 0;
    /**
     * Source of the page count: the pager shows nothing until initData adds the two entries.
     */
    private ArrayList<TabItem2> tabs = new ArrayList<TabItem2>();
    /**
     * Passed to both pages and to the tab report; the gallery page receives it under the key
     * friendUserId.
     */
    private long userId;
    /**
     * Read by onViewCreated from this instance's arguments. The page listeners read them at first
     * show, not when pages are built.
     */
    private String emptyTip;
    private String emptyUrl;

    /**
     * Clears before adding so repeated calls leave two entries. notifyDataSetChanged must come
     * before setCurrentItem(0) so the pager already counts two pages. Depends on onCreateView
     * having set the pager and adapter.
     */
    private void initData() {
        tabs.clear();
        TabItem2 item = new TabItem2();
        item.type = 1;
        tabs.add(item);
        TabItem2 item2 = new TabItem2();
        item2.type = 2;
        tabs.add(item2);

        pagerAdapter.notifyDataSetChanged();
        updateTab(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Type 1 selects the moments list, 2 the gallery, and any other value an EmptyFragment.
     */
    class TabItem2 {
        int type;
    }

    /**
     * Reads colors through getContext, so it only works while the fragment is attached.
     */
    private void setSelected(TextView tv, boolean selected) {
        if (selected) {
            tv.setBackgroundResource(R.color.Black_A4);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        } else {
            tv.setBackgroundResource(R.color.Transparent);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
        }
    }

    /**
     * Index 0 highlights the first tab; every other value highlights the second.
     */
    private void updateTab(int index) {
        if (index == 0) {
            setSelected(tabAll, true);
            setSelected(tabGallery, false);
        } else {
            setSelected(tabAll, false);
            setSelected(tabGallery, true);
        }
        currentTab = index;
    }

    /**
     * Styling directly here means the highlight is right even if the pager does not report a page
     * change, as when the page is already shown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_all) {
            viewPager.setCurrentItem(0);
            updateTab(0);
            return;
        }
        if (id == R.id.tab_gallery) {
            viewPager.setCurrentItem(1);
            updateTab(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is built on the child fragment manager with an empty tabs list, so it
        // reports zero pages until initData.
        View view = inflater.inflate(R.layout.fragment_mine_momtent, null);
        viewPager = view.findViewById(R.id.mine_trends_viewpager);
        tabAll = view.findViewById(R.id.tab_all);
        tabAll.setOnClickListener(this);
        tabGallery = view.findViewById(R.id.tab_gallery);
        tabGallery.setOnClickListener(this);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setHorizontalScroll(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the highlight, then logs a report with extra data for tab 1 or tab 2; a
                // position outside 0 and 1 sends null extra data.
                updateTab(position);
                DataReportManager.reportModuleLogData(105001, 200429, 2, 5, 33,
                        position == 0 ? FriendReportHelper.buildTabReportExt(false, userId, 1)
                        : position == 1 ? FriendReportHelper.buildTabReportExt(false, userId, 2) : null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments leave userId at 0 and the strings unchanged. Missing string
        // keys give "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
            emptyTip = bundle.getString("emptyTip", "");
            emptyUrl = bundle.getString("emptyUrl", "");
        }
        // The page listeners read userId and the strings only at first show, so reading the
        // arguments first is enough.
        initData();
    }

    /**
     * Reloads the visible page and its sibling according to each shell's content type. Does
     * nothing before onCreateView.
     */
    public void refresh() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int selectIndex = viewPager.getCurrentItem();
        ShellFragment shellFragment = null;
        // The adapter supplies the page object at the current index; a non-ShellFragment result
        // stops here.
        Object f = pagerAdapter.instantiateItem(viewPager, selectIndex);

        if (f instanceof ShellFragment) {
            shellFragment = (ShellFragment) f;
        }
        if (null == shellFragment) {
            return;
        }
        BaseFragment fragment = shellFragment.getContentFragment();
        // No content fragment yet means no refresh and no reselection of the tab.
        if (null == fragment) {
            return;
        }
        // Page 0 reloads the moments list and, if page 1 was built and holds a gallery,
        // reinitializes and refreshes that gallery too. The instanceof checks skip any other
        // content type.
        if (selectIndex == 0) {
            if (fragment instanceof AllMomentsFragment) {
                ((AllMomentsFragment) fragment).initData();
            }

            ShellFragment shellFragment2 = pagerAdapter.getFragment(1);//动态图
            if (shellFragment2 != null && shellFragment2.getContentFragment() != null && shellFragment2.getContentFragment() instanceof MomentGalleryFragment) {
                ((MomentGalleryFragment) shellFragment2.getContentFragment()).initData();
                ((MomentGalleryFragment) shellFragment2.getContentFragment()).refreshPage();
            }

        } else {
            // Page 1 uses refreshData, which may show the authorization prompt instead of loading,
            // and then reloads page 0's list if that page was built.
            if (fragment instanceof MomentGalleryFragment) {
                ((MomentGalleryFragment) fragment).refreshData();
            }

            ShellFragment shellFragment2 = pagerAdapter.getFragment(0);
            if (shellFragment2 != null && shellFragment2.getContentFragment() != null && shellFragment2.getContentFragment() instanceof AllMomentsFragment) {
                ((AllMomentsFragment) shellFragment2.getContentFragment()).initData();
            }
        }


        // Puts pager and highlight on currentTab; with currentTab 0, the first tab is styled and
        // page 0 selected.
        updateTab(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Reselecting the same index after the count refresh keeps the pager on its current page.
     */
    @Override
    public void updateView() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem());
        }
    }

    /**
     * Builds a ShellFragment per tabs entry and stores it by position for refresh to look up.
     */
    public class TabPagerAdapter extends BaseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        /**
         * Written by getItem only, so getFragment returns null for a page not yet built here.
         */
        private Map<Integer, ShellFragment> fragments = new HashMap<Integer, ShellFragment>();

        public ShellFragment getFragment(int page) {
            return fragments.get(page);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The content is deferred to the shell's first show, when the listener copies the
            // outer userId, emptyTip and emptyUrl into its arguments.
            final ShellFragment shellFragment = new ShellFragment();
            TabItem2 item = tabs.get(position);
            if (item.type == 1) {
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", userId);
                        bundle.putString("emptyTip", emptyTip);
                        bundle.putString("emptyUrl", emptyUrl);
                        AllMomentsFragment allMomentsFragment = new AllMomentsFragment();
                        allMomentsFragment.setArguments(bundle);
                        shellFragment.setContentFragment(allMomentsFragment, null);
                    }
                });
            } else if (item.type == 2) {
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        // The gallery takes its own key names for the same three values and gets
                        // float height 0 before it is attached.
                        MomentGalleryFragment fragment1 = new MomentGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("friendUserId", userId);
                        bundle.putString("PARAM_EMPTY_TIP", emptyTip);
                        bundle.putString("PARAM_EMPTY_URL", emptyUrl);
                        fragment1.setArguments(bundle);
                        fragment1.setFloatHeight(0);
                        shellFragment.setContentFragment(fragment1, null);
                    }
                });
            } else {
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        EmptyFragment emptyFragment = new EmptyFragment();
                        shellFragment.setContentFragment(emptyFragment, null);
                    }
                });
            }

            fragments.put(position, shellFragment);
            return shellFragment;
        }
    }
}
