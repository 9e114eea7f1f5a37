/*
 * Implements PGProtocol.ISocialProtocol. The QQ and WeChat API objects come from ShareUtil, while
 * activity results are forwarded to the SocialHelper singleton, which is created on first use.
 */
package com.tencent.gamehelper.social.core.api;

import android.content.Intent;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class SocialProtocolImpl implements PGProtocol.ISocialProtocol {

    @Override
    public Tencent getTencent() {
        return ShareUtil.getInstance().getTencent();
    }

    @Override
    public IWXAPI getWeiXin() {
        return ShareUtil.getInstance().getWeiXin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
