/*
 * Shows a WebViewActivity as a bottom panel that slides in from the bottom, fills the lower part
 * of the screen and has a transparent background.
 */
package com.tencent.gamehelper.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.tencent.gamehelper.BaseActivity;

public class WebViewPopActivity extends WebViewActivity {

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        //设置WebViewActivity是 由下到上启动
        changePageAnimDirection(BaseActivity.PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //设置弹出的Activity页面的高度
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.66);
        // Height is 66% of the screen, truncated: a 1920-pixel-high display gives 1267 pixels.
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        //去掉原来的背景色
        setBkgContainerColor(Color.TRANSPARENT);
    }
}
