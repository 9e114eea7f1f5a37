/*
 * Builds an uncached request for "/user/receivecomments" for the signed-in contact, fetching one
 * page of comments. The parameters are fixed in the constructor and sent unchanged on every run,
 * and onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserReceiveCommentsScene extends BaseNetScene {

    private Map<String, Object> param;

    public UserReceiveCommentsScene(int page){
        param = new HashMap<>();
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        // The game id is fixed here and does not depend on the caller or on the contact.
        param.put("gameId", 20004);
        // When AppContactManager has no self contact, the request still goes out, with user id 0.
        param.put("userId", appContact != null ? appContact.f_userId : 0L);
        param.put("page",page);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/user/receivecomments";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
