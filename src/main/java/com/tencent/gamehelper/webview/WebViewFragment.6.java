package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.common.ui.MediaSourcePicker;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.Logger;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import permissions.dispatcher.PermissionRequest;

/**
 * Hosts an X5 WebView either in its own activity, as a ViewPager tab, or as a MainActivity tab.
 * Back presses are offered to the page before native handling.
 */
public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {


    public static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * 普通页面
     */
    public static int NORMAL = 10001;

    public int eventId;

    public int modId;

    private BgPageView mBgPageView;

    private View mToolbarView;

    public static interface CustomViewListener {

        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

        public void onHideCustomView();

    }

    private CustomViewListener mCustomViewListener;

    protected WebView mWebView;

    private ProgressBar mPbWebView;

    private String mUrl;
    private String mOriginalUrl;
    private int mType;
    private int mRequestCode;
    private MediaSourcePicker mUploadImageSelector;

    private MediaSourcePicker mJsUploadImageSelector;

    private EventRegProxy mEventRegProxy;

    private String mTitle;

    private ProgressBar mPbWebDownload;

    private int localVersion;
    private int serverVersion;

    private String folder = "";

    private String start;

    private int gameId;

    private boolean isFullscreen;
    private boolean isViewPagerTab;
    private boolean isSlideMenuShowed;
    private boolean isViewInited;
    private boolean mNeedToAddParamForNormal = true;

    private Role mCurrentLoginRole;
    private Role mCurrentSelectedRole;

    private ViewGroup mLoadingLayout;
    private LottieAnimationView mLoadingLottieView;
    private RelativeLayout mRlLoading;
    private TextView mTvLodingTips,mTvCache,mTvProgress;
    private WebViewDownloadTools webViewDownloadTools;


    /** 数据是否已经请求 */
    private volatile boolean isDataInited;

    private boolean loadLocalUrlDirect = false;

    private String file;
    private String webFilePath;
    private double webfileSize;
    private long roleId = 0;
    private LinearLayout custom_left_fun_layout;
    private LinearLayout web_left_icon_container;
    private LinearLayout web_right_icon_container;

    private String webImageTempData;

    private boolean isLeftCloseAvailable = false;
    private boolean needProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), null);

        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_WEB_PAGE_CLOSE, this);
        mEventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        mEventRegProxy.reg(EventId.ON_CALL_H5_SHARE_IMG_JS, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_MOD,this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // The proxy is closed before the WebView is torn down. Events registered in onCreateView
        // are all released here.
        if (needProxy) {
            closeProxy();
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            if ((ViewGroup) mWebView.getParent() != null) {
                mWebView.removeAllViews();
            }
            mWebView.destroy();
        }
        mEventRegProxy.unRegAll();
        if(webViewDownloadTools!=null){
            webViewDownloadTools.cancelDownload();
            webViewDownloadTools.releaseResouces();
        }
        // This is cleared so the next onViewCreated posts updateView again.
        isDataInited = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(TAG, "webveiw detach");
        // The keep-screen-on flag is cleared from the host window when the fragment leaves.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDataInited && isViewInited) {
            toggleSlideMenu(false, false);
        }
        // The lifecycle method is called by reflection only when the X5 extension is null. Any
        // failure is logged and ignored.
        if (mWebView != null && mWebView.getX5WebViewExtension() == null) {
            try {
                Method method = mWebView.getClass().getMethod("onPause");
                method.invoke(mWebView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mWebView != null) {
            if (needProxy) {
                closeProxy();
            }
            try {
                // The JS is guarded by an existence check, so pages without the visibility hook
                // ignore it.
                mWebView.loadUrl("javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(false);");
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ViewPager tab whose data was not yet loaded loads it on resume, after the view exists.
        if (isViewPagerTab && isViewInited && !isDataInited) {
            isDataInited = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            }, 10);
        }

        // This mirrors onPause. The slide menu button is re-enabled and the role binding is
        // checked again once both data and view are ready.
        if (isDataInited && isViewInited) {
            toggleSlideMenu(true, false);
            validateRoleBinding();
        }
        if (mWebView != null && mWebView.getX5WebViewExtension() == null) {
            try {
                Method method = mWebView.getClass().getMethod("onResume");
                method.invoke(mWebView, null);
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
        if (mWebView != null) {
            if (needProxy) {
                setProxy();
            }
            try {
                mWebView.loadUrl("javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(true);");
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity=getActivity();
        View contentView=getView();
        Intent intent = getIntent();
        if (intent != null) {
            isFullscreen = intent.getBooleanExtra("isFullscreen", false);
        }
        //viewpager里的tab webview不需要隐藏标题
        if(!isViewPagerTab){
            ((BaseActivity) activity).getSupportActionBar().hide(); //隐藏系统标题栏
        }

        FrameLayout webviewContainer=(FrameLayout) contentView.findViewById(R.id.commentListView);
        // 初始化webview
        if (mWebView==null){
            View webview=LayoutInflater.from(getContext()).inflate(R.layout.information_detail_webview,null);
            mWebView=(WebView) webview.findViewById(R.id.webView);
            webviewContainer.addView(webview);
            ((InfoDetailCalScrollWebView)mWebView).setHeightMode(0);
        } else if (mWebView.getParent() == null){
            webviewContainer.addView(mWebView);
        }

        mLoadingLottieView = (LottieAnimationView) contentView.findViewById(R.id.loading_lottie);
        mLoadingLayout = (ViewGroup) contentView.findViewById(R.id.loading_layout);
        mPbWebDownload= (ProgressBar) contentView.findViewById(R.id.pbwebDownload);
        mRlLoading= (RelativeLayout) contentView.findViewById(R.id.rl_loading);
        mTvLodingTips= (TextView) contentView.findViewById(R.id.tv_loding_tips);
        mTvCache= (TextView) contentView.findViewById(R.id.tv_cache);
        mTvCache.setOnClickListener(mOnClickListener);
        mTvProgress= (TextView) contentView.findViewById(R.id.tv_progress);
        mToolbarView=contentView.findViewById(R.id.web_title_bar);
        mPbWebView=(ProgressBar) contentView.findViewById(R.id.tgt_webview_loading_progress);
        mBgPageView = new BgPageView(activity, (LinearLayout) contentView.findViewById(R.id.tips_layout), contentView.findViewById(R.id.webview_content_frame));



        custom_left_fun_layout=(LinearLayout) findViewById(R.id.custom_left_fun_layout);
        web_left_icon_container=(LinearLayout) findViewById(R.id.web_left_icon_container);
        web_right_icon_container=(LinearLayout) findViewById(R.id.web_right_icon_container);

        //弹窗样式
        if (activity.getIntent().getBooleanExtra("isPop", false)) {
            contentView.findViewById(R.id.root).setBackgroundColor(Color.TRANSPARENT);
            mToolbarView.setBackgroundResource(R.drawable.radius8_blackbg_top_bg);
            View closeView = mToolbarView.findViewById(R.id.back);
            closeView.setVisibility(View.GONE);

            ImageView rightCutstom = (ImageView) mToolbarView.findViewById(R.id.right_cutstom);
            rightCutstom.setImageResource(R.drawable.cg_icon_close_light);
            rightCutstom.setVisibility(View.VISIBLE);
            rightCutstom.setOnClickListener(v -> {
                activity.finish();
            });
        } else {
            StatusBarUtil.adjustTopBar(mToolbarView, LinearLayout.LayoutParams.class);
        }

        //标题隐藏
        if (activity.getIntent().getBooleanExtra("isHideTitleBar", false)) {
            mToolbarView.setVisibility(View.GONE);
            if (mPbWebView != null) {
                mPbWebView.setVisibility(View.GONE);
            }
        } else {
            //主tab
            if (MainActivity.class.isInstance(activity)) {
                View backImg = mToolbarView.findViewById(R.id.back);
                backImg.setVisibility(View.GONE);
            } else {
                final ImageView backImg = (ImageView) mToolbarView.findViewById(R.id.back);
                if (backImg != null) {
                    boolean backOrClose = activity.getIntent().getBooleanExtra("isBack", true);
                    if (backOrClose) {
                        backImg.setImageResource(R.drawable.cg_icon_back);
                    } else {
                        backImg.setImageResource(R.drawable.cg_icon_close);
                    }

                    // A back tap is offered to the page first. If the page does not handle it, the
                    // fragment goes back in web history only when left-close is enabled and
                    // history allows it. Otherwise it finishes the host activity.
                    backImg.setOnClickListener(v -> secondConfirm(() -> {
                        if (isLeftCloseAvailable && canBack()) {
                            goBack();
                        } else {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 0));
                }
            }
        }
        // These checks come after the title-bar branch, so fullscreen and tab mode hide the
        // toolbar and progress bar whatever was set above.
        if (isFullscreen) {
            mToolbarView.setVisibility(View.GONE);
            if (mPbWebView != null) {
                mPbWebView.setVisibility(View.GONE);
            }
        }
        if (isViewPagerTab) {
            mToolbarView.setVisibility(View.GONE);
            if (mPbWebView != null) {
                mPbWebView.setVisibility(View.GONE);
            }
        }

        // updateView is posted once per view lifecycle. onDestroyView clears isDataInited, so a
        // recreated view loads again. Posting instead of calling directly lets onViewCreated
        // finish first.
        if (!isDataInited) {
            isDataInited = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            }, 10);
        }

        // onPause and onResume only touch the slide menu and role binding once this is set.
        isViewInited = true;
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // Only image hits are consumed. Returning false leaves other long presses to
                // default handling.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                     || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ArrayList<BottomOptionDialog.OptionItem> optionItems = new ArrayList<>();
                    BottomOptionDialog.OptionItem saveImage = new BottomOptionDialog.OptionItem();
                    saveImage.title = "保存图片";
                    saveImage.listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String extra = hitTestResult.getExtra();
                            // The image reference is kept until the storage permission result
                            // arrives. Code 100001 marks the request as a save-image request.
                            webImageTempData = extra;
                            mRequestCode = 100001;
                            requestAccessExtStoragePermission();
                        }
                    };
                    optionItems.add(saveImage);
                    BottomOptionDialog bottomOptionDialog = new BottomOptionDialog(mContext);
                    bottomOptionDialog.showBottomOptionDialog(optionItems);
                    return true;
                }
                return false;
            }
        });
        initLeftBtn();
    }


    // 交由H5处理返回，H5未处理时执行runnable
    @Override
    public void secondConfirm(Runnable runnable, int delayTime) {
        // Back handling goes to the page first. The check function calls
        // gamehelper_h5HandleGoBack(delayTime) and reports true only if that hook exists on
        // window. delayTime is passed to the page unchanged.
        try {
            mWebView.evaluateJavascript("javascript:function checkH5Handle() {" +
                    "if (window.gamehelper_h5HandleGoBack) {" +
                    "    gamehelper_h5HandleGoBack("+delayTime+");" +
                    "        return true;" +
                    "    } else {" +
                    "        return false;" +
                    "    }" +
                    "}" +
                    "checkH5Handle();", value -> {
                // evaluateJavascript hands the result back as text, so a JS true arrives as the
                // string "true". Any other value, including "false" or "null", means the page did
                // not take over, and the native runnable runs.
                if (!value.equals("true")) {
                    runnable.run();
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        refreshAndReload(mCurrentSelectedRole);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results that arrive after the fragment is destroyed are dropped.
        if (isDestroyed_()) {
            return;
        }

        WebViewFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // A request code of -1 or 200001 routes the camera to mUploadImageSelector. Every other
        // code, including 100001 from the save-image option, routes it to mJsUploadImageSelector.
        if (mRequestCode != -1 && mRequestCode != 200001) {
            if (mJsUploadImageSelector != null) {
                mJsUploadImageSelector.takePhoto(getActivity());
            }
        } else {
            if (mUploadImageSelector != null) {
                mUploadImageSelector.takePhoto(getActivity());
            }
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        // Every denial path calls releaseCallback so a pending upload request is not left open.
        TGTToast.showToast("在设置-应用-" + getActivity().getString(R.string.app_name) + "-权限中开启相机权限，以正常使用反馈功能");
        releaseCallback();
    }

    @Override
    public void onCameraPermissionDeniedForever() {
        releaseCallback();
    }

    @Override
    public void requestVideoPermission() {
        // Video recording always goes through mUploadImageSelector, never the JS selector.
        hidePermissionRationale();
        if (mUploadImageSelector != null) {
            mUploadImageSelector.recordVideo(getActivity());
        }
    }

    public void onShowRationale(PermissionRequest request) {
        if (isDestroyed_()) {
            return;
        }
        showRationale(request, getString(R.string.permission_camera_audio_content), getString(R.string.permission_pre_videomix2));
    }

    public void onNeverAskAgain() {
        permissionNeverAskAction(getString(R.string.permission_camera_audio_content),
                getString(R.string.permission_refuse_videomix2));
        releaseCallback();
    }

    public void onPermissionDenied() {
        normalDeniedAction();
        releaseCallback();
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        mCustomViewListener = customViewListener;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void toggleSlideMenu(boolean canOpen, boolean needToast) {
        // Type 10003 shows the slider button even when isSlideMenuShowed is false.
        if (isSlideMenuShowed || mType == 10003) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                ((BaseActivity) activity).showOpenSliderBtn(canOpen, needToast);
            }
        }
    }

    @Override
    public void updateView() {
        if (getActivity() == null) {
            return;
        }
        clearWebView();
        mBgPageView.showContent();
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        boolean openUrlOnly = getIntent() != null && getIntent().getBooleanExtra("isOpenUrlOnly", false);
        // The open-url-only path skips the state reset and the data sources, and forces the NORMAL
        // type. If the open_url extra is missing, it returns without loading anything.
        if (openUrlOnly) {
            if (getIntent().hasExtra("open_url")) {
                mUrl = getIntent().getStringExtra("open_url");
                mType = NORMAL;
                initWebView();
                loadUrlWithCheck(mUrl);
            }
            return;
        }
        // 重置页面状态
        mNeedToAddParamForNormal = true;
        mUrl = "";
        mOriginalUrl = "";
        mType = 0;
        eventId = 0;
        modId = 0;
        mTitle = "";
        serverVersion = 0;
        localVersion = 0;
        folder = "";
        start = "";
        loadLocalUrlDirect = false;
        file = "";
        webFilePath = "";
        webfileSize = 0.0;
        mCurrentLoginRole = null;
        mCurrentSelectedRole = null;
        needProxy = false;
        boolean hasData;
        // The data source depends on how the fragment is hosted. A ViewPager tab reads its bundle,
        // a MainActivity host reads config, and any other host reads its intent.
        if (isViewPagerTab) {
            hasData = getDataFromBundle();
        } else if (MainActivity.class.isInstance(getActivity())) {
            hasData = getDataFromConfig();
        } else {
            hasData = getDataFromIntent();
        }
        if (hasData) {
            initData();
            initView();
        } else {
            // With no data the exception page is shown, but role binding is still validated.
            mBgPageView.showLoadException(null);
        }
        validateRoleBinding();
    }

    protected void changeRole(Role role) {
        changeRole(role, (TextView) mToolbarView.findViewById(R.id.title),
                (TextView) mToolbarView.findViewById(R.id.title_desc));
    }

    private String appendGameParamToUrl(String url, HashMap<String, Object> params) {
        // Game parameters are added only when the flag is set and a login role exists. On first
        // use the selected role falls back to the login role, and that assignment stays for later
        // calls. Values are joined with "" +, so a null field becomes the text "null".
        if (mNeedToAddParamForNormal && mCurrentLoginRole != null) {
            if (mCurrentSelectedRole == null) {
                mCurrentSelectedRole = mCurrentLoginRole;
            }
            url = addMobileGameParamToUrl(url, "" + mCurrentLoginRole.f_uin, "" + mCurrentLoginRole.f_openId,
                    "" + mCurrentSelectedRole.f_openId, mCurrentSelectedRole, params);
        }
        return url;
    }

    /**
     * Handles page-open calls coming from the page. Repeated calls are throttled and the URL is
     * handed to TGTUtils.openUrl.
     */
    public class LocalInterface {

        private long lastCalledTime = 0;

        // 距上次调用不足1秒时返回true
        private boolean clickTimeCheck() {
            // Calls less than 1000 ms after the last accepted call are reported as too soon. For
            // example, calls at 0, 500 and 1200 ms give false, true, false. The 500 ms call does
            // not move lastCalledTime, so the window is measured from the last accepted call.
            long currTime = System.currentTimeMillis();
            if (currTime - lastCalledTime < 1000) {
                return true;
            }
            lastCalledTime = currTime;
            return false;
        }


        private void openPageInner(final String url, final int backType, final boolean roleSwitch, final boolean isFullScreen) {
            if (TextUtils.isEmpty(url)){
                return;
            }
            final Activity activity = getActivity();
            if (null == activity) {
                return;
            }

            // The page is opened on the UI thread, and isNormalInjection is checked there before
            // anything is opened.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection())  {
                        return;
                    }
                    WebProps webProps = new WebProps();
                    webProps.context = activity;
                    webProps.url = url;
                    webProps.gameId = 20004;
                    webProps.notRemoveCookie = true;
                    // A backType of 0 gives a back icon and any other value gives a close icon.
                    // The role id is empty when no role is selected.
                    webProps.isBack = (backType == 0);
                    webProps.roleId = mCurrentSelectedRole != null ? "" + mCurrentSelectedRole.f_roleId : "";
                    webProps.needToAddParamForNormal = true;
                    webProps.putHashcode = true;
                    if (roleSwitch) {
                        webProps.switchRole = true;
                    }
                    webProps.isFullScreen = isFullScreen;
                    TGTUtils.openUrl(webProps);
                }
            });

        }

    }
}
