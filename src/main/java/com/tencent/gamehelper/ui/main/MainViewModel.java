/*
 * Sends a batch of requests covering friends, strangers, the blacklist, official accounts, A/B
 * info and sessions, and reports once every one of them has answered. updateData counts each
 * request it tracks in sendSceneCount. Every response, success or failure, reaches handleCallback,
 * which counts it in receiveSceneCount on the main looper. When the counts meet it posts
 * ON_All_FRIEND_UPDATE, clears isUpdating, marks friendship init as done and calls the listener
 * once.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.tencent.g4p.friend.scene.SpecialAttentionListScene;
import com.tencent.gamehelper.appinint.AppInitManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.FrontCoverScene;
import com.tencent.gamehelper.netscene.GameFriendsScene;
import com.tencent.gamehelper.netscene.GetStrangerMessageBox;
import com.tencent.gamehelper.netscene.GetUserABInfos;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.netscene.UserBlackListScene;
import com.tencent.gamehelper.netscene.UserFriendScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLoadSessionListByTypeAccess;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

public class MainViewModel extends AndroidViewModel {

    interface MainViewModelListener {
        void onCallBack();
    }

    /**
     * Reset to zero by each updateData; the batch is complete when receiveSceneCount reaches
     * sendSceneCount.
     */
    private int sendSceneCount = 0;
    private int receiveSceneCount = 0;

    private MainViewModelListener listener;

    public void setListener(MainViewModelListener listener) {
        this.listener = listener;
    }

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Both callbacks ignore the outcome, so failed requests count toward completion just like
     * successful ones.
     */
    INetSceneCallback callback = (type, errCode, errMsg, response, userdata) -> handleCallback();

    PGCallback pgCallback = (accountId, success, errCode) -> handleCallback();

    private void addSceneTask() {
        sendSceneCount++;
    }

    /**
     * The request is sent before it is counted.
     */
    private void doScene(BaseNetScene scene) {
        SceneCenter.getInstance().doScene(scene, callback);
        addSceneTask();
    }

    /**
     * Guards updateData so a second call is ignored until handleCallback sees the whole batch
     * answered.
     */
    private volatile boolean isUpdating = false;

    private void handleCallback() {
        MainLooper.runOnUiThread(() -> {
            receiveSceneCount++;
            if (receiveSceneCount >= sendSceneCount) {
                //发送请求完成
                EventCenter.getInstance().postEvent(EventId.ON_All_FRIEND_UPDATE, null);
                isUpdating = false;
                AppInitManager.sIsFriendshipInit = true;
                if (listener != null) {
                    listener.onCallBack();
                    // Cleared after one call, so a listener hears about one completed batch only
                    // and must be set again for the next.
                    listener = null;
                }
            }
        });

    }

    public void updateData() {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        sendSceneCount = 0;
        receiveSceneCount = 0;
        // The front cover request goes through SceneCenter directly, not doScene, so it is not
        // counted and does not hold back completion. It is sent only when the two stored times
        // differ, and the different defaults, 1 and 0, make it go out when neither is stored.
        if (ConfigManager.getInstance().getLongConfig("KEY_WELCOME_AD_CONFIG_UPDATETIME", 1L) != ConfigManager.getInstance().getLongConfig("KEY_WELCOME_AD_UPDATETIME", 0L)) {
            FrontCoverScene frontCoverScene = new FrontCoverScene();
            SceneCenter.getInstance().doScene(frontCoverScene);
        }

        //刷新微信token
        LoginHelper.INSTANCE.startRefreshWxTokenTask();

        UserFriendScene userFriendScene = new UserFriendScene();
        doScene(userFriendScene);

        // With a current role the batch tracks nine requests; without one it tracks eight: seven
        // doScene calls plus the session list.
        if (AccountMgr.getInstance().getCurrentRole() != null) {
            GameFriendsScene gameFriendScene = new GameFriendsScene(AccountMgr.getInstance().getCurrentRole());
            doScene(gameFriendScene);
        }

        SpecialAttentionListScene specialAttentionListScene = new SpecialAttentionListScene();
        doScene(specialAttentionListScene);

        UserStrangerScene userStrangerScene = new UserStrangerScene();
        doScene(userStrangerScene);

        UserBlackListScene getUserBlackListScene = new UserBlackListScene();
        doScene(getUserBlackListScene);

        GetStrangerMessageBox getStrangerMessageBox = new GetStrangerMessageBox();
        doScene(getStrangerMessageBox);

        OfficialAccountsInfoScene officialAccountsInfoScene = new OfficialAccountsInfoScene();
        doScene(officialAccountsInfoScene);

        GetUserABInfos getUserABInfos = new GetUserABInfos();
        doScene(getUserABInfos);

        new PGLoadSessionListByTypeAccess(20000).doSend(pgCallback);
        // The session-list load reports through pgCallback rather than the scene callback, so it
        // is counted by hand here.
        addSceneTask();
    }

}
