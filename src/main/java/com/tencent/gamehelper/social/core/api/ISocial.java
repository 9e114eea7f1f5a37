/*
 * Contract for sharing a BaseShareInfo from a Context and reporting the outcome through a
 * SocialShareCallback.
 */
package com.tencent.gamehelper.social.core.api;

import android.content.Context;

import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;

public interface ISocial {

    void share(Context context, SocialShareCallback shareCallback, BaseShareInfo shareInfo);
}
