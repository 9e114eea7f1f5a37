/*
 * Sends an offline chat message and brings the local MsgInfo in line with the server reply. The
 * constructor copies the recipient, text and emoji links into params and keeps the MsgInfo.
 * onNetEnd marks the message sent (status 0) or failed (status 2), merges fields assigned by the
 * server on success, and writes the message back through MsgStorage in both cases.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendOffmessage extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SendOffmessage(MsgInfo msg) {
        params.put("accountId", msg.f_toRoleId);
        params.put("message", msg.f_content);
        params.put("links", msg.f_emojiLinks);
        mMsg = msg;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int i1, String errMsg, JSONObject json) {
        // Both codes must be zero for success; any nonzero value takes the failure branch, which
        // shows a toast.
        if ((errCode == 0) && (i1 == 0)) {
            mMsg.f_status = 0;
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                try {
                    // Only type 0 messages take the server's returned text, and an empty reply
                    // keeps the local content.
                    if (mMsg.f_type == 0) {
                        String retJsonStr = data.optString("message");
                        if (!TextUtils.isEmpty(retJsonStr)) {
                            mMsg.f_content = retJsonStr;
                        }
                    }
                    mMsg.f_svrId = DataUtil.accurateOptLong(data, "messageId");
                    if (data.has("links")) {
                        mMsg.f_emojiLinks = data.optString("links");
                    }
                    // These three fields are overwritten even when the key is absent, because
                    // optString then yields an empty string.
                    mMsg.f_style = data.optString("style");
                    mMsg.f_globalStyle = data.optString("globalStyle");
                    mMsg.f_extroInfo = data.optString("extInfo");
                    if (data.has("time")) {
                        long tmp = DataUtil.accurateOptLong(data, "time");
                        // Server time replaces the local create time only when they differ by more
                        // than 3. A local 100 with server 102 stays 100; with server 105 it
                        // becomes 105.
                        if (Math.abs(mMsg.f_createTime - tmp) > 3) {
                            mMsg.f_createTime = tmp;
                        }
                    }

                } catch (Exception e) {
                    // A parse failure keeps the fields already set and still reaches the storage
                    // update below.
                    e.printStackTrace();
                }
            }

        } else {
            mMsg.f_status = 2;
            // Prefixing "" turns a null message into the text "null" instead of passing null.
            TGTToast.showToast(GameTools.getInstance().getContext(), ""+errMsg, 0);
        }
        // Runs on both paths, so the stored status matches the outcome.
        MsgStorage.getInstance().updateByMsgId(mMsg);
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/sendoffmessage";
    }

    private MsgInfo mMsg ;
}
