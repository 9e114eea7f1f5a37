/*
 * Periodically renews the current WeChat account's tokens on a shared timer. execute schedules the
 * runnable under a per-instance key, by default at once and then every 30 minutes. Each run maps
 * the stored refresh token to its uin and sends the tokens, joined by pipes, in one network scene.
 * The callback then saves the new access and refresh tokens per uin. A static flag shared by all
 * instances blocks a second schedule while one is active.
 */
package com.tencent.gamehelper.ui.login;

import android.text.TextUtils;

import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameRefreshweixintokenScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RefreshWxTokenTimerTask {
    /**
     * The creation timestamp makes the timer key differ between instances, so each one schedules
     * its own entry.
     */
    private String timerKey = "RefreshWxTokenTimerTask_" + System.currentTimeMillis();
    private static volatile boolean isRefreshing = false;
    private static final long DEFAULT_DELAY_TIME = 0;
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long DEFAULT_PERIOD_TIME = 30 * 60 * 1000;
    private List<Role> mAccounts;
    /**
     * Maps each refresh token that was sent to its uin; the callback looks up response entries by
     * these tokens.
     */
    private Map<String, String> mTokenkvUin;

    public static boolean isRefreshing() {
        return isRefreshing;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refreshToken();
        }
    };

    private INetSceneCallback mRefreshCallback = new INetSceneCallback() {

        @Override
        public synchronized void onNetEnd(int flag, int errCode, String errMsg, JSONObject resp, Object reqData) {
            if (flag == 0 && errCode == 0) {
                if (resp != null) {
                    JSONObject data = resp.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    Set<Map.Entry<String, String>> entries = mTokenkvUin.entrySet();
                    for (Map.Entry<String, String> uinToken : entries) {
                        String refreshToken = uinToken.getKey();
                        String uin = uinToken.getValue();
                        // Response data is keyed by the refresh token that was sent. An entry
                        // carrying an errorcode field is skipped, so the stored tokens stay as
                        // they were.
                        JSONObject jsonObject = data.optJSONObject(refreshToken);
                        if (jsonObject == null) {
                            continue;
                        }
                        if (!jsonObject.has("errorcode")) {
                            ConfigManager.getInstance().saveWXAccountAccessToken(uin,
                                    jsonObject.optString("accessToken"));
                            ConfigManager.getInstance().saveWXAccountRefreshToken(uin,
                                    jsonObject.optString("refreshToken"));
                        }
                    }
                }
            }
        }
    };

    private synchronized void refreshToken() {
        AccountMgr.PlatformAccountInfo platformAccountInfo =
                AccountMgr.getInstance().getPlatformAccountInfo();
        // Only loginType 2 accounts are refreshed. For any other login, or when there is no
        // account info, the flag is cleared so a later execute can schedule again, while this
        // timer entry keeps firing.
        if (platformAccountInfo != null && platformAccountInfo.loginType == 2) {
            mTokenkvUin = new HashMap<>();
            String refreshToken = ConfigManager.getInstance().getWXAccountRefreshToken(platformAccountInfo.uin);
            String uin = platformAccountInfo.uin;
            mTokenkvUin.put(refreshToken, uin);
        } else {
            isRefreshing = false;
            return;
        }
        isRefreshing = true;
        String refreshTokenArrayStr = "";
        Set<String> refreshTokenSets = mTokenkvUin.keySet();
        Iterator<String> iterator = refreshTokenSets.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            // With one token "t1" the loop yields "t1|", and the trailing pipe is cut below to
            // give "t1".
            refreshTokenArrayStr = refreshTokenArrayStr + s + "|";
        }

        if (!TextUtils.isEmpty(refreshTokenArrayStr) && refreshTokenArrayStr.length() > 0) {
            refreshTokenArrayStr = refreshTokenArrayStr.substring(0, refreshTokenArrayStr.length() - 1);
        }
        BaseNetScene scene = new GameRefreshweixintokenScene(refreshTokenArrayStr, true);
        scene.setCallback(mRefreshCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * A negative delay or interval is rejected without touching the flag.
     */
    public void execute(long delay, long interval) {
        if (delay < 0 || interval < 0) {
            return;
        }

        // Returns without scheduling while the static flag is set, even when another instance set
        // it.
        if (isRefreshing) {
            return;
        }

        isRefreshing = true;
        PGTimer.getInstance().schedule(timerKey, mRunnable, delay, interval);
    }

    public void execute() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        PGTimer.getInstance().schedule(timerKey, mRunnable, DEFAULT_DELAY_TIME, DEFAULT_PERIOD_TIME);
    }

}
