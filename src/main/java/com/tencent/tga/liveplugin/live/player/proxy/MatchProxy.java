/*
 * Fetches the current match over HTTP. getUrl builds the getCurrentMatchInfo endpoint plus the
 * common parameters, and convertParamToPbReqBuf sends a small JSON body as UTF-8 bytes.
 * parsePbRspBuf fills the GetCurrentMatchRsp held in the caller's Param, returning 0 when parsing
 * succeeds and -1 on any error.
 */
package com.tencent.tga.liveplugin.live.player.proxy;

import com.c.a.a_2;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.live.common.bean.GetCurrentMatchRsp;
import com.tencent.tga.liveplugin.live.common.bean.MatchItem;
import com.tencent.tga.liveplugin.live.common.bean.UnityBean;
import com.tencent.tga.liveplugin.networkutil.Sessions;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MatchProxy extends HttpBaseUrlWithParameterProxy<MatchProxy.Param> {
    public static final String TAG="MatchProxy";
    @Override
    protected String getUrl(Param param) {
        final String protoCallName = "getCurrentMatchInfo";
        String urlstr= generateURLWithoutParam(protoCallName) + getParameter(param);
        return urlstr;
    }

    @Override
    protected byte[] convertParamToPbReqBuf(Param param) {
        JSONObject json = new JSONObject();
        try {
            // game_id is fixed; user_id is the session uid decoded as UTF-8, and source_id must
            // parse as an integer.
            json.put("game_id", "smh");
            json.put("user_id", new String(Sessions.globalSession().getUid(), "utf-8"));
            json.put("source_id", Integer.parseInt(UnityBean.getmInstance().sourceid));
            a_2.a(TAG, json.toString());
        } catch (Exception e) {
            a_2.a(TAG, "ReportHttpProxy convertParamToPbReqBuf 数据处理异常 : " + e.getMessage());
        }
        byte[] buffer = null;
        // Java always supports UTF-8, so this conversion does not fail and the buffer is filled.
        try {
            buffer = json.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return buffer;
    }

    @Override
    protected int parsePbRspBuf(byte[] data, Param param) {
        try {
            a_2.a(TAG, "MatchProxy rsp= " + new String(data, "utf-8"));
            JSONObject json = new JSONObject(new String(data, "utf-8"));
            // Top-level fields use opt getters, so missing keys become 0 or an empty string
            // instead of throwing.
            param.rsp.setResult(json.optInt("result"));
            param.rsp.setGuest_support_num(json.optInt("guest_support_num"));
            param.rsp.setHost_support_num(json.optInt("host_support_num"));
            param.rsp.setSeasonid(json.optString("seasonid"));
            MatchItem item = new MatchItem();
            // The MatchItem is attached before current_match is read. If that object is missing,
            // getJSONObject throws and -1 is returned, yet param.rsp already holds the top-level
            // fields and an empty item.
            param.rsp.setMatchItem(item);
            JSONObject currentMatch = json.getJSONObject("current_match");
            item.setMatch_id(currentMatch.optString("match_id"));
            item.setMatch_state(currentMatch.optInt("match_state"));
            item.setMatch_time(currentMatch.optString("match_time"));
            item.setMatch_main_title(currentMatch.optString("match_main_title"));
            item.setMatch_sub_title(currentMatch.optString("match_sub_title"));
            item.setHost_team_name(currentMatch.optString("host_team_name"));
            item.setHost_team_logo(currentMatch.optString("host_team_logo"));
            item.setGuest_team_name(currentMatch.optString("guest_team_name"));
            item.setGuest_team_logo(currentMatch.optString("guest_team_logo"));
            item.setHost_team_score(currentMatch.optInt("host_team_score"));
            item.setGuest_team_score(currentMatch.optInt("guest_team_score"));
            item.setHost_team_id(currentMatch.optString("host_team_id"));
            item.setGuest_team_id(currentMatch.optString("guest_team_id"));
            item.setHas_cheer(currentMatch.optInt("has_cheer"));

            a_2.a(TAG, "reqMatchInfo suc " + param.rsp.getResult());
            a_2.a(TAG, "reqMatchInfo suc " + param.rsp.getSeasonid());
            a_2.a(TAG, "reqMatchInfo suc " + param.rsp.getMatchItem().getMatch_id());

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
    /**
     * Carries the response object into the proxy. The constructor creates rsp so parsePbRspBuf can
     * write into it directly.
     */
    public static class Param {
        public GetCurrentMatchRsp rsp;
        public  Param(){
            rsp=new GetCurrentMatchRsp();
        }
    }
}
