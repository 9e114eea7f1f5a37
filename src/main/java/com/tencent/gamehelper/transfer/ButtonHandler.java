/*
 * Turns a configured home-page button, a HomePageFunction carrying a numeric type, a uri, a JSON
 * param and report fields, into the matching navigation or action. handleButtonClick is the entry
 * point: it reports the click through the private reportFunction, then either hands router-style
 * uris to ArouterDispatcher or switches on the type to a helper that opens a web page, a local
 * screen, a chat, a mini program or the game, or posts a tab-switch event. openLocalActivity
 * branches again on the uri string and, for unknown uris, launches the uri as a class name and
 * then as a view intent. The static mTipDialog is shared by the author-certification prompts and
 * cleared when that dialog is dismissed.
 */
package com.tencent.gamehelper.transfer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.g4p.friend.luckystar.LuckyStarManager;
import com.tencent.g4p.infobundle.InfoBundleDetailActivity;
import com.tencent.g4p.intimacy.activity.IntimacyApplyActivity;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.midas.MidasPayActivity;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.module.interfaces.ExternallyModules;
import com.tencent.gamehelper.module.interfaces.GameToolModules;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.calendar.CalendarActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.model.im.EscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.collection.CollectionActivity;
import com.tencent.gamehelper.ui.column.ColumnListActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestSingleMatchActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamListActivity;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.ui.handbook.home.view.HandbookActivity;
import com.tencent.gamehelper.ui.inforank.HotRankActivity;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.information.tgl.TglAutoReplyActivity;
import com.tencent.gamehelper.ui.information.tgl.TglCenterActivity;
import com.tencent.gamehelper.ui.information.tgl.TglDataCenterActivity;
import com.tencent.gamehelper.ui.information.tgl.TglManagerActivity;
import com.tencent.gamehelper.ui.main.AuthorityManagementActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.moment.FocusMomentActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.guest.GuestHistoryActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.strategy.StrategyActivity;
import com.tencent.gamehelper.ui.strategy.StrategySearchActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.webview.WebProps;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and keeps no per-instance state; the one mutable field is the tip
 * dialog reference, so all callers share it.
 */
public class ButtonHandler {
    private static final String TAG = "ButtonHandler";
    /**
     * Dialog shown by the author-certification prompts in openLocalActivity. It is assigned when
     * built, and its dismiss listener sets it back to null only if it still refers to the
     * dismissed dialog, so dismissing an older dialog cannot erase a newer one.
     */
    private static CommonCenterDialog mTipDialog;

    /**
     * Finds which side of a friend request the current user is on by comparing their user id with
     * applicantUserId and replyerUserId, then asks ChatUtil to add the other side, passing the
     * current user's own app role id first. For example, if myUserId equals applicantUserId, the
     * replyer's user id, role id and role name are sent. If neither id matches, nothing is added.
     */
    private static void addGameFriend(HomePageFunction function) {
        if (function == null || function.param == null) {
            return;
        }
        String sessionId = function.param.optString("sessionId");
        // Ids are read with optLong, so a missing or non-numeric value becomes 0.
        long applicantUserId = function.param.optLong("applicantUserId");
        long applicantAppRoleId = function.param.optLong("applicantAppRoleId");
        String applicantGameRoleName = function.param.optString("applicantGameRoleName");
        long replyerUserId = function.param.optLong("replyerUserId");
        long replyerAppRoleId = function.param.optLong("replyerAppRoleId");
        String replyerGameRoleName = function.param.optString("replyerGameRoleName");
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        if (applicantUserId == myUserId) {
            ChatUtil.addGameFriend(sessionId, applicantAppRoleId, replyerUserId, replyerAppRoleId, replyerGameRoleName);
        } else if (replyerUserId == myUserId) {
            ChatUtil.addGameFriend(sessionId, replyerAppRoleId, applicantUserId, applicantAppRoleId, applicantGameRoleName);
        } else {
            b.d(TAG, "addGameFriend error, myUserId" + myUserId + " param:" + function.param);
        }
    }

	/**
	 * Builds a string map of report fields from a button's JSON: the type, the uri and the nested
	 * param text under ext keys. A null param gives an empty map, and missing keys map to
	 * optString's empty default.
	 */
	public static HashMap<String, String> getButtonReportMap(JSONObject param) {
		HashMap<String, String> map = new HashMap<String, String>();
		if(param != null) {
			map.put("ext1", param.optString("type"));
			map.put("ext2", param.optString("uri"));
			map.put("ext3", param.optString("uri"));
			map.put("ext4", param.optString("param"));
		}
		return map;
	}

    /**
     * Entry point for a button tap. It returns at once on a null function and reports the click
     * before routing, so the report is sent even when the target fails to open. Type 10053 goes to
     * ArouterDispatcher only when isArouterUri accepts its uri. A 10053 whose uri fails that check
     * drops into the switch, which has no case for it, so nothing happens.
     */
    public static void handleButtonClick(Context context, HomePageFunction function) {
        if (function == null) return;
        b.j("ButtonHandler.handleButtonClick", function.getJson().toString());
        // reportFunction reads function.param directly; a null param throws inside its try and is
        // swallowed, so reporting cannot stop the dispatch below.
        reportFunction(function);

        if (function.type == 10053 && ArouterDispatcher.isArouterUri(function.uri)) {
            //一定要是Router协议
            ArouterDispatcher.dispatch(context, function.uri);
        } else {
            // Several types share a handler. 10004, 10009 and 10032 all open a role-switching web
            // page, and openWebPageWithRoleSwitch later tells them apart by type to set
            // roleSwitchType. 10006 and 10024 only show the opening toast, and unknown types fall
            // to default and do nothing.
            switch (function.type) {
                case 10005:
                    openLocalActivity(context, function);
                    break;
                case 10003:
                    openWebPage(context, function);
                    break;
                case 10004:
                    openWebPageWithRoleSwitch(context, function);
                    break;
                case 10006:
                    TGTToast.showToast(context.getString(R.string.opening));
                    break;
                case 10030:
                    openChat(context, function);
                    break;
                case 10024:
                    TGTToast.showToast(context.getString(R.string.opening));
                    break;
                case 10009:
                    openWebPageWithRoleSwitch(context, function);
                    break;
                case 10021:
                    openGame(context, function);
                    break;
                case 10015:
                    openPersonalHomePage(context, function);
                    break;
                case 10002:
                    openInformationFunction(context, function);
                    break;
                case 10001:
                    openActivityNotifyFunction(context, function);
                    break;
                // Shows a fixed toast and opens nothing.
                case 10000: {
                    TGTToast.showToast("not found ZoneStateActivity");
                    break;
                }
                case 10028: {
                    // Hands the raw uri to the system as a view intent. Failures are caught, such
                    // as no app handling the scheme or a null uri making Uri.parse throw, so the
                    // tap then does nothing visible.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(function.uri));
                        context.startActivity(intent);
                    } catch (Throwable e) {
                        b.g("ButtonHandler", e);
                    }
                    break;
                }
                case 10032:
                    openWebPageWithRoleSwitch(context, function);
                    break;
                case 10025:
                    openMaskPic(context, function);
                    break;
                // Reads the tab names from param and jumps to the main screen before posting the
                // tab-switch event. Case 10018 below posts first and jumps afterwards, so the two
                // cases differ in whether listeners see the event before or after MainActivity is
                // started.
                case 10043: {
                    String gameIcon = function.param.optString("buttonName");
                    String moduleName = function.param.optString("subButtonName");
                    String tagId = function.param.optString("comTagId");
                    Map map = new HashMap();
                    map.put("buttonName",gameIcon);
                    map.put("subButtonName",moduleName);
                    map.put("comTagId",tagId);
                    jumpToMain(context);
                    EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX,map);
                    break;
                }
                case 10018: {
                    String buttonName = function.param.optString("buttonName");
                    String subButtonName = function.param.optString("subButtonName");
                    String tagId = function.param.optString("comTagId");
                    Map map = new HashMap();
                    map.put("buttonName",buttonName);
                    map.put("subButtonName",subButtonName);
                    map.put("comTagId",tagId);
                    EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX,map);
                    jumpToMain(context);
                    break;
                }
                case 10019:
                    // Sends the whole HomePageFunction as the event payload, unlike the two cases
                    // above, which send a map of names.
                    EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR,function);
                    break;
                case 10048:
                    addGameFriend(function);
                    break;
                case 10051:
                    joinGroupChat(context, function);
                    break;
                case 10046:
                    openWxMiNiProgram(context,function);
                    break;
                case 10047:
                    openQQMiniProgram(context,function);
                    break;
                case 10049:
                    openChatForEscapeExchange(context, function);
                    break;
                case 4102:
                    // A missing hpydTeamID reads as 0 through optLong and is still passed on.
                    MsgHelper.handleCrossServerTeamInviteClick(context, function.param.optLong("hpydTeamID"));
                    break;
                case 10052:
                    sendEquipThankMsg(context, function);
                    break;
                case 10042: {
                    // Starts from TopContestDataMgr.LIVEROOM_ID and lets param override it. The
                    // url comes from function.uri, and from param's url field only when the uri is
                    // empty. With a null param both defaults stay: sourceId is LIVEROOM_ID and the
                    // url is the uri as given.
                    String sourceId = TopContestDataMgr.LIVEROOM_ID;
                    String url = function.uri;
                    JSONObject param = function.param;
                    if (param != null) {
                        sourceId = param.optString("sourceId", sourceId);
                        if (TextUtils.isEmpty(url)) {
                            url = function.param.optString("url", "");
                        }
                    }
                    ContestJumpLinkHelper.jumpLiveRoom(context, sourceId, "", false, url);
                    break;
                }
                case 10050:
                    handleInviteAndFollowFriend(context, function);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts on the follow relation FollowManager reports for the sender. Relation 1 does nothing, 2
     * only sends a follow-back invite, 3 only adds the friend, and any other value does both
     * through addFriendAndSendFollowBackInvite. Missing sender ids read as 0. Each callback shows
     * the server message as a toast on failure.
     */
    private static void handleInviteAndFollowFriend(Context context,HomePageFunction function) {
        if (function == null || function.param == null) {
            return;
        }
        final long senderUserId = function.param.optLong("SenderUserID", 0);
        final long senderRoleId = function.param.optLong("SenderRoleID", 0);
        int relation = FollowManager.getInstance().getRelation(senderUserId);
        if (relation == 1) {
            return;
        }
        if (relation == 2) {
            FollowManager.getInstance().sendFollowBackInvite(senderUserId, senderRoleId, (code, msg) -> {
                if (code == 0) {
                    TGTToast.showToast("已邀请对方关注你");
                } else {
                    TGTToast.showToast(msg);
                }
            });
        } else if (relation == 3) {
            FollowManager.getInstance().addFriend(senderUserId, (code, subCode, msg, data, role) -> {
                if (code == 0 && subCode == 0) {
                    TGTToast.showToast(R.string.follow_team_success);
                } else {
                    TGTToast.showToast(msg);
                }
            });
        } else {
            // In the combined call the add-friend callback stays silent on success and only the
            // invite callback shows a success toast, so one tap shows at most one success toast.
            FollowManager.getInstance().addFriendAndSendFollowBackInvite(senderUserId, senderRoleId, (code, subCode, msg, data, role) -> {
                if (code != 0 || subCode != 0) {
                    TGTToast.showToast(msg);
                }
            }, (code, msg) -> {
                if (code == 0) {
                    TGTToast.showToast("已邀请对方关注你");
                } else {
                    TGTToast.showToast(msg);
                }
            });
        }
    }

    /**
     * Returns true only when param's isCollectionInfos reads as 1 through optInt. A null param, a
     * missing key (default -1) or any other value gives false. The param is parsed again from its
     * string form before reading, and a parse failure also leaves false.
     */
    private static boolean isGotoCollection(HomePageFunction function) {
            JSONObject param = function.param;
            if (param == null)
                param = new JSONObject();
        boolean isCollection = false;

        try {
            JSONObject j = new JSONObject(param.toString());
            isCollection = j.optInt("isCollectionInfos", -1) == 1 ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isCollection;
    }

    private static void joinGroupChat(Context context, HomePageFunction function) {
        if (function == null || function.param == null) return;
        // Only a positive group id is joined; a missing or non-numeric groupId reads as 0 and is
        // ignored.
        long groupId = function.param.optLong("groupId", 0);
        if (groupId > 0) {
            SessionHelper.joinGroupChat(context, groupId);
        }
    }

    /**
     * Opens MainActivity and finishes the calling activity, so the caller's screen is replaced
     * rather than kept underneath. It does nothing for a null or non-Activity context, or when the
     * caller is already MainActivity; that case would otherwise stack a second main screen and
     * finish the one being shown.
     */
    public static void jumpToMain(Context context){
        if(context == null)
            return;
        if (context instanceof Activity) {
            if(context instanceof MainActivity)
                return;
            Activity activity = (Activity)context;
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Convenience form with no jump url, ignoreAcc 0 and report source 110001. It goes through
     * GameToolModules.startGameWithAcc first, like the four-argument launchGame.
     */
    public static void launchGame(Context context) {
        launchGame(context,null,0, Integer.toString(110001));
    }

    /**
     * Skips the GameToolModules path and launches directly with a null url, which becomes an empty
     * query in the game intent.
     */
    public static void launchGameDirectly(Context context) {
        launchGameDirectly(context,null);
    }

    /**
     * Builds WebProps from the button's fields and opens them with game id 20004. Unlike
     * openWebPage it reads no flags from param: isBack is set to true unconditionally, and the
     * proxy is enabled only when np equals 1.
     */
    private static void openActivityNotifyFunction(Context context, HomePageFunction gameFunction) {
        WebProps webProps = new WebProps();
        webProps.context = context;
        webProps.url = gameFunction.uri;
        webProps.title = gameFunction.name;
        webProps.gameId = 20004;
        webProps.eventId = gameFunction.eventId;
        webProps.modId = gameFunction.modId;
        webProps.buttonId = gameFunction.buttonId;
        webProps.cache = gameFunction.cache;
        webProps.folder = gameFunction.folder;
        webProps.start = gameFunction.start;
        webProps.buttonName = gameFunction.name;
        webProps.needToAddParamForNormal = true;
        webProps.isBack = true;
        webProps.needProxy = gameFunction.np==1;
        TGTUtils.openUrl(webProps);
    }

    /**
     * Picks one of three chat kinds in order of precedence. A positive offaccAccountId opens an
     * official-account chat. Otherwise a positive group_id opens a game chat as the current role.
     * Otherwise a private chat opens with friendUserId and friendRoleId. It needs an Activity
     * context and a bound role, or it returns silently. Any exception is caught, including one
     * from a null param.
     */
    private static void openChat(Context context, HomePageFunction function) {
        try {
            if (!(context instanceof Activity) || !RoleBindAlertActivity.isBindRole(context)) {
                return;
            }
            int offaccAccountId = function.param.optInt("offaccAccountId", 0);
            if (offaccAccountId > 0) {
                ChatActivity.startOfficialChat((Activity)context, offaccAccountId);
            } else {
                long groupId = function.param.optLong("group_id", 0);
                if (groupId > 0) {
                    long roleId = AccountMgr.getInstance().getCurrentRoleId();
                    ChatActivity.startGameChat((Activity)context, groupId, roleId);
                } else {
                    long userId = function.param.optLong("userId", 0);
                    long roleId = function.param.optLong("roleId", 0);
                    long friendUserId = function.param.optLong("friendUserId", 0);
                    long friendRoleId = function.param.optLong("friendRoleId", 0);
                    boolean isAI = (function.param.optInt("isAI") == 1) ? true : false;
                    // A missing or non-positive userId falls back to the logged-in user, and a
                    // zero roleId to the current role. For example, param {friendUserId:5} starts
                    // a chat from the logged-in user's current role to user 5, role 0. isAI is
                    // true only when the value reads as 1.
                    if (userId <= 0) {
                        userId = AccountMgr.getInstance().getMyselfUserId();
                    }
                    if (roleId == 0) {
                        roleId = AccountMgr.getInstance().getCurrentRoleId();
                    }
                    ChatActivity.startPrivateChat((Activity) context, friendUserId, friendRoleId, userId, roleId, isAI);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到与游戏币交换方的聊天框
     */
    private static void openChatForEscapeExchange(Context context, HomePageFunction function) {
        // Deserializes the whole param into EscapeExchangeInfo and opens a private chat with its
        // userInfo. The raw JSON also goes into the bundle under escapeExchange, with
        // KEY_PENDING_TYPE 2, so the chat screen receives the full exchange data. It returns when
        // parsing yields no info or no userInfo.
        if (function == null || function.param == null) return;
        String msgJsonStr = function.param.toString();
        EscapeExchangeInfo info = JsonUtils.fromJson(msgJsonStr, EscapeExchangeInfo.class);
        if (info == null || info.userInfo == null) return;
        EscapeExchangeInfo.UserInfo receiver = info.userInfo;
        long userId = receiver.userID;
        long roleId = receiver.appRoleID;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PENDING_TYPE", 2);
        bundle.putString("escapeExchange", msgJsonStr);
        // Precondition: context must be an Activity, or this cast throws ClassCastException.
        ChatActivity.startPrivateChat((Activity) context, userId, roleId, bundle);
    }

    /** 收藏主页跳转*/
    private static void openCollectionFunction(Context context, HomePageFunction function) {
        // Starts CollectionActivity with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context
        // start it, and forwards only eventId and modId.
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", function.eventId);
        intent.putExtra("modId", function.modId);
        context.startActivity(intent);
    }

    private static void openGame(Context context, HomePageFunction function) {
        // Takes jumpGameUrl and ignoreAcc from param and the report source from the function;
        // param is dereferenced directly here, so it must not be null.
        launchGame(context, function.param.optString("jumpGameUrl"), function.param.optInt("ignoreAcc"), function.reportSourceId);
    }

    private static void openInformationFunction(Context context, HomePageFunction function) {
        // Goes to the collection page when param has isCollectionInfos set; otherwise opens
        // InfoActivity with the button's ids, title, sub-category and full param JSON.
        if(isGotoCollection(function)){
            openCollectionFunction(context,function);
        } else{
            Intent intent = new Intent(context,InfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("eventId", function.eventId);
            intent.putExtra("modId", function.modId);
            intent.putExtra("game_ID", 20004);
            JSONObject param = function.param;
            // A null param is sent as an empty JSON object, so the receiving screen gets parseable
            // text.
            if(param == null)
                param = new JSONObject();
            intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", param.toString());
            intent.putExtra("information_subcategory", function.subCategory);
            intent.putExtra("KEY_INFORMATION_BUTTON_ID", function.buttonId);
            intent.putExtra("KEY_INFORMATION_TITLE", function.name);
            context.startActivity(intent);
        }
    }

    /**
     * Compares function.uri with known class names and launches each match with the extras it
     * needs. A uri with no match reaches the generic branch at the end, which tries the uri as an
     * activity class in this app and, if nothing resolves, as a view-intent uri. Any Exception
     * raised inside is caught and shown as the upgrade-version toast, so a missing class or a bad
     * param ends there.
     */
    private static void openLocalActivity(Context context, HomePageFunction function) {
        try {
            b.j("ButtonHandler.openLocalActivity", "gameFunction.uri is :" + function.uri);
            // The literal-first equals calls here do not throw on a null uri; the first comparison
            // that calls a method on function.uri itself is the immersion video test further down.
            if ("com.tencent.gamehelper.ui.personhomepage.HomePageActivity".equals(function.uri)) {
                openPersonalHomePage(context, function);
            } else if ("com.tencent.gamehelper.ui.moment2.SingleMomentActivity".equals(function.uri)) {
                if (function.param == null) return;
                JSONObject param = function.param;
                long momentId = DataUtil.accurateOptLong(param, "momentId");
                long voteId = DataUtil.accurateOptLong(param, "voteId");
                int sourceId = param.optInt("sourceId", 0);
                SingleMomentActivity.launch(context, 0, momentId, 0, voteId, sourceId);
            } else if ("com.tencent.gamehelper.ui.information.InformationCommentActivity".equals(function.uri)) {
                if (function.param == null) return;
                JSONObject param = function.param;
                String className = function.uri;
                // Launched through a ComponentName, so the class is resolved by name at run time.
                // NEW_TASK is added only when the context is not an Activity, because a plain
                // Context needs it to start an activity.
                ComponentName componentName = new ComponentName(context, className);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                long iInfoId = DataUtil.accurateOptLong(param, "iInfoId");
                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", function.param.toString());
                intent.putExtra("KEY_INFORMATION_INFO_ID", iInfoId);
                intent.putExtra("KEY_COMMENT_NEW", 1);
                intent.putExtra("gameId", 20004);
                intent.putExtra("fromButton", true);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if ("com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity".equals(function.uri)) {
                if (function.param == null) return;
                JSONObject param = function.param;
                long userId = DataUtil.accurateOptLong(param, "userId");
                VisitHistoryActivity.toVisitHistoryActivity(context, userId, 0);
            } else if ("com.tencent.gamehelper.ui.moment.FocusMomentActivity".equals(function.uri)) {
                // getString throws JSONException when lobbyParam is absent, and a null param
                // throws NullPointerException; both go to the outer catch and its upgrade toast.
                String param = function.param.getString("lobbyParam");
                if (param == null) return;
                FocusMomentActivity.startFocusActivity(context, param);
            } else if ("com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity".equals(function.uri)) {
                if (function.param == null) return;
                JSONObject param = function.param;
                long columnId = DataUtil.accurateOptLong(param, "columnId");
                // Prefers the column stored locally. When none exists, it builds one from the
                // param with game id 20004 and the isSub flag, and sets shouldUpdate only on this
                // freshly parsed copy before launching.
                ColumnInfo columnInfo = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                if (columnInfo == null) {
                    boolean isSub = param.optInt("isSub") == 1;
                    columnInfo = ColumnInfo.parseColumnInfo(param, 20004, isSub, 0);
                    columnInfo.shouldUpdate = true;
                }
                ColumnInfoDetailActivity.launch(context, columnInfo);
            } else if ("com.tencent.gamehelper.ui.chat.RoleAttributeActivity".equals(function.uri)) {
                if (function.param == null) return;
                JSONObject param = function.param;
                long roleId = DataUtil.accurateOptLong(param, "roleId");
                String roleName = param.optString("roleName");
                String roleIcon = param.optString("roleIcon");
                String newOriginalRoleId = param.optString("newOriginalRoleId");
                HomePageActivity.startRoleAttrActivity(context, roleId, roleName, roleIcon, newOriginalRoleId);
            } else if ("com.tencent.gamehelper.ui.calendar.CalendarActivity".equals(function.uri)) {
                Intent intent = new Intent(context, CalendarActivity.class);
                context.startActivity(intent);
            } else if ("com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity".equals(function.uri)) {
                if (function.param == null) return;
                // Prefers gameModId and falls back to modId; an empty result is still passed to
                // the oasis protocol.
                String gameModId = function.param.optString("gameModId", "");
                if (gameModId.isEmpty()) {
                    String modId = function.param.optString("modId", "");
                    PGProtocol.getOasisProtocol().launchOasisDetailsActivity(context, modId);
                } else {
                    PGProtocol.getOasisProtocol().launchOasisDetailsActivity(context, gameModId);
                }
            } else if ("com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity".equals(function.uri)) {
                if (function.param == null) return;
                String gameModId = function.param.optString("gameModId", "");
                String ugcmId = function.param.optString("ugcmId","");

                String modId = function.param.optString("modId", "");
                String targetId = "";
                // Uses the first non-empty id in the order gameModId, ugcmId, modId. For example,
                // {ugcmId:"u1", modId:"m1"} opens u1. When all three are empty only a toast is
                // shown.
                if (!gameModId.isEmpty()) {
                    targetId = gameModId;
                }else if(!ugcmId.isEmpty()){
                    targetId = ugcmId;
                }else if(!modId.isEmpty()){
                    targetId = modId;
                }
                if (!targetId.isEmpty()) {
                    PGProtocol.getOasisProtocol().launchWOasisDetailsActivity(context, targetId);
                } else {
                    TGTToast.showToast("绿洲ModID不存在");
                }
            } else if ("com.tencent.gamehelper.ui.moment.TopicMomentActivity".equals(function.uri)) {
                if (function.param == null) return;
                TopicItem item = new TopicItem(function.param);
                TopicMomentActivity.launch(context, item);
            } else if ("com.tencent.gamehelper.ui.username.NameColorActivity".equals(function.uri)) {
                if (function.param == null) return;
                String subTypeID = function.param.optString("subTypeID");
                String instanceID = function.param.optString("instanceID");
                // The NameColorActivity uri opens the shop with tab "1"; the AvatarShopActivity
                // branch below takes its tab from param instead.
                PGProtocol.getShopProtocol().launchShopActivity(context, "1", subTypeID, instanceID);
            } else if ("com.tencent.gamehelper.ui.avatar.shop.view.AvatarShopActivity".equals(function.uri)) {
                if (function.param == null) return;
                String tabID = function.param.optString("tab");
                String subTypeID = function.param.optString("subTypeID");
                String instanceID = function.param.optString("instanceID");
                PGProtocol.getShopProtocol().launchShopActivity(context, tabID, subTypeID, instanceID);
            } else if ("com.tencent.gamehelper.ui.column.ColumnActivity".equals(function.uri)) {
                if (function.param == null) return;
                // The ColumnActivity uri opens the topic moment page, built from param the same
                // way as in the TopicMomentActivity branch.
                TopicItem item = new TopicItem(function.param);
                TopicMomentActivity.launch(context, item);
            } else if ("com.tencent.gamehelper.ui.strategy.StrategyActivity".equals(function.uri)) {
                StrategyActivity.Companion.launch(context);
            } else if ("com.tencent.gamehelper.ui.strategy.StrategySearchActivity".equals(function.uri)) {
                StrategySearchActivity.Companion.launch(context);
            }  else if ("com.tencent.g4p.normallive.NormalLiveActivity".equals(function.uri)) {
                JSONObject param = function.param;
                if (param != null) {
                    long liveId = param.optLong("liveId");
                    long liveUserId = param.optLong("liveUserId");
                    String livePlatName = param.optString("livePlatName");
                    int auchorSex = param.optInt("auchorSex");
                    String auchorNickName = param.optString("auchorNickName");
                    String auchorAvatarUrl = param.optString("auchorAvatarUrl");
                    NormalLiveActivity.startNormalLive(context, liveId, liveUserId, livePlatName, param.toString(), auchorSex, auchorNickName, auchorAvatarUrl);
                }
            }else if(function.uri.equals("scheme://immersion_video_list")) {
                ImmersionVideoListActivity.launchAtStart(context, null, 0L);
            }
            else if (TextUtils.equals("com.tencent.gamehelper.ui.contest.activity.ContestTeamListActivity", function.uri)) {
                Intent intent = new Intent(context, ContestTeamListActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (TextUtils.equals("com.tencent.gamehelper.ui.contest.activity.ContestSingleMatchActivity", function.uri.trim())) {
                JSONObject param = function.param;

                if (param != null) {
                    String leagueid = param.optString("leagueId");
                    String scheduleid = param.optString("scheduleId");

                    Intent intent = new Intent(context, ContestSingleMatchActivity.class);
                    intent.putExtra("intent_leagueId", leagueid);
                    intent.putExtra("intent_scheduleId", scheduleid);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(function.uri, "com.tencent.gamehelper.midas.MidasPayActivity")) {
                Intent intent = new Intent(context, MidasPayActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (TextUtils.equals(function.uri, "com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity")) {
                JSONObject param = function.param;
                if (param != null) {
                    String sTeamId = param.optString("teamId");
                    String sTeamuserId = param.optString("teamUserId");
                    // Opens the team page only when teamUserId is non-empty and is not "0" after
                    // trimming. For example, " 0 " or a missing key shows the uncertify_team toast
                    // instead. With a null param nothing happens.
                    if (!TextUtils.isEmpty(sTeamuserId) && !TextUtils.equals(sTeamuserId.trim(), "0")) {
                        Intent intent = new Intent(context, ContestTeamHomePageActivity.class);
                        intent.putExtra("team_id", sTeamId);
                        intent.putExtra("team_user_id", sTeamuserId);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.uncertify_team), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (TextUtils.equals(function.uri, "com.tencent.g4p.singlegamerecord.SingleGameRecordActivity")) {
                JSONObject jsonObject = new JSONObject();
                // Wraps the param under rn_param and passes the wrapper's JSON text to the
                // single-record protocol.
                jsonObject.put("rn_param", function.param);
                PGProtocol.getSingleRecordProtocol().openSingleRecord(context, jsonObject.toString());
            } else if (TextUtils.equals(function.uri, "com.tencent.g4p.sentivity.person.PersonSensitiveActivity")) {
                JSONObject jsonobject = function.param;
                // Uses the given userId when the key exists, otherwise the logged-in user; getLong
                // throws on a non-numeric value, and the outer catch turns that into the upgrade
                // toast.
                long userId = jsonobject.has("userId") ? jsonobject.getLong("userId") : AccountMgr.getInstance().getMyselfUserId();
                PGProtocol.getRouterProtocol().openPersonSensitive(context, userId);
            } else if (TextUtils.equals(function.uri, "com.tencent.gamehelper.ui.column.ColumnListActivity")) {
                Intent intent = new Intent(context, ColumnListActivity.class);
                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (TextUtils.equals(function.uri, "com.tencent.g4p.gametool.FriendInterActivity")) {
                // Friend ids and modeType default to 0 when missing.
                long userId = function.param.optLong("friendUserId");
                long roleId = function.param.optLong("friendRoleId");
                int value = function.param.optInt("modeType", 0);
                ExternallyModules.getExternallyModule().openFriendInter(context, userId, roleId, value);

                // The FriendInter jump is reported only when it starts from a chat screen, with
                // the friend's user id in ext6.
                if (context instanceof ChatActivity) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ext6", "" + userId);
                    DataReportManager.reportModuleLogData(106012,
                            200398,
                            2,
                            6,
                            33,
                            map);
                }
            } else if (TextUtils.equals(function.uri, "com.tencent.g4p.intimacy.activity.IntimacyApplyActivity")) {
                long roleId = function.param.optLong("roleId", 0);
                Intent intent = new Intent(context, IntimacyApplyActivity.class);
                intent.putExtra("roleId", roleId);
                context.startActivity(intent);
            } else if (TextUtils.equals(function.uri, "com.tencent.gamehelper.ui.main.AuthorityManagementActivity")) {
                Intent intent = new Intent(context, AuthorityManagementActivity.class);
                // NEW_TASK is added whatever the context type.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (TextUtils.equals(function.uri, "luckyStar")) {
                LuckyStarManager.getInstance().showWeekDialogFromHomePage(context, function);
            } else if (TextUtils.equals(function.uri, "com.tencent.gamehelper.ui.inforank.HotRankActivity")
                    || TextUtils.equals(function.uri, "com.tencent.gamehelper.videolist.recharge.RechargingListActivity")) {
                // Both the HotRankActivity uri and the RechargingListActivity uri open
                // HotRankActivity; selected defaults to 0.
                int selected = function.param.optInt("selected", 0);
                HotRankActivity.launch(context, selected, function.reportSourceId);
            } else if ("com.tencent.gamehelper.feedback.WebFeedbackActivity".equals(function.uri)) {
                String feedbackId = function.param.optString("feedbackId");
                int submit = function.param.optInt("submit");
                // A submit value of 1 starts a new feedback with an empty id; any other value
                // reopens the given feedbackId.
                if (submit == 1) {
                    SetActivity.onNewFeedbackStart(true, "");
                } else {
                    SetActivity.onNewFeedbackStart(false, feedbackId);
                }
            } else if ("com.tencent.gamehelper.ui.campbag.BagActivity".equals(function.uri)) {
                // The expiring-soon toast is requested only when expiringSoon reads as 1.
                boolean showExpiringToast = function.param.optInt("expiringSoon") == 1;
                PGProtocol.getCampBagProtocol().launch(context, showExpiringToast);
            } else if ("com.tencent.gamehelper.ui.handbook.home.view.HandbookActivity".equals(function.uri)) {
                // Requires a current role; without one only a toast is shown and nothing opens.
                if (AccountMgr.getInstance().getCurrentRole() == null) {
                    TGTToast.showToast("请前往游戏创建角色");
                } else {
                    HandbookActivity.Companion.launch(context);
                }
            } else if ("com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity".equals(function.uri)) {
                boolean showChangeName = function.param.optInt("changeName") == 1;
                PrivateInfoActivity.launch(context, showChangeName);
            } else if ("com.tencent.gamehelper.ui.personhomepage.guest.GuestHistoryActivity".equals(function.uri)) {
                int tab = function.param.optInt("tab");
                // Opens the guest history of the logged-in user, not of a user named in param, on
                // the tab given in param (default 0).
                GuestHistoryActivity.Companion.toGuestHistoryActivity(context, AccountMgr.getInstance().getMyselfUserId(), tab);
            } else if ("com.tencent.g4p.achievement.AchievementActivity".equals(function.uri)) {
                int tabID = function.param.optInt("tabID", 0);
                long taskID = function.param.optLong("taskID", -1);
                long userID = function.param.optLong("userID", 0);
                String userName = function.param.optString("userName", "");
                // A report source of "0" becomes "110005" before opening. This writes into the
                // function object, so later users of the same instance see the new value.
                if (function.reportSourceId.equals(String.valueOf(0))) {
                    function.reportSourceId = "110005";
                }
                ExternallyModules.getExternallyModule().openAchievementActivity(context, tabID, taskID, userID, userName, function.reportSourceId);
            } else if ("com.tencent.g4p.battlerecord.BattlePerformanceActivity".equals(function.uri)) {
                // When the button asks for a role check and checkRoleBound(true) returns true, the
                // jump is abandoned; the same guard comes before the record list below.
                if (function.isCheckBindRole && GameAuthChecker.checkRoleBound(true))
                    return;
                String tabID = function.param.optString("type");
                PGProtocol.getBattleRecordProtocol().openPerformance(context, tabID);
            } else if ("com.tencent.g4p.battlerecordv2.BattleRecordListActivity".equals(function.uri)) {
                if (function.isCheckBindRole && GameAuthChecker.checkRoleBound(true))
                    return;
                PGProtocol.getBattleRecordProtocol().openRecordList(context);
            } else if ("com.tencent.g4p.battlerecord.BattleRecordActivity".equals(function.uri)) {
                long actorRoleId = function.param.optLong("userId");
                long roleId = function.param.optLong("roleId");
                PGProtocol.getBattleRecordProtocol().openRecordHome(context, actorRoleId, roleId);
            } else if ("com.tencent.g4p.infobundle.InfoBundleDetailActivity".equals(function.uri)) {
                int id = function.param.optInt("bundleId", 0);
                InfoBundleDetailActivity.launch(context, id);
            } else if ("com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity".equals(function.uri)) {
                long teamId = function.param.optLong("teamId");
                ChatTeamManager.getInstance().handleJumpRoom(context, teamId);
            } else if ("com.tencent.gamehelper.ui.information.tgl.TglDataCenterActivity".equals(function.uri)) {
                TglDataCenterActivity.Companion.launch(context);
            } else if ("com.tencent.gamehelper.ui.information.tgl.TglManagerActivity".equals(function.uri)) {
                TglManagerActivity.Companion.launch(context);
            } else if ("com.tencent.gamehelper.ui.information.tgl.TglAutoReplyActivity".equals(function.uri)) {
                TglAutoReplyActivity.Companion.launch(context);
            } else if ("com.tencent.gamehelper.ui.information.tgl.TglCenterActivity".equals(function.uri)) {
                // Only a user whose own contact has a non-zero f_certStyle reaches
                // TglCenterActivity. Everyone else, including a user whose contact is not loaded,
                // gets a dialog showing the AUTHOR_CERT_URL config value with one button that
                // copies that value to the clipboard.
                AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                boolean isAuthor = appContact != null && appContact.f_certStyle != 0;
                if (!isAuthor){
                    final String authorCertUrl = ConfigManager.getInstance().getStringConfig("AUTHOR_CERT_URL");
                    SingleButtonConfig config = new SingleButtonConfig("复制地址", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses through the shared field, which by this point still refers
                            // to the dialog just built unless another prompt has replaced it.
                            mTipDialog.dismiss();
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("weburl", authorCertUrl));
                            TGTToast.showToastCenter(context, "复制成功！", Toast.LENGTH_SHORT);
                        }
                    });
                    CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
                    builder.setDesc("请登录营地创作平台"+authorCertUrl+"进行身份认证");
                    builder.setBtnConfig(config);
                    builder.setOutDismiss(false);
                    builder.setCancelable2(false);
                    mTipDialog = builder.build();
                    if (context instanceof Activity) {
                        // Ties the dialog to the launching Activity when there is one; a
                        // non-Activity context leaves it without an owner.
                        mTipDialog.setOwnerActivity((Activity) context);
                    }
                    mTipDialog.setOnDismissListener(dialog -> {
                        if (mTipDialog == dialog) {
                            mTipDialog = null;
                        }
                    });
                    mTipDialog.show();
                }else{
                    TglCenterActivity.Companion.launch(context);
                }
            } else {
                // These two uris must pass checkAuthAndRole(true) before the generic launch; a
                // true result stops the jump.
                if (("com.tencent.gamehelper.ui.moment.SubmitMomentActivity".equals(function.uri) || "com.tencent.g4p.gametool.GameToolActivity".equals(function.uri))){
                    if (GameAuthChecker.checkAuthAndRole(true)) return;
                }

                // 特殊处理，聊天页面跳转会相关拦截
                if("com.tencent.gamehelper.ui.chat.ChatMainActivity".equals(function.uri)){
                    b.d(TAG, "异常推送想要打开老的聊天页面：" + function.uri);
                    return;
                }

                // The author center and FlowPush uris share the certification gate of the
                // TglCenter branch. Non-authors get the same copy-address dialog and the jump ends
                // there, while authors fall through to the generic launch below.
                if (("com.tencent.gamehelper.ui.information.tgl.TglAuthorCenterActivity".equals(function.uri)) || ("com.tencent.gamehelper.ui.information.tgl.FlowPushActivity".equals(function.uri))){
                    AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                    boolean isAuthor = appContact != null && appContact.f_certStyle != 0;
                    if (!isAuthor) {
                        final String authorCertUrl = ConfigManager.getInstance().getStringConfig("AUTHOR_CERT_URL");
                        SingleButtonConfig config = new SingleButtonConfig("复制地址", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTipDialog.dismiss();
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("weburl", authorCertUrl));
                                TGTToast.showToastCenter(context, "复制成功！", Toast.LENGTH_SHORT);
                            }
                        });
                        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
                        builder.setDesc("请登录营地创作平台"+authorCertUrl+"进行身份认证");
                        builder.setBtnConfig(config);
                        builder.setOutDismiss(false);
                        builder.setCancelable2(false);
                        mTipDialog = builder.build();
                        if (context instanceof Activity) {
                            mTipDialog.setOwnerActivity((Activity) context);
                        }
                        mTipDialog.setOnDismissListener(dialog -> {
                            if (mTipDialog == dialog) {
                                mTipDialog = null;
                            }
                        });
                        mTipDialog.show();
                        return;
                    }
                }
                // 信息流详情为公用方法调用
                if("com.tencent.gamehelper.ui.information.InformationDetailActivity".equals(function.uri)) {
                    // 处理信息流跳转
                    JSONObject param = function.param;
                    if(param == null) {
                        param = new JSONObject();
                    }
                    String jsonStr = param.toString();
                    // Information detail opens through the info-feeds protocol with the param as
                    // JSON text, and the method returns before the generic launch.
                    PGProtocol.getInfoFeedsProtocol().launch(context, jsonStr, function.name, function.reportSourceId, true);
                    return;
                }
                // 特殊处理，旧路径统一跳转到GameAssetActivity
                if("com.tencent.gamehelper.ui.asset.view.GameAssetActivity".equals(function.uri)){
                    // The old asset paths are rewritten on the function object itself, so the
                    // generic launch and any later reuse of this object see GameAssetActivity.
                    function.uri = "com.tencent.gamehelper.ui.asset.GameAssetActivity";
                }
                // 特殊处理，旧路径统一跳转到GameAssetActivity
                if("com.tencent.gamehelper.ui.asset.GameDepotActivity".equals(function.uri)){
                    function.uri = "com.tencent.gamehelper.ui.asset.GameAssetActivity";
                }

                // Generic path: the uri is taken as a fully qualified activity class in this app's
                // package and launched with the standard extras. game_ID is fixed at 20004 and a
                // null param is sent as an empty JSON object.
                String className = function.uri;
                ComponentName componentName = new ComponentName(context, className);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("eventId", function.eventId);
                intent.putExtra("modId", function.modId);
                intent.putExtra("KEY_REPORT_PAGE_SOURCE_ID", function.reportSourceId);
                intent.putExtra("game_ID", 20004);
                JSONObject param = function.param;
                if(param == null) {
                    param = new JSONObject();
                }
                String jsonStr = param.toString();
                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", jsonStr);
                intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", function.name);
                // NEW_TASK is set on the primary intent whatever the context, while the fallback
                // intent adds it only for a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Asks PackageManager whether any activity resolves the explicit component before
                // starting it, because starting an unknown class would throw. For example, a uri
                // naming a class that is not in the app gives an empty list and takes the
                // fallback.
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                boolean isStartSucceed = resolveInfoList != null && !resolveInfoList.isEmpty();
                if(isStartSucceed) {
                    context.startActivity(intent);
                } else {
                    // Fallback: uses the same uri as data for ACTION_VIEW and carries only the
                    // param extra. If nothing handles it either, startActivity throws and the
                    // outer catch shows the upgrade toast.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(function.uri));
                    param = function.param;
                    if(param == null) {
                        param = new JSONObject();
                    }
                    jsonStr = param.toString();
                    intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", jsonStr);
                    if(!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            b.j("ButtonHandler.openLocalActivity", "Open Local Activity Failed Exception is" + e.toString());
            TGTToast.showToast("请升级到最新版本查看");
            e.printStackTrace();
        }
    }

    /**
     * Shows the image at clearUrl in HeadPagerActivity. When unlock is false it also edits the
     * stored message identified by f_svrId, so that its links entries carrying this clearUrl point
     * at it and are flagged as unlocked. Any failure is swallowed, including a null param.
     */
    private static void openMaskPic(Context context, HomePageFunction homePageFunction){
        try {
            JSONObject param = homePageFunction.param;

            long msgSvrId = DataUtil.accurateOptLong(param, "f_svrId");
            String clearUrl = param.optString("clearUrl");
            boolean unlock = param.optBoolean("unlock");
            if (unlock) {
                ArrayList<ImgUri> imgUris = new ArrayList<>();
                imgUris.add(new ImgUri("0", clearUrl+""));
                HeadPagerActivity.launchImg(context, 0, false, imgUris);
            } else {
                ArrayList<ImgUri> imgUris = new ArrayList<>();
                imgUris.add(new ImgUri("0", clearUrl+""));
                HeadPagerActivity.launchImg(context, 0, false, imgUris);

                // 解锁后更新消息中保存的图片地址
                if (msgSvrId > 0 && !TextUtils.isEmpty(clearUrl)) {
                    // Only the first stored message with this server id is updated.
                    List<MsgInfo> msgInfoList = MsgStorage.getInstance().getMsgListBySvrId(msgSvrId);
                    if (msgInfoList.size() > 0) {
                        MsgInfo msgInfo = msgInfoList.get(0);
                        JSONObject jsonObject = new JSONObject(msgInfo.f_extroInfo);      //1级
                        JSONObject extInfo = jsonObject;
                        // Walks the nested extInfo objects from the top level down. At each level
                        // every links entry is an array whose index 5 holds a param object. When
                        // that param's clearUrl matches, index 3 is overwritten with clearUrl and
                        // unlock is set to true. The loop ends at the first level without an
                        // extInfo object.
                        while (extInfo != null) {
                            JSONArray jsonArray = extInfo.optJSONArray("links");
                            if (jsonArray != null) {
                                for (int i=0; i<jsonArray.length(); i++) {
                                    JSONArray link = jsonArray.optJSONArray(i);
                                    if (link!=null) {
                                        JSONObject param2 = link.optJSONObject(5);
                                        if (param2 != null && TextUtils.equals(clearUrl, param2.optString("clearUrl"))) {
                                            link.put(3, clearUrl);
                                            param2.put("unlock", true);
                                        }
                                    }
                                }
                            }
                            try {
                                extInfo = extInfo.optJSONObject("extInfo");
                            } catch (Exception ex) {
                                extInfo = null;
                            }
                        }
                        // Serializes from the root object, since each nested object was changed in
                        // place, then saves the message.
                        msgInfo.f_extroInfo = jsonObject.toString();
                        MsgStorage.getInstance().update(msgInfo);
                    }
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * A missing param leaves userId and roleId 0, the tab key empty and forcePersonalPage 0; the
     * home page is still opened with these defaults.
     */
    private static void openPersonalHomePage(Context context, HomePageFunction function) {
        JSONObject param = function.param;
        long userId = 0;
        long roleId = 0;
        String defaultTabKey = "";
        int forcePersonalPage = 0;

        if (param != null) {
            userId = DataUtil.accurateOptLong(param, "userId");
            roleId = DataUtil.accurateOptLong(function.param, "roleId");
            defaultTabKey = function.param.optString("defaultTabKey");
            function.param.optInt("gameId");

            forcePersonalPage = function.param.optInt("forcePersonalPage");
        }
        HomePageActivity.startHomePageActivity(context, null, userId, roleId, defaultTabKey, forcePersonalPage);
    }

    /**
     * Maps the param type to the value passed to startQQMiniApp: 0 to 3, 1 to 0, 2 to 1, and any
     * other value keeps the default 3. For example, type 2 passes 1. The context is cast to
     * Activity, so it must be one.
     */
    private static void openQQMiniProgram(Context context, HomePageFunction function){
        if(function == null || function.param == null) return;
        String id = function.param.optString("id");
        String path = function.param.optString("path");
        int type = function.param.optInt("type",0);
        int miniProgramType = 3;
        switch (type){
            case 0:
                miniProgramType = 3;
                break;
            case 1:
                miniProgramType = 0;
                break;
            case 2:
                miniProgramType = 1;
                break;
        }
        ShareUtil.getInstance().startQQMiniApp((Activity)context, id, path,miniProgramType);
    }

    /**
     * Reads isFullScreen and isPop from the top-level JSON first, then lets param override
     * isFullScreen. isBack defaults to true, a screenDirection of 1 selects landscape, and
     * isEncrypt is true only when DataUtil.parseIntValue reads 1 from the param text.
     */
    private static void openWebPage(Context context, HomePageFunction function) {
        if (function == null) {
            return;
        }
        boolean isFullScreen = false;
        boolean isPop = false;
        if (function.getJson() != null) {
            isFullScreen = function.getJson().optBoolean("isFullScreen", false);
            isPop = function.getJson().optBoolean("isPop", false);
        }
        boolean isBack = true;
        boolean isEncrypt = false;
        int screenDirection = 0;
        boolean isSpeech = false;
        if (function.param != null) {
            isBack = function.param.optBoolean("isBack", true);
            isEncrypt = DataUtil.parseIntValue(function.param.toString(), "isEncrypt") == 1 ? true : false;
            screenDirection = function.param.optInt("screenDirection", 0);
            isFullScreen = function.param.optBoolean("isFullScreen", isFullScreen);
            isSpeech = function.param.optBoolean("isSpeech", false);
        }
        WebProps webProps = new WebProps();
        webProps.context = context;
        webProps.url = function.uri;
        webProps.title = function.name;
        webProps.gameId = 20004;
        webProps.eventId = function.eventId;
        webProps.modId = function.modId;
        webProps.buttonId = function.buttonId;
        webProps.cache = function.cache;
        webProps.folder = function.folder;
        webProps.start = function.start;
        webProps.buttonName = function.name;
        webProps.isBack = isBack;
        webProps.needToAddParamForNormal = true;
        webProps.encrypt = isEncrypt;
        webProps.needProxy = function.np==1;
        webProps.needTGAParam = function.needTGAParam;
        webProps.isLandScape = screenDirection == 1;
        webProps.isFullScreen = isFullScreen;
        webProps.isSpeech = isSpeech;
        webProps.isPop = isPop;

        TGTUtils.openUrl(webProps);
    }

    /**
     * Like openWebPage, but the page may target another user and role. gameId, userId, roleId and
     * curRoleId come from param, with userId defaulting to the logged-in user, gameId to 20004 and
     * roleId to "0". When the target user is the logged-in user, checkAuthAndRole(true) runs and a
     * true result stops the jump; for another user no check is made.
     */
    private static void openWebPageWithRoleSwitch(Context context, HomePageFunction function) {
        boolean isFullScreen = false;
        JSONObject json = function.getJson();
        if (json != null) {
            isFullScreen = function.getJson().optBoolean("isFullScreen", false);
        }
        int gameId = 20004;
        long userId = 0l;
        String roleId = "0";
        int screenDirection = 0;
        boolean isSpeech = false;
        long curRoleId = 0L;
        if (function.param != null) {
            gameId = function.param.optInt("gameId", 20004);
            userId = function.param.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
            roleId = function.param.optString("roleId", "0");
            screenDirection = function.param.optInt("screenDirection", 0);
            isFullScreen = function.param.optBoolean("isFullScreen", isFullScreen);
            isSpeech = function.param.optBoolean("isSpeech", false);
            curRoleId = function.param.optLong("curRoleId");
        }
        // With a null param userId stays 0, so this self check runs only if the logged-in user id
        // is also 0.
        if(userId == AccountMgr.getInstance().getMyselfUserId()) {
            if (GameAuthChecker.checkAuthAndRole(true)) return;
        }
        if (context != null) {
            boolean isBack = true;
            boolean isEncrypt = false;

            if (function.param != null) {
                isBack = function.param.optBoolean("isBack", true);
                isEncrypt = DataUtil.parseIntValue(function.param.toString(), "isEncrypt") == 1 ? true : false;
            }
            WebProps webProps = new WebProps();
            webProps.context = context;
            webProps.url = function.uri;
            webProps.title = function.name;
            webProps.gameId = gameId;
            webProps.switchRole = true;
            webProps.eventId = function.eventId;
            webProps.modId = function.modId;
            webProps.buttonId = function.buttonId;
            webProps.cache = function.cache;
            webProps.folder = function.folder;
            webProps.start = function.start;
            webProps.buttonName = function.name;
            webProps.needToAddParamForNormal = true;
            webProps.encrypt = isEncrypt;
            webProps.isBack = isBack;
            webProps.needProxy = function.np==1;
            webProps.needTGAParam = function.needTGAParam;
            webProps.userId = userId;
            webProps.roleId = roleId;
            webProps.isLandScape = screenDirection == 1;
            webProps.isFullScreen = isFullScreen;
            webProps.isSpeech = isSpeech;
            webProps.curRoleId = curRoleId;
            // The caller's type picks roleSwitchType: 10004 sets 4, 10009 sets 1, 10032 sets 2;
            // other types leave the WebProps default.
            switch (function.type) {
                case 10004:
                    webProps.roleSwitchType = 4;
                    break;
                case 10009:
                    webProps.roleSwitchType = 1;
                    break;
                case 10032:
                    webProps.roleSwitchType = 2;
                    break;
            }
            TGTUtils.openUrl(webProps);
        }
    }

    /**
     * Builds a WeChat mini-program launch request from param: id becomes userName, and path is set
     * only when non-empty. Type 1 picks the test build, 2 the preview build and 3 the release
     * build; any other value also picks release, and a missing type defaults to 3.
     */
    private static void openWxMiNiProgram(Context context, HomePageFunction function) {
        if (function == null || function.param == null) {
            return;
        }
        String id = function.param.optString("id");
        String path = function.param.optString("path");
        int type = function.param.optInt("type",3);
        IWXAPI iwxapi = ShareUtil.getInstance().getWeiXin();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        if (!TextUtils.isEmpty(path)) {
            req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        switch (type) {
            case 1:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST; //// 可选打开 开发版，体验版和正式版
                break;
            case 2:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW; //可选打开 开发版，体验版和正式版
                break;
            case 3:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; //可选打开 开发版，体验版和正式版
                break;
            default:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                break;
        }
        iwxapi.sendReq(req);
    }

    /**
     * Sends a module report only when param has a report object. Page, module, sub-module and
     * event ids come from that object, and its ext string, if present, is parsed as JSON whose
     * keys become map entries with their values turned into strings. source_id and type are
     * written after ext is copied, so they override ext keys of the same name. Errors drop the
     * report, for example malformed ext JSON or a report that is not an object.
     */
    public static void reportFunction(int gameId, JSONObject param, int type) {
        if (param == null) return;
        try {
            if (param.has("report")) {
                JSONObject report = param.optJSONObject("report");
                int pageId = report.optInt("pageId");
                int moduleId = report.optInt("moduleId");
                int subModuleId = report.optInt("subModuleId");
                int eventId = report.optInt("eventId");
                String ext = report.optString("ext");
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(ext)) {
                    JSONObject pathObj = new JSONObject(ext);
                    Iterator<String> itKeys = pathObj.keys();
                    while (itKeys.hasNext()) {
                        String key = itKeys.next();
                        map.put(key, pathObj.get(key).toString());
                    }
                }
                map.put("source_id", String.valueOf(gameId));
                map.put("type", "" + type);
                DataReportManager.reportModuleLogData(pageId, eventId, 2, moduleId, subModuleId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void sendEquipThankMsg(Context context, HomePageFunction function) {
        // Forwards the target user, role and data object to the chat protocol. Missing ids read as
        // 0 and a missing data object is passed as null; the context is cast to Activity.
        if(function == null || function.param == null) return;
        long targetUserId = function.param.optLong("userId", 0);
        long targetRoleId = function.param.optLong("roleId", 0);
        JSONObject equipInfo = function.param.optJSONObject("data");
        PGProtocol.getChatProtocol().sendEquipThankMsg((Activity) context, targetUserId, targetRoleId, equipInfo);
    }

    /**
     * Tries GameToolModules.startGameWithAcc first and stops if it reports a launch; otherwise
     * falls back to launchGameDirectly with the same url.
     */
    public static void launchGame(Context context, String jumpGameUrl,int ignoreAcc,String reportSourceId) {
        if (context == null) {
            return;
        }

        //添加游戏跳转转发
        boolean launched = GameToolModules.getGameToolModule().startGameWithAcc(context, jumpGameUrl, reportSourceId);
        if (launched) return;

        launchGameDirectly(context,jumpGameUrl);
    }

    /**
     * Reports the attempt, then starts the game package through a custom-scheme view intent whose
     * query is the jump url, or an empty query when the url is null. If the package is not
     * installed, or starting the intent throws, the not-installed text from Util is shown instead.
     */
    public static void launchGameDirectly(Context context, String jumpGameUrl) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ext1", jumpGameUrl);
        DataReportManager.reportModuleLogData(110001,
                200304,
                2,
                10,
                29,
                map);
        try {
            if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                // For example, jumpGameUrl "a=1" yields the scheme followed by "://?a=1".
                Uri uri =
                        Uri.parse(String.format(Locale.getDefault(), "pubgmhdQQ_APP_ID://?%s", jumpGameUrl == null ? "" : jumpGameUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
                }
            } else {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
        } catch (Exception e) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            Log.w("GameStartActivity", "Launch game has exception: " + e.getMessage());
        }
    }

    /**
     * Same report flow as the public overload, but source_id is the button id and no type entry is
     * added. A null param throws on the first line and is caught, so nothing is reported.
     */
    private static void reportFunction(HomePageFunction function) {
        try {
            if (function.param.has("report")) {
                JSONObject report = function.param.optJSONObject("report");
                int pageId = report.optInt("pageId");
                int moduleId = report.optInt("moduleId");
                int subModuleId = report.optInt("subModuleId");
                int eventId = report.optInt("eventId");
                String ext = report.optString("ext");
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(ext)) {
                    JSONObject pathObj = new JSONObject(ext);
                    Iterator<String> itKeys = pathObj.keys();
                    while (itKeys.hasNext()) {
                        String key = itKeys.next();
                        map.put(key, pathObj.get(key).toString());
                    }
                }
                map.put("source_id", String.valueOf(function.buttonId));
                DataReportManager.reportModuleLogData(pageId, eventId, 2, moduleId, subModuleId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
