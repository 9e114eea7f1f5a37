/*
 * Implements PGProtocol.ILoginProtocol. It supplies the flow tasks to run after connection and
 * after app init, and resets per-account state on login success and on logout. It also returns the
 * app ids used for QQ and WeChat, registers the WeChat auth callback and runs privacy SDK setup.
 * Most methods forward to helpers or singletons, and onLoginSceneSuccess and onLogout share the
 * overlay dismissal and emoji reset.
 */
package com.tencent.gamehelper;

import com.evrerex.systemcall.PrivacyUtils;
import com.tencent.g4p.friend.watchbattle.control.WatchBattleOverlayManager;
import com.tencent.gamehelper.appinint.configtask.FriendApplyTask;
import com.tencent.gamehelper.appinint.configtask.OtherTask;
import com.tencent.gamehelper.appinint.configtask.RightTask;
import com.tencent.gamehelper.appinint.roletask.GetUnreadSessionTask;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.module.interfaces.GameToolModules;
import com.tencent.gamehelper.pg.wxapi.BaseWXEntryActivity;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.login.IWxAuthCallback;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.main.BindingAccountHelper;
import com.tencent.gvoice.VoiceHelper;

import java.util.Objects;

public class LoginProtocolImpl implements PGProtocol.ILoginProtocol {
    @Override
    public void updateGameSettingConfig() {
        GameToolModules.getInstance().resetGameAccConfig();
    }

    @Override
    public FlowTask[] getConnectFinishTask() {
        // A new array and new task instances are created on every call, so no task object is
        // reused between runs.
        return new FlowTask[]{new GetUnreadSessionTask()};
    }

    @Override
    public FlowTask[] getAppInitFinishTask() {
        return new FlowTask[]{new OtherTask(), new RightTask(), new FriendApplyTask()};
    }

    @Override
    public void onLoginSceneSuccess() {
        // These steps clear data left by an earlier account. Unread sessions are marked unloaded,
        // ON_GANGUP_GAME_TEAM_CLEAR is posted with no payload, the overlay is dismissed and the
        // follow cache is emptied. Only then does VoiceHelper receive the new user id.
        // getPlatformAccountInfo must return non-null, because uin is read from it.
        SessionHelper.resetHasLoadUnreadSession();
        AccountMgr.PlatformAccountInfo mainAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        EventCenter.getInstance().postEvent(EventId.ON_GANGUP_GAME_TEAM_CLEAR, null);
        // The key is LOGIN_STATE_FAILURE_ plus the uin, so uin 12345 gives
        // LOGIN_STATE_FAILURE_12345 and the flag is kept per account.
        ConfigManager.getInstance().putBooleanConfig("LOGIN_STATE_FAILURE_" + mainAccount.uin, false);
        WatchBattleOverlayManager.getInstance().dismissOverlay();
        //成功加载完账号相关信息后、清除关注缓存关注列表中的roleId
        FollowManager.getInstance().clear();

        //初始化实时通话的鉴权id
        VoiceHelper.getInstance().setUserId(AccountMgr.getUserId());
        EmojiGenerator.getInstance(GameTools.getInstance().getContext()).resetInit();
    }

    @Override
    public void onLogout() {
        // The same overlay dismissal and emoji reset as onLoginSceneSuccess, without touching any
        // account config.
        WatchBattleOverlayManager.getInstance().dismissOverlay();
        EmojiGenerator emojiGenerator = EmojiGenerator.getInstance(GameTools.getInstance().getContext());
        emojiGenerator.resetInit();
    }

    @Override
    public String getQShareAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getWXAppId() {
        return "YOUR_WX_APP_ID";
    }

    @Override
    public void regWxAuthCallback(IWxAuthCallback callback) {
        BaseWXEntryActivity.regWxAuthCallback(callback);
    }

    @Override
    public void updateBoundMsg(boolean isOpen, String titleText) {
        BindingAccountHelper.INSTANCE.updateBoundMsg(isOpen, titleText);
    }

    @Override
    public void initPrivacy(boolean isOverseas) {
        // The privacy SDK is initialized first. Then the device model text inside the system
        // http.agent property is replaced with a fixed value, so later users of that property do
        // not carry the model. requireNonNull throws NullPointerException if http.agent is unset.
        SDKInit.initPrivacySDK(isOverseas);

        String userAgent = System.getProperty("http.agent");
        String model = PrivacyUtils.getModel();
        userAgent = Objects.requireNonNull(userAgent).replace(model, "ABC123");
        System.setProperty("http.agent", userAgent);
    }

    @Override
    public void loginState30003(boolean showToast) {
        LogoutHelper.INSTANCE.loginState30003(false);
    }
}
