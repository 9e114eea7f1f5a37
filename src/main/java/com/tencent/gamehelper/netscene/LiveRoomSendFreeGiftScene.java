/*
 * Sends a free gift in a live room through /live/sendfreegift and then updates the local chat
 * message that stands for the gift. The constructor stores the request fields and that MsgInfo.
 * onNetEnd marks the message sent or failed, copies the server message id and time, and writes
 * remain and countdown into the gift's emoji-link JSON. In both cases it saves the message through
 * MsgStorage.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomSendFreeGiftScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    private MsgInfo mMsgInfo;

    public LiveRoomSendFreeGiftScene(int gameId, long giftId, int giftNum, long liveId, long anchorId, long roleId, MsgInfo msgInfo) {
        // userId and gameId are sent as strings, while the other ids and the count stay numeric.
        this.params.put("userId", AccountMgr.getUserId() + "");
        this.params.put("gameId", gameId + "");
        this.params.put("giftId", giftId);
        this.params.put("number", giftNum);
        this.params.put("groupId", liveId);
        this.params.put("anchor", anchorId);
        this.params.put("roleId", roleId);
        mMsgInfo = msgInfo;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/live/sendfreegift";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        if (errCode == 0 && errSubCode == 0) {
            // Status 0 marks success; the failure branch sets 2.
            mMsgInfo.f_status = 0;
            JSONObject dataObject = responseData.optJSONObject("data");
            if(dataObject != null) {
                try {
                    // If reading messageId throws, the error is caught and logged, f_svrId keeps
                    // its old value, and the time and gift updates below still run.
                    mMsgInfo.f_svrId = DataUtil.accurateOptLong(dataObject, "messageId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataObject.has("time")) {
                    long serverTime = DataUtil.accurateOptLong(dataObject, "time");
                    // The server time replaces the local one only when they differ by more than 3.
                    // For example, 100 against 102 keeps the local value, while 100 against 104
                    // takes 104.
                    if (Math.abs(mMsgInfo.f_createTime - serverTime) > 3L) {
                        mMsgInfo.f_createTime = serverTime;
                    }
                }
                // Keys that are missing read as 0.
                int remain = dataObject.optInt("remain");
                int countdown = dataObject.optInt("countdown");
                try {
                    // f_emojiLinks must be a JSON array whose first element is an array of at
                    // least four objects, with the gift data at index 3. If that shape is absent,
                    // the exception is caught and the links are left unchanged.
                    JSONArray emojiLinkArray = new JSONArray(mMsgInfo.f_emojiLinks);
                    JSONObject giftEmoji = emojiLinkArray.getJSONArray(0).getJSONObject(3);
                    giftEmoji.put("remain", remain);
                    giftEmoji.put("countdown", countdown);
                    mMsgInfo.f_emojiLinks = emojiLinkArray.toString();
                } catch (JSONException e) {

                }
            }
        } else {
            mMsgInfo.f_status = 2;
            // Concatenating with "" turns a null errMsg into the text "null" for the toast.
            TGTToast.showToast(GameTools.getInstance().getContext(), errMsg + "", Toast.LENGTH_SHORT);
        }
        // Runs after both success and failure, so the stored message carries the status and fields
        // set above.
        MsgStorage.getInstance().updateByMsgId(mMsgInfo);
        return 0;
    }
}
