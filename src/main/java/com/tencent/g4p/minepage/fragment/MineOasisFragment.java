/*
 * Hosts two pages for one user in a pager under two text tabs: entry type 1 builds a
 * UserUgcWorkFragment and type 2 a UserUgcCreateFragment. onCreateView builds the views and the
 * adapter. onViewCreated then reads userId and the empty-state strings from the arguments, fills
 * the tab list through initData and registers for EventBus. Each page is a ShellFragment whose
 * content is created only at its first show, from the outer fields as they are at that moment. Tab
 * clicks, swipes and a MineOasisTabEvent with its empty flag set all restyle the tabs through
 * updateTab, which keeps currentTab. refresh reloads the visible page and the other page, then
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
import com.tencent.gamehelper.eventbus.MineOasisTabEvent;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineOasisFragment extends PGBaseFragment implements View.OnClickListener {

    private TextView tabAll;
    private TextView tabGallery;
    private ParentViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the highlighted tab, written only by updateTab; refresh uses it at its end to put
     * the pager and the tab styles back on this page.
     */
    private int currentTab = 0;
    /**
     * Page list behind the adapter: getCount returns its size, so the pager has zero pages until
     * initData fills it, and getItem uses an entry's type to choose the page content.
     */
    private ArrayList<TabItem2> tabs = new ArrayList<TabItem2>();
    /**
     * Sent in each page's arguments and in the tab-switch report.
     */
    private long userId;
    /**
     * Read by onViewCreated from this instance's arguments. Pages read them when first shown, not
     * when built.
     */
    private String emptyTip;
    private String emptyUrl;

    /**
     * Rebuilds the list as exactly two entries, type 1 then type 2; clearing first keeps repeated
     * calls from growing it. The adapter is told of the change before setCurrentItem so the pager
     * knows both pages, then page 0 is selected and highlighted. Needs onCreateView to have set
     * pagerAdapter and viewPager.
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
     * Page descriptor: getItem maps type 1 to the work page, 2 to the create page and any other
     * value to an EmptyFragment.
     */
    class TabItem2 {
        int type;
    }

    /**
     * Selected means tinted background, bold and darker text; unselected means transparent, normal
     * and lighter text. Uses getContext, so the fragment must be attached.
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
     * Any index other than 0 highlights the second tab, so index 1 and index 5 look the same,
     * though the index is stored as given.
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
     * Delivered on the main thread while registered, from onViewCreated until onDestroy. Only an
     * event with empty set acts, moving to page 1 and highlighting the second tab; a null event or
     * one with empty false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMineViewScrollEvent(MineOasisTabEvent event) {
        if (event != null && event.empty) {
            viewPager.setCurrentItem(1);
            updateTab(1);
        }
    }

    /**
     * updateTab is called here as well as from the page listener, so the highlight follows even
     * when the pager reports no page change, as when that page is already current. Clicks on other
     * views do nothing.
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
        // Inflated without a parent. The adapter uses the child fragment manager, so its pages
        // belong to this fragment, and it starts with zero pages because tabs is filled later in
        // initData.
        View view = inflater.inflate(R.layout.fragment_mine_oasis, null);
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
                // Keeps the highlight in step with swipes and records a report whose extra data
                // names tab 1 or 2 for this user; any other position reports null extra data.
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, which stays in place across view rebuilds
        // until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without arguments, userId stays 0 and the strings keep their earlier values. A
        // missing string key yields "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
            emptyTip = bundle.getString("emptyTip", "");
            emptyUrl = bundle.getString("emptyUrl", "");
        }
        // Runs after the arguments are read, but pages copy userId and the strings only at their
        // first show, so those fields just need to be set by then.
        initData();
        // The check keeps a second onViewCreated from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reloads pages in place, choosing the call by the concrete content type each shell holds.
     * Returns at once before onCreateView has run.
     */
    public void refresh() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int selectIndex = viewPager.getCurrentItem();
        ShellFragment shellFragment = null;
        // Gets the page object for the current index from the adapter; anything that is not a
        // ShellFragment ends the call.
        Object f = pagerAdapter.instantiateItem(viewPager, selectIndex);

        if (f instanceof ShellFragment) {
            shellFragment = (ShellFragment) f;
        }
        if (null == shellFragment) {
            return;
        }
        BaseFragment fragment = shellFragment.getContentFragment();
        // A shell without a content fragment ends the call here, before any page is refreshed or
        // the tab is reselected.
        if (null == fragment) {
            return;
        }
        // Every call below sits behind an instanceof check, so content of any other type is left
        // as it is. On page 0 the current content and page 1's content are reloaded. Page 1 is
        // found through getFragment, which is null if the adapter has not built that page.
        if (selectIndex == 0) {
            if (fragment instanceof AllMomentsFragment) {
                ((AllMomentsFragment) fragment).initData();
            }
            if (fragment instanceof UserUgcWorkFragment) {
                ((UserUgcWorkFragment) fragment).refresh();
            }

            ShellFragment shellFragment2 = pagerAdapter.getFragment(1);
            if (shellFragment2 != null && shellFragment2.getContentFragment() != null && shellFragment2.getContentFragment() instanceof MomentGalleryFragment) {
                ((MomentGalleryFragment) shellFragment2.getContentFragment()).initData();
                ((MomentGalleryFragment) shellFragment2.getContentFragment()).refreshPage();
            }

            if (shellFragment2 != null && shellFragment2.getContentFragment() != null && shellFragment2.getContentFragment() instanceof UserUgcWorkFragment) {
                ((UserUgcWorkFragment) shellFragment2.getContentFragment()).refresh();
            }

            if (shellFragment2 != null && shellFragment2.getContentFragment() != null && shellFragment2.getContentFragment() instanceof UserUgcCreateFragment) {
                ((UserUgcCreateFragment) shellFragment2.getContentFragment()).refresh();
            }

        } else {
            // On page 1 the current content is refreshed, and page 0's content, if built, is
            // reloaded too.
            if (fragment instanceof MomentGalleryFragment) {
                ((MomentGalleryFragment) fragment).refreshData();
            }
            if (fragment instanceof UserUgcCreateFragment) {
                ((UserUgcCreateFragment) fragment).refresh();
            }

            ShellFragment shellFragment2 = pagerAdapter.getFragment(0);
            if (shellFragment2 != null && shellFragment2.getContentFragment() != null && shellFragment2.getContentFragment() instanceof AllMomentsFragment) {
                ((AllMomentsFragment) shellFragment2.getContentFragment()).initData();
            }
            if (shellFragment2 != null && shellFragment2.getContentFragment() instanceof UserUgcWorkFragment) {
                ((UserUgcWorkFragment) shellFragment2.getContentFragment()).refresh();
            }
        }


        // Restores the pager and highlight to currentTab; for example, with page 1 current and
        // currentTab 1, this styles the second tab and keeps page 1.
        updateTab(currentTab);
        viewPager.setCurrentItem(currentTab);
    }
    
    /**
     * Re-counts pages, then reselects the current index so the pager stays where it was.
     */
    @Override
    public void updateView() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem());
        }
    }

    /**
     * Builds one ShellFragment per entry in tabs and remembers each by position, so refresh can
     * reach a page other than the visible one.
     */
    public class TabPagerAdapter extends BaseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }
        /**
         * Filled only by getItem; a later getItem for the same position replaces the entry.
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
            // The shell starts empty. Its listener creates the content at first show, reading
            // userId, emptyTip and emptyUrl from the outer fragment at that moment, so changes
            // made before then are picked up.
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
                        UserUgcWorkFragment workFragment = new UserUgcWorkFragment();
                        workFragment.setArguments(bundle);
                        shellFragment.setContentFragment(workFragment, null);
                    }
                });
            } else if (item.type == 2) {
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", userId);
                        bundle.putString("emptyTip", emptyTip);
                        bundle.putString("emptyUrl", emptyUrl);
                        UserUgcCreateFragment createFragment = new UserUgcCreateFragment();
                        createFragment.setArguments(bundle);
                        shellFragment.setContentFragment(createFragment, null);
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
