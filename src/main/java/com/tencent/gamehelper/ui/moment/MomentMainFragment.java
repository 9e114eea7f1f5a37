/*
 * Builds the moments screen as a set of server-defined tabs, each backed by a child fragment in a
 * view pager and shown in a scrollable segment indicator. updateView requests the menu list, and
 * mCallback keeps only the tab types listed in IMPLEMENT_TAB, fills the shared mData list,
 * rebuilds the indicator and selects a default or pending jump tab on the UI thread. The adapter,
 * the indicator and the page listener all read the same mData list by position, so it is only
 * replaced in place. Red dots compare each tab's server lastUpdate with a per-type time stored in
 * ConfigManager. checkUpdateRedPoint repeats the same request on later shows and on reminders, but
 * only to refresh those dots and to react to a change in enableReco.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.netscene.MomentMenusScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.FeedRightStorage;
import com.tencent.gamehelper.transfer.NavHandler;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.LobbyFragment;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentMainFragment extends BaseContentFragment implements IEventHandler {
    private static final String TAG = "MomentMainFragment";
    private MomentPagerFragmentAdapter mFragmentAdapter;
    private ScrollableSegmentControllView mSegmentedIndicator;
    private ParentViewPager mViewPager;
    private ContextWrapper mWrapper;
    private List<TagMenu> mData = new ArrayList<>();
    private RelativeLayout mIndicatorContent;
    private View mSearchBtn;
    private ExceptionLayout mExceptionLayout;
    private EventRegProxy mEventRegProxy;
    public static final int FRIEND_TAB = 1001;
    public static final int SUGGEST_TAB = 1003;
    /**
     * Tab types the adapter can build a page for; both menu callbacks drop server entries whose
     * type is not in this list, so createFragment's switch only ever sees these ten values.
     */
    private static final List<Integer> IMPLEMENT_TAB = Arrays.asList(FRIEND_TAB, 1002, SUGGEST_TAB,
            1004, 1005, 1006, 1007, 1008, 1009, 1010);
    /**
     * Static, so it survives across instances of this fragment; -1 means no enableReco value has
     * been seen yet, and the first response only records its value without refreshing any page.
     */
    private static int mLastEnableReco = -1;
    /**
     * Set when the menu request fails; onResume calls updateView again while it is set.
     */
    private boolean mIsNetRequestFalse = false;
    /**
     * Handles the full menu response: parses and filters tabs, stores feed rights, then rebuilds
     * tabs on the UI thread. On an error it shows the network error view instead.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
            TimeCountUtil.markPoint("MomentMainFragment menu req callback");
            // Success needs both the error type and the error code to be zero; any other pair goes
            // to the error branch below.
            if (errType == 0 && errCode == 0) {
                mExceptionLayout.showResult();
                try {
                    JSONObject jsonObject = data.getJSONObject("data");
                    TLog.i(TAG, "moment／menus的数据：" + data);
                    JSONArray list = jsonObject.getJSONArray("list");
                    final List<TagMenu> dataList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        TagMenu tagMenu = new TagMenu(item);
                        if (IMPLEMENT_TAB.contains(tagMenu.tagType)) {
                            dataList.add(tagMenu);
                        }
                    }
                    // The feed-right bean is parsed from the whole data object, but only when that
                    // object carries a whiteList array.
                    JSONArray whiteList = jsonObject.optJSONArray("whiteList");
                    if (whiteList != null) {
                        FeedRightBean feedRightBean = FeedRightBean.parse(jsonObject);
                        FeedRightStorage.getInstance().addOrUpdate(feedRightBean);
                    }
                    // Without an activity the parsed list is discarded and the existing tabs stay
                    // as they are.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TimeCountUtil.markPoint("start MomentMainFragment menu ui refresh");
                                // A limit equal to the tab count keeps every tab page alive once
                                // it is created; with 4 tabs the pager retains 4 pages on each
                                // side of the current one.
                                mViewPager.setOffscreenPageLimit(dataList.size());

                                // Cleared and refilled rather than reassigned, because the
                                // adapter, the indicator adapter and the page listener all hold on
                                // to this same list.
                                mData.clear();
                                mData.addAll(dataList);
                                // Runs before notifyDataSetChanged so the indicator adapter is set
                                // up before the pager rebuilds its pages.
                                initIndicator();

                                // 通过反射把 mCurItem 设为 1
                                try {
                                    Class<?> cls = Class.forName("androidx.viewpager.widget.ViewPager");
                                    Field field = cls.getDeclaredField("mCurItem");
                                    field.setAccessible(true);
                                    field.setInt(mViewPager, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mFragmentAdapter.notifyDataSetChanged();

                                // initView writes SUGGEST_TAB under this key, so this loop
                                // normally selects the suggest tab. The loop does not stop at the
                                // first match, so if two tabs share a type the later one wins.
                                int tabType = ConfigManager.getInstance().getIntConfig("MOMENT_OPENED_TAB");
                                for (int i = 0; i < mData.size(); i++) {
                                    if (mData.get(i).tagType == tabType) {
                                        mSegmentedIndicator.setDefaultPos(i);
                                        mViewPager.setCurrentItem(i, false);
                                    }
                                }

                                if (mSegmentedIndicator != null) {
                                    mSegmentedIndicator.refreshView();
                                }
                                // Runs after the default selection, so a pending jump tab
                                // overrides it.
                                selectJumpTab();
                                TimeCountUtil.markPoint("end MomentMainFragment menu ui refresh");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mIsNetRequestFalse = true;
                // Posted through a handler, so the error view is changed from that handler's
                // thread and not from the callback's thread.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mExceptionLayout.showNetError();
                    }
                });
            }
        }
    };
    /**
     * Set when the friend tab's content is first created; used only for the double-tap refresh,
     * and held weakly so this field does not keep that fragment alive.
     */
    private WeakReference<FriendMomentFragment> mFragmentReference;
    /**
     * True until the first onFragmentShow, which skips the red-dot request because onCreateView
     * has just fetched the menus.
     */
    private boolean isFirstFragmentShow = true;

    /**
     * Sends the same menu request as updateView, but only carries each tab's lastUpdate and the
     * enableReco flag into updateRedPoint on the UI thread. Errors and parse failures are ignored,
     * so the tabs themselves never change here.
     */
    private void checkUpdateRedPoint() {
        MomentMenusScene scene = new MomentMenusScene(20004);
        scene.setObject(20004);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType != 0 || errCode != 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = data.getJSONObject("data");
                    JSONArray list = jsonObject.getJSONArray("list");
                    final List<TagMenu> dataList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        TagMenu tagMenu = new TagMenu(item);
                        if (IMPLEMENT_TAB.contains(tagMenu.tagType)) {
                            dataList.add(tagMenu);
                        }
                    }
                    TLog.d("voken", "MomentMenusScene json = " + jsonObject);
                    // optInt returns 0 when the key is missing, so a missing flag counts as 0 when
                    // compared with the stored value.
                    final int enableReco = jsonObject.optInt("enableReco");
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            updateRedPoint(dataList, enableReco);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Creates a new ContextWrapper each time the menus are requested; FriendMomentFragment pages
     * created after this receive it through setParams.
     */
    private void initData() {
        mWrapper = new ContextWrapper();
        mWrapper.init(0L, 0, 5);
        mWrapper.reportPageId = 103002;
    }

    /**
     * Styles the indicator and wires it both ways to the pager. Its adapter reads counts and
     * titles from mFragmentAdapter and red-dot state from mData. Does nothing before the indicator
     * view exists.
     */
    private void initIndicator() {
        if (mSegmentedIndicator == null) {
            return;
        }
        int h_padding = DeviceUtils.dp2px(getContext(), 8);
        int v_padding = DeviceUtils.dp2px(getContext(), 3);
        mSegmentedIndicator.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        mSegmentedIndicator.setNormalTextStyleId(R.style.T16M);
        mSegmentedIndicator.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        mSegmentedIndicator.setHighlightTextStyleId(R.style.T20B);

        // The highlight drawable is only set when there are at least two tabs.
        if(mData != null && !mData.isEmpty() && mData.size()>1) {
            mSegmentedIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        }

        mSegmentedIndicator.setDivideEqually(false);
        mSegmentedIndicator.setWordingPadding(h_padding, 0, h_padding, 0);
        mSegmentedIndicator.setImageMaxHeight(DeviceUtils.dp2px(getContext(), 44));
        mSegmentedIndicator.setHighlightBkgHeight(DeviceUtils.dp2px(getContext(), 36));
        mSegmentedIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                if (mFragmentAdapter != null) {
                    return mFragmentAdapter.getCount();
                }
                return 0;
            }

            @Override
            public CharSequence getTitle(int index) {
                if (mFragmentAdapter != null) {
                    return mFragmentAdapter.getPageTitle(index).toString();
                }
                return "";
            }

            // Shows a red dot when the tab's server time is newer than the last time stored for
            // that tab type; for example, lastUpdate 1700 against a stored 1500 shows a dot, while
            // 1500 against 1500 does not. A lastUpdate of 0 never shows one, and any exception
            // such as a bad index also yields no dot.
            @Override
            public boolean hasCornerView(int index) {
                if (mData == null || mData.isEmpty()) {
                    return false;
                }
                try {
                    TagMenu tagMenu = mData.get(index);
                    String key = "MOMENT_LAST_HOT_TIME_" + tagMenu.tagType;
                    long lastOpenTime = ConfigManager.getInstance().getLongConfig(key);
                    if (tagMenu.lastUpdate > 0 && tagMenu.lastUpdate > lastOpenTime) {
                        return true;
                    }
                } catch (Exception e) {

                }
                return false;
            }

            // Every tab uses the same corner image.
            @Override
            public String getCornerImg(int index) {
                return "https://imgcdn.example/images/red/cg_reddot%403x.png";
            }
        });
        // A tap on a segment scrolls the pager; the pager's page listener then calls
        // switchSegment, which keeps both views in step.
        mSegmentedIndicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldIndex, int newIndex) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(newIndex, true);
                }
            }
        });

        // A double tap only refreshes when it lands on the first segment, whichever tab type sits
        // there.
        mSegmentedIndicator.setOnSegmentTouchListener(new SegmentedControlView.SegmentTouchListener() {
            @Override
            public void onDoubleTap(int index) {
                if (index != 0) {
                    return;
                }
                refreshFriendMoment();
            }
        });
    }

    /**
     * Finds and wires the views, creates the pager adapter, seeds the default and jump tab keys,
     * and hooks the error view's retry to updateView. It must run before updateView, because
     * mCallback uses mViewPager, mFragmentAdapter and mExceptionLayout.
     */
    private void initView(View inflate) {
        TimeCountUtil.markPoint("start MomentMainFragment initView");
        if (getActivity() != null && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().hide();
        }
        mIndicatorContent = inflate.findViewById(R.id.tgt_information_tab_items_view);
        mSegmentedIndicator = inflate.findViewById(R.id.tgt_information_indicator);

        mSearchBtn = inflate.findViewById(R.id.icon_search);
        // Opens search, then reports the click only when the menu at the current position is the
        // suggest tab.
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PGProtocol.getRouterProtocol().launchSearchActivity(mContext);
                MomentMainFragment.TagMenu menu = mFragmentAdapter.getMenu(position);
                if (menu == null) {
                    return;
                }
                if (menu.tagType == SUGGEST_TAB) {
                    DataReportManager.reportModuleLogData(103001, 200160, 2, 3, 33, null);
                }
            }
        });
        final TextView searchText = inflate.findViewById(R.id.search_text);
        // The hot-word observer is registered with this fragment as owner and writes each new word
        // into the search box.
        PGProtocol.getSearchProtocol().registerHotWordObserver(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (searchText != null) {
                    searchText.setText(s);
                }
            }
        });
        // The search button is only kept when the host activity is the main activity; otherwise it
        // is removed from the header.
        if (!isMainActivity(getActivity())) {
            mIndicatorContent.removeView(mSearchBtn);
        } else {
            mSearchBtn.setVisibility(View.VISIBLE);
        }

        mViewPager = inflate.findViewById(R.id.tgt_information_viewpager);
        // Syncs the indicator and reports page views for positions 0 and 1. When the friend tab is
        // selected, it stores that tab's lastUpdate as its last seen time, which clears its red
        // dot at once.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSegmentedIndicator != null) {
                    mSegmentedIndicator.switchSegment(position);
                }
                if (position == 1) {
                    DataReportManager.reportModuleLogData(103002, 200128, 2, 3, 33, null);
                } else if (position == 0) {
                    DataReportManager.reportModuleLogData(103001, 10305001, 2, 3, 5, null);
                }
                TagMenu menu = mData.get(position);
                if (menu.tagType == FRIEND_TAB) {
                    String tabTypeKey = "MOMENT_LAST_HOT_TIME_" + menu.tagType;
                    ConfigManager.getInstance().putLongConfig(tabTypeKey, menu.lastUpdate);
                    if (mSegmentedIndicator != null) {
                        mSegmentedIndicator.updateCornerViewAt(position);
                    }
                }
            }
        });
        // Child fragment manager, so the tab pages belong to this fragment and not to the
        // activity.
        mFragmentAdapter = new MomentPagerFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);

        // Written before any menu request, so mCallback's default-tab loop finds this value.
        ConfigManager.getInstance().putIntConfig("MOMENT_OPENED_TAB", SUGGEST_TAB);

        // A pending default tab, stored as a string, is copied into MOMENT_JUMP_TAB as an int; an
        // empty value is skipped and a non-numeric one throws and is printed.
        try {
            String tabType = ConfigManager.getInstance().getStringConfig("DEFAULT_MOMENT_SELECT_TAB");
            if (!TextUtils.isEmpty(tabType)) {
                int type = Integer.parseInt(tabType);
                ConfigManager.getInstance().putIntConfig("MOMENT_JUMP_TAB", type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatusBarUtil.adjustTopBar(mIndicatorContent, RelativeLayout.LayoutParams.class);
        mExceptionLayout = inflate.findViewById(R.id.empty_view);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                updateView();
            }
        });
        TimeCountUtil.markPoint("end MomentMainFragment initView");
    }

    /**
     * Does nothing if the friend tab has never been shown or its fragment has been collected.
     */
    private void refreshFriendMoment() {
        if (mFragmentReference == null) {
            return;
        }
        FriendMomentFragment fragment = mFragmentReference.get();
        if (fragment != null) {
            fragment.refreshMoment();
        }
    }

    /**
     * MOMENT_JUMP_TAB holds a tab type, with 0 meaning no pending jump. The first tab with that
     * type is selected with a smooth scroll, and the method returns true; it returns false when
     * nothing matches or the tabs are not loaded yet.
     */
    private boolean selectJumpTab() {
        int tabType = ConfigManager.getInstance().getIntConfig("MOMENT_JUMP_TAB");
        if (tabType == 0) {
            return false;
        }
        // 处理跳转相关
        if (mData.size() > 0 && mViewPager != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).tagType == tabType) {
                    mViewPager.setCurrentItem(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards a reminder to the current page. A ShellFragment passes it to its inner content
     * fragment, which may still be null if that tab has not been shown. getItem returns the cached
     * page when it is still alive, and otherwise creates a new one.
     */
    private void updateFragment() {
        if (mFragmentAdapter == null || mViewPager == null) {
            return;
        }
        Fragment fragment = mFragmentAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ShellFragment) {
            BaseContentFragment contentFragment = (BaseContentFragment) ((ShellFragment) fragment).getContentFragment();
            if (contentFragment != null) {
                contentFragment.onRemindedUpdateView();
            }
        } else if (fragment instanceof BaseContentFragment) {
            ((BaseContentFragment) fragment).onRemindedUpdateView();
        }
    }

    /**
     * Matches tabs by position as well as type. A new entry only updates mData when the same index
     * holds the same type, so with mData [1001, 1003] and a new list [1003, 1001] nothing is
     * updated. A change in enableReco against the static last value reloads the current page.
     */
    private void updateRedPoint(List<TagMenu> menuList, int enableReco) {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        for (int i = 0; i < menuList.size(); i++) {
            TagMenu tagNew = menuList.get(i);
            if (mData.size() > i && mData.get(i).tagType == tagNew.tagType) {
                mData.get(i).lastUpdate = tagNew.lastUpdate;
                if (mSegmentedIndicator != null) {
                    mSegmentedIndicator.updateCornerViewAt(i);
                }
            }
        }
        if (mLastEnableReco == -1) {
            mLastEnableReco = enableReco;
        }
        if (mLastEnableReco != enableReco) {
            mLastEnableReco = enableReco;
            TLog.d("voken", "enableReco 改变 更新页面");
            updateFragment();
        } else {
            TLog.d("voken", "enableReco 没有改变");
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // ON_FEED_PAGE_REFRESH marks the first tab's lastUpdate as seen and redraws the indicator,
        // posted to the main looper; it is skipped while no tabs are loaded.
        switch (id) {
            case ON_FEED_PAGE_REFRESH:
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mData.size() == 0) {
                            return;
                        }
                        TagMenu newMenu = mData.get(0);
                        if (newMenu != null) {
                            mSegmentedIndicator.refreshView();
                            String spKey = "MOMENT_LAST_HOT_TIME_" + newMenu.tagType;
                            ConfigManager.getInstance().putLongConfig(spKey, newMenu.lastUpdate);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Registers the feed-refresh event before building the views, then starts the first menu
     * request through updateView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TimeCountUtil.markPoint("onCreateView MomentMainFragment");
        View inflate = inflater.inflate(R.layout.fragment_moment_main, null);
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_FEED_PAGE_REFRESH, this);
        initView(inflate);
        updateView();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the event registration made in onCreateView.
        mEventRegProxy.unRegAll();
    }

    /**
     * Clears any pending jump tab and stops the hot-word loop while the fragment is hidden.
     */
    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        ConfigManager.getInstance().putIntConfig("MOMENT_JUMP_TAB", 0);
        PGProtocol.getSearchProtocol().stopLoopHotKeyWord();
    }

    /**
     * Restarts the hot-word loop and, after the first show, refreshes red dots. The default-tab
     * key is removed before it is parsed, so each value is used at most once. A missing or
     * non-numeric value throws here and leaves MOMENT_JUMP_TAB as it was, which onFragmentHide set
     * to 0.
     */
    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        PGProtocol.getSearchProtocol().startLoopHotKeyWord();
        if (!isFirstFragmentShow) {
            checkUpdateRedPoint();
        }
        isFirstFragmentShow = false;

        try {
            String tabType = ConfigManager.getInstance().getStringConfig("DEFAULT_MOMENT_SELECT_TAB");
            ConfigManager.getInstance().removeConfig("DEFAULT_MOMENT_SELECT_TAB");
            int type = Integer.parseInt(tabType);
            ConfigManager.getInstance().putIntConfig("MOMENT_JUMP_TAB", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes true as the mode flag whenever the app is not in dark mode.
        StatusBarUtil.setStatusBarMode(getActivity(), !DarkModeUtils.isAppDarkMode(getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * On a reminder, both refreshes the red dots and reloads the current page.
     */
    @Override
    public void onRemindedUpdateView() {
        checkUpdateRedPoint();
        updateFragment();
    }

    @Override
    public void onResume() {
        // Retries the full menu request when the last one failed.
        super.onResume();
        if (mIsNetRequestFalse) {
            updateView();
        }
        DataReportManager.reportModuleLogData(110001, 200096, 2, 3, 33, null);
    }

    /**
     * Starts the full menu request; the response reaches mCallback, which rebuilds the tabs or
     * shows the error view.
     */
    @Override
    public void updateView() {
        TLog.d(TAG, "updateView");
        TimeCountUtil.markPoint("start MomentMainFragment updateView");
        initData();
        MomentMenusScene scene = new MomentMenusScene(20004);
        scene.setObject(20004);
        scene.setCallback(mCallback);
        SceneCenter.getInstance().doScene(scene);
        TimeCountUtil.markPoint("end MomentMainFragment updateView");
    }

    /**
     * One server tab entry. The opt accessors leave 0 or an empty string for missing keys, so an
     * entry without "type" gets type 0 and is dropped by the IMPLEMENT_TAB filter.
     */
    public static class TagMenu {
        public int tagId;
        public int tagType;
        public String tagName;
        public long lastUpdate;
        public JSONObject suggest;
        public String url;
        public int headType;

        public TagMenu(JSONObject origin) {
            tagId = origin.optInt("id");
            tagType = origin.optInt("type");
            tagName = origin.optString("name");
            lastUpdate = DataUtil.accurateOptLong(origin, "lastUpdate");
            // Comes from the "recommend" key, not from "suggest".
            suggest = origin.optJSONObject("recommend");
            url = origin.optString("url");
            headType = origin.optInt("headType");
        }
    }

    /**
     * Serves one page per entry in mData and caches the created fragments by tagId. The cache
     * holds them weakly, so it reuses a fragment only while something else keeps it alive.
     */
    class MomentPagerFragmentAdapter extends BaseFragmentPagerAdapter {
        private Map<Integer, WeakReference<BaseFragment>> pagerAdapters = new HashMap<>();

        public MomentPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Most tab types get a ShellFragment whose real content is only created on its first show;
         * the suggest tab gets a LobbyFragment directly. Every result is cached under the menu's
         * tagId.
         */
        private BaseFragment createFragment(final TagMenu tagMenu) {
            TimeCountUtil.markPoint("start MomentMainFragment create child fragment");
            BaseFragment fragment;
            final ShellFragment f = new ShellFragment();
            fragment = f;
            switch (tagMenu.tagType) {
                case FRIEND_TAB:
                    f.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            TimeCountUtil.markPoint("new instance FriendMomentFragment");
                            FriendMomentFragment fragment = new FriendMomentFragment();
                            Bundle data = new Bundle();
                            data.putLong("tagId", tagMenu.tagId);
                            data.putInt("tagType", tagMenu.tagType);
                            fragment.setArguments(data);
                            // Kept so a double tap on the first segment can refresh this fragment.
                            mFragmentReference = new WeakReference<>(fragment);
                            fragment.setParams(mWrapper);
                            f.setContentFragment(fragment, null);
                            TimeCountUtil.markPoint("new instance FriendMomentFragment over");
                        }
                    });
                    break;
                case 1002:
                    f.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            NearMomentFragment fragment = new NearMomentFragment();
                            Bundle data = new Bundle();
                            data.putLong("tagId", tagMenu.tagId);
                            data.putInt("tagType", tagMenu.tagType);
                            fragment.setArguments(data);
                            f.setContentFragment(fragment, null);
                        }
                    });
                    break;
                case SUGGEST_TAB:
                    TimeCountUtil.markPoint("new instance LobbyFragment");
                    fragment = new LobbyFragment();
                    TimeCountUtil.markPoint("new instance LobbyFragment over");
                    break;
                // These four types share one web-style page built by NavHandler from the tab's
                // url, with the nav type fixed to 1003.
                case 1004:
                case 1005:
                case 1006:
                case 1007:
                    f.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            NavHandler.NavParams param = new NavHandler.NavParams();
                            param.url = tagMenu.url;
                            param.type = 1003;
                            BaseContentFragment contentFragment = NavHandler.createFragment(param);
                            f.setContentFragment(contentFragment, null);
                        }
                    });
                    break;
                case 1008:
                case 1009:
                    f.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            TopicFragment fragment = new TopicFragment();
                            Bundle data = new Bundle();
                            data.putLong("tagId", tagMenu.tagId);
                            data.putInt("tagType", tagMenu.tagType);
                            fragment.setArguments(data);
                            f.setContentFragment(fragment, null);
                        }
                    });
                    break;
                case 1010:
                    f.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                        @Override
                        public void onFirstShow() {
                            RecomMomentFragment fragment = new RecomMomentFragment();
                            Bundle data = new Bundle();
                            data.putLong("tagId", tagMenu.tagId);
                            data.putInt("tagType", tagMenu.tagType);
                            fragment.setArguments(data);
                            f.setContentFragment(fragment, null);
                        }
                    });
                    break;
                // An unknown type leaves the ShellFragment with no content listener, so the tab
                // shows an empty shell.
                default:
                    TimeCountUtil.markPoint("new instance EmptyFragment");
                    TLog.d(TAG, "unkown type:" + tagMenu.tagType);
                    break;
            }
            pagerAdapters.put(tagMenu.tagId, new WeakReference<>(fragment));
            return fragment;
        }


        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Returns null past the end of mData. Otherwise it returns the cached fragment for this
         * tagId if it is still alive, or creates and caches a new one; the log records which case
         * happened.
         */
        @Override
        public Fragment getItem(int position) {
            if (position >= mData.size()) {
                return null;
            }
            TagMenu menu = mData.get(position);
            BaseFragment fragment = null;
            String des = "create new";
            if (pagerAdapters.containsKey(menu.tagId)) {
                WeakReference<BaseFragment> fragmentWeakReference = pagerAdapters.get(menu.tagId);
                if (fragmentWeakReference != null) {
                    fragment = fragmentWeakReference.get();
                    if (fragment == null) {
                        fragment = createFragment(menu);
                        des = "create new";
                    } else {
                        des = "from cache";
                    }
                }
            }

            if (fragment == null) {
                fragment = createFragment(menu);
            }
            TLog.i(TAG, "getItem: " + des + ", " + fragment);
            return fragment;
        }

        /**
         * Returns null when the position is past the end of the tab list.
         */
        public TagMenu getMenu(int position) {
            if (position >= mData.size()) {
                return null;
            }
            return mData.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).tagName;
        }

        /**
         * POSITION_NONE makes ViewPager treat every existing page as removed on each
         * notifyDataSetChanged and ask getItem again, so a change to the tab list always rebuilds
         * the pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * With clear set, the tagId cache is dropped first, so the pages requested after the
         * notify are created new instead of reused.
         */
        public void notifyDataSetChanged(boolean clear) {
            if (clear) {
                pagerAdapters.clear();
            }
            super.notifyDataSetChanged();
        }
    }

}
