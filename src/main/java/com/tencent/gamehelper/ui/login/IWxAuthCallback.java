/*
 * Callback pair receiving a WeChat SendAuth response on success or failure.
 */
package com.tencent.gamehelper.ui.login;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWxAuthCallback {
    void onWxAuthSuccess(SendAuth.Resp resp);
    void onWxAuthFailed(SendAuth.Resp resp);
}
