/*
 * Request body for setting the personal authorization choice, holding the credentials, the auth
 * value and code, plus cDeviceId from a.a() and the client version read from TGTServer when built.
 */
package com.tencent.gamehelper.ui.login.net;

import com.tencent.b.a.a;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.netlib.common.ICommonRequestNoCommon;

public class SetPersonalAuthRequest implements ICommonRequestNoCommon{
    public String loginType;
    public String accessToken;
    public String openid;
    public int auth;
    public String code;

    public String cDeviceId;
    public String cClientVersionCode;
    public String cClientVersionName;
    public int logined;

    public SetPersonalAuthRequest(String loginType, String accessToken, String openid, int auth, String code) {
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.openid = openid;
        this.auth = auth;
        this.code = code;
        this.cDeviceId = a.a();

        // Concatenating with an empty string turns the numeric version code into the String field;
        // both version values are read once, at construction.
        this.cClientVersionCode = TGTServer.getInstance().getVersionCode() + "";
        this.cClientVersionName = TGTServer.getInstance().getVersion();
    }

    /**
     * Same as the five-argument constructor but also sets logined; the other constructor leaves it
     * at the default 0.
     */
    public SetPersonalAuthRequest(String loginType, String accessToken, String openid, int auth, String code, int logined) {
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.openid = openid;
        this.auth = auth;
        this.code = code;
        this.cDeviceId = a.a();
        this.logined = logined;

        this.cClientVersionCode = TGTServer.getInstance().getVersionCode() + "";
        this.cClientVersionName = TGTServer.getInstance().getVersion();
    }
}
