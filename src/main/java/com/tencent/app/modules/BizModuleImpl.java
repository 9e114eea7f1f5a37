/*
 * Implements the business module interface the host calls for account-signed URLs and query
 * strings, a few values looked up by key, startup registration and JSON-driven routing. Both
 * signing helpers read login state from AccountMgr and ConfigManager and hand it to UrlSigner.
 * onInit installs DataCenter converters that turn server JSON into FeedItem and InformationBean
 * objects, then registers LayoutCenter builders that render those types as cards. routeTo parses a
 * JSON command and drives one shared overlay, opens the etiquette exam, shows the accuse dialog or
 * falls back to the generic button handler.
 */
package com.tencent.app.modules;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.g4p.normallive.barrage.jce.BarrageItem;
import com.tencent.gamehelper.utils2.UrlSigner;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.cardfeeds.DataCenter;
import com.tencent.g4p.battlerecordv2.data.BattleRecordConstants;
import com.tencent.gamehelper.cardfeeds.LayoutCenter;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module.interfaces.IBizModule;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.util.ChatItemInteractiveHelper;
import com.tencent.gamehelper.ui.contest.widget.ContestTVOverlayView;
import com.tencent.gamehelper.widget.EquipThankIconBeanItem;
import com.tencent.gamehelper.ui.information.item.InfoFocusImgBeanItem;
import com.tencent.gamehelper.ui.information.item.InfoFocusVideoBeanItem;
import com.tencent.gamehelper.ui.moment2.item.FeedBeanItem;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.raftkit.installer.RaftKitConfig;
import com.tencent.raftkit.installer.RaftKitInstaller;
import com.tencent.tlog.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BizModuleImpl implements IBizModule {

    /**
     * Shared by every routeTo call and created lazily on the first show command, so a later remove
     * command reaches the same instance; it stays null until a show arrives.
     */
    private static ContestTVOverlayView tvOverlayView;

    @Override
    public String getMSDKParams() {
        // The openid always comes from config here; the token depends on loginType, with type 1
        // using the stored access_token and type 2 a per-account token looked up by the stored
        // account_name.
        AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        String openid = ConfigManager.getInstance().getStringConfig("openid");
        // Stays empty for any login type other than 1 or 2.
        String token = "";
        if (platformAccount.loginType == 1) {
            token = ConfigManager.getInstance().getStringConfig("access_token");
        } else if (platformAccount.loginType == 2) {
            String uin = ConfigManager.getInstance().getStringConfig("account_name");
            token = ConfigManager.getInstance().getWXAccountAccessToken(uin);
        }
        return UrlSigner.buildSignedQuery(platformAccount.loginType, openid, token, platformAccount.userId, platformAccount.token);
    }

    @Override
    public Object getPGValue(String key) {
        // Each known key returns a boxed value (exam flag, live-room talk permission checked with
        // false passed, channel); any other key, including null, returns null, so callers must
        // cast to the type they expect.
        if (TextUtils.equals(key, "bAccessEtiquetteExam")) {
            return CommentCheckManager.isAcessEtiquetteExam();
        } else if (TextUtils.equals(key, "bLiveRoomTalk")) {
            return LevelAuthorityManager.getInstance().checkAuth("LIVE_ROOM_TALK", false);
        } else if (TextUtils.equals(key, "cChannelId")) {
            return GameTools.getInstance().getChannel();
        }
        return null;
    }

    @Override
    public String getUrlWithLogin(String url) {
        Map<String, Object> others = new HashMap<>();
        AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
        String openId = ConfigManager.getInstance().getStringConfig("openid");
        // Unlike getMSDKParams, login type 2 replaces both token and openid with per-account
        // values keyed by platformAccount.uin; other types keep the config values.
        if (platformAccount.loginType == 2) {
            accessToken = ConfigManager.getInstance().getWXAccountAccessToken(platformAccount.uin);
            openId = ConfigManager.getInstance().getWXAccountAppOpenid(platformAccount.uin);
        }
        String loginUrl = UrlSigner.buildSignedUrl(url, platformAccount.loginType, openId, accessToken, platformAccount.userId, platformAccount.token);
        // The signed URL then goes through generateUrl with an empty extra map and only after that
        // gets the TGA parameter appended.
        loginUrl = WebViewUtil.generateUrl(loginUrl, null, others, false, true);
        loginUrl = WebViewUtil.addTGAParam(loginUrl);
        return loginUrl;
    }

    @Override
    public void onInit(Context context) {
        // The performance monitor is installed only in debug builds, with the same two settings
        // for every sampled module.
        if (GlobalData.getDebugMode()) {
            RaftKitConfig.Builder builder = new RaftKitConfig.Builder();
            builder.cpuModule(1000, 60);
            builder.fpsModule(1000, 60);
            builder.ioModule(1000, 60);
            builder.ramModule(1000, 60);
            builder.trafficModule(1000, 60);
            builder.portal(true, 2);
            RaftKitConfig config = builder.build();
            RaftKitInstaller.install((Application) ContextHolder.getApplicationContext(), config);
        }
        // 服务端下发卡片处理
        DataCenter.registerListener("FeedItem", objects -> {
            try {
                if (objects.length != 0 && objects[0] instanceof JSONObject) {
                    FeedItem item = FeedItem.initFromJson((JSONObject) objects[0]);
                    item.parseFeedData();
                    return item;
                }
            } catch (Exception e) {
                LogWriter.write("BizModuleImpl", e.getMessage());
            }
            return null;
        });

        // Copies author, profile and view-count fields from the InformationBean into a new
        // FeedItem so the card can reuse feed display data; f_views is stored as text, so 1234
        // becomes "1234".
        DataCenter.registerListener("InformationBean", objects -> {
            try {
                if (objects.length != 0 && objects[0] instanceof JSONObject) {
                    InformationBean item = new InformationBean((JSONObject) objects[0]);
                    FeedItem content = new FeedItem();
                    content.f_roleId = item.f_roleId;
                    content.f_desc = item.roleDesc;
                    content.f_userId = item.userId;
                    content.f_icon = item.avatar;
                    content.f_sex = item.sex;
                    content.f_hideSex = item.hideSex;
                    content.f_gameId = item.f_gameId;
                    content.f_name = item.f_infoCreator;
                    content.f_onlineStatus = item.online;
                    content.f_isPcOnline = item.isPcOnline;
                    content.f_certStyle = item.certStyle;
                    content.f_certDesc = item.certDesc;
                    content.f_viewNum = String.valueOf(item.f_views);
                    content.f_canAdd = item.canAdd;
                    content.specialConcern = item.specialConcern;
                    // Called only after every field is copied, matching the server FeedItem path
                    // where parseFeedData follows initFromJson.
                    content.parseFeedData();

                    //评论相关
                    if (!item.commentList.equals("{}")) {
                        JSONObject comentObject;
                        try {
                            comentObject = new JSONObject(item.commentList);
                            Comment commentBean = Comment.parseComment(comentObject, 0);
                            List<Comment> subCommentList = new ArrayList<>();
                            subCommentList.add(commentBean);
                            commentBean.subCommentList = subCommentList;
                            item.hotComment = commentBean;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    item.feedItem = content;
                    return item;
                }
            } catch (Exception e) {
                LogWriter.write("BizModuleImpl", e.getMessage());
            }
            return null;
        });


        // FeedItem cards are bound by class, with a view holder factory as well as the bean item
        // builder.
        LayoutCenter.getInstance().registerItemBuilder(FeedItem.class, (itemContext, data) -> new FeedBeanItem(data), FeedBeanItem.FeedViewHolder::new);
        LayoutCenter.getInstance().registerItemBuilder(InformationBean.class, (itemContext, data) -> {
            // Only f_isVideo equal to 1 selects the video card; any other value, including 0, gets
            // the image card.
            if (data.f_isVideo == 1) {
                return new InfoFocusVideoBeanItem(data);
            } else {
                return new InfoFocusImgBeanItem(data);
            }
        });
        // The equipment icon of the equip-thank chat message (EquipThankLeft/RightChatItemView).
        LayoutCenter.getInstance().registerItemBuilder(BattleRecordConstants.BEAN_EquipThankIconView, (itemContext, data) -> new EquipThankIconBeanItem(data));
    }

    @Override
    public boolean routeTo(Context context, String url) {
        // The url argument is a JSON command, not a web address, and its type field picks the
        // action. Invalid JSON prints the error and returns false; once an action returns normally
        // the result is true, even when param is missing or cmd matches nothing.
        try {
            JSONObject jData = new JSONObject(url);
            String type = jData.optString("type", "");
            if (TextUtils.equals(type, "open_live_pip")) {
                // type为open_live_pip，根据param中的cmd决定开启浮窗或者关闭浮窗
                JSONObject jParamsObj = jData.optJSONObject("param");
                Log.e("ContestJumpLinkHelper", "call overlayPlayer from ContestTV route");
                if (null != jParamsObj) {
                    // cmd defaults to 0 when absent, which matches neither 1 nor 2, so nothing
                    // happens.
                    int cmd = jParamsObj.optInt("cmd");
                    //如果为1则只显示弹窗
                    if (cmd == 1) {
                        String liveId = jParamsObj.optString("roomId");
                        String liveSourceId = jParamsObj.optString("sourceId");
                        String liveUrl = jParamsObj.optString("playUrl");
                        if (null == tvOverlayView) {
                            // Built with the application context so the static field never holds
                            // the calling screen; later show commands reuse it and only update
                            // room, source and play URL.
                            tvOverlayView = new ContestTVOverlayView(context.getApplicationContext());
                        }
                        tvOverlayView.setLiveRoomId(liveId);
                        tvOverlayView.setLiveSourceId(liveSourceId);
                        tvOverlayView.setLiveUrl(liveUrl);
                        tvOverlayView.show();
                    }
                    //如果为2则移除浮窗
                    else if (cmd == 2) {
                        // A remove before any show is ignored.
                        if (null != tvOverlayView) {
                            tvOverlayView.remove();
                        }
                    }
                }
            } else if (TextUtils.equals(type, "open_etiquette_exam")) {
                CommentCheckManager.getInstance().gotoEtiquetteExam(context);
            } else if (TextUtils.equals(type, "open_accuse_dialog")) {
                JSONObject jParamsObj = jData.optJSONObject("param");
                if (null != jParamsObj) {
                    int cmd = jParamsObj.optInt("cmd");
                    if (cmd == 1) {
                        // The params are packed into a BarrageItem so its JSON form reaches the
                        // dialog along with the separate roleId; a missing userId becomes 0. The
                        // dialog attaches to ActivityUtil.gCurrentActivity, not to the context
                        // argument.
                        BarrageItem barrageItem = new BarrageItem();
                        barrageItem.userId = jParamsObj.optInt("userId");
                        barrageItem.nickName = jParamsObj.optString("nickName");
                        barrageItem.barrageInfo = jParamsObj.optString("barrageInfo");
                        barrageItem.ip = jParamsObj.optString("ip");
                        long currentRoleId = jParamsObj.optLong("roleId");
                        ChatItemInteractiveHelper.showInteractiveDialog(ActivityUtil.gCurrentActivity, barrageItem.userId,
                                currentRoleId, barrageItem.nickName, barrageItem.barrageInfo, barrageItem.getBarrageItemJsonString(), "弹幕互动", 1);
                    }
                }
            } else {
                // Any other type, including an empty or missing one, goes to the generic button
                // handler as a HomePageFunction built from the same JSON string.
                ButtonHandler.handleButtonClick(context, new HomePageFunction(url));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
