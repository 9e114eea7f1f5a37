/*
 * Acts as a static registry through which modules reach one another's services without direct
 * references. Each nested interface describes one module's contract, a private static field holds
 * the registered implementation, and a matching static setter stores it while the getter returns
 * it. Nothing is registered here, so each getter returns null until its setter has run. A later
 * setter call replaces the earlier instance for every caller. Registration must therefore happen
 * before first use, and callers should expect a null result. RouterProtocolImpl implements
 * IRouterProtocol.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.model.AppealData;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.protocols.CampBagProtocol;
import com.tencent.gamehelper.protocols.IAppWidgetProtocol;
import com.tencent.gamehelper.protocols.IInfoFeedsProtocol;
import com.tencent.gamehelper.protocols.IOasisProtocol;
import com.tencent.gamehelper.protocols.ShopProtocol;
import com.tencent.gamehelper.ui.login.IWxAuthCallback;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块间通信协议接口
 */
public class PGProtocol {

    /**
     * One slot per module. Each slot starts null and is written only by its own setter, so adding
     * a module means adding a field, a getter and a setter together. Five slots use types imported
     * from the protocols package rather than interfaces nested in this class.
     */
    private static IAppWidgetProtocol sAppWidgetProtocol;
    private static IBattleRecordProtocol sBattleRecordProtocol;
    private static CampBagProtocol sCampBagProtocol;
    private static IChatProtocol sChatProtocol;
    private static IClipboardProtocol sClipboardProtocol;
    private static ICommentProtocol sCommentProtocol;
    private static IGameAccProtocol sGameAccProtocol;
    private static IHomePageProtocol sHomePageProtocol;
    /**
     * This slot is read by getInfoFeedsProtocol and written by setInfoFeedsProtocol. It is
     * separate from sInfoProtocol, so the two feed-related modules are registered independently.
     */
    private static IInfoFeedsProtocol sIInfoFeedsProtocol;
    private static IInfoProtocol sInfoProtocol;
    private static ILoginProtocol sLoginProtocol;
    private static MomentProtocol sMomentProtocol;
    private static IOasisProtocol sOasisProtocol;
    private static IRouterProtocol sRouterProtocol;
    private static ISearchProtocol sSearchProtocol;
    private static ShopProtocol sShopProtocol;
    private static ISingleRecordProtocol sSingleRecordProtocol;
    private static ISocialProtocol sSocialProtocol;
    private static ITeenagerProtocol sTeenagerProtocol;
    private static ITopNotificationProtocol sTopNotificationProtocol;
    private static IPersonalDetailProtocol sPersonalDetailProtocol;

    /**
     * Returns whatever setAppWidgetProtocol stored, or null. There is no lazy creation or
     * fallback, and every getter in this class follows the same rule.
     */
    public static IAppWidgetProtocol getAppWidgetProtocol() {
        return sAppWidgetProtocol;
    }

    public static IBattleRecordProtocol getBattleRecordProtocol() {
        return sBattleRecordProtocol;
    }

    public static CampBagProtocol getCampBagProtocol() {
        return sCampBagProtocol;
    }

    public static IChatProtocol getChatProtocol() {
        return sChatProtocol;
    }

    public static IClipboardProtocol getClipboardProtocol() {
        return sClipboardProtocol;
    }

    public static ICommentProtocol getCommentProtocol() {
        return sCommentProtocol;
    }

    public static IGameAccProtocol getGameAccProtocol() {
        return sGameAccProtocol;
    }

    public static IHomePageProtocol getHomePageProtocol() {
        return sHomePageProtocol;
    }

    /**
     * Reads sIInfoFeedsProtocol, not sInfoProtocol, so a registered info module does not make this
     * getter non-null.
     */
    public static IInfoFeedsProtocol getInfoFeedsProtocol() {
        return sIInfoFeedsProtocol;
    }

    public static IInfoProtocol getInfoProtocol() {
        return sInfoProtocol;
    }

    public static ILoginProtocol getLoginProtocol() {
        return sLoginProtocol;
    }

    public static MomentProtocol getMomentProtocol() {
        return sMomentProtocol;
    }

    public static IOasisProtocol getOasisProtocol() {
        return sOasisProtocol;
    }

    /**
     * Returns the router stored by setRouterProtocol. RouterProtocolImpl is one class that fits
     * this slot.
     */
    public static IRouterProtocol getRouterProtocol() {
        return sRouterProtocol;
    }

    public static ISearchProtocol getSearchProtocol() {
        return sSearchProtocol;
    }

    public static ShopProtocol getShopProtocol() {
        return sShopProtocol;
    }

    public static ISingleRecordProtocol getSingleRecordProtocol() {
        return sSingleRecordProtocol;
    }

    public static ISocialProtocol getSocialProtocol() {
        return sSocialProtocol;
    }

    public static ITeenagerProtocol getTeenagerProtocol() {
        return sTeenagerProtocol;
    }

    public static ITopNotificationProtocol getTopNotificationProtocol() {
        return sTopNotificationProtocol;
    }

    public static IPersonalDetailProtocol getPersonalDetailProtocol() {
        return sPersonalDetailProtocol;
    }

    /**
     * Stores the reference as given. Passing null empties the slot again, and a second call
     * replaces the first instance for all later getter calls.
     */
    public static void setAppWidgetProtocol(IAppWidgetProtocol sAppWidgetProtocol) {
        PGProtocol.sAppWidgetProtocol = sAppWidgetProtocol;
    }

    public static void setBattleRecordProtocol(IBattleRecordProtocol sBattleRecordProtocol) {
        PGProtocol.sBattleRecordProtocol = sBattleRecordProtocol;
    }

    public static void setCampBagProtocol(CampBagProtocol sCampBagProtocol) {
        PGProtocol.sCampBagProtocol = sCampBagProtocol;
    }

    public static void setChatProtocol(IChatProtocol sChatProtocol) {
        PGProtocol.sChatProtocol = sChatProtocol;
    }

    public static void setClipboardProtocol(IClipboardProtocol sClipboardProtocol) {
        PGProtocol.sClipboardProtocol = sClipboardProtocol;
    }

    public static void setCommentProtocol(ICommentProtocol sCommentProtocol) {
        PGProtocol.sCommentProtocol = sCommentProtocol;
    }

    public static void setGameAccProtocol(IGameAccProtocol sGameAccProtocol) {
        PGProtocol.sGameAccProtocol = sGameAccProtocol;
    }

    public static void setHomePageProtocol(IHomePageProtocol sHomePageProtocol) {
        PGProtocol.sHomePageProtocol = sHomePageProtocol;
    }

    public static void setInfoFeedsProtocol(IInfoFeedsProtocol sIInfoFeedsProtocol) {
        PGProtocol.sIInfoFeedsProtocol = sIInfoFeedsProtocol;
    }

    public static void setInfoProtocol(IInfoProtocol sInfoProtocol) {
        PGProtocol.sInfoProtocol = sInfoProtocol;
    }

    public static void setLoginProtocol(ILoginProtocol sLoginProtocol) {
        PGProtocol.sLoginProtocol = sLoginProtocol;
    }

    public static void setMomentProtocol(MomentProtocol sMomentProtocol) {
        PGProtocol.sMomentProtocol = sMomentProtocol;
    }

    public static void setOasisProtocol(IOasisProtocol sOasisProtocol) {
        PGProtocol.sOasisProtocol = sOasisProtocol;
    }

    public static void setRouterProtocol(IRouterProtocol sRouterProtocol) {
        PGProtocol.sRouterProtocol = sRouterProtocol;
    }

    public static void setSearchProtocol(ISearchProtocol sSearchProtocol) {
        PGProtocol.sSearchProtocol = sSearchProtocol;
    }

    /**
     * Fills the slot read by getShopProtocol. Registration code must call it under the name
     * setShopProtocpl exactly as declared.
     */
    public static void setShopProtocpl(ShopProtocol sShopProtocol) {
        PGProtocol.sShopProtocol = sShopProtocol;
    }

    public static void setSingleRecordProtocol(ISingleRecordProtocol sSingleRecordProtocol) {
        PGProtocol.sSingleRecordProtocol = sSingleRecordProtocol;
    }

    public static void setSocialProtocol(ISocialProtocol sSocialProtocol) {
        PGProtocol.sSocialProtocol = sSocialProtocol;
    }

    public static void setTeenagerProtocol(ITeenagerProtocol sTeenagerProtocol) {
        PGProtocol.sTeenagerProtocol = sTeenagerProtocol;
    }

    public static void setTopNotificationProtocol(ITopNotificationProtocol sTopNotificationProtocol) {
        PGProtocol.sTopNotificationProtocol = sTopNotificationProtocol;
    }

    public static void setPersonalDetailProtocol(IPersonalDetailProtocol sPersonalDetailProtocol) {
        PGProtocol.sPersonalDetailProtocol = sPersonalDetailProtocol;
    }

    /**
     * 登录模块协议接口
     */
    public interface ILoginProtocol {
        /**
         * 获取登录成功之后需要执行的任务列表
         * @return
         */
        FlowTask[] getAppInitFinishTask();

        /**
         * 获取登录成功之后需要执行的任务列表
         * @return
         */
        FlowTask[] getConnectFinishTask();

        /**
         * 登录成功之后回调
         */
        void onLoginSceneSuccess();

        /**
         * 登出
         */
        void onLogout();

        /**
         * 接口上报登录态异常
         * @param needRepair 是否需要修复
         */
        void loginState30003(boolean needRepair);

        /**
         * 获取QQ appid
         * @return
         */
        String getQShareAppId();

        /**
         * 获取微信appid
         * @return
         */
        String getWXAppId();

        /**
         * 初始化隐私协议
         * @param needReset
         */
        void initPrivacy(boolean needReset);

        /**
         * 更新SDK bound msg状态
         * @param change
         * @param serviceIp
         */
        void updateBoundMsg(boolean change, String serviceIp);

        /**
         * 设置回调接口
         * @param cb
         */
        void regWxAuthCallback(IWxAuthCallback cb);

        /**
         * 更新游戏设置配置
         */
        void updateGameSettingConfig();
    }

    /**
     * 首页展示模块
     */
    public interface IHomePageProtocol {
        Bundle getHomePageEnterFromBottomBundle();

        void init();

        /**
         * Takes the starting Context together with a CommonHeaderItem, which is handed on to the
         * implementation.
         */
        void startHomePage(Context context, CommonHeaderItem commonHeaderItem);
    }

    /**
     * 信息流
     */
    public interface IInfoProtocol {

        /**
         * 从浏览器启动app
         * @param activity
         */
        void handleStartAppFromBrowser(BaseActivity activity);

        /**
         * 是否替换了fragment
         * @return
         */
        boolean needReplaceFragment();
        /**
         * Takes the boolean that needReplaceFragment is documented to report.
         */
        void setReplaceFragment(boolean value);
        Bundle getInfoFragmentInstanceBundle(HomePageFunction homePageFunction);
        /**
         * Returns a url string built from the given url plus channel, customer, rights and a Role.
         * The two boolean flags, manualSetChannel and toThirdPage, are passed through for the
         * implementation to act on.
         */
        String addMobileGameParamToUrl(String url, String channel, String customer, String rights, Role role, boolean manualSetChannel, boolean toThirdPage);

        /**
         * 重置信息流首页预加载封面次数
         */
        void resetInfoPreLoadCoverCount();

        /**
         * 获取mainactivity的content id
         * @return
         */
        int getMainActivityContentId();

        /**
         * 获取mainactivity中fragment容器的id
         * @return
         */
        int getMainActivityContentFrameId();

        /**
         * 初始化信息流相关
         */
        void init();
    }

    /**
     * Opens a role's detail page once its contact data has been fetched (WebViewFragment).
     */
    public interface IPersonalDetailProtocol {

        /**
         * Receives contact data that has already been fetched, as a JSONObject, along with the
         * numeric roleId and the Activity to launch from.
         */
        void launch(Activity activity, JSONObject contactData, long roleId);
    }

    /**
     * 悬浮窗口管理
     */
    public interface ITopNotificationProtocol {

        /**
         * forShowTime is passed straight to the implementation. IGameAccProtocol.showGameAccView
         * takes the same Activity and boolean pair.
         */
        void showTopNotificationView(Activity activity, boolean forShowTime);

        /**
         * Takes no arguments, so the caller cannot limit hiding to one Activity.
         */
        void hideTopNotificationView();
    }

    /**
     * 游戏加速
     */
    public interface IGameAccProtocol {

        void showGameAccView(Activity activity, boolean forShowTime);

        void hideGameAccView();

        /**
         * Passes an Activity's screen orientation as an int. It is meant to be called when that
         * Activity's configuration changes.
         */
        void onActivityConfigurationChange(Activity activity, int screenOrientation);
    }

    /**
     * Two overloads open a personal card. One takes the game zone, game id, role id and open id;
     * the other takes a single referId for a temporary card.
     */
    public interface ISingleRecordProtocol {
        /**
         * 打开个人资料卡
         *
         * @param context
         */
        void openSingleRecord(final Context context, final long gameZone, String gameId, String roleId, String openId);

        /**
         * 打开临时个人资料卡
         *
         * @param context
         * @param referId
         */
        void openSingleRecord(final Context context, final String referId);
    }

    /**
     * 聊天模块协议接口
     */
    public interface IChatProtocol {

        void init();

        /**
         * 获取私信会话的用户id列表
         * @param num
         * @return
         */
        List<Long> getPrivateSessionUserIds(int roleId, int num);

        /**
         * 进入群聊界面
         * @param context
         * @param sessionId
         */
        void joinGroupChat(Context context, String sessionId);

        /**
         * 获取会话
         * @param sessionId
         * @return
         */
        Session getSession(String sessionId);

        /**
         * 处理消息提示
         */
        void dealMessageTip();

        /**
         * 发送装备感谢信
         * @param activity
         * @param roleId
         * @param equipId
         * @param updateEquipInfo
         */
        void sendEquipThankMsg(Activity activity, long roleId, long equipId, JSONObject updateEquipInfo);

        /**
         * Takes a numeric sessionId, whereas joinGroupChat and getSession take a String one.
         * equipId and equipBundle carry the equipment context into the chat.
         */
        void startPrivateChat(Activity activity, long sessionId, long equipId, Bundle equipBundle);

        /**
         * Returns a Bundle built from the JSON, of the same type that startPrivateChat accepts as
         * equipBundle.
         */
        Bundle getEquipThankBundle(JSONObject json);
    }

    /**
     * 分享模块协议接口
     */
    public interface ISocialProtocol {
        /**
         * 获取IWXAPI实例
         *
         * @return
         */
         IWXAPI getWeiXin();

        /**
         * 获取腾讯实例
         *
         * @return
         */
         Tencent getTencent();

        /**
         * 转发onActivityResult
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(final int requestCode, final int resultCode, final Intent data);
    }

    /**
     * 路由模块协议接口
     */
    public interface IRouterProtocol {

        void openKingcardActivity(Context context);

        void jumpLiveRoom(Context context, String streamId, String anchorId, boolean subscribed, String url);

        /**
         * The bundle may be null. RouterProtocolImpl then starts the welcome screen with only its
         * own extra and flags.
         */
        void launchWelcomeActivity(Context context, Bundle bundle);

        void openMainActivity(Context context);

        /**
         * RouterProtocolImpl names the search screen by a class-name string instead of a class
         * reference.
         */
        void launchSearchActivity(Context context);

        void openHostSwitch(Context context);

        /**
         * Maps a button JSON to report fields. RouterProtocolImpl returns an empty map for null
         * input.
         */
        Map<String, String> getButtonReportMap(JSONObject json);

        void handleButtonClick(Context context, HomePageFunction function);

        /**
         * In RouterProtocolImpl, both push handlers delegate to PendingIntentHandler with the
         * given Context.
         */
        void handlePushData(Context context);

        void handleOfflineChatPush(Context context);

        /**
         * Takes no Context. RouterProtocolImpl supplies the application Context and forwards the
         * five arguments in order under its own parameter names.
         */
        void openURL(String link, String title, String desc, boolean shareable, boolean useWebView);

        /**
         * RouterProtocolImpl sends roleId as the long extra userId on a new-task Intent.
         */
        void openPersonSensitive(Context context, long roleId);

        void openIdentityAuth(Context context, long userId, AppealData.BaseAppealReq req);

        /**
         * 跳转互动星火
         * @param context
         * @param topicId
         */
        void launchInteractSparkActivity(Context context, long topicId);

        void openAppealReason(Context context, long roleId, AppealData.BaseAppealReq req);

        void openAppealProgress(Context context, AppealData.LastAppealInfo request);

        void goToGameDataAuthSetting(Context context);

        /**
         * Takes a numeric group id. RouterProtocolImpl converts it to a session id through
         * SessionHelper before launching.
         */
        void goToGroupChat(Context context, long groupId);

        /**
         * Takes no Context. In RouterProtocolImpl the long is a topic id, and dataTypeId 0 selects
         * the key detail url while any other value selects the sensitivity detail url.
         */
        void goToSensitivityDetail(long l, int dataTypeId);

        /**
         * token and nickName are optional. Empty values are not forwarded as extras.
         */
        void openSensitivitySquare(Context context, String token, String nickName);

        void openReleaseKeyPos(Context context, String token, String nickName);

        void openCommunityContract(Context context);
    }

    /**
     * 搜索模块协议接口
     */
    public interface ISearchProtocol {

        /**
         * 获取搜索的关键词
         * @return
         */
        String getSearchKeyword();

        long getSearchSign();

        /**
         * Pairs an androidx Observer of String with a LifecycleOwner, so delivery of hot words can
         * be tied to that owner's lifecycle.
         */
        void registerHotWordObserver(LifecycleOwner lifecycleOwner, Observer<String> hotWordObserver);

        /**
         * Pairs with startLoopHotKeyWord. Callers stop and restart the hot word loop through these
         * two calls.
         */
        void stopLoopHotKeyWord();

        void getSearchTopWord();

        void startLoopHotKeyWord();

        /**
         * Accepts the oasis data as a plain Object and returns a JSONObject, so the caller does
         * not need the object's concrete type.
         */
        JSONObject getOasisData(Object oasisDataObj);

        boolean isGlobalSearchPage(Activity activity);

        /**
         * Sends a group id and the current search key together in one message.
         */
        void sendSearchGroupChangedMsg(int groupId, String searchKey);
    }

    public interface ITeenagerProtocol
    {
        boolean isTeenagerMode();
        /**
         * Receives the kick tips as a JSONObject rather than parsed fields.
         */
        void loginKickUser(JSONObject jsonTips);
        void resetTennagerDialog();
        void resetTennagerPasswordDialog();
    }

    /**
     * moment模块协议
     */
    public interface MomentProtocol {
        public void init();
        //  分享图文到动态
        public void shareToMoment(Context context, boolean isEdit, int type, String roomId,
                                  String url);
        void gotoMomentVideo(Context context, long videoId, JSONArray array);
        /**
         * getContentForm and getLabelForm return Object, so callers must cast to whatever the
         * implementation produces. getScoreForm alone returns a typed ScoreForm.
         */
        Object getContentForm(FeedItem feedItem);
        Object getLabelForm(FeedItem feedItem);
        ScoreForm getScoreForm(FeedItem feedItem);
        /**
         * noNetwork lets the caller state connectivity up front. eventId and the FeedItem are
         * passed alongside it.
         */
        void showBuildChiguaDialog(Context context, int eventId, FeedItem inFeedItem, boolean noNetwork);
        void shareForwardMoment(Context context, FeedItem feedItem);
        String getFeedImage(FeedItem feedItem);
    }

    /**
     * 评论模块协议
     */
    public interface ICommentProtocol {
        /**
         * 点击评论前的检查
         * @param context
         * @param isOnlyShowLogin
         * @return
         */

        boolean beforeClickCommentCheck(Context context, boolean isOnlyShowLogin);

        /**
         * 点击评论前的检查
         * @param context
         * @param isOnlyShowLogin
         * @return
         */

        boolean beforeClickCommentCheck(Context context, boolean isOnlyShowLogin, String message);

        /**
         * Writes a hint onto the given TextView. How id and message are used is left to the
         * implementation.
         */
        void setCommentHint(int id, TextView tv, String message);
    }

    /**
     * 战绩模块协议
     */
    public interface IBattleRecordProtocol {

        /**
         * 显示战绩主页
         * @param context
         * @param openId
         * @param roleId
         */
        void openRecordHome(Context context, long openId, long roleId);

        /**
         * 显示战绩主页列表页
         * @param context
         */
        void openRecordList(Context context);

        /**
         * 打开表现页
         * @param context
         */
        void openPerformance(Context context, String spaceIdText);

        /**
         * Takes the equipment detail as raw JSON text, so parsing is left to the implementation.
         */
        void showLosttombEqiupDetail(Context context, String equipDetailJsonTxt);
    }

    /**
     * 粘贴板判断协议
     */
    public interface IClipboardProtocol {
        /**
         * 判断当前Activity是否主Activity
         * @param activity
         * @return
         */
        boolean isMainActivity(Activity activity);
        /**
         * 判断当前Activity是否要进入主页面
         * @param activity
         * @return
         */
        boolean checkActivityWaitToMain(Activity activity);

        /**
         * 判断当前Activity是否可以读粘贴板
         * @param activity
         * @return
         */
        boolean checkActivityCanReadClipboard(Activity activity);
    }
}
