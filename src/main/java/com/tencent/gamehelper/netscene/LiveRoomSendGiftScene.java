/*
 * Updates a local chat message with the result of sending a gift in a live room. The constructor
 * packs the gift request into params, which getRequestParams returns unchanged for
 * "/live/sendgift". It also keeps the MsgInfo, so onNetEnd can mark the message sent or failed and
 * write it back through MsgStorage.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomSendGiftScene extends BaseNetScene {

    /**
     * Message record that onNetEnd updates. It must be non-null, because onNetEnd dereferences it
     * on every path.
     */
    private MsgInfo mMsgInfo;
    private Map<String, Object> params = new HashMap<>();

    public LiveRoomSendGiftScene(int gameId, long giftId, int number, long groupId, long anchor, long roleId, MsgInfo info) {
        // userId and gameId are stored as strings, while the other ids and the count are stored as
        // numbers.
        params.put("userId",  AccountMgr.getUserId()+"");
        params.put("gameId",  gameId+"");
        params.put("giftId",  giftId);
        params.put("number",  number);
        params.put("groupId",  groupId);
        params.put("anchor",  anchor);
        params.put("roleId",  roleId);
        mMsgInfo =info;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType == 0 && errCode == 0) {
            mMsgInfo.f_status =  0;
            JSONObject jsobj = response.optJSONObject("data");
            if (jsobj != null) {
                try {
                    // If reading messageId throws, the exception is printed, f_svrId keeps its old
                    // value and the time check below still runs.
                    mMsgInfo.f_svrId =  DataUtil.accurateOptLong(jsobj, "messageId");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (jsobj.has("time")) {
                    long time = DataUtil.accurateOptLong(jsobj, "time");
                    // The server time replaces the local creation time only when the two differ by
                    // more than 3. For example, local 1000 with server 1002 stays 1000, and local
                    // 1000 with server 1005 becomes 1005.
                    if (Math.abs(mMsgInfo.f_createTime-time) > 3) {
                        mMsgInfo.f_createTime =time;
                    }
                }
            }
        }else{
            mMsgInfo.f_status =  2;
            TGTToast.showToast(GameTools.getInstance().getContext(), errMsg+ "", 0);

        }

        // Runs after both branches, so the stored message always gets the status just set.
        MsgStorage.getInstance().updateByMsgId(mMsgInfo);
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/live/sendgift";
    }
}
