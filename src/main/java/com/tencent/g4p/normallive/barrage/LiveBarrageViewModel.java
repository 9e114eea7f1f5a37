/*
 * Keeps the live-room barrage list and feeds it to the UI through two LiveData streams.
 * startBarrage opens a BarrageClient whose listener turns each message from another user into a
 * MsgInfo. sendBarrage submits a LiveSendBarrageScene and appends a local copy at once. Both paths
 * add to the shared messages list, then post a snapshot copy to messagesLiveData and a single
 * DanmakuInfo to danmakuLiveData; onDestroy stops the client.
 */
package com.tencent.g4p.normallive.barrage;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.normallive.model.DanmakuInfo;
import com.tencent.g4p.normallive.socket.BarrageClient;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.LiveSendBarrageScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播弹幕
 */
public class LiveBarrageViewModel extends AndroidViewModel {

    /**
     * Created by startBarrage and cleared by onDestroy, so it is null before start and after
     * destroy.
     */
    private BarrageClient barrageReceiver;
    /**
     * Set by startBarrage and never reset, so a later startBarrage on the same instance returns
     * early, even after onDestroy.
     */
    private boolean barrageStarted = false;

    /**
     * Shared by the receive callback and sendBarrage. Each change is followed by posting a fresh
     * ArrayList copy, so observers never hold this list itself.
     */
    protected List<MsgInfo> messages = new ArrayList<>();
    public MutableLiveData<List<MsgInfo>> messagesLiveData = new MutableLiveData<>();

    /**
     * Carries one message at a time: type 1 for a received message, type 2 for one sent locally.
     */
    public MutableLiveData<DanmakuInfo> danmakuLiveData = new MutableLiveData<>();

    public LiveBarrageViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 构建参数
     */
    private String buildLoginParams() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String loginParams = "";
        // For loginType 1 the openid and access token come from global config and are paired with
        // gQShareAppId and account type "qc". For loginType 2 they are read per uin and paired
        // with gWXAppId and "wx". Any other loginType yields an empty string.
        if (platformAccountInfo.loginType == 1) {
            String openID = ConfigManager.getInstance().getStringConfig("openid");
            String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
            String livelinkAccType = "qc";

            loginParams = String.format("livelink_acctype=%s;livelink_appid=%s;livelink_openid=%s;livelink_access_token=%s", livelinkAccType, GlobalData.gQShareAppId, openID, accessToken);
        } else if (platformAccountInfo.loginType == 2) {
            String openID = ConfigManager.getInstance().getWXAccountAppOpenid(platformAccountInfo.uin);
            String accessToken = ConfigManager.getInstance().getWXAccountAccessToken(platformAccountInfo.uin);
            String livelinkAccType = "wx";

            loginParams = String.format("livelink_acctype=%s;livelink_appid=%s;livelink_openid=%s;livelink_access_token=%s", livelinkAccType, GlobalData.gWXAppId, openID, accessToken);
        }
        return loginParams;
    }

    public void startBarrage(long liveId, String voiceUid, String roomNo) {
        if (barrageStarted) {
            return;
        }

        barrageReceiver = new BarrageClient(liveId, voiceUid, roomNo);
        barrageReceiver.setListener((userId, nickname, barrageInfo, timestamp, extraData, isFromSelf) -> {
            // Own messages are dropped because sendBarrage has already appended a local copy.
            if (isFromSelf) {
                return;
            }

            b.a("NormalLiveViewModel", "***** received barrage ***** nickname:[" + nickname
                    + "] barrageInfo:[" + barrageInfo + "] timestamp:[" + timestamp + "】");

            MsgInfo msgInfo = new MsgInfo();
            msgInfo.f_fromUserId = userId;
            msgInfo.f_content = barrageInfo;
            msgInfo.f_data = extraData;
            msgInfo.f_fromRoleName = nickname;
            msgInfo.f_createTime = timestamp;

            messages.add(msgInfo);
            // postValue allows this callback to run off the main thread. The copy keeps later adds
            // from changing a list that observers have already received.
            messagesLiveData.postValue(new ArrayList<>(messages));
            danmakuLiveData.postValue(new DanmakuInfo(msgInfo, 1));
        });

        barrageStarted = true;
        barrageReceiver.startFetch();
    }

    public void sendBarrage(long liveId, String voiceUid, String roomNo, String barrageText) {
        LiveSendBarrageScene liveSendBarrageScene = new LiveSendBarrageScene(liveId, voiceUid, roomNo, barrageText, buildLoginParams());
        liveSendBarrageScene.setCallback((errCode, subErrCode, errMsg, netScene, responseJson) -> {
            // Only failures reach the user. The local echo below is added right away, whatever the
            // outcome.
            if (errCode != 0 || subErrCode != 0) {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(liveSendBarrageScene);

        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_content = barrageText;
        // MsgTextAdapter also shows this name for any message whose f_fromUserId matches the
        // current user.
        msgInfo.f_fromRoleName = "我";
        msgInfo.f_fromUserId = AccountMgr.getInstance().getMyselfUserId();
        // Uses the local clock, while received messages keep the timestamp supplied by the client
        // callback.
        msgInfo.f_createTime = System.currentTimeMillis();

        messages.add(msgInfo);
        messagesLiveData.postValue(new ArrayList<>(messages));
        danmakuLiveData.postValue(new DanmakuInfo(msgInfo, 2));
    }

    public void onDestroy() {
        // The null check lets onDestroy run before startBarrage or more than once.
        if (barrageReceiver != null) {
            barrageReceiver.stopFetch();
            barrageReceiver = null;
        }
    }

}
