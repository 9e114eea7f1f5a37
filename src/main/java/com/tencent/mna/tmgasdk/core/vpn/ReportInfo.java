/*
 * Immutable report payload, built through its nested Builder and serialized with toJson. The
 * Builder supplies defaults: os is always 1, and model is read from PrivacyUtils when the Builder
 * is created, since neither field has a setter. Numeric fields left unset are 0 and openid is
 * null.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import com.evrerex.systemcall.PrivacyUtils;

import org.json.JSONObject;

public class ReportInfo{

    private long appVer;

    private int os;

    private int flag;

    /**
     * 手机型号
     */
    private String model;
    private int gameZone;

    private String openid;

    private int accType;

    /**
     * Builds a new JSONObject on each call. A null model or openid is left out of the output,
     * because org.json's put removes a key whose value is null. Any exception yields an empty
     * string instead.
     */
    public String toJson(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appVer", appVer);
            jsonObject.put("os", os);
            jsonObject.put("flag", flag);
            jsonObject.put("model", model);
            jsonObject.put("openid", openid);
            jsonObject.put("gameZone", gameZone);
            jsonObject.put("accType", accType);
            return jsonObject.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Copies every Builder field, so later setter calls on the same Builder do not change an
     * instance that is already built.
     */
    private ReportInfo(Builder builder){
        this.appVer = builder.appVer;
        this.os = builder.os;
        this.flag = builder.flag;
        this.model = builder.model;
        this.openid = builder.openid;
        this.gameZone = builder.gameZone;
        this.accType = builder.accType;
    }

    public static class Builder{

        private long appVer;
        private int gameZone;
        private int accType;
        private int os = 1;
        private int flag;
        private String model = PrivacyUtils.getModel();
        private String openid;
        public Builder setAppVer(long appVer){
            this.appVer = appVer;
            return this;
        }
        public Builder setGameZone(int gameZone){
            this.gameZone = gameZone;
            return this;
        }
        public Builder setAccType(int accType){
            this.accType = accType;
            return this;
        }

        public Builder setFlag(int flag){
            this.flag = flag;
            return this;
        }

        public Builder setOpenid(String openid){
            this.openid = openid;
            return this;
        }

        public ReportInfo build(){
            return new ReportInfo(this);
        }
    }


}
