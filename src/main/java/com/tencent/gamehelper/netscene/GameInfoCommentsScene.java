/*
 * Builds a request to "/game/infocomments" for one info item's comments, with page, optional sort
 * order, jump targets and the caller's own user id. setPath can add a "from" value to the same
 * map; the reply is not processed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameInfoCommentsScene extends BaseNetScene {
    private Map<String,Object> param = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    public GameInfoCommentsScene(long iInfoId, int page, int orderType, String jumpCommentId) {
        // The short form sends empty strings for isAdmin and jumpCommentIdV2.
        this(iInfoId,page,orderType,jumpCommentId,"","");
    }

    public GameInfoCommentsScene(long iInfoId, int page, int orderType, String jumpCommentId,String isAdmin,String jumpCommentIdV2) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        param.put("gameId", 20004);
        // Sends 0L as userId when there is no own contact.
        param.put("userId", appContact != null ? appContact.f_userId : 0L);
        param.put("iInfoId", iInfoId);
        param.put("page", page);
        // An orderType of -1 leaves the key out of the request.
        if (orderType != -1) {
            param.put("orderType", orderType);
        }

        param.put("jumpCommentId",jumpCommentId);
        param.put("isAdmin",isAdmin);
        param.put("jumpCommentIdV2",jumpCommentIdV2);
    }

    /**
     * Adds or replaces "from" in the shared map, so it only affects a request whose parameters are
     * read after this call.
     */
    public void setPath(int from) {
        param.put("from",from);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocomments";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}
