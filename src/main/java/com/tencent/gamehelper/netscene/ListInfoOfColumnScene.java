/*
 * Builds a /game/listinfoofcolumn request for a page of items in one column, taking gameId from
 * AccountMgr's current game at construction. Three constructors choose the key set: page only;
 * page from a given info id with feedsInfoType; or offset-based from an info id with an explicit
 * ascOrder and an optional page. setOrder and setReportExtParam adjust the same map afterwards.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListInfoOfColumnScene extends BaseNetScene {


    // values for the "ascOrder" field
    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = 0;

    /**
     * Created in each constructor and not reassigned afterwards.
     */
    private Map<String,Object> params;

    public ListInfoOfColumnScene(long columnId,int page,int pageSize) {
        params =new HashMap<>();
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId",columnId);
        params.put("page",page);
        params.put("pageSize",pageSize);
    }

    /**
     * Unlike the offset-based constructor, this one sends no ascOrder unless setOrder adds it
     * later.
     */
    public ListInfoOfColumnScene(long columnId,String infoId,int page,int pageSize,int feedsInfoType) {
        params =new HashMap<>();
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId",columnId);
        params.put("fromInfoId",infoId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("feedsInfoType", feedsInfoType);
    }

    public ListInfoOfColumnScene(long columnId,String infoId,int startOffset,int pageSize,int ascOrder,int page) {
        params =new HashMap<>();
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId",columnId);
        params.put("fromInfoId",infoId);
        params.put("startOffset",startOffset);
        params.put("pageSize",pageSize);
        params.put("ascOrder",ascOrder);
        // page is sent only when positive, so 0 sends startOffset without a page.
        if(page > 0)
        params.put("page",page);
    }

    @Override
    public String getSceneCmd() {
        return "/game/listinfoofcolumn";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    /**
     * Expects ORDER_ASC or ORDER_DESC. It replaces the constructor's value, or adds the key for
     * the first two constructors, which set none.
     */
    public void setOrder(int sortType){
        params.put("ascOrder",sortType);
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }

    /**
     * A null or empty pageId adds nothing. Otherwise pageId and data go into one JSONObject under
     * ext_params, which replaces any earlier one.
     */
    public void setReportExtParam(String pageId,String data){
        if(TextUtils.isEmpty(pageId))
            return;
        if(params == null)
            return;
        JSONObject prArgs = new JSONObject();
        try {
            prArgs.put("pageId",pageId);
            prArgs.put("ext1",data);
            params.put("ext_params",prArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
