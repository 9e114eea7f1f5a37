/*
 * Sends a money-sending request for a chat message and writes the result back into that message in
 * MsgStorage. The constructor puts the message's sender role id and the game, order and money ids
 * into the request parameters. onNetEnd has three outcomes. On success it copies the server's
 * fields into the message. On error -30104 it waits one second and schedules a new copy of the
 * scene. Otherwise it marks the message failed. One static counter, shared by all instances,
 * limits the retries.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GameSendMoneyScene extends BaseNetScene {

    private MsgInfo mMsg;
    private int mGameId;
    private boolean mDelOnFailed;
    private Map<String, Object> mParams;

    /**
     * Because this counter is static, concurrent sends share one retry budget. With
     * PKG_SEND_RETRY_TIME at 5, the counter climbs from 0 to 5 across five retries, so at most six
     * requests go out in total. A sixth -30104 sees 5 and falls into the failure branch.
     */
    private static AtomicInteger mSendPkgFailedTimes = new AtomicInteger(0);
    public static final int PKG_SEND_RETRY_TIME = 5;
    public GameSendMoneyScene(MsgInfo msg, int gameId, String orderId, boolean delOnFailed, String moneyId) {
        mMsg = msg;
        mGameId = gameId;
        mDelOnFailed = delOnFailed;

        mParams = new HashMap<String, Object>();
        mParams.put("roleId", mMsg.f_fromRoleId);
        mParams.put("gameId", gameId);
        mParams.put("orderId", orderId);
        mParams.put("moneyId", moneyId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {

        if (errType == 0 && errCode == 0) {
            mSendPkgFailedTimes.set(0);
            // A success without a data object returns -1 before the storage update, so the stored
            // message keeps its earlier fields.
            if (data == null) {
                return -1;
            }
            JSONObject msgData = data.optJSONObject("data");
            if (msgData == null) {
                return -1;
            }

            mMsg.f_emojiLinks = msgData.optString("links");
            mMsg.f_status = 0;
            mMsg.f_svrId = DataUtil.accurateOptLong(msgData, "messageId");
            mMsg.f_content = msgData.optString("content");
            mMsg.f_style = msgData.optString("style");
            mMsg.f_globalStyle = msgData.optString("globalStyle");
            mMsg.f_extroInfo = msgData.optString("extInfo");
            mMsg.f_createTime = DataUtil.accurateOptLong(msgData, "time");
        } else if(errCode == -30104
                && mSendPkgFailedTimes.get() < PKG_SEND_RETRY_TIME){
            try {
                mSendPkgFailedTimes.set(mSendPkgFailedTimes.get() + 1);
                // This blocks the thread running the callback for one second. The retry reuses the
                // same message and the saved order and money ids.
                Thread.sleep(1000);
                SceneCenter.getInstance().doScene(new GameSendMoneyScene(mMsg, mGameId, (String) mParams.get("orderId"), mDelOnFailed, (String) mParams.get("moneyId")));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            mSendPkgFailedTimes.set(0);
            mMsg.f_status = 2;
            // With mDelOnFailed the message is removed from storage, and the method returns before
            // the update below.
            if (mDelOnFailed) {
                MsgStorage.getInstance().deleteByMsgId(mMsg);
                return 0;
            } else {
                TGTToast.showToast(GameTools.getInstance().getContext(), errMsg + "", Toast.LENGTH_SHORT);
            }
        }

        // This update also runs after a retry is scheduled, when the message has not been changed.
        MsgStorage.getInstance().updateByMsgId(mMsg);
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendmoney";
    }
}
