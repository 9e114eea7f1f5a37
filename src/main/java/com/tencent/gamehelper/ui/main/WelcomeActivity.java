/*
 * Launch screen that gates the app behind privacy consent and an optional guide screen, restores
 * the last QQ or WeChat login from stored config, and then shows a cached splash image with a
 * countdown before routing to the main or login screen. Control starts in onPgCreate, passes
 * through checkPrivacy and handleComeNext to initData, and continues through login screens started
 * for result and handled in onActivityResult. The ON_INIT_GAME_AND_ROLE_SUCCESS event, delivered
 * through the registered event proxy, marks login data as done and decides whether the splash is
 * shown. The countdown, the skip button, a failed splash decode and the no-splash path all meet in
 * goNextPage. goNextPage moves on only when hasCountDownFinish and loginDataState both allow it.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.appinint.AppInitManager;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.login.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.module.interfaces.TgaModules;
import com.tencent.gamehelper.privacy.PrivacyAuthorityDialog;
import com.tencent.gamehelper.privacy.PrivacyProtocolDialog;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.tlog.TLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IEventHandler so that eventProc receives the three events registered in onPgCreate.
 */
public class WelcomeActivity extends BaseActivity implements IEventHandler {

    /** TAG */
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    
    /**
     * Boolean intent extra read in checkAndEnterSplash. It defaults to true, and false skips the
     * splash and goes straight to goNextPage.
     */
    public static final String LAUNCH_DESKTOP = "launch_desktop";

    /**
     * Starts the welcome screen as the only activity of a new task; see
     * RouterProtocolImpl.launchWelcomeActivity.
     */
    public static void launchWelcomeActivity(Context context, Bundle bundle) {
        PGProtocol.getRouterProtocol().launchWelcomeActivity(context, bundle);
    }
    /** LOG开关*/
    private final static boolean TRACE = false;

    /**
     * Shows the cached splash bitmap decoded in initSplash.
     */
    private ImageView splashView;
    /**
     * Shows the remote backgroundIcon image and is the click target that runs the splash's
     * configured action.
     */
    private ImageView splashJumpView;

    /** 第一次进入*/
    private boolean firstEnter = true;

    private EventRegProxy mRegProxy;
    /**
     * Main-looper handler that drives countDownRunnable. The skip button, splashClick and
     * onDestroy remove the runnable from it to stop the countdown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left on the splash. It starts at 3, drops by one on each tick of countDownRunnable,
     * and is shown in the skip label.
     */
    private int mSecond = 3;
    private TextView mBtnSkip;
    /**
     * Set after the first onResume. goToMainActivity uses it with ActivityUtil.isForeground to
     * finish instead of opening the main screen when the app has left the foreground.
     */
    private boolean mHasResume = false;

    private ExceptionLayout mExceptionLayout;

    /** 是否自动登录*/
    private boolean mAutoLogin = false;
    private static final int LOGIN_STATE_EMPTY = 0;
    private static final int LOGIN_STATE_DONE = 1;
    private static final int LOGIN_STATE_ERROR = -1;
    /**
     * Stays EMPTY until the role-init event sets DONE. It is volatile because the event callback,
     * the skip button and the countdown all read or write it.
     */
    private volatile int loginDataState = LOGIN_STATE_EMPTY;
    /**
     * Becomes true when the splash is skipped, times out or fails to decode, or is not shown at
     * all. goNextPage does nothing while it is false.
     */
    private volatile boolean hasCountDownFinish = false;
    /**
     * True when the launch came through one of the app's URL schemes. A true value suppresses the
     * splash.
     */
    private boolean fromBrowser = false;
    /**
     * Set only by the jump image's click listener and consumed by splashClick, which ignores calls
     * made while it is false.
     */
    private boolean splashClicked = false;

    /**
     * Request code for GuideActivity. A RESULT_OK continues to initData, and any other result
     * finishes this screen.
     */
    private static final int REQUEST_GUIDE = 1130;

    @Override
    protected void preCreate() {
        super.preCreate();
        // Marks this activity as one that may be created at app start. BaseActivity interprets the
        // value.
        this.activityType = BaseActivity.ActivityLaunchType.CAN_CREATE_FROM_APP_START;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Empty);
        super.onPgCreate(savedInstanceState);

        int flags = getIntent().getFlags();
        // brought to front from an existing task without a scheme link: close instead of restarting the flow
        if (!(fromBrowser = handleIntentFromBrowser()) && (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            TLog.d("APP_STATUS", "WelcomeActivity finish, app status : " + (ApplicationUtil.getAppStatus() == 1 ? "normal":"abnormal"));
            finish();
            return;
        }

        // set app status to normal, 处于正常代码流程中
        ApplicationUtil.setAppStatus(1);
        
        setContentView(R.layout.welcome);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mRegProxy = new EventRegProxy();
        mRegProxy.reg(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, this);
        mRegProxy.reg(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, this);
        mRegProxy.reg(EventId.APP_START, this);
        if (this.getIntent() != null) {
            // Extra key is spelled as shown and defaults to false. mAutoLogin controls which login
            // failures forget the stored login type, and it is passed into the login calls.
            this.mAutoLogin = this.getIntent().getBooleanExtra("a_utoLogin", false);
        }

        this.splashView = (ImageView) findViewById(R.id.tgt_id_welcome_logo);
        this.splashJumpView = findViewById(R.id.tgt_id_jump_btn);
        mBtnSkip = (TextView) findViewById(R.id.tgt_id_welcome_jump);
        mExceptionLayout = findViewById(R.id.exception_layout);
        // The exception layout's retry action calls retryInit, which throttles taps and restarts
        // the long connection before initData.
        mExceptionLayout.setOperation(this::retryInit);
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.d(TAG, "skip splash btn onclick");
                // Stops the countdown and marks it finished, so a later tick cannot navigate a
                // second time.
                mHandler.removeCallbacks(countDownRunnable);
                hasCountDownFinish = true;
                // With login data still EMPTY there is nothing to wait for, so the skip opens the
                // login selector. Otherwise goNextPage routes to the main screen when the state is
                // DONE.
                if (loginDataState == LOGIN_STATE_EMPTY) {
                    goToLoginActivity();
                } else{
                    goNextPage();
                }
                // Reports the skip click with the splash's button id as source_id.
                String splashJson = ConfigManager.getInstance().getStringConfig("SPLASHSCREEN_JSON_20004");
                Map<String, String> map = new HashMap<>();
                map.put("source_id", getButtonId(splashJson));
                DataReportManager.reportModuleLogData(110001, 200165, 2, 0, 33, map);
            }
        });

        checkPrivacy();
    }

    private void checkPrivacy() {
        // Without stored consent the two-step privacy dialogs are shown, and their accept path
        // also ends in handleComeNext.
        if (!ConfigManager.getInstance().getUserPrivacyAuthorityNew()) {
            userPrivacyAuthor();
        } else {
            handleComeNext();
        }
    }

    private void handleComeNext() {
        TLog.d(TAG, "handleComeNext");
        // The flag defaults to true, so a device with no stored value sees the guide first. The
        // guide's result returns through onActivityResult.
        if (ConfigManager.getInstance().getBooleanConfig("KEY_GAME_ALREADY_GUIDE", true)) {
            enterGuideActivity();
        } else {
            initData();
        }
    }

    private void enterGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivityForResult(intent, REQUEST_GUIDE);
    }

    /**
     * Returns true when the intent's data URI has a scheme equal to either scheme string. With no
     * data it checks the URL stored under KEY_START_APP_FROM_WECHAT_CONFIG in the same way. An
     * absent or empty stored URL gives false.
     */
    private boolean handleIntentFromBrowser() {
        boolean result = false;
        Uri uri = getIntent().getData();
        TLog.i("SchemeHandler", "welcome handle url " + (uri != null ? uri.toString() : " none "));
        String scheme = getString(R.string.scheme);
        String schemePage = ContextHolder.getApplicationContext().getString(R.string.scheme_page);
        if (uri != null) {
            String intentScheme = uri.getScheme();
            if (TextUtils.equals(scheme, intentScheme) || TextUtils.equals(schemePage, intentScheme)) {
                result = true;
            }
        } else if (ConfigManager.getInstance().containsKey("KEY_START_APP_FROM_WECHAT_CONFIG")) {
            String startAppFromWechatUrl = ConfigManager.getInstance().getStringConfig("KEY_START_APP_FROM_WECHAT_CONFIG");
            if (!TextUtils.isEmpty(startAppFromWechatUrl)) {
                uri = Uri.parse(startAppFromWechatUrl);
                if (TextUtils.equals(scheme, uri.getScheme()) || TextUtils.equals(schemePage, uri.getScheme())) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Unregisters events, stops the countdown, and disposes the decode subscription so a late
        // onNext cannot touch this screen's views after destruction.
        if(mRegProxy != null){
            mRegProxy.unRegAll();
        }
        TLog.d(TAG, "onDestroy");
        mHandler.removeCallbacks(countDownRunnable);
        if (mSplashDisposable != null) {
            mSplashDisposable.dispose();
            mSplashDisposable = null;
        }
        // The bitmap was kept in onNext so that it can be recycled here.
        if (mSplashBitmap != null) {
            mSplashBitmap.recycle();
            mSplashBitmap = null;
        }
        ThreadPool.runOnNonUIThread(() -> Util.doGC());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (!firstEnter) {
            // On a later resume, initData is retried only when ActivityUtil.isForeground is false
            // and the network error view is showing.
            if (!ActivityUtil.isForeground && mExceptionLayout.isNetError()){
                initData();
            }
        }
        super.onResume();
        mHasResume = true;
        firstEnter = false;
    }

    private void retryInit(){
        // Ignores rapid repeated taps.
        if(ThrottledClickListener.Companion.isFastClick()){
            return;
        }
        // Restarts the long-connection service when it is not running, before init is retried.
        if (!DeviceUtils.isServiceRunning(this, "com.tencent.pgconnect.PGAccessService")) {
            PGLongConnectionHelper.getInstance().initializeService((Application) ContextHolder.getApplicationContext());
        }
        initData();
    }

    private void initData() {
        TLog.d(TAG, "initData");
        String account_name = ConfigManager.getInstance().getStringConfig("account_name");
        // For a manual launch, a stored login failure for this account makes the code forget the
        // last login type. loginType then matches neither 1 nor 2, and the user lands on the login
        // selector.
        if (!mAutoLogin && ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + account_name, false)){
            ConfigManager.getInstance().removeConfig("g_last_login_account_type");
        }
        boolean isNetWork = NetTools.getInstance().isConnected();
        // With no network the error view is shown and the flow stops here. It resumes through
        // retryInit or onResume.
        if (!isNetWork) {
            mExceptionLayout.showNetError();
            return;
        }
        mExceptionLayout.showResult();
        // 设置登陆态,判断用户是否已经登陆过游戏
        int loginType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type");
        boolean agree = SharedPrefsUtil.getSharedPreferences(ContextHolder.getApplicationContext()).getBoolean("KEY_AGREEMENT_CHECK_STATE", false);
        TLog.d(TAG, "initData account: " + account_name + " mAutoLogin: " + mAutoLogin + " isNetwork: " + isNetWork + " agree: " + agree);
        // Without the agreement flag, which defaults to false, privacy init and player init are
        // skipped and the user goes to the login selector.
        if (agree) {
            PGProtocol.getLoginProtocol().initPrivacy(ServerConfig.isFormalEnv());
            TgaModules.getTgaModule().initPlayer();
        } else {
            goToLoginActivity();
            return;
        }

        // Type 1 restores a QQ login and type 2 a WeChat login. Any other stored value opens the
        // login selector.
        if (loginType == 1) {
            qqConnectLogin();
        } else if (loginType == 2) {
            LoginHelper.INSTANCE.refreshWxToken(results -> {
                // An empty results array proceeds with a silent WeChat login. A non-empty one
                // opens the login selector for REQUEST_SELECT_LOGIN_ACTIVITY.
                if(results.length == 0){
                    wxAccountLogin(false);
                }else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("REQUEST_TYPE", 3);
                    // open select activity
                    startActivityForResult(intent, AccountMgr.REQUEST_SELECT_LOGIN_ACTIVITY);
                }
            });
        } else {
            goToLoginActivity();
        }
    }

    /**
     * Silent QQ login needs both a stored access token and an openid. If either is empty, the QQ
     * login screen is opened for result instead.
     */
    private void qqConnectLogin(){
        final String openId = ConfigManager.getInstance().getStringConfig("openid");
        String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
        TLog.d(TAG, "qqConnectLogin hasAccessToken: " + !TextUtils.isEmpty(accessToken) + " openId: " + openId);
        if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)){
            final String account = ConfigManager.getInstance().getStringConfig("account_name");
            LoginHelper.INSTANCE.qqConnectLogin(account, accessToken, openId, false, mAutoLogin, new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                    // On success afterLogin runs. Any failure forgets the last login type, so the
                    // next launch does not retry the silent login, and then opens the login
                    // selector.
                    if (flag == 0 && errCode == 0) {
                        LoginHelper.INSTANCE.afterLogin();
                    } else {
                        ConfigManager.getInstance().removeConfig("g_last_login_account_type");
                        goToLoginActivity();
                    }
                }
            });
        }else{
            goToQQLoginActivity();
        }
    }

    private void goToQQLoginActivity(){
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("REQUEST_TYPE", 1);
        startActivityForResult(intent, AccountMgr.REQUEST_QQ_LOGIN_ACTIVITY);
    }

    /**
     * flag 0 with errCode 0 and a response body applies the result and reports RESULT_OK to
     * handleWxLoginResult. A success without a body takes no further step.
     */
    private void wxAccountLogin(boolean isUserLogin){
        TLog.d(TAG, "wxAccountLogin");
        LoginHelper.INSTANCE.wxConnectLogin(isUserLogin, mAutoLogin, new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0) {
                    if (errCode == 0) {
                        if(responseJson != null){
                            LoginHelper.INSTANCE.handleWXResult(responseJson);
                            handleWxLoginResult(Activity.RESULT_OK, null);
                        }
                    } else {
                        // Error codes -30002 and -30003 keep the stored login type unless the
                        // launch is an auto-login. All other errors clear it. Every failure ends
                        // on the login selector.
                        if((errCode != -30002 && errCode != -30003) || mAutoLogin){
                            ConfigManager.getInstance().removeConfig("g_last_login_account_type");
                        }
                        goToLoginActivity();
                    }
                } else {
                    ConfigManager.getInstance().removeConfig("g_last_login_account_type");
                    goToLoginActivity();
                }
            }
        });
    }

    /**
     * Posts the start onto GameTools' handler rather than starting directly, so network callbacks
     * can call it. REQUEST_TYPE 3 asks LoginActivity for the selection screen, and the result
     * returns to handleSelectLoginResult.
     */
    private void goToLoginActivity() {
        TLog.d(TAG, "goToLoginActivity");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String account_name = ConfigManager.getInstance().getStringConfig("account_name");
                TLog.d(TAG, "account：" + account_name + "， login state fail:" + ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + account_name, false));
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("REQUEST_TYPE", 3);
                // Forwards the forceUpdate extra, when present, to the login screen.
                if (getIntent().hasExtra("forceUpdate")) {
                    intent.putExtra("forceUpdate", getIntent().getStringExtra("forceUpdate"));
                }
                // open select activity
                startActivityForResult(intent, AccountMgr.REQUEST_SELECT_LOGIN_ACTIVITY);
            }
        };
        GameTools.getInstance().getHandler().post(task);
    }

    /**
     * 跳转到MainActivity
     */
    private void goToMainActivity() {
        TLog.d(TAG, "goToMainActivity");
        // If the screen has been resumed once and the app is not in the foreground, this screen
        // closes instead of opening the main screen.
        if (mHasResume && !ActivityUtil.isForeground) {
            finish();
            return;
        }
        String account_name = ConfigManager.getInstance().getStringConfig("account_name");
        // A stored login failure for the current account keeps the user here without navigating.
        if (ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + account_name, false)){
            return;
        }
        PGProtocol.getRouterProtocol().openMainActivity(this);
    }

    private void goNextPage() {
        // State table: with the countdown finished, DONE opens the main screen, ERROR opens the
        // login selector, and EMPTY waits for the role-init event.
        if (hasCountDownFinish) {
            if (loginDataState == LOGIN_STATE_DONE) {
                goToMainActivity();
            } else if (loginDataState == LOGIN_STATE_ERROR) {
                goToLoginActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each result by its request code. Results for unknown codes only reach the
        // superclass.
        TLog.d(TAG, "onActivityResult requestCode: " + requestCode);
        if (requestCode == AccountMgr.REQUEST_QQ_LOGIN_ACTIVITY) {
            handleQQLoginResult(resultCode, data);
        } else if (requestCode == AccountMgr.REQUEST_WX_LOGIN_ACTIVITY) {
            handleWxLoginResult(resultCode, data);
        } else if (requestCode == AccountMgr.REQUEST_SELECT_LOGIN_ACTIVITY) {
            handleSelectLoginResult(resultCode, data);
        } else if (requestCode == REQUEST_GUIDE) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSelectLoginResult(int resultCode, Intent data) {
        TLog.d(TAG, "handleSelectLoginResult resultCode: " + resultCode);
        // Any result other than RESULT_OK, such as backing out of the selector, closes the welcome
        // screen. With RESULT_OK, REQUEST_TYPE 1 or 2 is dispatched to the matching handler, and
        // other or missing types do nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("REQUEST_TYPE")) {
                int loginType = data.getIntExtra("REQUEST_TYPE", -1);
                TLog.d(TAG, "handleSelectLoginResult loginType: " + loginType);
                if (loginType == 1) {
                    handleQQLoginResult(resultCode, data);
                } else if (loginType == 2) {
                    handleWxLoginResult(resultCode, data);
                }
            }
        } else {
            finish();
        }
    }

    private void handleQQLoginResult(int resultCode, Intent data){
        TLog.d(TAG, "handleQQLoginResult resultCode: " + resultCode);
        // RESULT_CANCELED is silent. Any other non-OK code shows a long toast.
        if (resultCode == Activity.RESULT_OK) {
            LoginHelper.INSTANCE.afterLogin();
        } else if (resultCode != Activity.RESULT_CANCELED) {
            showErrorMsgAndClose("登录失败，请稍候重试");
        }
    }

    private void handleWxLoginResult(int resultCode, Intent data) {
        TLog.d(TAG, "handleWxLoginResult resultCode: " + resultCode);
        // Only RESULT_OK acts. Any other code leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            LoginHelper.INSTANCE.afterLogin();
        }
    }

    @Override
    public void eventProc(EventId id, Object obj) {
        // Events that arrive after finish() are ignored.
        if (isFinishing()) return;
        switch (id) {
            case APP_START:
                TLog.d(TAG, "ON_APP_START");
                finish();
                break;
            case ON_INIT_GAME_AND_ROLE_SUCCESS:
                TLog.d(TAG, "ON_INIT_GAME_AND_ROLE_SUCCESS");
                Log.i(TAG, "ON_INIT_GAME_AND_ROLE_SUCCESS for going to main");
                // Marks login data as done, then decides between showing the splash and moving on
                // at once.
                loginDataState = LOGIN_STATE_DONE;
                checkAndEnterSplash();
                break;
            case ON_GET_INIT_DATA_FROM_NET_ERROR:
                TLog.d(TAG, "ON_GET_INIT_DATA_FROM_NET_ERROR");
                // Shows a toast and switches to the network error view so that retry is possible.
                showErrorMsgAndClose("拉取初始化信息失败");
                mExceptionLayout.showNetError();
                break;
            default:
                break;
        }
    }

    /**
     * launchDesktop defaults to true, even when the intent is null. A scheme launch, or
     * LAUNCH_DESKTOP set to false, skips the splash. So does initSplash returning false. Each skip
     * marks the countdown finished and calls goNextPage, which with DONE state opens the main
     * screen.
     */
    private void checkAndEnterSplash() {
        TLog.d(TAG, "extracted");
        boolean launchDesktop = true;
        Intent intent = getIntent();
        if (intent != null) {
            launchDesktop = intent.getBooleanExtra(LAUNCH_DESKTOP, true);
        }
        // 自定义scheme中有跳转需求时，不进入闪屏界面
        if (!fromBrowser && launchDesktop) {
            TLog.d(TAG, "extracted initSplash");
            if (!initSplash()) {
                hasCountDownFinish = true;
                goNextPage();
            } else {
                // The splash subscription is live, so navigation now waits for the countdown, the
                // skip button, a decode error or a splash click.
                hasCountDownFinish = false;
            }
        } else {
            hasCountDownFinish = true;
            goNextPage();
        }
    }

    private void showErrorMsgAndClose(String msg) {
        // Only shows the message as a long toast. The activity stays open.
        TGTToast.showToast(this, msg, Toast.LENGTH_LONG);
    }

    private Bitmap mSplashBitmap;
    private Disposable mSplashDisposable;

    /**
     * Trace: the label shows 3 when the splash appears. Ticks one second apart show 2, then 1,
     * then reach 0. At 0 the skip button is hidden and the countdown is marked finished. The
     * screen then calls goNextPage if the app is in the foreground, or finishes otherwise.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            mSecond = mSecond - 1;
            mBtnSkip.setText(ContextHolder.getApplicationContext().getString(R.string.jump, mSecond));
            if (mSecond <= 0) {
                hasCountDownFinish = true;
                mHandler.removeCallbacks(this);
                mBtnSkip.setVisibility(View.GONE);
                if (ActivityUtil.isForeground) {
                    goNextPage();
                } else {
                    finish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Returns false with no network, no platform userId, or a stored login failure for the
     * account. It also returns false when the splash config is expired or empty, or when the
     * cached image file is missing.
     */
    private boolean initSplash() {
        if (!NetTools.getInstance().isConnected()) {
            return false;
        }

        if (TextUtils.isEmpty(AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
            return false;
        }

        String account = ConfigManager.getInstance().getStringConfig("account_name");
        if (ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + account, false)) {
            return false;
        }

        String splashJson = ConfigManager.getInstance().getStringConfig("SPLASHSCREEN_JSON_20004");
        boolean overTime = false;
        try {
            JSONObject obj = new JSONObject(splashJson);
            // edate is compared in seconds. For example, an edate of 1000 against a current time
            // of 1500 seconds is expired. A missing edate reads as 0 and therefore also counts as
            // expired. A parse failure leaves overTime false, and the empty-string check below
            // then rejects the splash.
            if (obj.optLong("edate") < System.currentTimeMillis() / 1000) {
                overTime = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 如果时间合法且有图片，就显示闪屏
        final String filePath = GameTools.getInstance().getContext().getCacheDir().getAbsolutePath() + "/" + "SPLASHSCREENFILENAME_20004";
        if (!overTime && FileUtil.isFileExist(filePath) && !TextUtils.isEmpty(splashJson)) {
            // The bitmap is decoded on an IO thread and delivered on the main thread. A null
            // decode becomes onError.
            Observable.<Bitmap>create(emitter -> {
                Bitmap bm = FileUtil.getSDBitmap(filePath);
                if (bm != null) {
                    emitter.onNext(bm);
                } else {
                    emitter.onError(new Throwable());
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Kept so that onDestroy can cancel a decode that is still pending.
                    mSplashDisposable = disposable;

                }

                @Override
                public void onNext(Bitmap o) {
                    TLog.d(TAG, "show splash");
                    // Stores the bitmap for recycling, shows the skip label with the current
                    // count, schedules the first tick one second later, and then shows the image
                    // and loads the jump button.
                    mSplashBitmap = o;
                    mBtnSkip.setVisibility(View.VISIBLE);
                    mBtnSkip.setText(ContextHolder.getApplicationContext().getString(R.string.jump, mSecond));
                    mHandler.postDelayed(countDownRunnable, 1000);
                    splashView.setImageBitmap(o);
                    updateSplashJumpImageView(splashJson);
                    Map<String, String> map = new HashMap();
                    map.put("source_id", getButtonId(splashJson));
                    DataReportManager.reportModuleLogData(110001, 300024, 3, 0, 25, map);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed decode behaves like an expired countdown, so the flow is not left
                    // waiting.
                    hasCountDownFinish = true;
                    goNextPage();
                }

                @Override
                public void onComplete() {
                }
            });
            // Returns true once the subscription is set up, before the bitmap is decoded.
            return true;
        }

        return false;
    }

    private String getButtonId(String splashJson) {
        String buttonId = "";
        // The passed value is replaced by a fresh read of the same config key. An empty config,
        // type 10008 or a parse failure yields an empty id.
        splashJson = ConfigManager.getInstance().getStringConfig("SPLASHSCREEN_JSON_20004");
        if (TextUtils.isEmpty(splashJson)) {
            return buttonId;
        }
        try {
            HomePageFunction pageFunction = new HomePageFunction(splashJson);
            if (pageFunction.type == 10008) {
                return buttonId;
            }
            buttonId = String.valueOf(pageFunction.buttonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttonId;
    }

    /**
     * Returns the backgroundIcon string. A missing field or invalid JSON yields an empty string.
     */
    private String getSplashJumpImageUrl(String splashJson) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject(splashJson);
            str = jsonObject.optString("backgroundIcon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private void updateSplashJumpImageView(String splashJson) {
        TLog.d(TAG, "updateSplashJumpImageView");
        String jumpImageUrl = getSplashJumpImageUrl(splashJson);
        // Without an image URL the method returns early, so the jump view gets neither a click
        // listener nor the margin adjustment.
        if (TextUtils.isEmpty(jumpImageUrl)) {
            TLog.d(TAG, "updateSplashJumpImageView jumpImageUrl isEmpty");
            return;
        }
        RequestOptions options = new RequestOptions()
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        GlideUtil.with(GameTools.getInstance().getContext()).asBitmap().load(jumpImageUrl).apply(options).into(new BitmapImageViewTarget(splashJumpView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                splashJumpView.setVisibility(View.GONE);
                TLog.e(TAG, "updateSplashJumpImageView onLoadFailed, jumpImageUrl = %s", jumpImageUrl);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                ViewGroup.LayoutParams params = splashJumpView.getLayoutParams();
                // Keeps the image's aspect ratio at the fixed height. For example, a height of 120
                // and a 300x100 image give a width of 120*300/100 = 360.
                params.width = params.height * resource.getWidth() / resource.getHeight();
                splashJumpView.setLayoutParams(params);
                splashJumpView.setVisibility(View.VISIBLE);
            }
        });
        splashJumpView.setOnClickListener(v -> {
            TLog.d(TAG, "click splash view");
            splashClicked = true;
            splashClick();
        });
        // Runs after layout, so the measured sizes are known. For example, a width of 1080 gives a
        // 9:16 height of 1920. A measured height of 2340 leaves a gap of 420, and half of it, 210,
        // is added to the dimen margin. A height at or below 1920 adds nothing.
        splashView.post(() -> {
            int gap = (splashView.getMeasuredHeight() - ((int) (splashView.getMeasuredWidth() * 16 / 9.0)));
            int bottomMarginGap = gap > 0 ? gap / 2 : 0;
            int bottomMargin = GameTools.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.splash_jump_button_bottom) + bottomMarginGap;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashJumpView.getLayoutParams();
            params.bottomMargin = bottomMargin;
            splashJumpView.setLayoutParams(params);
        });
    }

    private void splashClick() {
        // Consumes the click flag, so calls not triggered by the jump view are ignored.
        if (splashClicked){
            splashClicked = false;
        }else{
            return;
        }
        String splashJson = ConfigManager.getInstance().getStringConfig("SPLASHSCREEN_JSON_20004");
        if (TextUtils.isEmpty(splashJson)) {
            return;
        }
        try {
            HomePageFunction pageFunction = new HomePageFunction(splashJson);
            // Type 10008 does nothing on click. For other types the countdown stops, the main
            // screen opens, and app init starts if no game item exists yet. Then the router runs
            // the button's configured action.
            if (pageFunction.type == 10008) {
                return;
            }
            mHandler.removeCallbacks(countDownRunnable);
            goToMainActivity();
            if (GameItemManager.getGameItemWithoutWarning() == null){
                AppInitManager.start();
            }
            PGProtocol.getRouterProtocol().handleButtonClick(this, pageFunction);
            Map<String, String> map = new HashMap();
            map.put("source_id", String.valueOf(pageFunction.buttonId));
            DataReportManager.reportModuleLogData(110001, 200385, 2, 0, 35, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-step consent. Accepting the protocol dialog opens the authority dialog, and accepting
     * that saves consent and continues to handleComeNext. Cancelling the protocol dialog closes
     * the app's launch screen.
     */
    private void userPrivacyAuthor(){
        TLog.d(TAG, "start userPrivacyAuthor");
        PrivacyProtocolDialog privacyProtocolDialog = new PrivacyProtocolDialog(this);
        privacyProtocolDialog.setmSureOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyProtocolDialog.dismiss();
                PrivacyAuthorityDialog privacyAuthorityDialog = new PrivacyAuthorityDialog(WelcomeActivity.this);
                privacyAuthorityDialog.setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyAuthorityDialog.dismiss();
                        //用户同意隐私协议
                        ConfigManager.getInstance().saveUserPrivacyAuthorityNew();
                        handleComeNext();
                    }
                });
                privacyAuthorityDialog.show();
            }
        });

        privacyProtocolDialog.setmCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyProtocolDialog.dismiss();
                // 如果用户未同意，退出
                WelcomeActivity.this.finish();
            }
        });
        privacyProtocolDialog.show();
    }
}
