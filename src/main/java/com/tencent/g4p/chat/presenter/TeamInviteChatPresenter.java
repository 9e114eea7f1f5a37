/*
 * Runs the chat for the current gang-up team. It listens for app events through a
 * SubscriptionGroup and for long-connection messages keyed by server id, and it handles both.
 * Incoming team messages go into a static cache capped at 20, which is shared by every instance. A
 * debounced refresh then copies that cache into the displayed list and redraws it. Team data, from
 * events or server replies, updates the top invite view and the bottom start button. onResume
 * registers the connection listeners, onPause unregisters them, and onDestroy drops events, views
 * and the fragment.
 */
package com.tencent.g4p.chat.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.hallv2.BaseChatFragmentV2;
import com.tencent.g4p.chat.model.MsgInfoV2.MsginfoWrapper;
import com.tencent.g4p.chat.model.TeamGetInfoModel;
import com.tencent.g4p.chat.teaminvite.TeamInviteBottomView;
import com.tencent.g4p.chat.teaminvite.TeamInviteChatFragment;
import com.tencent.g4p.chat.teaminvite.TeamInviteTopView;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.GvoiceHelper;
import com.tencent.pgconnect.access.ChannelStateReceiver;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team invite chat presenter for handling GangUp team chat
 */
public class TeamInviteChatPresenter extends BaseSocketChatPresent
        implements TeamInviteTopView.BattleListOpener, EventCallback, ChannelStateReceiver {

    /**
     * Static, so it outlives this presenter and is shared by all instances; addMessage caps it at
     * 20 entries by dropping the oldest from the head.
     */
    public static LinkedList<MsginfoWrapper> recentMessages = new LinkedList<>();
    private TeamInviteTopView inviteView;
    private TeamInviteBottomView teamListener;
    private GangUpTeamData team;
    /**
     * Tracks the invite view's visibility as flipped by toggleViewVisibility; starts hidden.
     */
    private boolean panelVisible = false;
    private SubscriptionGroup eventManager;
    /**
     * True while refreshRunnable is queued, so bursts of messages produce a single redraw.
     */
    private boolean refreshPending = false;
    private int screenWidth;

    /**
     * The fragment must already have a context here, because its display width is read at once.
     * Event registration happens before the team is loaded from GangUpManager.
     */
    public TeamInviteChatPresenter(BaseChatFragmentV2 fragment) {
        super(fragment);
        screenWidth = fragment.getContext().getResources().getDisplayMetrics().widthPixels;
        registerEvents();
        team = GangUpManager.getInstance().getTeamData();
    }

    /**
     * Debounce: the first message queues a redraw 500 ms later, and further messages in that
     * window only land in the cache. For example, five messages within 200 ms cause one list
     * update.
     */
    private void scheduleRefresh() {
        if (!refreshPending) {
            handler.postDelayed(refreshRunnable, 500L);
            refreshPending = true;
        }
    }

    /**
     * Rebuilds the displayed list from the cache in one go. The flag is cleared last so the next
     * message schedules a new refresh. The fragment check matters because onDestroy nulls it while
     * a refresh may still be queued.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            messages.clear();
            messages.addAll(recentMessages);
            if (fragment != null) {
                fragment.updateListView(0, -1, 0);
            }
            refreshPending = false;
        }
    };

    /**
     * Immediate, non-debounced version of refreshRunnable; it has no null check, so it needs an
     * attached fragment.
     */
    public void refreshMessageList() {
        messages.clear();
        messages.addAll(recentMessages);
        fragment.updateListView(0, -1, 0);
    }

    /**
     * Persists the team as JSON under "teamDetail"; nothing is written when there is no team.
     */
    public void saveState(Bundle bundle) {
        if (team != null) {
            bundle.putString("teamDetail", GsonUtil.toJson(team));
        }
    }

    /**
     * If parsing throws, the exception is printed and the assignment is skipped, so team keeps its
     * earlier value.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            try {
                String data = bundle.getString("teamDetail");
                team = GsonUtil.fromJson(data, GangUpTeamData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTeamListener(TeamInviteBottomView listener) {
        this.teamListener = listener;
    }

    public void setInviteView(TeamInviteTopView view) {
        this.inviteView = view;
    }

    /**
     * Nine event ids, all routed to eventProc; onDestroy unregisters the whole group.
     */
    private void registerEvents() {
        eventManager = new SubscriptionGroup();
        eventManager.register(EventId.ON_STG_MSG_ADD_V2, this);
        eventManager.register(EventId.ON_STG_MSG_MOD_V2, this);
        eventManager.register(EventId.NOTIFY_ROOM_SEND_IMG, this);
        eventManager.register(EventId.NOTIFY_ROOM_SEND_TEAM_QUICK, this);
        eventManager.register(EventId.ON_GANGUP_TEAM_CHANGE, this);
        eventManager.register(EventId.ON_GANGUP_GAME_TEAM_CREATE, this);
        eventManager.register(EventId.ON_GANGUP_TEAM_NOTIFY_START_GAME, this);
        eventManager.register(EventId.ON_GANGUP_TEAM_INIT, this);
        eventManager.register(EventId.ON_CLEAR_TEAM_MSG, this);
    }

    @Override
    public void eventProc(final EventId eventId, final Object data) {
        // Every event is re-posted to the base class's handler, so the handling below runs in that
        // handler's order rather than on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fragment is null after onDestroy, but events posted before unregistering
                    // can still reach this point.
                    if (fragment == null) {
                        TLog.e("TeamInviteChatPresent", "mChatView is null");
                        return;
                    }

                    switch (eventId) {
                        case ON_STG_MSG_ADD_V2: {
                            if (data instanceof MsginfoWrapper) {
                                MsginfoWrapper wrapper = (MsginfoWrapper) data;
                                // Messages whose teamId is -1 are ignored; team messages are
                                // cached and then shown through the debounced refresh.
                                if (wrapper.msgInfo.teamId != -1) {
                                    addMessage(wrapper);
                                    scheduleRefresh();
                                }
                            }
                            break;
                        }
                        case ON_STG_MSG_MOD_V2: {
                            // A modified message only needs a redraw of the existing list; the
                            // cache is not rebuilt.
                            fragment.updateListView(0, -1, 0);
                            break;
                        }
                        case NOTIFY_ROOM_SEND_IMG: {
                            if (data instanceof MsginfoWrapper) {
                                MsginfoWrapper wrapper = (MsginfoWrapper) data;
                                // Only team messages (teamId other than -1) are sent on.
                                if (wrapper.msgInfo.teamId != -1) {
                                    sendWrapper(wrapper);
                                }
                            }
                            break;
                        }
                        case NOTIFY_ROOM_SEND_TEAM_QUICK: {
                            // The payload must be a boxed Long user id; any other type is ignored.
                            if (data instanceof Long) {
                                long userId = (Long) data;
                                sendQuickTeam(userId);
                            }
                            break;
                        }
                        case ON_GANGUP_TEAM_CHANGE: {
                            if (data instanceof GangUpTeamData) {
                                // The new team replaces the held one before either view reads it,
                                // and each view is updated only if it has been set.
                                team = (GangUpTeamData) data;
                                if (inviteView != null) {
                                    inviteView.updateTeam(team);
                                }
                                if (teamListener != null) {
                                    teamListener.updateStartButton(team);
                                }
                            }
                            break;
                        }
                        case ON_GANGUP_GAME_TEAM_CREATE: {
                            showEnterGameDialog();
                            break;
                        }
                        case ON_GANGUP_TEAM_NOTIFY_START_GAME: {
                            showWaitingDialog();
                            break;
                        }
                        case ON_GANGUP_TEAM_INIT: {
                            startVoiceChannel();
                            break;
                        }
                        case ON_CLEAR_TEAM_MSG: {
                            // Both the static cache and the shown list are emptied; otherwise a
                            // later refresh would copy the old messages back.
                            recentMessages.clear();
                            messages.clear();
                            fragment.updateListView(0, -1, 0);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling an event is logged and swallowed, so it never
                    // escapes the posted runnable.
                    TLog.e("TeamInviteChatPresent", e.getMessage());
                }
            }
        });
    }

    /**
     * The voice engine is initialised lazily and only when an activity is present. The engine is
     * resumed and the channel started even if that init was skipped.
     */
    public void startVoiceChannel() {
        if (fragment != null) {
            if (!GvoiceHelper.getInstance().isInitialized() && fragment != null && fragment.getActivity() != null) {
                GvoiceHelper.getInstance().init(ActivityUtils.getAppContext(), fragment.getActivity());
            }
            GvoiceHelper.getInstance().resumeEngine();
            GangUpManager.getInstance().startVoiceChannel();
        }
    }

    /**
     * The right button dismisses the dialog and launches the game using the fragment's context as
     * read at click time.
     */
    private void showEnterGameDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightButtonText("确定");
        dialog.setContent("队长已进入游戏，是否进入？");
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GangUpManager.getInstance().launchGame(fragment.getContext());
            }
        });
        dialog.show(fragment.getFragmentManager(), "dialogFragment");
    }

    /**
     * A button-less notice that a Handler on the calling thread dismisses after 5000 ms; that
     * thread therefore needs a Looper.
     */
    private void showWaitingDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setNoBtn(true);
        dialog.setContent("队长已开启游戏，等待队长进入");
        dialog.show(fragment.getFragmentManager(), "TeamLeaderEnter");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000L);
    }

    private void sendQuickTeam(long userId) {
        ChatUtils.sendUserQuery(userId);
    }

    /**
     * With no team or no player list, the current state comes back unchanged and no view is
     * touched. Otherwise the invite view is flipped between GONE and VISIBLE, which requires
     * inviteView to be set.
     */
    public boolean toggleViewVisibility(ViewGroup parent) {
        if (team == null || team.playerList == null) {
            return panelVisible;
        }
        if (panelVisible) {
            inviteView.getView().setVisibility(View.GONE);
        } else {
            inviteView.getView().setVisibility(View.VISIBLE);
        }
        panelVisible = !panelVisible;
        return panelVisible;
    }

    /**
     * The same server id is registered in onResume and answered through onResponse in
     * onReceivePGAccessMessage.
     */
    @Override
    protected int getSendType() {
        return 3019;
    }

    @Override
    public void openBattleList() {
        ViewGroup parent = (ViewGroup) inviteView.getView().getParent();
        if (parent != null) {
            parent.removeView(inviteView.getView());
        }
    }

    public void onChannelAuthorized() {
        ChatUtils.sendPing();
    }

    @Override
    public void onResume() {
        super.onResume();
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3019, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3020, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3015, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3001, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3014, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3013, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3024, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3012, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PGLongConnectionHelper.getInstance().unRegisterStateReceiverListener(this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3019, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3020, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3015, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3001, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3014, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3013, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3024, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3012, this);
    }

    /**
     * Only AuthorizeSuccess is acted on, by sending a ping; other states are ignored.
     */
    @Override
    public void onStateMessage(State state) {
        if (state == State.AuthorizeSuccess) {
            onChannelAuthorized();
        }
    }

    /**
     * The base class sees every message first; then each server id is handled in its own try, so
     * one failure is only logged.
     */
    @Override
    public void onReceivePGAccessMessage(int serverId, int requestId, byte[] data) {
        super.onReceivePGAccessMessage(serverId, requestId, data);

        switch (serverId) {
            case 3019: {
                try {
                    onResponse(requestId, data);
                    break;
                } catch (Exception e) {
                    TLog.e("TeamInviteChatPresent", e.getMessage());
                    break;
                }
            }
            case 3020: {
                try {
                    onPush(data, 1);
                    break;
                } catch (Exception e) {
                    TLog.e("TeamInviteChatPresent", e.getMessage());
                    break;
                }
            }
            case 3015:
            case 3001: {
                try {
                    handleTeamInfo(data);
                    break;
                } catch (Exception e) {
                    TLog.e("TeamInviteChatPresent", e.getMessage());
                    break;
                }
            }
            case 3014:
            case 3013:
            // These ids show the server's message and then finish the hosting activity.
            case 3024: {
                try {
                    showErrorMessage(data);
                    fragment.getActivity().finish();
                    break;
                } catch (Exception e) {
                    TLog.e("TeamInviteChatPresent", e.getMessage());
                    break;
                }
            }
            // This id only shows the message and keeps the screen open.
            case 3012: {
                try {
                    showErrorMessage(data);
                    break;
                } catch (Exception e) {
                    TLog.e("TeamInviteChatPresent", e.getMessage());
                    break;
                }
            }
            default:
                break;
        }
    }

    /**
     * Decodes the bytes with the platform default charset and parses them as JSON. A missing
     * retCode defaults to -1, and then the team is read straight from the "team" field. For
     * example, {"team":{...}} with no retCode takes the first branch, while any retCode value
     * parses the whole body as TeamGetInfoModel.
     */
    private void handleTeamInfo(byte[] data) {
        try {
            String dataStr = new String(data);
            JSONObject root = new JSONObject(dataStr);
            String retMsg = root.optString("retMsg", "");
            int retCode = root.optInt("retCode", -1);

            if (retCode == -1) {
                team = GsonUtil.fromJson(root.getString("team"), GangUpTeamData.class);
            } else {
                TeamGetInfoModel model = GsonUtil.fromJson(dataStr, TeamGetInfoModel.class);
                team = model.team;
            }

            // A non-empty retMsg is shown as a toast whichever branch ran.
            if (!TextUtils.isEmpty(retMsg)) {
                TGTToast.showToast(retMsg, 0);
            }

            // This runs before the null check, so a missing inviteView or team throws and is
            // printed by the outer catch.
            inviteView.updateTeam(team);

            // The title, member count and own user info need a player list. The loop stops at the
            // first member whose userId matches the signed-in user.
            if (team != null && team.playerList != null) {
                ((TeamInviteChatFragment) fragment).updateTitle(team);
                ((TeamInviteChatFragment) fragment).updateTeamNum(team);

                for (GangUpTeamMember member : team.playerList) {
                    if (member.userId == AccountMgr.getInstance().getMyselfUserId()) {
                        setUserInfo(member);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A body without retMsg throws JSONException, which is printed, and no toast appears.
     */
    private void showErrorMessage(byte[] data) {
        String msg = new String(data);
        try {
            JSONObject root = new JSONObject(msg);
            TGTToast.showToast(root.getString("retMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for a null wrapper. The cache is re-created if it was nulled, then
     * appended to and trimmed from the head. For example, the 21st add grows it to 21 and pop
     * removes the oldest, leaving 20.
     */
    @Override
    public boolean addMessage(MsginfoWrapper wrapper) {
        if (wrapper == null) {
            return false;
        }
        if (recentMessages == null) {
            recentMessages = new LinkedList<>();
        }
        recentMessages.add(wrapper);
        if (recentMessages.size() > 20) {
            recentMessages.pop();
        }
        return true;
    }

    @Override
    public MsginfoWrapper createTextWrapper(String content) {
        // Each builder returns null when no team is held, so callers must handle null. userInfo is
        // passed as both of the last two arguments.
        if (team == null) return null;
        return ChatUtils.buildTeamMsg(ChatForm.IMAGE, "", team.teamID,
                content, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsginfoWrapper createEmojiWrapper(String url, String summary) {
        if (team == null) return null;
        return ChatUtils.buildTeamMsg(ChatForm.TEXT, url, team.teamID,
                summary, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsginfoWrapper createBattleWrapper(String content) {
        if (team == null) return null;
        return ChatUtils.buildTeamMsg(ChatForm.ABILITY, "", team.teamID,
                content, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsginfoWrapper createInviteWrapper(String url) {
        return null;
    }

    @Override
    public MsginfoWrapper createVoiceWrapper(String url, String content) {
        if (team == null) return null;
        return ChatUtils.buildTeamMsg(ChatForm.VOICE, content, team.teamID,
                url, System.currentTimeMillis(), userInfo, userInfo);
    }

    /**
     * Returns the live list, not a copy; refreshes clear and refill it in place, so holders see
     * the changes.
     */
    @Override
    public List<MsginfoWrapper> getMessages() {
        return messages;
    }

    @Override
    public void onDestroy() {
        // Events are unregistered first so no new callbacks arrive. The fragment is nulled so
        // already-queued runnables bail out.
        if (eventManager != null) {
            eventManager.unregisterAll();
        }
        eventManager = null;
        fragment = null;
        // Only the displayed list is cleared; the static recentMessages cache is kept for the next
        // presenter.
        messages.clear();

        if (inviteView != null) {
            inviteView.release();
            inviteView = null;
        }
        if (teamListener != null) {
            teamListener.release();
            teamListener = null;
        }
        team = null;
    }
}
