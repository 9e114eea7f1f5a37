package com.tencent.gamehelper.netscene;

/**
 * The user's remote settings (response data, e.g. isCanBtInvited); same request as {@link
 * UserConfigScene}.
 */
public class GetSettingScene extends UserConfigScene {

    public GetSettingScene() {
        super();
    }
}
