/*
 * Shows the package agreement page in a WebView loaded from the "open_url" extra, with a loading
 * dialog that stays up until the page finishes. The agree button follows the checkbox. On agree,
 * the screen checks its extras and forwards to the single or group package screen. It then records
 * PKG_LICENSE_ALREADY_READ in the global config and finishes. Showing the page and agreeing each
 * send a statistics report when a current role exists.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 红包协议页面
 */
public class PkgLicenseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(AppResources.IdRes.tgt_id_webview)
    WebView mWebView;

    @BindView(AppResources.IdRes.btn_agree)
    Button mBtnAgree;

    @BindView(AppResources.IdRes.cb_license_agree)
    CheckBox mCbAgree;

    /**
     * Shown in initViews and dismissed only from onPageFinished.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_license);
        // initViews installs the WebView clients before loadLicense starts loading, so
        // onPageFinished is there to close the loading dialog.
        initViews();
        loadLicense();
    }

    private void initViews() {
        ButterKnife.bind(this);

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setTips(getString(AppResources.StringRes.loading));
        mLoadingDialog.show();

        mBtnAgree.setOnClickListener(this);
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's starting state comes from the layout; from then on it is enabled
                // exactly when the box is checked.
                mBtnAgree.setEnabled(isChecked);
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        // LOAD_NO_CACHE makes every visit fetch the agreement fresh instead of showing a stored
        // copy.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's HTML title becomes the activity title.
                setTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    private void loadLicense() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("open_url");
        mWebView.loadUrl(url);
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            StatisticsReporter.reportPkgLicenseShow(role.f_gameId, role.f_roleId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.btn_agree) {
            enterPkgPage();

            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                StatisticsReporter.reportPkgLicenseAgree(role.f_gameId, role.f_roleId);
            }
        }
    }

    /**
     * 跳转红包页面
     */
    private void enterPkgPage() {
        Intent intent = this.getIntent();
        // -1 marks a missing extra. For example, an intent without key_chat_type yields chatType
        // -1, shows the toast and returns, so no screen starts and the read flag stays unset.
        long receiveRole = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
        long sendRole = intent.getLongExtra("PKG_SEND_ROLE_ID", -1);
        int chatType = intent.getIntExtra("key_chat_type", -1);
        if (receiveRole == -1 || sendRole == -1 || chatType == -1) {
            showToast("参数错误");
            return;
        }

        Intent pkgIntent = new Intent();
        pkgIntent.putExtra("PKG_RECEIVE_ROLE_ID", receiveRole);
        pkgIntent.putExtra("PKG_SEND_ROLE_ID", sendRole);
        // Tells the target screen it was opened from the agreement page.
        pkgIntent.putExtra("PKG_ENTER_FROM_LICENSE", true);
        // Only 0 (single chat) and 1 (group chat) start a screen. Another value such as 2 passes
        // the check above, starts nothing, and still sets the flag and finishes.
        if (chatType == 0) {
            // 单聊页面
            pkgIntent.setClass(this, PkgSingleActivity.class);
            startActivity(pkgIntent);
        } else if (chatType == 1) {
            // 群聊页面
            String groupMembers = intent.getStringExtra("PKG_GROUP_MEMBER");
            pkgIntent.setClass(this, PkgGroupActivity.class);
            pkgIntent.putExtra("PKG_GROUP_MEMBER", groupMembers);
            startActivity(pkgIntent);
        }
        // Reached only with valid extras, so the agreement counts as read only after a forward
        // attempt.
        GlobalConfig.getInstance().putBoolean("PKG_LICENSE_ALREADY_READ", true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, detached from its parent and destroyed. Any throwable is
        // swallowed so super.onDestroy still runs.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Throwable ignore) {}
        super.onDestroy();
    }
}
