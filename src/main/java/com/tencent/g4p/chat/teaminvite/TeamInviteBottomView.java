/*
 * Builds the bottom bar of a team-invite screen and sends clicks on the battle-record entries, the
 * start button and the mic and speaker icons to one click handler. Opening the battle list sets a
 * busy flag and turns the arrow down. It then either queues a UserAbilityScene request, whose
 * result onNetEnd posts to the main thread and caches in battleLists, or reuses the cached list.
 * Either way showBattleDialog opens a BattleListDialog, whose dismiss listener clears the flag and
 * restores the arrow. Mic and speaker toggles go through the GangUpManager singleton, and each
 * icon is redrawn from its state afterwards.
 */
package com.tencent.g4p.chat.teaminvite;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.g4p.chat.ability.UserAbilityScene;
import com.tencent.g4p.chat.hallv2.BattleListDialog;
import com.tencent.g4p.chat.hallv2.HallChatBottomView;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.GangUpRequests;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组队邀请的底部视图
 */
public class TeamInviteBottomView implements View.OnClickListener, NetEndListener {

    /**
     * Kept for the launchGame and startGame calls in startGame; release sets it to null.
     */
    private Context context;
    private View rootView;
    private ImageView selectorIcon;
    private ImageView micIcon;
    private ImageView volumeIcon;

    /**
     * Every click is ignored while this is null, so setSendListener must run before the bar is
     * usable; it is also passed to each new BattleListDialog.
     */
    private OnSendBattleListener sendListener;
    /**
     * Filled by the first successful request and reused by later opens without a network call. It
     * becomes null again only through release.
     */
    private List<List<ChatBattleModel.InnerItem>> battleLists;
    /**
     * Copied into each dialog when it is created, so a new value only affects the next dialog
     * opened.
     */
    private int popPosition;
    private BattleListDialog battleDialog;
    // 是否后台请求战绩数据中
    private boolean requesting = false;

    /**
     * Adds no methods; it only narrows the type accepted by setSendListener.
     */
    public interface OnSendBattleListener extends HallChatBottomView.BattleSendListener {

    }

    public TeamInviteBottomView(Context context, ViewGroup parent) {
        initViews(context, parent);
    }

    private void initViews(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with attachToRoot false: the parent only supplies layout params, and the caller
        // must add getRootView() to a container itself.
        rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.layout_view_team_invite_bottom, parent, false);

        selectorIcon = rootView.findViewById(AppResources.ViewIds.iv_selector);
        micIcon = rootView.findViewById(AppResources.ViewIds.iv_mic);
        volumeIcon = rootView.findViewById(AppResources.ViewIds.iv_volumn);

        rootView.findViewById(AppResources.ViewIds.tv_battle_content).setOnClickListener(this);
        rootView.findViewById(AppResources.ViewIds.btn_start_game).setOnClickListener(this);
        rootView.findViewById(AppResources.ViewIds.iv_exploits).setOnClickListener(this);
        rootView.findViewById(AppResources.ViewIds.send_battle_container).setOnClickListener(this);
        selectorIcon.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);

        // Starts the icons from GangUpManager's current state, so they match a mic or speaker
        // state that was set before this view existed.
        updateMicIcon();
        updateVolumeIcon();
    }

    @Override
    public void onClick(View view) {
        if (sendListener == null) {
            return;
        }
        int id = view.getId();
        // Four different targets all open the same battle list.
        if (id == AppResources.ViewIds.tv_battle_content ||
                id == AppResources.ViewIds.iv_selector ||
                id == AppResources.ViewIds.iv_exploits ||
                id == AppResources.ViewIds.send_battle_container) {
            openBattleList();
        } else if (id == AppResources.ViewIds.btn_start_game) {
            startGame();
        } else if (id == AppResources.ViewIds.iv_mic) {
            // With the label switch off, the mic click only shows a toast and returns without
            // redrawing the icon.
            if (!GangUpManager.getInstance().isLabelSwitchOn()) {
                TGTToast.showToast("功能无法正常使用");
                return;
            }
            // The close branch always reports; the open branch below reports only when
            // openMicrophone returns true.
            if (GangUpManager.getInstance().isMicEnabled()) {
                //关麦操作
                GangUpManager.getInstance().closeMicrophone();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", "close");
                    // teamId goes into the JSON only for a positive id. The ext map below passes
                    // the id as a string whenever team data exists, including 0.
                    if (GangUpManager.getInstance().getTeamData() != null && GangUpManager.getInstance().getTeamData().teamID > 0) {
                        obj.put("teamId", GangUpManager.getInstance().getTeamData().teamID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActionReporter.getInstance().startReporting(11, 13, 11113001, obj.toString());
                DataReportManager.reportEventWithExtras(106017,
                        11113001,
                        2,
                        6,
                        13,
                        DataReportManager.buildExtMap10(null, GangUpManager.getInstance().getTeamData() != null ? "" + GangUpManager.getInstance().getTeamData().teamID : null, null, null, null, null, null, null, null, null),
                        DataReportManager.buildLocationMap(null,"close",null,null,null)
                );
            }else {
                //打开麦克风
                boolean result = GangUpManager.getInstance().openMicrophone();
                if (result) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("type", "open");
                        if (GangUpManager.getInstance().getTeamData() != null && GangUpManager.getInstance().getTeamData().teamID > 0) {
                            obj.put("teamId", GangUpManager.getInstance().getTeamData().teamID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ActionReporter.getInstance().startReporting(11, 13, 11113001, obj.toString());
                    DataReportManager.reportEventWithExtras(106017,
                            11113001,
                            2,
                            6,
                            13,
                            DataReportManager.buildExtMap10(null,GangUpManager.getInstance().getTeamData() != null ? ""+GangUpManager.getInstance().getTeamData().teamID : null,null,null,null,null,null,null,null,null),
                            DataReportManager.buildLocationMap(null,"open",null,null,null)
                    );
                }
            }
            // The icon is read back from the manager rather than assumed, so a failed open still
            // shows the mute icon.
            updateMicIcon();
        } else if (id == AppResources.ViewIds.iv_volumn) {
            // Unlike the mic, the speaker toggle has no label-switch check.
            if (GangUpManager.getInstance().isSpeakerEnabled()) {
                GangUpManager.getInstance().closeSpeaker();
            } else {
                GangUpManager.getInstance().openSpeaker();
            }
            updateVolumeIcon();
        }
    }

    private void updateMicIcon() {
        if (GangUpManager.getInstance().isMicEnabled()) {
            micIcon.setBackgroundResource(AppResources.DrawableRes2.team_invite_bottom_icon_mic);
        } else {
            micIcon.setBackgroundResource(AppResources.DrawableRes2.team_invite_bottom_icon_mic_mute);
        }
    }

    private void updateVolumeIcon() {
        if (GangUpManager.getInstance().isSpeakerEnabled()) {
            volumeIcon.setBackgroundResource(AppResources.DrawableRes2.team_invite_bottom_icon_volume);
        } else {
            volumeIcon.setBackgroundResource(AppResources.DrawableRes2.team_invite_bottom_icon_volume_mute);
        }
    }

    public void setPopPosition(int popPosition) {
        this.popPosition = popPosition;
    }

    private void openBattleList() {
        // Stops repeated opens from stacking requests or dialogs. The flag is cleared only on a
        // failed response, an empty list or a dialog dismiss.
        if (requesting) {
            return;
        }
        requesting = true;
        // The arrow points down while the list is open. collapseArrow, which restores it, is
        // called from the dialog's dismiss listener or when no dialog is shown.
        selectorIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_arrow_down_v2);
        // Only null triggers a fetch. A cached empty list is never fetched again and shows the "no
        // data" toast on every open.
        if (battleLists == null) {
            requestBattleList();
        } else {
            showBattleDialog();
        }
    }

    private void collapseArrow() {
        selectorIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_arrow_up_v2);
    }

    // 战绩请求
    public void requestBattleList() {
        // Public, and the response still reaches onNetEnd when it is called directly. In that case
        // a successful result opens the dialog even though requesting was never set.
        UserAbilityScene userAbilityScene = new UserAbilityScene();
        userAbilityScene.setCallback(this);
        NetSceneQueue.getInstance().addScene(userAbilityScene);
    }

    /**
     * The label depends only on GangUpManager state. For example, a non-leader with no active game
     * team who is already ready sees "取消准备".
     */
    public void updateStartButton(GangUpTeamData teamData) {
        Button button = rootView.findViewById(AppResources.ViewIds.btn_start_game);
        if (GangUpManager.getInstance().isLeader()) {
            if (GangUpManager.getInstance().isAllMembersReady()) {
                button.setText("开始游戏");
            } else {
                button.setText("开始游戏");
            }
        } else {
            //非房主
            if (GangUpManager.getInstance().isGameTeamActive()) {
                //有游戏队伍
                button.setText("开始游戏");
            } else {
                // Matches startGame, which toggles the same ready state for non-leaders.
                if (GangUpManager.getInstance().isMemberReady(AccountMgr.getInstance().getMyselfUserId())) {
                    button.setText("取消准备");
                } else {
                    button.setText("准备");
                }
            }
        }
    }

    /**
     * Uses the same leader / game-team / ready checks as updateStartButton, so the action matches
     * the label shown.
     */
    private void startGame() {
        if (GangUpManager.getInstance().isLeader()) {
            //房主操作
            if (GangUpManager.getInstance().isGameTeamActive()) {
                //有游戏队伍,组队进入游戏
                GangUpManager.getInstance().launchGame(context);
            } else {
                if (GangUpManager.getInstance().isAllMembersReady()) {
                    //开始游戏
                    GangUpRequests.startGame(context);
                } else {
                    TGTToast.showToast("有其他玩家没准备");
                }
            }
        } else {
            //非房主
            if (GangUpManager.getInstance().isGameTeamActive()) {
                //有游戏队伍
                GangUpManager.getInstance().launchGame(context);
            } else {
                // Sends the opposite of the current ready flag: ready becomes not ready and the
                // reverse.
                boolean isReady = GangUpManager.getInstance().isMemberReady(AccountMgr.getInstance().getMyselfUserId());
                GangUpRequests.setReadyStatus(!isReady);
            }
        }
    }

    @Override
    public void onNetEnd(final int code, final int subcode, final String message, final JSONObject json, Object obj) {
        // Posted to the main thread because the handler touches views and the fields that
        // openBattleList reads.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success needs both code and subcode to be 0; any other pair shows the server
                // message and resets the busy state.
                if (code == 0 && subcode == 0) {
                    try {
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj != null) {
                            // If model.list is null, showBattleDialog throws on size(). The catch
                            // below resets the busy state, and battleLists stays null, so the next
                            // open fetches again.
                            ChatBattleModel model = GsonUtil.fromJson(dataObj.toString(), ChatBattleModel.class);
                            battleLists = model.list;
                            showBattleDialog();
                        } else {
                            requesting = false;
                            collapseArrow();
                            TLog.e("TeamInviteBottomViewProxy", "get battle list rsp data is error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        requesting = false;
                        collapseArrow();
                    }
                } else {
                    TGTToast.showToast(message);
                    requesting = false;
                    collapseArrow();
                }
            }
        });
    }

    // 展示了战绩选择框
    private void showBattleDialog() {
        // An empty list ends the open right here, with the same reset as a failed request.
        if (battleLists.size() == 0) {
            TGTToast.showToast("无战绩数据");
            requesting = false;
            collapseArrow();
        } else {
            // Dismissing an old dialog runs that dialog's own dismiss listener, which clears
            // requesting and turns the arrow back up before the new dialog is shown.
            if (battleDialog != null && battleDialog.isShowing()) {
                battleDialog.dismiss();
                battleDialog = null;
            }
            // Takes its context from rootView, so this must not run after release.
            battleDialog = new BattleListDialog(getRootView().getContext());
            battleDialog.setOnSendBattleListener(sendListener);
            // This listener is the only place where a successful open ends: it restores the arrow
            // and allows the next open.
            battleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    collapseArrow();
                    requesting = false;
                    battleDialog = null;
                }
            });
            battleDialog.setPopPosition(popPosition);
            battleDialog.show(battleLists);
        }
    }

    /**
     * Dismissing through here also runs the dismiss listener; the field is set to null even when
     * no dialog was showing.
     */
    public void dismissBattleDialog() {
        if (battleDialog != null && battleDialog.isShowing()) {
            battleDialog.dismiss();
        }
        battleDialog = null;
    }

    public View getRootView() {
        return rootView;
    }

    public void setSendListener(OnSendBattleListener listener) {
        this.sendListener = listener;
    }

    /**
     * Only drops references: no dialog is dismissed and no request is cancelled, and getRootView
     * returns null afterwards.
     */
    public void release() {
        rootView = null;
        sendListener = null;
        battleLists = null;
        context = null;
        battleDialog = null;
    }
}
