/*
 * Sends a free gift in a live room and reconciles the local chat message that stands for it. The
 * constructor fills the request map and keeps the MsgInfo. onNetEnd marks the message sent or
 * failed, copies the server message id and time, and writes remain and countdown into its emoji
 * link JSON. It then saves the message through MsgStorage in every case.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendFreeGift extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();
    /**
     * This is the caller's object, which onNetEnd changes in place.
     */
    private MsgInfo msgInfo;

    public SendFreeGift(int gameId, long anchorID, int giftId, long groupId, long roomId, long roleId,MsgInfo msgInfo) {
        params.put("userId", ActivityUtils.getUserId() + "");
        params.put("gameId",gameId + "");
        params.put("giftId", anchorID);
        params.put("number", giftId);
        params.put("groupId", groupId);
        params.put("anchor", roomId);
        params.put("roleId", roleId);
        this.msgInfo = msgInfo;
    }

    @Override
    public String getSceneCmd() {
        return "/live/sendfreegift";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        if (respCode == 0 && errCode == 0) {
            msgInfo.f_status = 0;
            JSONObject data = responseJson.optJSONObject("data");
            if (data != null) {
                try {
                    // If the read throws, f_svrId keeps its previous value.
                    msgInfo.f_svrId = JsonUtil.getLong(data, "messageId");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (data.has("time")) {
                    long serverTime = JsonUtil.getLong(data, "time");
                    // Server time replaces the local time only when they differ by more than 3.
                    // Local 100 against server 105 is replaced; against 102 it is kept.
                    if (Math.abs(msgInfo.f_createTime - serverTime) > 3) {
                        msgInfo.f_createTime = serverTime;
                    }
                }
                // optInt yields 0 when a key is missing.
                int remain = data.optInt("remain");
                int countdown = data.optInt("countdown");
                try {
                    JSONArray array = new JSONArray(msgInfo.f_emojiLinks);
                    // The counters go into the fourth object of the first inner array. If
                    // f_emojiLinks lacks that shape, the JSON error is caught and the field stays
                    // as it was.
                    JSONObject jsonObject = array.getJSONArray(0).getJSONObject(3);
                    jsonObject.put("remain", remain);
                    jsonObject.put("countdown", countdown);
                    msgInfo.f_emojiLinks = array.toString();
                } catch (JSONException e) {
                }
            }
        } else {
            // Failure sets status 2 against the 0 set on success, and shows errMsg as a short
            // toast.
            msgInfo.f_status = 2;
            TGTToast.showToast(PushRegistrar.getInstance().getContext(), errMsg + "", Toast.LENGTH_SHORT);
        }
        // This runs on both branches, so the failed status is stored as well.
        MsgStorage.getInstance().updateByMsgId(msgInfo);
        return 0;
    }
}
