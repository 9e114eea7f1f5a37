/*
 * Shows one user's information as four pages in a pager. The user switches pages with four tab
 * labels or by swiping. onCreateView builds the tabs, the pager and its adapter. onViewCreated
 * then reads the arguments and calls initData, which fills the tab list with types 0 to 3 and
 * selects page 0. Each page is a ShellFragment whose real content is only built when that page is
 * first shown, and the content's arguments carry the userId, tip, url and type. The tab highlight
 * follows clicks and page changes through updateTab, and refresh reloads whichever page is
 * current.
 */
package com.tencent.g4p.minepage.fragment;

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
import com.tencent.g4p.infobundle.UserInfoBundleFragment;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;

public class UserInformationFragment extends PGBaseFragment implements
        View.OnClickListener {

    /**
     * Describes one page. getItem uses type to pick the content fragment: 0 gives all, 1 video, 2
     * pic, 3 bundle, and anything else gives an empty page. userId is copied into the content's
     * arguments.
     */
    static class TabInfo {
        public int type;
        long userId;
    }

    private TextView tabAll;
    private TextView tabVideo;
    private TextView tabPic;
    private TextView tabBundle;

    private ParentViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * Holds the last index passed to updateTab. refresh uses it to restore the highlight and the
     * page.
     */
    private int currentTab = 0;
    /**
     * Backs the adapter, since getCount returns its size, so the pager shows no pages until
     * initData fills the list. The list index is the page index.
     */
    private ArrayList<TabInfo> tabs = new ArrayList<>();
    private long userId;

    /**
     * Read by onViewCreated from this instance's arguments. Each instance keeps its own values,
     * which the pages it builds later use.
     */
    private String emptyTip;
    private String emptyUrl;

    /**
     * A non-static inner class, so it reads tabs, emptyTip and emptyUrl straight from the
     * enclosing fragment.
     */
    public class TabPagerAdapter extends BaseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Every call returns a new shell with no content yet. The listener builds the content
            // only when the shell is first shown, so a page the user never opens gets no content
            // fragment. The listener reads emptyTip and emptyUrl as they stand at that moment.
            final ShellFragment shellFragment = new ShellFragment();
            final TabInfo tabInfo = tabs.get(position);
            // For example, a TabInfo with type 2 yields a PicInformationFragment whose arguments
            // hold that userId and type 2.
            switch (tabInfo.type) {
                case 0:
                    shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            AllInformationFragment fragment = new AllInformationFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", tabInfo.userId);
                            bundle.putString("emptyTip", emptyTip);
                            bundle.putString("emptyUrl", emptyUrl);
                            bundle.putInt("type", tabInfo.type);
                            fragment.setArguments(bundle);
                            shellFragment.setContentFragment(fragment, null);
                        }
                    });
                    break;
                case 1:
                    shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            VideoInformationFragment fragment = new VideoInformationFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", tabInfo.userId);
                            bundle.putString("emptyTip", emptyTip);
                            bundle.putString("emptyUrl", emptyUrl);
                            bundle.putInt("type", tabInfo.type);
                            fragment.setArguments(bundle);
                            shellFragment.setContentFragment(fragment, null);
                        }
                    });
                    break;
                case 2:
                    shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            PicInformationFragment fragment = new PicInformationFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", tabInfo.userId);
                            bundle.putString("emptyTip", emptyTip);
                            bundle.putString("emptyUrl", emptyUrl);
                            bundle.putInt("type", tabInfo.type);
                            fragment.setArguments(bundle);
                            shellFragment.setContentFragment(fragment, null);
                        }
                    });
                    break;
                case 3:
                    shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            UserInfoBundleFragment fragment = new UserInfoBundleFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", tabInfo.userId);
                            bundle.putString("emptyTip", emptyTip);
                            bundle.putString("emptyUrl", emptyUrl);
                            bundle.putInt("type", tabInfo.type);
                            fragment.setArguments(bundle);
                            shellFragment.setContentFragment(fragment, null);
                        }
                    });
                    break;
                // Gets an EmptyFragment with no arguments. initData only adds types 0 to 3 and is
                // the only code that fills tabs, so this branch is not reached as the code stands.
                default:
                    shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            EmptyFragment fragment = new EmptyFragment();
                            shellFragment.setContentFragment(fragment, null);
                        }
                    });
                    break;
            }
            return shellFragment;
        }
    }

    /**
     * Rebuilds the four pages from scratch, all using the current userId. clear() keeps a second
     * onViewCreated from growing the list to eight pages. Needs adapter and viewPager, so it must
     * run after onCreateView.
     */
    private void initData() {
        tabs.clear();

        TabInfo tabInfo1 = new TabInfo();
        tabInfo1.type = 0;
        tabInfo1.userId = userId;
        tabs.add(tabInfo1);

        TabInfo tabInfo2 = new TabInfo();
        tabInfo2.type = 1;
        tabInfo2.userId = userId;
        tabs.add(tabInfo2);

        TabInfo tabInfo3 = new TabInfo();
        tabInfo3.type = 2;
        tabInfo3.userId = userId;
        tabs.add(tabInfo3);

        TabInfo tabInfo4 = new TabInfo();
        tabInfo4.type = 3;
        tabInfo4.userId = userId;
        tabs.add(tabInfo4);

        // Runs after the list changes, so the pager knows about four pages before it is moved to
        // page 0.
        adapter.notifyDataSetChanged();
        updateTab(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * The null check lets this run before the views exist. A selected tab gets bold Black_A85 text
     * on a Black_A4 background; an unselected one gets normal Black_A65 text on a transparent
     * background.
     */
    private void setSelected(TextView view, boolean isSelected) {
        if (view == null) {
            return;
        }
        if (isSelected) {
            view.setBackgroundResource(R.color.Black_A4);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            view.setTextColor(view.getContext().getResources().getColor(R.color.Black_A85));
        } else {
            view.setBackgroundResource(R.color.Transparent);
            view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            view.setTextColor(view.getContext().getResources().getColor(R.color.Black_A65));
        }
    }

    /**
     * Highlights exactly one tab. Positions 0, 1 and 2 map to all, video and pic, and any other
     * value, negative ones included, highlights bundle. The raw position is stored, so
     * updateTab(7) highlights bundle and sets currentTab to 7.
     */
    private void updateTab(int position) {
        if (position == 0){
            setSelected(tabAll,true);

            setSelected(tabVideo,false);
            setSelected(tabPic,false);
            setSelected(tabBundle,false);
        }else if(position == 1){
            setSelected(tabAll,false);

            setSelected(tabVideo,true);
            setSelected(tabPic,false);
            setSelected(tabBundle,false);
        }else if(position == 2){
            setSelected(tabAll,false);

            setSelected(tabVideo,false);
            setSelected(tabPic,true);
            setSelected(tabBundle,false);
        }else {
            setSelected(tabAll,false);

            setSelected(tabVideo,false);
            setSelected(tabPic,false);
            setSelected(tabBundle,true);
        }
        currentTab = position;
    }

    /**
     * Moves the pager first, then highlights the tab. When the page actually changes, the pager's
     * listener also runs updateTab and sends a report, so a click reports just as a swipe does.
     * Ids other than the four tabs do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_all) {
            viewPager.setCurrentItem(0);
            updateTab(0);
        }else if (id == R.id.tab_video) {
            viewPager.setCurrentItem(1);
            updateTab(1);
        }else if (id == R.id.tab_pic) {
            viewPager.setCurrentItem(2);
            updateTab(2);
        }else if (id == R.id.tab_bundle) {
            viewPager.setCurrentItem(3);
            updateTab(3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_information, null);

        tabAll = (TextView) root.findViewById(R.id.tab_all);
        tabAll.setOnClickListener(this);
        tabVideo = (TextView) root.findViewById(R.id.tab_video);
        tabVideo.setOnClickListener(this);
        tabPic = (TextView) root.findViewById(R.id.tab_pic);
        tabPic.setOnClickListener(this);
        tabBundle = (TextView) root.findViewById(R.id.tab_bundle);
        tabBundle.setOnClickListener(this);

        viewPager = (ParentViewPager) root.findViewById(R.id.mine_information_viewpager);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // This single-listener setter replaces any listener set earlier. Only onPageSelected does
        // any work.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTab(i);

                // Turns the page index into the report code index + 1, so page 0 sends 1 and page
                // 3 sends 4. Any other index leaves reserves null, and the report is still sent.
                java.util.Map<String, String> reserves = null;
                if(i == 0) {
                    reserves = FriendReportHelper.getReportExt(false,userId,1);
                } else if(i == 1){
                    reserves = FriendReportHelper.getReportExt(false,userId,2);
                } else if(i == 2){
                    reserves = FriendReportHelper.getReportExt(false,userId,3);
                } else if(i == 3){
                    reserves = FriendReportHelper.getReportExt(false,userId,4);
                }

                // Sent on every page selection, including ones made in code such as initData
                // moving to page 0 after the page had changed.
                DataReportManager.reportModuleLogData(105001, 200429,
                        2, 5, 33, reserves);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        // Without arguments, userId keeps its current value (0 at first) and the tip and
        // url keep their previous values. Missing keys fall back to 0 and "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId", 0);
            emptyTip = bundle.getString("emptyTip", "");
            emptyUrl = bundle.getString("emptyUrl", "");
        }

        // Runs after the arguments are read, so every TabInfo gets the argument userId. Each time
        // the view is created, the selection resets to page 0.
        initData();

    }

    /**
     * Asks the adapter for the fragment at the current position. It stops quietly if that fragment
     * is not a ShellFragment, or if the shell has no content yet because it was never shown.
     */
    public void refresh() {
        int position = viewPager.getCurrentItem();
        Object obj = adapter.instantiateItem(viewPager, position);
        ShellFragment shellFragment = null;
        if (obj instanceof ShellFragment) {
            shellFragment = (ShellFragment) obj;
        }
        if (shellFragment == null) {
            return;
        }
        BaseFragment fragment = shellFragment.getContentFragment();
        if (null == fragment) {
            return;
        }
        // Reloads the content only when its class matches the page index; a mismatch is skipped
        // and does not throw. The bundle page reloads through refreshData, the others through
        // initData.
        if (position == 0) {
            if (fragment instanceof AllInformationFragment) {
                AllInformationFragment allInformationFragment = (AllInformationFragment) fragment;
                allInformationFragment.initData();
            }
        }else if (position == 1) {
            if (fragment instanceof VideoInformationFragment) {
                VideoInformationFragment videoInformationFragment = (VideoInformationFragment) fragment;
                videoInformationFragment.initData();
            }
        } else if (position == 2) {
            if (fragment instanceof PicInformationFragment) {
                PicInformationFragment picInformationFragment = (PicInformationFragment) fragment;
                picInformationFragment.initData();
            }
        } else if (position == 3) {
            if (fragment instanceof UserInfoBundleFragment) {
                UserInfoBundleFragment userInfoBundleFragment = (UserInfoBundleFragment) fragment;
                userInfoBundleFragment.refreshData();
            }
        }

        // Reapplies the highlight and the page from currentTab, the last index passed to
        // updateTab, rather than from the position read above.
        updateTab(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void updateView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem());
        }
    }
}
