/*
 * Receives the chosen share type and its payload once a share completes successfully.
 */
package com.tencent.gamehelper.social.core.callback;

import com.tencent.gamehelper.social.core.info.BaseShareInfo;

public interface SocialShareCallback extends SocialCallback{
    void shareSuccess(int shareType, BaseShareInfo shareInfo);
}
