/*
 * Login reply that adds token and expiry fields to the raw BaseResp envelope.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.resp;

public class LoginResp extends BaseResp {
    public String auth_token;
    public String secret;
    public String expire_time;
}
