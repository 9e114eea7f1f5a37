/*
 * Drives user login through QQ, WX or QR-code scan. The flow starts when a login button passes the
 * click throttle and the agreement check. It then starts platform authorisation through
 * LoginHelper. The SDK listener, the WX auth callback or the QR activity result hands the
 * credentials to checkAuthState. That method asks the server for personal authorisation and either
 * shows AuthDialog or runs the connect-login step directly. The connect-login callbacks finish the
 * activity with RESULT_OK, or handle error codes, including the ban appeal flow. The static
 * isReqAuthState flag, needToCheckWXLoginCancle, isUnbindResult and loginWithQRCode are shared
 * between these callbacks and the lifecycle methods.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.gamehelper.utils2.TextDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.login.R;
import com.tencent.gamehelper.model.AppealData;
import com.tencent.gamehelper.module.interfaces.TgaModules;
import com.tencent.gamehelper.network.CoreHelperApi;
import com.tencent.gamehelper.privacy.PrivacyProtocolDialog;
import com.tencent.gamehelper.ui.login.authdialog.AuthDialog;
import com.tencent.gamehelper.ui.login.net.GetPersonalAuthRequest;
import com.tencent.gamehelper.ui.login.net.GetPersonalAuthResponse;
import com.tencent.gamehelper.ui.login.span.LoginBottomLinkSpan;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.QuickTimeoutApiService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tlog.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A caller that starts this activity gets RESULT_OK back on a successful login. The REQUEST_TYPE
 * extra is set on that result for every QQ success, but for a WX success only when the activity
 * was opened in select mode.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * This intent extra key carries the login mode on the way in, and the platform that succeeded
     * on the way out.
     */
    public static final String REQUEST_TYPE = "REQUEST_TYPE";
    public static final int REQUEST_QQ_LOGIN = 1;
    public static final int REQUEST_WX_LOGIN = 2;
    public static final int REQUEST_SELECT_LOGIN = 3;
    /**
     * Integer extra; any value above 0 shows the back button, and a missing extra reads as 0.
     */
    public static final String HAS_BACK = "HAS_BACK";
    /**
     * Read from the intent in initDatas and defaults to -1. With -1 the visibility switch matches
     * no case, so both buttons keep their layout visibility.
     */
    private int mLoginType;
    private Context mContext;
    /**
     * In-memory checkbox state, written only by setAgreementSelected. It starts false for each
     * instance, so the user must tick the box in this instance even when the persisted preference
     * is already true.
     */
    private boolean bAgreeState = false;
    /**
     * Static, so it is shared by every instance. It is true while a personal-auth request is in
     * flight; a second checkAuthState call in that window is dropped, and the QQ onComplete
     * callback returns early.
     */
    private static boolean isReqAuthState = false;
    /**
     * Receives the result of requestWxAuth when the direct (non-QR) WX path is used.
     */
    private final IWxAuthCallback mWxAuthCallback = new IWxAuthCallback() {
        @Override
        public void onWxAuthFailed(SendAuth.Resp resp) {
            // Clearing the flag here means the next onResume leaves the progress indicator alone,
            // because a WX result has already arrived.
            needToCheckWXLoginCancle = false;
            if (resp != null) {
                TLog.w(TAG, "onWxAuthFailed resp is not null, errCode is " + resp.errCode);
                // Cancel and deny each get their own message; any other code gets a generic
                // message. All three toasts include resp.errCode.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        // 用户取消授权
                        TGTToast.showToastWithCode(getString(R.string.login_auth_cancel), resp.errCode);
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // 用户拒绝授权
                        TGTToast.showToastWithCode(getString(R.string.login_auth_failed), resp.errCode);
                        break;
                    default:
                        TLog.w(TAG, "onWxAuthFailed resp.errorCode in default branch,resp.errCode is:" + resp.errCode);
                        TGTToast.showToastWithCode(getString(R.string.login_unknown_with_code), resp.errCode);
                        break;
                }
            } else {
                TLog.w(TAG, "onWxAuthFailed resp is null");
                showToast(getString(R.string.login_unknown));
            }
        }

        @Override
        public void onWxAuthSuccess(SendAuth.Resp resp) {
            needToCheckWXLoginCancle = false;
            if (resp == null) {
                TLog.i(TAG, "onWxAuthSuccess but resp == null");
                showToast(getString(R.string.login_exp));
                return;
            }
            // Only the auth code is passed on; wxCallback checks it for null or empty.
            wxCallback(resp.code);
        }
    };


    /* 微信登录 */
    private void wxCallback(final String authCode) {
        // Shared entry point for the SDK auth result and the QR scan result. A null or empty code
        // stops the flow here with a toast.
        if (TextUtils.isEmpty(authCode)) {
            TLog.i(TAG, "onWxAuthSuccess but authCode is empty");
            hideProgress();
            showToast(getString(R.string.login_exp));
            return;
        }
        TLog.i(TAG, "onWxAuthSuccess");
        // Runs only after personal authorisation passes, either directly or after the user
        // confirms AuthDialog. It stores the code under WX_AUTH_CODE, which getWXAppealReq reads
        // later. When isUnbindResult is true, it hides progress instead of logging in.
        Callback callback = new Callback() {
            @Override
            public void callback(Object... params) {
                TLog.i(TAG, "onWxAuthSuccess mLoginType: " + mLoginType + " isUnbindResult: " + isUnbindResult);
                if (mLoginType == REQUEST_SELECT_LOGIN || mLoginType == REQUEST_WX_LOGIN) {
                    ConfigManager.getInstance().putStringConfig("WX_AUTH_CODE", authCode);
                    TLog.d("AppInitManager", "LoginActivity authCode received");
                    if (!isUnbindResult) {
                        wxAccountLogin();
                    } else {
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
            }
        };
        // WX passes empty accessToken and openid; the auth code travels in the last argument.
        checkAuthState(callback, "wx", "", "", authCode);
    }

    private void wxAccountLogin() {
        LoginHelper.INSTANCE.wxConnectLogin(true, false, mWxUserLoginCallback);
    }

    /* QQ登录 */
    private void QQConnectLogin(String openid, String accessToken) {
                TLog.d("LoginActivity", "QQConnectLogin");
                // Clears the stored token and user_id before the QQ connect login starts.
                ConfigManager.getInstance().removeConfig("token");
                ConfigManager.getInstance().removeConfig("user_id");
                LoginHelper.INSTANCE.qqConnectLogin(accessToken, openid, true, false, mQQConnecntLoginCallback);
    }


    /**
     * Takes the isReqAuthState guard, shows progress and queries personal authorisation. The flag
     * is released in both the success and failure paths, so a later attempt can proceed.
     */
    private void checkAuthState(Callback callback, String loginType, String accessToken, String openid, String authCode) {
        TLog.d(TAG, "checkAuthState loginType: " + loginType);
        if (isReqAuthState) {
            TLog.d(TAG, "is request auth state.");
            return;
        }
        isReqAuthState = true;
        // 个人授权检查
        GetPersonalAuthRequest request;
        // For "wx" the request's third field carries the auth code; for any other type it carries
        // the openid.
        if (loginType.equals("wx")) {
            request = new GetPersonalAuthRequest(loginType, accessToken, authCode);
        } else {
            request = new GetPersonalAuthRequest(loginType, accessToken, openid);
        }
        showProgress(ContextHolder.getApplicationContext().getString(R.string.login_loading));
        QuickTimeoutApiService.INSTANCE.getQuickTimeoutHelperApi().getPersonalAuth(request)
                .enqueue(new NetCallback<GetPersonalAuthResponse>() {
                    @Override
                    public void onSuccessful(@NonNull Result<GetPersonalAuthResponse> result) {
                        TLog.d(TAG, "DataApiService onSuccessful");
                        isReqAuthState = false;

                        // auth == 0 hands the same callback and arguments to AuthDialog and hides
                        // progress while the dialog is up. Any other value runs the callback
                        // immediately, and the progress stays until the connect-login callback
                        // hides it.
                        if (result.getData().auth == 0) {
                            AuthDialog authDialog = new AuthDialog(LoginActivity.this);
                            authDialog.setCallback(callback, loginType, accessToken, openid, authCode);
                            authDialog.showDialog();
                            hideProgress();
                        } else {
                            callback.callback();
                        }
                    }

                    @Override
                    public void onFail(int i) {
                        isReqAuthState = false;
                        TLog.d(TAG, "DataApiService onFail errorCode: " + i);
                        // A failed request does not run the callback, so the login chain stops
                        // here.
                        TGTToast.showToastWithCode("营地授权失败，请稍候再试", i);
                        hideProgress();
                    }
                });
    }


    /* 微信登录的结果回调 */
    private final INetSceneCallback mWxUserLoginCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int iFlag, int iErrCode, String sErrMsg, JSONObject response, Object addenda) {
            hideProgress();
            // Success needs both iFlag and iErrCode to be 0. If the response is null, progress is
            // hidden but the activity stays open.
            if (iFlag == 0 && iErrCode == 0) {
                if (null != response) {
                        // The WX result is handed to LoginHelper before the activity sets its
                        // result and finishes.
                        LoginHelper.INSTANCE.handleWXResult(response);
                        Intent intent = new Intent();
                        if (mLoginType == REQUEST_SELECT_LOGIN) {
                            intent.putExtra(REQUEST_TYPE, REQUEST_WX_LOGIN);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                }
            } else if (iErrCode == -30070) {
                TGTToast.showToastWithCode(sErrMsg, iErrCode);
                handleWxLogin();
            } else if (iErrCode == -30001) {
                showWXUnbindDialog(sErrMsg);
            } else if (iErrCode == -30002 || iErrCode == -30003) {

            } else {
                    hideProgress();
                    // For -31076 the ban notice opens, with an appeal request built from the
                    // stored WX_AUTH_CODE.
                    if (iErrCode == -31076) {
                        showAppealDialog(response, getWXAppealReq());
                    } else {
                        TGTToast.showToastWithCode(sErrMsg, iErrCode);
                    }
            }
        }
    };


    /* QQ登录的结果回调*/
    private final INetSceneCallback mQQConnecntLoginCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int iFlag, int iErrCode, String sErrMsg, JSONObject response, Object addenda) {
            hideProgress();
            // When iFlag is 0 and iErrCode is 0, the result always carries REQUEST_QQ_LOGIN,
            // whatever mLoginType is.
            if (iFlag == 0) {
                if (iErrCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(REQUEST_TYPE, REQUEST_QQ_LOGIN);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (iErrCode == -30001 || iErrCode == -30002 || iErrCode == -30003) {

                } else {
                    hideProgress();
                    // For -31076 the ban notice opens, with an appeal request built from the
                    // stored access_token and openid.
                    if (iErrCode == -31076) {
                        showAppealDialog(response, getQQAppealReq());
                    } else {
                        TGTToast.showToastWithCode(sErrMsg, iErrCode);
                    }
                }
            } else {
                // Any non-zero iFlag shows sErrMsg with its code, without looking at the specific
                // error.
                TGTToast.showToastWithCode(sErrMsg, iErrCode);
            }
        }
    };



    /**
     * Builds the agreement sentence. The first seven characters, the lead-in before the first
     * document title, get a no-op ClickableSpan that only sets the Black_A45 colour and removes
     * the underline. Each bracketed title then becomes a link through setSpan.
     */
    public SpannableStringBuilder GetBottomText() {
        SpannableStringBuilder textSpannable = new SpannableStringBuilder("我已阅读并同意《和平营地许可及服务协议》、《和平营地隐私保护指引》、《儿童隐私保护声明》和《第三方信息共享清单》");

        //设置第一个文本显示黑色
        textSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.Black_A45));    //字体颜色
                ds.setUnderlineText(false);   //去掉下滑线
            }
        }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setSpan(textSpannable, "我已阅读并同意《和平营地许可及服务协议》、《和平营地隐私保护指引》、《儿童隐私保护声明》和《第三方信息共享清单》", "《和平营地许可及服务协议》", PrivacyProtocolDialog.getLicenseService());
        setSpan(textSpannable, "我已阅读并同意《和平营地许可及服务协议》、《和平营地隐私保护指引》、《儿童隐私保护声明》和《第三方信息共享清单》", "《和平营地隐私保护指引》", PrivacyProtocolDialog.getPrivacy());
        setSpan(textSpannable, "我已阅读并同意《和平营地许可及服务协议》、《和平营地隐私保护指引》、《儿童隐私保护声明》和《第三方信息共享清单》", "《儿童隐私保护声明》", PrivacyProtocolDialog.getChildrenPrivacy());
        setSpan(textSpannable, "我已阅读并同意《和平营地许可及服务协议》、《和平营地隐私保护指引》、《儿童隐私保护声明》和《第三方信息共享清单》", "《第三方信息共享清单》", PrivacyProtocolDialog.getThirdPartSDK());
        return textSpannable;
    }

    /**
     * Starting at -2 makes the first search begin at index -1, which String.indexOf treats as 0.
     * Each match gets its own LoginBottomLinkSpan, and the next search starts one character
     * further on. Example: the first title is 13 characters long and begins after the 7-character
     * lead-in, so it is spanned from 7 to 20 and the next search starts at 8.
     */
    private void setSpan(SpannableStringBuilder textSpannable, String allText, String linkMsg, @NonNull final String linkUrl) {
        int start = -2;
        while (start != -1) {
            start = allText.indexOf(linkMsg, start + 1);
            if (start != -1) {
                textSpannable.setSpan(new LoginBottomLinkSpan(linkUrl, mContext), start, start + linkMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // mContext must be set before initDatas, because the spans built in GetBottomText read
        // resources and open links through it.
        mContext = this;
        setContentView(R.layout.login_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initDatas();
        developerOperate();
    }

    /**
     * 设置相关的东西
     */
    private void developerOperate() {
        // The host-switch entry is shown only in debug builds, and only if the layout contains the
        // view.
        if (GlobalData.gDebug) {
            TextView switchHost = (TextView) findViewById(R.id.switch_host);
            if (switchHost != null) {
                switchHost.setVisibility(View.VISIBLE);
                switchHost.setOnClickListener(view -> {
                    PGProtocol.getRouterProtocol().openHostSwitch(this);
                });
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        mLoginType = getIntent().getIntExtra(REQUEST_TYPE, -1);
        TLog.d(TAG, "mLoginType:" + mLoginType);
        // Any HAS_BACK value above 0 shows the back button and routes its clicks to onClick.
        boolean hasBack = getIntent().getIntExtra(HAS_BACK, 0) > 0;
        if (hasBack) {
            View backBtn = findViewById(R.id.login_back);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        }

        TextView agreeTextView = (TextView) findViewById(R.id.agree_txt);
        // A transparent highlight colour stops a tapped link from showing a coloured background.
        agreeTextView.setHighlightColor(getResources().getColor(R.color.Transparent));
        SpannableStringBuilder textSpannable = GetBottomText();
        agreeTextView.setText(textSpannable);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());

        CheckBox checkBox = (CheckBox) findViewById(R.id.check_agreement_btn);
        // 默认选中
        checkBox.setSelected(true);

        checkBox.setVisibility(View.VISIBLE);
        checkBox.setClickable(true);
        // This listener is the only place that updates bAgreeState and the persisted preference.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAgreementSelected(isChecked);
            }
        });

        View btnQrLogin = findViewById(R.id.qr_login);
        btnQrLogin.setOnClickListener(this);

        LinearLayout btnLoginWx = (LinearLayout) findViewById(R.id.btn_login_wx);
        btnLoginWx.setOnClickListener(this);
        LinearLayout btnLoginQQ = (LinearLayout) findViewById(R.id.btn_login_qq);
        btnLoginQQ.setOnClickListener(this);
        // Picks which login buttons are visible from the requested mode; select mode shows both.
        switch (mLoginType) {
            case REQUEST_WX_LOGIN:
                btnLoginWx.setVisibility(View.VISIBLE);
                btnLoginQQ.setVisibility(View.GONE);
                break;
            case REQUEST_QQ_LOGIN:
                btnLoginWx.setVisibility(View.GONE);
                btnLoginQQ.setVisibility(View.VISIBLE);
                break;
            case REQUEST_SELECT_LOGIN:
                btnLoginWx.setVisibility(View.VISIBLE);
                btnLoginQQ.setVisibility(View.VISIBLE);
                break;
        }
        // The forceUpdate extra is a JSON string whose "data" object gives the update text, apk
        // URL and md5. The dialog's cancellable flag is passed as !force, so a forced update
        // cannot be dismissed.
        if (getIntent().hasExtra("forceUpdate")) {
            String forceUpdate = getIntent().getStringExtra("forceUpdate");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(forceUpdate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = jsonObject.optJSONObject("data");
            boolean force = data.optBoolean("force");
            String content = data.optString("content");
            String md5 = data.optString("md5");
            String apkURL = data.optString("apkURL");
            TextDialog.showUpdateDialog(this, content, !force, apkURL, md5);
        }
    }

    private void setAgreementSelected(boolean isChecked) {
        bAgreeState = isChecked;
        // commit() writes synchronously, so isAgreementSelected sees the new value on the very
        // next click.
        SharedPrefsUtil.getPreferences(this).edit().putBoolean("KEY_AGREEMENT_CHECK_STATE", isChecked).commit();
        // Each tick re-runs the privacy and player initialisation; unticking only records false.
        if (isChecked) {
            PGProtocol.getLoginProtocol().initPrivacy(ServerConfig.isFormalEnv());
            TgaModules.getTgaModule().initPlayer();
        }
    }

    private boolean isAgreementSelected() {
        // Defaults to false when the preference has never been written.
        return SharedPrefsUtil.getPreferences(this).getBoolean("KEY_AGREEMENT_CHECK_STATE", false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLog.d(TAG, "onActivityResult requestCode: " + requestCode);
        if (requestCode == 11101) {  // QQ SDK login request code
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginCallback);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            needToCheckWXLoginCancle = false;
            wxCallback(data.getStringExtra("authCode"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Minimum gap, in milliseconds, between two accepted clicks.
     */
    private final int DEFAULT_MIN_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        // A click arriving within 1000 ms of the previous one is ignored, and this check also
        // applies to the back button.
        if (ThrottledClickListener.Companion.isFastClickWithin(DEFAULT_MIN_DELAY_TIME)) {
            return;
        }
        int vId = v.getId();
        // Only the three login entry points are gated by the progress and agreement checks; the
        // back button skips them.
        if ((vId == R.id.btn_login_qq || vId == R.id.btn_login_wx || vId == R.id.qr_login)) {
            if (isShowingProgress()) return;
            // 未勾选协议给出提示
            if (!isAgreementSelected() || !bAgreeState) {
                showAgreeementUncheckedDialog();
                return;
            }
        }
        // When the dialog closes, scanType 1 starts QQ login by QR and 2 starts WX login by QR;
        // any other value does nothing.
        if (vId == R.id.qr_login) {
            QRLoginDialog qrLoginDialog = new QRLoginDialog(this);
            qrLoginDialog.setOnDismissListener(dialogInterface -> {
                if (qrLoginDialog.scanType == 1) {
                    handleQQLogin(true);
                } else if (qrLoginDialog.scanType == 2) {
                    handleWxLogin(true);
                }
            });
            qrLoginDialog.showDialog(true);
        } else if (vId == R.id.btn_login_qq) {
            // In this ROM environment, direct platform login is replaced by a dialog offering a
            // scan or a mini-app alternative.
            if (isZhuoYiTongEnv()) {
                showZhuoYiTongLoginDialog(true);
                return;
            }
            handleQQLogin();
        } else if (vId == R.id.btn_login_wx) {
            if (isZhuoYiTongEnv()) {
                showZhuoYiTongLoginDialog(false);
                return;
            }
            handleWxLoginDirect();
        } else if (vId == R.id.login_back) {
            finish();
        }
    }

    /**
     * The left button only closes the dialog; the right button runs the appeal callback.
     */
    private void showBanNoticeDialog(Context context, String content, Runnable onAppealClickCallback) {
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
        builder.setTitle("账号封禁通知");
        builder.setDesc(content);
        DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("我知道了", "前往申诉",
                v -> {}, v -> onAppealClickCallback.run());
        builder.setBtnConfig(doubleButtonConfig);
        builder.show2();
    }

    /**
     * Set to true by handleWxLogin and cleared by every WX result path. If it is still true when
     * the activity resumes, progress and the keyboard are hidden.
     */
    private boolean needToCheckWXLoginCancle = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needToCheckWXLoginCancle) {
            hideProgress();
            this.needToCheckWXLoginCancle = false;
            KeyboardUtil.hideKeybord(findViewById(R.id.login_frame));
        }
    }

    private void handleQQLogin() {
        handleQQLogin(false);
    }
    /**
     * Records the QR choice on this activity's own intent under KEY_FORCE_QR_LOGIN, then starts QQ
     * login with the persisted agreement state and the shared qqLoginCallback.
     */
    private void handleQQLogin(boolean withQrCode) {
        if (withQrCode) {
            getIntent().putExtra("KEY_FORCE_QR_LOGIN", true);
        } else {
            getIntent().putExtra("KEY_FORCE_QR_LOGIN", false);
        }
        LoginHelper.INSTANCE.startQQPlatformLogin(this, withQrCode, isAgreementSelected(), this.qqLoginCallback);
    }

    private void handleWxLogin() {
        // Reuses the mode of the last WX attempt, so retries after -30070 or after an unbind
        // confirmation keep the QR or direct choice.
        handleWxLogin(loginWithQRCode);
    }

    private boolean loginWithQRCode = false;
    /**
     * The direct path goes through the SDK callback mWxAuthCallback. The QR path starts
     * WXQRLoginActivity with request code 1 on the UI thread, and its result arrives in
     * onActivityResult.
     */
    private void handleWxLogin(boolean withQrCode) {
        loginWithQRCode = withQrCode;
        TLog.d(TAG, "handleWxLogin");
        this.needToCheckWXLoginCancle = true;
        if (!withQrCode) {
            requestWxAuth(mWxAuthCallback);
        } else {
            //打开扫描授权
            runOnUiThread(() -> {
                startActivityForResult(new Intent(this, WXQRLoginActivity.class), 1);
            });
        }
    }

    private void requestWxAuth(IWxAuthCallback callback) {
        LoginHelper.INSTANCE.startWXPlatformLogin(callback);
    }

    private boolean isZhuoYiTongEnv() {
        // Compares the ROM name reported by RomUtils with a fixed identifier.
        return "HUAWEI-ZYT".equals(RomUtils.getRomName());
    }

    private final IUiListener qqLoginCallback = new LoginHelper.QQLoginCallback() {
        @Override
        public void onComplete(Object response) {
            TLog.d(TAG, "onComplete");
            // Drops a QQ result that arrives while a personal-auth check is still pending.
            if (isReqAuthState) {
                TLog.d(TAG, "isReqAuthState, return");
                return;
            }

            JSONObject obj = ((JSONObject) response);
            String openId = obj.optString("openid");
            String accessToken = obj.optString("access_token");
            String pf = obj.optString("pf");
            String pay_token = obj.optString("pay_token");

            // 写入配置
            ConfigManager.getInstance().putStringConfig(openId + "pay_token", pay_token);
            ConfigManager.getInstance().putStringConfig("access_token", accessToken);
            ConfigManager.getInstance().putStringConfig("openid", openId);
            ConfigManager.getInstance().putStringConfig("pf", pf);

            // Runs only after personal authorisation passes, and performs the QQ connect login
            // with the same credentials.
            Callback callback = aVoid -> QQConnectLogin(openId, accessToken);

            checkAuthState(callback, "qqconnect", accessToken, openId, "");
            TLog.d("AppInitManager", "LoginActivity openid: " + openId);

        }
    };

    /**
     * This field is only ever set to true, so once the unbind dialog is confirmed, later WX
     * authorisations in this instance stop after hiding progress.
     */
    private boolean isUnbindResult; // 绑定提醒确认后置为true

    private void showWXUnbindDialog(final String message) {
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle("绑定提醒");
        dialogFragment.setContent(message);
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUnbindResult = true;
                // Restarts WX authorisation in the last recorded mode before closing the dialog.
                handleWxLogin();
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "unbind_dialog");
    }


    /**
     * A single-button notice; its only button closes it, and no login starts.
     */
    private void showAgreeementUncheckedDialog() {
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.GONE);
        dialogFragment.setSingleBtn(true);
        dialogFragment.setLeftButtonText("确定");
        dialogFragment.setLeftButtonTextSize(16);
        dialogFragment.setContent("请勾选同意下方的和平营地许可及服务协议和和平营地隐私保护指引，方可进入");
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "unCheck_dialog");
    }

    /**
     * The left button starts a QR login. The QQ branch calls LoginHelper directly and does not
     * write KEY_FORCE_QR_LOGIN, unlike handleQQLogin(true). The right button opens
     * MiniAppQRCodeActivity with 0 for QQ and 1 for WX.
     */
    private void showZhuoYiTongLoginDialog(boolean qqType) {
        String content = "卓易通内暂不支持微信登录\n可扫码登录或使用小程序体验营地功能";
        if (qqType) {
            content = "卓易通内暂不支持QQ登录\n可扫码登录或使用小程序体验营地功能";
        }
        DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("扫码登录", "使用小程序",
                v -> {
                    if (qqType) {
                        LoginHelper.INSTANCE.startQQPlatformLogin(this, true, isAgreementSelected(), this.qqLoginCallback);
                    } else {
                        handleWxLogin(true);
                    }
                }, v -> {
                    MiniAppQRCodeActivity.launch(this, (qqType ? 0 : 1));
                }
        );
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
        builder.setTitle("温馨提示");
        builder.setDesc(content);
        builder.setBtnConfig(doubleButtonConfig);
        builder.show2();
    }

    private void showAppealDialog(JSONObject response, AppealData.BaseAppealReq baseAppealReq) {
        // The ban message comes from the login response's returnMsg. Tapping the appeal button
        // fetches the last appeal info for the given request.
        showBanNoticeDialog(LoginActivity.this, response.optString("returnMsg"), () -> {
            showProgress("");
            DataApiService.INSTANCE.createApi(CoreHelperApi.class).fetchLastAppealInfo(baseAppealReq).enqueue(
                    new NetCallback<AppealData.LastAppealInfo>() {
                        @Override
                        public void onFail(int i) {
                            hideProgress();
                        }

                        @Override
                        public void onFail(int i, String s) {
                            hideProgress();
                            TGTToast.showToast(s);
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<AppealData.LastAppealInfo> result) {
                            hideProgress();
                            // Both the result and the return code must be 0; otherwise the return
                            // message is shown with its code in brackets.
                            if (result.getResult() == 0 && result.getReturnCode() == 0) {

                                if (result.getData() == null) {
                                    TGTToast.showToast("数据异常");
                                    return;
                                }

                                // An existing appeal whose status is past the initial state opens
                                // the progress page. Otherwise, an unidentified user (isIdentified
                                // 0) goes to identity authentication first, and everyone else goes
                                // straight to the appeal reason.
                                if (result.getData().getAppealBrief() != null
                                        && result.getData().getAppealBrief().getAppealStatus() != AppealData.APPEAL_STATUS.APPEAL_STATUS_INIT.getId()) {
                                    PGProtocol.getRouterProtocol().openAppealProgress(LoginActivity.this, result.getData());
                                } else {
                                    if (result.getData().isIdentified() == 0) {
                                        PGProtocol.getRouterProtocol().openIdentityAuth(LoginActivity.this, result.getData().getUserId(), baseAppealReq);
                                    } else {
                                        PGProtocol.getRouterProtocol().openAppealReason(LoginActivity.this, result.getData().getUserId(), baseAppealReq);
                                    }

                                }
                            } else {
                                TGTToast.showToast(result.getReturnMsg() + "(" + result.getReturnCode() + ")");
                            }
                        }
                    }
            );
        });
    }

    private AppealData.BaseAppealReq getWXAppealReq() {
        AppealData.BaseAppealReq baseAppealReq = new AppealData.BaseAppealReq();
        baseAppealReq.setLoginType("wx");
        // Uses the code that wxCallback stored just before the WX connect login.
        String authCode = ConfigManager.getInstance().getStringConfig("WX_AUTH_CODE");
        baseAppealReq.setCode(authCode);
        return baseAppealReq;
    }

    private AppealData.BaseAppealReq getQQAppealReq() {
        AppealData.BaseAppealReq baseAppealReq = new AppealData.BaseAppealReq();
        baseAppealReq.setLoginType("qqconnect");
        // Uses the credentials that qqLoginCallback stored before the QQ connect login.
        String token = ConfigManager.getInstance().getStringConfig("access_token");
        String appOpenId = ConfigManager.getInstance().getStringConfig("openid");
        baseAppealReq.setAccessToken(token);
        baseAppealReq.setAppOpenid(appOpenId);
        return baseAppealReq;
    }
    private void handleWxLoginDirect() {
        // If the package is not installed, a dialog offers QR login instead; its cancel button
        // does nothing.
        if (!Util.isAppIntalled("com.tencent.mm")) {
            DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("取消", "扫码登录",
                    v -> {}
                    , v -> {
                        handleWxLogin(true);
                    });
            CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
            builder.setTitle("温馨提示");
            builder.setDesc("检测到未安装微信，是否扫描二维码登录");
            builder.setBtnConfig(doubleButtonConfig);
            builder.show2();
        } else {
            handleWxLogin(false);
        }
    }
}
