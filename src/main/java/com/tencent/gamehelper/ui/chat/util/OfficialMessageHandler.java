/*
 * Takes official-account messages, either as an online JSON push or as a list of offline session
 * messages, and filters, merges, stores and acknowledges them. Each path first runs checkAccount,
 * which needs a local push setting and then a local account entry for the sender, fetching each
 * from the server once if missing. Accepted messages are then handled on a non-UI thread: the
 * recipient must be the current contact, the app version must fall in the message's range, and
 * needHandleMsg filters by platform, duplicates and muted accounts. Messages that tryMergeMsg does
 * not merge are written to MsgStorage. Online messages are acknowledged and may raise a system
 * notification, while offline lists report a result through a callback run on the main thread.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.push.CommonMsgReceiver;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialNewMsgInfoCollection;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialPushSettingDataMgr;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialMessageHandler {

    private static final String TAG = "OfficialMessageHandler";
    /**
     * These are the only values of MsgInfo.system that needHandleMsg accepts; any other platform
     * value drops the message.
     */
    private static final int SYSTEM_ANDROID = 1;
    private static final int SYSTEM_ALL = 3;
    /**
     * Static, so it is shared by every handler instance. showNotify overwrites it on each
     * notification even when no sound plays, so with notifications at 0, 2000 and 4000 ms only the
     * first can sound, because each gap is under 3000 ms.
     */
    private static long lastMsgRecvTime = 0L;

    private NotificationManager notificationMgr;

    {
        // Instance initializer, run on each construction; the service is taken from the context
        // held by GameTools.
        notificationMgr = (NotificationManager) GameTools.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 检测账号设置信息
     *
     * @param item            消息实体
     * @param fetchIfMissing  本地不存在时是否从服务端拉取
     * @param checkAccountCallback 回调
     */
    private void checkAccountSetting(MsgInfo item, boolean fetchIfMissing, CheckAccountCallback checkAccountCallback) {
        // With fetchIfMissing true, a missing setting triggers one server fetch. getAccountSetting
        // calls back here with false, so the fetch is never repeated and the recursion stops.
        if(OfficialPushSettingDataMgr.isSettingExist(item.f_fromRoleId))
        {
            checkAccountCallback.onDone(true);
        }
        else if(fetchIfMissing)
        {
            getAccountSetting(item, checkAccountCallback);
        }
        else
        {
            checkAccountCallback.onDone(false);
        }
    }

    /**
     * Same two-stage pattern for the account list. A present entry gives true, and a missing one
     * triggers getAccountItem once. The recheck after that fetch passes false, so an account that
     * is still missing yields false.
     */
    private void checkAccountItem(MsgInfo item, boolean fetchIfMissing, CheckAccountCallback checkAccountCallback) {
        if(OfficialAccountManager.getInstance().getOfficialAccountById(item.f_fromRoleId) != null)
        {
            checkAccountCallback.onDone(true);
        }
        else if(fetchIfMissing)
        {
            getAccountItem(item, checkAccountCallback);
        }
        else
        {
            checkAccountCallback.onDone(false);
        }
    }

    /**
     * onDone may run synchronously when the data is already local, or later from a network
     * callback, so callers must not rely on either timing.
     */
    public interface CheckAccountCallback {
        void onDone(boolean result);
    }

    /**
     * 检测账号是否存在
     *
     * @param msg    消息实体
     * @param checkAccountCallback 回调
     */
    private void checkAccount(MsgInfo msg, CheckAccountCallback checkAccountCallback) {
        //先检测推送设置
        checkAccountSetting(msg, true, result -> {
            // The account list is checked only after the push setting is known. A false from the
            // setting check ends here without fetching the account list.
            if(result)
            {
                //检测账号列表
                checkAccountItem(msg,true, checkAccountCallback);
            }
            else
            {
                checkAccountCallback.onDone(false);
            }
        });
    }

    /**
     * Only status 0 with subcode 0 counts as success; the local lookup is then repeated without
     * fetching. Any other status reports false.
     */
    private void getAccountItem(MsgInfo item, CheckAccountCallback onCheckAccountCallback) {
        BaseNetScene netScene = new OfficialAccountsInfoScene();
        netScene.setCallback((status, subcode, message, data, parseData) -> {
            if(status == 0 && subcode == 0)
            {
                checkAccountItem(item,false, onCheckAccountCallback);
            }
            else
            {
                onCheckAccountCallback.onDone(false);
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * On success the stored-setting check is repeated with fetching turned off; any other status
     * or subcode reports false.
     */
    private void getAccountSetting(MsgInfo item, CheckAccountCallback checkAccountCallback) {
        OfficialPushSettingDataMgr.fetchSetting(item.f_fromRoleId, (status, subcode, message, data, parseData) -> {
            if(status == 0 && subcode == 0)
            {
                checkAccountSetting(item, false, checkAccountCallback);
            }
            else
            {
                checkAccountCallback.onDone(false);
            }
        });
    }

    /**
     * A zero bound means open-ended. With low 0 and high 0, the second clause (highVer 0, nowVer
     * >= 0) passes for any non-negative version. With low 100, high 200 and nowVer 250, every
     * clause fails.
     */
    private boolean isVersionOk(MsgInfo msgInfo) {
        long lowVer = msgInfo.lowVer;
        long highVer = msgInfo.highVer;
        long nowVer = TGTServer.getInstance().getVersionCode();

        boolean versionOk = (lowVer == 0 && nowVer <= highVer)
                || (highVer == 0 && nowVer >= lowVer)
                || ((nowVer >= lowVer) && (nowVer <= highVer));

        if(!versionOk)
        {
            b.a(TAG, "isVersionOk = false，lowVer:" + lowVer + " highVer " + highVer + " nowVer " + nowVer + " msg " + msgInfo);
        }

        return versionOk;
    }

    /**
     * Checks run in this order: platform not Android or all, message already in MsgStorage, push
     * setting with isNotify off. A null setting for the account and aliasId does not block the
     * message.
     */
    private boolean needHandleMsg(MsgInfo msgInfo) {
        //如果不是ANDROID平台或全平台消息，则忽略
        if (msgInfo.system != SYSTEM_ALL && msgInfo.system != SYSTEM_ANDROID) {
            b.a(TAG, "! SYSTEM_ALL SYSTEM_ANDROID " + msgInfo);
            return false;
        }

        if(MsgStorage.getInstance().exist(msgInfo))
        {
            b.a(TAG, "exist(info) " + msgInfo);
            return false;
        }

        OfficialPushSettingDataMgr.PushSettingData pushSetting = OfficialPushSettingDataMgr.getSetting(msgInfo.f_fromRoleId, msgInfo.aliasId);
        if (pushSetting != null) {
            //设置中该账号(计划)关闭了消息通知
            if (!pushSetting.isNotify) {
                b.a(TAG, "!pushSetting.isNotify " + msgInfo);
                return false;
            }
        }

        return true;
    }

    /**
     * The account's icon and name are copied onto the message before ChatUtil.dealOfficialMsg
     * decides whether it merges. Only unmerged messages go into OfficialNewMsgInfoCollection, and
     * callers store only those.
     */
    private boolean tryMergeMsg(MsgInfo info, OfficialAccountsItem item) {
        if(item != null) {
            info.f_fromUserIcon = item.f_icon;
            info.f_fromRoleName = item.f_name;
        }
        boolean isMerge = ChatUtil.dealOfficialMsg(info);
        if(isMerge) {
            b.b(TAG, "isMerge = true, info.f_sessionId:%s info.f_sessionMsgId:%d ", info.f_sessionId, info.f_sessionMsgId);
        } else {
            OfficialNewMsgInfoCollection.getInstance().putNewOfficialMsg(info);
        }
        return isMerge;
    }

    private void dealOnlineMsgAsync(MsgInfo info) {
        ThreadPool.runOnNonUIThread( () -> {
            AppContact myself = AppContactManager.getInstance().getMySelfContact();
            // A message for a different user, or one arriving with no current contact, is dropped
            // without an ack.
            if(myself == null || info.f_toRoleId != myself.f_userId)
            {
                b.a(TAG, "dealOnlineMsgAsync myself:" + myself + " info:" + info);
                return;
            }

            OfficialAccountsItem account = OfficialAccountManager.getInstance().getOfficialAccountById(info.f_fromRoleId);
            // A missing account also returns with no ack.
            if(account == null)
            {
                b.a(TAG, "dealOnlineMsgAsync account == null, info:" + info);
                return;
            }

            // Messages rejected by the version or handling filters are still acknowledged, unlike
            // the two early returns above.
            if(isVersionOk(info) && needHandleMsg(info)) {
                //合并成功则直接回复已收到, 否则入库后再回复
                if(tryMergeMsg(info, account)) {
                    SessionHelper.sendMsgAckForActiveSession(info);
                } else {
                    // The ack is sent from the storage callback, so it follows the write rather
                    // than the call.
                    MsgStorage.getInstance().addOrUpdate(info, () -> SessionHelper.sendMsgAckForActiveSession(info));
                }

                // isNotify comes from the push's notify flag in handleMessage.
                if(info.isNotify) {
                    showNotify(info, account, info.f_content);
                }
            } else {
                SessionHelper.sendMsgAckForActiveSession(info);
            }
        });
    }

    private void showNotify(MsgInfo info,  OfficialAccountsItem account, String msg) {
        b.a(TAG, "showNotify");
        Context context = GameTools.getInstance().getContext();

        // Notification is skipped when account or info is null, when ActivityUtil reports
        // foreground, when the user is in this chat, or for a recharge-comment account while
        // CONTACT_INFO_SCENES is nonzero.
        if(account == null || info == null){
            return;
        }
        if (ActivityUtil.isForeground){
            return;
        }

        // 如果用户正在聊天页, 不进行通知提示
        if (ChatUtil.isInChatPage(info)){
            b.a(TAG, "showNotify return 1");
            return;
        }

        //充值评论类账号且已配置联系人信息场景时, 不弹出通知
        if(account.isGoodCommentAtRecharge() && ConfigManager.getInstance().getIntConfig("CONTACT_INFO_SCENES", 0) != 0) {
            b.a(TAG, "showNotify return 2");
            return;
        }

        String title = account.f_name;
        // The text is the sender name, then ": ", then the message, falling back to ChatUtil's
        // translated text when msg is empty. For example, sender name A with content hi gives "A:
        // hi".
        String content = ": " + (TextUtils.isEmpty(msg) ? ChatUtil.getTranslatedText(info) : msg);
        String text = info.f_fromRoleName + content;
        int intent_type = info.f_type;

        // For these two types, when link data exists, the title becomes the message content and
        // the text becomes the link's content field, or empty if that field is absent.
        if(intent_type == 28 || intent_type == 40) {
            JSONObject jsonObject = ChatUtil.getLinkData(info);
            if (jsonObject != null) {
                title = "" + info.f_content;
                text = "" + jsonObject.optString("content");
            }
        }

        //构造Intent
        Intent firstIntent;
        // Recharge-comment accounts open MessageMomentActivity with their contact scene. All
        // others open ChatActivity keyed by the account id.
        if(account.isGoodCommentAtRecharge()) {
            firstIntent = new Intent(context, MessageMomentActivity.class);
            firstIntent.putExtra("CONTACT_INFO_SCENES", account.getContactInfoScene());
        } else {
            firstIntent = new Intent(context, ChatActivity.class);
            firstIntent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
            firstIntent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", account.f_accountId);
        }

        firstIntent.addFlags(268435456);
        firstIntent.putExtra("XGPUSH", "XGPUSH");
        firstIntent.putExtra("MESSAGETYPE", "" + info.f_nickNameClickDesc);
        firstIntent.putExtra("planId", info.planId);

        //构造Pending
        Intent intentPending = new Intent(context, CommonMsgReceiver.class);
        // The activity intent is serialized to a URI and carried in a broadcast to
        // CommonMsgReceiver rather than started directly.
        intentPending.putExtra("VALUE_KEY", firstIntent.toUri(Intent.URI_INTENT_SCHEME));

        // The account id serves as both the request code and the notification id, so each account
        // keeps one notification: a newer message replaces it, and FLAG_UPDATE_CURRENT refreshes
        // the extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, account.f_accountId, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = com.tencent.notification.NotificationUtil.createTextBuilder(context, title, text, text, "", contentIntent, false, true);

        // 播放声音
        String cacheNumber = ConfigManager.getInstance().getStringConfig("account_name");
        // The sound switch is looked up per account_name config value and defaults to on.
        String soundKey = "global_message_notification_sound" + cacheNumber;
        boolean canPlaySound = ConfigManager.getInstance().getBooleanConfig(soundKey, true);

        // 限制如果在3秒内发生的通知，就不再消费声音
        long now = System.currentTimeMillis();

        // Sound and lights also require a current contact.
        if (canPlaySound && Math.abs(now - lastMsgRecvTime) > 3000 && AppContactManager.getInstance().getMySelfContact() != null) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        lastMsgRecvTime = now;

        b.a(TAG, "NotificationManager.notify");
        notificationMgr.notify(account.f_accountId, builder.build());
    }

    private boolean isAtCommentGoodType(final int type) {
        return type == 8 ||
                type == 9 ||
                type == 10 ||
                type == 14;
    }


    /**
     * 处理运营消息
     */
    public void handleMessage(JSONObject jsonObject) {
        // Pushes with any other gameId return before parsing.
        int gameId = jsonObject.optInt("gameId");
        if(gameId != 20004) {
            b.a(TAG, "handleMessage error, gameId :" + gameId);
            return;
        }

        JSONArray msgArray = jsonObject.optJSONArray("param");
        if(msgArray == null || msgArray.length() <= 0) {
            return;
        }

        // One notify flag covers the whole batch, and only the value 1 turns notification on.
        final int notifyFlag = jsonObject.optInt("notify");
        final boolean notify = (notifyFlag == 1) ;


        List<MsgInfo> msgInfos = new ArrayList<>();
        int size = msgArray.length();
        //解析msg
        for (int i = 0; i < size; ++i) {
            // A malformed entry is skipped and parsing continues with the rest. Entries with no
            // session id are dropped as well.
            try {
                JSONObject object = msgArray.getJSONObject(i);
                MsgInfo info = ChatModel.parsingOfficialMsg(object);

                if(info == null || TextUtils.isEmpty(info.f_sessionId)) {
                    continue;
                }

                info.f_gameId = gameId;
                info.isNotify = notify;

                // Missing keys parse as 0. A system of 0 is neither accepted value, so
                // needHandleMsg later drops the message, while zero versions act as open bounds in
                // isVersionOk.
                info.lowVer = object.optInt("androidLowVer");
                info.highVer = object.optInt("androidHighVer");
                info.system = object.optInt("system");

                msgInfos.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //处理msg
        for(MsgInfo info : msgInfos) {
            // Each message is checked and handled on its own, so a failed check for one does not
            // stop the others.
            handleOnlineMessage(info);
        }
    }

    /**
     * Entry point for one online message. An invalid sender stops here with no ack; otherwise
     * handling moves to a worker thread.
     */
    public void handleOnlineMessage(MsgInfo msgInfo) {
        //检测账号有效性
        checkAccount(msgInfo, result -> {
            if(!result)
            {
                b.a(TAG, "checkAccount invalid " + msgInfo);
                return;
            }

            //异步处理消息
            dealOnlineMsgAsync(msgInfo);
        });
    }

    /**
     * 处理离线运营消息
     */
    public void handleSessionOfflineMsgList(List<MsgInfo> msgInfoList, HandleMsgCallback handleMsgCallback) {
        if(msgInfoList == null || msgInfoList.isEmpty())
        {
            // An empty or null list reports success at once on the caller's thread, bypassing
            // notifyHandleResult.
            handleMsgCallback.onDone(true);
            return;
        }

        // Only the first message's sender goes through checkAccount. Later messages get just the
        // local account lookup in dealMsgListAsync.
        checkAccount(msgInfoList.get(0), result -> {
            if(!result)
            {
                b.a(TAG, "handleSessionOfflineMsgList checkAccount invalid " + msgInfoList.get(0));
                notifyHandleResult(handleMsgCallback, false);
                return;
            }
            dealMsgListAsync(msgInfoList, handleMsgCallback);
        });
    }

    private void dealMsgListAsync(List<MsgInfo> msgInfoList, HandleMsgCallback handleMsgCallback) {
        ThreadPool.runOnNonUIThread(() -> {
            List<MsgInfo> unMergeMsgList = new ArrayList<>();
            for(MsgInfo msgInfo : msgInfoList)
            {
                AppContact myself = AppContactManager.getInstance().getMySelfContact();
                // A single message for another user, or a missing contact, fails the whole list
                // with false. Messages merged earlier in the loop stay merged, and nothing is
                // stored.
                if(myself == null || msgInfo.f_toRoleId != myself.f_userId)
                {
                    b.a(TAG, "dealMsgListAsync myself:" + myself + " info:" + msgInfo);
                    notifyHandleResult(handleMsgCallback, false);
                    return;
                }

                OfficialAccountsItem account = OfficialAccountManager.getInstance().getOfficialAccountById(msgInfo.f_fromRoleId);
                // A missing account likewise fails the whole list, with no storage.
                if(account == null)
                {
                    b.a(TAG, "dealMsgListAsync account == null" + msgInfo + " info:" + msgInfo);
                    notifyHandleResult(handleMsgCallback, false);
                    return;
                }

                // Messages that fail the filters are skipped silently and do not affect the
                // result.
                if(isVersionOk(msgInfo) && needHandleMsg(msgInfo)) {
                    // 未合并的消息需要入库
                    if(!tryMergeMsg(msgInfo, account)) {
                        unMergeMsgList.add(msgInfo);
                    }
                }
            }
            if(unMergeMsgList.size() > 0) {
                // Unmerged messages are stored as one batch, and success is reported only from its
                // completion callback.
                MsgStorage.getInstance().addOrUpdateList(unMergeMsgList, () -> {
                    notifyHandleResult(handleMsgCallback, true);
                });
            } else {
                notifyHandleResult(handleMsgCallback, true);
            }
        });
    }

    /**
     * Delivers the result on the main thread: directly if already there, otherwise posted through
     * MainLooper. A null callback is ignored.
     */
    private void notifyHandleResult(HandleMsgCallback handleMsgCallback, boolean value) {
        if(handleMsgCallback != null) {
            if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
                handleMsgCallback.onDone(value);
            } else {
                MainLooper.getInstance().post(() -> handleMsgCallback.onDone(value));
            }
        }
    }
}
