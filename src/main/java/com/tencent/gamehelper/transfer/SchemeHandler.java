/*
 * Turns external links into app navigation. When the app starts, handleLaunchParams sorts the
 * launching Intent's URI into a start type and, for generic links, a flattened JSON string of
 * start parameters. handleIntentFromBrowser stores a matching link under
 * KEY_START_APP_FROM_BROWSWER_CONFIG. Later, handleStartAppFromBrowser reads that stored link and
 * routes it by its "action" query value, by its host, or by decrypting a host-less query. It then
 * removes both stored link keys so a link is handled only once. All state is static, so these
 * calls share sStartType, sStartParams and the ConfigManager entries.
 */
package com.tencent.gamehelper.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.CheckUpdateManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contact.SearchFriendActivity;
import com.tencent.gamehelper.ui.inforank.HotRankActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.gamehelper.utils.BizUrlUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.tlog.b;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless router. Every member is static, and the two start fields act as process-wide values
 * that are set on launch and read elsewhere.
 */
public class SchemeHandler {
    // 首次进入APP参数类型
    public static int sStartType = 1;
    /**
     * Empty means no start parameters have been recorded yet. handleLaunchParams uses this as its
     * guard against being run twice.
     */
    public static String sStartParams = "";

    /**
     * Builds a small JSON object with "action" and "gameId". The put calls only fail on non-finite
     * numbers, so the catch is not reached for int arguments.
     */
    public static JSONObject getSchemeParam(int actionType, int bizId) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", actionType);
            param.put("gameId", bizId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * The "button" query value is JSON whose "param" field is itself a JSON string, so it is
     * parsed twice. Returns null when "button" or "param" is missing or when either parse fails.
     */
    public static JSONObject getButtonParamData(Uri uri) {
        String button = uri.getQueryParameter("button");
        b.a("SchemeHandler", "button = " + button);
        if (!TextUtils.isEmpty(button)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(button);
                b.a("SchemeHandler", "jsonObject = " + jsonObject);
                String param = jsonObject.optString("param");
                if (!TextUtils.isEmpty(param)) {
                    return new JSONObject(param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void launchMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    /**
     * Runs only once per process, as long as sStartParams stays non-empty. A push-scheme launch
     * leaves it empty, so a later Intent can still be processed.
     */
    public static void handleLaunchParams(Intent startIntent) {
        // 已有启动参数时不再处理
        if (!TextUtils.isEmpty(sStartParams)) {
            return;
        }
        Uri uri = startIntent.getData();
        if (uri == null) {
            return;
        }
        b.a("SchemeHandler", "handleBrowserIntent, uri = " + uri);
        // The scheme is compared against the push_scheme string resource. This branch records only
        // the type and an optional numeric planId. A non-numeric planId is caught and leaves
        // launchPlanId unchanged.
        if (uri.getScheme().equals(ContextHolder.getApplicationContext().getString(R.string.push_scheme))) {
            try {
                sStartType = 2;
                sStartParams = "";
                String planId = uri.getQueryParameter("planId");
                if (!TextUtils.isEmpty(planId)) {
                    ApplicationUtil.launchPlanId = Integer.parseInt(planId);
                }
            } catch (Exception e) {
                b.d("SchemeHandler", "handle launch param exception:" + e.getMessage());
                e.printStackTrace();
            }
        } else if ("appwidget".equals(uri.getQueryParameter("starttype"))) {
            sStartType = 4;
            // For widget launches, the raw "startpage" value becomes the start parameters, unlike
            // the JSON form built in the generic branch.
            sStartParams = uri.getQueryParameter("startpage");
        } else if ("qqMiniProgram".equals(uri.getQueryParameter("starttype"))) {
            sStartType = 5;
        } else {
            // Generic link: every non-empty query parameter is copied, then the keys of the
            // "button" JSON overwrite them, then the keys of its nested "param" JSON overwrite
            // again. For example, ?pageid=1&button={"pageid":"2","param":"{\"x\":\"3\"}"} yields
            // {"pageid":"2","x":"3"}.
            sStartType = 3;
            JSONObject jsonObject = new JSONObject();
            Set<String> paramSets = uri.getQueryParameterNames();
            try {
                for (String key : paramSets) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        jsonObject.put(key, value);
                    }
                }
                String button = uri.getQueryParameter("button");
                if (!TextUtils.isEmpty(button)) {
                    JSONObject buttonJsonObj = new JSONObject(button);
                    // The raw "button" string was copied in the loop above, so it is removed
                    // before its fields are merged flat.
                    jsonObject.remove("button");
                    Iterator iterator = buttonJsonObj.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        jsonObject.put(key, buttonJsonObj.optString(key));
                    }
                    String param = buttonJsonObj.optString("param");
                    if (!TextUtils.isEmpty(param)) {
                        // "param" arrives as one of the button keys copied above. It is dropped
                        // here and replaced by its parsed contents.
                        jsonObject.remove("param");
                        JSONObject paramJsonObj = new JSONObject(param);
                        Iterator paramIterator = paramJsonObj.keys();
                        while (paramIterator.hasNext()) {
                            String key = (String) paramIterator.next();
                            jsonObject.put(key, paramJsonObj.optString(key));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                b.d("SchemeHandler", "exception when handleBrowserIntent: " + e.getLocalizedMessage());
            } finally {
                // This is in finally, so an object that was only partly merged before a JSON error
                // is still stored. It is stored only when it contains "pageid".
                if (jsonObject.has("pageid")) {
                    sStartParams = jsonObject.toString().replace("\\", "");
                    b.a("SchemeHandler", "sWebSourceParam : " + sStartParams);
                }
            }
        }
    }

    /**
     * Sets the update flag from the link's minimum version. A null URI or a missing value clears
     * the flag.
     */
    public static void handleVersionParams(Uri uri) {
        if (isMismatchVersion(uri)) {
            CheckUpdateManager.needUpdateFromScheme = true;
        } else {
            CheckUpdateManager.needUpdateFromScheme = false;
        }
    }

    /**
     * Consumes the link saved by handleIntentFromBrowser. Priority order: an "action" query value,
     * then a host, then the encrypted host-less form.
     */
    public static void handleStartAppFromBrowser(BaseActivity activity) {
        String browserUrl = ConfigManager.getInstance()
                .getStringConfig("KEY_START_APP_FROM_BROWSWER_CONFIG");
        if (TextUtils.isEmpty(browserUrl)) {
            return;
        }
        Uri uri = Uri.parse(browserUrl);
        if (uri != null) {
            String urlAction = uri.getQueryParameter("action");
            b.j("SchemeHandler", "action =  " + urlAction + " uri = " + uri);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(urlAction)) {
                parseUriAction(activity, uri);
            } else if (!TextUtils.isEmpty(host)) {
                parseUriHost(activity, uri);
            } else {
                //外链进入的，按照不带host的随心连接处理
                try {
                    int queryIndex = browserUrl.indexOf("?");
                    b.j("SchemeHandler", "queryIndex =  " + queryIndex);
                    if (queryIndex != -1 && queryIndex < browserUrl.length() - 1) {
                        String params = BizUrlUtil.base64DecodeAndDecryptParam(browserUrl);
                        if (!TextUtils.isEmpty(params)) {
                            JSONObject jsonObject = new JSONObject(params);
                            Iterator iterator = jsonObject.keys();
                            StringBuilder sb = new StringBuilder(browserUrl.substring(0, queryIndex + 1));
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                sb.append(key);
                                sb.append("=");
                                sb.append(Uri.encode(jsonObject.optString(key)));
                                sb.append("&");
                            }
                            parseUriAction(activity, Uri.parse(sb.toString()));
                        }
                    }
                } catch (Exception e) {
                    // A decrypt or JSON failure is swallowed, and the stored keys are still
                    // cleared below.
                    e.printStackTrace();
                }
            }
            // Both keys are cleared after routing, whichever way the link was handled, so a
            // relaunch does not replay the same link.
            ConfigManager.getInstance().removeConfig("KEY_START_APP_FROM_BROWSWER_CONFIG");
            ConfigManager.getInstance().removeConfig("KEY_START_APP_FROM_WECHAT_CONFIG");

            // The update check runs after navigation has been started, so the target page still
            // opens on an old version.
            if (isMismatchVersion(uri)) {
                CheckUpdateManager.checkUpdateFromScheme();
            }
        }

    }

    /**
     * True only when lowestVersionID parses to a non-zero value greater than the running version
     * code. For example, 120 against 110 gives true, while 110 against 110 gives false. A parsed 0
     * means there is no requirement.
     */
    private static boolean isMismatchVersion(Uri uri) {
        if (uri == null) {
            return false;
        }
        String lowestVersion = uri.getQueryParameter("lowestVersionID");
        if (TextUtils.isEmpty(lowestVersion)) {
            return false;
        }

        int version = DataUtil.optInt(lowestVersion);
        if (version != 0
                && version > TGTServer.getInstance().getVersionCode()) {
            return true;
        }

        return false;
    }

    /**
     * 记录从浏览器或微信拉起APP的uri，scheme匹配时返回true
     */
    public static boolean handleIntentFromBrowser(Uri uri) {
        // The message is built only for the call on the next lines. A null URI shows as " none ".
        StringBuilder builder = new StringBuilder();
        builder.append("PendingIntent handle url ");
        if (uri != null) {
            builder.append(uri.toString());
        } else {
            builder.append(" none ");
        }
        b.j("SchemeHandler", builder.toString());
        String launchScheme = ContextHolder.getApplicationContext().getString(R.string.scheme);
        String pageScheme = ContextHolder.getApplicationContext().getString(R.string.scheme_page);
        String scheme = null;
        if (uri != null) {
            scheme = uri.getScheme();
            b.j("SchemeHandler", "scheme = " + scheme + " launchScheme = " + launchScheme);
            // Either the launch scheme or the page scheme is accepted. Any other scheme on a
            // non-null URI returns false without checking the fallback key.
            if (TextUtils.equals(launchScheme, scheme) || TextUtils.equals(pageScheme, scheme)) {
                ConfigManager.getInstance().putStringConfig("KEY_START_APP_FROM_BROWSWER_CONFIG",
                        uri.toString());
                return true;
            }
        } else if (ConfigManager.getInstance().containsKey("KEY_START_APP_FROM_WECHAT_CONFIG")) {
            String wechatUrl = ConfigManager.getInstance().getStringConfig("KEY_START_APP_FROM_WECHAT_CONFIG");
            if (!TextUtils.isEmpty(wechatUrl)) {
                Uri wechatUri = Uri.parse(wechatUrl);
                if (TextUtils.equals(launchScheme, wechatUri.getScheme())) {
                    ConfigManager.getInstance().putStringConfig("KEY_START_APP_FROM_BROWSWER_CONFIG",
                            wechatUrl);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打开分享页
     */
    private static void openSharePage(BaseActivity activity, Uri uri) {
        // Both guards return silently. The whole URI is handed to the share screen as Intent data,
        // so that screen reads its own parameters.
        if (activity == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        try {
            Intent sharePageIntent = new Intent(activity, ShareToFriendsActivity.class);
            sharePageIntent.setData(uri);
            activity.startActivity(sharePageIntent);
        } catch (Exception e) {
            b.d("SchemeHandler", "openSharePage exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 打开信息流视频列表
     */
    private static void openInfoVideoList(BaseActivity activity, Uri uri) {
        // isVideo "0" means an article, which is routed to the detail path with game id 20004. Any
        // other value, including a missing one, takes the video list path.
        String isVideo = uri.getQueryParameter("isVideo");
        //如果是文章,跳转到信息详情页面
        if ("0".equals(isVideo)) {
            openInformationDetail(activity, uri, 20004);
        } else {
            String userId = uri.getQueryParameter("userId");

            //跳转定位到推荐视频列表获取视频列表
            int type = 22;
            //如果有userId传过来直接跳转定位到个人视频列表
            if (!TextUtils.isEmpty(userId)) {
                type = 24;
            } else {
                //是否精选的
                String isSelected = uri.getQueryParameter("selected");
                if ("0".equals(isSelected)) {
                    type = 22;
                } else if ("1".equals(isSelected)) {
                    type = 23;
                }
            }

            InformationBean bean = new InformationBean();
            String informationId = uri.getQueryParameter("iInfoId");
            try {
                if (!TextUtils.isEmpty(informationId)) {
                    // A non-numeric iInfoId or userId aborts the whole jump instead of launching
                    // with a partial bean.
                    bean.f_infoId = Long.valueOf(informationId);
                }
                if (!TextUtils.isEmpty(userId)) {
                    bean.userId = Long.valueOf(userId);
                }
            } catch (NumberFormatException e) {
                b.d("SchemeHandler", "scheme video list param is invalid");
                return;
            }
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(
                    activity, bean,
                    type,
                    false,
                    false,
                    "",
                    DataReportManager.getPageIdText(101023L),
                    1);
        }
    }


    /**
     * 打开网页
     */
    public static void openWebPage(Activity activity, String url) {
        // Passes "false", so only the URL substring check below can enable the bind-role flag.
        openWebPage(activity, url, "false");
    }

    /**
     * 打开网页
     */
    public static void openWebPage(Activity activity, String url, String bBindRole) {
        // An empty URL or a null activity opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (activity == null) {
            return;
        }

        // The flag is true when the argument is exactly "true" or the URL contains the literal
        // text "bBindRole=true". Other spellings, such as "TRUE", do not count.
        boolean isB = "true".equals(bBindRole);
        if (!isB) {
            isB = url.contains("bBindRole=true");
        }

        TGTUtils.openUrl(activity, "", "", url, true, isB);
    }

    /**
     * 随心连接链接
     *
     * @param activity
     * @param uri      scheme
     */
    private static void parseUriAction(BaseActivity activity, Uri uri) {
        // Shows the progress overlay before dispatch. handleBrowserAction is responsible for
        // hiding it again after a delay.
        if (activity != null) {
            activity.showProgress("正在跳转，请稍候...");
        }
        handleBrowserAction(activity, uri);
    }

    /**
     * 随心连接desthost
     *
     * @param activity
     * @param uri      scheme
     */
    private static void parseUriHost(final BaseActivity activity, Uri uri) {
        // Host routing is skipped with no activity, because it needs resources and a context to
        // start the target.
        if (activity == null) {
            return;
        }
        handleBrowserHost(activity, uri);
    }

    /**
     * 根据uri中的action跳转到对应页面
     */
    private static void handleBrowserAction(BaseActivity activity, Uri uri) {
        if (activity == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        // Only all-digit action values are dispatched. Unknown ids fall through the switch and
        // just trigger the delayed hide.
        String action = uri.getQueryParameter("action");
        if (!TextUtils.isEmpty(action) && TextUtils.isDigitsOnly(action)) {
            int actionId = Integer.valueOf(action);
            switch (actionId) {
                case 20002:
                    String url = uri.getQueryParameter("url");
                    String bindRole = uri.getQueryParameter("bBindRole");
                    openWebPage(activity, url, bindRole);
                    break;
                case 20001:
                    openInformationDetail(activity, uri, 20004);
                    break;
                case 20003:
                    // The button JSON is passed on as raw text, and openButton does the parsing.
                    String params = uri.getQueryParameter("button");
                    openButton(activity, params);
                    break;
                case 20005:
                    openInfoVideoList(activity, uri);
                    break;
                case 20006:
                    openSharePage(activity, uri);
                    break;
                case 20007:
                    String jump = uri.getQueryParameter("jump");
                    // The "jump" value goes unchanged to ArouterDispatcher, which decides the
                    // target.
                    ArouterDispatcher.dispatch(activity, jump);
                    break;
            }
        }
        // 关闭全局进度条
        GameTools.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
            }
        }, 500);
    }

    /**
     * Does nothing when the app is not in the foreground, so a button link is dropped rather than
     * queued.
     */
    private static void openButton(BaseActivity activity, String button) {
        if (activity == null) {
            return;
        }

        if (!ActivityUtil.isForeground) {
            return;
        }
        b.j("SchemeHandler", "openButton button =  " + button);
        if (!TextUtils.isEmpty(button)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(button);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Invalid button JSON leaves jsonObject null, and no click is simulated.
            if (jsonObject != null) {
                ButtonHandler.handleButtonClick(activity, new HomePageFunction(jsonObject));
            }
        }
    }

    /**
     * Two paths. A preview from the console, where isFromStation and isVideo are both "1", opens
     * the strategy video list. Otherwise the link opens an article or video detail based on
     * "redirect". Any runtime exception ends in a toast.
     */
    private static void openInformationDetail(BaseActivity activity, Uri uri, int gameId) {
        try {
            String isFromStation = uri.getQueryParameter("isFromStation");
            String isVideo = uri.getQueryParameter("isVideo");
            String preview_str = uri.getQueryParameter("preview");
            if (isFromStation != null && "1".equals(isFromStation) && isVideo != null && "1".equals(isVideo)) {
                //如果是从控制台过来的预览攻略
                String page = uri.getQueryParameter("page");
                String stationId = uri.getQueryParameter("stationId");
                String tagId = uri.getQueryParameter("tagId");
                String infoId = uri.getQueryParameter("info_doc_id");

                String page_id = uri.getQueryParameter("pageId");
                int pageInt = 0;
                int stationIdInt = 0;
                int tagIdInt = 0;
                int preview = 0;
                // The four numbers are parsed together, so one bad value resets all of them. For
                // example, page="2" with stationId="x" gives page 0, not 2.
                try {
                    pageInt = Integer.parseInt(page);
                    stationIdInt = Integer.parseInt(stationId);
                    tagIdInt = Integer.parseInt(tagId);
                    if (preview_str != null) {
                        preview = Integer.parseInt(preview_str);
                    }
                } catch (NumberFormatException e) {
                    pageInt = 0;
                    stationIdInt = 0;
                    tagIdInt = 0;
                    preview = 0;
                }
                Bundle bundle = new Bundle();
                bundle.putString("info_doc_id", infoId);
                // Source type 25 marks this preview launch. The page id passed separately is the
                // raw "pageId" value.
                bundle.putInt("source_type", 25);
                bundle.putInt("KEY_STRATEGY_ID", stationIdInt);
                bundle.putInt("KEY_STRATEGY_TAG_ID", tagIdInt);
                bundle.putInt("KEY_STRATEGY_PAGE", pageInt);
                bundle.putInt("preview", preview);
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(activity, bundle, false, page_id);
            } else {
                //其它信息流。文章，视频
                String redirectToWebView = uri.getQueryParameter("redirect");
                String informationId = uri.getQueryParameter("iInfoId");
                String webViewUrl = uri.getQueryParameter("url");

                String videoID = uri.getQueryParameter("videoId");
                String currentPos = uri.getQueryParameter("currentPos");
                // The playback position is in seconds and stored in milliseconds. For example,
                // currentPos "12.5" is saved as 12500 for that videoId before the detail opens.
                if (!TextUtils.isEmpty(videoID) && !TextUtils.isEmpty(currentPos)) {
                    //将视频播放位置保存
                    try {
                        long currentPosLong = (long) (Float.parseFloat(currentPos) * 1000);
                        PlayerPositionStoreHelper.getInstance().savePosition(videoID, currentPosLong);
                    } catch (NumberFormatException e) {
                        b.d("SchemeHandler", "scheme info detail current pos is invalid");
                    }
                }
                // A missing iInfoId becomes 0. A non-numeric one throws and reaches the toast in
                // the outer catch, and so does a non-numeric "preview".
                long infoId = TextUtils.isEmpty(informationId) ? 0 : Long.valueOf(informationId);
                int preview = 0;
                if (preview_str != null) {
                    preview = Integer.valueOf(preview_str);
                }
                // Only "0" (native detail) and "1" (in-app web view) open a page. Any other or
                // missing redirect value does nothing.
                if ("0".equals(redirectToWebView)) {
                    //信息流详情
                    PGProtocol.getInfoFeedsProtocol().launch(activity, infoId, DataReportManager.getPageIdText(101011L), preview);
                } else if ("1".equals(redirectToWebView)) {
                    //在应用内的webview打开信息流链接
                    Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("open_url", webViewUrl);
                    intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                    // 关联信息流
                    intent.putExtra("infoId", infoId);
                    // The same URL is passed under both "open_url" and "url", along with the info
                    // id and the caller's game id.
                    intent.putExtra("url", webViewUrl);
                    intent.putExtra("game_ID", gameId);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            TGTToast.showToast("出现了一点小问题，请稍候重试");
            e.printStackTrace();
        }
    }


    /**
     * 根据uri的host跳转到对应页面
     */
    private static void handleBrowserHost(BaseActivity context, Uri uri) {
        // Hosts are compared against string resources in order, and the first match picks the
        // screen. An unmatched host starts nothing and shows no progress.
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        Class<?> clazz = null;
        if (host.equals(resources.getString(R.string.welcome_host))) {
            clazz = WelcomeActivity.class;
        } else if (host.equals(resources.getString(R.string.moment_detail_host))) {
            //跳转到动态详情
            clazz = SingleMomentActivity.class;
        } else if (host.equals(resources.getString(R.string.info_detail_host))) {
            //跳转到文章详情
            clazz = PGProtocol.getInfoFeedsProtocol().getInformationDetailClass();
        } else if (host.equals(resources.getString(R.string.oasis_detail_host))) {
            //跳转到oasis详情
            clazz = PGProtocol.getOasisProtocol().getOasisDetailsActivityClass();
        } else if (host.equals(resources.getString(R.string.web_view_host))) {
            //跳转到应用内webview
            clazz = WebViewActivity.class;
        } else if (host.equals(resources.getString(R.string.live_host))) {
            //跳转到直播
            clazz = NormalLiveActivity.class;
        } else if (host.equals(resources.getString(R.string.home_page_host))) {
            //跳转到个人主页
            clazz = HomePageActivity.class;
        } else if (host.equals(resources.getString(R.string.search_friends_host))) {
            //跳转到添加好友搜索页面
            clazz = SearchFriendActivity.class;
        } else if (host.equals(resources.getString(R.string.immersion_video_list_host))) {
            //跳转到沉浸式视频列表
            clazz = ImmersionVideoListActivity.class;
        } else if (host.equals(resources.getString(R.string.topic_detail_host))) {
            //话题详情页
            clazz = TopicMomentActivity.class;
        } else if (host.equals(resources.getString(R.string.recharging_list_type_host))) {
            //数据榜
            clazz = HotRankActivity.class;
        } else if (host.equals(resources.getString(R.string.share_host))) {
            //分享页
            clazz = ShareToFriendsActivity.class;
        }
        // The full URI is set as Intent data, so each target screen parses its own query
        // parameters.
        if (clazz != null) {
            context.showProgress("正在跳转，请稍候...");
            Intent intent = new Intent(context, clazz);
            intent.setData(uri);
            context.startActivity(intent);
            // 关闭全局进度条
            GameTools.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.hideProgress();
                }
            }, 500);
        }

    }
}
