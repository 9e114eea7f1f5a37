/*
 * Sends a money message to "/game/sendmoney" with role, game, order and money ids, then updates
 * the local MsgInfo from the reply. On success it copies the server's links, id, content, styles
 * and time onto the message. On sub-code -30104 it waits one second and submits a fresh copy of
 * the scene through SceneCenter. Otherwise it marks the message failed and either deletes it or
 * shows the error.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SendMoneyScene extends BaseNetScene {
    private Map<String, Object> params;
    private int gameId;
    private MsgInfo msgInfo;
    private boolean deleteOnFail;
    /**
     * Static, so one retry count is shared by every SendMoneyScene. It resets to 0 on success and
     * on final failure.
     */
    private static AtomicInteger retryCount = new AtomicInteger(0);

    public SendMoneyScene(MsgInfo msgInfo, int gameId, String orderId, boolean deleteOnFail, String moneyId) {
        this.msgInfo = msgInfo;
        this.gameId = gameId;
        this.deleteOnFail = deleteOnFail;
        this.params = new HashMap<>();
        this.params.put("roleId", msgInfo.f_fromRoleId);
        this.params.put("gameId", gameId);
        this.params.put("orderId", orderId);
        this.params.put("moneyId", moneyId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendmoney";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        if (errCode == 0 && errSubcode == 0) {
            retryCount.set(0);
            // A success without data returns -1 before the message is stored, so no local update
            // happens.
            if(responseData == null) {
                return -1;
            }
            JSONObject jObj = responseData.optJSONObject("data");
            if(jObj == null) {
                return -1;
            }
            msgInfo.f_emojiLinks = jObj.optString("links");
            msgInfo.f_status = 0;
            msgInfo.f_svrId = JsonUtil.getLong(jObj,"messageId");
            msgInfo.f_content = jObj.optString("content");
            msgInfo.f_style = jObj.optString("style");
            msgInfo.f_globalStyle = jObj.optString("globalStyle");
            msgInfo.f_extroInfo = jObj.optString("extInfo");
            // The creation time is replaced outright with the server time, with no threshold
            // check.
            msgInfo.f_createTime = JsonUtil.getLong(jObj,"time");
            if(msgInfo.f_groupId == 0) {
            }
        } else if(errSubcode == -30104 && retryCount.get() < 5) {
            //该错误码下延迟1秒重发，最多5次
            try {
                // Retries run while the count is 0 through 4. After the fifth retry the count is
                // 5, and a further -30104 reply falls to the failure branch.
                retryCount.set(retryCount.get() + 1);
                Thread.sleep(1000);
                // The new scene reuses the same msgInfo and reads orderId and moneyId back from
                // params, so the resend carries identical values. This branch then reaches
                // updateByMsgId below with the status unchanged.
                SceneCenter.getInstance().doScene(new SendMoneyScene(msgInfo, gameId, (String) params.get("orderId"), deleteOnFail, (String) params.get("moneyId")));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            //更新错误
            retryCount.set(0);
            msgInfo.f_status = 2;
            if(msgInfo.f_groupId == 0){
            }
            if(deleteOnFail) {
                // With deleteOnFail the message is removed, and the method returns before the
                // update below, without a toast.
                MsgStorage.getInstance().deleteByMsgId(msgInfo);
                return 0;
            }
            TGTToast.showToast(PushRegistrar.getInstance().getContext(), "" + errMsg, Toast.LENGTH_SHORT);
        }

        // Reached by a success with data, by the retry branch, and by a failure without
        // deleteOnFail.
        MsgStorage.getInstance().updateByMsgId(msgInfo);

        return 0;
    }

}
