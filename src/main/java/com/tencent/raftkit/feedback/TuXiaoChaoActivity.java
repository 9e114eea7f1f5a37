/*
 * Shows a feedback web page by POSTing a URL-encoded form into a WebView. It does this once on
 * create and again from the right toolbar button, which targets a second endpoint. buildPostBody
 * reads the name and contact extras set by FeedBackActivity and adds a device id, package name, a
 * fixed client version and an OS description. A missing name turns into an anonymous nickname with
 * a fixed default avatar; otherwise avatarUrlFor picks a numbered avatar from a string hash.
 */
package com.tencent.raftkit.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.VisibleForTesting;

import com.evrerex.systemcall.PrivacyUtils;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.common.util.ReportUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TuXiaoChaoActivity extends BaseActivity {
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raftkit_activity_tuxiaochao);
        setTitle(R.string.raftkit_feedback_title);
        showBackButton();

        // Rebuilds the same body and posts it to the second endpoint, replacing the page currently
        // shown in this WebView.
        setRightButton(R.drawable.raftkit_icon_home, v -> postFeedback());

        webView = findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);
        // A plain WebViewClient makes the WebView load navigations itself instead of handing links
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        String body = buildPostBody();
        // getBytes() uses the platform default charset, but every value was URL-encoded first, so
        // the body is plain ASCII.
        webView.postUrl("https://support.qq.com/embed/phone/YOUR_PRODUCT_ID/new-post/", body.getBytes());
    }

    private void postFeedback() {
        String body = buildPostBody();
        webView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID/", body.getBytes());
    }

    @VisibleForTesting
    String buildPostBody() {
        // Parameter order is openid, nickname, avatar, clientInfo, clientVersion, os, then
        // customInfo only when a contact exists.
        List<String> params = new ArrayList<>();
        try {
            String openid = ReportUtils.getAndroidId();
            params.add("openid=" + URLEncoder.encode(openid, "UTF-8"));

            Intent intent = getIntent();
            String nickname = intent.getStringExtra("key_name");
            String avatar;
            // A missing or empty name extra, as sent by the anonymous path, swaps in the localized
            // anonymous nickname.
            if (TextUtils.isEmpty(nickname)) {
                nickname = getString(R.string.raftkit_feedback_name_anonymous);
                avatar = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png";
            } else {
                // The seed is openid plus nickname, so the same device and name always map to the
                // same avatar.
                avatar = avatarUrlFor(openid + nickname);
            }
            params.add("nickname=" + URLEncoder.encode(nickname, "UTF-8"));
            params.add("avatar=" + URLEncoder.encode(avatar, "UTF-8"));
            params.add("clientInfo=" + URLEncoder.encode(getPackageName(), "UTF-8"));
            params.add("clientVersion=" + URLEncoder.encode("1.8.0", "UTF-8"));

            // This yields a form such as "Android <release>/API <level>/<manufacturer> <model>",
            // which is then encoded as one value.
            String os = "Android " + Build.VERSION.RELEASE
                    + "/API " + Build.VERSION.SDK_INT
                    + "/" + Build.MANUFACTURER + " " + PrivacyUtils.getModel();
            params.add("os=" + URLEncoder.encode(os, "UTF-8"));

            String contact = intent.getStringExtra("key_contact");
            if (!TextUtils.isEmpty(contact)) {
                params.add("customInfo=" + URLEncoder.encode(contact, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        // If encoding throws part-way, whatever params were added before the exception are still
        // joined and returned.
        return TextUtils.join("&", params);
    }

    @VisibleForTesting
    String avatarUrlFor(String openId) {
        int hash = openId.hashCode();
        int code = 49 + Math.abs(hash) % 112;
        return "https://txc.gtimg.com/static/v2/img/avatar/" + code + ".svg";
    }
}
