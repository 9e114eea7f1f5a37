/*
 * Hosts a WebViewFragment in one activity, which is opened by the static launch helpers or by a
 * scheme intent whose url query is copied into the open_url extra. The fragment is added 50 ms
 * after onPgCreate, or taken back from the fragment manager when the activity is recreated. It
 * then handles back presses and supplies the current URL. Full-screen video is moved into a
 * separate container while the activity switches to landscape, and the saved orientation is
 * restored when the video is hidden. The activity finishes on an ACTION_GOTO_MAIN broadcast and
 * passes activity results with unreserved request codes to Tencent.onActivityResultData.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.ui.information.InformationDetailBean;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tlog.b;

public class WebViewActivity extends BaseActivity {

    /**
     * Read from the isFullscreen extra in initPage; when true, onPgCreate hides the internal
     * action bar.
     */
    private boolean isFullscreen = false;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs first in onPgCreate, before super.onPgCreate and before the isFullscreen check that
     * uses its result.
     */
    private void initPage() {
        Intent intent = getIntent();
        if(intent != null){
            isFullscreen = intent.getBooleanExtra("isFullscreen", false);
        }
    }

    /**
     * Null until the delayed fragment transaction runs or a recreated instance finds the restored
     * fragment; getWebUrl returns "" in the meantime.
     */
    private WebViewFragment mFragment = null;


    /**
     * Handed to Tencent.onActivityResultData for results the fragment does not claim; it only
     * shows toasts, and a cancel shows nothing.
     */
    public class WebViewShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            TGTToast.showToast(WebViewActivity.this, getString(R.string.share_succeeded), 0);
        }

        @Override
        public void onError(UiError uiError) {
            // Error code -6 gets the success toast instead of the failure toast.
            if(uiError.errorCode == -6){
                TGTToast.showToast(WebViewActivity.this, getString(R.string.share_succeeded), 0);
                return;
            }
            TGTToast.showToast(WebViewActivity.this, getString(R.string.share_failed), 0);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

            // A warning of any code shows a toast asking the user to grant read access to the
            // shared file.
            TGTToast.showToast(WebViewActivity.this,"请授权手Q访问分享的文件的读取权限!",0);
        }

    }

    /**
     * Implemented by WebViewFragment, which becomes mCallBack. onBackPressed returns true when the
     * page used the back press, and secondConfirm receives a runnable to run once exiting should
     * go ahead.
     */
    public interface OnBackPressedListener{
        boolean onBackPressed();
        void secondConfirm(final Runnable delay , final int from);
    }

    OnBackPressedListener mCallBack;

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a fragment exists, its stored request code is checked instead of the one Android
        // passes; codes 2001 to 2006 skip share handling.
        int myRequestCode = mFragment != null ? mFragment.activityResultRequestCode : requestCode;
        if(myRequestCode == 2002||myRequestCode == 2001||myRequestCode == 2006
                ||myRequestCode == 2005 ||myRequestCode == 2004||myRequestCode == 2003){
            return;
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, new WebViewShareListener());
    }

    @Override
    public void onBackPressed() {
        // The runnable asks the fragment again at the moment it runs, so a deferred exit still
        // lets the page handle back first. If the default back handling throws, finish closes the
        // activity instead.
        Runnable r = () -> {
            if(mCallBack == null){
                return;
            }
            if(!mCallBack.onBackPressed()){
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    finish();
                }
            }
        };
        // mCallBack is null during the 50 ms before the fragment is added, so an early back press
        // goes straight to the default handling.
        if(mCallBack != null){
            mCallBack.secondConfirm(r , 0);
        }
        else{
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }



    /** Called when the activity is first created. */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        initPage();
        super.onPgCreate(savedInstanceState);
        b.d("WebView", "WebViewActivity onCreate");

        setContentView(R.layout.fragment_main_content);

        if(isFullscreen){
            hideInternalActionBar();
        }
        // 重建时不再添加 Fragment
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the WebViewFragment itself, but the
            // listener and mCallBack are activity fields, so they are wired up again here. The
            // receiver is also registered on this path before the early return.
            mCustomViewContainer = findViewById(R.id.fl_video);
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WebViewFragment) {
                mFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                mFragment.setCustomViewListener(mCustomViewListener);
                mCallBack = mFragment;
            }
            registerReceiver(mReceiver,new IntentFilter(ACTION_GOTO_MAIN));
            return;
        }


        mCustomViewContainer = findViewById(R.id.fl_video);

        Intent intent = getIntent();
        mWebTitle = intent.getStringExtra("key_webview_title");

        if (SchemeUtils.isSchemeIntent(intent)) {
            Uri data = intent.getData();
            String url = data.getQueryParameter("url");
            b.a("WebViewActivity","url = " + url);
            if (!TextUtils.isEmpty(url)) {
                // 取 url= 之后的全部内容，保留其中未编码的参数
                int pos = data.toString().indexOf("?url=");
                if (pos < 0) {
                    pos = data.toString().indexOf("&url=");
                }
                // A target without "://" here came percent-encoded, and getQueryParameter's
                // decoded value is whole.
                String rawUrl = data.toString().substring(pos + 5);
                if (rawUrl.contains("://")) {
                    url = rawUrl;
                }
                b.a("WebViewActivity"," url = " + url);
                // Written into the launching intent, replacing any open_url extra, so the scheme
                // target takes the same path as the launch helpers' URL.
                intent.putExtra("open_url", url);
            }
        }

        // Added on the main looper 50 ms later with commitAllowingStateLoss, so the commit does
        // not throw if state was saved in the meantime. The listener and mCallBack are set before
        // the add.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragment = new WebViewFragment();

                mFragment.setCustomViewListener(mCustomViewListener);

                mCallBack = mFragment;

                getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                        .add(R.id.fragment_container, mFragment).commitAllowingStateLoss();

            }
        } , 50);


        /**注册广播*/
        registerReceiver(mReceiver,new IntentFilter(ACTION_GOTO_MAIN));

    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // empty catch lets onDestroy still reach super.onDestroy.
            unregisterReceiver(mReceiver);
        }
        catch (Exception e){

        }

        // Among the launch helpers, only the Callback overload sets isOpenUrlOnly to true. For a
        // page opened that way, teenagerClose runs once when the page is destroyed and is then
        // cleared.
        if(teenagerClose != null && getIntent() != null && getIntent().getBooleanExtra("isOpenUrlOnly", false)){
            teenagerClose.callback();
            teenagerClose = null;
        }
        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();
        b.d("WebView", "WebViewActivity onResume");
    }

    /**
     * Used by the deprecated and Callback launch overloads. It returns null for a null context or
     * an empty URL, so callers skip startActivity. FLAG_ACTIVITY_NEW_TASK is added for
     * non-Activity contexts, which Android requires when starting an activity from outside an
     * activity.
     */
    private static Intent prepareParams(Context c, String url, boolean isNeedProxy, boolean isOpenUrlOnly) {
        Intent intent = null;
        if(null == c || TextUtils.isEmpty(url)){
            return intent;
        }
        intent = new Intent(c, WebViewActivity.class);

        intent.putExtra("open_url", url);
        intent.putExtra("isBack", true);
        intent.putExtra("isOpenUrlOnly", isOpenUrlOnly);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (isNeedProxy) {
            intent.putExtra("NEED_PROXY", true);
        }
        return intent;
    }

    @Deprecated
    public static void launch(Context c, String url, boolean isNeedProxy){
        Intent intent = prepareParams(c, url, isNeedProxy, false);
        if(null != intent){
            c.startActivity(intent);
        }
    }

    /**
     * Sets the same extras as prepareParams plus needToAddParamForNormal, but not isOpenUrlOnly,
     * so a page opened this way never runs teenagerClose.
     */
    public static void launch(Context c, String url, boolean isNeedProxy,boolean needToAddParamForNormal){
        if(null == c || TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(c, WebViewActivity.class);

        intent.putExtra("open_url", url);
        intent.putExtra("needToAddParamForNormal", needToAddParamForNormal);
        intent.putExtra("isBack", true);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (isNeedProxy) {
            intent.putExtra("NEED_PROXY", true);
        }
        c.startActivity(intent);
    }

    public static void launch(Context c, String url, Callback callback){
        Intent intent = prepareParams(c, url, false, true);
        // The callback is stored in the static field before the null check and runs from onDestroy
        // of the page opened here.
        teenagerClose = callback;
        if(null != intent){
            c.startActivity(intent);
        }
    }

    /**
     * Neither c nor infoBean is null-checked; getIntentParam reads infoBean's fields directly.
     */
    public static void launch(Context c, InformationDetailBean infoBean, String from , long infoId) {
        Intent intent = new Intent(c, WebViewActivity.class);
        getIntentParam(intent, infoBean, from, infoId);
        c.startActivity(intent);
    }

    private static void getIntentParam(Intent intent, InformationDetailBean infoBean, String from , long infoId) {
        intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
        // Worked example: when summaryContent is empty and from is "News", the summary extra and
        // both title extras all become "News". redirectUrl is stored under both open_url and url.
        String summary = TextUtils.isEmpty(infoBean.summaryContent) ? from : infoBean.summaryContent;
        intent.putExtra("key_webview_title", from);
        intent.putExtra("open_url", infoBean.redirectUrl);
        intent.putExtra("icon", infoBean.iconUrl);
        intent.putExtra("summary", summary);
        intent.putExtra("infoId", infoId);
        intent.putExtra("title", from);
        intent.putExtra("url", infoBean.redirectUrl);
    }

    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ViewGroup mCustomViewContainer;

    /**
     * -5 means no orientation is saved. onShowCustomView replaces it with the requested
     * orientation, and onHideCustomView restores a value above -5; otherwise it forces portrait.
     */
    private int mDefaultOrientation = -5;

    /**
     * Given to each WebViewFragment this activity attaches. It moves the page's full-screen view
     * into the fl_video container and takes it back out.
     */
    private WebViewFragment.CustomViewListener mCustomViewListener = new WebViewFragment.CustomViewListener(){
        @Override
        public void onHideCustomView() {
            // The callback is told the view is hidden before the null checks, so it is notified
            // even when nothing is showing.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }
            if (mCustomView == null || mCustomViewContainer == null) {
                return;
            }

            mCustomViewContainer.removeAllViews();
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomView = null;

            if(mDefaultOrientation > -5) {
                // Posting at the front of the UI queue makes the orientation restore run ahead of
                // other pending messages.
                ThreadPool.getUiHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("WebViewActivity", "abc current orientation = " + getRequestedOrientation() + " set orientation = " + mDefaultOrientation);
                        setRequestedOrientation(mDefaultOrientation);
                    }
                });
            }
            else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onShowCustomView(View paramView, IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // Only one custom view is shown at a time; a second request is reported as hidden
            // right away and then ignored.
            if (mCustomView != null) {
                paramCustomViewCallback.onCustomViewHidden();
                return;
            }

            mCustomView = paramView;

            // Without the container, the view is not displayed, the orientation stays unchanged
            // and the callback is not stored.
            if (mCustomViewContainer != null) {
                mCustomViewContainer.setVisibility(View.VISIBLE);
                mCustomViewContainer.bringToFront();
                mCustomViewContainer.addView(mCustomView);

                // The current requested orientation is saved before landscape is forced, so
                // onHideCustomView can put it back.
                mDefaultOrientation = getRequestedOrientation();
                //设置Activity的条进屏幕的方向为landscape横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


                mCustomViewCallback = paramCustomViewCallback;
            }
        }
    };

    private String mWebTitle = "";

    /**
     * Set from key_webview_title only on a fresh create; a recreated activity keeps the empty
     * default.
     */
    public String getWebTitle(){
        return mWebTitle;
    }

    public String getWebUrl(){
        if(mFragment == null){
            return "";
        }
        return mFragment.getUrl();
    }

    public static String ACTION_GOTO_MAIN = "ACTION_GOTO_MAIN";

    /**
     * Finishes this activity on ACTION_GOTO_MAIN; it is registered in both onPgCreate paths and
     * unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * Static, so it outlives the activity instance; it holds the callback from the most recent
     * Callback launch.
     */
    private static Callback teenagerClose;
}
