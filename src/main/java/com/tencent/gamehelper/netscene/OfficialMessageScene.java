/*
 * Handles official-account messages delivered by the "officialmessage" command: each message in
 * the response's param array is parsed and passed through a chain of filters (version range,
 * system value, duplicates, push setting, account lookup) before it is either stored and reported
 * read, or only notified. When the push setting or the official account is not known locally, a
 * fetch is started and that single message is run through handleMessages again from its callback
 * with retry off. Notifications are posted only while the app is in the background, one per
 * official account, with sound limited by a time gap shared across instances.
 */
package com.tencent.gamehelper.netscene;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.common.util.JsonUtil;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialNewMsgInfoCollection;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialPushSettingDataMgr;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.utils.BadgeCounter;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.bible.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialMessageScene extends BaseNetScene {

    /**
     * Time in ms of the last posted notification, static so the 3000 ms sound gap spans all scene
     * instances; updated on every post, with or without sound.
     */
    private static long lastNotifyTime = 0;

    private NotificationManager notificationManager;

    /**
     * The manager is taken once per instance from the PushRegistrar context and used by
     * showNotify.
     */
    public OfficialMessageScene() {
        notificationManager = (NotificationManager) PushRegistrar.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public String getSceneCmd() {
        return "officialmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public int onNetEnd(int errType, int errCode, String message, final JSONObject responseObj) {
        // Only success is handled; notify 1 in the response enables notifications for the whole
        // batch, and any other value turns them off. The result is 0 whatever the outcome.
        if (errType == 0 && errCode == 0) {
            int gameId = responseObj.optInt("gameId");
            int notify = responseObj.optInt("notify");
            JSONArray list = responseObj.optJSONArray("param");
            if (list != null) {
                handleMessages(gameId, notify == 1, list, true);
            }
        }

        return 0;
    }

    /**
     * The bounds are compared with the app's version code from VersionUtils. A bound of 0 leaves
     * that side open, and both 0 accept any version. Examples: low 100, high 0 accepts 120 and
     * rejects 90; low 0, high 100 rejects 120; low 100, high 200 accepts 100 through 200
     * inclusive.
     */
    private boolean isWithinTimeRange(int startTime, int endTime) {
        boolean flag = true;
        if (startTime != 0 || endTime != 0) {
            long currentTimestamp = VersionUtils.getVersionCode(PushRegistrar.getInstance().getContext());
            if (startTime != 0 || currentTimestamp > endTime) {
                if (endTime != 0 || currentTimestamp < startTime) {
                    if (currentTimestamp < startTime || currentTimestamp > endTime) {
                        flag = false;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Each message that passes every filter ends either in ChatUtil.dealOfficialMsg or in
     * storageList; storage and the read report run once for the whole list after the loop. retry
     * decides whether a missing official account starts a refetch; callbacks pass false, so a
     * re-run message never starts an account fetch.
     */
    private void handleMessages(final int gameId, final boolean isNotify, JSONArray list, final boolean retry) {
        Log.d("XGOfficialMessage", "handleChatMessage gameId = " + gameId + " isNotify = "
                + isNotify + " list = " + list + " retry = " + retry);
        List<MsgInfo> storageList = new ArrayList<>();
        for (int i = 0, total = list.length(); i < total; i++) {
            try {
                final JSONObject msgJson = list.getJSONObject(i);
                // Messages that ChatModel cannot parse are dropped without any other step.
                MsgInfo msg = ChatModel.parsingOfficialMsg(msgJson);
                if (msg == null) {
                    continue;
                }

                final String androidLowVer = msgJson.optString("androidLowVer");
                final String androidHighVer = msgJson.optString("androidHighVer");
                final int startTime = JsonUtil.parseInt(androidLowVer);
                final int endTime = JsonUtil.parseInt(androidHighVer);
                boolean isVersionOk = isWithinTimeRange(startTime, endTime);
                if (!isVersionOk) {
                    Log.d("XGOfficialMessage", "!isVersionOk");
                    // Only this message is skipped; the rest of the list and the storage and
                    // read-report step at the end still run.
                    continue;
                }

                final String system = msgJson.optString("system");
                // Only system values "1" and "3" go on; any other value, including a missing one,
                // skips this message.
                if (!TextUtils.equals(system, "3") && !TextUtils.equals(system, "1")) {
                    Log.d("XGOfficialMessage", "! SYSTEM_ALL SYSTEM_ANDROID");
                    continue;
                }

                OfficialAccountsItem item = OfficialAccountManager.getInstance().getOfficialAccountById(msg.f_fromRoleId);
                String messageText = msgJson.optString("message", "");
                // A message already present in MsgStorage is skipped, so it is not stored or
                // notified again.
                if (MsgStorage.getInstance().exist(msg)) {
                    Log.d("XGOfficialMessage", "exist(info)");
                    continue;
                }

                // With no push setting cached yet, this message is handled again alone once the
                // setting fetch succeeds, with retry false. The rest of the batch is still handled
                // by this call.
                if (!OfficialPushSettingDataMgr.isSettingExist(msg.f_fromRoleId)) {
                    OfficialPushSettingDataMgr.fetchSetting(msg.f_fromRoleId, new NetEndListener() {
                        @Override
                        public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                            if (i == 0 && i1 == 0) {
                                JSONArray tmpList = new JSONArray();
                                tmpList.put(msgJson);
                                handleMessages(gameId, isNotify, tmpList, false);
                            }
                        }
                    });

                    continue;
                }

                OfficialPushSettingDataMgr.PushSettingData pushSetting = OfficialPushSettingDataMgr.getSetting(msg.f_fromRoleId, msg.aliasId);
                // A missing setting counts as notifications allowed; only an explicit false skips
                // this message.
                if (pushSetting != null && pushSetting.isNotify == false) {
                    Log.d("XGOfficialMessage", "!pushSetting.isNotify");
                    continue;
                }

                // The account counts as found only when it is known locally and the message is
                // addressed to the current user's own id; then its icon and name are copied onto
                // the message for display and the notification.
                boolean find = false;
                AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
                if (item != null && mySelf != null && msg.f_toRoleId == mySelf.f_userId) {
                    msg.f_fromUserIcon = item.f_icon;
                    msg.f_fromRoleName = item.f_name;
                    find = true;
                }

                Log.d("XGOfficialMessage", "find = " + find);
                if (!find) {
                    // With retry on, the official account list is fetched through NetSceneQueue
                    // for the user ("0" when there is no self contact), and this one message is
                    // handled again on success with retry off; with retry off it is dropped.
                    if (retry) {
                        String userId = "0";
                        if (mySelf != null) {
                            userId = mySelf.f_userId + "";
                        }

                        OfficialAccountsScene scene = new OfficialAccountsScene(userId, gameId);
                        scene.setCallback(new NetEndListener() {
                            @Override
                            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                                if (i == 0 && i1 == 0) {
                                    JSONArray tmpList = new JSONArray();
                                    tmpList.put(msgJson);
                                    handleMessages(gameId, isNotify, tmpList, false);
                                }
                            }
                        });
                        NetSceneQueue.getInstance().addScene(scene);
                    }
                    continue;
                }

                // When dealOfficialMsg returns true the message is neither stored nor added to the
                // new-message collection; it may still be notified, with empty text so showNotify
                // builds the text from ChatUtil.getTranslatedText.
                boolean isDeal = ChatUtil.dealOfficialMsg(msg, msgJson, gameId);
                Log.d("XGOfficialMessage", "isDeal = " + isDeal);
                if (isDeal == true) {
                    if (isNotify && shouldNotify(msg)) {
                        showNotify(gameId, msg, item, "");
                    }
                    continue;
                }

                // Stored messages also go into OfficialNewMsgInfoCollection and are notified with
                // the raw message field as text.
                storageList.add(msg);
                OfficialNewMsgInfoCollection.getInstance().putNewOfficialMsg(msg);

                if (isNotify && shouldNotify(msg)) {
                    showNotify(gameId, msg, item, messageText);
                }
            } catch (Exception e) {
                // ignored
            }
        }

        // Stored messages are saved in one call; then the server ids of those with f_groupId of 0
        // or less are joined with "|" and sent in one MsgReadScene. Example: ids 11 and 12 give
        // "11|12"; if every message has a group id above 0, no read scene is queued.
        if (storageList.size() > 0) {
            MsgStorage.getInstance().addOrUpdateList(storageList);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < storageList.size(); i++) {
                MsgInfo msgInfo = storageList.get(i);
                if (msgInfo.f_groupId <= 0) {
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(msgInfo.f_svrId);
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                MsgReadScene netScene = new MsgReadScene(sb.toString());
                NetSceneQueue.getInstance().addScene(netScene);
            }
        }
    }

    /**
     * Returns true for every message, so notification depends only on the notify flag and the
     * checks inside showNotify.
     */
    public boolean shouldNotify(MsgInfo msgInfo) {
        return true;
    }

    private void showNotify(int gameId, MsgInfo msg, OfficialAccountsItem officialAccountsItem, String message) {
        Log.d("XGOfficialMessage", "showNotify");
        // Nothing is shown while the app is in the foreground.
        if (!(TGTUtils.isAppForeground(PushRegistrar.getInstance().getContext()))) {
            boolean isOnChatPage = AppPrefsCache.getInstance().getBooleanOrDefault("KEY_STATE_PLATFORM_CHATTING", false);
            long accountId = AppPrefsCache.getInstance().getLong2("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
            // Also skipped when the chat page is open on this same official account, as read from
            // the KEY_STATE_PLATFORM_CHATTING and KEY_CHATTING_PLATFORM_FRINED_ROLE_ID prefs.
            if (officialAccountsItem == null || msg == null || (isOnChatPage == true && accountId == officialAccountsItem.f_accountId)) {
                Log.d("XGOfficialMessage", "showNotify return 1");
                return;
            }
            // scenes stays -3 for type 10; types 9 and 8 set it to -2 and -1 below.
            int scenes = -3;
            // Official types 8, 9 and 10 are not notified while CONTACT_INFO_SCENES in prefs is
            // nonzero.
            if (isOfficialType(officialAccountsItem.f_type) && AppPrefsCache.getInstance().getIntOrDefault("CONTACT_INFO_SCENES", 0) != 0) {
                Log.d("XGOfficialMessage", "showNotify return 2");
                return;
            }

            String notifyTitle = officialAccountsItem.f_name;
            String notifyText = msg.f_fromRoleName + ": ";
            if (TextUtils.isEmpty(message)) {
                notifyText += ChatUtil.getTranslatedText(msg);
            } else {
                notifyText += message;
            }

            // Message types 28 and 40 with link data take the title from the message content and
            // the text from the link's content field, replacing the name-prefixed text.
            if (msg.f_type == 28 ||
                    msg.f_type == 40) {
                JSONObject obj = ChatUtil.getLinkData(msg);
                if (obj != null) {
                    notifyTitle = msg.f_content + "";
                    notifyText = obj.optString("content") + "";
                }
            }

            Intent intent;
            // Official types open MessageMomentActivity with the scenes value; all other accounts
            // open ChatActivity on that account and game in a new task.
            if (isOfficialType(officialAccountsItem.f_type)) {
                if (officialAccountsItem.f_type == 9) {
                    scenes = -2;
                } else if (officialAccountsItem.f_type == 8) {
                    scenes = -1;
                }
                intent = new Intent(PushRegistrar.getInstance().getContext(), MessageMomentActivity.class);
                intent.putExtra("CONTACT_INFO_SCENES", scenes);
            } else {
                intent = new Intent(PushRegistrar.getInstance().getContext(), ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", officialAccountsItem.f_accountId);
                intent.putExtra("gameId", gameId);
            }

            intent.putExtra("XGPUSH", "XGPUSH");
            intent.putExtra("MESSAGETYPE", msg.f_nickNameClickDesc + "");


            // The account id is the request code, so with FLAG_UPDATE_CURRENT a later notification
            // for the same account updates the extras of the existing pending intent instead of
            // making a second one.
            PendingIntent pendingIntent = PendingIntent.getActivity(PushRegistrar.getInstance().getContext(),
                    officialAccountsItem.f_accountId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(PushRegistrar.getInstance().getContext(),
                    notifyTitle, notifyText,
                    notifyText, "", pendingIntent, false, true);

            String name = AppPrefsCache.getInstance().getString2("account_name");
            // The sound setting is keyed per account name and defaults to on.
            boolean ring = AppPrefsCache.getInstance().getBooleanOrDefault("global_message_notification_sound" + name, true);

            long currentTime = System.currentTimeMillis();
            // Sound and lights are added only when the setting is on, more than 3000 ms have
            // passed since the previous notification, and a self contact exists. Example: posts at
            // 0, 2000 and 4000 ms sound only the first, since each later gap is 2000 ms.
            if (ring && Math.abs(currentTime - lastNotifyTime) > 3000) {
                AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
                if (mySelf != null) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                }
            }
            lastNotifyTime = currentTime;

            Log.d("XGOfficialMessage", "NotificationManager.notify");
            // The account id is also the notification id, so a newer message from the same account
            // replaces the shown notification; the badge counter still rises for each post.
            notificationManager.notify(officialAccountsItem.f_accountId, builder.build());
            BadgeCounter.increaseBadge();
        }
    }

    /**
     * Types 8, 9 and 10 count as official; they decide the target activity and the
     * CONTACT_INFO_SCENES check.
     */
    private boolean isOfficialType(int type) {
        return (type == 8 || type == 9 || type == 10);
    }

}
