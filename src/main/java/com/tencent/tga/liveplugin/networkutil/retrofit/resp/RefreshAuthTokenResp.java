/*
 * Token refresh reply, with the same extra fields as LoginResp.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.resp;

public class RefreshAuthTokenResp extends BaseResp {
    public String auth_token;
    public String secret;
    public String expire_time;
}
