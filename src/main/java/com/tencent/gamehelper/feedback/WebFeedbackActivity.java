package com.tencent.gamehelper.feedback;

import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;

/**
 * 封装web反馈的入口
 */

public class WebFeedbackActivity {

    /**
     * Not an Activity itself: submitting goes through SetActivity's feedback page, a detail url
     * opens in the web page. isBank is not used.
     */
    public static void launchSubmit(boolean isBank){
        SetActivity.feedback(true);
    }

    public static void launchDetail(boolean isBank,String url){
        TGTUtils.openUrl(ContextHolder.getApplicationContext(), "", null, url, true, false);
    }
}
