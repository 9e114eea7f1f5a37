/*
 * Asks /game/anchorlivedetail for one anchor's live details, sending the anchor id and live
 * platform id given to the constructor.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnchorLiveDetailScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();
    public AnchorLiveDetailScene(long anchorId,String livePlatId){
        param.put("anchorId",anchorId);
        param.put("livePlatId",livePlatId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int i, int errcode, String errmsg, JSONObject jsonObject) {
        // On any failure the server message is shown as a toast; the reply body is not read, and 0
        // is returned in every case.
        if (i!=0||errcode!=0){
            TGTToast.showToast(errmsg, 0);
        }

        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/anchorlivedetail";
    }
}
