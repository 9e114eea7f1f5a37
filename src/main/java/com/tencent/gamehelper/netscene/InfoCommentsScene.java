/*
 * Requests a page of comments on an info item, tagged with the current game and the user's own id.
 * The constructor fills the map, setFrom can add one more key, and getRequestParams hands back
 * that same map.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoCommentsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public InfoCommentsScene(long benInfoId, int page, int orderType,String jumpCommentId) {
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game or self contact, 0 is sent, so gameId and userId are always
        // present.
        params.put("gameId", (gameItem != null ? gameItem.f_gameId : 0));
        params.put("userId", (mySelfContact != null ? mySelfContact.f_userId : 0L));
        params.put("iInfoId", benInfoId);
        params.put("page", page);
        // An orderType of -1 means no ordering, and the key is left out rather than sent as -1.
        if(orderType != -1){
            params.put("orderType", orderType);
        }
        params.put("jumpCommentId",jumpCommentId);
    }

    /**
     * Writes into the same map that getRequestParams returns, so the key appears in any later
     * read; calling it again replaces the earlier value.
     */
    public void setFrom(int from){
        params.put("from", from);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocomments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
