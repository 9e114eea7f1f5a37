/*
 * Constants for mini-program sharing: an app id, config keys for the detail and scoring pages, and
 * a program type chosen from the server index.
 */
package com.tencent.gamehelper.ui.share;

import com.tencent.gamehelper.global.GlobalData;

public class ShareConst {
    public final static String SHARE_WX_MINIAPP_ID = "YOUR_WX_MINIAPP_ID";
    public static final String KEY_WX_MINIAPP_CONFIG_INFODETAIL = "mpImageTextInformationPage";
    public static final String KEY_WX_MINIAPP_CONFIG_INFOVIDEODETAIL = "mpVideoInformationPage";
    public static final String KEY_WX_MINIAPP_CONFIG_SCORING = "mpScoringModel";
    public static int WX_MINIAPP_PROGRAMTYPE = 2;
    static {
        if (GlobalData.getServerIndex() == 5) {
            WX_MINIAPP_PROGRAMTYPE = 0;
        } else {
            WX_MINIAPP_PROGRAMTYPE = 2;
        }
    }

    public static int getMiniAppProgramType() {
        return WX_MINIAPP_PROGRAMTYPE;
    }
}
