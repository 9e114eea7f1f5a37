/*
 * Queues a GetSettingScene request and, when it succeeds, copies the "isCanBtInvited" flag from
 * the response's data object into AuxiliarySettings and saves it. Nothing is returned; the result
 * arrives later on the callback.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.netscene.GetSettingScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.NetworkUtil;
import com.tencent.honor_img.AuxiliarySettings;

import org.json.JSONObject;

public class AuxiliaryRemoteSettingManager {

    private static final String TAG = "AuxiliaryRemoteSettingManager";

    private Context mContext = GlobalContext.getInstance().getContext();

    public void getPlayTogetherSetting() {
        GetSettingScene mGetSettingScene = new GetSettingScene();
        mGetSettingScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object data) {
                // Only a reply with no error type, no error code and a non-null body is parsed.
                // Any failure leaves the stored settings unchanged.
                if (errType == 0 && errCode == 0 && responseJson != null) {
                    // 解析返回结果，存入内存
                    JSONObject mArticleTagJson = responseJson.optJSONObject("data");
                    if (mArticleTagJson != null) {
                        // Only the value 1 means true; a missing key or any other value gives
                        // false.
                        boolean canBtInvited = mArticleTagJson.optInt("isCanBtInvited") == 1;

                        TLog.i(TAG, "isCanBtInvited:" + canBtInvited);

                        // The stored flag is written only while it is false and the network is
                        // connected, so once it is true this path never sets it back to false.
                        if (!AuxiliarySettings.canBtInvited && NetworkUtil.isNetworkConnected(mContext)) {
                            AuxiliarySettings.canBtInvited = canBtInvited;
                            AuxiliarySettings.save(mContext, "");
                        }
                    }
                }

            }
        });
        NetSceneQueue.getInstance().push(mGetSettingScene);
    }
}
