/*
 * Hosts a React Native screen inside an Activity and forwards its lifecycle, key, back, intent,
 * activity-result and permission events to the application's React instance manager. onCreate or
 * onCreateView starts loading. In developer mode the component starts at once, after overlay
 * permission if that is needed. Otherwise a BundleInfo decides how to load. An existing bundle
 * starts immediately and may be replaced after a background update check; a missing one shows an
 * RNLoadingView until a download succeeds. setUpReactView is the shared step that loads the
 * script, installs crash handling and (re)starts the root view. Optional setters only affect loads
 * that happen after they are called.
 */
package com.tencent.rn.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.tencent.common.log.TLog;
import com.tencent.common.util.NetworkUtil;
import com.tencent.rn.update.RNUpgradeManager;

public class RNDelegate {
    private static final String TAG = "RNDelegate";

    private final Context mContext;
    private ReactRootView mReactRootView;
    private final String mMainComponentName;
    private final boolean mDeveloperMode;
    private final boolean mUseDebugJsBundle;
    private final boolean useLocalJsBundle;
    private BaseBundleLoader mBaseBundleLoader ;
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer ;
    /**
     * Passed as the launch options argument to startReactApplication and may stay null if
     * setLaunchOptions is never called.
     */
    private Bundle mLaunchOption ;
    private final String mModuleUri;
    private String gameId;
    /**
     * Copied into each new CrashProcessor by setUpReactView, so setUin only affects bundles set up
     * afterwards.
     */
    private String uin;
    private Drawable mLoadingDrawable;

    private PermissionListener mPermissionListener ;
    /**
     * Pending permission result, built by onRequestPermissionsResult and then run and cleared by
     * the next onResume.
     */
    private Callback mPermissionsCallback;

    private CrashProcessor mCrashProcessor;
    private CrashProcessor.OnCrashListener mRNCrashListener;
    /**
     * Marks the overlay-settings round trip so that onActivityResult handles it here instead of
     * forwarding it to React.
     */
    private final int REQUEST_OVERLAY_PERMISSION_CODE = 1111;
    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in order for react native apps to run in dev mode";
    private static final String REDBOX_PERMISSION_GRANTED_MESSAGE =
            "Overlay permissions have been granted.";

    /**
     * Records whether the current load should call setContentView itself (onCreate) or leave
     * placement to the caller (onCreateView); onActivityResult reuses it when a load was deferred
     * for overlay permission.
     */
    private boolean attachReactView;

    /**
     * Instances come only from RNDelegateBuilder; context is expected to be an Activity, since
     * getPlainActivity casts it.
     */
    private RNDelegate(Context context, String mainComponentName, boolean developerMode, boolean useDebugJsBundle, boolean useLocalJsBundle, String moduleUri, String gameId){
        mContext = context;
        mMainComponentName= mainComponentName;
        mUseDebugJsBundle = useDebugJsBundle;
        mDeveloperMode = developerMode;
        mModuleUri = moduleUri;
        this.useLocalJsBundle = useLocalJsBundle;
        this.gameId = gameId;
    }

    /**
     *  应用入口可动态添加launchOptions（可选项）
     */
    public void setLaunchOptions(Bundle bundle){
        mLaunchOption = bundle;
    }

    /**
     * 设置rn loading样式（可选项，若不设置仍会显示默认loading样式）
     */
    public void setRNLoadingDrawable(Drawable drawable){
        mLoadingDrawable = drawable;
    }

    protected Bundle getLaunchOptions() {
        return mLaunchOption;
    }

    public ReactRootView createRootView(){
        return new ReactRootView(getContext());
    }

    protected ReactNativeHost getReactNativeHost(){
        // Requires the Activity's Application to implement ReactApplication, otherwise this cast
        // throws ClassCastException.
        return ((ReactApplication) getPlainActivity().getApplication()).getReactNativeHost() ;
    }
    /**
     * Tags the host with this delegate's component name when it is ReactApplicationHolder's
     * ReactNativeHostImpl, then returns the host's manager, so every call refreshes that tag.
     */
    public ReactInstanceManager getReactInstanceManager() {
        ReactNativeHost host = getReactNativeHost() ;
        if (host instanceof ReactApplicationHolder.ReactNativeHostImpl) {
            ((ReactApplicationHolder.ReactNativeHostImpl)host).setCurDebugModule(mMainComponentName);
        }
        return host.getReactInstanceManager() ;
    }

    public BaseBundleLoader getBundleLoader(){
        // Requires the Application to implement IBundleLoader, otherwise this cast throws.
        return ((IBundleLoader) getPlainActivity().getApplication()).getBundleLoader() ;
    }

    public void onCreate() {
        attachReactView = true;
        loadAppAndReqPerm(attachReactView);
    }

    /**
     * Calls getReactInstanceManager first only for its effect on the host. If developer support
     * and developerMode are on, the API level is 23 or higher and overlay permission is missing,
     * it opens the overlay settings screen and skips loadApp; onActivityResult finishes the load
     * once permission is granted. Otherwise it loads immediately, but only if a component name was
     * given.
     */
    private void loadAppAndReqPerm(boolean attachReactView) {
        getReactInstanceManager();
        boolean needOverlayPermission = false;
        if (getReactNativeHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= 23) {
            if (mDeveloperMode) {
                // Get permission to show redbox in dev builds.
                if (!Settings.canDrawOverlays(getContext())) {
                    needOverlayPermission = true;
                    Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                    FLog.w("ReactNative", REDBOX_PERMISSION_MESSAGE);
                    Toast.makeText(getContext(), REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
                    ((Activity) getContext()).startActivityForResult(serviceIntent, REQUEST_OVERLAY_PERMISSION_CODE);
                }
            }
        }

        if (mMainComponentName != null && !needOverlayPermission) {
            loadApp(mMainComponentName, attachReactView);
        }


        // Created on every load so onKeyUp can detect a double tap of R; onKeyUp asserts it is
        // non-null, so key handling needs onCreate or onCreateView first.
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
    }

    /**
     * The returned view is non-null only when loadApp built the root view synchronously; it is
     * null while overlay permission is pending or while a missing bundle is still being
     * downloaded.
     */
    public View onCreateView() {
        attachReactView = false;
        loadAppAndReqPerm(attachReactView);
        return mReactRootView;
    }

    /**
     * Throws if a root view already exists, so it runs once per delegate until onDestroy clears
     * mReactRootView. Developer mode skips all bundle handling and starts the component directly
     * on the host's manager.
     */
    private void loadApp(final String appKey, final boolean attachReactView) {
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        if (mDeveloperMode ) {
            mReactRootView = createRootView();
            mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
            if (attachReactView) {
                getPlainActivity().setContentView(mReactRootView);
            }
        } else {

            final boolean useDebugJsBundle = mUseDebugJsBundle;
            // Built from the module URI, the debug flag and the game id; it reports whether a
            // usable cached bundle or packaged asset exists, and where each one lives.
            final BundleInfo bundleInfo = new BundleInfo(mModuleUri, useDebugJsBundle, gameId);
            // When something runnable is already on the device, the view is set up right away
            // further down, and the optional update check can only replace it later.
            if (bundleInfo.isLocalBundleLegal() || bundleInfo.isAssetExists(getContext())) {
                // bundle存在， 可使用网络下载， 也可以使用本地bundle
                if (!useLocalJsBundle) {
                    // 检测网络上的bundle是否最新， 不是的话需要下载
                    RNUpgradeManager.getInstance(mContext).downloadIfNeeded(bundleInfo, new RNUpgradeManager.IDownloadListener() {
                        @Override
                        public void onSuccess(boolean fromDisk, String path) {
                            // fromDisk true means the cached copy was current; the view set up
                            // below already uses it, so at most a debug toast is shown.
                            if (fromDisk == true) {
                                // disk中的bundle是最新的
                                TLog.i(TAG, "from cache");
                                if (useDebugJsBundle) {
                                    getPlainActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, "RN包来自测试网络环境", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                // 网络中的bundle是最新的
                                getPlainActivity().runOnUiThread(new Runnable() {
                                    // A newer bundle was fetched: setUpReactView unmounts the root
                                    // view already started from the local bundle and restarts the
                                    // component on the new one, posted with runOnUiThread because
                                    // it replaces views.
                                    @Override
                                    public void run() {
                                        TLog.i(TAG, "new bundle available from network ");
                                        if (useDebugJsBundle) {
                                            // This already runs on the UI thread, so runOnUiThread
                                            // executes the toast immediately.
                                            getPlainActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mContext, "RN包从测试网络环境下载成功", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                        setUpReactView(bundleInfo);
                                        if (attachReactView) {
                                            getPlainActivity().setContentView(mReactRootView);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(final RNUpgradeManager.StatusCode code, String msg, String path) {
                            TLog.i(TAG, "download failed, status code " + code);
                            // Only HTTP_NOT_FOUND rebuilds the view from the local bundle; other
                            // failures keep the view that was already started from it.
                            if (code == RNUpgradeManager.StatusCode.HTTP_NOT_FOUND) {
                                getPlainActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TLog.i(TAG, "new bundle available from network ");
                                        setUpReactView(bundleInfo);
                                        if (attachReactView) {
                                            getPlainActivity().setContentView(mReactRootView);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                // Runs without waiting for the update check, so the screen first starts from the
                // local bundle.
                setUpReactView(bundleInfo);
                if (attachReactView) {
                    getPlainActivity().setContentView(mReactRootView);
                }

            } else {
                // bundle不存在， 必须去网络上现用现下， 或者使用本地bundle
                if (useLocalJsBundle) {
                    // With local bundles forced and none present, only this warning is logged and
                    // no view is set up.
                    TLog.w(TAG,"use local bundle, please disable this switch when app released");
                }else {
                    // Nothing local can run here, so a loading view is shown while the bundle
                    // downloads, and the React view is built only after a successful download.
                    final RNLoadingView loadingView = new RNLoadingView(getContext());
                    loadingView.setLoadingDrawable(mLoadingDrawable);
                    // Shared by the first attempt and every retry. On success it calls
                    // setContentView regardless of attachReactView. On failure it maps the status
                    // code to an error text and swaps the spinner for that text, which is also the
                    // retry target.
                    final RNUpgradeManager.IDownloadListener noCacheAssetsDownloadListener = new RNUpgradeManager.IDownloadListener() {
                        @Override
                        public void onSuccess(boolean fromDisk, String path) {
                            TLog.i(TAG, "success path:" + path);
                            getPlainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUpReactView(bundleInfo);
                                    getPlainActivity().setContentView(mReactRootView);
                                }
                            });
                        }

                        @Override
                        public void onFailed(final RNUpgradeManager.StatusCode code, String msg, String path) {
                            getPlainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == RNUpgradeManager.StatusCode.HTTP_NOT_FOUND) {
                                        TLog.e(TAG, "bundleInfo:" + bundleInfo);
                                        loadingView.setErrorText("当前页面不存在");
                                    } else if (code == RNUpgradeManager.StatusCode.NO_NET) {
                                        loadingView.setErrorText("当前无网络连接，打开网络后重试");
                                    } else {
                                        loadingView.setErrorText("页面加载出错，点击重试");
                                    }
                                    loadingView.showLoading(false);
                                }
                            });
                        }
                    };

                    // Tapping the error text shows the spinner again and repeats the download with
                    // the same listener.
                    loadingView.setOnRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(true);
                            RNUpgradeManager.getInstance(mContext).downloadIfNeeded(bundleInfo, noCacheAssetsDownloadListener);
                        }
                    });
                    RNUpgradeManager.getInstance(mContext).downloadIfNeeded(bundleInfo, noCacheAssetsDownloadListener);
                    if (attachReactView) {
                        getPlainActivity().setContentView(loadingView);
                    }

                    // Checked after the download starts, so an offline device gets the error and
                    // retry text at once instead of a spinner that waits for the listener to
                    // report failure.
                    if(!NetworkUtil.isNetworkAvailable(getContext())){
                        loadingView.showLoading(false);
                        loadingView.setErrorText("当前无网络连接，打开网络后重试");
                    }
                }
            }
        }
    }

    /**
     * The lifecycle forwards only act when the host already has a manager, so calling them before
     * any load does not create an instance.
     */
    public void onPause() {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(getPlainActivity());
        }
    }

    public void onResume() {
        if (getReactNativeHost().hasInstance()) {
            // The Activity must implement DefaultHardwareBackBtnHandler, or this cast throws.
            getReactNativeHost().getReactInstanceManager().onHostResume(getPlainActivity(), (DefaultHardwareBackBtnHandler) getPlainActivity());
        }
        // Permission results are delivered here rather than in onRequestPermissionsResult, so the
        // listener runs after the Activity has resumed; the callback is cleared so it runs only
        // once.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    public void onDestroy() {
        // Clearing the field lets loadApp run again on this delegate without throwing.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(getPlainActivity());
        }
    }

    /**
     * Results for other request codes go to React only when an instance exists. The overlay code
     * is always handled here: if permission was granted, the deferred loadApp runs with the attach
     * mode saved by onCreate or onCreateView; if not, nothing loads.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost().hasInstance() && requestCode != REQUEST_OVERLAY_PERMISSION_CODE) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(getPlainActivity(), requestCode, resultCode, data);
        } else if (requestCode == REQUEST_OVERLAY_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(getContext())) {
                    if (mMainComponentName != null) {
                        loadApp(mMainComponentName, attachReactView);
                    }
                    Toast.makeText(getContext(),
                            REDBOX_PERMISSION_GRANTED_MESSAGE,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Acts only when developer support is on and an instance exists. Returns true when the key was
     * consumed, so the caller can skip its default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            boolean didDoubleTapR = Assertions.assertNotNull(mDoubleTapReloadRecognizer).didDoubleTapR(keyCode, getPlainActivity().getCurrentFocus());
            if (didDoubleTapR) {
                getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever an instance exists, which leaves the back action entirely to React.
     */
    public boolean onBackPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * Stores the listener and asks the Activity directly; the answer comes back through
     * onRequestPermissionsResult. Needs API 23 or higher.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener){
        mPermissionListener = listener;
        getPlainActivity().requestPermissions(permissions, requestCode);
    }

    /**
     * Wraps the result in a callback for the next onResume. The listener is dropped only when it
     * returns true, so a listener that returns false stays in place for later requests.
     */
    public void onRequestPermissionsResult (final int requestCode, final String[] permissions, final int[] grantResults){
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    /**
     * Handed to the BundleUncaughtExceptionHandler that setUpReactView creates, so it must be set
     * before a bundle loads to take effect.
     */
    public void setCrashListener(CrashProcessor.OnCrashListener listener){
        mRNCrashListener = listener;
    }

    public void setUin(String uin){
        this.uin = uin;
    }

    /**
     * Prefers the cached runtime bundle when BundleInfo reports it legal, and otherwise uses the
     * packaged asset URI. The loader is fetched once from the Application. Each call replaces the
     * process-wide default uncaught exception handler with one bound to a new CrashProcessor
     * stamped with the current time. It then unmounts any running root view and starts a fresh
     * one, so unlike loadApp it can run repeatedly.
     */
    private void setUpReactView(BundleInfo bundleInfo) {

        String path = null;
        boolean runtimeBundle = bundleInfo.isLocalBundleLegal();
        if (runtimeBundle) {
            path = bundleInfo.getJsBundleCachePath();
        } else {
            path = bundleInfo.getBundleAssetsUri();
        }
        TLog.i(TAG, "bundle path:" + path);

        if (mBaseBundleLoader == null) {
            mBaseBundleLoader = getBundleLoader();
        }
        mBaseBundleLoader.loadScript(getReactNativeHost(), path, false);
        // Stores on bundleInfo whether the cached runtime bundle was used, before the
        // CrashProcessor receives it.
        bundleInfo.setRuntimeBundleStatus(runtimeBundle);
        mCrashProcessor = new CrashProcessor(getContext(), bundleInfo, System.currentTimeMillis());
        mCrashProcessor.setUin(this.uin);
        Thread.setDefaultUncaughtExceptionHandler(new BundleUncaughtExceptionHandler(getContext(), mCrashProcessor, mRNCrashListener));

        if (mReactRootView != null) {
            TLog.i(TAG, "react app is running");
            mReactRootView.unmountReactApplication();
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName, mLaunchOption);
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Assumes the context given to the builder is an Activity.
     */
    private Activity getPlainActivity() {
        return (Activity) getContext();
    }

    /**
     * Unset strings stay null and unset flags stay false; a null main component name makes
     * onCreate and onCreateView skip loading.
     */
    public static class RNDelegateBuilder {
        private Activity mActivity;
        private String mMainComponentName;
        private boolean developerMode;
        private boolean useDebugJsBundle;
        private boolean useLocalJsBundle;
        private String mModuleUri;
        private String gameId;

        public RNDelegateBuilder setActivity(Activity activity) {
            this.mActivity =activity;
            return this;
        }

        public RNDelegateBuilder setMainComponentName(String name) {
            this.mMainComponentName = name;
            return this;
        }

        public RNDelegateBuilder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public RNDelegateBuilder setUseDebugJsBundle(boolean useDebugJsBundle) {
            this.useDebugJsBundle = useDebugJsBundle;
            return this;
        }

        public RNDelegateBuilder setUseLocalJsBundle(boolean useLocalJsBundle) {
            this.useLocalJsBundle = useLocalJsBundle;
            return this;
        }

        public RNDelegateBuilder setModuleUri(String moduleUri) {
            this.mModuleUri = moduleUri;
            return this;
        }

        public RNDelegateBuilder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public RNDelegate createRNDelegate() {
            // Passes the Activity on as the delegate's Context.
            return new RNDelegate(mActivity, mMainComponentName, developerMode, useDebugJsBundle, useLocalJsBundle, mModuleUri, this.gameId);
        }
    }
}
