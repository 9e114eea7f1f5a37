/*
 * Sends avatar requests about one user id through SceneCenter. Adjust and delete run only when the
 * logged-in account is that user; on success their default callback calls getAvatar, so the list
 * is fetched again. getAvatar delivers its reply to the callback set through setAdjCallback, so
 * that should be set before adjusting or deleting to see the refreshed result. reportAvatar is the
 * opposite case: it runs only when the user is someone else, and ignores the reply.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.AppContactAvatarAdjustScene;
import com.tencent.gamehelper.netscene.AppContactAvatarDeleteScene;
import com.tencent.gamehelper.netscene.AppContactAvatarGetScene;
import com.tencent.gamehelper.netscene.AppContactAvatarReportScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

public class AvatarNetwork {
    /**
     * Receives avatar fetch replies; null until setAdjCallback is called, and then fetches run
     * with no callback.
     */
    private INetSceneCallback mAddtionCallback;
    /**
     * Refetches the avatars only when both result codes are 0; failures are dropped with no
     * report.
     */
    private INetSceneCallback mDefaultCallback = new INetSceneCallback() {
        public void onNetEnd(int i, int i2, String str, JSONObject jSONObject, Object obj) {
            TLog.debug("tester", "getAvatar callback");
            if (i == 0 && i2 == 0) {
                getAvatar();
            }
        }
    };
    private String mUserId;

    /**
     * The user whose avatars every request in this class targets.
     */
    public AvatarNetwork(String str) {
        this.mUserId = str;
    }

    public void adjustAvatar(String str) {
        // No logged-in account, or a different user, means no request is sent.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            if (TextUtils.equals(platformAccountInfo.userId, this.mUserId)) {
                BaseNetScene appContactAvatarAdjustScene = new AppContactAvatarAdjustScene(this.mUserId, str);
                if (this.mDefaultCallback != null) {
                    appContactAvatarAdjustScene.setCallback(this.mDefaultCallback);
                }
                SceneCenter.getInstance().doScene(appContactAvatarAdjustScene);
            }
        }
    }

    public void deleteAvatar(String str) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            if (TextUtils.equals(platformAccountInfo.userId, this.mUserId)) {
                BaseNetScene appContactAvatarDeleteScene = new AppContactAvatarDeleteScene(this.mUserId, str);
                if (this.mDefaultCallback != null) {
                    appContactAvatarDeleteScene.setCallback(this.mDefaultCallback);
                }
                SceneCenter.getInstance().doScene(appContactAvatarDeleteScene);
            }
        }
    }

    public void getAvatar() {
        BaseNetScene appContactAvatarGetScene = new AppContactAvatarGetScene(this.mUserId);
        if (this.mAddtionCallback != null) {
            appContactAvatarGetScene.setCallback(this.mAddtionCallback);
        }
        SceneCenter.getInstance().doScene(appContactAvatarGetScene);
    }

    /**
     * Runs only when the logged-in user differs from the target, which is the reverse of adjust
     * and delete.
     */
    public void reportAvatar(String str) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            if (!TextUtils.equals(platformAccountInfo.userId, this.mUserId)) {
                SceneCenter.getInstance().doScene(new AppContactAvatarReportScene(this.mUserId, str));
            }
        }
    }

    public void setAdjCallback(INetSceneCallback iNetSceneCallback) {
        this.mAddtionCallback = iNetSceneCallback;
    }
}
