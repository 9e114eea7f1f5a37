/*
 * Turns a server-supplied ButtonConfig into an on-screen action. handleButton switches on
 * config.type and passes the context, the optional GameItem and the config to one private helper,
 * or acts inline for a few types. The helpers read their options from config.params, a JSONObject
 * that may be null. Each then builds a WebParams for TGTUtils.openWebView, starts an activity
 * through an Intent or a launch helper, posts an EventDispatcher event, or calls an external SDK.
 * openActivityByName is a second dispatcher keyed on config.target, a class name or scheme string,
 * and ends in a generic component-or-URI launch. Helpers that read the GameItem fall back to game
 * id 20004 or 0 without one, and several actions first require a bound role.
 */
package com.tencent.gamehelper.buttonaction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.singlegamerecord.SingleGameRecordActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.ButtonConfig;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.midas.MidasPayActivity;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;
import com.tencent.gamehelper.ui.contest.activity.ContestSingleMatchActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamListActivity;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.league.GameLeagueActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.FocusMomentActivity;
import com.tencent.gamehelper.ui.moment.MomentMainActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.momentnew.activity.MomentAllTypeLabActivity;
import com.tencent.gamehelper.ui.momentnew.activity.MomentLabDetailActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.smoba.BattleDetailActivity;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.webview.WebParams;
import com.tencent.gsdk.GSDKManager;
import com.tencent.gsdk.utils.TMSDKWifiHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.rn.RNHostActivity;
import com.tencent.wegame.common.context.ContextHolder;
import com.wifisdk.ui.WifiSDKUIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用的点击按钮处理器
 */

public class ButtonHandler {
    /**
     * A null config does nothing, and any type code not listed falls to the empty default, so
     * unknown buttons are ignored silently. Types 10004, 10009 and 10032 share
     * openWebViewWithParams, which tells them apart again through config.type to pick a banner
     * theme. Types 10006 and 10024 only show the "opening" toast.
     */
    public static void handleButton(Context context, GameItem item, ButtonConfig config) {
        if (config == null) return;
        switch (config.type) {
            case 10000: {
                openZoneState(context, item, config);
                break;
            }
            case 10001: {
                openWebViewBasic(context, item, config);
                break;
            }
            case 10002://资讯
            {
                openInformation(context, item, config);
                break;
            }
            case 10003: {
                openWebViewSimple(context, item, config);
                break;
            }
            case 10004: {
                openWebViewWithParams(context, item, config);
                break;
            }
            case 10005: {
                openActivityByName(context, item, config);
                break;
            }
            case 10006: {
                TGTToast.showToast(context.getString(AppResources.StringIds.opening));
                break;
            }
            case 10009: {
                openWebViewWithParams(context, item, config);
                break;
            }
            case 10015: {
                openHomePage(context, item, config);
                break;
            }
            case 10018: {
                // optString returns an empty string for a missing key, so either name in the event
                // map can be empty.
                String buttonName = config.params.optString("buttonName");
                String subButtonName = config.params.optString("subButtonName");

                Map<String, String> info = new HashMap<>();
                info.put("buttonName",buttonName);
                info.put("subButtonName",subButtonName);
                // The tab-switch event is sent before goToMainActivity here, while type 10043
                // sends it after navigating. goToMainActivity does nothing when the context
                // already is MainActivity or is not an Activity.
                EventDispatcher.getInstance().sendEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX, info);
                goToMainActivity(context);
                break;
            }
            case 10019: {
                // The whole ButtonConfig is the event payload, and no navigation follows, unlike
                // types 10018 and 10043.
                EventDispatcher.getInstance().sendEvent(EventId.ON_SWITCH_TABBAR, config);
                break;
            }
            case 10020: {
                openGameChat(context, item, config);
                break;
            }
            case 10021: {
                launchGameApp(context, item, config);
                break;
            }
            case 10024: {
                TGTToast.showToast(context.getString(AppResources.StringIds.opening));
                break;
            }
            case 10025: {
                showImagePager(context, config);
                break;
            }
            case 10028: {
                try {
                    // config.target goes to whatever app handles ACTION_VIEW for that URI. An
                    // unresolvable or null target throws, and the exception is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(config.target));
                    context.startActivity(intent);
                } catch (Throwable e) {
                    TLog.e("ButtonHandler", e);
                }
                break;
            }
            case 10029: {
                launchRnPage(context, config);
                break;
            }
            case 10030: {
                openPrivateChat(context, item, config);
                break;
            }
            case 10032: {
                openWebViewWithParams(context, item, config);
                break;
            }
            case 10034: {
                launchMiniProgram(context, config);
                break;
            }
            case 10042 : {
                // sourceId starts at LIVEROOM_ID and is replaced only when params exist; optString
                // with a default also keeps LIVEROOM_ID when the key is missing.
                String sourceId = TopContestDataMgr.LIVEROOM_ID;
                if (config.params != null){
                    sourceId = config.params.optString("sourceId", TopContestDataMgr.LIVEROOM_ID);
                }
                ContestJumpLinkHelper.jumpLiveRoom(context, sourceId, "", false);
                break;
            }
            case 10043: {
                String buttonName = config.params.optString("buttonName");
                String subButtonName = config.params.optString("subButtonName");
                Map<String, String> info = new HashMap<>();
                info.put("buttonName", buttonName);
                if (TextUtils.equals(subButtonName, "1013")) {
                    info.put("subButtonName", String.valueOf(1013));
                } else {
                    info.put("subButtonName", subButtonName);
                }
                // Navigation happens first here, then the tab event, which carries the same two
                // keys as type 10018.
                goToMainActivity(context);
                EventDispatcher.getInstance().sendEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX, info);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 启动微信小程序
     */
    private static void launchMiniProgram(Context context, ButtonConfig config) {
        // Without params there is nothing to launch, so the method returns before touching the
        // IWXAPI client.
        if(config == null || config.params == null){
            return;
        }

        String id = config.params.optString("id");
        String path = config.params.optString("path");
        // type defaults to 3 when absent. The switch below maps 1 to 1, 2 to 2, and both 3 and any
        // other value to miniprogramType 0, so type 7, for example, launches the same variant as
        // type 3.
        int type = config.params.optInt("type",3);

        IWXAPI wxapi = ShareUtil.getInstance().getWeiXin();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id;
        // path is set only when non-empty; otherwise req.path is left unset.
        if(!TextUtils.isEmpty(path)){
            req.path = path;
        }
        switch (type){

            case 1:
                req.miniprogramType = 1;
                break;
            case 2:
                req.miniprogramType = 2;
                break;
            case 3:
                req.miniprogramType = 0;
                break;
            default:
                req.miniprogramType = 0;
                break;
        }
        // The boolean returned by sendReq is ignored, so a refused launch is not reported to the
        // user.
        wxapi.sendReq(req);
    }

    private static void launchRnPage(Context context, ButtonConfig config) {
        try {
            // params is passed as three strings: entry, bundle and rn_param, each empty when
            // absent. A null params throws inside the try and is only logged.
            JSONObject arguments = config.params;
            RNHostActivity.launch(context, arguments.optString("entry"), arguments.optString("bundle"),
                    arguments.optString("rn_param")
            );
        } catch (Throwable e) {
            TLog.e("ButtonHandler", e);
        }

    }

    private static void goToMainActivity(Context context) {
        if (context == null) {
            return;
        }
        // Only an Activity other than MainActivity is replaced: MainActivity is started and the
        // caller finished, so the caller does not stay on the back stack. A MainActivity or
        // non-Activity context is left alone.
        if (context instanceof Activity && !(context instanceof MainActivity)) {
            Activity activity = (Activity) context;
            context.startActivity(new Intent(context, MainActivity.class));
            activity.finish();
        }
    }


    /**
     * 查看大图
     *
     * @param config
     */
    private static void showImagePager(Context context, ButtonConfig config) {
        try {
            JSONObject jsonObject = config.params;
            // f_svrId names the stored message whose picture was tapped; a value of 0 or less
            // later skips the storage update.
            long f_svrId = JsonUtil.readLong(jsonObject, "f_svrId");
            String clearUrl = jsonObject.optString("clearUrl");
            boolean unclock = jsonObject.optBoolean("unlock");
            // An already-unlocked picture only needs the viewer, which opens with a single ImgUri
            // at index 0 built from clearUrl; the method then returns without touching storage.
            if (unclock) {
                ArrayList<ImgUri> imgUris = new ArrayList<>();
                imgUris.add(new ImgUri("0", "" + clearUrl));
                HeadPagerActivity.launchImg(context, 0, false, imgUris);
                return;
            }
            ArrayList<ImgUri> imgUris = new ArrayList<>();
            imgUris.add(new ImgUri("0", "" + clearUrl));
            // A locked picture is shown the same way, and the stored message is rewritten
            // afterwards so the picture is marked unlocked.
            HeadPagerActivity.launchImg(context, 0, false, imgUris);

            // A positive server id and a non-empty clearUrl are both needed to find and match the
            // picture; otherwise only the viewer opens.
            if (f_svrId <= 0 || TextUtils.isEmpty(clearUrl)) return;
            // Only the first message returned for the server id is updated, and an empty list
            // skips the update.
            List<MsgInfo> msgList = MsgStorage.getInstance().getMsgListBySvrId(f_svrId);
            if (msgList.size() > 0) {
                MsgInfo msgInfo = msgList.get(0);
                // f_extroInfo is a JSON string. Each level may hold a links array and an extInfo
                // object that nests the next level. A malformed string throws here, and the outer
                // catch drops the update without notice.
                JSONObject root = new JSONObject(msgInfo.f_extroInfo);
                JSONObject iter = root;
                // mark the matching picture as unlocked on every nested extInfo level
                while (iter != null) {
                    JSONArray links = iter.optJSONArray("links");
                    if (links != null) {
                        for (int i = 0; i < links.length(); i++) {
                            // Each link is itself an array: slot 5 holds an object describing a
                            // picture, and slot 3 is overwritten with clearUrl when that picture's
                            // clearUrl matches. Entries that are not arrays or lack an object in
                            // slot 5 are skipped, and every match on a level is changed, not just
                            // the first.
                            JSONArray patElement = links.optJSONArray(i);
                            if (patElement == null) continue;
                            JSONObject picInfo = patElement.optJSONObject(5);
                            if (picInfo == null) continue;
                            String p = picInfo.optString("clearUrl");
                            if (!TextUtils.equals(clearUrl, p)) {
                                continue;
                            }
                            patElement.put(3, clearUrl);
                            picInfo.put("unlock", true);
                        }
                    }
                    JSONObject path = null;
                    try {
                        // optJSONObject returns null when extInfo is absent or not an object,
                        // which ends the walk.
                        path = iter.optJSONObject("extInfo");
                    } catch (Exception e) {

                    }
                    iter = path;
                }
                // Nested objects reached through optJSONObject are the same instances held inside
                // root, so serializing root after the walk saves the edits made on every level.
                msgInfo.f_extroInfo = root.toString();
                MsgStorage.getInstance().update(msgInfo);
            }
        } catch (Exception e) {

        }
    }

    private static void launchGameApp(Context context, GameItem item, ButtonConfig config) {
        // config.target is taken as the package name of the app to start; the GameItem is not
        // used.
        launchGame(context, config.target);
    }

    private static void openWebViewWithParams(Context context, GameItem item, ButtonConfig config) {
        // The game id comes from the item, and params.gameId can then override it. userId stays 0
        // when params is null. When params exists, userId defaults to the signed-in user, so an
        // empty params object yields the user's own id.
        int gameId = 0;
        long userId = 0;
        String roleId = "0";
        if (item != null) {
            gameId = item.f_gameId;
        }
        boolean cleanHtmlMargin = false;
        if (config.getExtraJson() != null) {
            // Full-screen is read from the extra JSON first, and params.isFullScreen overrides it
            // when present. For example, extra true and params false gives false.
            cleanHtmlMargin = config.getExtraJson().optBoolean("isFullScreen", false);
        }
        int screenDirection = 0;
        boolean isSpeech = false;
        if (config.params != null) {
            gameId = config.params.optInt("gameId", gameId);
            userId = config.params.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
            roleId = config.params.optString("roleId", "0");
            screenDirection = config.params.optInt("screenDirection", 0);

            cleanHtmlMargin = config.params.optBoolean("isFullScreen", cleanHtmlMargin);
            isSpeech = config.params.optBoolean("isSpeech", false);
        }

        // Pages for the signed-in user require a role bound for game 20004; without one a centred
        // toast is shown and nothing opens. This check runs before the Activity check below, so
        // the toast can appear even for a non-Activity context.
        if (userId == AccountMgr.getInstance().getMyselfUserId() && !RoleManager.getInstance().isGameBindRole(20004)) {
            TGTToast.showCenterPicToast(ContextHolder.getAppContext().getString(AppResources.StringIds.create_game_role_notice));
            return;
        }

        // Only an Activity context opens the web view; any other context makes the method return
        // silently.
        if (!(context instanceof Activity)) return;
        boolean isBackFlag = true;
        boolean isEncrypt = false;

        if (config.params != null)
        {
            isBackFlag = config.params.optBoolean("isBack", true);
            // isEncrypt is read from the serialized params with JsonUtil.readInt and is true only
            // for the value 1.
            isEncrypt = JsonUtil.readInt(config.params.toString(), "isEncrypt") == 1;
        }
        WebParams webParams = new WebParams();
        webParams.context = context;
        webParams.url = config.target;
        webParams.title = config.name;
        webParams.gameId = gameId;
        // Unlike openWebViewSimple and openWebViewBasic, this path asks for user parameters and
        // passes userId and roleId to the page.
        webParams.withUserParams = true;
        webParams.eventId = config.eventId;
        webParams.modId = config.modId;
        webParams.buttonId = config.buttonId;
        webParams.pageInfo = config.pageInfo;
        webParams.pageExtra = config.pageExtra;
        webParams.pageOption = config.pageOption;
        webParams.functionName = config.name;
        webParams.fromButton = true;
        webParams.isEncrypt = isEncrypt;
        webParams.isBack = isBackFlag;
        webParams.optionEnabled = config.optionFlag == 1;
        webParams.userId = userId;
        webParams.roleId = roleId;
        webParams.isLandscape = screenDirection == 1;
        webParams.isFullScreen = cleanHtmlMargin;
        webParams.isSpeech = isSpeech;

        // The banner theme depends on which of the three shared button types arrived: 10004 gives
        // 4, 10009 gives 1 and 10032 gives 2. Any other type keeps the WebParams default.
        switch (config.type) {
            case 10004: {
                webParams.bannerThemeType = 4;
                break;
            }
            case 10009: {
                webParams.bannerThemeType = 1;
                break;
            }
            case 10032: {
                webParams.bannerThemeType = 2;
                break;
            }
            default:
                break;

        }
        TGTUtils.openWebView(webParams);
    }

    private static void openWebViewSimple(Context context, GameItem item, ButtonConfig config) {
        // Same option parsing as openWebViewWithParams, but with no role check, no user or role
        // ids and no banner theme. The context is passed to TGTUtils whether or not it is an
        // Activity.
        if (config == null) return;
        boolean cleanHtmlMargin = false;
        if (config.getExtraJson() != null) {
            cleanHtmlMargin = config.getExtraJson().optBoolean("isFullScreen", false);
        }
        boolean isBackFlag = true;
        boolean isEncrypt = false;
        int screenDirection = 0;
        boolean isSpeech = false;

        if (config.params != null) {
            isBackFlag = config.params.optBoolean("isBack", true);
            isEncrypt = JsonUtil.readInt(config.params.toString(), "isEncrypt") == 1;
            screenDirection = config.params.optInt("screenDirection", 0);
            cleanHtmlMargin = config.params.optBoolean("isFullScreen", cleanHtmlMargin);
            isSpeech = config.params.optBoolean("isSpeech", false);
        }
        WebParams webParams = new WebParams();
        webParams.context = context;
        webParams.url = config.target;
        webParams.title = config.name;
        webParams.gameId = item != null ? item.f_gameId : 0;
        webParams.eventId = config.eventId;
        webParams.modId = config.modId;
        webParams.buttonId = config.buttonId;
        webParams.pageInfo = config.pageInfo;
        webParams.pageExtra = config.pageExtra;
        webParams.pageOption = config.pageOption;
        webParams.functionName = config.name;
        webParams.isBack = isBackFlag;
        webParams.fromButton = true;
        webParams.isEncrypt = isEncrypt;
        webParams.optionEnabled = config.optionFlag == 1;
        webParams.isLandscape = screenDirection == 1;
        webParams.isFullScreen = cleanHtmlMargin;
        webParams.isSpeech = isSpeech;
        TGTUtils.openWebView(webParams);
    }

    private static void openWebViewBasic(Context context, GameItem item, ButtonConfig config) {
        // The fixed variant: params is ignored, the back flag is always true, and encryption,
        // orientation and full-screen keep their WebParams defaults.
        WebParams webParams = new WebParams();
        webParams.context = context;
        webParams.url = config.target;
        webParams.title = config.name;
        webParams.gameId = item != null ? item.f_gameId : 0;
        webParams.eventId = config.eventId;
        webParams.modId = config.modId;
        webParams.buttonId = config.buttonId;
        webParams.pageInfo = config.pageInfo;
        webParams.pageExtra = config.pageExtra;
        webParams.pageOption = config.pageOption;
        webParams.functionName = config.name;
        webParams.fromButton = true;
        webParams.isBack = true;
        webParams.optionEnabled = config.optionFlag == 1;
        TGTUtils.openWebView(webParams);
    }


    private static void openZoneState(Context context, GameItem item, ButtonConfig config) {
        Intent intent = new Intent(context, ZoneStateActivity.class);
        // Without a GameItem the zone screen gets game id 20004. FLAG_ACTIVITY_NEW_TASK is always
        // set, so a non-Activity context can start it as well.
        intent.putExtra("game_ID", item != null ? item.f_gameId : 20004);
        intent.putExtra("eventId", config.eventId);
        intent.putExtra("modId", config.modId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openInformation(Context context, GameItem item, ButtonConfig config) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("eventId", config.eventId);
        intent.putExtra("modId", config.modId);
        intent.putExtra("game_ID", item != null ? item.f_gameId : 20004);
        // The raw params go along as a JSON string, "{}" when params is null, so this extra is
        // never null.
        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", config.params == null ? new JSONObject().toString() : config.params.toString());
        intent.putExtra("information_subcategory", config.subCategory);
        intent.putExtra("KEY_INFORMATION_BUTTON_ID", config.buttonId);
        intent.putExtra("KEY_INFORMATION_TITLE", config.name);

        context.startActivity(intent);
    }

    private static void openHomePage(Context context, GameItem item, ButtonConfig config) {
        // The GameItem is unused here; the ids stay 0 and the tab key empty when params is null.
        long userId = 0, g3roleId = 0;
        int gameId = 0;
        String key = "";

        if (config.params != null) {
            userId = JsonUtil.readLong(config.params, "userId");
            g3roleId = JsonUtil.readLong(config.params, "roleId");
            key = config.params.optString("defaultTabKey");
            gameId = config.params.optInt("gameId");
        }

        HomePageActivity.startHomePageActivity(context, null, userId, g3roleId, key, gameId);
    }

    private static void openPrivateChat(Context context, GameItem item, ButtonConfig config) {
        try {
            long myUserId = 0;
            long myRoleId = 0;
            long chatUserId = 0;
            long chatRoleId = 0;
            // A null params throws here and is caught below, so nothing opens.
            myUserId = config.params.optLong("userId", 0);
            myRoleId = config.params.optLong("roleId", 0);
            chatUserId = config.params.optLong("friendUserId", 0);
            chatRoleId = config.params.optLong("friendRoleId", 0);

            if (context instanceof Activity) {
                // isBindRole gates the chat on a role bound for the item's game, or for 20004
                // without an item; when it returns false the method stops.
                if (!RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 20004, context)) {
                    return;
                }
                // Missing ids fall back to the signed-in account. A user id of 0 or less uses the
                // own user id, while only a role id of exactly 0 uses the current role.
                if (myUserId <= 0) {
                    myUserId = AccountMgr.getInstance().getMyselfUserId();
                }
                if (myRoleId == 0) {
                    myRoleId = AccountMgr.getInstance().getCurrentRoleId();
                }

                ChatActivity.startPrivateChat((Activity) context, chatUserId, chatRoleId, myUserId, myRoleId, false, null);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void openGameChat(Context context, GameItem item, ButtonConfig config) {
        try {

            // groupId must be positive and the context an Activity; otherwise the method does
            // nothing.
            long groupId = JsonUtil.readLong(config.params, "groupId");
            int groupType = config.params.optInt("groupType");
            if (groupId > 0 && context instanceof Activity) {
                if (!RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 20004, context)) {
                    return;
                }
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role == null) {
                    TGTToast.showToast("请先设置聊天角色");
                    return;
                }
                // The stored relation between the current role and the group is reconciled with
                // the type derived from groupType before the chat opens.
                RoleFriendShip relation = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, groupId);
                int shipType = RoleFriendShip.getGroupShipType(groupType, false);
                if (relation != null && relation.f_type != shipType) {
                    // A stored type that differs from the computed one is overwritten and saved,
                    // except when one of them is 9 and the other 10. For example, stored 10 with
                    // computed 9 stays 10, but stored 10 with any other computed value is
                    // replaced.
                    if ((shipType == 9 && relation.f_type == 10) || (shipType == 10 && relation.f_type == 9)) {
                        // switching between types 9 and 10 keeps the stored type
                    } else {
                        relation.f_type = shipType;
                        RoleFriendShipStorage.getInstance().addOrUpdate(relation);
                    }
                } else if (relation == null) {
                    relation = new RoleFriendShip();
                    relation.f_belongToRoleId = role.f_roleId;
                    relation.f_roleId = groupId;
                    // A new relation never stores type 9: it is turned into 10 before saving, in
                    // line with the rule above that keeps a stored 10 when 9 is computed.
                    relation.f_type = RoleFriendShip.getGroupShipType(groupType, false);
                    if (relation.f_type == 9) {
                        relation.f_type = 10;
                    }
                    RoleFriendShipStorage.getInstance().addOrUpdate(relation);
                }
                Contact friend = ContactManager.getInstance().getContact(groupId);
                // An unknown group gets a minimal Contact holding only its id and is saved, so
                // later lookups find it. Its group-count string is passed on as it stands.
                if (friend == null) {
                    friend = new Contact();
                    friend.f_roleId = groupId;
                    ContactStorage.getInstance().addOrUpdate(friend);
                }

                // relation cannot be null here, because it was either found or created above.
                ChatActivity.startGameChatActivity((Activity) context, role.f_roleId, groupId, friend.f_friendGroupCountStr, relation, null);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    public static void launchGame(final Context context, String packageName) {
        try {
            // An installed package is started from its launch intent, and a package without one is
            // skipped silently. A package that is not installed opens a fixed download web page
            // instead.
            if (ActivityUtils.isAppInstalled(packageName)) {
                Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (resolveIntent != null) {
                    context.startActivity(resolveIntent);
                }
            } else {
                Uri uri = Uri.parse("https://gp.qq.com/d/sns.html");
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {
            // Any exception, such as no activity handling either intent, shows the need-install
            // toast and logs a warning.
            Toast.makeText(context, AppResources.StringIds.need_install_game, Toast.LENGTH_LONG).show();
            Log.w("ButtonHandler", "Launch game has exception: " + e.getMessage());
        }

    }

    private static void openActivityByName(Context context, GameItem item, ButtonConfig config) {
        try {
            // Dispatch on config.target: known class names and scheme strings get their own
            // handling, checked in this order, and anything else falls to the generic launch at
            // the end. An exception in any branch is printed and swallowed.
            if (GameLeagueActivity.class.getName().equals(config.target)) {
                // Needs a role bound for the item's game, or for 20004 without an item.
                if (!RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 20004, context))
                    return;
                Intent intent = new Intent(context, GameLeagueActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, since
                // the platform needs it to start an activity from such a context.
                if (!(context instanceof Activity))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("com.tencent.gamehelper.ui.chat.LiveVideoChatFragment".equals(config.target) || ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(config.target) && config.params.optInt("isLive") == 1)) {
                long groupId = 0;
                // The group id key depends on the target: groupId for the fragment name, vGroupId
                // for LeagueActivity. iGroupId is read the same way for both.
                if ("com.tencent.gamehelper.ui.chat.LiveVideoChatFragment".equals(config.target)) {
                    groupId = JsonUtil.readLong(config.params, "groupId");
                } else if ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(config.target)) {
                    groupId = JsonUtil.readLong(config.params, "vGroupId");
                }
                long iGroupId = JsonUtil.readLong(config.params, "iGroupId");
                if (groupId > 0 && context instanceof Activity) {
                    if (!RoleBindAlertActivity.isBindRole(item != null ? item.f_gameId : 20004, context)) {
                        return;
                    }
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    if (role == null) {
                        TGTToast.showToast("请先设置聊天角色");
                        return;
                    }
                    Intent intent = new Intent();
                    // A fresh empty Intent goes to createLiveVideoChat together with both group
                    // ids and the current role id.
                    LiveChatFragment.createLiveVideoChat(context, intent, groupId, iGroupId, role.f_roleId, "0");
                }
            } else if ("com.tencent.gamehelper.ui.league.LeagueActivity".equals(config.target) && config.params.optInt("isLive") == 0) {
                // An ON_JOB_PATTERN_CLOSE event with no payload is sent before the league screen
                // starts.
                EventDispatcher.getInstance().sendEvent(EventId.ON_JOB_PATTERN_CLOSE, null);
                ComponentName componentName = new ComponentName(context, config.target);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                // The LeagueItem is built from params: eId becomes its id, menuList, icon and
                // bannerList are copied as strings, and the whole params JSON is kept in param.
                LeagueItem leagueItem = new LeagueItem();
                leagueItem.id = JsonUtil.readLong(config.params, "eId");
                leagueItem.menuList = config.params.optString("menuList");
                leagueItem.icon = config.params.optString("icon");
                leagueItem.param = config.params.toString();
                leagueItem.bannerList = config.params.optString("bannerList");
                intent.putExtra("league_item", leagueItem);
                intent.putExtra("league_title", config.params.optString("title"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (HomePageActivity.class.getName().equals(config.target)) {
                openHomePage(context, item, config);
            } else if (SingleMomentActivity.class.getName().equals(config.target)) {
                JSONObject params = config.params;
                if (item == null || params == null)
                    return;
                // A null item or params stops the branch. The first launch argument is 1 when
                // ServerConfig.appId is 0 or negative and 0 otherwise, and the moment id comes
                // from params.
                boolean isLive = (ServerConfig.appId <= 0);
                long momentId = JsonUtil.readLong(params, "momentId");
                SingleMomentActivity.launch(context, isLive ? 1 : 0, momentId, 0);
            } else if (WifiSDKUIActivity.class.getName().equals(config.target)) {
                // An Activity context goes through GSDKManager. Other contexts open
                // WifiSDKUIActivity directly, but only when TMSDKWifiHelper reports a successful
                // init; otherwise nothing happens.
                if (context instanceof Activity) {
                    GSDKManager.StartWifiActivity((Activity) context);
                } else {
                    if (TMSDKWifiHelper.InitSucc) {
                        Intent intent = new Intent(context, WifiSDKUIActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } else if ("com.tencent.gamehelper.ui.information.InformationCommentActivity".equals(config.target)) {
                JSONObject params = config.params;

                if (item == null || params == null)
                    return;

                ComponentName componentName = new ComponentName(context, config.target);
                Intent intent = new Intent();
                intent.setComponent(componentName);

                // Item and params must both be present. The comment screen then receives the info
                // id, the raw params, KEY_COMMENT_NEW set to 1 and the item's game id.
                long iInfoId = JsonUtil.readLong(params, "iInfoId");

                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", config.params.toString());
                intent.putExtra("KEY_INFORMATION_INFO_ID", iInfoId);
                intent.putExtra("KEY_COMMENT_NEW", 1);
                intent.putExtra("gameId", item.f_gameId);
                intent.putExtra("fromButton", true);

                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (VisitHistoryActivity.class.getName().equals(config.target)) {
                JSONObject params = config.params;
                if (item == null || params == null) return;
                // A null item or params ends the branch; the target user id comes from
                // params.userId.
                long targetId = JsonUtil.readLong(params, "userId");
                VisitHistoryActivity.toVisitHistoryActivity(context, targetId, 0);
            } else if (MomentMainActivity.class.getName().equals(config.target)) {
                // Without platform account info, the moments screen is not opened.
                AccountMgr.PlatformAccountInfo myInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (myInfo == null) return;
                long myUserId = JsonUtil.toLong(myInfo.userId);
                long friendUserId = JsonUtil.readLongOrDefault(config.params, "friendUserId", 0L);
                long targetUserId = myUserId;
                int lobbyType;
                // lobbyType comes from friendUserId. An absent or 0 value gives 5 for the own
                // user, a value equal to the own id gives 1, and any other id gives 2 with that
                // friend as target. For example, own id 42 with friendUserId 42 gives type 1 for
                // user 42.
                if (friendUserId == 0) {
                    lobbyType = 5;
                } else {
                    if (friendUserId == myUserId) {
                        lobbyType = 1;
                    } else {
                        lobbyType = 2;
                    }
                    targetUserId = friendUserId;
                }
                // lobby 1 switches to the lobby screen only for type 5; types 1 and 2 always open
                // the moment screen.
                if (lobbyType == 5 && config.params.optInt("lobby", 0) == 1) {
                    MomentMainActivity.startLobbyActivity(context, targetUserId, lobbyType, 0);
                } else {
                    MomentMainActivity.startMomentActivity(context, targetUserId, lobbyType, 0);
                }
            } else if (FocusMomentActivity.class.getName().equals(config.target)) {
                // getString throws JSONException when lobbyParam is missing, and the outer catch
                // swallows it.
                String lobbyParam = config.params.getString("lobbyParam");
                if (lobbyParam != null) {
                    FocusMomentActivity.startFocusActivity(context, lobbyParam);
                }
            } else if (BattleDetailActivity.class.getName().equals(config.target)) {
                if (config.params == null) return;
                JSONObject params = config.params;
                // All five keys must be present, or the branch returns without feedback. The ids
                // are read as ints, while analyseUrl and param may be absent.
                if (!params.has("roleId") || !params.has("gameSvrId") || !params.has("relaySvrId")
                        || !params.has("gameSeq") || !params.has("pvpType")) {
                    return;
                }
                BattleDetailActivity.launch(context, 0, params.optInt("roleId"),
                        params.optInt("gameSvrId"), params.optInt("relaySvrId"),
                        params.optInt("gameSeq"), params.optInt("pvpType"),
                        false, params.optString("analyseUrl"), params.optJSONObject("param"));
            } else if (ColumnInfoDetailActivity.class.getName().equals(config.target)) {
                if (config.params == null) return;
                JSONObject params = config.params;
                GameItem myGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                long columnId = JsonUtil.readLong(params, "columnId");
                // A cached column is used when one exists. Otherwise one is parsed from params
                // with the current game id (0 without one) and the isSub == 1 flag, then marked
                // shouldUpdate.
                ColumnInfo info = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                if (info == null) {
                    info = ColumnInfo.parseColumnInfo(params, myGameInfo != null ? myGameInfo.f_gameId : 0, params.optInt("isSub") == 1, 0);
                    info.shouldUpdate = true;
                }
                ColumnInfoDetailActivity.launch(context, info);
            } else if ("com.tencent.gamehelper.ui.chat.RoleAttributeActivity".equals(config.target)) {
                if (config.params == null) return;
                JSONObject arguments = config.params;
                // The role id, name, icon and newOriginalRoleId come straight from params; missing
                // strings arrive as empty.
                HomePageActivity.startRoleAttrActivity(context, JsonUtil.readLong(arguments, "roleId"), arguments.optString("roleName"),
                        arguments.optString("roleIcon"), arguments.optString("newOriginalRoleId"));
            } else if (TopicMomentActivity.class.getName().equals(config.target)) {
                if (config.params == null) return;
                TopicMomentActivity.launch(context, new TopicItem(config.params));
            } else if (NormalLiveActivity.class.getName().equals(config.target)) {
                JSONObject params = config.params;
                if (params == null) return;
                // The live id, anchor fields and the whole params JSON go to startNormalLive; keys
                // missing from params give 0 or an empty string.
                long liveId = params.optLong("liveId");
                long anchorId = params.optLong("liveUserId");
                String liveName = params.optString("livePlatName");
                int auchorSex = params.optInt("auchorSex");
                String auchorNickName = params.optString("auchorNickName");
                String auchorAvatarUrl = params.optString("auchorAvatarUrl");
                NormalLiveActivity.startNormalLive(
                        context, liveId, anchorId, liveName, params.toString(), auchorSex, auchorNickName, auchorAvatarUrl
                );
            } else if (config.target.equals("scheme://moment_label_type")) {
                if (config.params == null) return;
                String param = config.params.toString();
                // params is re-parsed from its string form into a new object before labelId is
                // read, and the button name is passed along with it.
                JSONObject o = new JSONObject(param);
                int labelId = o.optInt("labelId");
                MomentLabDetailActivity.show(context, labelId, config.name);
            } else if (config.target.equals("scheme://moment_all_type")) {
                // The game id comes from PushRegistrar, not from the GameItem.
                int gameId = PushRegistrar.getInstance().getGameId();
                MomentAllTypeLabActivity.show(context, gameId);
            } else if (config.target.equals("scheme://immersion_video_list")) {
                ImmersionVideoListActivity.launchAtStart(context, null, 0);
            } else if (TextUtils.equals(ContestTeamListActivity.class.getName(), config.target)) {
                Intent intent = new Intent(context, ContestTeamListActivity.class);
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if (TextUtils.equals(ContestSingleMatchActivity.class.getName(), config.target.trim())) {
                JSONObject jsonObject = config.params;
                // Without params the match screen is not opened; missing ids are passed as empty
                // strings.
                if (jsonObject != null) {
                    String leagueId = jsonObject.optString("leagueId");
                    String scheduleId = jsonObject.optString("scheduleId");
                    Intent intent = new Intent(context, ContestSingleMatchActivity.class);
                    intent.putExtra("intent_leagueId", leagueId);
                    intent.putExtra("intent_scheduleId", scheduleId);
                    if (!(context instanceof Activity))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else if (TextUtils.equals(config.target,MidasPayActivity.class.getName()))
            {
                Intent intent = new Intent(context,MidasPayActivity.class);
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (TextUtils.equals(config.target,
                    "com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity")) {
                    JSONObject j = config.params;
                    if (j != null) {
                        String id = j.optString("teamId");
                        String userId = j.optString("teamUserId");
                        // A team user id that is empty or "0", even with spaces around it, shows
                        // the uncertified-team toast instead of opening the team page.
                        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId.trim(), "0")) {
                            Toast.makeText(context, context.getResources().getString(AppResources.StringIds.uncertify_team), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, ContestTeamHomePageActivity.class);
                            intent.putExtra("team_id", id);
                            intent.putExtra("team_user_id", userId);
                            if (!(context instanceof Activity))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
            } else if (TextUtils.equals(config.target, SingleGameRecordActivity.class.getName())) {
                // params is nested under rn_param, and the wrapper is passed as a JSON string
                // extra. A null params leaves the wrapper empty, since org.json removes a key put
                // with null.
                JSONObject data = new JSONObject();
                data.put("rn_param", config.params);
                Intent intent = new Intent(context, SingleGameRecordActivity.class);
                intent.putExtra("game_data_json_string", data.toString());
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("com.tencent.g4p.gametool.GameToolActivity".equals(config.target)
                    && !RoleManager.getInstance().isGameBindRole(20004)) {
                // The tool screen is blocked only when no role is bound for game 20004. With a
                // bound role this branch does not match, and the target reaches the generic launch
                // below.
                TGTToast.showCenterPicToast(ContextHolder.getAppContext().getString(AppResources.StringIds.create_game_role_notice));
            } else if ("com.tencent.gamehelper.ui.chat.ChatMainActivity".equals(config.target)) {
                // This target is only logged as an error; no screen is opened.
                TLog.e("ButtonHandler", "异常推送想要打开老的聊天页面：" + config.target);
            }
            else {
                // The generic launch targets an explicit component named by config.target. Its
                // extras are the tracking ids, the game id (20004 without an item), params as a
                // JSON string and the button name.
                ComponentName componentName = new ComponentName(context, config.target);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("eventId", config.eventId);
                intent.putExtra("modId", config.modId);
                intent.putExtra("KEY_INFORMATION_OPEN_SOURCE ", config.openSource);
                intent.putExtra("game_ID", item != null ? item.f_gameId : 20004);
                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", config.params == null ? new JSONObject().toString() : config.params.toString());
                intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", config.name);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // queryIntentActivities first checks that the component resolves, because
                // startActivity throws for an unknown class. A target such as a URI string matches
                // no activity and takes the else path.
                List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
                if (activities != null && !activities.isEmpty()) {
                    context.startActivity(intent);
                } else {
                    // no activity matches the name: open it as a URI instead
                    Intent intentAppService = new Intent(Intent.ACTION_VIEW);
                    // The fallback keeps only the params extra. If the URI resolves to nothing,
                    // startActivity throws and the outer catch prints it.
                    intentAppService.setData(Uri.parse(config.target));
                    intentAppService.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", config.params == null ? new JSONObject().toString() : config.params.toString());
                    if (!(context instanceof Activity))
                        intentAppService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentAppService);
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
