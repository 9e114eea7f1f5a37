/*
 * A WebViewFragment variant that inflates a transparent layout and clears the web view's
 * background, and is marked as a view-pager tab when constructed.
 */
package com.tencent.gamehelper.webview;

import com.tencent.gamehelper.R;

public class WebViewTransprentFragment extends WebViewFragment {

    public WebViewTransprentFragment() {
        isTabInViewPager(true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.webview_main_transparent;
    }

    @Override
    protected void initView() {
        super.initView();
        mWebView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));//设置背景颜色
    }
}
