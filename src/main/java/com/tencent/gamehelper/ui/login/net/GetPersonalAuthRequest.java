/*
 * Request body carrying login type, access token and openid to query the personal authorization
 * state, with cDeviceId filled from a.a() when built.
 */
package com.tencent.gamehelper.ui.login.net;

import com.tencent.b.a.a;
import com.tencent.netlib.common.ICommonRequestNoCommon;

public class GetPersonalAuthRequest implements ICommonRequestNoCommon {

    public String loginType;
    public String accessToken;
    public String openid;

    public String cDeviceId;

    public GetPersonalAuthRequest(String loginType, String accessToken, String openid) {
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.openid = openid;
        cDeviceId = a.a();
    }
}
