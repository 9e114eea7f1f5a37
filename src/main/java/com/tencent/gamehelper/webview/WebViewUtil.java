/*
 * Turns a page address into the one a web view loads. addMobileGameParamToUrl and generateMSDKUrl
 * sign the address through UrlSigner using the stored login tokens. generateUrl then appends
 * device, account and role parameters, either as a plain query or through BizUrlUtil's encrypted
 * form. initWebViewSetting sets up the SDK WebView. shareNativeWebPage and shareWebPage turn a
 * page's share request into a share dialog or a direct share to one channel. Both share paths
 * write into a single static share listener, so the most recent share call decides what that
 * listener holds.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.device.id.DeviceIdHelper;
import com.tencent.base.ui.Callback2;
import com.tencent.bible.utils.AppVersionUtils;
import com.tencent.gamehelper.utils2.UrlSigner;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.social.dialog.bean.ShareItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToContactItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToFriendItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToGroupItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToMomentItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToQQItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToQQZoneItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToWxItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToWxZoneItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.ShareFuns;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.utils.BizUrlUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mars.xlog.Log;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtil {

    /**
     * One listener shared by every share call in this class. shareNativeWebPage and shareWebPage
     * each replace its ShareInfo, and shareWebPage also registers a success callback keyed by the
     * shared URL, so overlapping shares overwrite each other's state.
     */
    private static MyShareUIListener
            mWebShareUiListener = new MyShareUIListener();

    /**
     * 添加必要参数
     */
    public static String addMobileGameParamToUrl(String sourceUrl, String userId, String gameId, String openId, Role role, boolean isSafeMode, boolean autoRole, HashMap<String, Object> paramsMap) {
        // Copies paramsMap so that the puts here and in generateUrl never touch the caller's map;
        // a null paramsMap makes the HashMap copy constructor throw NullPointerException.
        Map<String, Object> urlParams = new HashMap<>(paramsMap);
        // The openId argument is written under "toGameOpenid" and the gameId argument under
        // "gameOpenid". With openId "o1" and gameId "g1", the query carries
        // toGameOpenid=o1&gameOpenid=g1.
        urlParams.put("toGameOpenid", openId);
        urlParams.put("gameOpenid", gameId);
        urlParams.put("platid", 1);
        urlParams.put("serverIndex", GlobalData.getServerIndex());

        // Client description (system name, app version code, device id) is sent with every URL,
        // whether or not anyone is logged in.
        urlParams.put("cSystem", TGTServer.getInstance().getSystemName());
        urlParams.put("cClientVersionCode", AppVersionUtils.getVersionCode(ContextHolder.getApplicationContext()));
        urlParams.put("cDeviceId", DeviceIdHelper.getDeviceId());

        // account info
        AccountMgr.PlatformAccountInfo userInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // nickname is added only when platform account info exists; without it the key is simply
        // absent.
        if (userInfo != null) {
            urlParams.put("nickname", userInfo.nickName);
        }

        //需要动态获取下accounty
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no logged-in account the URL is not signed, but generateUrl still appends the
        // device and role parameters.
        if (account == null) {
            return generateUrl(sourceUrl, role, urlParams, isSafeMode, autoRole);
        }

        // Defaults come from the general config keys "access_token" and "openid". When loginType
        // is 2, per-uin values from ConfigManager replace them.
        String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
        String appOpenId = ConfigManager.getInstance().getStringConfig("openid");
        // 2: 微信登录
        if (account.loginType == 2) {
            accessToken = ConfigManager.getInstance().getWXAccountAccessToken(account.uin);
            appOpenId = ConfigManager.getInstance().getWXAccountAppOpenid(account.uin);
        }

        // The URL is signed first and the parameters are appended afterwards. generateUrl rebuilds
        // the query from the signed URL, so any signing parameters stay ahead of the added ones.
        String signedUrl = UrlSigner.buildSignedUrl(sourceUrl, account.loginType, appOpenId,
                accessToken, account.userId, account.token);

        String ruleSignUrl = generateUrl(signedUrl, role, urlParams, isSafeMode, autoRole);
        return ruleSignUrl;
    }

    /**
     * 添加加密url参数传入标识
     */
    public static Bundle addNeedTAGParamToBundle(Bundle bundle, boolean tga) {
        // A null bundle passes straight through as null. Otherwise the "NEED_TGA_PARAM" flag is
        // written into the caller's bundle, and that same bundle is returned.
        if (bundle != null) {
            bundle.putBoolean("NEED_TGA_PARAM", tga);
        }
        return bundle;
    }

    /**
     * 添加tga参数
     */
    public static String addTGAParam(String url) {
        if (url.indexOf("?") > 0) {
            url += "&";
        } else {
            url += "?";
        }

        //需要动态获取下accounty
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (account == null) {
            return url;
        }
        String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
        int versionCode = TGTServer.getInstance().getVersionCode();
        // The main role for game id 20004 supplies game_platid (f_serverId) and game_uid
        // (f_newOriginalRoleId).
        Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
        String appId = GlobalData.gWXAppId;
        // accountType "2" with gWXAppId is the default. Only loginType 1 switches to gQShareAppId
        // and "1".
        String accountType = "2";
        // 1: QQ登录
        if (account.loginType == 1) {
            appId = GlobalData.gQShareAppId;
            accountType = "1";
        }
        String openId = ConfigManager.getInstance().getStringConfig("openid");

        // Every placeholder is %s, so the int version code is printed in decimal through
        // String.valueOf. The values are concatenated as given, with no encoding step here.
        String param = String.format("client_type=28&client_ver=%s&auth_token=%s&hpyd_userid=%s&model=%s&os_ver=%s&game_platid=%s&account_type=%s&game_uid=%s&appid=%s&openid=%s",
                versionCode, accessToken, account.userId, NetTools.getInstance().getBuildModel(), TGTServer.getInstance().getSystemVersionCode(),
                role.f_serverId, accountType,
                role.f_newOriginalRoleId, appId, openId);
        url += param;

        return url;
    }

    /**
     * 拼接webpage数据
     * @param id 游戏id
     * @param title 标题
     * @param type webview类型
     * @param url 网页url
     * @param fragment base
     * @return bundle数据
     */
    public static Bundle addWebPageBundle(int id, String title, int type, String url, BaseContentFragment fragment) {
        // Passes null for needToAddArgs, so a type 1 page gets no "needToAddParamForNormal" flag
        // at all, rather than false.
        return addWebPageBundle(id, title, type, url, fragment, null);
    }

    public static Bundle addWebPageBundle(int id, String title, int type, String url, BaseContentFragment fragment, Boolean needToAddArgs) {
        // Without a fragment, nothing is built and the caller gets null instead of a bundle.
        if (fragment == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("game_ID", id);
        bundle.putString("title", title);
        // The type selects which bundle key carries the URL. Types 1 and unknown use "open_url".
        // Types 2 and 3 use "key_open_url_with_role", type 6 uses
        // "KEY_OPEN_URL_WITH_ACCOUNT_ONLY", and type 5 uses "KEY_OPEN_URL_WITH_TITLE_ROLE".
        switch (type) {
            case 1:
                bundle.putString("open_url", url);
                // Type 1 writes the flag only when the caller supplied one, so a consumer can tell
                // an unset flag from an explicit false.
                if (needToAddArgs != null) {
                    bundle.putBoolean("needToAddParamForNormal", needToAddArgs.booleanValue());
                }
                break;
            case 2:
            case 3:
                bundle.putString("key_open_url_with_role", url);
                // Role, account-only and title-role pages always force the flag to true, ignoring
                // needToAddArgs.
                bundle.putBoolean("needToAddParamForNormal", true);
                break;
            case 6:
                bundle.putString("KEY_OPEN_URL_WITH_ACCOUNT_ONLY", url);
                bundle.putBoolean("needToAddParamForNormal", true);
                break;
            case 5:
                bundle.putString("KEY_OPEN_URL_WITH_TITLE_ROLE", url);
                bundle.putBoolean("needToAddParamForNormal", true);
                break;
            default:
                // Unknown types behave like type 1 but never carry the flag.
                bundle.putString("open_url", url);
                break;
        }
        // The same bundle becomes the fragment's arguments and is also returned, so later edits
        // through either reference affect both.
        fragment.setArguments(bundle);
        return bundle;
    }


    /**
     * msdk url生成
     */
    public static String generateMSDKUrl(String sourceUrl) {
        //需要动态获取下accounty
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without an account the source URL is returned untouched.
        if (account == null) {
            return sourceUrl;
        }

        // Token selection matches addMobileGameParamToUrl: config defaults, replaced by per-uin
        // values when loginType is 2.
        String accessToken = ConfigManager.getInstance().getStringConfig("access_token");
        String appOpenId = ConfigManager.getInstance().getStringConfig("openid");
        // 2: 微信登录
        if (account.loginType == 2) {
            accessToken = ConfigManager.getInstance().getWXAccountAccessToken(account.uin);
            appOpenId = ConfigManager.getInstance().getWXAccountAppOpenid(account.uin);
        }

        String signedUrl = UrlSigner.buildSignedUrl(sourceUrl, account.loginType, appOpenId,
                accessToken, account.userId, account.token);

        // Only the signed URL is returned; no device or role parameters are appended here.
        return signedUrl;
    }

    /**
     * 最终跳转url生成
     */
    public static String generateUrl(String sourceUrl, Role role, Map<String, Object> urlParams, boolean isSafeMode, boolean autoRole) {

        try {
            //带当前gameId
            int gameId = 20004;
            // urlParams is the caller's map and is written to directly. gameId and the role keys
            // stay in it after return, even when URL parsing fails below.
            urlParams.put("gameId", gameId);
            // A null role is filled from the current role only when autoRole is set. Otherwise no
            // role keys are added.
            if (role == null && autoRole) {
                role = AccountMgr.getInstance().getCurrentRole();
            }

            if (role != null) {
                urlParams.put("roleId", role.f_newOriginalRoleId);
                urlParams.put("roleName", role.f_roleName);
                urlParams.put("roleLevel", role.f_stringLevel);
                urlParams.put("areaId", role.f_areaId);
                urlParams.put("areaName", role.f_areaName);
                urlParams.put("serverId", role.f_serverId);
                urlParams.put("serverName", role.f_serverName);
                // isMainRole is sent as 1 or 0, not as true or false.
                urlParams.put("isMainRole", role.f_isMainRole ? 1 : 0);
                urlParams.put("uniqueRoleId", role.f_roleId);
                urlParams.put("roleJob", role.f_roleJob);
            }

            // java.net.URL throws MalformedURLException for an unknown or missing protocol. That
            // is caught at the end, and the original sourceUrl is returned.
            URL url = new URL(sourceUrl);
            String protocol = url.getProtocol();
            String authority = url.getAuthority();
            String path = url.getPath();
            if(TextUtils.isEmpty(path)) {
                path = "/";
            }

            String fragment = url.getRef();
            String query = url.getQuery();
            // Any existing query gets a trailing "&", so the new parameters can be concatenated
            // directly: "x=1" becomes "x=1&".
            if (TextUtils.isEmpty(query)) {
                query = "";
            } else {
                query = query + "&";
            }

            boolean isNeedEncrypt;
            try {
                // Encryption is used when isSafeMode is set or the URL has _isEncrypt=1. If Uri
                // parsing throws, only isSafeMode decides.
                Uri parsedUri = Uri.parse(sourceUrl);
                isNeedEncrypt = isSafeMode || "1".equals(parsedUri.getQueryParameter("_isEncrypt")) ? true : false;
            } catch (Exception e) {
                isNeedEncrypt = isSafeMode;
            }

            String urlStr;
            if (isNeedEncrypt) {
                // The encrypted form always places the query before the fragment, serializes the
                // parameters with DataUtil's flag false, and then hands the whole URL to
                // BizUrlUtil for encryption.
                urlStr = protocol + "://" + authority + path + "?" + query + DataUtil.parseUrlQuery(urlParams, false);
                if (!TextUtils.isEmpty(fragment)) {
                    urlStr += ("#" + fragment);
                }

                return BizUrlUtil.base64EncodeAndEncryptUrlQuery(urlStr);
            }
            //本身有 # 参数
            else {
                String queryAppend = "";
                queryAppend = query + DataUtil.parseUrlQuery(urlParams, true);
                if (!TextUtils.isEmpty(fragment) && fragment.contains("?")) {
                    urlStr = protocol + "://" + authority + path + "#" + fragment + "&";
                    urlStr += queryAppend;
                } else {
                    urlStr = protocol + "://" + authority + path + "?" + queryAppend;
                    if (!TextUtils.isEmpty(fragment)) {
                        urlStr += ("#" + fragment);
                    }
                }
                return urlStr;
            }
        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        }

        return sourceUrl;
    }

    /**
     * 初始化 WebView 设置
     */
    public static void initWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // LOAD_DEFAULT lets the WebView use cached responses under normal HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Fixes text zoom at 100 percent.
        settings.setTextZoom(100);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Pinch zoom and the built-in zoom handling are on, but setDisplayZoomControls(false)
        // below hides the on-screen zoom buttons.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // App cache limit in bytes: 41943040 = 40 × 1024 × 1024.
        settings.setAppCacheMaxSize(41943040L);
        // getDir creates the private "appcache", "databases" and "geolocation" directories under
        // the app's data folder if they are missing, so these paths exist before the WebView uses
        // them.
        settings.setAppCachePath(ContextHolder.getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(ContextHolder.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(ContextHolder.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //set customUserAgent
        String customUserAgent = settings.getUserAgentString() + ";GameHelper_20004/" + TGTServer.getInstance().getVersion() + "." + TGTServer.getInstance().getVersionCode();
        settings.setUserAgent(customUserAgent);

    }

    /**
     * 判断assets资源
     * @param activity activity
     * @param fileName 文件名
     */
    public static boolean isAssets(Activity activity, String fileName) {
        // A null activity is reported as "not an asset" instead of throwing.
        if (activity == null) {
            return false;
        }
        boolean result = false;
        try {
            // Only the root of the assets folder is listed, so a name inside a subfolder such as
            // "web/a.html" never matches.
            String[] list = activity.getAssets().list("");
            for (int i = 0; i < list.length; i++) {
                // Matching is exact and case-sensitive against the entry names.
                if (list[i].equals(fileName)) {
                    result = true;
                    break;
                }
            }
        } catch (IOException e) {
            // A listing failure counts as "not found".
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * h5分享
     * @param activity  activity
     * @param roleId    roleId
     * @param shareId   shareId
     * @param title     title
     * @param summary   summary
     * @param imgUrl    imgUrl
     * @param bundle    bundle
     */
    public static void shareNativeWebPage(Activity activity, long roleId, final String shareId, String title, String summary, String imgUrl, Bundle bundle) {
        // Title and summary are required here. A call with either one empty does nothing, with no
        // message to the user.
        if (activity == null || TextUtils.isEmpty(shareId) || TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)) {
            return;
        }
        MyShareUIListener.ShareInfo shareInfo = new MyShareUIListener.ShareInfo();
        shareInfo.shareAction = ShareUtil.ShareAction.SHARE_ACTION_WEB;
        shareInfo.shareId = shareId;
        // Replaces whatever share info an earlier share left on the shared listener.
        mWebShareUiListener.setShareInfo(shareInfo);
        // The dialog is limited to these six channel types. The order given here is the order
        // handed to setSupportShareTypes.
        int[] types = new int[]{1, 2, 3, 4, 8, 5};
        ArrayList<String> imgUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrlList.add(imgUrl);
        }
        // shareId is used both as the shared target URL and as the id in the share report. imgUrl
        // becomes a one-item list, or an empty list when absent.
        ShareUrlInfo shareUrlInfo = new ShareUrlInfo()
                .setSupportShareTypes(types).setTitle(title).setSummary(summary)
                .setTargetUrl(shareId).setImgUrl(imgUrlList)
                .setBundle(bundle).setRoleId(roleId)
                .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), shareId));
        ShareDialogV2 shareDialog = new ShareDialogV2(activity);
        shareDialog.setShareInfo(shareUrlInfo);
        shareDialog.show();
    }

    /**
     * 分享网页
     * @param activity activity
     * @param showSocials 分享渠道列表, 逗号分隔
     */
    public static void shareWebPage(final Activity activity, long roleId, final String title, final String summary, final String imgUrl, final String url, String showSocials, int isFunction, int isDIY, Bundle bundle, final String jump_button, final Callback2<Object> socialCb, final Callback2<Object> functionCb) {
        // Only activity and url are checked here. Title and summary can be empty, except on the
        // default path, where shareNativeWebPage rejects them.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        // All the work is posted to the UI thread, so this method returns before any dialog is
        // shown or any share starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A caller-supplied bundle is modified in place. The keys written below stay
                    // in it after the share.
                    Bundle shareBundle = bundle;
                    if (shareBundle == null) {
                        shareBundle = new Bundle();
                    }
                    shareBundle.putBoolean("isRedirect", true);
                    // roleSwitch is true only when isFunction is 1, and the momentButton type
                    // follows the same switch: 10009 for 1, otherwise 10003.
                    shareBundle.putBoolean("roleSwitch", isFunction == 1);
                    shareBundle.putInt("showDIY", isDIY);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uri", url);
                    jsonObject.put("type", isFunction == 1 ? 10009 : 10003);
                    shareBundle.putString("momentButton", jsonObject.toString());

                    // isFunction no share
                    if (isFunction == 2) {
                        shareBundle.putBoolean("noFunction", true);
                    }

                    //如果没有showsocials,就使用默认的标准分享
                    if (TextUtils.isEmpty(showSocials)) {
                        WebViewUtil.shareNativeWebPage(activity, roleId, url, title, summary, imgUrl, shareBundle);
                        return;
                    }

                    //if a json was passed, pick the jump button from it
                    if (!TextUtils.isEmpty(jump_button)) {
                        // jump_button may hold a JSON object or a JSON array. When it is an array
                        // this parse throws, and the failure is only logged, so the array form is
                        // still handled later in the multi-channel path.
                        try {
                            JSONObject jo = new JSONObject(jump_button);
                            JSONObject jmpBtn = new JSONObject();
                            // A "jumpbutton" entry replaces both "button" and "momentButton",
                            // overriding the momentButton just built from url and isFunction.
                            if (jo.has("jumpbutton")) {
                                JSONObject jumpbutton = jo.optJSONObject("jumpbutton");
                                jmpBtn.put("type", jumpbutton.optInt("type"));
                                jmpBtn.put("uri", jumpbutton.optString("uri"));
                                jmpBtn.put("param", jumpbutton.optString("param"));
                                jmpBtn.put("controller", jumpbutton.optString("controller"));
                                shareBundle.putString("button", jmpBtn.toString());
                                shareBundle.putString("momentButton", jmpBtn.toString());
                            }
                        } catch (Exception e) {
                            Log.e("WebViewUtil", "shareWebPage, make jump_button, there was some errors accused when making jumpbutton");
                        }
                    }

                    MyShareUIListener.ShareInfo shareInfo = new MyShareUIListener.ShareInfo();
                    shareInfo.shareAction = ShareUtil.ShareAction.SHARE_ACTION_WEB;
                    shareInfo.shareId = url;
                    // Registers socialCb on the shared listener under this url, in addition to the
                    // callbacks passed to the dialog or share items below.
                    mWebShareUiListener.setSuccessCallback(url, socialCb);

                    // Only for the information detail screen, the share report carries the
                    // article's info id with reportType 1.
                    if (activity.getClass() == PGProtocol.getInfoFeedsProtocol().getInformationDetailClass()) {
                        shareInfo.reportInfoId = PGProtocol.getInfoFeedsProtocol().getInfoId(activity) + "";
                        shareInfo.reportType = 1;
                    }

                    mWebShareUiListener.setShareInfo(shareInfo);

                    // Spaces are removed before splitting, so "1, 2 ,8" gives types 1, 2 and 8. A
                    // list made only of commas, such as ",,", splits into zero entries, and then
                    // neither branch below runs. A non-numeric entry throws NumberFormatException,
                    // which reaches the outer catch and shows the error toast.
                    String[] types = showSocials.replaceAll(" ", "").split(",");
                    int len = types.length;

                    BaseShareInfo shareInfo1 = null;
                    //根据渠道请求分享
                    if (len == 1) {
                        // A single channel bypasses the dialog and shares straight to that
                        // channel.
                        int type = Integer.valueOf(types[0]);

                        String wxAppId;
                        int programType;
                        String wxPath;
                        ShareMiniInfo shareMiniInfo;
                        // The share source is recorded before the type is checked, so it is set
                        // even for unsupported types.
                        ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.valueOf(type));
                        switch (type) {
                            case 1:
                                shareInfo1 = new ShareUrlInfo()
                                        .setTitle(title)
                                        .setSummary(summary)
                                        .setTargetUrl(url)
                                        .setImgUrl(imgUrl)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));

                                break;
                            case 2:
                                // Type 2 gets a fresh bundle holding only showDIY, so the flags
                                // and buttons gathered in shareBundle are not passed on.
                                Bundle diyBundle = new Bundle();
                                diyBundle.putInt("showDIY", isDIY);
                                shareInfo1 = new ShareUrlInfo().setTitle(title).setSummary(summary).setTargetUrl(url).setImgUrl(imgUrl).setBundle(diyBundle)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                break;
                            case 3:
                                shareInfo1 = new ShareUrlInfo()
                                        .setTitle(title)
                                        .setSummary(summary)
                                        .setTargetUrl(url)
                                        .setImgUrl(imgUrl)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                break;
                            case 4:
                                // Type 4 takes its image as a list, which stays empty when imgUrl
                                // is empty.
                                ArrayList<String> qqZoneImgUrls = new ArrayList<>();
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    qqZoneImgUrls.add(imgUrl);
                                }
                                shareInfo1 = new ShareUrlInfo()
                                        .setTitle(title)
                                        .setSummary(summary)
                                        .setTargetUrl(url)
                                        .setImgUrl(qqZoneImgUrls)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                break;
                            case 5:
                                // Types 5, 6 and 7 are the only ones besides 8 that receive
                                // shareBundle and roleId.
                                shareInfo1 = new ShareUrlInfo()
                                        .setTitle(title)
                                        .setSummary(summary)
                                        .setTargetUrl(url)
                                        .setImgUrl(imgUrl)
                                        .setBundle(shareBundle)
                                        .setRoleId(roleId)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                break;
                            case 6:
                                shareInfo1 = new ShareUrlInfo()
                                        .setTitle(title)
                                        .setSummary(summary)
                                        .setTargetUrl(url)
                                        .setImgUrl(imgUrl)
                                        .setBundle(shareBundle)
                                        .setRoleId(roleId)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                break;
                            case 7:
                                shareInfo1 = new ShareUrlInfo()
                                        .setTitle(title)
                                        .setSummary(summary)
                                        .setTargetUrl(url)
                                        .setImgUrl(imgUrl)
                                        .setBundle(shareBundle)
                                        .setRoleId(roleId)
                                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                break;
                            case 8:
                                // On the information detail screen, type 8 uses that screen's
                                // bundle instead of shareBundle and falls back to the article
                                // title when title is empty.
                                if (activity.getClass() == PGProtocol.getInfoFeedsProtocol().getInformationDetailClass()) {
                                    shareInfo1 = new ShareUrlInfo()
                                            .setTitle(TextUtils.isEmpty(title) ? PGProtocol.getInfoFeedsProtocol().getInformationTitle(activity) : title)
                                            .setSummary(summary)
                                            .setTargetUrl(url)
                                            .setImgUrl(imgUrl)
                                            .setBundle(PGProtocol.getInfoFeedsProtocol().getInformationDetailBundle(activity))
                                            .setRoleId(roleId)
                                            .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));

                                } else {
                                    shareInfo1 = new ShareUrlInfo()
                                            .setTitle(title)
                                            .setSummary(summary)
                                            .setTargetUrl(url)
                                            .setImgUrl(imgUrl)
                                            .setBundle(shareBundle)
                                            .setRoleId(roleId)
                                            .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));

                                }
                                break;

                            //跳转小程序
                            case 16:
                            case 17:
                                // Types 16 and 17 read the mini-program target from the wxAppId,
                                // wxPath and programType bundle keys, share through
                                // SocialHelper.shareQQ, and return without calling goShare. A
                                // missing programType reads as 0.
                                wxAppId = shareBundle.getString("wxAppId");
                                wxPath = shareBundle.getString("wxPath");
                                programType = shareBundle.getInt("programType");
                                shareMiniInfo = new ShareMiniInfo(title, summary, imgUrl, wxAppId, wxPath, programType, url, new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));
                                SocialHelper.getInstance().shareQQ(activity, shareMiniInfo, null);
                                return;
                            default:
                                // Any other type shows an "unsupported" toast and shares nothing.
                                TGTToast.showToast(activity.getString(R.string.share_type_unsuppported));
                                return;
                        }
                        // Marks the chosen channel on the info, then dispatches it to the matching
                        // share item.
                        shareInfo1.setSelectShareType(type);
                        goShare(shareInfo1, type);
                    } else if (len > 1) {//多个渠道请求分享
                        // Turns each parsed type into the dialog's channel list, keeping the order
                        // of showSocials.
                        final int[] pos = new int[len];
                        for (int i = 0; i < len; i++) {
                            int type = Integer.valueOf(types[i]);
                            pos[i] = type;
                        }
                        ArrayList<String> imgUrlList = new ArrayList<String>();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imgUrlList.add(imgUrl);
                        }
                        //小程序单独处理
                        if (shareBundle.getBoolean("isMiniApp", false)) {
                            WXMiniAppShareInfo shareInfo2 = new WXMiniAppShareInfo();
                            shareInfo2.path = shareBundle.getString("wxPath");
                            shareInfo2.userName = shareBundle.getString("wxAppId");
                            shareInfo2.programType = shareBundle.getInt("programType");

                            shareInfo2.title = title;
                            shareInfo2.summray = summary;
                            shareInfo2.shareImgPath = imgUrl;
                            shareInfo2.webPageUrl = url;
                            shareBundle.putParcelable("qqMiniappInfo", shareInfo2);
                        } else if (!TextUtils.isEmpty(jump_button)) {
                            //进行json解析
                            try {
                                // Both configs come from one object. A JSONException, for example
                                // a "param" that is not JSON text, is swallowed silently, and
                                // whatever was stored before the failure, such as "wxMiniappInfo",
                                // stays in the bundle.
                                JSONObject object = new JSONObject(jump_button);
                                JSONObject wxminiappJson = object.optJSONObject("key_wx_mini_config");
                                JSONObject leftTopConfigJson = object.optJSONObject("jumpbutton");

                                if (wxminiappJson != null) {
                                    // The "key" selects a preset mini-app share info. An unknown
                                    // key yields null, and no "wxMiniappInfo" is stored.
                                    WXMiniAppShareInfo shareInfo1Wxminiapp = ShareFuns.getWxMiniappShareInfo(wxminiappJson.optString("key"));
                                    if (shareInfo1Wxminiapp != null) {

                                        shareInfo1Wxminiapp.path = wxminiappJson.optString("path");
                                        shareInfo1Wxminiapp.ext = wxminiappJson.optString("ext");

                                        shareInfo1Wxminiapp.title = title;
                                        shareInfo1Wxminiapp.summray = summary;
                                        shareInfo1Wxminiapp.shareImgPath = imgUrl;
                                        shareInfo1Wxminiapp.webPageUrl = url;

                                        shareBundle.putParcelable("wxMiniappInfo", shareInfo1Wxminiapp);
                                    }
                                }

                                if (leftTopConfigJson != null) {
                                    HomePageFunction homePageFunction = new HomePageFunction();
                                    homePageFunction.type = leftTopConfigJson.optInt("type");
                                    homePageFunction.uri = leftTopConfigJson.optString("uri");
                                    // "param" must be a string that itself parses as a JSON
                                    // object. Its momentButton replaces the one set earlier.
                                    homePageFunction.param = new JSONObject(leftTopConfigJson.optString("param"));

                                    shareBundle.putString("momentButton", homePageFunction.getJson().toString());
                                }
                            } catch (JSONException e1) {
                            }
                        }

                        //分享列表
                        ShareDialogV2 shareDialog = new ShareDialogV2(activity);
                        // The multi-channel dialog gets the full shareBundle, roleId and the
                        // channel list from showSocials.
                        ShareUrlInfo shareInfo3 = new ShareUrlInfo()
                                .setSupportShareTypes(pos).setTitle(title).setSummary(summary).setImgUrl(imgUrlList)
                                .setTargetUrl(url).setRoleId(roleId).setBundle(shareBundle)
                                .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_WEB.getActionName(), url));

                        if (!TextUtils.isEmpty(jump_button)) {
                            try {
                                // When jump_button is a JSON array, it becomes the dialog's extra
                                // function list. An object, or any other text, fails to parse and
                                // is only logged.
                                JSONArray role_file = new JSONArray(jump_button);
                                shareDialog.setWebFunctionList(role_file);
                            } catch (Exception e) {
                                Log.e("WebViewUtil", "shareWebPage, setWebList, jsonParam cannot cast to a jsonArray");
                            }
                        }

                        // Clicks on function items pass the item's uName to functionCb and are
                        // reported when the activity is a BaseActivity.
                        shareDialog.setFunctionListener(new ShareDialogV2.OnShareItemClickListener() {
                            @Override
                            public void onShareItemClick(ShareItem item) {
                                if (functionCb != null) {
                                    functionCb.onCallback(item.uName);
                                }

                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).reportShareItemClick(item);
                                }
                            }
                        });

                        // A successful share passes the channel type to socialCb and reports it
                        // through BaseActivity when possible.
                        shareDialog.setShareInfo(shareInfo3, new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }

                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).reportShareSuccess(shareType);
                                }
                            }
                        });

                        shareDialog.show();
                    }
                } catch (Exception e) {
                    // Anything thrown above, including bad channel numbers or JSON errors outside
                    // the inner catches, ends the share with a toast that shows the raw channel
                    // list.
                    e.printStackTrace();
                    TGTToast.showToast("分享渠道参数错误：" + showSocials);
                }
            }

            // Dispatches a single-channel share to a share item. Type 1 goes to ShareUrlToWxItem,
            // 2 to ShareUrlToWxZoneItem, 3 to ShareUrlToQQItem, 4 to ShareUrlToQQZoneItem, 5 to
            // ShareUrlToContactItem, 6 to ShareUrlToFriendItem, 7 to ShareUrlToGroupItem and 8 to
            // ShareUrlToMomentItem. Each item gets the type, the info and a callback that passes
            // the reported share type to socialCb when one is given.
            private void goShare(BaseShareInfo shareInfo, int type) {
                switch (type) {
                    case 1:
                        ShareUrlToWxItem item = new ShareUrlToWxItem();
                        item.type = type;
                        item.shareInfo = shareInfo;
                        item.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        // handle(activity) starts the share for that channel; the result comes
                        // back through socialCallback.
                        item.handle(activity);
                        break;
                    case 2:
                        ShareUrlToWxZoneItem item1 = new ShareUrlToWxZoneItem();
                        item1.type = type;
                        item1.shareInfo = shareInfo;
                        item1.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item1.handle(activity);
                        break;
                    case 3:
                        ShareUrlToQQItem item2 = new ShareUrlToQQItem();
                        item2.type = type;
                        item2.shareInfo = shareInfo;
                        item2.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item2.handle(activity);
                        break;
                    case 4:
                        ShareUrlToQQZoneItem item3 = new ShareUrlToQQZoneItem();
                        item3.type = type;
                        item3.shareInfo = shareInfo;
                        item3.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item3.handle(activity);
                        break;
                    case 5:
                        ShareUrlToContactItem item4 = new ShareUrlToContactItem();
                        item4.type = type;
                        item4.shareInfo = shareInfo;
                        item4.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item4.handle(activity);
                        break;
                    case 6:
                        ShareUrlToFriendItem item5 = new ShareUrlToFriendItem();
                        item5.type = type;
                        item5.shareInfo = shareInfo;
                        item5.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item5.handle(activity);
                        break;
                    case 7:
                        ShareUrlToGroupItem item6 = new ShareUrlToGroupItem();
                        item6.type = type;
                        item6.shareInfo = shareInfo;
                        item6.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item6.handle(activity);
                        break;
                    case 8:
                        ShareUrlToMomentItem item7 = new ShareUrlToMomentItem();
                        item7.type = type;
                        item7.shareInfo = shareInfo;
                        item7.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item7.handle(activity);
                        break;
                    case 15:
                        ShareUrlToMomentItem item8 = new ShareUrlToMomentItem();
                        item8.type = type;
                        item8.shareInfo = shareInfo;
                        item8.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item8.handle(activity);
                        break;
                    case 16:
                        ShareUrlToWxItem item9 = new ShareUrlToWxItem();
                        item9.type = type;
                        item9.shareInfo = shareInfo;
                        item9.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item9.handle(activity);
                        break;

                    case 17:
                        ShareUrlToQQItem item10 = new ShareUrlToQQItem();
                        item10.type = type;
                        item10.shareInfo = shareInfo;
                        item10.socialCallback = new SocialShareCallback() {
                            @Override
                            public void shareSuccess(int shareType, BaseShareInfo baseShareInfo) {
                                if (socialCb != null) {
                                    socialCb.onCallback(shareType);
                                }
                            }
                        };
                        item10.handle(activity);
                        break;

                }
            }
        });
    }

}
