/*
 * Adapts PGProtocol.ITeenagerProtocol to the shared TeenagerUtil INSTANCE, forwarding every call
 * unchanged, including the JSON passed to loginKickUser. Teenager-mode state and the dialog resets
 * are handled there, not here.
 */
package com.tencent.gamehelper;

import com.tencent.gamehelper.ui.teenager.TeenagerUtil;

import org.json.JSONObject;

public class ITeenagerProtocolImpl implements PGProtocol.ITeenagerProtocol {
    @Override
    public boolean isTeenagerMode() {
        return TeenagerUtil.INSTANCE.isTeenagerMode();
    }

    @Override
    public void resetTennagerDialog() {
        TeenagerUtil.INSTANCE.resetTennagerDialog();
    }

    @Override
    public void resetTennagerPasswordDialog() {
        TeenagerUtil.INSTANCE.resetTennagerPasswordDialog();
    }

    @Override
    public void loginKickUser(JSONObject jsonObject) {
        TeenagerUtil.INSTANCE.loginKickUser(jsonObject);
    }
}
