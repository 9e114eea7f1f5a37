/*
 * Shows a web page from the KcSdkManager apply viewer inside this screen. On creation the title is
 * chosen, the viewer is generated, and its WebView is added to the layout container and sized to
 * fit the screen before loading starts. Back presses step through the WebView's history before
 * closing the screen. Destroy is forwarded to the viewer.
 */
package com.tencent.gamehelper.kingcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

import dualsim.common.IKcApplyViewer;

import pelmelix.common.KcSdkManager;

public class KingcardServicesActivity extends BaseActivity {
    private IKcApplyViewer applyViewer;
    private String mTitle;

    private void initView() {
        setTitle(mTitle);

        // A new viewer is built for each activity instance; onBackPressed relies on it being set
        // here.
        applyViewer = KcSdkManager.getInstance().getKingCardManager(this).generateApplyViewer(this);

        WebView webview = applyViewer.getWebView();
        LinearLayout container = findViewById(R.id.kingcard_webview_container);
        container.addView(webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebSettings webSettings = webview.getSettings();
        // Wide viewport and overview mode together scale the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Loading starts only after the WebView is attached and configured, so the page loads with
        // these settings.
        applyViewer.startLoad();
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen only when the WebView has no earlier page to return to.
        if (applyViewer.getWebView().canGoBack()) {
            applyViewer.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Guards the case where initView never ran, so applyViewer is still null.
        if (applyViewer != null) {
            applyViewer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.kingcard_webview_layout);
        mTitle = getString(R.string.setting_kingcard_free_services);
        Intent intent = getIntent();
        // The extra overrides the default title, and initView must run afterwards because it reads
        // mTitle.
        if (intent != null && intent.hasExtra("key_webview_title")) {
            mTitle = intent.getStringExtra("key_webview_title");
        }

        initView();
    }
}
