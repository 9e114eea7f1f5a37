/*
 * Fulfils the router contract by turning each request into an Activity start. It does this by
 * building an Intent, by naming a target class by string through ComponentName, or by delegating
 * to a helper or a companion openPage or launch method. Methods without a Context parameter use
 * the application Context or the GameTools context. Only launchWelcomeActivity defers its own
 * start. Null or empty optional inputs are skipped rather than written out.
 */
package com.tencent.gamehelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.g4p.minepage.GameDataAuthSettingActivity;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.kingcard.KingcardServicesActivity;
import com.tencent.gamehelper.model.AppealData;
import com.tencent.gamehelper.push.PendingIntentHandler;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.GroupChatTransitActivity;
import com.tencent.gamehelper.ui.chat.SparkDetailActivity;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.identityauth.AppealProgressActivity;
import com.tencent.gamehelper.ui.identityauth.AppealReasonActivity;
import com.tencent.gamehelper.ui.identityauth.IdentityAuthActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.setting.HostSwitchActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouterProtocolImpl implements PGProtocol.IRouterProtocol {

    @Override
    public void openKingcardActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the Context passed in needs to be one that can
        // start an Activity without it, such as an Activity.
        Intent intent = new Intent(context, KingcardServicesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void jumpLiveRoom(Context context, String streamId, String anchorId, boolean subscribed, String url) {
        ContestJumpLinkHelper.jumpLiveRoom(context, streamId, anchorId, subscribed, url);
    }

    @Override
    public void launchWelcomeActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Set after the caller's bundle is copied, so launch_desktop is always false even if the
        // bundle carried true.
        intent.putExtra("launch_desktop", false);
        // CLEAR_TASK together with NEW_TASK clears the existing task's activities, leaving the
        // welcome screen as the only one in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 华为/荣耀设备上延迟50ms再启动
        if (isHuaweiDevice()) {
            // The lambda captures the Context and Intent, so this method returns before the start
            // happens 50 ms later on the main looper.
            MainLooper.getInstance().postDelayed(() -> {
                context.startActivity(intent);
            }, 50L);
        }
        else {
            context.startActivity(intent);
        }
    }

    @Override
    public void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void launchSearchActivity(Context context) {
        // Resolving by string keeps the class out of compile-time references. A wrong name
        // therefore fails only when startActivity runs, with ActivityNotFoundException.
        ComponentName componentName = new ComponentName(context, "com.tencent.gamehelper.ui.search" +
                ".GlobalSearchActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    @Override
    public void openHostSwitch(Context context) {
        HostSwitchActivity.launch(context);
    }

    @Override
    public Map<String, String> getButtonReportMap(JSONObject json) {
        // Returns a new map each call: empty for null json, otherwise all four keys. For example,
        // {"type":"a","uri":"b"} gives ext1=a, ext2=b, ext3=b and ext4 as an empty string, since
        // optString returns "" for a missing key.
        HashMap<String, String> map = new HashMap<>();
        if (json != null) {
            map.put("ext1", json.optString("type"));
            map.put("ext2", json.optString("uri"));
            map.put("ext3", json.optString("uri"));
            map.put("ext4", json.optString("param"));
        }
        return map;
    }

    @Override
    public void handleButtonClick(Context context, HomePageFunction function) {
        ButtonHandler.handleButtonClick(context, function);
    }

    @Override
    public void handlePushData(Context context) {
        PendingIntentHandler.handlePushData(context);
    }

    @Override
    public void handleOfflineChatPush(Context context) {
        PendingIntentHandler.handleOfflineChatPush(context);
    }

    @Override
    public void openURL(String content, String desc, String shareJson, boolean login, boolean share) {
        // Arguments pass positionally after the application Context. Their order matters, not
        // their names, which differ from the interface's.
        TGTUtils.openUrl(ContextHolder.getApplicationContext(), content, desc, shareJson, login, share);
    }

    private boolean isHuaweiDevice() {
        // equalsIgnoreCase is called on the literals, so a null Build.MANUFACTURER yields false
        // instead of throwing.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public void openPersonSensitive(Context context, long roleId) {
        ComponentName componentName = new ComponentName(context, "com.tencent.g4p.sentivity.person.PersonSensitiveActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK lets this start succeed from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId",roleId);
        context.startActivity(intent);
    }

    @Override
    public void openIdentityAuth(Context context, long userId, AppealData.BaseAppealReq req) {
        IdentityAuthActivity.Companion.openPage(context, userId, req);
    }

    @Override
    public void launchInteractSparkActivity(Context context, long topicId) {
        SparkDetailActivity.Companion.launch(context, topicId);
    }

    @Override
    public void openAppealReason(Context context, long roleId, AppealData.BaseAppealReq req) {
        AppealReasonActivity.Companion.openPage(context, roleId, req);
    }

    @Override
    public void openAppealProgress(Context context, AppealData.LastAppealInfo request) {
        AppealProgressActivity.Companion.openPage(context, request);
    }

    @Override
    public void goToGameDataAuthSetting(Context context) {
        Intent intent = new Intent(context, GameDataAuthSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void goToGroupChat(Context context, long groupId) {
        // Group chats are opened by session id, so the numeric group id is converted first.
        String sessionId = SessionHelper.getSessionIdFromGroupId(groupId);
        GroupChatTransitActivity.launch(context, sessionId);
    }

    @Override
    public void goToSensitivityDetail(long topicId, int topicType) {
        String url;
        // Only 0 takes this branch. With topicType 2, or a negative value, the else branch runs.
        if(topicType == 0){
            // Fills the ServerConfig template with topicId, the original channel and the server
            // index, in that order. The template's placeholders must accept these types, or
            // String.format throws.
            url = String.format(ServerConfig.GetKeyDetailUrl(), topicId,
                    GameTools.getInstance().getOriginalChannel(),
                    GlobalData.getServerIndex());
            TGTUtils.openUrl(GameTools.getInstance().getContext(), "键位详情", "分享", url);
        }else{
            url = String.format(ServerConfig.GetSensitiveDetailUrl(), topicId,
                    GameTools.getInstance().getOriginalChannel(),
                    GlobalData.getServerIndex());
            TGTUtils.openUrl(GameTools.getInstance().getContext(), "灵敏度详情", "分享", url);
        }
    }

    @Override
    public void openSensitivitySquare(Context context, String token, String nickname) {
        ComponentName componentName = new ComponentName(context,  "com.tencent.g4p.sentivity" +
                ".SensitivitySquareActivityV2");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // token goes under the key finger and nickname under device. Null or empty values leave
        // the extra absent, so the target never sees an empty string.
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("finger", token);
        }
        if (!TextUtils.isEmpty(nickname)) {
            intent.putExtra("device", nickname);
        }
        context.startActivity(intent);
    }

    @Override
    public void openReleaseKeyPos(Context context, String token, String nickname) {
        // Handles extras the same way as openSensitivitySquare, under the same keys, but targets a
        // different class-name string.
        ComponentName componentName = new ComponentName(context, "com.tencent.g4p.sentivity" +
                ".ReleaseKeyPosActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("finger", token);
        }
        if (!TextUtils.isEmpty(nickname)) {
            intent.putExtra("device", nickname);
        }
        context.startActivity(intent);
    }

    @Override
    public void openCommunityContract(Context context) {
        SetActivity.openCommunityContract(context);
    }
}
