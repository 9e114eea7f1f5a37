/*
 * Singleton that listens on the long connection for a fixed set of command ids and dispatches each
 * payload. Incoming chat messages go to the official or normal message handler, and reservation
 * answers and error notices become toasts. Audit status is written back to stored messages, and
 * group-apply notices go to ApplyJoinGroupManager. Other commands refresh the friend list, show a
 * recommended-group notification, prompt the user to open the league live room, or update the
 * friend-apply badge. It also listens for channel state, and after a successful authorisation it
 * reloads unread sessions and the friend-apply count.
 */
package com.tencent.gamehelper.ui.chat.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.common.ui.topnotification.TopNotificationManager;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.UserFriendScene;
import com.tencent.gamehelper.ui.chat.model.im.CommErrNtf;
import com.tencent.gamehelper.ui.chat.model.im.IMApplyJoinGroupNotify;
import com.tencent.gamehelper.ui.chat.model.im.IMMsg;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgAuditStatusItem;
import com.tencent.gamehelper.ui.chat.model.im.IMRecommendGroupNotifyMsg;
import com.tencent.gamehelper.ui.chat.model.im.LeaguesMsgNtf;
import com.tencent.gamehelper.ui.chat.util.ChatMessageHandler;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.OfficialMessageHandler;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.tlog.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNotifyManager implements PGLongConnectionHelper.PGAccessInterface, ChannelStateReceiver {
    private static final String TAG = "ChatNotifyManager";

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile ChatNotifyManager sInstance = null;

    /**
     * Registration happens in the constructor, so listening starts as soon as getInstance is first
     * called.
     */
    private ChatNotifyManager() {
        registerIMListener();
    }

    /**
     * 获取单一实例
     */
    public static ChatNotifyManager getInstance() {
        // Lock-free fast path once created. The second null check inside the lock keeps two racing
        // threads from each building an instance.
        if (sInstance == null) {
            synchronized (FeedManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatNotifyManager();
                }
            }
        }
        return sInstance;
    }

    private void showGotoLeaguesDialog(LeaguesMsgNtf msgNtf) {
        // The dialog appears only when the app is in the foreground and the current activity is a
        // FragmentActivity, since it needs a support fragment manager. It is skipped when the live
        // player screen, matched by simple class name, is already open.
        if (!ActivityUtil.isForeground) {
            TLog.i(TAG, "showGotoLeaguesDialog fail, MainApplication.isForeground = false");
            return;
        }

        Activity activity = ActivityUtil.gCurrentActivity;
        if (!(activity instanceof FragmentActivity)) {
            TLog.i(TAG, "showGotoLeaguesDialog fail, gCurrentActivity:" + activity);
            return;
        }

        if (TextUtils.equals(activity.getClass().getSimpleName(), "LivePlayerActivity")) {
            TLog.i(TAG, "showGotoLeaguesDialog fail, in room");
            return;
        }

        CustomDialogFragment dlg = new CustomDialogFragment();
        dlg.setTitleVisibility(View.GONE);
        dlg.setContent(msgNtf.text);
        dlg.setRightButtonText("前往");
        dlg.setRightOnClickListener(v -> {
            // The button always opens the live room id from TopContestDataMgr, whatever the notice
            // text says, and then closes the dialog.
            ContestJumpLinkHelper.jumpLiveRoom(activity, TopContestDataMgr.LIVEROOM_ID, "", false);
            dlg.dismiss();
        });
        dlg.show(((FragmentActivity) activity).getSupportFragmentManager(), "jumpLiveRoom");
    }

    @Override
    public void onReceivePGAccessMessage(int cmd, int mainCmd, byte[] body) {
        // Each case here must also be registered in registerIMListener, otherwise the listener
        // never receives that command. mainCmd is not used for dispatch.
        switch (cmd) {
            /*! 监听到消息 */
            case 4002: {
                // The body is decoded with the platform default charset. The raw JSON is kept on
                // the parsed object next to the parsed fields.
                String json = new String(body);

                // 解析消息
                IMMsg imMsg = JsonUtils.fromJson(json, IMMsg.class);
                imMsg.originJson = json;
                MsgInfo msgInfo = MsgHelper.parseMsg(imMsg);
                if (msgInfo == null) {
                    TLog.i(TAG, "onReceivePGAccessMessage: parse msg failed");
                    return;
                }

                // Official messages and normal chat messages go to separate handlers, each created
                // fresh for this message.
                if (MsgHelper.isOfficialMsg(imMsg)) {
                    new OfficialMessageHandler().handleOnlineMessage(msgInfo);
                } else {
                    new ChatMessageHandler().handleOnlineMessage(msgInfo);
                }
                break;
            }
            case 3031: {
                try {
                    JSONObject jsonObject = new JSONObject(new String(body));
                    int answer = jsonObject.optInt("answer", 0);     // 0拒绝, 否则接受
                    String roleName = jsonObject.optString("roleName");

                    // Accept and refuse show different toasts with the role name. Both then post
                    // the chat-list event so the list reloads.
                    if (answer == 0) {
                        TGTToast.showToast(roleName + "拒绝了你的预约");
                    } else {
                        TGTToast.showToast(roleName + "接受了你的预约");
                    }
                    EventCenter.getInstance().postEvent(EventId.ON_ENTER_CHANNEL_CHATLIST, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            /**
             * 消息审核返回
             */
            case 4020: {
                // Hands the parsed audit result to MsgHelper, which updates the audit status of
                // the matching stored message.
                String json = new String(body);
                IMMsgAuditStatusItem msgAuditStatusItem = JsonUtils.fromJson(json, IMMsgAuditStatusItem.class);
                MsgHelper.updateAuditStatus(msgAuditStatusItem);
                break;
            }
            case 4036: {
                // Null checks and session lookup are left to ApplyJoinGroupManager.
                IMApplyJoinGroupNotify notify = JsonUtils.fromJson(new String(body), IMApplyJoinGroupNotify.class);
                ApplyJoinGroupManager.getInstance().handleApplyNotify(notify);
                break;
            }
            case 4043: {
                // 拉取好友列表
                UserFriendScene userFriendScene = new UserFriendScene();
                SceneCenter.getInstance().doScene(userFriendScene);
                break;
            }
            case 4050: {
                // The parsed payload is passed straight to the top-notification manager to show a
                // recommended-group banner.
                IMRecommendGroupNotifyMsg msg = JsonUtils.fromJson(new String(body), IMRecommendGroupNotifyMsg.class);
                TopNotificationManager.getInstance().showRecJoinGroup(msg);
                break;
            }
            case 5201: {
                // 联赛消息通知
                LeaguesMsgNtf leaguesMsgNtf = JsonUtils.fromJson(new String(body), LeaguesMsgNtf.class);
                // Foreground and screen checks are done inside showGotoLeaguesDialog, so the
                // notice may be dropped without showing anything.
                showGotoLeaguesDialog(leaguesMsgNtf);
                break;
            }
            case 1013: {
                // 通用错误通知
                CommErrNtf commErrNtf = JsonUtils.fromJson(new String(body), CommErrNtf.class);
                if (commErrNtf != null && !TextUtils.isEmpty(commErrNtf.retMsg)) {
                    TGTToast.showToast(commErrNtf.retMsg, 0);
                }
                break;
            }
            case 7003: {
                // 好友申请变化通知
                try {
                    JSONObject jsonObject = new JSONObject(new String(body));
                    long appRoleID = jsonObject.optLong("appRoleID", 0);
                    long version = jsonObject.optLong("version", 0);
                    int cnt = jsonObject.optInt("cnt", 0);
                    // Finds the main role. If none exists the id stays 0, and only a notice whose
                    // appRoleID is 0 (or missing, which defaults to 0) then updates the count.
                    long currentRoleId = 0;
                    for (Role role : RoleManager.getInstance().getAllRoleList()) {
                        if (role.f_isMainRole) {
                            currentRoleId = role.f_roleId;
                            break;
                        }
                    }
                    // Notices for other roles are ignored. The count is applied together with its
                    // version.
                    if (appRoleID == currentRoleId) {
                        MessageTipManager.getInstance().updateFriendApplyCount(cnt, version);
                    }
                } catch (JSONException e) {
                    TLog.e(TAG, "FriendApplyChangeNotify parse error: " + e.getMessage());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStateMessage(@NonNull ChannelStateReceiver.State state) {
        // Only AuthorizeSuccess triggers the reload; every other channel state is ignored.
        if ((state == State.AuthorizeSuccess)) {
            SessionHelper.loadUnreadSession(false);
            SessionHelper.loadFriendApplyNum();
        }
    }

    /**
     * Registers this instance for all nine command ids handled in the switch, plus channel state.
     * It is public, so calling it again adds the same registrations again.
     */
    public void registerIMListener() {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4002, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3031, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(1013, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4036, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4043, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4050, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(5201, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4020, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(7003, this);
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
    }
}
