/*
 * Processes the "officialmessage" scene response: onNetEnd takes the "param" array of
 * official-account messages and hands it to handleChatMessage on a worker thread. Each message is
 * filtered by Android version range, target system, duplicate storage and the account's push
 * setting. When the push setting or the account item is not yet known, the code fetches it and
 * re-enters handleChatMessage with just that message. Messages addressed to the logged-in user are
 * either consumed by ChatUtil.dealOfficialMsg or collected, stored in one batch and acknowledged.
 * showNotify posts a system notification only while the app is in the background, throttling sound
 * and lights with a static timestamp shared by all instances.
 */
package com.tencent.gamehelper.netscene;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialNewMsgInfoCollection;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialPushSettingDataMgr;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.utils.BadgeUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XGOfficialMessage extends BaseNetScene {
    private static final String TAG = "XGOfficialMessage";

    /**
     * Values of a message's "system" field that this client accepts; any other value, including an
     * absent field, makes the loop skip the message.
     */
    private static final String SYSTEM_ANDROID = "1";
    private static final String SYSTEM_ALL = "3";
    
    /**
     * Static, so the sound throttle in showNotify spans every scene instance; holds the wall-clock
     * milliseconds of the last shown notification.
     */
    private static long mLastMsgRecvTime;

    /**
     * Both this and sessionId are overwritten from the response in onNetEnd before
     * handleChatMessage runs, and retry callbacks read whatever values they hold at that later
     * time.
     */
    private boolean sendEvent = true;

    private String sessionId;

    /**
     * Obtained once from the application context when the scene is constructed.
     */
    private NotificationManager notificationMgr = (NotificationManager) GameTools
            .getInstance().getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    public XGOfficialMessage() {
        super();
    }

    /**
     * Per-message hook for notifications; here every message passes, so only isNotify and the
     * checks inside showNotify decide.
     */
    public boolean validNotify(MsgInfo msgInfo) {
        return true;
    }

    /**
     *
     * @param list 官号消息列表
     * @param retry 是否在失败的情况下允许重试
     */
    private void handleChatMessage(final int gId, final boolean isNotify, final JSONArray list, final boolean retry) {
        // 返回的msg是JSONArray类型
        a.a(TAG, "handleChatMessage gameId = " + gId + " isNotify = " + isNotify + " list = " + list + " retry = " + retry);
        // Messages not consumed by dealOfficialMsg are gathered here so they can be stored and
        // acknowledged together after the loop.
        List<MsgInfo> playerMsgList = new ArrayList<MsgInfo>();
        int length = list.length();
        for (int i = 0; i < length; ++i) {
            try {
                final JSONObject msgObj = list.getJSONObject(i);
                final MsgInfo info = ChatModel.parsingOfficialMsg(msgObj);
                if (info == null) {
                    continue;
                }
                String lowVerStr = msgObj.optString("androidLowVer");
                String highVerStr = msgObj.optString("androidHighVer");
                int lowVer = DataUtil.optInt(lowVerStr);
                int highVer = DataUtil.optInt(highVerStr);
                // Version bounds arrive as strings; isVersionOk treats a zero bound as open-ended.
                if (!isVersionOk(lowVer, highVer)) {
                    a.a(TAG, "!isVersionOk");
                    continue;
                }
                String system = msgObj.optString("system");
                if (!TextUtils.equals(system, SYSTEM_ALL) && !TextUtils.equals(system, SYSTEM_ANDROID)) {
                    a.a(TAG, "! SYSTEM_ALL SYSTEM_ANDROID");
                    continue;
                }

                OfficialAccountsItem accountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(info.f_fromRoleId);

                String content = msgObj.optString("message", "");

                // Skips messages MsgStorage already holds, so a message delivered twice is neither
                // stored nor notified again.
                if (MsgStorage.getInstance().exist(info)) {
                    a.a(TAG, "exist(info)");
                    continue;
                }


                // 查看设置状况
                if (!OfficialPushSettingDataMgr.isSettingExist(info.f_fromRoleId)) {
                    // 还没获取到的设置就立即获取一次，获取回调中再次走本函数
                    OfficialPushSettingDataMgr.fetchSetting(info.f_fromRoleId, new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object responseObject) {
                            // Only a successful settings fetch re-runs this one message; a failed
                            // fetch drops it. Retry stays true, so the account-list refresh below
                            // can still happen once.
                            if(errCode == 0 && flag == 0) {
                                JSONArray tmpList = new JSONArray();
                                tmpList.put(msgObj);
                                handleChatMessage(gId, isNotify, tmpList, true);
                            }
                        }
                    });
                    // The message is left to the callback only, so it is not processed twice.
                    continue;
                }

                // 在内存内存找看这个官号是否设置了允许推送
                OfficialPushSettingDataMgr.PushSettingData pushSetting = OfficialPushSettingDataMgr.getSetting(info.f_fromRoleId, info.aliasId);
                // A null setting counts as allowed; only an explicit isNotify of false drops the
                // message.
                if (pushSetting != null && !pushSetting.isNotify) {
                    a.a(TAG, "!pushSetting.isNotify");
                    continue;
                }


                // find becomes true only when the official account is known locally and the
                // message targets the logged-in user; the sender icon and name are then replaced
                // with the account's.
                boolean find = false;
                AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                if (accountsItem != null && appContact != null) {
                    if (info.f_toRoleId == appContact.f_userId) {

                        info.f_fromUserIcon = accountsItem.f_icon;
                        info.f_fromRoleName = accountsItem.f_name;

                        find = true;
                    }
                }

                a.a(TAG, "find = " + find);
                if (find) {

                    // When dealOfficialMsg returns true it has handled the message itself: the
                    // message stays out of the batch, the notification gets empty content so
                    // showNotify falls back to translated text, and a single ack is sent.
                    boolean isDeal = ChatUtil.dealOfficialMsg(info, msgObj, gId);
                    a.a(TAG, "isDeal = " + isDeal);
                    if (isDeal) {
                        // 显示通知栏消息
                        if (isNotify && validNotify(info)) {
                            showNotify(gId, info, accountsItem, "");
                        }
                        SessionHelper.sendMsgAck(info.f_sessionId,
                                info.f_sessionMsgId);
                    } else {
                        //首页栏上显示
                        playerMsgList.add(info);
                        OfficialNewMsgInfoCollection.getInstance().putNewOfficialMsg(info);

                        // 显示通知栏消息
                        if (isNotify && validNotify(info)) {
                            showNotify(gId, info, accountsItem, content);
                        }
                    }
                }else {
                    // With retry true, the official account list is refreshed once and this
                    // message re-run with retry false, so an account still unknown after the
                    // refresh is dropped instead of looping.
                    if (retry) {
                        // 相关联的roleId有可能没有获取到，再重新拉取一次roleId列表
                        String roleId = "";
                        if (appContact != null) {
                            roleId = "" + appContact.f_userId;
                        }
                        BaseNetScene scene = new OfficialAccountsInfoScene();
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object responseObject) {
                                if (errCode == 0 && flag == 0) {
                                    JSONArray tmpList = new JSONArray();
                                    tmpList.put(msgObj);
                                    handleChatMessage(gId, isNotify, tmpList, false);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The batch is stored and acknowledged only when at least one message reached it.
        if (playerMsgList.size() > 0) {
            MsgStorage.getInstance().addOrUpdateList(playerMsgList, sendEvent);
            SessionHelper.sendMsgAck(playerMsgList);
        }

        // Posted after every call with a non-empty sessionId, including single-message retries.
        if(!TextUtils.isEmpty(sessionId)) {
            EventCenter.getInstance().postEvent(EventId.ON_LOAD_MSG_LIST_FINISH, sessionId);
        }
    }

    /**
     * Compares the app's version code with the message bounds, where 0 means no bound. Example:
     * low 0, high 500 accepts 480 and rejects 510; low 300, high 0 accepts 480; low 300, high 500
     * accepts 300 through 500 inclusive.
     */
    private boolean isVersionOk(int lowVer,int highVer) {

        if (lowVer == 0 && highVer == 0) {
            return true;
        }

        long tgtVer = TGTServer.getInstance().getVersionCode();
        if (lowVer == 0 && tgtVer <= highVer) {
            return true;
        } else if (highVer == 0 && tgtVer >= lowVer) {
            return true;
        } else if (tgtVer >= lowVer && tgtVer <= highVer) {
            return true;
        }

        return false;
    }

    /**
     * Notification id and pending-intent request code are both the account id, so a newer message
     * from the same account replaces the earlier notification.
     */
    private void showNotify(int gameId,
                            MsgInfo msgInfo,
                            OfficialAccountsItem accountsItem,
                            String content) {

        a.a(TAG, "showNotify");
        // 监听应用是否处于前台运行状态
        if (TGTUtils.isSelfAppForeground(GameTools.getInstance().getContext())) {
            return;
        }

        // While a platform chat is open, notifications for the account currently chatted with are
        // suppressed; either branch returns early on a missing account or message.
        if (ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false)) {
            long roleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
            if (accountsItem == null || msgInfo == null || roleId == accountsItem.f_accountId) {
                a.a(TAG, "showNotify return 1");
                return;
            }
        } else if (accountsItem == null || msgInfo == null) {
            a.a(TAG, "showNotify return 1");
            return;
        }

        // For account types 8, 9 and 10 the notification is skipped whenever CONTACT_INFO_SCENES
        // holds any non-zero value.
        if (isAtCommentGoodType(accountsItem.f_type)) {
            int scenes = ConfigManager.getInstance().getIntConfig("CONTACT_INFO_SCENES", 0);
            if (scenes != 0) {
                a.a(TAG, "showNotify return 2");
                return;
            }
        }

        String title = accountsItem.f_name;
        // Body is the sender name followed by the given content, or by the translated text when
        // content is empty.
        String text = msgInfo.f_fromRoleName + ": " + (TextUtils.isEmpty(content) ? ChatUtil.getTranslatedText(msgInfo) : content);

        // For message types 28 and 40 with link data, the message content becomes the title and
        // the link's "content" field the body.
        if (msgInfo.f_type == 28 || msgInfo.f_type == 40) {
            JSONObject json = ChatUtil.getLinkData(msgInfo);
            if (json != null) {
                title = msgInfo.f_content + "";
                text = json.optString("content") + "";
            }
        }


        Context context = GameTools.getInstance().getContext();
        Intent notifyIntent;
        if (isAtCommentGoodType(accountsItem.f_type)) {
            // Types 10, 9 and 8 map to scenes -3, -2 and -1; the initial -3 already covers type
            // 10.
            int scenes = -3;
            if (accountsItem.f_type == 10) {
                scenes = -3;
            } else if (accountsItem.f_type == 9) {
                scenes = -2;
            } else if (accountsItem.f_type == 8) {
                scenes = -1;
            }
            notifyIntent = new Intent(context, MessageMomentActivity.class);
            notifyIntent.putExtra("CONTACT_INFO_SCENES", scenes);
        }else {
            // All other account types open the official chat for this account and game.
            notifyIntent = new Intent(context, ChatActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
            notifyIntent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", accountsItem.f_accountId);
            notifyIntent.putExtra("gameId", gameId);
        }

        notifyIntent.putExtra("XGPUSH", "XGPUSH");
        notifyIntent.putExtra("MESSAGETYPE",msgInfo.f_nickNameClickDesc+"");
        notifyIntent.putExtra("planId",msgInfo.planId);
        // With FLAG_UPDATE_CURRENT and the account id as request code, each account keeps one
        // pending intent whose extras are replaced by the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                accountsItem.f_accountId,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = com.tencent.notification.NotificationUtil.createTextBuilder(
                context,
                title,
                text,
                text,
                "",
                contentIntent,
                false,
                true);

        String accountName = ConfigManager.getInstance().getStringConfig("account_name");
        // The sound switch is stored per account name and defaults to on.
        boolean isShowNotifactionSound = ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + accountName, true);
        // check if we need to alert.
        final long curTime = System.currentTimeMillis();
        // Sound and lights need the switch on, more than 3000 ms since the last notification, and
        // an existing self contact. Example: two messages 1200 ms apart sound only for the first.
        if (isShowNotifactionSound && Math.abs(curTime - mLastMsgRecvTime) > 3000 &&
                AppContactManager.getInstance().getMySelfContact() != null) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        }
        // Updated even when silent, so a stream of messages each under 3 s apart stays silent
        // after the first.
        mLastMsgRecvTime = curTime;
        a.a(TAG, "NotificationManager.notify");
        notificationMgr.notify(accountsItem.f_accountId, builder.build());

        // Raises the launcher badge count once per posted notification.
        BadgeUtil.addBadgeNum();
    }

    @Override
    public String getSceneCmd() {
        return "officialmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The scene sends no request parameters of its own.
        return null;
    }

    @Override
    public int onNetEnd(int flag, int errCode, String errMsg, JSONObject json) {
        // Failed responses and responses without a "param" array are ignored; 0 is returned in
        // every case.
        if (errCode != 0 || flag != 0) {
            return 0;
        }
        final JSONArray list = json.optJSONArray("param");
        if(list == null) {
            return 0;
        }

        // Parsing, storage and notifications run off the UI thread; the response flags are copied
        // into the instance fields there, just before handleChatMessage reads them.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                int gameId = json.optInt("gameId");
                boolean isNotify = (json.optInt("notify") == 1);
                sendEvent = json.optBoolean("sendEvent",true);
                sessionId = json.optString("sessionId");
                handleChatMessage(gameId, isNotify, list, true);
            }
        });
        return 0;
    }

    /**
     * Account types 8, 9 and 10 get the moment-message treatment in showNotify.
     */
    private boolean isAtCommentGoodType(int type) {
        if (type == 8 || type == 9 || type == 10) {
            return true;
        }
        return false;
    }
}
