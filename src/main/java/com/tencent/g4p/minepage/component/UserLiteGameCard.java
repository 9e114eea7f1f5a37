/*
 * Shows a compact role card for one user role: a two-segment control switches between a recent
 * mode and a chosen mode, and the card fills a level icon, a caption and up to five key/value data
 * views for the mode being shown. setRoleInfo starts everything by building three data managers,
 * parsing the cached role card JSON into cardList and permission flags, configuring the segment
 * control and picking the first showMode. refreshModeView is the hub. Modes 1, 3 and 4 bind a
 * cardList record matched by the two picker filters. Modes 5, 6, 2 and 7 bind manager data,
 * fetching first when nothing is cached and binding later in the matching ready callback.
 * showMode, selectedMode, recentMode and the two filter strings are shared by the segment
 * listener, the mode picker, the filter dialog and the public setMode/selectMode calls.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDADDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordKVData;
import com.tencent.g4p.battlerecordv2.data.BattleRecordSubwayDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordVSTeamDataMgr;
import com.tencent.g4p.battlerecordv2.widget.BattleRecordProDataView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.seasonoverview.SeasonData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLiteGameCard extends FrameLayout implements BattleRecordSubwayDataMgr.IOnSubwayDataReadyListener, BattleRecordDADDataMgr.IOnDADDataReadyListener, BattleRecordVSTeamDataMgr.IOnVSTeamDataReadyListener {
    private ConstraintLayout roleCardLayout;
    private SegmentedControlView cardModeControl = null;
    private LinearLayout roleChooserLayout = null; // 筛选条
    private TextView roleNameText = null;
    private ImageView roleDropdownIcon = null;
    private ImageView playerLevelIcon = null;
    private TextView playerLevelTip = null;

    /**
     * Parent of the five data views. setSeasonDataVisible shows either this container or
     * hideSeasonData, depending on the brief permission flag for the shown mode.
     */
    private ConstraintLayout proDataContainer = null;
    private BattleRecordProDataView dataView1 = null;
    private BattleRecordProDataView dataView2 = null;
    private BattleRecordProDataView dataView3 = null;
    private BattleRecordProDataView dataView4 = null;
    private BattleRecordProDataView dataView5 = null;
    private TextView hideSeasonData = null;

    private BattleRecordSubwayDataMgr subwayDataMgr = null;
    private BattleRecordDADDataMgr dadDataMgr = null;
    private BattleRecordVSTeamDataMgr vsTeamDataMgr = null;

    /**
     * Record last chosen by findCardByMode. It is null when no record matched the current filters,
     * and setRoleInfo resets it when the role changes.
     */
    private UserGameCard.ModeRecord selectedCard = null;

    /**
     * Cached per-role manager results. Each stays null until its ready callback runs, and
     * setRoleInfo clears all three, so the next refresh for a new role starts a fetch.
     */
    private BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData = null; //逃生数据
    private BattleRecordDADDataMgr.BattleRecordDADData dadData = null;
    private BattleRecordVSTeamDataMgr.BattleRecordVSTeamData vsTeamData = null;

    /**
     * When true, findCardByMode only takes records of class "全部" and ignores the play type, and
     * the mode picker refuses modes 3 and 4, showing lockReason as a toast.
     */
    private boolean lockSubRecord = false;
    private String lockReason = "";
    /**
     * Cleared only through setDropdownLocked in mode 4. While it is false, tapping the filter row
     * shows a toast instead of the picker.
     */
    private boolean dropdownEnabled = true;
    /**
     * Per-mode permission flags read from the role card JSON. They are true until a card is
     * parsed; after that a missing key reads as false through optBoolean.
     */
    private boolean classicBriefVisible = true;
    private boolean escapeBriefVisible = true;
    private boolean dadBriefVisible = true;
    private boolean vsTeamBriefVisible = true;

    /**
     * Mode records parsed from the role card's mainRecord array. The picker columns, the picker
     * default positions and findCardByMode all read from it.
     */
    private ArrayList<UserGameCard.ModeRecord> cardList;

    /**
     * Both ids start at 0. setRoleInfo rebuilds state only when either id differs, so a first call
     * with 0 and 0 does nothing.
     */
    private long userId = 0;
    private long roleId = 0;

    /**
     * -1 means nothing has been shown yet. initMode then derives the mode from the role card
     * instead of just refreshing.
     */
    private int showMode = -1;
    /**
     * Modes remembered for segment 1 (selectedMode) and segment 0 (recentMode). Switching segments
     * copies one of them into showMode.
     */
    private int selectedMode = 3;
    private int recentMode = 3;

    /**
     * Raw role card strings read by initMode to choose the starting segment and mode.
     */
    private String displayType = "";
    private String recentPlayType = "";
    /**
     * Current picker values for the two columns, matched against record.filter1 and filter2. If
     * either is empty, matching is skipped and the first record of the class is used.
     */
    private String selectedFilter1 = "全部";
    private String selectedFilter2 = "全部";

    /**
     * Only passed to the report extra parameter when the picker is confirmed.
     */
    private boolean isGuest = false;
    /**
     * Maps index 0 to 4 onto dataView1 to dataView5. The bind methods put the i-th entry into the
     * i-th view, and entries at index 5 or above get no view.
     */
    private HashMap<Integer, BattleRecordProDataView> dataViewMap = null;

    /**
     * Notified at the end of refreshModeView with showMode. This is skipped when modes 1, 3 or 4
     * find no record, because the method returns early.
     */
    public interface ModeChangeListener {
        void onModeChanged(int mode);
    }
    private ModeChangeListener modeChangeListener;

    /**
     * Set the first time the adapter builds the segment-1 title. After that, setupSegmentControl
     * returns at once, so later role changes keep the first configuration.
     */
    private boolean adapterBound = false;

    /**
     * Each constructor inflates the layout and looks up the views. No role data exists until
     * setRoleInfo is called.
     */
    public UserLiteGameCard(@NonNull Context context) {
        super(context);
        cardList = new ArrayList<>();
        initViews();
    }

    public UserLiteGameCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cardList = new ArrayList<>();
        initViews();
    }

    public UserLiteGameCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardList = new ArrayList<>();
        initViews();
    }

    /**
     * Builds a two-column wheel from cardList. Column 0 lists the distinct filter1 values in list
     * order; column 1 lists the distinct filter2 values of records with the chosen filter1. For
     * example, records (A,x), (A,y) and (B,x) give column 0 [A,B], and for A, column 1 [x,y].
     */
    private WheelDataPickerView createModePicker() {
        WheelDataPickerView wheelPicker = new WheelDataPickerView(getContext());
        wheelPicker.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int index) {
                ArrayList<String> firstItems = new ArrayList<>();
                for (int i = 0; i < cardList.size(); i++) {
                    UserGameCard.ModeRecord record = cardList.get(i);
                    if (!firstItems.contains(record.filter1)) {
                        firstItems.add(record.filter1);
                    }
                }
                return firstItems;
            }

            @Override
            public ArrayList<String> getOtherColumnData(int index, String value) {
                ArrayList<String> secondItems = new ArrayList<>();
                for (int i = 0; i < cardList.size(); i++) {
                    UserGameCard.ModeRecord record = cardList.get(i);
                    if (record.filter1.equals(value) && !secondItems.contains(record.filter2)) {
                        secondItems.add(record.filter2);
                    }
                }
                return secondItems;
            }

            // Places each column on the stored selection. Column 0 returns the index of
            // selectedFilter1. Another column returns the index of selectedFilter2 only when it
            // was built for selectedFilter1, and 0 otherwise. indexOf returns -1 when the stored
            // value is no longer listed.
            @Override
            public int getDefaultPos(int col, String value) {
                if (col == 0 && !TextUtils.isEmpty(selectedFilter1)) {
                    ArrayList<String> items = new ArrayList<>();
                    for (int i = 0; i < cardList.size(); i++) {
                        UserGameCard.ModeRecord record = cardList.get(i);
                        if (!items.contains(record.filter1)) {
                            items.add(record.filter1);
                        }
                    }
                    return items.indexOf(selectedFilter1);
                }
                else if (!TextUtils.isEmpty(selectedFilter2) && !TextUtils.isEmpty(selectedFilter1) && value.equals(selectedFilter1)) {
                    ArrayList<String> items = new ArrayList<>();
                    for (int i = 0; i < cardList.size(); i++) {
                        UserGameCard.ModeRecord record = cardList.get(i);
                        if (record.filter1.equals(selectedFilter1) && !items.contains(record.filter2)) {
                            items.add(record.filter2);
                        }
                    }
                    return items.indexOf(selectedFilter2);
                }
                return 0;
            }
        });
        wheelPicker.setCenterTitle("模式");
        wheelPicker.setLeftTopText(getContext().getString(R.string.cancel));
        wheelPicker.setRightTopText(getContext().getString(R.string.ok));
        return wheelPicker;
    }

    private void onDropdownClick() {
        showFilterDialog();
    }

    /**
     * Maps showMode to a report category: 5 gives 3, 6 gives 4, 2 or 7 give 2, and every other
     * mode, including 1, 3 and 4, gives 1.
     */
    private void reportModeLog() {
        int modefilter = 1;
        if (showMode == 5) {
            modefilter = 3;
        } else if (showMode == 6) {
            modefilter = 4;
        }else if (showMode == 2 || showMode == 7) {
            modefilter =  2;
        }
        // The last extra field is reported as 1 for the logged-in user's own card and 2 for anyone
        // else's.
        int isSelf = userId == AccountMgr.getInstance().getMyselfUserId() ? 1 : 0;
        DataReportManager.reportModuleLogData(105001,
                200032,
                2, 5, 33,
                DataReportManager.getCommonParam(null,
                        String.valueOf(modefilter),
                        null,
                        null,
                        null),
                DataReportManager.getExtParam(null,
                        null,
                        null,
                        null,
                        null,
                        null, null, null,
                        String.valueOf(isSelf == 1 ? 1 : 2)));
    }

    /**
     * Builds a fresh picker on each open so its columns match cardList at that moment. Cancel only
     * dismisses the dialog.
     */
    private void showFilterDialog() {
        WheelDataPickerView pickerView = createModePicker();
        BottomDialog dialog = DialogUtil.showBottomPopupWindow(getContext(), pickerView);
        pickerView.setLeftTopBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmissDialog(true);
            }
        });
        pickerView.setRightTopBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(105001, 200044, 2, 5,
                        33, null, FriendReportHelper.getReportExtParam(isGuest, userId));
                // The result is read as one value per column, index 0 and index 1, matching the
                // two-column adapter.
                String[] filterItems = pickerView.getResultArray();
                selectedFilter1 = filterItems[0];
                selectedFilter2 = filterItems[1];

                // The picked filters stay stored even when nothing matches. In that case
                // selectedCard becomes null, a toast appears, and the views keep showing the
                // previous record.
                UserGameCard.ModeRecord targetCard = getSelectedCard();
                selectedCard = targetCard;
                if (targetCard == null) {
                    TGTToast.showToast("抱歉，没有数据！");
                } else {
                    bindSelectedCard(targetCard);
                }
                dialog.dissmissDialog(true);
            }
        });
    }

    /**
     * Initializes the view if needed, then applies the value and key text styles and colors. A
     * view missing from the layout arrives as null and is skipped.
     */
    private void styleDataView(BattleRecordProDataView dataView) {
        if (dataView == null) {
            return;
        }

        if (!dataView.isInitialized()) {
            dataView.initViews();
        }
        dataView.setValueTextStyle(com.tencent.gamehelper.battlerecord.R.style.A14);
        dataView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A65));
        dataView.setKeyTextStyle(com.tencent.gamehelper.battlerecord.R.style.T10R);
        dataView.setKeyTextColor(getContext().getResources().getColor(R.color.Black_A45));
    }

    /**
     * Fills the card from the DAD result, using a 95x45 dp icon for maxIncomeIcon and
     * maxIncomeName as the caption. Nothing changes when the data or its proList is null.
     */
    private void bindDadData(BattleRecordDADDataMgr.BattleRecordDADData dadData) {
        if (dadData == null || dadData.proList == null) {
            return;
        }
        if (playerLevelIcon != null) {
            setIconSize(95, 45);
            // Hardware bitmaps are disallowed for this load; every bind method sets the same
            // option.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(dadData.maxIncomeIcon)
                    .apply(requestOptions)
                    .into(playerLevelIcon);
        }
        if (playerLevelTip != null) {
            playerLevelTip.setText(dadData.maxIncomeName);
        }
        // All five views are hidden first, so a list shorter than the previous one leaves no stale
        // rows. Example: three entries show views 1 to 3, and views 4 and 5 stay hidden.
        dataView1.setVisibility(GONE);
        dataView2.setVisibility(GONE);
        dataView3.setVisibility(GONE);
        dataView4.setVisibility(GONE);
        dataView5.setVisibility(GONE);
        int i = 0;
        for (BattleRecordKVData kv: dadData.proList) {
            BattleRecordProDataView dataView = dataViewMap.get(i);
            if (dataView != null) {
                dataView.setKey(kv.name);
                dataView.setValue(kv.value);
                dataView.setVisibility(VISIBLE);
            }
            i++;
        }
    }

    /**
     * Same hide-then-fill pattern as bindDadData, with a 72x72 dp icon. Here the rows come from
     * profileMap in the order its key iterator returns, so display order follows the map
     * implementation.
     */
    private void bindSubwayData(BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData) {
        if (subwayData == null || subwayData.profileMap == null) {
            return;
        }
        if (playerLevelIcon != null) {
            setIconSize(72, 72);
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(subwayData.divIcon)
                    .apply(requestOptions)
                    .into(playerLevelIcon);
        }
        if (playerLevelTip != null) {
            playerLevelTip.setText(subwayData.divName);
        }
        dataView1.setVisibility(GONE);
        dataView2.setVisibility(GONE);
        dataView3.setVisibility(GONE);
        dataView4.setVisibility(GONE);
        dataView5.setVisibility(GONE);
        int i = 0;
        Iterator<String> it = subwayData.profileMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = subwayData.profileMap.get(key);
            BattleRecordProDataView dataView = this.dataViewMap.get(i);
            if (dataView != null) {
                dataView.setKey(key);
                dataView.setValue(value);
                dataView.setVisibility(VISIBLE);
            }
            i++;
        }
    }

    /**
     * Used for mode 7. It fills the icon and caption from the rank record's division fields and
     * the rows from its profileMap.
     */
    private void bindVSTeamRankData(BattleRecordVSTeamDataMgr.RankRecord rankRecord) {
        if (rankRecord == null || rankRecord.profileMap == null) {
            return;
        }
        if (playerLevelIcon != null) {
            setIconSize(72, 72);
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(rankRecord.divIcon)
                    .apply(requestOptions)
                    .into(playerLevelIcon);
        }
        if (playerLevelTip != null) {
            playerLevelTip.setText(rankRecord.divName);
        }
        dataView1.setVisibility(GONE);
        dataView2.setVisibility(GONE);
        dataView3.setVisibility(GONE);
        dataView4.setVisibility(GONE);
        dataView5.setVisibility(GONE);
        int i = 0;
        Iterator<String> it = rankRecord.profileMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = rankRecord.profileMap.get(key);
            BattleRecordProDataView dataView = this.dataViewMap.get(i);
            if (dataView != null) {
                dataView.setKey(key);
                dataView.setValue(value);
                dataView.setVisibility(VISIBLE);
            }
            i++;
        }
    }

    /**
     * Used for mode 2. It fills the icon and caption from the tradition record's level fields and
     * the rows from its profileMap.
     */
    private void bindVSTeamTraditionData(BattleRecordVSTeamDataMgr.TraditionRecord traditionRecord) {
        if (traditionRecord == null || traditionRecord.profileMap == null) {
            return;
        }
        if (playerLevelIcon != null) {
            setIconSize(72, 72);
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(traditionRecord.levelIcon)
                    .apply(requestOptions)
                    .into(playerLevelIcon);
        }
        if (playerLevelTip != null) {
            playerLevelTip.setText(traditionRecord.levelName);
        }
        dataView1.setVisibility(GONE);
        dataView2.setVisibility(GONE);
        dataView3.setVisibility(GONE);
        dataView4.setVisibility(GONE);
        dataView5.setVisibility(GONE);
        int i = 0;
        Iterator<String> it = traditionRecord.profileMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = traditionRecord.profileMap.get(key);
            BattleRecordProDataView dataView = this.dataViewMap.get(i);
            if (dataView != null) {
                dataView.setKey(key);
                dataView.setValue(value);
                dataView.setVisibility(VISIBLE);
            }
            i++;
        }
    }

    /**
     * Binds a cardList record for modes 1, 3 and 4. A record without proList leaves every view
     * unchanged, including the icon and caption.
     */
    private void bindSelectedCard(UserGameCard.ModeRecord card) {
        if (card == null) {
            return;
        }
        if (card.proList == null) {
            return;
        }
        if (playerLevelIcon != null) {
            setIconSize(72, 72);
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(card.divUrl)
                    .apply(requestOptions)
                    .into(this.playerLevelIcon);
        }
        if (this.playerLevelTip != null) {
            this.playerLevelTip.setText(card.divName);
        }
        this.dataView1.setVisibility(GONE);
        this.dataView2.setVisibility(GONE);
        this.dataView3.setVisibility(GONE);
        this.dataView4.setVisibility(GONE);
        this.dataView5.setVisibility(GONE);

        for (int i = 0; i < card.proList.size(); i++) {
            SeasonData.KV kv = card.proList.get(i);
            // A null entry is skipped but still uses up its index. For example, with a null at
            // index 1, the entry at index 2 goes into the third view and the second view stays
            // hidden.
            if (kv == null) {
                continue;
            }
            BattleRecordProDataView dataView = this.dataViewMap.get(i);
            if (dataView != null) {
                dataView.setKey(kv.k);
                dataView.setValue(kv.v);
                dataView.setVisibility(VISIBLE);
            }
        }

        // The row title is read from the selectedCard field, not the parameter. Both callers
        // assign selectedCard to the same record just before calling.
        if (roleNameText != null) {
            roleNameText.setText(selectedCard.title);
        }
    }


    /**
     * Applies showMode to the screen. For each mode family it sets the data, the filter row
     * visibility and the season-data visibility, then notifies the listener and reports. A mode
     * outside 1 to 7 changes no views but still notifies and reports.
     */
    private void refreshModeView() {
        Log.i("UserLiteGameCard", "doOnBattleModeChange, mode->" + showMode);

        if (showMode == 3 ||
                showMode == 4 ||
                showMode == 1) {
            // Mode 4 fixes the filters to "第三人称" and "四排" and locks the dropdown, so only that
            // combination can match in this mode.
            if (showMode == 4) {
                setDropdownLocked(true);
                selectedFilter1 = "第三人称";
                selectedFilter2 = "四排";
            } else{
                setDropdownLocked(false);
            }
            UserGameCard.ModeRecord targetCard = getSelectedCard();
            selectedCard = targetCard;
            // With no match the method ends here. The old record stays on screen, visibility is
            // not updated, and neither the listener nor the report runs.
            if (targetCard == null) {
                return;
            }
            // Copying the record's filters back keeps the stored filters and picker defaults
            // consistent with the shown record. This matters when an empty filter made
            // findCardByMode take the first record of the class.
            selectedFilter2 = selectedCard.filter2;
            selectedFilter1 = selectedCard.filter1;
            bindSelectedCard(targetCard);
            if (roleChooserLayout != null) {
                roleChooserLayout.setVisibility(VISIBLE);
            }
            setSeasonDataVisible(classicBriefVisible);
        } else if (showMode == 5) {
            // With no cached data, only a fetch is started. onSubwayDataReady binds the result
            // later, if mode 5 is still shown.
            if (subwayData == null) {
                if (subwayDataMgr != null) {
                    subwayDataMgr.fetchSubwayData();
                }
            } else {
                bindSubwayData(subwayData);
            }
            if (roleChooserLayout != null) {
                roleChooserLayout.setVisibility(GONE);
            }
            setSeasonDataVisible(escapeBriefVisible);
        } else if (showMode == 6) {
            // Mode 6 follows the same pattern: fetch when nothing is cached, otherwise bind;
            // onDADDataReady binds later only if 6 is still shown.
            if (dadData == null) {
                if (dadDataMgr != null) {
                    dadDataMgr.fetchDADData();
                }
            } else {
                bindDadData(dadData);
            }
            if (roleChooserLayout != null) {
                roleChooserLayout.setVisibility(GONE);
            }
            setSeasonDataVisible(dadBriefVisible);
        } else if (showMode == 2 || showMode == 7) {
            // Modes 2 and 7 share one VS team fetch. Its result carries both records: tradition is
            // bound for 2 and rank for 7.
            if (vsTeamData == null) {
                if (vsTeamDataMgr != null) {
                    vsTeamDataMgr.fetchVSTeamData();
                }
            } else {
                if (showMode == 2) {
                    bindVSTeamTraditionData(vsTeamData.traditionRecord);
                } else {
                    bindVSTeamRankData(vsTeamData.rankRecord);
                }
            }
            if (roleChooserLayout != null) {
                roleChooserLayout.setVisibility(GONE);
            }
            setSeasonDataVisible(vsTeamBriefVisible);
        }

        if (modeChangeListener != null) {
            modeChangeListener.onModeChanged(showMode);
        }

        reportModeLog();
    }

    /**
     * Reached when the already-selected segment is tapped again. For position 0 it does nothing.
     * For position 1 it opens the mode picker preset to selectedMode.
     */
    private void switchMode(int mode) {
        if (mode == 0) {
            return;
        }

        // The lambda parameter shadows the field, so the assignments below need "this.".
        BattleRecordUtils.showModePicker(getContext(), selectedMode, selectedMode -> {
            if (lockSubRecord && (selectedMode == 3 || selectedMode == 4))
            {
                TGTToast.showCenterPicToast(lockReason, Gravity.CENTER);
                return;
            }

            // An accepted mode becomes both the selected mode and the shown mode. The segment is
            // then redrawn so its title, built from selectedMode, shows the new choice.
            this.selectedMode = selectedMode;
            this.showMode = selectedMode;
            refreshModeView();
            cardModeControl.refreshView();
        });
    }

    private UserGameCard.ModeRecord getSelectedCard() {
        return findCardByMode(showMode);
    }

    /**
     * Returns null for an empty or null cardList. Otherwise it scans every record for the best
     * match to playType and the stored filters.
     */
    private UserGameCard.ModeRecord findCardByMode(int playType) {
        if (this.cardList == null || this.cardList.isEmpty()) {
            return null;
        }
        UserGameCard.ModeRecord target = null;
        UserGameCard.ModeRecord record;
        for (int i = 0; i < this.cardList.size(); i++) {
            record = this.cardList.get(i);
            // Under lockSubRecord, only class "全部" records are candidates, and the play type check
            // below is skipped.
            if (this.lockSubRecord && !TextUtils.equals(record.recordClass, "全部")) {
                continue;
            }

            String summaryType = "";
            if (!lockSubRecord) {
                // Each play type maps to a class: 3 to "经典模式", 4 to "创意工坊" and 1 to "全部". Any
                // other play type keeps the empty string, which only matches records whose class
                // is empty.
                if (playType == 3) {
                    summaryType = "经典模式";
                }
                if (playType == 4) {
                    summaryType = "创意工坊";
                }
                if (playType == 1) {
                    summaryType = "全部";
                }
                if (!TextUtils.equals(record.recordClass, summaryType)) {
                    continue;
                }
            }

            // If either filter is empty, the first candidate wins at once.
            if (selectedFilter1.isEmpty() || selectedFilter2.isEmpty()) {
                target = record;
                break;
            }

            // The loop continues after a match, so the last candidate with both filters equal
            // wins. Example: two matching records at indexes 1 and 4 return the one at 4.
            if (TextUtils.equals(record.filter1, this.selectedFilter1) && TextUtils.equals(record.filter2, this.selectedFilter2)) {
                target = record;
            }
        }
        return target;
    }

    private void initViews() {
        // The layout is attached directly to this FrameLayout, so the findViewById calls below
        // search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_lite_game_card, this, true);

        cardModeControl = findViewById(R.id.card_mode_control);

        roleChooserLayout = findViewById(R.id.rencheng_chosen_layout); // 筛选条
        roleNameText = findViewById(R.id.rencheng_name);
        roleDropdownIcon = findViewById(R.id.rencheng_img);

        roleCardLayout = findViewById(R.id.role_card_layout);
        playerLevelIcon = findViewById(R.id.player_level_icon);
        playerLevelTip = findViewById(R.id.player_level_tip);

        proDataContainer = findViewById(R.id.pro_data_container);
        hideSeasonData = findViewById(R.id.hide_season_data);
        dataView1 = findViewById(R.id.data_view_1);
        dataView2 = findViewById(R.id.data_view_2);
        dataView3 = findViewById(R.id.data_view_3);
        dataView4 = findViewById(R.id.data_view_4);
        dataView5 = findViewById(R.id.data_view_5);
        styleDataView(dataView1);
        styleDataView(dataView2);
        styleDataView(dataView3);
        styleDataView(dataView4);
        styleDataView(dataView5);

        dataViewMap = new HashMap<>();
        dataViewMap.put(0, dataView1);
        dataViewMap.put(1, dataView2);
        dataViewMap.put(2, dataView3);
        dataViewMap.put(3, dataView4);
        dataViewMap.put(4, dataView5);


        // While the dropdown is locked in mode 4, a tap shows a toast from a string resource
        // instead of opening the picker.
        roleChooserLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropdownEnabled) {
                    onDropdownClick();
                } else {
                    TGTToast.showCenterPicToast(getContext().getResources().getString(R.string.creative_only_third_4players), Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Configures the two-segment control. Segment 0 has a fixed title. Segment 1's title is
     * rebuilt from selectedMode each time the control asks for it, with the light or dark variant
     * chosen from the app's dark mode setting.
     */
    private void setupSegmentControl() {
        if(cardModeControl == null) {
            return;
        }
        if (adapterBound) {
            return;
        }

        // A 1 dp horizontal inset is applied to the animated highlight on both sides.
        int margin = DeviceUtils.dp2px(getContext(), 1.0F);
        cardModeControl.setBackgroundShape(getContext().getResources().getColor(R.color.Black_A4), 2);
        cardModeControl.setHighlightShape(getContext().getResources().getColor(R.color.White), 2);
        cardModeControl.setDefaultPos(0);
        cardModeControl.setHighlightTextStyleId(R.style.T12M);
        cardModeControl.setNormalTextStyleId(R.style.T12R);
        cardModeControl.setAnimViewMargin(margin, 0, margin, 0);
        cardModeControl.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A45));
        cardModeControl.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        cardModeControl.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getTitle(int position) {
                switch (position) {
                case 0:
                    return "最近模式";
                case 1:
                    adapterBound = true;
                    return BattleRecordUtils.createModeSpannable(getContext(), !DarkModeUtils.isAppDarkMode(getContext()), selectedMode);
                default:
                    return "null";
                }
            }
        });
        // Re-selecting the current segment goes to switchMode. Moving to segment 0 shows
        // recentMode, and moving to segment 1 shows selectedMode. The control is then redrawn 100
        // ms later on the main looper.
        cardModeControl.setOnSwitchListener((oldPos, newPos) -> {
            if (newPos == oldPos) {
                switchMode(newPos);
                return;
            }
            if (newPos == 0) {
                showMode = recentMode;
                refreshModeView();
            } else if (newPos == 1) {
                showMode = selectedMode;
                refreshModeView();
            }
            MainLooper.getInstance().postDelayed(() -> cardModeControl.refreshView(), 100);
        });
    }

    /**
     * New managers for the role replace the old ones and register this view as their listener.
     * They must exist before initMode can reach a fetch in refreshModeView.
     */
    private void initDataManagers() {//初始化数据 mgr
        subwayDataMgr = new BattleRecordSubwayDataMgr(roleId, 0L);
        subwayDataMgr.setOnDataReadyListener(this);
        dadDataMgr = new BattleRecordDADDataMgr(roleId, 0L);
        dadDataMgr.setOnDataReadyListener(this);
        vsTeamDataMgr = new BattleRecordVSTeamDataMgr(roleId, 0L);
        vsTeamDataMgr.setOnDataReadyListener(this);

        // Order matters: loadRoleCard fills cardList, lockSubRecord and the type strings that
        // initMode reads. The segment control is configured before initMode moves or refreshes it.
        loadRoleCard();
        setupSegmentControl();
        initMode();
    }

    /**
     * Reads the cached role card for roleId. Without a card the view becomes INVISIBLE and returns
     * before touching any parsed state.
     */
    private void loadRoleCard() {
        RoleCard roleCard = RoleCardModel.Companion.get().getRoleCardByRoleId(roleId);
        if (roleCard == null) {
            setVisibility(INVISIBLE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // The first parse reads only the four brief flags. An exception here is logged, and the
        // flags keep their earlier values.
        try {
            JSONObject roleObject = new JSONObject(roleCard.f_jsonData).optJSONObject("roleCard");
            if (roleObject != null) {
                classicBriefVisible = roleObject.optBoolean("canViewClassicSeasonRecordBrief");
                escapeBriefVisible = roleObject.optBoolean("canViewEscapeSeasonRecordBrief");
                dadBriefVisible = roleObject.optBoolean("canViewDadSeasonRecordBrief");
                vsTeamBriefVisible = roleObject.optBoolean("canViewVSTeamSeasonRecordBrief");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is emptied before parsing, so records from the previous role never mix in.
        if (cardList == null) {
            cardList = new ArrayList<>();
        } else {
            cardList.clear();
        }

        try {
            JSONObject roleObject = new JSONObject(roleCard.f_jsonData).optJSONObject("roleCard");
            // If mainRecord is missing, length() throws below and the exception is caught, leaving
            // cardList empty. A failure partway through keeps the records added so far.
            JSONArray mainRecordArray = roleObject.optJSONArray("mainRecord");
            String roleName = roleObject.optString("roleName");
            String roleArea = roleObject.optString("roleArea");
            long roleAreaId = roleObject.optLong("roleAreaId");
            JSONObject permissionObject = roleObject;
            if (permissionObject != null) {
                // Lock state is read from the roleCard object itself; optBoolean gives false and
                // optString gives an empty string when the keys are absent.
                lockSubRecord = permissionObject.optBoolean("lockSubRecord");
                lockReason = permissionObject.optString("lockRecordReason");
            }
            displayType = roleObject.optString("displayType");
            recentPlayType = roleObject.optString("recentPlayType");
            for (int i = 0; i < mainRecordArray.length(); i++) {
                JSONObject mainObj = mainRecordArray.optJSONObject(i);
                if (mainObj != null) {
                    UserGameCard.ModeRecord card = new UserGameCard.ModeRecord();
                    String combindName = mainObj.optString("title");
                    // The combined title "全部-全部" is shortened to "全部" before it is shown in the
                    // filter row.
                    if (combindName.equals("全部-全部")) {
                        combindName = "全部";
                    }
                    card.title = combindName;
                    card.filter1 = mainObj.optString("filter1");
                    card.filter2 = mainObj.optString("filter2");
                    card.divName = mainObj.optString("divName");
                    card.divUrl = mainObj.optString("divUrl");
                    card.recordClass = mainObj.optString("class");

                    String displayType = roleObject.optString("displayType");
                    String recentPlayType = roleObject.optString("recentPlayType");
                    card.proList = SeasonData.KV.fromJson(mainObj.optJSONArray("pro"));

                    this.cardList.add(card);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws the segment control so its titles reflect the newly parsed state.
        cardModeControl.refreshView();
    }

    /**
     * recentMode is always recomputed from recentPlayType. On the first role, while showMode is
     * still -1, displayType decides the start: a recent-tab value shows segment 0 with
     * recentPlayType's mode, and any other value shows segment 1 with displayType's mode. Later
     * roles keep showMode and only redraw.
     */
    private void initMode() {
        boolean isRecentMode = BattleRecordUtils.isRecentTab(displayType);
        recentMode = BattleRecordUtils.getModeIdFromKey(recentPlayType, true);
        if (showMode < 0) {
            String modeDeft = isRecentMode ? recentPlayType : displayType;
            setMode(isRecentMode, BattleRecordUtils.getModeIdFromKey(modeDeft, isRecentMode), false);
        } else {
            refreshModeView();
        }
    }

    /**
     * Re-reads only the four brief flags from the cached role card, then runs a full
     * refreshModeView. cardList and the lock state are not re-parsed, and a missing card means
     * nothing happens.
     */
    public void refreshPermissions() {
        RoleCard roleCard = RoleCardModel.Companion.get().getRoleCardByRoleId(roleId);
        if (roleCard == null) {
            return;
        }
        try {
            JSONObject roleObject = new JSONObject(roleCard.f_jsonData).optJSONObject("roleCard");
            if (roleObject != null) {
                classicBriefVisible = roleObject.optBoolean("canViewClassicSeasonRecordBrief");
                escapeBriefVisible = roleObject.optBoolean("canViewEscapeSeasonRecordBrief");
                dadBriefVisible = roleObject.optBoolean("canViewDadSeasonRecordBrief");
                vsTeamBriefVisible = roleObject.optBoolean("canViewVSTeamSeasonRecordBrief");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshModeView();
    }

/////////////////////////////////////////外部调用的api
    public void setRoleInfo(long uid, long rid) {
        // Only a change of user or role clears the cached record and manager data and rebuilds
        // everything. Repeating the same ids does nothing.
        if (userId != uid || roleId != rid) {
            selectedCard = null;
            vsTeamData = null;
            subwayData = null;
            dadData = null;

            userId = uid;
            roleId = rid;
            initDataManagers();
        }
    }

    /**
     * Stores mode as the recent or selected mode, depending on the segment it targets. If the
     * control is on another segment, showMode is set and the segment is switched. If it is on that
     * segment already, it refreshes only when the mode changed or force is set. Example: on
     * segment 1 showing 3, setMode(false, 3, false) does nothing.
     */
    public void setMode(boolean isRecentMode, int mode, boolean force) {
        if (cardModeControl == null) {
            return;
        }
        int pos = isRecentMode ? 0 : 1;
        if (isRecentMode) {
            recentMode = mode;
        } else {
            selectedMode = mode;
        }
        if (cardModeControl.getCurrentPos() != pos) {
            showMode = mode;
            cardModeControl.switchSegment(pos, true);
        } else if (showMode != mode || force) {
            showMode = mode;
            refreshModeView();
            cardModeControl.refreshView();
        }
    }

    public void selectMode(boolean isRecentMode, int mode) {
        // -1 is ignored. A request for 3 keeps the current mode when it is already 1, 3 or 4. For
        // example, when showing 4, selectMode(false, 3) passes 4 to setMode.
        if (mode == -1) {
            return;
        }

        if (mode == 3) {
            if (showMode == 3 || showMode == 1 || showMode == 4) {
                mode = showMode;
            }
        }
        setMode(isRecentMode, mode, false);
    }

    public int getRecentMode() {
        return recentMode;
    }

    public int getShowMode() {
        return showMode;
    }

    /**
     * Converts dp to pixels before applying. Callers check playerLevelIcon for null before
     * calling, because its layout params are read directly.
     */
    private void setIconSize(int width, int height) {
        ViewGroup.LayoutParams params = playerLevelIcon.getLayoutParams();
        params.width = DeviceUtils.dp2px(getContext(), width);
        params.height = DeviceUtils.dp2px(getContext(), height);
        playerLevelIcon.setLayoutParams(params);
    }

    /**
     * Does nothing if either view is missing; dropdownEnabled then keeps its earlier value.
     */
    private void setDropdownLocked(boolean locked) {
        if (roleChooserLayout == null || roleDropdownIcon == null) {
            return;
        }
        if (locked) {
            dropdownEnabled = false;
            roleDropdownIcon.setImageResource(R.drawable.cg_icon_feedslock);
        } else {
            dropdownEnabled = true;
            roleDropdownIcon.setImageResource(R.drawable.cg_icon_dropdown);
        }
    }

    /**
     * Shows the data container or the hidden-data hint. Exactly one of them is visible when both
     * views exist.
     */
    private void setSeasonDataVisible(boolean visible) {
        if (hideSeasonData != null) {
            hideSeasonData.setVisibility(visible ? GONE : VISIBLE);
        }
        if (proDataContainer != null) {
            proDataContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Caches the result whatever the mode, so a later switch to 5 binds without fetching; it binds
     * now only if 5 is shown.
     */
    @Override
    public void onSubwayDataReady() {
        if(this.subwayDataMgr == null) {
            return;
        }
        this.subwayData = this.subwayDataMgr.getSubwayRoleCardData();
        if (showMode == 5) {
            bindSubwayData(subwayData);
        }
    }

    /**
     * A failure leaves subwayData null, so the next refresh in mode 5 starts another fetch.
     */
    @Override
    public void onSubwayDataFailed() {
    }

    /**
     * Caches the DAD result for later switches to mode 6, and binds it now only if 6 is shown.
     */
    @Override
    public void onDADDataReady() {
        if(this.dadDataMgr == null) {
            return;
        }
        dadData = this.dadDataMgr.getRoleCardData();
        if (showMode == 6) {
            bindDadData(dadData);
        }
    }

    /**
     * A failure leaves dadData null, so the next refresh in mode 6 fetches again.
     */
    @Override
    public void onDADDataFailed() {

    }


    @Override
    public void onVSTeamDataReady() {
        if(this.vsTeamDataMgr == null) {
            return;
        }
        // A null result is still stored, so nothing is bound and the next refresh in mode 2 or 7
        // fetches again.
        vsTeamData = this.vsTeamDataMgr.getVSTeamData();
        if (vsTeamData == null) {
            return;
        }
        if (showMode == 2) {
            bindVSTeamTraditionData(vsTeamData.traditionRecord);
        } else if (showMode == 7) {
            bindVSTeamRankData(vsTeamData.rankRecord);
        }
    }

    /**
     * On failure vsTeamData stays as it was, so it stays null when no result arrived and the next
     * refresh in 2 or 7 retries.
     */
    @Override
    public void onVSTeamDataFailed() {
    }

    public void setIsGuest(boolean isGuest_) {
        this.isGuest = isGuest_;
    }

    public void setModeChangeListener(ModeChangeListener modeChangeListener_) {
        this.modeChangeListener = modeChangeListener_;
    }

    /**
     * Position 0 is the recent-mode segment; this reads the control's current position directly.
     */
    public boolean isRecentTab() {
        return cardModeControl.getCurrentPos() == 0;
    }
}
