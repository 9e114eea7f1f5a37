/*
 * Fetches room configuration over HTTP and stores it in the shared RoomInfo instance. getUrl
 * builds the endpoint plus query parameters from Param, and convertParamToPbReqBuf sends Param as
 * a UTF-8 JSON body whose config_key lists the requested keys. parsePbRspBuf records the result
 * code on RoomInfo first. It copies the other fields only when result is 0, a config_key object is
 * present and Param.type is 0; otherwise nothing more is written.
 */
package com.tencent.tga.liveplugin.live.player.proxy;

import android.text.TextUtils;

import com.c.a.a_2;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取后台设置直播间的一些信息
 */
public class RoomInfoProxy extends HttpBaseUrlWithParameterProxy<RoomInfoProxy.Param> {
    private final static String TAG = "RoomInfoProxy";
    /**
     * Param.type decides whether the response is applied: only 0 copies fields into RoomInfo.
     */
    public static class Param{

        public ArrayList<ArgsBean> args = new ArrayList<>();
        public int type;
        //登录用户openId
        public String openid;
        public String uid, ver, os_ver, model, machine_code, client_type, area_id, sourceid,account_type;
    }

    /**
     * Only key is written into the request body.
     */
    public static class ArgsBean{
        public String key;
        public int type;
        public ArgsBean(String key, int tpe){
            this.key = key;
            this.type = tpe;
        }
    }

    @Override
    protected String getUrl(Param param) {
        return generateURLWithoutParam("getHpjyhelperCfg") + getParameter(param);
    }

    @Override
    protected byte[] convertParamToPbReqBuf(Param param) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Keys are sent in list order and duplicates are kept; an empty args list sends an empty
        // config_key array.
        for(ArgsBean bean :param.args){
            jsonArray.put(bean.key);
        }
        try {
            jsonObject.put("config_key", jsonArray);
            jsonObject.put("uid", param.uid);
            jsonObject.put("ver", param.ver);
            jsonObject.put("os_ver", param.os_ver);
            jsonObject.put("model", param.model);
            jsonObject.put("machine_code",param.machine_code);
            jsonObject.put("client_type", param.client_type);
            jsonObject.put("area_id", param.area_id);
            jsonObject.put("sourceid", param.sourceid);
            jsonObject.put("openid", param.openid);
            jsonObject.put("account_type", param.account_type);
        } catch (JSONException e) {
            // A failed put leaves the body holding only the fields added before it, and the
            // request still goes out.
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        a_2.a(TAG, "req config data =" + content);
        try {
            // Returns null only if the UTF-8 charset is unsupported.
            return content.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            return null;
        }
    }


    @Override
    protected int parsePbRspBuf(byte[] resBody, Param p) {
        a_2.a(TAG, new String(resBody, Charset.forName("utf-8")));
        try {
            JSONObject jsonObject = new JSONObject(new String(resBody,"utf-8"));
            a_2.a(TAG, "res config data: " + jsonObject.toString() );
            // optInt defaults to -1, so a missing or non-numeric result is treated as failure.
            RoomInfo.getInstanc().result = jsonObject.optInt("result",-1);
            if(RoomInfo.getInstanc().result == 0){
                JSONObject key = jsonObject.optJSONObject("config_key");
                if(key != null){
                    if(p.type==0){
                        if(!TextUtils.isEmpty(key.optString("chat_cd"))){
                            // chat_cd arrives in seconds and is stored in milliseconds, so "5"
                            // becomes 5000. A non-numeric value throws, and the catch below skips
                            // every later field of this response.
                            RoomInfo.getInstanc().chatCD = Integer.parseInt(key.optString("chat_cd").trim()) * 1000;
                        }
                        // optString returns "" for absent keys, so a key missing from the response
                        // overwrites any earlier value with an empty string.
                        RoomInfo.getInstanc().roomId = key.optString("room_id").trim();
                        RoomInfo.getInstanc().vid = key.optString("video_id").trim();
                        RoomInfo.getInstanc().title = key.optString("live_play_title").trim();
                        RoomInfo.getInstanc().playType = key.optString("live_play_type").trim();
                        RoomInfo.getInstanc().hotStrs = key.optString("hot_word_list").trim();
                        RoomInfo.getInstanc().room_tips = key.optString("room_tips").trim();
                        //最低版本限制与APP下载地址
                        RoomInfo.getInstanc().min_ver_limit_android = key.optString("min_ver_limit_android");
                        RoomInfo.getInstanc().smh_download_url_android = key.optString("smh_download_url_android");
                        // Must run after min_ver_limit_android is assigned, because setMinVer
                        // parses that field.
                        RoomInfo.getInstanc().setMinVer();

                        RoomInfo.getInstanc().dawangka_h5 = key.optString("dawangka_h5").trim();
                        RoomInfo.getInstanc().danmu_switch = key.optString("danmu_switch").trim();
                        RoomInfo.getInstanc().chat_switch = key.optString("chat_switch").trim();
                        RoomInfo.getInstanc().tab_list = key.optString("tab_list").trim();

                        //每日任务
                        RoomInfo.getInstanc().dailytask_switch = TextUtils.equals(key.optString("dailytask_switch").trim(),"1") ;
                        RoomInfo.getInstanc().box_switch = TextUtils.equals(key.optString("box_switch").trim(),"1");
                        RoomInfo.getInstanc().dailytask_force_switch = TextUtils.equals(key.optString("dailytask_force_switch").trim(),"1");
                        RoomInfo.getInstanc().box_icon = key.optString("box_icon") ;
                    }
                    printInfo();
                }
            }
        } catch (Throwable e) {
            // Every parse or number error ends up here and is only logged.
            e.printStackTrace();
            a_2.a(TAG, "json :" + e.getMessage());
        }
        // Returns 0 whatever happened, so callers must check RoomInfo.result to learn whether the
        // request succeeded.
        return 0;
    }

    public void printInfo(){
        a_2.a(TAG, "param.roomInfo.vid = "+ RoomInfo.getInstanc().vid);
        a_2.a(TAG, "param.roomInfo.roomId = "+ RoomInfo.getInstanc().roomId);
        a_2.a(TAG, "param.roomInfo.chatCD = "+ RoomInfo.getInstanc().chatCD);
        a_2.a(TAG, "param.roomInfo.title = "+ RoomInfo.getInstanc().title);
        a_2.a(TAG, "param.roomInfo.hotStrs = "+ RoomInfo.getInstanc().hotStrs);
        a_2.a(TAG, "param.roomInfo.room_tips = "+ RoomInfo.getInstanc().room_tips);
        a_2.a(TAG, "param.rooInfo.danmu_switch== "+RoomInfo.getInstanc().danmu_switch);
        a_2.a(TAG, "param.rooInfo.chat_switch== "+RoomInfo.getInstanc().chat_switch);
        a_2.a(TAG, "param.roomInfo.smh_download_url_android = "+ RoomInfo.getInstanc().smh_download_url_android);
        a_2.a(TAG, "param.roomInfo.min_ver_limit_android = "+ RoomInfo.getInstanc().min_ver_limit_android);
        a_2.a(TAG, "param.rooInfo.dawangka_h5== "+RoomInfo.getInstanc().dawangka_h5);
    }

}
