/*
 * Changes single settings of a channel group through one shared request type, with each public
 * method filling only the fields for its own setting. Every update method stores its callback and
 * builds a request with the session id and the current user id, read from AccountMgr at call time.
 * It then sets its field, and for some settings an op flag of 1, serializes the request to JSON
 * and sends it. onRecvMsg hands the reply to whichever callback was stored last. Two updates
 * issued on one instance before the first reply therefore send both replies to the second
 * callback.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateGroupInfoReq;

import org.json.JSONObject;

public class PGUpdateGroupInfoAccess extends PGSimpleAccess {

    private String sessionId;
    private PGCallback callback;

    public PGUpdateGroupInfoAccess(String sessionId) {
        super(4033);
        this.sessionId = sessionId;
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject jsonObj) {
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, jsonObj);
        }
    }

    /**
     * Sets the description together with opGroupDescFlag = 1; the other settings' fields keep
     * their defaults in this request.
     */
    public void updateDesc(String desc, PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupInfoReq req = new IMUpdateGroupInfoReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.groupDesc = desc;
        req.opGroupDescFlag = 1;
        sendMessage(JsonUtils.toJson(req));
    }

    /**
     * True sends disableCrossServerJoin = 30002 and false sends 0, with opDisableCrossServerJoin =
     * 1 in both cases.
     */
    public void updateDisableCross(boolean bDisable, PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupInfoReq req = new IMUpdateGroupInfoReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.opDisableCrossServerJoin = 1;
        req.disableCrossServerJoin = bDisable ? 30002 : 0;
        sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Sends both the full and the thumbnail photo URL, with opGroupPhotoUrlFlag = 1.
     */
    public void updatePhotoUrl(String url, String thumbUrl, PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupInfoReq req = new IMUpdateGroupInfoReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.groupPhotoUrl = url;
        req.thumbGroupPhotoUrl = thumbUrl;
        req.opGroupPhotoUrlFlag = 1;
        sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Sends recoFlag 10002 when enabling and 10001 when disabling; unlike the description, photo
     * and cross-server methods, it sets no op flag.
     */
    public void updateRecoFlag(boolean isEnableReco, PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupInfoReq req = new IMUpdateGroupInfoReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.recoFlag = isEnableReco ? 10002 : 10001;
        sendMessage(JsonUtils.toJson(req));
    }

    /**
     * True maps to reviewFlag 20001 and false to 20002, the opposite order to updateRecoFlag,
     * where true gives the larger value.
     */
    public void updateReviewFlag(boolean isReview, PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupInfoReq req = new IMUpdateGroupInfoReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.reviewFlag = isReview ? 20001 : 20002;
        sendMessage(JsonUtils.toJson(req));
    }

    /**
     * True sends schoolLimit = 30003 and false sends 0, with no op flag.
     */
    public void updateSchoolLimit(boolean bLimit, PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupInfoReq req = new IMUpdateGroupInfoReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.schoolLimit = bLimit ? 30003 : 0;
        sendMessage(JsonUtils.toJson(req));
    }
}
