/*
 * Routes official-account push messages for game id 20004, online and offline, into chat storage
 * and system notifications. handleMessage parses a pushed JSON batch into MsgInfo objects, and
 * handleSessionOfflineMsgList receives an already parsed list. Both first pass through
 * checkAccount, which confirms the sender's push setting and then its account record, fetching
 * each from the network at most once when missing. The work then moves to a background thread,
 * which drops messages outside the app's version range, platform or user mute setting and merges
 * or stores the rest. Online messages are then acknowledged, and may raise a notification, while
 * offline batches report back on the main thread.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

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
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialNewMsgInfoCollection;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialPushSettingDataMgr;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.utils.BadgeUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialMessageHandler {
    private static final String TAG = "OfficialMessageHandler";
    /**
     * Platform codes accepted by needHandleMsg; a message whose system value is neither of these
     * is dropped.
     */
    private static final int SYSTEM_ANDROID = 1;
    private static final int SYSTEM_ALL = 3;
    /**
     * Static, so the three-second sound throttle in showNotify is shared by every handler
     * instance.
     */
    private static long lastMsgRecvTime = 0;

    private NotificationManager notificationMgr;

    public OfficialMessageHandler() {
        notificationMgr = (NotificationManager) GameTools.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Runs two checks in a fixed order: the sender's push setting must exist first, and only then
     * is its account record checked; the first failure short-circuits to onDone(false).
     */
    private void checkAccount(MsgInfo msgInfo, CheckAccountCallback callback) {
        checkAccountSetting(msgInfo, true, (res) -> {
            if (res) {
                checkAccountItem(msgInfo, true, callback);
            } else {
                callback.onDone(false);
            }
        });
    }

    /**
     * needReFetch is true on the first pass and false on the re-check after a fetch, so a record
     * still missing after one fetch yields false instead of fetching again forever.
     */
    private void checkAccountItem(MsgInfo msgInfo, boolean needReFetch, CheckAccountCallback callback) {
        OfficialAccountsItem account = OfficialAccountManager.getInstance().getOfficialAccountById(msgInfo.f_fromRoleId);
        if (account != null) {
            callback.onDone(true);
        } else {
            // Example: account missing with needReFetch true fetches the account list and
            // re-enters here with false; if it is still missing, the result is false.
            if (needReFetch) {
                getAccountItem(msgInfo, callback);
            } else {
                callback.onDone(false);
            }
        }
    }

    /**
     * Mirrors checkAccountItem: at most one fetchSetting call per message, then a final re-check
     * that cannot recurse again.
     */
    private void checkAccountSetting(MsgInfo msgInfo, boolean needReFetch, CheckAccountCallback callback) {
        boolean exist = OfficialPushSettingDataMgr.isSettingExist(msgInfo.f_fromRoleId);
        if (exist) {
            callback.onDone(true);
        } else {
            if (needReFetch) {
                getAccountSetting(msgInfo, callback);
            } else {
                callback.onDone(false);
            }
        }
    }

    /**
     * Processes an offline batch on a worker thread: messages that pass the filters and are not
     * merged are saved together in one addOrUpdateList call, and the callback fires only after
     * that save completes. No acknowledgement is sent here, unlike the online path.
     */
    private void dealMsgListAsync(List<MsgInfo> msgInfoList, HandleMsgCallback callback) {
        ThreadPool.runOnNonUIThread(() -> {
            List<MsgInfo> toBeSaveList = new ArrayList<>();
            for (MsgInfo msgInfo : msgInfoList) {
                AppContact myself = AppContactManager.getInstance().getMySelfContact();
                // One message addressed to someone other than the current user, or arriving while
                // no user is signed in, aborts the whole batch: nothing collected so far is saved
                // and the callback receives false.
                if (myself == null || msgInfo.f_toRoleId != myself.f_userId) {
                    a.a(TAG, "dealMsgListAsync myself:" + myself + " info:" + msgInfo);
                    notifyHandleResult(callback, false);
                    return;
                }
                OfficialAccountsItem account = OfficialAccountManager.getInstance().getOfficialAccountById(msgInfo.f_fromRoleId);
                // Only the first message's sender went through checkAccount, so each later sender
                // must already be known to the account manager or the batch fails here.
                if (account == null) {
                    a.a(TAG, "dealMsgListAsync account == null" + msgInfo + " info:" + msgInfo);
                    notifyHandleResult(callback, false);
                    return;
                }

                if (isVersionOk(msgInfo) && needHandleMsg(msgInfo)) {
                    boolean isMerge = tryMergeMsg(msgInfo, account);
                    if (!isMerge) {
                        toBeSaveList.add(msgInfo);
                    }
                }
            }
            // With nothing to save (all filtered or merged), success is still reported.
            if (toBeSaveList.size() > 0) {
                MsgStorage.getInstance().addOrUpdateList(toBeSaveList, () -> {
                    notifyHandleResult(callback, true);
                });
            } else {
                notifyHandleResult(callback, true);
            }
        });
    }

    /**
     * Refreshes the official account list as a whole rather than the single sender, then re-checks
     * the local lookup without allowing a second fetch.
     */
    private void getAccountItem(MsgInfo msgInfo, CheckAccountCallback callback) {
        BaseNetScene scene = new OfficialAccountsInfoScene();
        scene.setCallback((errCode, errSubCode, errMsg, scene1, data) -> {
            // Only a zero error code and a zero sub-code both count as success; anything else
            // fails the check without re-checking.
            if (errCode == 0 && errSubCode == 0) {
                checkAccountItem(msgInfo, false, callback);
            } else {
                callback.onDone(false);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void getAccountSetting(MsgInfo msgInfo, CheckAccountCallback callback) {
        OfficialPushSettingDataMgr.fetchSetting(msgInfo.f_fromRoleId, (errCode, errSubCode, errMsg, scene1, data) -> {
            if (errCode == 0 && errSubCode == 0) {
                checkAccountSetting(msgInfo, false, callback);
            } else {
                callback.onDone(false);
            }
        });
    }

    /**
     * Entry point for a pushed JSON payload. Payloads for any other game id, or with an absent or
     * empty param array, are ignored.
     */
    public void handleMessage(JSONObject messge) {
        int gameId = messge.optInt("gameId");
        if (gameId != 20004) {
            a.a(TAG, "handleMessage error, gameId :" + gameId);
            return;
        }
        JSONArray params = messge.optJSONArray("param");
        if (params == null || params.length() <= 0) {
            return;
        }
        // The notify flag is payload-wide: every message in this batch gets the same isNotify
        // value.
        boolean needNotify = messge.optInt("notify") == 1;
        List<MsgInfo> msgInfoList = new ArrayList<>();
        for (int i = 0, length = params.length(); i < length; ++i) {
            try {
                JSONObject msgJson = params.getJSONObject(i);
                MsgInfo msgInfo = ChatModel.parsingOfficialMsg(msgJson);
                // Messages that fail to parse or lack a session id are skipped silently; a
                // malformed array element only loses that element because the try covers one
                // index.
                if (msgInfo != null && !TextUtils.isEmpty(msgInfo.f_sessionId)) {
                    msgInfo.f_gameId = 20004;
                    msgInfo.isNotify = needNotify;
                    // Absent version fields read as 0, which isVersionOk treats as an open bound.
                    msgInfo.lowVer = msgJson.optInt("androidLowVer");
                    msgInfo.highVer = msgJson.optInt("androidHighVer");
                    msgInfo.system = msgJson.optInt("system");
                    msgInfoList.add(msgInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each message is checked and processed on its own, so one bad sender does not stop the
        // others, and completion order is not guaranteed.
        for (MsgInfo msgInfo : msgInfoList) {
            handleOnlineMessage(msgInfo);
        }
    }

    public void handleOnlineMessage(MsgInfo msgInfo) {
        checkAccount(msgInfo, (res) -> {
            if (!res) {
                a.a(TAG, "checkAccount invalid " + msgInfo);
                return;
            }
            dealOnlineMsgAsync(msgInfo);
        });
    }

    /**
     * Unlike the batch path, a failed filter here still acknowledges the message; only the
     * recipient and account checks return without any acknowledgement.
     */
    private void dealOnlineMsgAsync(MsgInfo msgInfo) {
        ThreadPool.runOnNonUIThread(() -> {
            AppContact myself = AppContactManager.getInstance().getMySelfContact();
            if (myself == null || msgInfo.f_toRoleId != myself.f_userId) {
                a.a(TAG, "dealOnlineMsgAsync myself:" + myself + " info:" + msgInfo);
                return;
            }
            OfficialAccountsItem account = OfficialAccountManager.getInstance().getOfficialAccountById(msgInfo.f_fromRoleId);
            if (account == null) {
                a.a(TAG, "dealOnlineMsgAsync account == null, info:" + msgInfo);
                return;
            }
            if (isVersionOk(msgInfo) && needHandleMsg(msgInfo)) {
                boolean isMerge = tryMergeMsg(msgInfo, account);
                if (isMerge) {
                    // A merged message has nothing new to store, so it is acknowledged at once;
                    // otherwise the acknowledgement waits for the storage callback.
                    SessionHelper.sendMsgAck(msgInfo);
                } else {
                    MsgStorage.getInstance().addOrUpdate(msgInfo, () -> {
                        SessionHelper.sendMsgAck(msgInfo);
                    });
                }
                // A notification is attempted whether the message was merged or stored.
                if (msgInfo.isNotify) {
                    showNotify(msgInfo, account, msgInfo.f_content);
                }
            } else {
                SessionHelper.sendMsgAck(msgInfo);
            }
        });
    }

    private boolean isVersionOk(MsgInfo msgInfo) {
        // a bound of 0 leaves that side of the version range open
        long lowVer = msgInfo.lowVer, highVer = msgInfo.highVer, verCode = TGTServer.getInstance().getVersionCode();
        // Example: low 0, high 500 with version 400 passes on the first clause; low 600, high 0
        // with version 400 fails every clause; low 0 and high 0 pass any version through the
        // second clause.
        if ((lowVer == 0 && verCode <= highVer) || (highVer == 0 && verCode >= lowVer) || (verCode >= lowVer && verCode <= highVer)) {
            return true;
        }
        a.a(TAG, "isVersionOk = false，msg " + msgInfo);
        return false;
    }

    /**
     * Filters in order: platform code, duplicate already in storage, then the per-account push
     * setting for this alias. A missing setting does not block the message; only an existing one
     * with isNotify false does.
     */
    private boolean needHandleMsg(MsgInfo msgInfo) {
        if (msgInfo.system != SYSTEM_ANDROID && msgInfo.system != SYSTEM_ALL) {
            a.a(TAG, "! SYSTEM_ALL SYSTEM_ANDROID " + msgInfo);
            return false;
        }
        if (MsgStorage.getInstance().exist(msgInfo)) {
            a.a(TAG, "exist(info) " + msgInfo);
            return false;
        }
        OfficialPushSettingDataMgr.PushSettingData pushSetting = OfficialPushSettingDataMgr.getSetting(msgInfo.f_fromRoleId, msgInfo.aliasId);
        if (pushSetting != null && !pushSetting.isNotify) {
            a.a(TAG, "!pushSetting.isNotify " + msgInfo);
            return false;
        }
        return true;
    }

    /**
     * Always delivers the result on the main thread: directly when already there, otherwise posted
     * to the main looper. A null callback is allowed and simply ignored.
     */
    private void notifyHandleResult(HandleMsgCallback callback, boolean res) {
        if (callback == null) {
            return;
        }
        Thread curTh = Thread.currentThread();
        Thread mainTh = Looper.getMainLooper().getThread();
        if (curTh == mainTh) {
            callback.onDone(res);
        } else {
            MainLooper.getInstance().post(() -> callback.onDone(res));
        }
    }

    /**
     * Expects a list from a single session: only the first message's sender is verified here. An
     * empty or null list reports true at once, on the caller's thread.
     */
    public void handleSessionOfflineMsgList(List<MsgInfo> msgInfoList, HandleMsgCallback callback) {
        if (msgInfoList == null || msgInfoList.isEmpty()) {
            callback.onDone(true);
            return;
        }

        checkAccount(msgInfoList.get(0), (res) -> {
            if (!res) {
                a.a(TAG, "handleSessionOfflineMsgList checkAccount invalid " + msgInfoList.get(0));
                notifyHandleResult(callback, false);
                return;
            }
            dealMsgListAsync(msgInfoList, callback);
        });
    }

    /**
     * authorName receives the message content from dealOnlineMsgAsync. Nothing is shown while the
     * app is in the foreground or while the user is chatting with this same account.
     */
    private void showNotify(MsgInfo officialMsg, OfficialAccountsItem account, String authorName) {
        a.a(TAG, "showNotify");
        Context context = GameTools.getInstance().getContext();
        if (TGTUtils.isSelfAppForeground(context)) {
            return;
        }
        boolean isChattingOfficial = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
        long chattingOfficialId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
        if (account != null && officialMsg != null && (!isChattingOfficial || chattingOfficialId != account.f_accountId)) {
            // Account types 8, 9 and 10 are suppressed entirely while the CONTACT_INFO_SCENES
            // config value is non-zero.
            if (isAtCommentGoodType(account.f_type) && ConfigManager.getInstance().getIntConfig("CONTACT_INFO_SCENES", 0) != 0) {
                a.a(TAG, "showNotify return 2");
                return;
            }

            String title = account.f_name;
            // f_fromRoleName was overwritten with the account name in tryMergeMsg, so the text
            // reads as the account name, a colon, then the content, or the translated text when
            // the content is empty.
            String desc = officialMsg.f_fromRoleName + ": " + (TextUtils.isEmpty(authorName) ? ChatUtil.getTranslatedText(officialMsg) : authorName);
            // For message types 28 and 40 with link data, the title becomes the content and the
            // body becomes the link's content field.
            if (officialMsg.f_type == 28 || officialMsg.f_type == 40) {
                JSONObject jsonObject = ChatUtil.getLinkData(officialMsg);
                if (jsonObject != null) {
                    title = "" + officialMsg.f_content;
                    desc = "" + jsonObject.optString("content");
                }
            }

            Intent intent = null;
            if (isAtCommentGoodType(account.f_type)) {
                // Maps account type 10, 9 and 8 to scene -3, -2 and -1; the initial -3 can never
                // remain from another type because isAtCommentGoodType admits only these three.
                int scene = -3;
                if (account.f_type == 10) {
                    scene = -3;
                } else if(account.f_type == 9) {
                    scene = -2;
                } else if(account.f_type == 8) {
                    scene = -1;
                }
                intent = new Intent(context, MessageMomentActivity.class);
                intent.putExtra("CONTACT_INFO_SCENES", scene);
            } else {
                intent = new Intent(context, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", account.f_accountId);
            }
            intent.putExtra("XGPUSH", "XGPUSH");
            intent.putExtra("MESSAGETYPE", officialMsg.f_nickNameClickDesc + "");

            intent.putExtra("planId", officialMsg.planId);
            // The account id serves as both the request code and the notification id, so a newer
            // message from the same account replaces the earlier notification, and
            // FLAG_UPDATE_CURRENT refreshes the extras of the existing PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, account.f_accountId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder noftyBuilder = com.tencent.notification.NotificationUtil.createTextBuilder(context, title, desc, desc, "", pendingIntent, false, true);

            String accountStr = ConfigManager.getInstance().getStringConfig("account_name");
            // The sound preference is stored under a key suffixed with the current account name,
            // so each login keeps its own setting.
            boolean hasSound = ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + accountStr, true);

            long time = System.currentTimeMillis();
            // Example: notifications at 0 s, 2 s and 4 s give sound only at 0 s, because the
            // timestamp is updated on every notification, and 4 s is only 2 s after the previous
            // one.
            if (hasSound && Math.abs(time - lastMsgRecvTime) > 3 * 1000) {
                if (AppContactManager.getInstance().getMySelfContact() != null) {
                    noftyBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
                }
            }
            // Updated even when no sound was played, so a steady stream of messages under three
            // seconds apart stays silent after the first.
            lastMsgRecvTime = time;

            a.a(TAG, "NotificationManager.notify");
            notificationMgr.notify(account.f_accountId, noftyBuilder.build());
            BadgeUtil.addBadgeNum();
        } else {
            a.a(TAG, "showNotify return 1");
        }
    }

    /**
     * Copies the account's icon and name onto the message before dealOfficialMsg runs, so any
     * merged entry and the stored copy both carry them. Unmerged messages are also registered as
     * new official messages.
     */
    private boolean tryMergeMsg(MsgInfo info, OfficialAccountsItem account) {
        if (account != null) {
            info.f_fromUserIcon = account.f_icon;
            info.f_fromRoleName = account.f_name;
        }
        boolean isMerge = ChatUtil.dealOfficialMsg(info);
        if (isMerge == true) {
            a.b(TAG, "isMerge = true, info.f_sessionId:%s info.f_sessionMsgId:%d ", info.f_sessionId, info.f_sessionMsgId);
        } else {
            OfficialNewMsgInfoCollection.getInstance().putNewOfficialMsg(info);
        }
        return isMerge;
    }

    /**
     * The account types that open the moment-message screen instead of the chat screen and that
     * can be suppressed by config in showNotify.
     */
    private boolean isAtCommentGoodType(int type) {
        return (type == 8 || type == 9 || type == 10);
    }

    /**
     * Receives the result of the chained setting and account checks; false covers both a missing
     * record and a failed fetch.
     */
    public interface CheckAccountCallback {
        void onDone(boolean res);
    }
}
