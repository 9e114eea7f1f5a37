/*
 * Shows one battle mode's recent match records as a paged RecyclerView list inside a host
 * activity, which must call setBattleMode, setActivityData, setRoleId and the other setters before
 * the view is created and resumed. onResume picks the first filter tab and the first mode picker
 * entry, then requestList sends a BattleRecordRecentListScene for pageIndex. Its callback, run on
 * the main looper, calls parseResponse to append records to the one list that battleMode selects,
 * then refreshListState to toggle the empty view and possibly load the next page. The segment
 * control, mode picker, pull-to-refresh and scroll-to-bottom each reset or advance pageIndex and
 * call requestList. RecordListAdapter reads the same battleMode and lists to choose a row type per
 * record, and a null at a list's end becomes a footer tip row.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.g4p.battlerecordv2.BattleRecordListActivity;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordRecentListScene;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in fields. battleMode picks which of six lists is active, and selectedTab and
 * selectedPicker are keys into activityData's filters and modes maps that are used to build each
 * request.
 */
public class BattleRecordListFragment extends BaseContentFragment {
    // UI
    private View rootView = null;

    /**
     * Holds the segment control and the mode chooser; initViews hides it for the "全部" and "谁是内鬼"
     * modes.
     */
    private FrameLayout controlorLayout = null;
    private LinearLayout modeChosenLayout = null; // 模式选择布局
    private SegmentedControlView segmentControl = null; // 分段控制器
    private TextView modeName = null;
    /**
     * One title header per record layout; for each mode it recognises, initViews makes exactly one
     * of these six headers visible.
     */
    private FrameLayout normalTitleLayout = null;
    private FrameLayout vsTeamTitleLayout = null;
    private FrameLayout moleTitleLayout = null;
    private FrameLayout subwayTitleLayout = null;
    private FrameLayout dadTitleLayout = null;
    private FrameLayout oasisTitleLayout = null;

    private RecyclerView recordListView = null;
    private CommonEmptyView emptyView = null;
    private SmartRefreshLayout refreshLayout = null;

    private RecordListAdapter adapter = null;

    /**
     * Supplies tabIndex and the filters and modes maps. It stays null until setActivityData, and
     * requestList and onResume do nothing while it is null.
     */
    private BattleRecordListActivity.RecordTabConfig activityData = null;
    /**
     * Keys of activityData.filters in the map's iteration order; the segment control shows them,
     * and selectedTab is meant to be one of them.
     */
    private ArrayList<String> tabNames = new ArrayList<>();
    /**
     * Keys of activityData.modes, shown as the single column of the mode picker.
     */
    private ArrayList<String> pickerNames = new ArrayList<>();

    /**
     * Only one of these six lists is filled for a given battleMode. parseResponse,
     * refreshListState, getItemCount and getItemViewType all use the same mode-to-list mapping,
     * and each list may end with a null that marks the last page.
     */
    private ArrayList<BattleRecordDataMgr.AllTypeBattleData> allTypeList = new ArrayList<>();
    private ArrayList<BattleRecordDataMgr.NormalBattleData> normalList = new ArrayList<>();
    private ArrayList<BattleRecordDataMgr.VSTeamBattleData> vsTeamList = new ArrayList<>();
    private ArrayList<BattleRecordDataMgr.MoleBattleData> moleList = new ArrayList<>();
    private ArrayList<BattleRecordDataMgr.SubwayEscapeData> subwayList = new ArrayList<>();
    private ArrayList<BattleRecordDataMgr.DADBattleData> dadList = new ArrayList<>();

    private String selectedTab = ""; // 分段时选中的类型
    /**
     * Key into activityData.modes that is sent with each request. onResume sets it to the first
     * picker name, and the picker's confirm button changes it.
     */
    private String selectedPicker = "";
    /**
     * Handed to bound row items; roleId is also sent with every request and is compared against
     * the account's roles in onResume.
     */
    private long userId = 0;
    private long roleId = 0;
    /**
     * 1-based page to request next. Any refresh or filter change resets it to 1, and each
     * load-more increments it before requesting. A successful reply for page 1 replaces the lists;
     * a reply for any other page appends.
     */
    private int pageIndex = 1;
    /**
     * Taken from the response's hasMore field; load-more only fires while it is true.
     */
    private boolean hasMore = true;
    /**
     * Mode label, compared by exact string equality everywhere. A value matching none of the
     * branches yields zero rows, and parseResponse stores nothing.
     */
    private String battleMode = "";

    /**
     * Page id handed to row items through setPageId; it keeps 104003 unless the host calls
     * setPageId.
     */
    private int pageId = 104003;

    // 标志位
    private boolean loading = false;
    /**
     * Set only when the segment control switches to position 0, to whether any list held records
     * at that moment. refreshListState uses it to choose between showNothing and showResult for an
     * empty list.
     */
    private boolean filtered = false;
    /**
     * Generation counter. Each requestList call takes the next value, and a callback whose
     * captured seq no longer matches drops its reply, so only the newest request updates the
     * lists.
     */
    private int requestSeq = 0;

    /**
     * Sends one request for 20 records using the current tabIndex, selected mode and selected
     * filter. It returns without sending while loading is set or no activityData is present.
     * clearData resets loading, so a filter change can start a new request while an older one is
     * pending; the seq check then discards the older reply.
     */
    private void requestList()
    {
        // 如果正在请求则返回
        if (loading == true) {
            return;
        }

        if (activityData == null) {
            return;
        }

        loading = true;
        // Captured by the callback. For example, if requests 3 and 4 both start and reply 3
        // arrives while requestSeq is 4, reply 3 is ignored.
        final int seq = ++requestSeq;

        // filters and modes are looked up by the selected keys, while pageIndex and the page size
        // of 20 choose the slice the server returns.
        BaseNetScene scene = new BattleRecordRecentListScene(roleId, pageIndex, 20, activityData.tabIndex, activityData.modes.get(selectedPicker), activityData.filters.get(selectedTab));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject response, Object extra) {
                // A stale reply returns here without clearing loading, because the newer request
                // owns that flag.
                if (seq != requestSeq) {
                    return;
                }
                // Cleared before posting, so the flag is free as soon as the current reply
                // arrives.
                loading = false;

                // List changes and view updates are posted to the main looper. seq is checked
                // again there, since another request may have started in between.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (errCode == 0 && subCode == 0) {
                            // 如果是刷新
                            if (pageIndex == 1) {
                                clearData();
                            }

                            parseResponse(response);
                            refreshListState();

                        } else {
                            // On failure the lists stay as they were, and hasMore keeps its last
                            // value.
                            TGTToast.showToast(errMsg);
                        }

                        // Only page-1 requests end the pull-to-refresh animation; it reports
                        // success only when errCode and subCode are both 0.
                        if (refreshLayout != null && pageIndex == 1) {
                            refreshLayout.finishRefresh(errCode == 0 && subCode == 0);
                        }
                    }
                });

            }
        });
        // The request is handed to SceneCenter, and its result arrives only through the callback
        // set above.
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Styles the segment control and binds its titles to tabNames; the adapter reads tabNames each
     * time it is queried. It runs from onViewCreated and again from onResume, after tabNames and
     * selectedTab are set.
     */
    private void setupSegmentControl() {
        if (segmentControl == null) {
            return;
        }

        segmentControl.setNormalTextStyleId(R.style.T12R);
        segmentControl.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        segmentControl.setHighlightTextStyleId(R.style.T12M);
        segmentControl.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        segmentControl.setBackgroundShape(getContext().getResources().getColor(R.color.Black_4), 2);
        segmentControl.setHighlightShape(getContext().getResources().getColor(R.color.White), 2);
        segmentControl.setDefaultPos(0);
        segmentControl.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return tabNames.size();
            }

            @Override
            public CharSequence getTitle(int position) {
                return tabNames.get(position);
            }
        });
        segmentControl.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int position, int lastPosition) {
                // filtered records whether any list held rows before this switch clears them. It
                // is recomputed only for position 0; other positions keep the previous value.
                if (position == 0) {
                    filtered = !allTypeList.isEmpty() || !normalList.isEmpty() || !vsTeamList.isEmpty() || !moleList.isEmpty() || !subwayList.isEmpty() || !dadList.isEmpty();
                }

                selectedTab = tabNames.get(lastPosition);
                // Resets and reloads from page 1 with the new filter. clearData also frees the
                // loading flag, so requestList is not blocked by a request still in flight.
                clearData();
                pageIndex = 1;
                requestList();

                // Sends a report with fixed ids for the "计分模式" and "团竞模式" modes, but only when
                // lastPosition is 1.
                if (lastPosition == 1) {
                    if (TextUtils.equals(battleMode, "计分模式")) {
                        DataReportManager.reportModuleLogData(104003, 200005, 2, 4, 6, null);
                    } else if (TextUtils.equals(battleMode, "团竞模式")) {
                        DataReportManager.reportModuleLogData(104004, 200006, 2, 4, 6, null);
                    }
                }
            }
        });
    }

    /**
     * Wires the mode label and its tap-to-open picker. It runs from onViewCreated and again from
     * onResume, so the label is set once more after selectedTab has been chosen.
     */
    private void setupModeChooser() {
        if (modeChosenLayout == null || modeName == null) {
            return;
        }

        if (pickerNames.isEmpty()) {
            // INVISIBLE rather than GONE keeps the row's space when there is no mode to pick; this
            // method never makes it visible again.
            modeChosenLayout.setVisibility(View.INVISIBLE);
        }

        // The label starts as the selected tab, and the picker's confirm button later replaces it
        // with the selected mode.
        modeName.setText(selectedTab);

        modeChosenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing in the "谁是内鬼" mode, whose chooser initViews also hides.
                if (TextUtils.equals(battleMode, "谁是内鬼")) {
                    return;
                }

                showModePicker();
            }
        });
    }

    /**
     * Returns true when the list is scrolled to its end, meaning the visible extent plus the
     * offset reaches the full range; for example, extent 1600 plus offset 400 against range 2000.
     * A missing list counts as at bottom, and it returns false when the last visible row's view
     * cannot be found. The cast requires a LinearLayoutManager, which initViews installs.
     */
    private boolean isAtBottom() {
        if (recordListView == null) {
            return true;
        }

        int scrollY = recordListView.computeVerticalScrollExtent() + recordListView.computeVerticalScrollOffset();
        int range = recordListView.computeVerticalScrollRange();

        if (scrollY >= range) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recordListView.getLayoutManager();
            int lastComletelyVisiblePos = layoutManager.findLastVisibleItemPosition();
            View lastVisibleView = layoutManager.findViewByPosition(lastComletelyVisiblePos);
            if (lastVisibleView == null) {
                return false;
            }
            int[] location = new int[2];
            lastVisibleView.getLocationOnScreen(location);
            int locationY = location[1];
            int lastViewHeight = lastVisibleView.getHeight();
            return true;
        }

        return false;
    }

    /**
     * Builds a one-column wheel over pickerNames with cancel and ok labels. The adapter reads
     * pickerNames and selectedPicker whenever it is queried, not when it is built.
     */
    private WheelDataPickerView createModePicker() {
        WheelDataPickerView wheelDataPickerView = new WheelDataPickerView(getContext());
        wheelDataPickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int firstColumnPos) {
                return pickerNames;
            }

            @Override
            public int getDefaultPos(int curColumnIndex, String lastColumnVal) {
                // indexOf gives -1 when selectedPicker is not in the list, and max clamps that to
                // the first entry.
                return Math.max(pickerNames.indexOf(selectedPicker),0);
            }
        });

        wheelDataPickerView.setCenterTitle("模式");
        wheelDataPickerView.setLeftTopText(getContext().getString(R.string.cancel));
        wheelDataPickerView.setRightTopText(getContext().getString(R.string.ok));

        return wheelDataPickerView;
    }

    /**
     * Appends the records in data.list to the list chosen by battleMode and updates hasMore; it
     * does not clear the lists, because callers clear them before page 1. When hasMore is false
     * and the list has rows, it appends a null as a footer marker. For example, a final page of 3
     * records into an empty list gives 4 entries, the last one null, which the adapter shows as
     * the tip row.
     */
    private void parseResponse(JSONObject data) {
        if (data == null) {
            return;
        }

        JSONObject dataObj = data.optJSONObject("data");
        JSONArray listObj = dataObj.optJSONArray("list");

        boolean lock = dataObj.optBoolean("lock");

        int has = dataObj.optInt("hasMore");
        // Any value other than 1, including a missing field read as 0, means there are no more
        // pages.
        hasMore = has == 1 ? true : false;

        if (TextUtils.equals(battleMode, "全部")) {
            for (int i = 0; i < listObj.length(); ++i) {
                JSONObject curObj = listObj.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so a page may add fewer rows than
                // its array has.
                if (curObj == null) {
                    continue;
                }

                BattleRecordDataMgr.AllTypeBattleData curData = BattleRecordDataMgr.makeAllTypeBattleDataFromJson(curObj);
                allTypeList.add(curData);
            }

            // The footer is added only on the last page and only when the list already has rows,
            // so an empty result stays empty and the empty view is shown instead.
            if (!hasMore && !allTypeList.isEmpty()) {
                allTypeList.add(null);
            }
        } else if (TextUtils.equals(battleMode, "计分模式")
                || TextUtils.equals(battleMode, "不计分模式")
                || TextUtils.equals(battleMode, "全民赛场")
                || TextUtils.equals(battleMode, "绿洲共创")
                || TextUtils.equals(battleMode, "巅峰赛") ) {
            // Five modes share NormalBattleData and normalList; the adapter later tells them apart
            // by row type.
            for (int i = 0; i < listObj.length(); ++i) {
                JSONObject curObj = listObj.optJSONObject(i);
                if (curObj == null) {
                    continue;
                }

                BattleRecordDataMgr.NormalBattleData curData = BattleRecordDataMgr.makeNormalBattleDataFromJson(curObj);
                normalList.add(curData);
            }

            if (!hasMore && !normalList.isEmpty()) {
                normalList.add(null);
            }
        } else if (TextUtils.equals(battleMode, "团竞模式")) {
            for (int i = 0; i < listObj.length(); ++i) {
                JSONObject curObj = listObj.optJSONObject(i);
                if (curObj == null) {
                    continue;
                }
                BattleRecordDataMgr.VSTeamBattleData curData = BattleRecordDataMgr.makeVSTeamBattleBataFromJson(curObj);
                vsTeamList.add(curData);
            }

            if (!hasMore && !vsTeamList.isEmpty()) {
                vsTeamList.add(null);
            }

        } else if (TextUtils.equals(battleMode, "谁是内鬼")) {
            for (int i = 0; i < listObj.length(); ++i) {
                JSONObject curObj = listObj.optJSONObject(i);
                if (curObj == null) {
                    continue;
                }
                BattleRecordDataMgr.MoleBattleData curData = BattleRecordDataMgr.makeMoleBattleDataFromJson(curObj);
                moleList.add(curData);
            }

            if (!hasMore && !moleList.isEmpty()) {
                moleList.add(null);
            }

        }  else if (TextUtils.equals(battleMode, "地铁逃生")) {
            for (int i = 0; i < listObj.length(); ++i) {
                JSONObject curObj = listObj.optJSONObject(i);
                if (curObj == null) {
                    continue;
                }
                BattleRecordDataMgr.SubwayEscapeData curData = BattleRecordDataMgr.makeSubwayBattleDataFromJson(curObj);
                subwayList.add(curData);
            }

            if (!hasMore && !subwayList.isEmpty()) {
                subwayList.add(null);
            }
        } else if (TextUtils.equals(battleMode, "古墓迷途")) {
            for (int i = 0; i < listObj.length(); ++i) {
                JSONObject curObj = listObj.optJSONObject(i);
                if (curObj == null) {
                    continue;
                }
                BattleRecordDataMgr.DADBattleData curData = BattleRecordDataMgr.makeDADBattleDataFromJson(curObj);
                dadList.add(curData);
            }

            if (!hasMore && !dadList.isEmpty()) {
                dadList.add(null);
            }
        }
    }

    /**
     * Notifies the adapter, checks whether the active list is empty, and sets the empty view and
     * list visibility from that and from filtered; a mode matching no branch counts as non-empty.
     * It then schedules a load-more check 100 ms later, so a first page too short to fill the
     * screen fetches the next page without any scroll.
     */
    private void refreshListState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        boolean isEmpty = false;

        if (TextUtils.equals(battleMode, "全部")) {
            isEmpty = allTypeList.isEmpty();
        } else if (TextUtils.equals(battleMode, "计分模式")
                || TextUtils.equals(battleMode, "不计分模式")
                || TextUtils.equals(battleMode, "全民赛场")
                || TextUtils.equals(battleMode, "绿洲共创")
                || TextUtils.equals(battleMode, "巅峰赛")){
            isEmpty = normalList.isEmpty();
        } else if (TextUtils.equals(battleMode, "团竞模式")) {
            isEmpty = vsTeamList.isEmpty();
        } else if (TextUtils.equals(battleMode, "谁是内鬼")) {
            isEmpty = moleList.isEmpty();
        } else if (TextUtils.equals(battleMode, "地铁逃生")) {
            isEmpty = subwayList.isEmpty();
        }  else if (TextUtils.equals(battleMode, "古墓迷途")) {
            isEmpty = dadList.isEmpty();
        }

        // Without filtered, an empty list shows the empty view's nothing state. With filtered set,
        // showResult is used, and only the list's visibility depends on whether it is empty.
        if (!filtered) {
            if (isEmpty == true) {
                emptyView.showNothing();
            } else {
                emptyView.showResult();
            }
            recordListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        else if (filtered == true && isEmpty == true) {
            emptyView.showResult();
            recordListView.setVisibility(View.GONE);
        } else if (filtered == true && isEmpty == false) {
            emptyView.showResult();
            recordListView.setVisibility(View.VISIBLE);
        }

        // 刷新完成后，自动加载更多
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Because this check runs again after each successful page, loading continues
                // until the rows reach past the bottom of the screen or hasMore turns false.
                if (isAtBottom() && hasMore) {
                    ++pageIndex;
                    requestList();
                }
            }
        }, 100);
    }

    /**
     * Shows the picker in a full-screen popup with a dimmed background and the wheel anchored to
     * the bottom. Ok applies the first column's value as selectedPicker, shows it in the label and
     * reloads from page 1; cancel only dismisses.
     */
    private void showModePicker() {
        WheelDataPickerView wheelDataPickerView = createModePicker();

        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        frameLayout.addView(wheelDataPickerView, params);

        final PopupWindow popupWindow = new PopupWindow(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        // This background drawable dims the whole screen behind the wheel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.Black_A65)));

        wheelDataPickerView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        wheelDataPickerView.setRightTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getResultArray holds one value per column, so with a single column, index 0 is
                // the chosen mode.
                String[] selectedDatas = wheelDataPickerView.getResultArray();
                selectedPicker = selectedDatas[0];
                modeName.setText(selectedPicker);

                // Same reset as a filter change: clear the rows, go back to page 1 and request,
                // then close the popup.
                clearData();
                pageIndex = 1;
                requestList();

                popupWindow.dismiss();
            }
        });

        // refreshLayout serves as the anchor view for the popup; bottom gravity with zero offsets
        // places it at the bottom of the screen.
        popupWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Empties all six lists whatever the mode and resets loading, so the next requestList is not
     * blocked. The seq counter, not this flag, keeps an older in-flight reply from landing.
     */
    private void clearData() {
        allTypeList.clear();
        normalList.clear();
        vsTeamList.clear();
        moleList.clear();
        subwayList.clear();
        dadList.clear();
        loading = false;
        if (adapter != null) {
            // Notifies at once so the RecyclerView never refers to positions past the now empty
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the layout's views, sets up the empty view, the adapter and scroll-triggered
     * paging, then shows the header and controls for battleMode. battleMode must be set before
     * onViewCreated, because it is read here only once.
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_container);

        controlorLayout = (FrameLayout) findViewById(R.id.controlor_layout);
        modeChosenLayout = (LinearLayout) findViewById(R.id.mode_chosen_layout);
        segmentControl = (SegmentedControlView) findViewById(R.id.segment_chose_layout);
        modeName = (TextView) findViewById(R.id.mode_name);
        normalTitleLayout = (FrameLayout) findViewById(R.id.normal_battle_title_layout);
        vsTeamTitleLayout = (FrameLayout) findViewById(R.id.vsteam_battle_title_layout);
        moleTitleLayout = (FrameLayout) findViewById(R.id.mole_battle_title_layout);
        subwayTitleLayout = (FrameLayout) findViewById(R.id.subway_battle_title_layout);
        dadTitleLayout = (FrameLayout) findViewById(R.id.dad_battle_title_layout);
        oasisTitleLayout = (FrameLayout) findViewById(R.id.oasis_battle_title_layout);

        recordListView = (RecyclerView) findViewById(R.id.record_list_view);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        // An empty refresh label is set, and the empty view's refresh operation reloads page 1
        // through refresh().
        emptyView.setEmptyText("没有符合条件的对局");
        emptyView.setRefreshBtnText("");
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                BattleRecordListFragment.this.refresh();
            }
        });

        // The adapter is created before any data exists; it reads the fragment's lists live on
        // every call.
        adapter = new RecordListAdapter();
        recordListView.setAdapter(adapter);
        // isAtBottom casts the layout manager to LinearLayoutManager, which
        // SafeLinearLayoutManager satisfies.
        recordListView.setLayoutManager(new SafeLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recordListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires on any scroll state change that finds the list at its end, with
                // more pages left and nothing loading.
                if (!loading && isAtBottom() && hasMore) {
                    ++pageIndex;
                    requestList();
                }
            }
        });

        // These modes use the normal header. Only "计分模式" and "巅峰赛" show the segment control, "巅峰赛"
        // also hides the mode chooser, and "全部" hides the whole control row.
        if (TextUtils.equals(battleMode, "全部")
        || TextUtils.equals(battleMode, "计分模式")
         || TextUtils.equals(battleMode, "不计分模式")
        || TextUtils.equals(battleMode, "全民赛场")
         || TextUtils.equals(battleMode, "巅峰赛")) {
            normalTitleLayout.setVisibility(View.VISIBLE);
            vsTeamTitleLayout.setVisibility(View.GONE);
            moleTitleLayout.setVisibility(View.GONE);
            subwayTitleLayout.setVisibility(View.GONE);
            dadTitleLayout.setVisibility(View.GONE);
            oasisTitleLayout.setVisibility(View.GONE);
            if (TextUtils.equals(battleMode, "计分模式") || TextUtils.equals(battleMode, "巅峰赛")) {
                segmentControl.setVisibility(View.VISIBLE);
            } else {
                segmentControl.setVisibility(View.GONE);
            }

            if (TextUtils.equals(battleMode, "巅峰赛")) {
                modeChosenLayout.setVisibility(View.GONE);
            }

            if (TextUtils.equals(battleMode, "全部")) {
                controlorLayout.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(battleMode, "绿洲共创")) {
            // "绿洲共创" shares normalList with the branch above but uses its own header.
            normalTitleLayout.setVisibility(View.GONE);
            vsTeamTitleLayout.setVisibility(View.GONE);
            moleTitleLayout.setVisibility(View.GONE);
            subwayTitleLayout.setVisibility(View.GONE);
            dadTitleLayout.setVisibility(View.GONE);
            oasisTitleLayout.setVisibility(View.VISIBLE);
            segmentControl.setVisibility(View.GONE);
        } else if (TextUtils.equals(battleMode, "团竞模式")) {
            normalTitleLayout.setVisibility(View.GONE);
            vsTeamTitleLayout.setVisibility(View.VISIBLE);
            moleTitleLayout.setVisibility(View.GONE);
            subwayTitleLayout.setVisibility(View.GONE);
            dadTitleLayout.setVisibility(View.GONE);
            oasisTitleLayout.setVisibility(View.GONE);
            segmentControl.setVisibility(View.GONE);
        } else if (TextUtils.equals(battleMode, "谁是内鬼")) {
            // "谁是内鬼" hides the control row and the mode chooser, matching the click guard in
            // setupModeChooser.
            normalTitleLayout.setVisibility(View.GONE);
            vsTeamTitleLayout.setVisibility(View.GONE);
            moleTitleLayout.setVisibility(View.VISIBLE);
            subwayTitleLayout.setVisibility(View.GONE);
            dadTitleLayout.setVisibility(View.GONE);
            oasisTitleLayout.setVisibility(View.GONE);
            segmentControl.setVisibility(View.GONE);

            modeChosenLayout.setVisibility(View.GONE);
            controlorLayout.setVisibility(View.GONE);
        } else  if (TextUtils.equals(battleMode, "地铁逃生")) {
            normalTitleLayout.setVisibility(View.GONE);
            vsTeamTitleLayout.setVisibility(View.GONE);
            moleTitleLayout.setVisibility(View.GONE);
            subwayTitleLayout.setVisibility(View.VISIBLE);
            dadTitleLayout.setVisibility(View.GONE);
            oasisTitleLayout.setVisibility(View.GONE);
            segmentControl.setVisibility(View.GONE);
        } else  if (TextUtils.equals(battleMode, "古墓迷途")) {
            normalTitleLayout.setVisibility(View.GONE);
            vsTeamTitleLayout.setVisibility(View.GONE);
            moleTitleLayout.setVisibility(View.GONE);
            subwayTitleLayout.setVisibility(View.GONE);
            dadTitleLayout.setVisibility(View.VISIBLE);
            oasisTitleLayout.setVisibility(View.GONE);
            segmentControl.setVisibility(View.GONE);
        }

        // Pull-to-refresh takes the same refresh() path as the empty view's action.
        refreshLayout.setOnRefreshListener(layout -> refresh());
    }

    /**
     * Reloads from page 1 without clearing first; the lists are replaced only when the reply
     * succeeds.
     */
    private void refresh() {
        pageIndex = 1;
        requestList();
    }

    public String getBattleMode() {
        return battleMode;
    }

    public void setBattleMode(String mode) {
        battleMode = mode;
    }

    /**
     * Stores the tab config and rebuilds tabNames and pickerNames from the keys of its filters and
     * modes maps, in each map's iteration order. data must be non-null, since its maps are read
     * directly, and the current selections are not reset here.
     */
    public void setActivityData( BattleRecordListActivity.RecordTabConfig data) {
        activityData = data;
        tabNames.clear();

        Set<String> keys = activityData.filters.keySet();
        for (String curKey : keys) {
            tabNames.add(curKey);
        }

        pickerNames.clear();
        Set<String> keys2 = activityData.modes.keySet();
        for (String curKey : keys2) {
            pickerNames.add(curKey);
        }
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Sent with every request, passed to each row, and matched against RoleManager's roles in
     * onResume for reporting.
     */
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_battle_record_list_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupModeChooser();
        setupSegmentControl();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activityData == null) {
            return;
        }

        // 初始化分段器的数据
        if (TextUtils.isEmpty(selectedTab) || TextUtils.isEmpty(selectedPicker)) {
            // If the config has no filters, selectedTab stays empty, so every later resume repeats
            // this setup and request.
            if (!tabNames.isEmpty()) {
                selectedTab = tabNames.get(0);
            }

            if (!pickerNames.isEmpty()) {
                selectedPicker = pickerNames.get(0);
            }

            setupModeChooser();
            setupSegmentControl();
            requestList();
        }

        if (TextUtils.equals(battleMode, "团竞模式")) {
            DataReportManager.reportModuleLogData(104004, 500005, 5, 4, 6, null);
        } else if (TextUtils.equals(battleMode, "谁是内鬼")) {
            // isSelf is true when roleId belongs to one of the roles RoleManager lists; it is
            // reported as "1", and otherwise as "2".
            boolean isSelf = false;
            List<Role> roles = RoleManager.getInstance().getAllRoleList();
            if (roles != null && !roles.isEmpty()) {
                for (int i = 0; i < roles.size(); ++i) {
                    Role curRole = roles.get(i);
                    if (curRole != null && curRole.f_roleId == roleId) {
                        isSelf = true;
                        break;
                    }
                }
            }

            DataReportManager.reportModuleLogData(104024, 500077, 5, 4, 27,
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null, isSelf ? "1" : "2"));
        }
    }



    @Override
    public void updateView() {

    }

    /**
     * Reads the active list directly from the fragment's fields on every call, so any change to a
     * list must be followed by notifyDataSetChanged, as clearData and refreshListState do.
     */
    private class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Builds the footer row shown for the trailing null entry: one centred line of tip text
         * with a fixed height.
         */
        private View createEmptyView() {
            TextView tipsView = new TextView(getContext());
            tipsView.setTextAppearance(getContext(), R.style.T14R);
            tipsView.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            tipsView.setSingleLine(true);
            tipsView.setGravity(Gravity.CENTER);
            tipsView.setText(getContext().getResources().getString(R.string.only_save_last_month_record));
            // 54 dp fixed height, converted to pixels for this device.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 54));

            tipsView.setLayoutParams(layoutParams);

            return tipsView;
        }

        @Override
        public int getItemCount() {
            if (TextUtils.equals(battleMode, "全部")) {
                return allTypeList.size();
            } else if (TextUtils.equals(battleMode, "计分模式")
            || TextUtils.equals(battleMode, "不计分模式")
            || TextUtils.equals(battleMode, "全民赛场")
            || TextUtils.equals(battleMode, "绿洲共创")
            || TextUtils.equals(battleMode, "巅峰赛")) {
                return normalList.size();
            } else if (TextUtils.equals(battleMode, "团竞模式")) {
                return vsTeamList.size();
            } else if (TextUtils.equals(battleMode, "谁是内鬼")) {
                return moleList.size();
            } else if (TextUtils.equals(battleMode, "地铁逃生")) {
                return subwayList.size();
            } else if (TextUtils.equals(battleMode, "古墓迷途")) {
                return dadList.size();
            }

            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (TextUtils.equals(battleMode, "全部")) {
                BattleRecordDataMgr.AllTypeBattleData data = allTypeList.get(position);
                if (data == null) {
                    return 1028;
                }
                return 0x100;
            } else if (TextUtils.equals(battleMode, "计分模式")
                      || TextUtils.equals(battleMode, "不计分模式")
            ||TextUtils.equals(battleMode, "全民赛场")
                    || TextUtils.equals(battleMode, "绿洲共创")
                    || TextUtils.equals(battleMode, "巅峰赛")) {
                BattleRecordDataMgr.NormalBattleData data = normalList.get(position);
                if (data == null) {
                    return 1028;
                }

                // Order sets priority, so isBigWar beats the mode checks. A "计分模式" record with
                // both isBigWar and isDiamondHung gets 0x106, not 0x109, and "不计分模式" and "巅峰赛"
                // records fall through to 0x101.
                if (data.isBigWar) {
                    return 0x106;
                } else if (TextUtils.equals(battleMode, "全民赛场")) {
                    return 0x104;
                } else if (TextUtils.equals(battleMode, "绿洲共创")) {
                    return 0x107;
                }
                
                else if (TextUtils.equals(battleMode, "计分模式") && data.isDiamondHung) {
                    return 0x109;
                }
                return 0x101;
            }  else if (TextUtils.equals(battleMode, "团竞模式")) {
                BattleRecordDataMgr.VSTeamBattleData data = vsTeamList.get(position);
                if (data == null) {
                    return 1028;
                }
                return 0x102;
            } else if (TextUtils.equals(battleMode, "谁是内鬼")) {
                BattleRecordDataMgr.MoleBattleData data = moleList.get(position);
                if (data == null) {
                    return 1028;
                }
                return 0x103;
            } else if (TextUtils.equals(battleMode, "地铁逃生")) {
                BattleRecordDataMgr.SubwayEscapeData data = subwayList.get(position);
                if (data == null) {
                    return 1028;
                }
                return 0x105;
            } else if (TextUtils.equals(battleMode, "古墓迷途")) {
                BattleRecordDataMgr.DADBattleData data = dadList.get(position);
                if (data == null) {
                    return 1028;
                }
                return 0x108;
            }

            // Reached only for an unmatched mode, where getItemCount is already 0.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1028) {
                View emptyView = createEmptyView();
                return new EmptyViewHolder(emptyView);
            } else if (viewType == 0x101) {
                RecentBattleRecordListItemV2 item = new RecentBattleRecordListItemV2(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new NormalRecordViewHolder(item);
            } else if (viewType == 0x102) {
                RecentBattleVSTeamRecordListItem item = new RecentBattleVSTeamRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new VSTeamRecordViewHolder(item);
            } else if (viewType == 0x103) {
                RecentBattleMoleRecordListItem item = new RecentBattleMoleRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new MoleRecordViewHolder(item);
            } else if (viewType == 0x104) {
                RecentBattleWholeArenaRecordListItem item = new RecentBattleWholeArenaRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new WholeArenaRecordViewHolder(item);
            } else if (viewType == 0x105) {
                RecentBattleSubwayEscapeListItem item = new RecentBattleSubwayEscapeListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new SubwayEscapeViewHolder(item);

            } else if (viewType == 0x106) {
                RecentBattleBigWarRecordListItem item = new RecentBattleBigWarRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new BigWarRecordViewHolder(item);

            } else if (viewType == 0x107) {
                RecentBattleOasisRecordListItem item = new RecentBattleOasisRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new OasisRecordViewHolder(item);

            } else if (viewType == 0x108) {
                RecentBattleDADRecordListItem item = new RecentBattleDADRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new DADRecordViewHolder(item);

            } else if (viewType == 0x109) {
                RecentBattleBiamondRecordListItem item = new RecentBattleBiamondRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new BiamondRecordViewHolder(item);

            } else if (viewType == 0x100) {
                RecentBattleAllTypeRecordListItem item = new RecentBattleAllTypeRecordListItem(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 56)));
                return new AllTypeRecordViewHolder(item);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }

            if(holder instanceof AllTypeRecordViewHolder) {
                AllTypeRecordViewHolder curHolder = (AllTypeRecordViewHolder) holder;
                BattleRecordDataMgr.AllTypeBattleData data = allTypeList.get(position);

                RecentBattleAllTypeRecordListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setUserId(userId);
                recordItem.setRoleId(roleId);
                recordItem.bindData(data);
                recordItem.setBattleTypeMode(battleMode);
                recordItem.setPageId(pageId);

            } else if(holder instanceof NormalRecordViewHolder || holder instanceof WholeArenaRecordViewHolder) {
                // WholeArenaRecordViewHolder shares this branch. Its item is assigned to a
                // RecentBattleRecordListItemV2 variable, so the same setters fill both layouts.
                BattleRecordDataMgr.NormalBattleData data = normalList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleRecordListItemV2 recordItem = null;
                if (holder instanceof NormalRecordViewHolder) {
                    NormalRecordViewHolder curHolder = (NormalRecordViewHolder)holder;
                    recordItem = curHolder.item;
                } else {
                    WholeArenaRecordViewHolder curHolder = (WholeArenaRecordViewHolder)holder;
                    recordItem = curHolder.item;
                }

                // Honor images are cleared first because holders are reused for other positions
                // and would otherwise keep the previous record's images.
                recordItem.clearHonorImages();
                recordItem.setBadgeVisible(data.hasVideo);

                recordItem.setRank(data.rank);
                recordItem.setMapName(data.mapName);
                // tabIndex 7 hides the mode name and type icon; any other value shows them.
                if (data.tabIndex == 7) {
                    recordItem.setGameModeTypeVisible(false);
                } else {
                    recordItem.setGameModeTypeVisible(true);
                    recordItem.setGameMode(data.modeName); // 模式消息
                    recordItem.setGameType(data.typeImageUrl);
                }

                recordItem.setKillCount(data.killCount);
                recordItem.setDamageCount(data.damageCount);
                recordItem.setPlayerPoint(data.point);
                recordItem.setPlayerDeltaPoint(data.deltaPoint);

                for (int i = 0; i < data.honorUrlList.size(); ++i) {
                    recordItem.addHonorImage(data.honorUrlList.get(i));
                }

                recordItem.showPromotionBadge(data.promotionData);

                recordItem.setGameTime(data.playTime);
                recordItem.setRoleId(roleId);
                recordItem.setBattleIds(data.battleId, data.battleMode);
                recordItem.setReportExtras(data.mode, data.subMode);
                recordItem.setReviewStatus(data.reviewStatus);
                recordItem.setBattleTypeMode(battleMode);
                recordItem.setReviewJumpFunction(data.jumpFunction);
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setPageId(pageId);

            } else if(holder instanceof VSTeamRecordViewHolder) {
                VSTeamRecordViewHolder curHolder = (VSTeamRecordViewHolder)holder;
                BattleRecordDataMgr.VSTeamBattleData data = vsTeamList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleVSTeamRecordListItem recordItem = curHolder.item;
                recordItem.clearGameHonors();
                recordItem.setBadgeVisible(data.hasVideo);

                // Rank comes from the hide-and-seek or tubian field when that flag is set;
                // otherwise a result icon is shown instead of a rank.
                if (data.isHideAndSeek) {
                    recordItem.setRank(Integer.valueOf(data.hideAndSeekRank));
                } else if (data.isTuBian) {
                    recordItem.setRank(Integer.valueOf(data.tubianRank));
                } else {
                    recordItem.setWinImage(data.resultIcon);
                }

                recordItem.setMapName(data.mapName);
                recordItem.setModeName(data.modeName);

                // Ranked matches show point and delta; other matches show zhansunScore and hide
                // the delta.
                if (data.isRanking) {
                    recordItem.setPoint(String.valueOf(data.point));
                    recordItem.setDeltaPointVisible(true);
                    recordItem.setPlayerDeltaPoint(data.deltaPoint);
                } else {
                    recordItem.setPoint(data.zhansunScore);
                    recordItem.setDeltaPointVisible(false);
                }


                recordItem.setKillCount(data.killCount);
                recordItem.setAssistCount(data.assistCount);
                recordItem.setGameTime(data.playTime);

                // clearGameHonors above keeps a reused row from carrying the MVP icon of an
                // earlier record.
                if (data.isMvp) {
                    recordItem.addGameHonor(data.mvpIcon);
                }

                recordItem.setMultiKillHonor(data.multiKill);
                recordItem.setRoleId(roleId);
                recordItem.setUserId(userId);
                recordItem.setOpenInfo(data.battleId, data.battleMode);
                recordItem.setBattleTypeMode(battleMode);
                recordItem.setRanking(data.isRanking);
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);

            } else if(holder instanceof MoleRecordViewHolder) {
                MoleRecordViewHolder curHolder = (MoleRecordViewHolder)holder;
                BattleRecordDataMgr.MoleBattleData data = moleList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleMoleRecordListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setData(data);
                recordItem.setRoleId(roleId);
                recordItem.setRecordParams(data.battleId, data.battleMode);
                recordItem.setBattleTypeMode(battleMode);
            } else if(holder instanceof SubwayEscapeViewHolder) {
                SubwayEscapeViewHolder curHolder = (SubwayEscapeViewHolder)holder;
                BattleRecordDataMgr.SubwayEscapeData data = subwayList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleSubwayEscapeListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setData(data);
                recordItem.setRoleId(roleId);
                recordItem.setBattleIds(data.battleId, data.battleMode);
                recordItem.setBattleTypeMode(battleMode);
                recordItem.setOwnerInfo(data.mode, data.subMode);
                recordItem.setReviewStatus(data.reviewStatus);
                recordItem.setReviewJumpFunction(data.jumpFunction);
                recordItem.setPageId(pageId);

            } else if(holder instanceof BigWarRecordViewHolder) {
                BigWarRecordViewHolder curHolder = (BigWarRecordViewHolder)holder;
                // Big-war, oasis and diamond rows all read normalList, matching getItemViewType,
                // which returns 0x106, 0x107 and 0x109 only in the modes backed by normalList.
                BattleRecordDataMgr.NormalBattleData data = normalList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleBigWarRecordListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setRoleId(roleId);
                recordItem.bindNormalData(data);
                recordItem.setBattleTypeMode(battleMode);

            } else if(holder instanceof OasisRecordViewHolder) {
                OasisRecordViewHolder curHolder = (OasisRecordViewHolder)holder;
                BattleRecordDataMgr.NormalBattleData data = normalList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleOasisRecordListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1; 
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setRoleId(roleId);
                recordItem.bindNormalData(data);
                recordItem.setBattleTypeMode(battleMode);

            } else if(holder instanceof DADRecordViewHolder) {
                DADRecordViewHolder curHolder = (DADRecordViewHolder)holder;
                BattleRecordDataMgr.DADBattleData data = dadList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleDADRecordListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.setData(data);
                recordItem.setRoleId(roleId);
                recordItem.setUserId(userId);
                recordItem.setExtraParams(data.battleId, data.battleMode);
                recordItem.setBattleTypeMode(battleMode);

            } else if(holder instanceof BiamondRecordViewHolder) {
                BiamondRecordViewHolder curHolder = (BiamondRecordViewHolder)holder;
                BattleRecordDataMgr.NormalBattleData data = normalList.get(position);
                if (data == null) {
                    return;
                }

                RecentBattleBiamondRecordListItem recordItem = curHolder.item;
                boolean isShowDivideLine = position < getItemCount() -1;
                recordItem.setDividerVisible(isShowDivideLine);
                recordItem.bindNormalData(data);
                recordItem.setRoleId(roleId);
                recordItem.setUserId(userId);
                recordItem.setBattleTypeMode(battleMode);
            }
        }

    }

    /**
     * The cast assumes itemView is the matching item class, which onCreateViewHolder guarantees by
     * pairing each holder with its item; every holder below follows the same pattern.
     */
    private class AllTypeRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleAllTypeRecordListItem item = null;
        public AllTypeRecordViewHolder(View itemView) {
            super(itemView);

            item = (RecentBattleAllTypeRecordListItem)itemView;
        }
    }

    private class NormalRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleRecordListItemV2 item = null;
        public NormalRecordViewHolder(View itemView) {
            super(itemView);

            item = (RecentBattleRecordListItemV2)itemView;
        }
    }

    private class VSTeamRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleVSTeamRecordListItem item = null;
        public VSTeamRecordViewHolder(View itemView) {
            super(itemView);

            item = (RecentBattleVSTeamRecordListItem)itemView;
        }
    }

    private class WholeArenaRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleWholeArenaRecordListItem item = null;
        public WholeArenaRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            item = (RecentBattleWholeArenaRecordListItem)itemView;
        }
    }

    private class MoleRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleMoleRecordListItem item = null;
        public MoleRecordViewHolder(View itemView) {
            super(itemView);

            item = (RecentBattleMoleRecordListItem)itemView;
        }
    }

    private class SubwayEscapeViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleSubwayEscapeListItem item = null;
        public SubwayEscapeViewHolder(View itemView) {
            super(itemView);

            item = (RecentBattleSubwayEscapeListItem)itemView;
        }
    }

    private class BigWarRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleBigWarRecordListItem item = null;
        public BigWarRecordViewHolder(View itemView) {
            super(itemView);

            item = (RecentBattleBigWarRecordListItem)itemView;
        }
    }

    private class OasisRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleOasisRecordListItem item = null;
        public OasisRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            item = (RecentBattleOasisRecordListItem)itemView;
        }
    }

    private class DADRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleDADRecordListItem item = null;
        public DADRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            item = (RecentBattleDADRecordListItem)itemView;
        }
    }

    private class BiamondRecordViewHolder extends RecyclerView.ViewHolder {
        public RecentBattleBiamondRecordListItem item = null;
        public BiamondRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            item = (RecentBattleBiamondRecordListItem)itemView;
        }
    }

    /**
     * Holds the footer tip view. onBindViewHolder has no branch for it, so it keeps the text set
     * in createEmptyView.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public EmptyViewHolder(View view) {
            super(view);

            this.view = view;
        }
    }

    /**
     * Catches any exception thrown during child layout and prints its stack trace instead of
     * letting it propagate; the children for that pass may then be only partly laid out.
     */
    private class SafeLinearLayoutManager extends  LinearLayoutManager{
        public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
