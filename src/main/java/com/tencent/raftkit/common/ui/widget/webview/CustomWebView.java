package com.tencent.raftkit.common.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with scripts on and a {@link JsBridge} attached. Navigations to {@code raftkit://} URLs
 * are not loaded; the URL is passed to the listeners as a message instead.
 */
public class CustomWebView extends WebView {

    static final String BRIDGE_SCHEME = "raftkit://";

    private final JsBridge jsBridge = new JsBridge();

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(jsBridge, JsBridge.NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(BRIDGE_SCHEME)) {
                    jsBridge.dispatch(url);
                    return true;
                }
                return false;
            }
        });
    }

    public void addMessageListener(JsBridge.MessageListener listener) {
        jsBridge.addMessageListener(listener);
    }

    public void removeMessageListener(JsBridge.MessageListener listener) {
        jsBridge.removeMessageListener(listener);
    }
}
