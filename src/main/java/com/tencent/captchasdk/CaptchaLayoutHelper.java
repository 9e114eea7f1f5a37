package com.tencent.captchasdk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Places the captcha web view in its container and picks the layout mode: MODE_PORTRAIT or
 * MODE_LANDSCAPE after the screen orientation. The web view starts hidden behind the loading
 * indicator; CaptchaCoder shows it when the page reports its size.
 */
public class CaptchaLayoutHelper {

    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_LANDSCAPE = 2;

    public static int setup(Context context, Window window, RelativeLayout container,
                            RelativeLayout indicatorContainer, WebView webView) {
        int mode = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? MODE_LANDSCAPE : MODE_PORTRAIT;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (container != null && webView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            webView.setVisibility(android.view.View.INVISIBLE);
            container.addView(webView, lp);
        }
        if (indicatorContainer != null) {
            indicatorContainer.setVisibility(android.view.View.VISIBLE);
        }
        return mode;
    }
}
