/*
 * Shows a full-width dialog whose web view displays a weapon details page. The constructor builds
 * the views, shows a loading dialog and makes the dialog listen to its own show and dismiss
 * events. A caller sets the address with setWeaponId or setWeaponUrl before calling show(),
 * because onShow is where the page is loaded. Finishing the page closes the loading dialog;
 * dismissing also closes it, then detaches and destroys the web view.
 */
package com.tencent.gamehelper.ui.smoba;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class BattleWeaponDialog extends Dialog implements DialogInterface.OnDismissListener
, DialogInterface.OnShowListener{
    private WebView mWebView;
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    /**
     * Read only by onShow. While it is null or empty, showing the dialog loads nothing and the
     * loading dialog stays up until dismissal.
     */
    private String url = null;

    public BattleWeaponDialog(Activity activity) {
        super(activity, R.style.smoba_dialog);
        mActivity = activity;
        setContentView(R.layout.dialog_weapon_show);
        initViews();
        initData();
    }

    private void initViews() {
        mLoadingDialog = new LoadingDialog(mActivity);
        mLoadingDialog.setTips("正在加载...");
        // The loading dialog appears at construction and is closed by onPageFinished or on dismiss.
        mLoadingDialog.show();
        mWebView = (WebView) findViewById(R.id.tgt_id_webview);

        // These named JavaScript interfaces are removed before any page loads, so page scripts
        // cannot call them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        findViewById(R.id.tipClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog listens to itself, so onShow starts loading and onDismiss tears down.
        setOnDismissListener(this);
        setOnShowListener(this);
        WebSettings settings = mWebView.getSettings();
        // Each page is fetched from the network rather than the cache, and the user agent keeps
        // the system string with a suffix added after a slash.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setJavaScriptEnabled(true);
        String source = settings.getUserAgentString();
        settings.setUserAgentString(source + "/" + "GameHelper");

        mWebView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width changes, to full screen width; the height keeps whatever the window
        // already has.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initData() {

    }

    /**
     * Joins the ids with '|', URL-encodes the result and places it after id in the path. For
     * example, id 5 and ids [1101, 1102] give '1101|1102', encoded as '1101%7C1102', so the path
     * ends /5/1101%7C1102. A null or empty list throws and leaves url unchanged.
     */
    public void setWeaponId(int id, List<Integer> weaponIds) {
        if (weaponIds == null || weaponIds.size() == 0) {
            throw new RuntimeException("empty list!!");
        }
        StringBuffer sb = new StringBuffer(weaponIds.get(0).toString());
        for (int i = 1; i < weaponIds.size(); ++i) {
            sb.append("|" + weaponIds.get(i));
        }
        String encode = sb.toString();
        try {
            encode = URLEncoder.encode(encode, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        url = "https://bang.qq.com/app/yxzj/equip/equipdetail_small/" + id + "/" + encode;
    }

    public void setWeaponUrl(String url) {
        this.url = url;
    }

    /**
     * Also runs when the close button is tapped. Throwables from the web view teardown are
     * swallowed, so dismissal finishes even if destroy fails.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        try {
            if (null != mWebView) {
                mWebView.stopLoading();
                // 从父容器中移除它
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.removeAllViews();
                // 销毁内部的Webview
                mWebView.destroy();
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The setters only store the address and loading starts here, so the address must be set
        // before show(). A Throwable from loadUrl is swallowed.
        if (!TextUtils.isEmpty(url)) {
            try {
                mWebView.loadUrl(url);
            } catch (Throwable throwable) {
            }
        }
    }
}
