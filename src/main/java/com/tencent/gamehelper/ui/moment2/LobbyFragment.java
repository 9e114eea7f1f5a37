/*
 * Shows a tabbed lobby of moment tags. It requests the tag list from a square-tags scene and turns
 * each entry into a LobbyParam. The resulting list, mData, is shared by the pager adapter, the
 * segmented indicator and the sub-tag row. Entries whose names appear in lobbyParamConfig are
 * folded into a group param of type 999; its children fill a row of sub-tag text views. Each page
 * is a ShellFragment whose real content is built on first show, chosen by the param's type.
 * Pull-to-refresh and the remind callback re-request the list, and the isRefresh flag makes the
 * next successful response also refresh the current page.
 */
package com.tencent.gamehelper.ui.moment2;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.ChangeMomentTag;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SquareTagsScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.NavHandler;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment.GroupMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.NearFocusMomentFragment;
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView;
import com.tencent.gamehelper.ui.moment2.model.LobbySuggest;
import com.tencent.gamehelper.ui.moment2.view.LobbySuggestView;
import com.tencent.gamehelper.utils.TagTextUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题大厅页面fragment
 */
public class LobbyFragment extends MomentBaseFragment implements IEventHandler {

    /**
     * One lobby tab: the tag name, id and type, plus the flags passed on to the content page. Only
     * the group constructor creates children; params parsed from JSON leave it null.
     */
    public static final class LobbyParam {
        public String name;
        public int type;
        public String id;
        public boolean enableFromIds = false;
        public int enableLabels = 0;
        public List<LobbyParam> children;

        public String suggest;

        public LobbyParam() {

        }

        /**
         * Parses a JSON string into a param. It returns null instead of throwing when parsing
         * fails with a JSONException or a NullPointerException, so callers must check the result.
         */
        public static LobbyParam get(String data) {
            try {
                JSONObject json = new JSONObject(data);
                LobbyParam param = new LobbyParam(json);
                return param;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Identity key that each page fragment stores and getItemPosition compares after a
         * refresh. For example, id "12", type 3, enableLabels 0 and enableFromIds false give
         * "12_3_0_false". Name and suggest are not part of the key, so a renamed tag keeps its
         * page; a null id formats as "null".
         */
        public String getHash() {
            return String.format("%s_%d_%d_%s", id, type, enableLabels, String.valueOf(enableFromIds));
        }

        /**
         * Builds a group tab. Type 999 is the value that createFragment and showSwitch treat as a
         * group, and this is the only constructor that creates the children list.
         */
        public LobbyParam(String name) {
            this.name = name;
            this.type = 999;
            children = new ArrayList<>();
        }

        /**
         * Missing keys fall back to the opt defaults: an empty string, 0 or false.
         */
        public LobbyParam(JSONObject json) {
            this.name = json.optString("tagName");
            this.id = json.optString("tagId");
            this.type = json.optInt("tagType");
            this.suggest = json.optString("recommend");
            this.enableFromIds = json.optBoolean("enableFromIds");
            this.enableLabels = json.optInt("enableLabels");
        }

    }

    private SmartRefreshLayout mRefreshLayout;

    private AppBarLayout appBarLayout;

    private ParentViewPager mViewPager;

    private ScrollableSegmentControllView mIndicator;

    private BaseFragmentPagerAdapter mFragmentAdapter;

    private ViewGroup tagContainer;
    /**
     * Shared by the pager adapter, the indicator title adapter, showSwitch and onFragmentShow. It
     * is replaced only inside the main-thread post in mCallback, right before
     * notifyDataSetChanged.
     */
    private List<LobbyParam> mData = new ArrayList<>();

    private LobbySuggestView mSuggestView;

    /**
     * Set when a pull or a remind starts a re-request. It is consumed and cleared by
     * refreshCurrentFragment once the new list is applied; the first load leaves it false.
     */
    private boolean isRefresh;

    /**
     * Pager position captured only in refreshCurrentFragment. onFragmentShow uses it to choose
     * which page to report and resume, so it is not updated by ordinary swipes.
     */
    private int index = 0;

    private FloatSubmitMomentEntryView mMomentSubmitView = null;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a tag name to the name of the group tab it joins. It is filled in onCreateView before
     * the first request, so the first response is already grouped.
     */
    private Map<String, String> lobbyParamConfig = new HashMap<>();
    private static final String TAG = "LobbyFragment";
    /**
     * Handles the tag-list response. It parses and groups the entries first, then posts every view
     * and mData change to handler, which is bound to the main looper.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extraData) {
            TLog.logFormat(TAG, "/moment/squaretags callback result %d return code %d", flag, errCode);
            TimeCountUtil.markPoint("square tag req callback");
            // Once the fragment is destroyed nothing is touched, not even the refresh indicator.
            if (isDestroyed_()) {
                return;
            }
            // Both flag and errCode must be 0 for the response to count as a success.
            if (flag == 0 && errCode == 0) {
                try {
                    JSONObject dataJson = data.getJSONObject("data");
                    JSONArray jsonArray = dataJson.getJSONArray("list");
                    List<LobbyParam> dataList = new ArrayList<>();
                    Map<String, LobbyParam> groupMap = new HashMap<>();
                    // Grouping keeps the order of first appearance. Example: for [X, P, Y, Q]
                    // where P and Q both map to group G, the result is [X, G(P, Q), Y], with G
                    // placed where P stood.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject obj = jsonArray.getJSONObject(index);
                        LobbyParam param = new LobbyParam(obj);
                        if (lobbyParamConfig.containsKey(param.name)) {
                            String groupName = lobbyParamConfig.get(param.name);
                            LobbyParam group;
                            if (groupMap.containsKey(groupName)) {
                                group = groupMap.get(groupName);
                            } else {
                                group = new LobbyParam(groupName);
                                groupMap.put(groupName, group);
                                dataList.add(group);
                            }
                            group.children.add(param);
                        } else {
                            dataList.add(param);
                        }
                    }
                    // The suggestion header model is read from the same data object as the tag
                    // list.
                    LobbySuggest suggest = new LobbySuggest(dataJson);
                    handler.post(() -> {
                        TLog.logFormat(TAG, "/moment/squaretags update view. dataList len %d", dataList.size());
                        TimeCountUtil.markPoint("start lobbyFragment refresh ui");
                        mSuggestView.updateView(suggest, listener);
                        // mData is cleared and refilled before notifyDataSetChanged. The adapter's
                        // getItemPosition then compares each live page's stored hash with the new
                        // entry at its position.
                        mData.clear();
                        mData.addAll(dataList);
                        mFragmentAdapter.notifyDataSetChanged();
                        mIndicator.refreshView();
                        int[] locations = new int[2];
                        mIndicator.getLocationOnScreen(locations);
                        TLog.logFormat(TAG, "indicator pos x : %d y : %d", locations[0], locations[1]);
                        // After a refresh the list may be shorter than the current pager position,
                        // so the sub-tag row is only updated when that position still exists.
                        if (mViewPager.getCurrentItem() < mData.size()) {
                            LobbyParam param = mData.get(mViewPager.getCurrentItem());
                            showSwitch(param);
                        }
                        // An empty or single-tab list has nothing to switch between, so the
                        // indicator is hidden.
                        if (mData.size() <= 1) {
                            mIndicator.setVisibility(View.GONE);
                            TLog.logError(TAG, "/moment/squaretags indicator visible gone");
                        } else {
                            mIndicator.setVisibility(View.VISIBLE);
                        }
                        // Runs only for refreshes started by a pull or a remind, after the new
                        // pages have been applied.
                        if (isRefresh) {
                            refreshCurrentFragment();
                        }
                        TimeCountUtil.markPoint("end lobbyFragment refresh ui");
                    });
                } catch (JSONException e) {
                    TLog.logFormat(TAG, "/moment/squaretags data analyse error ", flag, errCode);
                    TLog.logError(TAG, Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            } else {
                // On failure the server message is shown and mData stays as it was.
                showToast(errMsg);
            }
            // Queued after the update post on the same handler, so the pull indicator stops only
            // after the new list is applied. It runs on success, on failure and after a JSON
            // error, and passes whether the request succeeded.
            handler.post(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh(flag == 0 && errCode == 0);
                }
            });
        }
    };

    /**
     * Builds a page from raw fields, with refresh disabled for the content fragment.
     */
    public static ShellFragment createFragment(int type, String id, int enableLables, boolean enableFromIds) {
        LobbyParam param = new LobbyParam();
        param.type = type;
        param.id = id;
        param.enableLabels = enableLables;
        param.enableFromIds = enableFromIds;
        return createFragment(param, false);
    }

    /**
     * Same as the three-argument form, with refresh enabled.
     */
    public static ShellFragment createFragment(LobbyParam data) {
        return createFragment(data, true);
    }

    /**
     * Returns a shell at once and defers building the content until the shell first shows.
     * Creating all the pager's pages is therefore cheap, and each content fragment is built only
     * when its page is first seen. The data object is captured by reference, so changes made to it
     * before first show reach the content.
     */
    public static ShellFragment createFragment(final LobbyParam data, final boolean refreshEnable) {
        TimeCountUtil.markPoint("lobbyFragment create fragment : " + data.type);
        ShellFragment fragment = new ShellFragment();
        switch (data.type) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 9: {
                fragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        TimeCountUtil.markPoint("new instance focusMomentFragment");
                        FocusMomentFragment f = new FocusMomentFragment();
                        Bundle bundle = new Bundle();
                        // The id goes in three forms: as a long and an int via DataUtil, and as
                        // the raw string under tagIds.
                        bundle.putLong("tagId", DataUtil.optLong(data.id));
                        bundle.putInt("tagIdtag", DataUtil.optInt(data.id));
                        bundle.putString("tagIds", data.id);
                        bundle.putInt("tagType", data.type);
                        bundle.putBoolean("tagEnableFromIds", data.enableFromIds);
                        bundle.putInt("tagEnableLabels", data.enableLabels);
                        bundle.putInt("pageId", 103001);
                        bundle.putBoolean("isShowIp", false);
                        f.setArguments(bundle);
                        f.setRefreshEnable(refreshEnable);
                        fragment.setContentFragment(f, null);
                    }
                });
                break;
            }
            // Type 4 uses the nearby variant, which gets fewer arguments than the focus pages.
            case 4: {
                fragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        NearFocusMomentFragment fContent = new NearFocusMomentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("tagId", DataUtil.optLong(data.id));
                        bundle.putInt("tagType", data.type);
                        bundle.putInt("pageId", 103001);
                        bundle.putInt("tagIdtag", DataUtil.optInt(data.id));
                        bundle.putBoolean("isShowIp", false);
                        fContent.setArguments(bundle);
                        fContent.setRefreshEnable(refreshEnable);
                        fragment.setContentFragment(fContent, null);
                    }
                });
                break;
            }
            // For these types the id is passed as the navigation url.
            case 1000:
            case 1001:
            case 1002:
            case 1003: {
                fragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        NavHandler.NavParams params = new NavHandler.NavParams();
                        params.type = data.type;
                        params.url = data.id;
                        BaseContentFragment fNavi = NavHandler.createFragment(params);
                        fragment.setContentFragment(fNavi, null);
                    }
                });
                break;
            }
            // A group page unpacks its children into parallel lists. Entry k in each list matches
            // child k and sub-tag view k. It requires data.children to be non-null, which only the
            // group constructor guarantees.
            case 999: {
                fragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        TimeCountUtil.markPoint("new instance GroupMomentFragment");
                        GroupMomentFragment f = new GroupMomentFragment();
                        ArrayList<Integer> typeArr = new ArrayList<>();
                        ArrayList<String> idArr = new ArrayList<>();
                        ArrayList<String> idsArr = new ArrayList<>();
                        ArrayList<Integer> enableLabelsArr = new ArrayList<>();
                        // Bundle has no boolean list type, so the flags go into a fixed-size array
                        // filled by the second loop.
                        boolean[] enableFromArr = new boolean[data.children.size()];
                        for (LobbyParam param : data.children) {
                            typeArr.add(param.type);
                            idArr.add(param.id);
                            idsArr.add(param.id);
                            enableLabelsArr.add(param.enableLabels);
                        }
                        for (int index = 0; index < data.children.size(); index++) {
                            enableFromArr[index] = data.children.get(index).enableFromIds;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putIntegerArrayList("tagTypeArr", typeArr);
                        bundle.putStringArrayList("tagIdArr", idArr);
                        bundle.putStringArrayList("tagIdsArr", idsArr);
                        bundle.putIntegerArrayList("tagEnableLabelsArr", enableLabelsArr);
                        bundle.putBooleanArray("tagEnableFromIdsArr", enableFromArr);
                        bundle.putBoolean("isShowIp", false);
                        bundle.putInt("pageId", 103001);
                        f.setArguments(bundle);
                        fragment.setContentFragment(f, null);
                    }
                });
                break;
            }
            // For channel types the id is parsed as a numeric channel id and the tab name is
            // passed as the channel name.
            case 1004:
            case 1005: {
                fragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        NavHandler.NavParams params = new NavHandler.NavParams();
                        params.type = data.type;
                        params.channelId = DataUtil.optLong(data.id);
                        params.channelName = data.name;
                        BaseContentFragment f = NavHandler.createFragment(params);
                        fragment.setContentFragment(f, null);
                    }
                });
                break;
            }
            // Any other type shows an empty placeholder.
            default: {
                fragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        EmptyFragment emptyFragment = new EmptyFragment();
                        fragment.setContentFragment(emptyFragment, null);
                    }
                });
                break;
            }
        }
        return fragment;
    }

    /**
     * Asynchronous; the result arrives in mCallback, which updates mData and the views.
     */
    private void initData() {
        TimeCountUtil.markPoint("start req square tag");
        BaseNetScene scene = new SquareTagsScene();
        scene.setCallback(mCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Styles the indicator and attaches a title adapter that reads mData live, so refreshView
     * after a data change shows the new titles. It does nothing if the indicator view is missing.
     */
    private void initSegmentedView() {
        if (mIndicator == null) {
            return;
        }
        int padding = DeviceUtils.dp2px(getContext(), 7);
        mIndicator.setDivideEqually(false);
        mIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        mIndicator.setNormalTextStyleId(R.style.T16R);
        mIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        mIndicator.setHighlightTextStyleId(R.style.T16B);
        mIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        mIndicator.setWordingPadding(0, padding, 0, padding);
        mIndicator.setItemMargin(0, 0, DeviceUtils.dp2px(getContext(), 16), 0);
        mIndicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int switchTo, int switchFrom) {
                // The pager may not exist yet when the indicator reports a switch.
                if (mViewPager == null) {
                    return;
                }
                mViewPager.setCurrentItem(switchFrom, true);
            }
        });
        mIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                if (mData == null || mData.isEmpty()) {
                    return 0;
                }
                return mData.size();
            }

            @Override
            public CharSequence getTitle(int i) {
                if (mData == null || mData.isEmpty()) {
                    return "";
                }
                // An index past the end of the list gets an empty title instead of throwing.
                if (mData.size() <= i) {
                    return "";
                }
                return mData.get(i).name;
            }


        });
    }

    /**
     * Asks the adapter for the page at the current position and refreshes its content if that
     * content implements FragmentRefreshListener. A shell that has never been shown has no content
     * yet and is skipped by the instanceof test. isRefresh is cleared whether or not anything was
     * refreshed.
     */
    private void refreshCurrentFragment() {
        if (mViewPager != null) {
            index = mViewPager.getCurrentItem();
            if (index >= mData.size()) {
                return;
            }
            ShellFragment shellFragment = (ShellFragment) mViewPager.getAdapter()
                    .instantiateItem(mViewPager, index);
            BaseContentFragment f = (BaseContentFragment) shellFragment.getContentFragment();
            if (f instanceof FragmentRefreshListener) {
                ((FragmentRefreshListener) f).onRefresh();
            }
        }
        isRefresh = false;
    }

    /**
     * Expands the app bar fully by zeroing its behavior offset. stopNestedScroll ends an
     * in-progress nested scroll on Lollipop and later, so it does not pull the bar back.
     */
    private void scrollToTop() {
        //将滚动归顶
        AppBarLayout layout = (AppBarLayout) findViewById(R.id.appbar);
        if (layout == null) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarlayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarlayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarlayoutBehavior.setTopAndBottomOffset(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    layout.stopNestedScroll();
                }
            }
        }
    }

    /**
     * For a group tab, relabels the existing sub-tag views from its children and wires their
     * clicks; for any other tab it hides the row. The loop stops at the first child with no
     * matching view, so extra children get no sub-tag.
     */
    private void showSwitch(LobbyParam data) {
        //显示切换栏
        if (data.type == 999) {
            tagContainer.setVisibility(View.VISIBLE);
            for (int index = 0; index < data.children.size(); index++) {
                LobbyParam param = data.children.get(index);
                if (tagContainer.getChildCount() <= index) {
                    return;
                }
                TextView mTextView = (TextView) tagContainer.getChildAt(index);
                // The highlighted view reposts its index so the group content follows the sub-tag
                // already selected.
                if (mTextView.isSelected()) {
                    EventBus.getDefault().post(new ChangeMomentTag(index));
                }
                mTextView.setText(param.name);
                final int finalIndex = index;
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click restyles the row so that only the tapped view is highlighted. It
                        // then broadcasts that view's index over EventBus.
                        for (int i = 0; i < tagContainer.getChildCount(); i++) {
                            TagTextUtil.setTagTextStyle((TextView) tagContainer.getChildAt(i), false);
                        }
                        TextView tv = (TextView) v;
                        TagTextUtil.setTagTextStyle(tv, true);
                        EventBus.getDefault().post(new ChangeMomentTag(finalIndex));
                        // Only the second sub-tag sends this additional report.
                        if (finalIndex == 1) {
                            DataReportManager.reportModuleLogData(103001, 200114, 2, 3, 33, null);
                        }
                        Map params = DataReportManager.getCommonParam(null, null, null, null, String.valueOf(tv.getText()));
                        DataReportManager.reportModuleLogData(103001, 200429, 2, 3, 33, params);
                    }
                });
            }
        } else {
            tagContainer.setVisibility(View.GONE);
            DeviceUtils.getScreenWidth(getContext());
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void eventProc(final EventId id, final Object param) {
        // The event can arrive from anywhere, so the work is re-posted through the GameTools
        // handler before touching views.
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case WEEKLY_JUMP_MOMENT_CHANGE_TAG: {
                        // 自动切换到最新
                        if (null != mViewPager) {
                            // Jumps to the first tab, where the grouped tab sits when it holds the
                            // first list entry.
                            mViewPager.setCurrentItem(0);
                        }
                        //调用Tag切换
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 500 ms later so the page switch has settled. It then
                                // selects the second sub-tag by hand and posts index 1, and needs
                                // at least two sub-tag views to do so.
                                if (tagContainer == null || tagContainer.getChildCount() < 2) {
                                    return;
                                }
                                TextView last = (TextView) tagContainer.getChildAt(0);
                                tagContainer.getChildAt(0).setSelected(false);
                                TagTextUtil.setTagTextStyle(last, false);
                                TextView newTag = (TextView) tagContainer.getChildAt(1);
                                tagContainer.getChildAt(1).setSelected(true);
                                TagTextUtil.setTagTextStyle(newTag, true);
                                EventBus.getDefault().post(new ChangeMomentTag(1));
                            }
                        }, 500);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TimeCountUtil.markPoint("start LobbyFragment onCreateView");
        {// these tags are grouped under one combined tab
            // Both configured names map to the same group, so their entries share one tab.
            lobbyParamConfig.put("热门", "全部");
            lobbyParamConfig.put("最新", "全部");
        }
        View root = inflater.inflate(R.layout.fragment_lobby_v2, container, false);
        // Assumes the host activity is a BaseActivity and hides its action bar.
        if (getActivity() != null && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().hide();
        }
        mRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        tagContainer = (ViewGroup) root.findViewById(R.id.all_tag_container);
        // The first sub-tag starts selected, so the first showSwitch on a group reposts index 0.
        tagContainer.getChildAt(0).setSelected(true);
        mSuggestView = (LobbySuggestView) root.findViewById(R.id.lobby_suggest);
        mSuggestView.initBannerView(getChildFragmentManager());
        mMomentSubmitView = root.findViewById(R.id.float_moment_submit_entry);
        mMomentSubmitView.setPageId(103001);
        // A pull re-requests the list and marks the response to refresh the current page too.
        mRefreshLayout.setOnRefreshListener((s) -> {
            initData();
            isRefresh = true;
        });
        appBarLayout = (AppBarLayout) root.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded. An offset
                // of 0 means expanded, and any negative offset means it is partly or fully
                // collapsed.
                if (i >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
        mViewPager = (ParentViewPager) root.findViewById(R.id.tgt_moment_viewpager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setNestedScrollingEnabled(true);
            appBarLayout.setNestedScrollingEnabled(true);
        }

        mIndicator = root.findViewById(R.id.tgt_moment_indicator);
        mFragmentAdapter = new LobbyPagerFragmentAdapter(getChildFragmentManager());
        // Keeps one neighbouring page on each side alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mFragmentAdapter);
        // Keeps the indicator, the sub-tag row and the page report in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.switchSegmentAnimated(position, true);
                mIndicator.scrollToPos(position);
                if (position < mData.size()) {
                    LobbyParam param = mData.get(position);
                    showSwitch(param);
                    try {
                        String title = param.name;
                        // For a group tab the reported title is the selected sub-tag's text
                        // instead of the tab name; if several are selected, the last one wins.
                        if (param.type == 999) {
                            for (int i = 0; i < tagContainer.getChildCount(); i++) {
                                TextView tv = (TextView) tagContainer.getChildAt(i);
                                if (tv != null && tv.isSelected()) {
                                    title = String.valueOf(tv.getText());
                                }
                            }
                        }
                        Map params = DataReportManager.getCommonParam(null, null, null, null, title);
                        DataReportManager.reportModuleLogData(103001, 200429, 2, 3, 33, params);
                    } catch (Exception e) {

                    }
                }
            }
        });
        // The pager always reports that it can scroll.
        mViewPager.setCanScrollCallback(new ParentViewPager.ICanScrollCallback() {
            @Override
            public boolean canScroll() {
                return true;
            }
        });
        // The request starts before the indicator is configured. The callback posts its UI work to
        // the main looper, so that work runs after this method returns and the indicator is set
        // up.
        initData();
        initSegmentedView();
        TimeCountUtil.markPoint("end LobbyFragment onCreateView");
        // Paired with the unregister in onDestroy.
        EventCenter.getInstance().regEventProc(EventId.WEEKLY_JUMP_MOMENT_CHANGE_TAG, this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregEventProc(EventId.WEEKLY_JUMP_MOMENT_CHANGE_TAG, this);
    }

    /**
     * Follows the suggestion header: while it is shown, pull-to-refresh is on and the banner
     * auto-scrolls; while it is hidden, both stop.
     */
    private LobbySuggestView.LobbySuggestStateListener listener = new LobbySuggestView.LobbySuggestStateListener() {
        @Override
        public void onShow() {
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(true);
            }
            if (mSuggestView != null) {
                mSuggestView.startBannerViewScroll();
            }
        }

        @Override
        public void onHide() {
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(false);
            }
            if (mSuggestView != null) {
                mSuggestView.stopBannerViewScroll();
            }
        }
    };

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        if (mSuggestView != null) {
            mSuggestView.stopBannerViewScroll();
        }
    }

    @Override
    protected void onFragmentShow() {
        // Reports the tab at index and restarts the banner once its data is ready. It then resumes
        // a group content page by hand.
        super.onFragmentShow();
        Map reportParams = new HashMap();
        if (mData.size() > 0 && index < mData.size()) {
            LobbyParam param = mData.get(index);
            if (param != null) {
                String tag = param.id;
                // A group tab has no id of its own, so the report uses its first child's id. The
                // string concatenation turns a null id into "null".
                if (TextUtils.isEmpty(tag)) {
                    if (param.children != null && param.children.size() >= 1) {
                        tag = param.children.get(0).id;
                    }
                }
                reportParams.put("ext10", "" + tag);
            }
        }
        DataReportManager.startReportModuleLogData(103001, 500020, 1, 3, 27, reportParams);
        if (mSuggestView != null && mSuggestView.isDataReady()) {
            mSuggestView.startBannerViewScroll();
        }
        if (mViewPager != null && mData.size() > 0) {
            // Looks up the page at index, which can differ from the visible page because index
            // only changes in refreshCurrentFragment.
            ShellFragment shellFragment = (ShellFragment) mViewPager.getAdapter()
                    .instantiateItem(mViewPager, index);
            if (shellFragment != null) {
                BaseContentFragment f = (BaseContentFragment) shellFragment.getContentFragment();
                if (f instanceof GroupMomentFragment) {
                    ((GroupMomentFragment) f).onResume();
                }
            }
        }
    }

    @Override
    public void onRemindedUpdateView() {
        TLog.logDebug("voken", "lobby onRemindedUpdateView");
        initData();
        isRefresh = true;
    }

    /**
     * Pager adapter over mData. Every page stores its position and its param's hash, which
     * getItemPosition later uses to decide whether to keep it.
     */
    class LobbyPagerFragmentAdapter extends BaseFragmentPagerAdapter {

        public LobbyPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).name;
        }

        @Override
        public Fragment getItem(int position) {
            // Position and hash are recorded so that a later notifyDataSetChanged can tell whether
            // this page still matches mData.
            ShellFragment fragment = createFragment(position);
            fragment.position = position;
            fragment.dataHash = mData.get(position).getHash();
            TLog.logDebug("voken", mData.get(position).name + " set hash " + fragment.dataHash);
            // Arguments on the shell, when present, update the floating submit entry's tag type
            // and topic.
            Bundle bundle = fragment.getArguments();
            if (bundle != null) {
                mMomentSubmitView.setTagType(bundle.getInt("tagType"));
                mMomentSubmitView.setTopic(bundle.getString("topic"));
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            TLog.logInfo(TAG, "destroyitem, position:" + position + ", obj:" + object);
        }

        /**
         * A position past the end of mData gets an empty shell with no first-show content.
         */
        public ShellFragment createFragment(int position) {
            if (mData.size() > position) {
                return LobbyFragment.createFragment(mData.get(position), false);
            }
            return new ShellFragment();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof ShellFragment) {
                ShellFragment fragment = (ShellFragment) object;
                if (fragment.position >= mData.size()) {
                    return POSITION_NONE;
                }
                LobbyParam data1 = mData.get(fragment.position);
                TLog.logDebug("voken", data1.name + " hash = " + data1.getHash());
                TLog.logDebug("voken", " fragment hash " + fragment.dataHash);
                if (data1.getHash().equals(fragment.dataHash)) {
                    TLog.logDebug("voken", data1.name + "POSITION_UNCHANGED");
                    return POSITION_UNCHANGED;
                }
                TLog.logDebug("voken", data1.name + "POSITION_NONE");
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

}
