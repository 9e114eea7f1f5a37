/*
 * Screen for creating a gang-up team or changing the current one, with the mode picked by the
 * KEY_FUNCTION intent extra. Setup reads the mode configuration from GangUpManager and builds one
 * selectable list each for mode, map, the fpp options, team size and tags. A click on a mode
 * reloads the dependent lists through refreshLists. The function button packs the current
 * selections into a GangUpTeamOptionData through buildTeamOption and sends it through
 * GangUpRequests. The screen closes only when the create or change event reaches eventProc, not
 * when the button is pressed. The static starters load the mode configuration first, because
 * onPgCreate finishes at once without it.
 */
package com.tencent.g4p.gangup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.base.ui.ResultCallback;
import com.tencent.g4p.gangup.model.DivCfgInfo;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamOptionData;
import com.tencent.g4p.gangup.model.HallInfo;
import com.tencent.g4p.gangup.model.MapCfgInfo;
import com.tencent.g4p.gangup.model.TeamModeCfgModel;
import com.tencent.g4p.gangup.model.TeamSizeCfgInfo;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.WheelDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements IEventHandler so the request's outcome event, rather than the button click, decides
 * when the screen closes.
 */
public class GangUpTeamSettingActivity extends BaseActivity implements IEventHandler {

    public static final String KEY_FUNCTION = "KEY_FUNCTION";
    public static final String KEY_CHANNEL_ID = "channelId";

    public static final String FUNCTION_CREATE_TEAM = "FUNCTION_CREATE_TEAM";
    public static final String FUNCTION_MODIFY_TEAM = "FUNCTION_MODIFY_TEAM";

    /**
     * Overwritten in onPgCreate by the KEY_FUNCTION extra. If the extra is absent it becomes null,
     * and neither the create nor the modify branch in initData or the button handler runs.
     */
    private String functionType = FUNCTION_CREATE_TEAM;

    private Context context;

    private EditText teamNameInput;

    private RecyclerView modeList;
    private TextView mapLabel;
    private RecyclerView mapList;
    private TextView personLabel;
    private RecyclerView personList;
    private TextView personNumLabel;
    private RecyclerView personNumList;
    private TextView tagLabel;
    private RecyclerView tagList;
    private View rankLimitView;

    private Button functionButton;

    private TextView rankText;
    private TextView publishChannelText;
    private View publishChannelView;
    private View publishChannelTitle;
    //组队是否私密
    private CheckBox privateTeamCheckBox;

    private SelectItemAdapter modeAdapter;

    private TeamModeCfgModel modeConfig;
    /**
     * Position within the division texts for the selected mode's div type. updateRankText resets
     * it to 0 on a mode change, the wheel dialog and applyTeamOption set it, and buildTeamOption
     * uses it to pick the minimum segment level.
     */
    private int rankIndex = 0;
    private MapAdapter mapAdapter;
    private SelectItemAdapter personAdapter;
    private SelectItemAdapter personNumAdapter;
    private SelectItemAdapter tagAdapter;

    /**
     * Defaults to 0 when the extra is absent, as in startModifyTeam. In that case
     * updatePublishChannel shows a channel only if some hall has id 0.
     */
    private long channelId;


    private EventRegProxy eventRegProxy;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both event registrations made in onPgCreate, so a closed screen no longer reacts
        // to team events.
        eventRegProxy.unRegAll();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        context = this;
        Intent data = getIntent();
        functionType = data.getStringExtra(KEY_FUNCTION);
        channelId = data.getLongExtra(KEY_CHANNEL_ID, 0);
        // The proxy is created and registered before the config check, so it already exists if the
        // early finish below happens.
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_GANGUP_TEAM_CREATE, this);
        eventRegProxy.reg(EventId.ON_GANGUP_TEAM_CHANGE, this);

        // Without the mode config, initView would read modeConfig.mModeCfg. startCreateTeam loads
        // the config before launching, but startModifyTeam does not, so this check is what guards
        // that path.
        if (!GangUpManager.getInstance().isModeCfgReady()) {
            finish();
            return;
        }
        modeConfig = GangUpManager.getInstance().getTeamModeCfg();
        // initView must run first: initData sets the button text and applyTeamOption selects items
        // in the adapters that initView creates.
        initView();
        initData();

    }

    private void initData() {
        if (TextUtils.equals(functionType, FUNCTION_CREATE_TEAM)) {
            setTitle("创建组队");
            functionButton.setText("创建");
        } else if (TextUtils.equals(functionType, FUNCTION_MODIFY_TEAM)) {
            setTitle("更改组队");
            functionButton.setText("更改");

            // In modify mode the saved options of the team held by GangUpManager replace the
            // default selections that initView made.
            GangUpTeamData team = GangUpManager.getInstance().getTeamData();
            applyTeamOption(team.teamOption);

            teamNameInput.clearFocus();
        }
    }

    private void initView() {
        setContentView(R.layout.layout_g4p_gangup_createteam);
        teamNameInput = (EditText)findViewById(R.id.team_name_input);
        modeList = (RecyclerView)findViewById(R.id.rv_modes);
        mapLabel = (TextView) findViewById(R.id.tv_maps);
        mapList = (RecyclerView)findViewById(R.id.rv_maps);
        personLabel = (TextView) findViewById(R.id.tv_person);
        personList = (RecyclerView)findViewById(R.id.rv_person);
        personNumLabel = (TextView) findViewById(R.id.tv_person_num);
        personNumList = (RecyclerView)findViewById(R.id.rv_person_num);
        tagLabel = (TextView) findViewById(R.id.tv_tags);
        tagList = (RecyclerView)findViewById(R.id.rv_tags);

        View listLayout =  findViewById(R.id.ll_list);
        // Returns false so the touch still reaches the lists below; the only side effect is hiding
        // the keyboard.
        listLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtil.hideKeybord(teamNameInput);
                return false;
            }
        });

        teamNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor's default handling of the action in place
                // after the keyboard is hidden.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeybord(teamNameInput);
                }
                return false;
            }
        });

        modeAdapter = new SelectItemAdapter(modeConfig.mModeCfg, R.layout.layout_g4p_gangup_select_item);
        // Reloads the map, fpp, size and tag lists for the clicked mode's id, then returns true so
        // the adapter still toggles the mode selection afterwards.
        modeAdapter.setClickInterceptor(new SelectItemAdapter.ItemClickInterceptor() {
            @Override
            public boolean intercept(int position) {
                int id = modeConfig.mModeCfg.get(position).getId();
                refreshLists(id, false);
                return true;
            }
        });
        modeAdapter.setSingleChoice(true);
        modeList.setAdapter(modeAdapter);

        // The dependent lists are first filled for whichever mode the adapter reports as selected
        // right after it is built.
        int id = modeConfig.mModeCfg.get(modeAdapter.getSelectedPosition()).getId();
        mapAdapter = new MapAdapter(GangUpManager.getInstance().getMapCfgsByMode(id), R.layout.layout_g4p_gangup_select_map);
        mapList.setAdapter(mapAdapter);

        personAdapter = new SelectItemAdapter(GangUpManager.getInstance().getFppCfgList(id), R.layout.layout_g4p_gangup_select_item);
        personAdapter.setSingleChoice(true);
        personList.setAdapter(personAdapter);

        List<TeamModeCfgModel.ITextCfgInfo> teamSizeCfgList = GangUpManager.getInstance().getTeamSizeCfgList(id);
        personNumAdapter = new SelectItemAdapter(teamSizeCfgList, R.layout.layout_g4p_gangup_select_item);
        personNumAdapter.setSingleChoice(true);
        // Vetoes a team size smaller than the current player count. For example, with 5 players in
        // the team, picking an entry whose size is 4 shows "房间已超过4人" and returns false, so the
        // selection stays unchanged. The cast requires every team-size entry to be a
        // TeamSizeCfgInfo.
        personNumAdapter.setClickInterceptor(new SelectItemAdapter.ItemClickInterceptor() {
            @Override
            public boolean intercept(int position) {
                // Reads the mode again at click time, because the list captured during setup goes
                // stale once another mode is chosen.
                int id = modeConfig.mModeCfg.get(modeAdapter.getSelectedPosition()).getId();
                List<TeamModeCfgModel.ITextCfgInfo> teamSizeCfgList = GangUpManager.getInstance().getTeamSizeCfgList(id);
                if (position >= 0 && position < teamSizeCfgList.size()) {
                    TeamSizeCfgInfo teamSizeCfgInfo = (TeamSizeCfgInfo) teamSizeCfgList.get(position);
                    if (teamSizeCfgInfo != null) {
                        GangUpTeamData teamData = GangUpManager.getInstance().getTeamData();
                        if (teamData != null && teamData.playerList.size() > teamSizeCfgInfo.getSize()) {
                            TGTToast.showToast(String.format("房间已超过%d人", teamSizeCfgInfo.getSize()));
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        // Preselects each entry whose size is 4. If no entry has size 4, the adapter keeps its own
        // default selection.
        for(int i =0;i<teamSizeCfgList.size();i++){
            TeamSizeCfgInfo teamSizeCfgInfo = (TeamSizeCfgInfo)teamSizeCfgList.get(i);
            if(teamSizeCfgInfo!=null&&teamSizeCfgInfo.getSize()==4){
                personNumAdapter.toggleSelect(i);
            }
        }
        personNumList.setAdapter(personNumAdapter);

        tagAdapter = new SelectItemAdapter(GangUpManager.getInstance().getLabelCfgList(id), R.layout.layout_g4p_gangup_select_item);
        tagAdapter.setSingleChoice(false);
        // Tags are multi-select, capped at three selected at once.
        tagAdapter.setMaxSelectCount(3);
        tagList.setAdapter(tagAdapter);

        // Only creation preselects the first tag; in modify mode applyTeamOption restores the
        // saved tags instead.
        if ((TextUtils.equals(functionType, FUNCTION_CREATE_TEAM)) && GangUpManager.getInstance().getLabelCfgList(id).size() > 0) {
            tagAdapter.toggleSelect(0);
        }

        rankText = (TextView) findViewById(R.id.tv_rank);
        rankLimitView = findViewById(R.id.rank_limit);
        // The wheel lists the division texts for the selected mode's key. The right button ("确定")
        // stores the chosen position and redraws the text; the left button ("取消") leaves rankIndex
        // as it was.
        rankLimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final WheelDialog dialog = new WheelDialog(context);
                int id = modeConfig.mModeCfg.get(modeAdapter.getSelectedPosition()).getId();
                String key = GangUpManager.getInstance().getDivType2(id);

                dialog.setData(GangUpManager.getInstance().getDivTexts(key));
                dialog.setOnWheelCallback(new WheelDialog.OnWheelCallback() {
                    @Override
                    public void onLeftClick(int position) {

                    }

                    @Override
                    public void onRightClick(int position) {
                        rankIndex = position;
                        refreshRankText();
                    }
                });
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.setTitle("最低段位");
                dialog.show();
            }
        });

        publishChannelText = (TextView) findViewById(R.id.tv_publish_channel);
        publishChannelView = findViewById(R.id.publish_channel);
        publishChannelTitle = findViewById(R.id.publish_channel_title);

        privateTeamCheckBox = (CheckBox) findViewById(R.id.cb_private_team);

        functionButton = (Button)findViewById(R.id.btn_function);
        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(functionType, FUNCTION_CREATE_TEAM)) {
                    //创建组队
                    boolean inTeam = GangUpManager.getInstance().isInTeam();
                    if (inTeam) {
                        TGTToast.showToast("已经在房间中");
                        return;
                    }

                    DataReportManager.reportModuleLogData(106016, 11102001, 2, 6, 2, null);

                    // A private team skips the publish prompt and is created directly; its result
                    // arrives through the ON_GANGUP_TEAM_CREATE event.
                    if (privateTeamCheckBox.isChecked()) {
                        //游戏私密组队
                        GangUpRequests.createTeam(buildTeamOption(), new ResultCallback<GangUpTeamData>() {
                            @Override
                            public void onCallback(GangUpTeamData data) {

                            }
                        });
                    } else {
                        // For a public team the user chooses whether to publish to the current
                        // chat channel. Both choices create the team, but only "发布" posts
                        // NOTIFY_ROOM_SEND_RECRUIT_MSG, once the create callback fires.
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitleVisibility(View.GONE);
                        dialog.setContent("是否发布到当前聊天频道？");
                        dialog.setRightButtonText("发布");
                        dialog.setLeftButtonText("不发布");
                        dialog.setRightOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The options are built only after the choice is made, so they
                                // reflect the screen's state at that moment.
                                dialog.dismiss();
                                //发布至聊天
                                GangUpRequests.createTeam(buildTeamOption(), new ResultCallback<GangUpTeamData>() {
                                    @Override
                                    public void onCallback(GangUpTeamData data) {
                                        EventCenter.getInstance().postEvent(EventId.NOTIFY_ROOM_SEND_RECRUIT_MSG, null);
                                    }
                                });
                            }
                        });
                        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //不发布到聊天
                                GangUpRequests.createTeam(buildTeamOption(), new ResultCallback<GangUpTeamData>() {
                                    @Override
                                    public void onCallback(GangUpTeamData data) {
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "gangup_create_team");
                    }
                } else if (TextUtils.equals(functionType, FUNCTION_MODIFY_TEAM)) {
                    // Sends the edited options. Success arrives as ON_GANGUP_TEAM_CHANGE, and
                    // eventProc shows the toast and closes the screen.
                    GangUpRequests.changeTeamOption(buildTeamOption());
                }
            }
        });

        // Shows the first division text of the initial mode and decides whether the
        // publish-channel row is visible.
        refreshRankText();
        updatePublishChannel();
    }

    /**
     * Refills every adapter that depends on the mode from GangUpManager and hides the label of any
     * list that comes back empty. isInit is true only from applyTeamOption, where saved tags are
     * restored, so the automatic selection of the first tag is skipped there. The method ends by
     * resetting the rank to index 0 for the new mode.
     */
    private void refreshLists(int id, boolean isInit) {
        List<TeamModeCfgModel.ITextCfgInfo> mapCfgList = GangUpManager.getInstance().getMapCfgsByMode(id);
        mapAdapter.setItems(mapCfgList);
        if (mapCfgList.size() > 0) {
            mapLabel.setVisibility(View.VISIBLE);
        } else {
            mapLabel.setVisibility(View.GONE);
        }

        List<TeamModeCfgModel.ITextCfgInfo> fppCfgList = GangUpManager.getInstance().getFppCfgList(id);
        personAdapter.setItems(fppCfgList);
        if (fppCfgList.size() > 0) {
            personLabel.setVisibility(View.VISIBLE);
        } else {
            personLabel.setVisibility(View.GONE);
        }

        List<TeamModeCfgModel.ITextCfgInfo> teamSizeCfgList = GangUpManager.getInstance().getTeamSizeCfgList(id);
        personNumAdapter.setItems(teamSizeCfgList);
        // Preselects size 4 again after the list changes, the same rule used during initView.
        for(int i =0;i<teamSizeCfgList.size();i++){
            TeamSizeCfgInfo teamSizeCfgInfo = (TeamSizeCfgInfo)teamSizeCfgList.get(i);
            if(teamSizeCfgInfo!=null&&teamSizeCfgInfo.getSize()==4){
                personNumAdapter.toggleSelect(i);
            }
        }
        if (teamSizeCfgList.size() > 0) {
            personNumLabel.setVisibility(View.VISIBLE);
        } else {
            personNumLabel.setVisibility(View.GONE);
        }


        List<TeamModeCfgModel.ITextCfgInfo> labelCfgList = GangUpManager.getInstance().getLabelCfgList(id);
        tagAdapter.setItems(labelCfgList);
        if (labelCfgList.size() > 0) {
            tagLabel.setVisibility(View.VISIBLE);
            if (!isInit) {
                tagAdapter.toggleSelect(0);
            }

        } else {
            tagLabel.setVisibility(View.GONE);
        }

       // The manager's division texts are cleared before updateRankText asks for the texts of the
       // new mode.
       GangUpManager.getInstance().clearDivTexts();
        updateRankText(id);

    }

    /**
     * Maps the currently selected mode to the div type key. That key filters both
     * modeConfig.mDivList and the wheel's division texts.
     */
    private String getSelectedModeKey() {
        int id = modeConfig.mModeCfg.get(modeAdapter.getSelectedPosition()).getId();
        return GangUpManager.getInstance().getDivType2(id);
    }

    /**
     * Each list field takes the id of its adapter's selected entry, or 0 when the mode has no
     * entries of that kind. For example, with maps [id 11, id 12] and the second one selected,
     * mapType is 12.
     */
    private GangUpTeamOptionData buildTeamOption() {
        GangUpTeamOptionData option = new GangUpTeamOptionData();
        option.teamName = teamNameInput.getText().toString();

        //使用hint做为队名
        if (option.teamName.length() == 0) {
            option.teamName = teamNameInput.getHint().toString();
        }

        int id = modeConfig.mModeCfg.get(modeAdapter.getSelectedPosition()).getId();
        option.modeType = id;

        List<TeamModeCfgModel.ITextCfgInfo> mapCfgList = GangUpManager.getInstance().getMapCfgsByMode(id);
        if (mapCfgList != null && mapCfgList.size() > 0){
            option.mapType = mapCfgList.get(mapAdapter.getSelectedPosition()).getId();
        } else {
            option.mapType = 0; //无地图显示
        }


        List<TeamModeCfgModel.ITextCfgInfo> fppCfgList = GangUpManager.getInstance().getFppCfgList(id);
        if (fppCfgList != null && fppCfgList.size() > 0){
            option.fppType = fppCfgList.get(personAdapter.getSelectedPosition()).getId();
        } else {
            option.fppType = 0; //无第一视角选项
        }

        List<TeamModeCfgModel.ITextCfgInfo> teamSizeCfgList = GangUpManager.getInstance().getTeamSizeCfgList(id);
        if (teamSizeCfgList != null && teamSizeCfgList.size() > 0){
            option.teamSizeType = teamSizeCfgList.get(personNumAdapter.getSelectedPosition()).getId();
        } else {
            option.teamSizeType = 0;
        }

        // Keeps only the divisions whose mType equals the selected mode's key, then treats
        // rankIndex as a position in that filtered list. For example, if three divisions match the
        // key and rankIndex is 2, the third match's id becomes minSegmentLevel. The wheel position
        // therefore has to line up with this filtered order.
        if (modeConfig.mDivList != null && modeConfig.mDivList.size() > 0) {
            String key = getSelectedModeKey();
            List<TeamModeCfgModel.ITextCfgInfo> divCfgInfoList = new ArrayList<>();
            for (int i =0; i< modeConfig.mDivList.size(); i++) {
                if (((DivCfgInfo) modeConfig.mDivList.get(i)).mType.equals(key)) {
                    divCfgInfoList.add(modeConfig.mDivList.get(i));
                }
            }
            if (divCfgInfoList.size() == 0) {
               option.minSegmentLevel = 0; //没有段位要求
            } else {
                option.minSegmentLevel = divCfgInfoList.get(rankIndex).getId();
            }
        } else {
            option.minSegmentLevel = 0; //没有段位要求
        }

        // Selected tag positions are turned into label ids. Because they come from a HashSet, the
        // order of labels is the set's iteration order, not the order in which the user clicked.
        HashSet<Integer> checkedTagList = tagAdapter.getSelectedPositions();
        option.labels = new ArrayList<>();
        for (int i : checkedTagList) {
            option.labels.add(GangUpManager.getInstance().getLabelCfgList(id).get(i).getId());
        }

        // The same checkbox decides whether the publish prompt appears and whether the team is
        // invite-only.
        option.inviteOnly = privateTeamCheckBox.isChecked();
        return option;
    }


    /**
     * Resets rankIndex to 0 and shows the first text for the mode's div type. If the type has no
     * texts, the old rank text stays on screen.
     */
    private void updateRankText(int id) {
        rankIndex = 0;
        String type = GangUpManager.getInstance().getDivType2(id);

        if ((GangUpManager.getInstance().getDivTexts(type) != null) && (GangUpManager.getInstance().getDivTexts(type).size() > 0)) {
            rankText.setText(GangUpManager.getInstance().getDivTexts(type).get(0));
        }
    }

    /**
     * Refills the lists for the saved mode, then reselects each saved id wherever getPositionById
     * finds it, skipping any id it returns -1 for. The mode id passed to refreshLists comes
     * through modeConfig.mModeCfgMap, keyed by the saved modeType.
     */
    private void applyTeamOption(GangUpTeamOptionData option) {
        teamNameInput.setText(option.teamName);
        int modeType = option.modeType;

        refreshLists(modeConfig.mModeCfgMap.get(modeType).getId(), true);

        int sel = modeAdapter.getPositionById(modeType);
        if (sel >= 0) {
            modeAdapter.toggleSelect(sel);
        }

        sel = mapAdapter.getPositionById(option.mapType);
        if (sel >= 0) {
            mapAdapter.toggleSelect(sel);
        }

        sel = personAdapter.getPositionById(option.fppType);
        if (sel >= 0) {
            personAdapter.toggleSelect(sel);
        }

        sel = personNumAdapter.getPositionById(option.teamSizeType);
        if (sel >= 0) {
            personNumAdapter.toggleSelect(sel);
        }

        // Translates the saved level through mDivListMap into an id, then finds that id's position
        // among the divisions of the current key. If several match, the last one wins. If none
        // matches, rankIndex keeps the 0 set by refreshLists.
        int minSegmentLevel = modeConfig.mDivListMap.get(option.minSegmentLevel).getId();

        String key = getSelectedModeKey();
        List<TeamModeCfgModel.ITextCfgInfo> divCfgInfoList = new ArrayList<>();
        for (int i =0; i< modeConfig.mDivList.size(); i++) {
            if (((DivCfgInfo) modeConfig.mDivList.get(i)).mType.equals(key)) {
                divCfgInfoList.add(modeConfig.mDivList.get(i));
            }
        }
        for (int i = 0; i < divCfgInfoList.size(); i++) {
            if (minSegmentLevel == divCfgInfoList.get(i).getId()) {
                rankIndex = i;
            }
        }


        refreshRankText();

        // Restores each saved label by looking up its current position in the tag list.
        for(int i =0;i<option.labels.size();i++) {
            tagAdapter.toggleSelect(tagAdapter.getPositionById(option.labels.get(i)));
        }

        // Restoring inviteOnly also restores which create branch the button would take.
        privateTeamCheckBox.setChecked(option.inviteOnly);

    }

    /**
     * Passes no channel id and does not load the config first; onPgCreate finishes the screen if
     * the config is not ready.
     */
    public static void startModifyTeam(Context context) {
        Intent intent = new Intent(context, GangUpTeamSettingActivity.class);
        intent.putExtra(KEY_FUNCTION, FUNCTION_MODIFY_TEAM);
        context.startActivity(intent);
    }

    /**
     * Launches at once when the config is ready. When it is not and there is no network, only a
     * toast is shown. Otherwise the config is requested and the screen launches from the callback,
     * and onPgCreate checks readiness again.
     */
    public static void startCreateTeam(final Context context, final long channelId) {
        if (!GangUpManager.getInstance().isModeCfgReady()) {
            if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
                TGTToast.showToast("未能获取创建配置，请检查网络");
                return;
            }

            GangUpRequests.requestTeamModeCfg(new ResultCallback<TeamModeCfgModel>() {
                @Override
                public void onCallback(TeamModeCfgModel data) {
                    launchCreateTeam(context, channelId);
                }
            });
        } else {
            launchCreateTeam(context, channelId);
        }
    }

    private static void launchCreateTeam(Context context, long channelId) {
        Intent intent = new Intent(context, GangUpTeamSettingActivity.class);
        intent.putExtra(KEY_FUNCTION, FUNCTION_CREATE_TEAM);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        context.startActivity(intent);
    }

    /**
     * Opens the hall chat scene for the given channel. The NEW_TASK flag lets this start from a
     * context that is not an activity.
     */
    public static void openHallChat(Context context, long channelId, String hallName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_CHAT_SCENES", "HALL_CHAT_SCENES_V2");
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra("hallName", hallName);
        context.startActivity(intent);
    }

    /**
     * The publish-channel row starts hidden and is shown, with the hall's name, only for the first
     * hall whose id equals channelId.
     */
    private void updatePublishChannel() {
        publishChannelTitle.setVisibility(View.GONE);
        publishChannelView.setVisibility(View.GONE);

        List<HallInfo> hallList = GangUpManager.getInstance().getHallList();
        if (hallList != null) {
            for (int i = 0; i < hallList.size(); i++) {
                if (channelId == hallList.get(i).getId()) {
                    publishChannelTitle.setVisibility(View.VISIBLE);
                    publishChannelView.setVisibility(View.VISIBLE);
                    publishChannelText.setText(hallList.get(i).getHallName());
                    return;
                }
            }
        }
    }

    /**
     * Updates the label only when rankIndex falls inside the range of texts for the current key;
     * otherwise the existing text stays.
     */
    private void refreshRankText() {
        String key = getSelectedModeKey();
        if (GangUpManager.getInstance().getDivTexts(key) != null && rankIndex < GangUpManager.getInstance().getDivTexts(key).size()) {
            GangUpManager.getInstance().clearDivTexts();
            rankText.setText(GangUpManager.getInstance().getDivTexts(key).get(rankIndex));
        }
    }

    //选项Adapter，点击时先由拦截器判断是否允许选中
    public static class SelectItemAdapter extends SelectableListAdapter<TeamModeCfgModel.ITextCfgInfo> {
        /**
         * Optional hook. When it is null, every click toggles the item; when it returns false, the
         * click is ignored.
         */
        private ItemClickInterceptor clickInterceptor;

        public SelectItemAdapter(List<TeamModeCfgModel.ITextCfgInfo> data, int layoutId) {
            super(data, layoutId);
        }

        @Override
        public void bindItem(final ItemViewHolder2 holder, final int p) {
            // The selected state comes from the base adapter and drives the item view's selected
            // drawing.
            holder.setText(R.id.tv_name,  items.get(p).getName());
            if (isSelected(p)) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's position at click time rather than the bound index p,
                    // which can be stale once the items change.
                    int pos = holder.getAdapterPosition();
                    boolean isOK = true;
                    if (clickInterceptor != null) {
                        isOK = clickInterceptor.intercept(pos);
                    }
                    if (isOK) {
                        toggleSelect(pos);
                    }

                }
            });
        }

        /**
         * Linear scan that returns the first position whose id matches, or -1 for an empty list or
         * an unknown id. Callers check for a value >= 0 before selecting, except when tags are
         * restored.
         */
        public int getPositionById(int id) {
            if (items == null || items.size() == 0) {
                return -1;
            }

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == id) {
                    return i;
                }
            }
            return -1;
        }

        public void setClickInterceptor(ItemClickInterceptor inter) {
            clickInterceptor = inter;
        }

        public static interface ItemClickInterceptor {
            public boolean intercept(int position);
        }
    }


    /**
     * Single-choice list of map entries with images. Choice is forced to single in the
     * constructor, and every item must be a MapCfgInfo because bindItem casts it.
     */
    public class MapAdapter extends SelectableListAdapter<TeamModeCfgModel.ITextCfgInfo> {

        public MapAdapter(List<TeamModeCfgModel.ITextCfgInfo> data, int layoutId) {
            super(data, layoutId);
            setSingleChoice(true);
        }

        @Override
        public void bindItem(final ItemViewHolder2 holder, int p) {
            holder.setText(R.id.tv_name, items.get(p).getName());
            MapCfgInfo info = (MapCfgInfo)items.get(p);
            if (info != null) {
                holder.setImageUrl(R.id.iv_map, info.getUrl());
            }

            // Both the row and its iv_select marker show the selected state, compared against the
            // base adapter's selectedPosition.
            if (p == selectedPosition) {//选中状态
                holder.itemView.setSelected(true);
                holder.itemView.findViewById(R.id.iv_select).setSelected(true);
            } else {
                holder.itemView.setSelected(false);
                holder.itemView.findViewById(R.id.iv_select).setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // Clicking the map that is already selected does nothing; only a different map
                    // goes through toggleSelect.
                    if (pos != selectedPosition) {
                        toggleSelect(pos);
                    }
                }
            });
        }

        /**
         * Same lookup as SelectItemAdapter.getPositionById: first match, or -1 when nothing
         * matches.
         */
        public int getPositionById(int id) {
            if (items == null || items.size() == 0) {
                return -1;
            }

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == id) {
                    return i;
                }
            }
            return -1;
        }
    }





    @Override
    public void eventProc(EventId id, Object eventObj) {
        switch (id) {
            case ON_GANGUP_TEAM_CREATE:
                ChatActivity.startInviteChat(this);
                finish();
                break;
            case ON_GANGUP_TEAM_CHANGE:
                TGTToast.showToast("更改成功");
                finish();
                break;
        }
    }
}
