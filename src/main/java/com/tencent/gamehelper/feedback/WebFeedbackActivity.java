package com.tencent.gamehelper.feedback;

import com.tencent.gamehelper.ui.main.SetActivity;

/**
 * 封装web反馈的入口
 */

public class WebFeedbackActivity {

    /**
     * Not an Activity itself; both methods only forward to SetActivity.
     */
    public static void launchSubmit(boolean isBank){
        SetActivity.startAiseeFeedback(isBank,true);
    }

    public static void launchDetail(boolean isBank,String url){
        SetActivity.startAiseeDetailFeedback(isBank,url);
    }
}
