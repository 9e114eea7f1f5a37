package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.common.media.BitmapUtils;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.WebTitleBarItem;
import com.tencent.gamehelper.netscene.GameRefreshweixintokenScene;
import com.tencent.gamehelper.netscene.SetHideBattleInfoScene;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.widget.ContestNestedScrollWebView;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tlog.TLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener
{
    public static final String TAG = WebViewFragment.class.getSimpleName();
    private int cache;
    private LinearLayout custom_left_fun_layout;
    private Role mCurrentLoginRole;
    private View mToolbarView;
    protected WebView mWebView;
    private LinearLayout web_left_icon_container;
    private LinearLayout web_right_icon_container;
    private int mTitlePriority = 0;
    private boolean mNeedToAddParamForNormal = true;
    private boolean isLeftCloseAvailable = false;
    private ArrayList<Integer> mTcpRegCmdList = new ArrayList<>();
    private PGLongConnectionHelper.PGAccessInterface mTcpMsgReceiver = null;
    private String calendarEvent = "";
    private String calendarCallback = "";

    public class LocalInterface {
        @JavascriptInterface
        public void refreshTicket(final String url) {
            if (!isNormalInjection()) {
                return;
            }

            TLog.i(TAG, "refreshTicket currentUrl = " + (mWebView != null ? mWebView.getUrl() : "") + "  paramsUrl = " + url);

            Role role = getCurrentRoleFromAccountMgr();
            final String fAccount = role != null ? role.f_uin : "";
            final long roleId = getIntent().getLongExtra("curRoleId", -1);
            final HashMap<String, Object> params = new HashMap<String, Object>();
            if(roleId > 0) {
                params.put("curRoleId", roleId);
            }
            if (role != null) {
                final Role curRole = role;
                if (curRole.f_accountType == 1) {
                    ShareUtil.getInstance().getTencent().login(getActivity(), "all", new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            JSONObject jsonObject = (JSONObject) o;
                            TLog.d("zhehu", jsonObject.toString());
                            String openid = jsonObject.optString("openid");
                            String token = jsonObject.optString("access_token");
                            String pf = jsonObject.optString("pf");
                            ConfigManager.getInstance().putStringConfig("access_token", token);
                            ConfigManager.getInstance().putStringConfig("openid", openid);
                            ConfigManager.getInstance().putStringConfig("pf", pf);
                            MainLooper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cache == 0) {
                                        String fixedUrl = url;
                                        if (TextUtils.isEmpty(fixedUrl) || "null".equalsIgnoreCase(fixedUrl)) {
                                            fixedUrl = mWebView.getUrl();
                                        }
                                        if (!mNeedToAddParamForNormal) {
                                            return;
                                        }
                                        fixedUrl = appendGameParamToUrl(fixedUrl, fAccount, fAccount, curRole.f_openId, curRole.f_openId, curRole, params);
                                        mWebView.loadUrl(fixedUrl);
                                    } else {
                                        mWebView.loadUrl(mWebView.getUrl());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onWarning(int i) {

                        }
                    });
                } else if (curRole.f_accountType == 2) {
                    if (!TextUtils.isEmpty(ConfigManager.getInstance().getWXAccountRefreshToken(fAccount))) {
                        final String refreshToken = ConfigManager.getInstance().getWXAccountRefreshToken(fAccount);
                        GameRefreshweixintokenScene scene = new GameRefreshweixintokenScene(refreshToken, true);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(final int errorType, final int errorCode, String errorMsg, final JSONObject response, Object userData) {
                                MainLooper.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (errorType != 0 || errorCode != 0 || response == null) {
                                            return;
                                        }
                                        JSONObject jsonObject = response.optJSONObject("data");
                                        if (jsonObject == null) {
                                            return;
                                        }
                                        JSONObject refreshJson = jsonObject.optJSONObject(refreshToken);
                                        if (refreshJson == null || refreshJson.has("errorcode")) {
                                            return;
                                        }
                                        String accessToken = refreshJson.optString("accessToken");
                                        String nextRefreshToken = refreshJson.optString("refreshToken");
                                        ConfigManager.getInstance().saveWXAccountAccessToken(fAccount, accessToken);
                                        ConfigManager.getInstance().saveWXAccountRefreshToken(fAccount, nextRefreshToken);
                                        if (cache == 0) {
                                            String fixedUrl = url;
                                            if (TextUtils.isEmpty(fixedUrl) || "null".equalsIgnoreCase(fixedUrl)) {
                                                fixedUrl = mWebView.getUrl();
                                            }
                                            if (!mNeedToAddParamForNormal) {
                                                return;
                                            }
                                            fixedUrl = appendGameParamToUrl(fixedUrl, fAccount, fAccount, curRole.f_openId + "", curRole.f_openId + "", mCurrentLoginRole, params);
                                            mWebView.loadUrl(fixedUrl);
                                        } else {
                                            mWebView.loadUrl(mWebView.getUrl());
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }
            }
        }

        @JavascriptInterface
        public void registerTcpCallback(int cmd){
            if (!isNormalInjection()) {
                return;
            }

            if(!checkCmd(cmd)){
                return;
            }
            if(mTcpMsgReceiver == null){
                initTcpMsgReceiver();
            }
            if(mTcpRegCmdList == null){
                mTcpRegCmdList = new ArrayList<Integer>();
            }
            if(mTcpRegCmdList.contains(cmd)){
                return;
            }
            mTcpRegCmdList.add(cmd);
            PGLongConnectionHelper.getInstance().registerPGAccessListener(cmd, mTcpMsgReceiver);
        }

        @JavascriptInterface
        public void sendTcpRequest(String jsonString){
            if (!isNormalInjection()) {
                return;
            }

            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                int cmd = jsonObject.optInt("cmd");
                if(!checkCmd(cmd)){
                    return;
                }
                JSONObject params = jsonObject.optJSONObject("params");
                sendMsg(cmd, params);
            }catch (JSONException e){
                String jsCallbackName = "tcpCallback";
                String format = "javascript:GameHelper.%s('%s')";
                String fallback = String.format(format, jsCallbackName, e.toString());
                mWebView.loadUrl(fallback);
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setPageTitle(final String title) {
            Activity activity = getActivity();
            if (TextUtils.isEmpty(title) || activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }

                    if (mTitlePriority < 1) {
                        mTitlePriority = 1;
                        setTitle(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setTitleBar(String json) {
            // 解析json
            MainLooper.runOnUiThread(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    WebTitleBarItem bean = JsonUtils.fromJson(json, WebTitleBarItem.class);
                    if(bean == null) {
                        return;
                    }
                    web_left_icon_container.removeAllViews();
                    if(!bean.getLeft().isEmpty()) {
                        custom_left_fun_layout.setVisibility(View.GONE);
                        web_left_icon_container.setVisibility(View.VISIBLE);
                        for (WebTitleBarItem.Icon icon: bean.getLeft()) {
                            initTitleBarIcon(icon, web_left_icon_container, bean.getLeft().size());
                        }
                    }
                    else {
                        custom_left_fun_layout.setVisibility(View.VISIBLE);
                        web_left_icon_container.setVisibility(View.GONE);
                    }
                    web_right_icon_container.removeAllViews();
                    if(!bean.getRight().isEmpty()) {
                        web_right_icon_container.setVisibility(View.VISIBLE);
                        for (int i=bean.getRight().size()-1;i>=0;i--) {
                            WebTitleBarItem.Icon icon = bean.getRight().get(i);
                            initTitleBarIcon(icon, web_right_icon_container, bean.getRight().size());
                        }
                    }
                    else {
                        web_right_icon_container.setVisibility(View.GONE);
                    }
                    WebViewFragment.this.findViewById(R.id.share_menu_black).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.more_menu).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.commit).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.funcation).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.right_cutstom).setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(bean.getTitle())){
                        mTitlePriority = 2;
                        TextView title = (TextView)mToolbarView.findViewById(R.id.title);
                        title.setText(bean.getTitle());
                    }
                } catch (Exception e) {
                    TLog.d(TAG, e.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void setTitleVisibility(final String visibility) {
            if (!isNormalInjection()) {
                return;
            }

            Activity activity = getActivity();
            View view = getView();
            if (activity != null && view != null && getActivity() instanceof BaseActivity && mToolbarView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("true".equalsIgnoreCase(visibility)) {
                            mToolbarView.setVisibility(View.VISIBLE);
                        } else if ("false".equalsIgnoreCase(visibility)) {
                            mToolbarView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void setLeftCloseAvailable(final boolean available) {
            if (!isNormalInjection()) {
                return;
            }

            isLeftCloseAvailable = available;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    TextView textView = (TextView)mToolbarView.findViewById(R.id.custom_fun_btn);
                    if (textView != null) {
                        textView.setVisibility(mWebView.canGoBack() && available ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }

        @JavascriptInterface
        public void relogin() {
            FrameLayout webView = mWebView;
            if (webView == null) {
                return;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    TLog.i(TAG, "relogin currentUrl = " + (mWebView != null ? mWebView.getUrl() : ""));
                    TGTToast.show30003Toast();
                    LogoutHelper.INSTANCE.loginState30003(false);
                }
            });
        }


        @JavascriptInterface
        public void setScreenDirection(final int direction) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mToolbarView.getLayoutParams();
                    // 横屏
                    if (direction == 1) {
                        params.topMargin = DeviceUtils.dp2px(mContext, 20) * -1;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    // 竖屏
                    else {
                        params.topMargin = 0;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    mToolbarView.setLayoutParams(params);
                }
            });
        }

        @JavascriptInterface
        public void setScreenOrientation(final int orientation) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void report(int zoneId, int channelId, int openId, final int reportId, final int reportContent, final String kda, String hero, String towerReport, String killReport, String tagMap, String duration, String report, String summonerMap, String bannedHeros, String heros, String perks, String heroLevel, String tartget, String contentType, String contentId, String reportMode, String partyId) {
            if (!isNormalInjection()) {
                return;
            }

            WebViewFragment.this.report(zoneId, channelId, openId, reportId, reportContent, kda, hero, towerReport, killReport, tagMap, duration, report, summonerMap, bannedHeros, heros, perks, heroLevel, tartget, contentType, contentId, reportMode, partyId, null);
        }

        @JavascriptInterface
        public void reportImmediately() {
            if (!isNormalInjection()) {
                return;
            }

            DataReportManager.batchExcute();
        }

        @JavascriptInterface
        public void reportTable(final String reportId, final String reportMap){
            if (!isNormalInjection()) {
                return;
            }

            final Map<String, String> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(reportMap);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()){
                    String key = it.next();
                    map.put(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataReportManager.reportData(reportId, map);
        }

        @JavascriptInterface
        public void setStatusBarMode(final boolean color) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> StatusBarUtil.setStatusBarMode(getActivity(), color));
        }

        public void setHideBattleInfo(int areaid, int partition, int professional, int identity, int star, int hideType) {
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                SetHideBattleInfoScene setHideBattleInfo
                        = new SetHideBattleInfoScene(20004, platformAccountInfo.userId, areaid, partition,
                        professional, identity, star, hideType);
                SceneCenter.getInstance().doScene(setHideBattleInfo);
            }
        }

        @JavascriptInterface
        public void requestDisallowHorizontal(boolean disallow) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TLog.d(TAG, "requestDisallowHorizontal: " + disallow);
                    if (mWebView instanceof ContestNestedScrollWebView) {
                        ((ContestNestedScrollWebView)mWebView).setDisallowHorizontal(disallow);
                    }
                }
            });
        }

        @JavascriptInterface
        public void requestDisallowVertical(boolean disallow) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TLog.d(TAG, "requestDisallowVertical: " + disallow);
                    if (mWebView instanceof ContestNestedScrollWebView) {
                        ((ContestNestedScrollWebView)mWebView).setDisallowVertical(disallow);
                    }
                }
            });
        }

        @JavascriptInterface
        public void requestDisallowInterceptTouchEvent(final boolean disallow) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.requestDisallowInterceptTouchEvent(disallow);
                }
            });
        }

        @JavascriptInterface
        public void screenCapture() {
            if (!isNormalInjection()) {
                return;
            }

            if (getActivity() == null) {
                onJsUploadPictureFinished("", -3);
                return;
            }

            Bitmap bitmap = captureWebContent();
            handleImgSelected(-100, null, bitmap);
        }

        @JavascriptInterface
        public void shareImage(String base64, int threeGroup, String h5Callback, String extra) {
            if (!isNormalInjection()) {
                return;
            }

            boolean showThreeGroup = threeGroup == 1;

            // 将截屏转换成bitmap
            String encodedImage = base64.contains(",") ? base64.split(",")[1] : base64;
            final Bitmap bitmap = BitmapUtils.addShareFooter(getContext(), encodedImage, showThreeGroup);

            // 解析JSON, 包括 reportArg contentsId action
            String reportArg = "";
            String contentsId = "h5";
            String action = "";
            try {
                JSONObject json = new JSONObject(extra);
                reportArg = json.optString("reportArg", "");
                contentsId = json.optString("contentsId", "h5");
                action = json.optString("action", "");
            } catch (Exception e) {
                TLog.d(TAG, e.getMessage());
            }

            // 弹出分享对话框
            ShareConfig config = new ShareConfig();
            config.reportArg = reportArg;
            config.h5Action = action;
            config.reportType = 0;
            config.h5Callback = h5Callback;
            ImageShareDialog2.showDialog(getContext(), bitmap,
                    config,
                    ShareUtil.ShareAction.SHARE_ACTION_WEB,
                    contentsId,
                    () -> requestAccessExtStoragePermission(
                            PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
        }

        @JavascriptInterface
        public void setCalendarEvent(String event, String callback) {
            if (!isNormalInjection()) {
                return;
            }

            calendarEvent = event;
            calendarCallback = callback;
            requestCalendarPermission();
        }
    }
}
