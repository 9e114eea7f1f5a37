/*
 * Shows a role's battle records as a swipeable set of tabs, each a BattleRecordListFragment, with
 * a scrollable segment bar above that stays in step with the pager. On create it reads the role
 * and user ids from the intent, wires the views, and sends a filter-config network request. Only
 * after that request succeeds, on the main thread, are the server tabs parsed, merged by name onto
 * a built-in list of ten tabs, and used to fill the pager and segment bar. The order of the
 * built-in list fixes which page position each fragment in TabPagerAdapter gets. Page changes also
 * send an exposure report keyed by the shown fragment's battle mode.
 */
package com.tencent.g4p.battlerecordv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.component.ViewPagerFixed;
import com.tencent.g4p.battlerecordv2.data.BattleFilterConfigScene;
import com.tencent.g4p.battlerecordv2.widget.BattleRecordListFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleRecordListActivity extends BaseActivity {

    private ScrollableSegmentControllView segmentView = null;
    private ViewPagerFixed viewPager = null;

    private TabPagerAdapter pagerAdapter = null;

    /**
     * One cached fragment per page. TabPagerAdapter.getItem creates each on first request and
     * returns the same instance afterwards, so each position has at most one fragment.
     */
    private BattleRecordListFragment allFragment = null;
    private BattleRecordListFragment scoreFragment = null;
    private BattleRecordListFragment noScoreFragment = null;
    private BattleRecordListFragment teamFragment = null;
    private BattleRecordListFragment ghostFragment = null;
    private BattleRecordListFragment nationalFragment = null;
    private BattleRecordListFragment subwayFragment = null;
    private BattleRecordListFragment greenFragment = null;
    private BattleRecordListFragment peakFragment = null;
    private BattleRecordListFragment ancientFragment = null;

    /**
     * Tabs actually shown. They are built from the built-in JSON in loadLocalConfig and then
     * overlaid with server settings. Their order gives the page and segment positions, and the
     * list stays empty until the config request succeeds.
     */
    private ArrayList<RecordTabConfig> tabs = new ArrayList<>();

    /**
     * Tabs parsed from the network response; used only as the source of overrides in
     * loadLocalConfig.
     */
    private ArrayList<RecordTabConfig> localTabs = new ArrayList<>();

    /**
     * Read from the launching intent, 0 if absent, and handed to every fragment.
     */
    private long roleId = 0;
    private long userId = 0;

    /**
     * Must run after setContentView, since it looks up views from the inflated layout.
     */
    private void init() {
        ImageView back = (ImageView) findViewById(R.id.back_btn);
        segmentView = (ScrollableSegmentControllView) findViewById(R.id.segment_mode_view);
        viewPager = (ViewPagerFixed) findViewById(R.id.battle_record_viewpager);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps up to five pages on each side of the current one retained by the pager.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the segment bar to follow a swipe. The segment bar's own switch listener
                // moves the pager the other way, which gives two-way sync.
                if (segmentView != null) {
                    segmentView.switchSegmentAnimated(position, true);
                }
                reportTabExposure();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        hideInternalActionBar();

        // The pager starts with zero pages, because tabs is empty; pages appear only once this
        // request returns.
        requestFilterConfig();
    }

    private void requestFilterConfig() {
        BaseNetScene scene = new BattleFilterConfigScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject reqObj, Object reqNetSceneObj) {
                // On any error, or when the response lacks a data array, nothing is filled in. The
                // screen then keeps an empty pager and an unconfigured segment bar.
                if (errCode == 0 && errType == 0) {

                    final JSONArray tabArray = reqObj.optJSONArray("data");
                    if (tabArray == null) {
                        return;
                    }

                    // Posted to the main looper so the adapter and view updates run on the UI
                    // thread. The order matters: server tabs must be parsed before loadLocalConfig
                    // merges them, and the pager and segment bar are refreshed only once tabs is
                    // final.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            parseTabs(tabArray, localTabs);

                            loadLocalConfig();

                            pagerAdapter.notifyDataSetChanged();
                            setupSegmentView();
                        }
                    });
                }
            }
        });

        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Rebuilds tabList from a JSON array of tab objects. Each object carries tabIndex, tabName,
     * filterList (name to int filter) and modeList (name to string mode).
     */
    private void parseTabs(JSONArray tabJsonArray, ArrayList<RecordTabConfig> tabList) {
        if (tabJsonArray == null || tabList == null) {
            return;
        }

        // The list is first filled with one default entry per array element. A null or non-object
        // element therefore still leaves a placeholder with tabIndex 0 and an empty name, which
        // keeps list positions equal to array positions.
        tabList.clear();
        for (int i = 0; i < tabJsonArray.length(); i++) {
            tabList.add(new RecordTabConfig());
        }

        for (int i = 0; i < tabJsonArray.length(); i++) {
            JSONObject tabJson = tabJsonArray.optJSONObject(i);
            if (tabJson == null) {
                continue;
            }

            int index = tabJson.optInt("tabIndex");

            RecordTabConfig tab = tabList.get(i);
            if (tab == null) {
                continue;
            }

            // Missing keys fall back to 0 from optInt and to an empty string from optString.
            tab.tabIndex = tabJson.optInt("tabIndex");
            tab.tabName = tabJson.optString("tabName");
            tab.modes.clear();
            tab.filters.clear();
            JSONArray filterArray = tabJson.optJSONArray("filterList");
            if (filterArray != null) {
                for (int j = 0; j < filterArray.length(); j++) {
                    JSONObject filterObject = filterArray.optJSONObject(j);
                    if (filterObject != null) {
                        String name = filterObject.optString("name");
                        int filter = filterObject.optInt("filter");
                        // The LinkedHashMap keeps filters in JSON order. A repeated name
                        // overwrites the earlier value but keeps its first position.
                        tab.filters.put(name, filter);
                    }
                }
            }

            JSONArray modeArray = tabJson.optJSONArray("modeList");
            if (modeArray != null) {
                for (int j = 0; j < modeArray.length(); j++) {
                    JSONObject modeObject = modeArray.optJSONObject(j);
                    if (modeObject != null) {
                        String name = modeObject.optString("name");
                        // A mode value is kept as a string and may hold several comma-separated
                        // codes, such as "203,603,2103".
                        String mode = modeObject.optString("mode");
                        tab.modes.put(name, mode);
                    }
                }
            }
        }
    }

    private void loadLocalConfig() {

        try {
            // Built-in list of ten tabs. Its order must match the position branches in
            // TabPagerAdapter.getItem (position 0 is "全部", 1 is "计分", through 9, which is "谁是内鬼"),
            // so reordering or adding entries here needs the same change there.
            String jsonStr = "[{\"tabIndex\":99,\"tabName\":\"全部\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"}]},{\"tabIndex\":0,\"tabName\":\"计分\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"},{\"name\":\"第三人称-四排\",\"mode\":\"103\"},{\"name\":\"第三人称-双排\",\"mode\":\"102\"},{\"name\":\"第三人称-单排\",\"mode\":\"101\"},{\"name\":\"第一人称-四排\",\"mode\":\"403\"},{\"name\":\"第一人称-双排\",\"mode\":\"402\"},{\"name\":\"第一人称-单排\",\"mode\":\"401\"}]},{\"tabIndex\":5,\"tabName\":\"地铁逃生\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"},{\"name\":\"四人\",\"mode\":\"3003\"},{\"name\":\"单人\",\"mode\":\"3001\"}]},{\"tabIndex\":8,\"tabName\":\"古墓迷途\",\"filterList\":[{\"name\":\"全部\",\"filter\":0}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"},{\"name\":\"四人\",\"mode\":\"4003\"},{\"name\":\"双人\",\"mode\":\"4002\"},{\"name\":\"单人\",\"mode\":\"4001\"}]},{\"tabIndex\":2,\"tabName\":\"团竞\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"},{\"name\":\"第三人称\",\"mode\":\"803\"},{\"name\":\"第一人称\",\"mode\":\"903\"}]},{\"tabIndex\":7,\"tabName\":\"巅峰赛\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"}]},{\"tabIndex\":4,\"tabName\":\"全民赛场\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"}]},{\"tabIndex\":6,\"tabName\":\"绿洲共创\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"}]},{\"tabIndex\":1,\"tabName\":\"不计分\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"},{\"name\":\"四人\",\"mode\":\"203,603,2103\"},{\"name\":\"双人\",\"mode\":\"202,602,2102\"},{\"name\":\"单人\",\"mode\":\"201,601,2101\"}]},{\"tabIndex\":3,\"tabName\":\"谁是内鬼\",\"filterList\":[{\"name\":\"全部\",\"filter\":0},{\"name\":\"获胜\",\"filter\":1}],\"modeList\":[{\"name\":\"全部\",\"mode\":\"0\"}]}]";
            JSONArray jsonArray = new JSONArray(jsonStr);
            // Parsing into tabs replaces the whole shown list, so the count is always the ten
            // built-in entries, however many tabs the server sent.
            parseTabs(jsonArray, tabs);

            // Overlay step: each server tab whose name equals a built-in tab's name replaces that
            // tab's tabIndex, filters and modes. Server tabs with unknown names are dropped, and
            // built-in tabs the server omits keep their defaults. For example, a server tab named
            // "巅峰赛" with only a "全部" filter leaves page 5 with that one filter.
            for (int i = 0; i < localTabs.size(); i++) {
                RecordTabConfig localTab = localTabs.get(i);

                for (int j = 0; j < tabs.size(); j++) {
                    RecordTabConfig requestTab = tabs.get(j);
                    if (requestTab.isSameTab(localTab)) {
                        requestTab.copyFrom(localTab);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONArray constructor can throw here, before tabs is cleared, so tabs would
            // keep its previous contents.
            TLog.error("BattleRecordListActivity", "initLocalConfigList failed");
            e.printStackTrace();
        }
    }

    /**
     * Called after tabs is final. The segment adapter reads tabs live, so its titles and count
     * follow the same list the pager uses.
     */
    private void setupSegmentView() {
        if (segmentView == null) {
            return;
        }

        int padding = DeviceUtils.dp2px(this, 8.0F);
        int paddingTop = DeviceUtils.dp2px(this, 3.0F);

        segmentView.setNormalTextStyleId(R.style.T16R);
        segmentView.setHighlightTextStyleId(R.style.T16B);
        segmentView.setHighlightDrawable(R.drawable.cg_icon_indicator);
        segmentView.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        segmentView.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        segmentView.setWordingPadding(padding, paddingTop, padding, padding);
        segmentView.setHorizontalFadingEdgeEnabled(true);
        segmentView.setFadingEdgeLength(DeviceUtils.dp2px(this, 16.0F));
        segmentView.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getTitle(int position) {
                return tabs.get(position).tabName;
            }
        });

        // Tapping a segment scrolls the pager to the same index. This relies on segment and page
        // positions both coming from tabs.
        segmentView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int fromIndex, int toIndex) {
                if (viewPager == null) {
                    return;
                }
                viewPager.setCurrentItem(toIndex, true);
            }
        });
    }

    /**
     * Opens the list for the logged-in account's current role. With no current role it logs a
     * warning and does not start the activity.
     */
    public static void launchForCurrentRole(Context context) {
        Role mRole = AccountMgr.getInstance().getCurrentRole();
        if (mRole == null) {
            TLog.warn("BattlePerformanceActivity", "role is null");
            return;
        }

        long userId = AccountMgr.getInstance().getMyselfUserId();

        launch(context, mRole.f_roleId, userId);
    }

    public static void launch(Context context, long roleId, long userId) {
        // The extras use the same keys that onPgCreate reads back.
        Intent intent = new Intent(context, BattleRecordListActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Sends one exposure event for the page now shown, picking the event id from the fragment's
     * battle mode string. Modes without a branch here ("计分模式", "团竞模式", "谁是内鬼") send nothing.
     */
    private void reportTabExposure() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }

        int curTabIndex = viewPager.getCurrentItem();
        // getItem returns the cached fragment for this position, creating it first if it does not
        // exist yet.
        Fragment fragment = pagerAdapter.getItem(curTabIndex);
        if (fragment == null) {
            return;
        }

        if (!(fragment instanceof BattleRecordListFragment)) {
            return;
        }

        String modeName = ((BattleRecordListFragment)fragment).getBattleMode();
        // The last ext parameter is "1" when RoleManager reports roleId as the user's own and "2"
        // otherwise.
        boolean isMe = RoleManager.getInstance().isMySelf(roleId);

        if (TextUtils.equals(modeName, "不计分模式")) {
            DataReportManager.reportModuleLogData(104031, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }
        else if (TextUtils.equals(modeName, "全民赛场")) {
            DataReportManager.reportModuleLogData(104032, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }
        else if (TextUtils.equals(modeName, "地铁逃生")) {
            DataReportManager.reportModuleLogData(104035, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }
        else if (TextUtils.equals(modeName, "绿洲共创")) {
            DataReportManager.reportModuleLogData(104056, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }
        else if (TextUtils.equals(modeName, "全部")) {
            // The ids for "全部" and "巅峰赛" are the same page ids given to those fragments in
            // getItem.
            DataReportManager.reportModuleLogData(104058, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }
        else if (TextUtils.equals(modeName, "巅峰赛")) {
            DataReportManager.reportModuleLogData(104059, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }
        else if (TextUtils.equals(modeName, "古墓迷途")) {
            DataReportManager.reportModuleLogData(104063, 500001, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null,
                            null, null, isMe ? "1" : "2"));
        }

    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        // The layout must be set before init looks up its views.
        setContentView(R.layout.activity_battle_record_list);

        Intent intent = getIntent();
        // Both ids default to 0 when the intent lacks them.
        roleId = intent.getLongExtra("roleId", 0);
        userId = intent.getLongExtra("userId", 0);

        init();
    }

    /**
     * The page count follows tabs. Each position maps to a fixed fragment field and battle-mode
     * string, and reportTabExposure matches on that mode string.
     */
    private class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each branch builds its fragment once, passing the ids, the tab config at the same
            // position and a mode name; later calls return the cached fragment.
            if (position == 0) {
                // 全部
                if (allFragment == null) {
                    allFragment = new BattleRecordListFragment();
                    allFragment.setRoleId(roleId);
                    allFragment.setUserId(userId);
                    allFragment.setActivityData(tabs.get(position));
                    allFragment.setBattleMode("全部");
                    // Only positions 0 and 5 set a page id.
                    allFragment.setPageId(104058);
                }

                return allFragment;
            } else if (position == 1) {
                // 计分
                if (scoreFragment == null) {
                    scoreFragment = new BattleRecordListFragment();
                    scoreFragment.setRoleId(roleId);
                    scoreFragment.setUserId(userId);
                    scoreFragment.setActivityData(tabs.get(position));
                    scoreFragment.setBattleMode("计分模式");
                }

                return scoreFragment;
            } else if (position == 2) {
                if (subwayFragment == null) {
                    subwayFragment = new BattleRecordListFragment();
                    subwayFragment.setRoleId(roleId);
                    subwayFragment.setUserId(userId);
                    subwayFragment.setActivityData(tabs.get(position));
                    subwayFragment.setBattleMode("地铁逃生");
                }

                return subwayFragment;
            } else if (position == 3) {
                if (ancientFragment == null) {
                    ancientFragment = new BattleRecordListFragment();
                    ancientFragment.setRoleId(roleId);
                    ancientFragment.setUserId(userId);
                    ancientFragment.setActivityData(tabs.get(position));
                    ancientFragment.setBattleMode("古墓迷途");
                }

                return ancientFragment;
            } else if (position == 4) {
                if (teamFragment == null) {
                    teamFragment = new BattleRecordListFragment();
                    teamFragment.setRoleId(roleId);
                    teamFragment.setUserId(userId);
                    teamFragment.setActivityData(tabs.get(position));
                    teamFragment.setBattleMode("团竞模式");
                }

                return teamFragment;
            } else if (position == 5) {
                if (peakFragment == null) {
                    peakFragment = new BattleRecordListFragment();
                    peakFragment.setRoleId(roleId);
                    peakFragment.setUserId(userId);
                    peakFragment.setActivityData(tabs.get(position));
                    peakFragment.setBattleMode("巅峰赛");
                    peakFragment.setPageId(104059);
                }
                return peakFragment;
            } else if (position == 6) {
                if (nationalFragment == null) {
                    nationalFragment = new BattleRecordListFragment();
                    nationalFragment.setRoleId(roleId);
                    nationalFragment.setUserId(userId);
                    nationalFragment.setActivityData(tabs.get(position));
                    nationalFragment.setBattleMode("全民赛场");
                }
                return nationalFragment;
            } else if (position == 7) {
                if (greenFragment == null) {
                    greenFragment = new BattleRecordListFragment();
                    greenFragment.setRoleId(roleId);
                    greenFragment.setUserId(userId);
                    greenFragment.setActivityData(tabs.get(position));
                    greenFragment.setBattleMode("绿洲共创");
                }
                return greenFragment;
            } else if (position == 8) {
                // 不计分
                if (noScoreFragment == null) {
                    noScoreFragment = new BattleRecordListFragment();
                    noScoreFragment.setRoleId(roleId);
                    noScoreFragment.setUserId(userId);
                    noScoreFragment.setActivityData(tabs.get(position));
                    noScoreFragment.setBattleMode("不计分模式");
                }

                return noScoreFragment;
            } else if (position == 9) {
                // 谁是内鬼
                if (ghostFragment == null) {
                    ghostFragment = new BattleRecordListFragment();
                    ghostFragment.setRoleId(roleId);
                    ghostFragment.setUserId(userId);
                    ghostFragment.setActivityData(tabs.get(position));
                    ghostFragment.setBattleMode("谁是内鬼");
                }

                return ghostFragment;
            }
            // Positions past 9 get no fragment. getCount keeps requests within tabs, which holds
            // ten entries once loaded.
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return super.isViewFromObject(view, o);
        }
    }

    /**
     * One tab's config: its index, display name, and ordered name-to-value maps for filters and
     * modes.
     */
    public static class RecordTabConfig {
        public int tabIndex = 0;

        public String tabName = "";

        public LinkedHashMap<String, Integer> filters = new LinkedHashMap<>();

        public LinkedHashMap<String, String> modes = new LinkedHashMap<>();

        /**
         * Copies index, filters and modes but not tabName, since isSameTab has already matched the
         * names. Returns this for chaining, and leaves the tab unchanged when given null.
         */
        public RecordTabConfig copyFrom(RecordTabConfig tab) {
            if (tab == null) {
                return this;
            }
            this.tabIndex = tab.tabIndex;
            filters.clear();
            filters.putAll(tab.filters);
            modes.clear();
            modes.putAll(tab.modes);

            return this;
        }
        /**
         * Tabs match by name alone, null-safe through TextUtils.equals. tabIndex plays no part, so
         * a server tab can give a name a different index.
         */
        public boolean isSameTab(RecordTabConfig tabConfig) {
            if (tabConfig == null) {
                return false;
            }
            return TextUtils.equals(tabConfig.tabName, this.tabName);
        }
    }
}
