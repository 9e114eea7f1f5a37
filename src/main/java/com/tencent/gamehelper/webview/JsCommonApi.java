/*
 * Exposes native actions to web page script through @JavascriptInterface methods on a WebView:
 * sharing, image preview, toasts and dialogs, encrypted posts, follow, like, collect and subscribe
 * requests, page navigation, product purchase and data reporting. Most entry points hop onto the
 * UI thread and re-check that the currently loaded URL passes isNormalInjection before acting.
 * Network actions build a scene, attach a callback and hand it to SceneCenter; on success the
 * callback runs page script by loading a "javascript:" URL built from a function name the page
 * supplied. The host calls initWrapper to supply the activity and role most actions need, may set
 * the recommendation fields read by reportTable, and calls releaseWebView to detach, after which
 * entry points that test the view return early.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.b.a.a;
import com.tencent.base.ui.Callback2;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.InfoCollectionEvent;
import com.tencent.gamehelper.eventbus.JsPostEvent;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.GameSubInfoColumnScene;
import com.tencent.gamehelper.netscene.InfoDetailAddLikeScene;
import com.tencent.gamehelper.netscene.UserAddCollectionScene;
import com.tencent.gamehelper.netscene.UserDelCollectionScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.ui.information.tgl.TglInfoPublishActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack;
import com.tencent.gamehelper.ui.product.net.GMallProductBuyInfo;
import com.tencent.gamehelper.ui.product.view.ProductBuyDialog;
import com.tencent.gamehelper.ui.product.view.ProductsBuySingleDialog;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.JsEncryptScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.b;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCommonApi {
    /**
     * Cleared by releaseWebView; entry points test it before posting and several posted runnables
     * test it again, since release can happen between the two.
     */
    private WebView mWebView;
    /**
     * Supplies the activity that dialogs and launches attach to and the role whose id or openid
     * goes into shares and reports; null until initWrapper runs.
     */
    private JsCommonWrapper mWrapper;
    /**
     * Set by setLoadHtmlListener and invoked from loadHtmlFinished on the calling thread.
     */
    private LoadHtmlListener mLoadHtmlListener;
    /**
     * Filled lazily from AccountMgr on the first openNewPageWithSwitchAndParam call and reused
     * afterwards, so that method does not see a later role change.
     */
    private Role mCurrentSelectedRole;
    /**
     * This field and the four below are reported by reportTable as strings; an unset one goes out
     * as the text "null" through string concatenation.
     */
    private String mIRecommendedID;//资讯流 推荐位id
    private String mIRecommendedAlgID;//资讯流 推荐算法id

    private String recomReasonId; // 推荐原因id
    private String recomType; // 文章类型 id
    private String userid; // 用户id
    /**
     * Time of the last accepted throttled call, in epoch milliseconds. It is shared by
     * openNewPageWithSwitchAndParam and buyProduct, so a call to either within a second of an
     * accepted call to the other is dropped.
     */
    private long lastCalledTime = 0;

    /**
     * The wrapper is not part of construction; initWrapper must follow before actions that need an
     * activity can run.
     */
    public JsCommonApi(WebView webView) {
        this.mWebView = webView;
    }

    /**
     * Returns true when the call should be dropped. With lastCalledTime at 5000, a call at 5600
     * gives a delta of 600 and is dropped without touching the timestamp. A call at 6100 gives
     * 1100, is accepted, and moves lastCalledTime to 6100. The first call passes because the field
     * starts at 0.
     */
    private boolean clickTimeCheck() {
        long time = System.currentTimeMillis();
        long delta = time - lastCalledTime;
        if (delta < 1000) {
            return true;
        }
        // Only accepted calls refresh the timestamp, so repeated taps stay blocked until one
        // second after the last accepted call, not after the last attempt.
        lastCalledTime = time;
        return false;
    }

    /**
     * Decides whether the page currently shown may use these actions: a blank page, a host ending
     * with the required domain suffix, or a file URL. A released view, any other URL, or a URL
     * that fails to parse returns false.
     */
    private boolean isNormalInjection() {
        if (mWebView != null) {
            try {
                String url = mWebView.getUrl();
                // TextUtils.equals tolerates a null URL; the URL constructor below then throws on
                // null, and the catch turns that into false.
                if (TextUtils.equals(url, "about:blank")) {
                    return true;
                }
                URL u = new URL(url);
                String host = u.getHost().toLowerCase();// 获取主机名
                // The suffix starts with a dot, so the host needs a label before it; the bare
                // domain alone does not match.
                if (host.endsWith(".qq.com")) {
                    return true;
                }
                // Checked after parsing because a file URL parses with an empty host. That host
                // fails the suffix test and falls through to here.
                if (url.toLowerCase().startsWith("file://")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike the other callers, this appends nothing to the supplied string, so the page must pass
     * a full expression. For example, callback "onDone(1)" loads "javascript:onDone(1)", while a
     * bare "onDone" only evaluates the function reference without calling it.
     */
    private void runWebCallback(String callback) {
        // Posted to the shared GameTools handler so it runs after the network callback returns;
        // the view is re-read at run time in case it was released meanwhile.
        Handler handler = GameTools.getInstance().getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    String url = "javascript:";
                    url += callback;
                    b.a("JsCommonApi", "script = " + url);
                    mWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Same as shareWebPageWithFuntionDIY with function 0, no script callback and an empty function
     * list; every share overload below funnels into that method.
     */
    @JavascriptInterface
    public void shareWebPageDIY(final String title, final String summary, final String icon, final String url,
            final String types, final int showDIY) {
        shareWebPageWithFuntionDIY(title, summary, icon, url, types, 0, showDIY, "", "");
    }

    /**
     * Delegates through the six-argument overload with an empty callback name, which the share
     * completion skips.
     */
    @JavascriptInterface
    public void shareWebPage(final String title, final String summary, final String icon, final String url,
            final String types) {
        shareWebPage(title, summary, icon, url, types, "");
    }

    @JavascriptInterface
    public void shareWebPage(final String title, final String summary, final String icon, final String url,
            final String types, final String jsCallback) {
        shareWebPageWithFuntion(title, summary, icon, url, types, 0, jsCallback);
    }

    /**
     * Forwards exactly as shareWebPageForInfo does: funcList passes through, while function and
     * showDIY stay 0.
     */
    @JavascriptInterface
    public void shareWebPage(final String title, final String summary, final String icon, final String url,
            final String types, final String jsCallback, final String funcList) {
        shareWebPageWithFuntionDIY(title, summary, icon, url, types, 0, 0, jsCallback, funcList);
    }

    @JavascriptInterface
    public void shareWebPageForInfo(final String title, final String summary, final String icon, final String url,
            final String types, final String jsCallback, final String funcList) {
        shareWebPageWithFuntionDIY(title, summary, icon, url, types, 0, 0, jsCallback, funcList);
    }

    @JavascriptInterface
    public void shareWebPageWithFuntion(final String title, final String summary, final String icon, final String url,
            final String types, final int function, final String jsCallback) {
        shareWebPageWithFuntionDIY(title, summary, icon, url, types, function, 0, jsCallback, "");
    }

    /**
     * 分享网页
     */
    @JavascriptInterface
    public void shareWebPageWithFuntionDIY(final String title, final String summary, final String icon,
            final String url, final String types, final int function, final int showDIY, final String jsCallback,
            final String funcList) {
        // Returns at once after a release. Otherwise the share runs on the UI thread, and only if
        // the page URL passes the check and an activity is bound.
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                if (mWrapper == null || mWrapper.activity == null) {
                    return;
                }
                // -1 is passed when no role is bound.
                long roleId = -1;
                if (mWrapper.role != null) {
                    roleId = mWrapper.role.f_roleId;
                }
                // When WebViewUtil fires the first callback, jsCallback is called with no
                // arguments if it is non-empty. The second callback's argument must be a String
                // naming a page function, which is called the same way, and empty names are
                // skipped.
                WebViewUtil.shareWebPage(mWrapper.activity, roleId, title, summary, icon, url, types,
                        function, showDIY, null, funcList, new Callback2<Object>() {
                    @Override
                    public void onCallback(Object o) {
                        if (!TextUtils.isEmpty(jsCallback)) {
                            mWebView.loadUrl("javascript:" + jsCallback + "()");
                        }
                    }
                }, new Callback2<Object>() {
                    @Override
                    public void onCallback(Object o) {
                        // 回调方法名由参数传入
                        String download_callback = (String) o;
                        if (!TextUtils.isEmpty(download_callback)) {
                            mWebView.loadUrl("javascript:" + download_callback + "()");
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void startShock() {
        Util.vibrate();
    }

    @JavascriptInterface
    public void openButton(final String button) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    if (mWrapper != null && mWrapper.activity != null) {
                        // button is a JSON object describing a home page function, which
                        // ButtonHandler dispatches against the bound activity. Any parse or
                        // handling exception shows a parameter-error toast instead of propagating.
                        final JSONObject buttonJo = new JSONObject(button);
                        final HomePageFunction function = new HomePageFunction(buttonJo);
                        ButtonHandler.handleButtonClick(mWrapper.activity, function);
                    }
                } catch (Exception e) {
                    TGTToast.showToast("参数错误");
                }
            }
        });
    }

    @JavascriptInterface
    public void previewImages(final int index, final String imgsJson) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                final Context context = GameTools.getInstance().getContext();
                // A negative index or an empty payload is rejected with a toast before any
                // parsing.
                if (index < 0 || TextUtils.isEmpty(imgsJson)) {
                    TGTToast.showToast(context, "参数错误", Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    final ArrayList<ImgUri> urlList = new ArrayList<>();
                    JSONArray array = new JSONArray(imgsJson);

                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object, which abandons the
                        // whole preview. Missing keys become empty strings via optString.
                        JSONObject jo = array.getJSONObject(i);
                        // For [{"thumb":"t","origin":"o"}] this yields one ImgUri with id "0",
                        // thumb "t" and origin "o".
                        urlList.add(new ImgUri("" + i, jo.optString("thumb"), jo.optString("origin"), 0));
                    }
                    if (urlList.size() > 0) {
                        // The launch is posted once more to the GameTools handler; with a null
                        // handler nothing opens.
                        Handler handler = GameTools.getInstance().getHandler();
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    HeadPagerActivity.launchImg(context, index, false, urlList);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void showToast(final String msg) {
        // Does not use the WebView, so it still shows after releaseWebView; empty or null messages
        // are dropped.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    TGTToast.showToast(msg);
                }
            }
        });
    }

    /**
     * Builds a two-button center dialog in which each button sends its own label back to the page.
     * With leftButton "Cancel", rightButton "OK" and callback "onPick", a left tap loads
     * "javascript:onPick('Cancel');". Title and content are set only when non-empty.
     */
    @JavascriptInterface
    public void showDialog(final String title, final String content, final String leftButton,
            final String rightButton, final String callback) {
        MainLooper.runOnUiThread(() -> {
        // Tested on the UI thread after the hop, so a release that happens between the page call
        // and the hop is seen here.
        if (mWrapper == null || mWrapper.activity == null) {
            return;
        }
        CommonCenterDialog.Builder builder = new CommonCenterDialog.Builder(mWrapper.activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }
        builder.setButtonConfig(new DoubleButtonConfig(leftButton, rightButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 把点击的按钮文字回传给网页
                String url = "javascript:" + callback + "('" + leftButton + "');";
                MainLooper.runOnUiThread(() -> {
                    // The page URL is checked at tap time, not when the dialog opened, so if the
                    // page navigated away while the dialog was up, the callback is not run.
                    if (mWebView != null && isNormalInjection()) {
                        mWebView.loadUrl(url);
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "javascript:" + callback + "('" + rightButton + "');";
                MainLooper.runOnUiThread(() -> {
                    if (mWebView != null && isNormalInjection()) {
                        mWebView.loadUrl(url);
                    }
                });
            }
        }));
        builder.show();
        });
    }

    @JavascriptInterface
    public void postEncrypt(final String url, final String content, final String callback, int contentType) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                ProtocolRequest scene = new JsEncryptScene(url, content);
                scene.setResponseCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJo, Object xlua) {
                        // The reply is skipped only when a bound activity exists and is destroyed;
                        // with no wrapper the reply is still delivered.
                        if (mWrapper != null && mWrapper.activity != null && mWrapper.activity.isDestroyed()) {
                            return;
                        }
                        String tContent = errMsg == null ? "" : errMsg;
                        // Base64 output holds no quote characters, so it can sit inside the
                        // single-quoted argument built below; the page has to decode it. URL_SAFE
                        // uses - and _ in place of + and /.
                        tContent = Base64.encodeToString(tContent.getBytes(), Base64.URL_SAFE);
                        final String postEcyptCallBack = "javascript:" + callback + "('" + tContent + "');";
                        // Delivered on MainLooper, with a fresh null check because the network
                        // callback may arrive after release.
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.loadUrl(postEcyptCallBack);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        });
    }

    @JavascriptInterface
    public void postEvent(final String json) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                // The JSON string is forwarded unparsed inside a JsPostEvent to EventBus
                // subscribers.
                EventBus.getDefault().post(new JsPostEvent(json));
            }
        });
    }

    /**
     * After this, entry points that test the view return early, and queued work that re-tests
     * mWebView skips its script calls. openArticleDetailPage and openNewPageWithSwitchAndParam
     * read mWrapper.activity without a wrapper null check, so they must not be reached once the
     * wrapper is cleared.
     */
    public void releaseWebView() {
        mWebView = null;
        mWrapper = null;
    }

    @JavascriptInterface
    public void rssColumn(final String param) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    final JSONObject jo = new JSONObject(param);
                    final long columnId = DataUtil.accurateOptLong(jo, "columnId");
                    BaseNetScene scene = new GameSubInfoColumnScene(columnId, 1);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJo, Object xlua) {
                            if (errCode == 0 && flag == 0) {
                                Handler handler = GameTools.getInstance().getHandler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mWebView != null) {
                                            mWebView.loadUrl("javascript:" + jo.optString("callback") + "()");
                                        }
                                        // Only the id and the subscribed flag are filled, so
                                        // ON_COLUMNINFO_CHANGE listeners get no other column data.
                                        ColumnInfo columnInfo = new ColumnInfo();
                                        columnInfo.f_columnId = columnId;
                                        columnInfo.f_isSubscribed = true;
                                        EventCenter.getInstance()
                                                .postEvent(EventId.ON_COLUMNINFO_CHANGE, columnInfo);
                                        Context context = GameTools.getInstance().getContext();
                                        // Uses column_toast_layout with its icon made visible,
                                        // centered on screen, instead of the plain TGTToast used
                                        // elsewhere.
                                        Toast mToast = new Toast(context);
                                        mToast.setDuration(Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        LayoutInflater inflate = LayoutInflater.from(context);
                                        View v = inflate.inflate(R.layout.column_toast_layout, null);
                                        TextView text = (TextView) v.findViewById(R.id.text);
                                        text.setText("订阅成功!");
                                        ImageView image = (ImageView) v.findViewById(R.id.icon);
                                        image.setVisibility(View.VISIBLE);
                                        mToast.setView(v);
                                        mToast.show();
                                    }
                                });

                            }
                        }
                    });

                    SceneCenter.getInstance().doScene(scene);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void followUser(final String param) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                if (mWrapper != null && mWrapper.activity != null) {
                    try {
                        final JSONObject jo = new JSONObject(param);
                        int follow = jo.optInt("follow");
                        long userId = DataUtil.accurateOptLong(jo, "userId");
                        long infoId = 0;
                        // The related article id comes from the view when it is an
                        // InfoDetailCalScrollWebView, otherwise from the information_id_tag view
                        // tag, otherwise 0. The tag must hold a Long, or the cast throws and is
                        // caught below.
                        if (mWebView != null && mWebView instanceof InfoDetailCalScrollWebView) {
                            infoId = ((InfoDetailCalScrollWebView)mWebView).getInfoId();
                        } else if (mWebView != null && mWebView.getTag(R.id.information_id_tag) != null) {
                            infoId = (long)mWebView.getTag(R.id.information_id_tag);
                        }
                        BaseNetScene scene;
                        if (follow == 0) {
                            scene = new DeleteFriendScene(userId, 1, infoId);
                        } else {
                            // When the check fails, the method returns with no request and no page
                            // callback.
                            if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                                return;
                            }
                            scene = new AddFriendScene(userId + "", 1, infoId);
                        }
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJo,
                                    Object xlua) {
                                if (errCode == 0 && flag == 0) {
                                    Handler handler = GameTools.getInstance().getHandler();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mWebView != null) {
                                                String url = "javascript:";
                                                // callbackFollow is chosen when follow is 1 and
                                                // callbackUnFollow otherwise; the toast text below
                                                // uses the same test.
                                                url += jo.optString(follow == 1 ? "callbackFollow" : "callbackUnFollow");
                                                url += "()";
                                                b.a("JsCommonApi", "script = " + url);
                                                mWebView.loadUrl(url);
                                            }
                                            TGTToast.showToast(GameTools.getInstance().getContext().getString(
                                                    follow == 1 ? R.string.subscribe_success : R.string.un_subscribe_success));
                                        }
                                    });

                                } else {
                                    TGTToast.showToast(errMsg);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void addInformationLike(final long infoId, final int like, final String callback) {
        b.a("JsCommonApi", "infoId = " + infoId + " like = " + like + " callback = " + callback);
        if (mWebView == null) {
            return;
        }
        mWebView.post(() -> {
            if (!isNormalInjection()) {
                return;
            }
            BaseNetScene scene = new InfoDetailAddLikeScene(infoId, like);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJo, Object xlua) {
                    if (errCode == 0 && flag == 0) {
                        runWebCallback(callback);
                    } else {
                        if (!TextUtils.isEmpty(errMsg)) {
                            TGTToast.showToast(errMsg);
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        });
    }

    @JavascriptInterface
    public void collectInformation(final long infoId, final boolean isCollected, final String callback) {
        b.a("JsCommonApi", "infoId = " + infoId + " isCollected = " + isCollected + " callback = " + callback);
        if (mWebView == null) {
            return;
        }
        mWebView.post(() -> {
            if (!isNormalInjection()) {
                return;
            }
            BaseNetScene scene;
            if (isCollected) {
                scene = new UserAddCollectionScene(infoId);
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJo, Object xlua) {
                        if (errCode == 0 && flag == 0) {
                            runWebCallback(callback);
                            EventBus.getDefault().post(new InfoCollectionEvent(infoId, true));
                        } else {
                            if (!TextUtils.isEmpty(errMsg)) {
                                TGTToast.showToast(errMsg);
                            }
                        }
                    }
                });
            } else {
                scene = new UserDelCollectionScene(infoId);
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJo, Object xlua) {
                        if (errCode == 0 && flag == 0) {
                            runWebCallback(callback);
                            EventBus.getDefault().post(new InfoCollectionEvent(infoId, false));
                        } else {
                            if (!TextUtils.isEmpty(errMsg)) {
                                TGTToast.showToast(errMsg);
                            }
                        }
                    }
                });
            }
            SceneCenter.getInstance().doScene(scene);
        });
    }

    /**
     * Notified when the page calls loadHtmlFinished.
     */
    public interface LoadHtmlListener {
        void loadHtmlFinished();
    }

    @JavascriptInterface
    public void loadHtmlFinished() {
        // Runs the listener directly on the calling thread, with no post and no URL check.
        if (mLoadHtmlListener != null) {
            mLoadHtmlListener.loadHtmlFinished();
        }
    }

    @JavascriptInterface
    public void openInformationTags(final String infoId, final String tagId, final String tagName) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                if (mWrapper != null && mWrapper.activity != null) {
                    // Opens the information list for the tag and passes the source infoId along;
                    // the call is ignored when no activity is bound.
                    InfoActivity.launchInfoActivityForTag(mWrapper.activity, tagId, tagName, infoId);
                }
            }
        });
    }

    @JavascriptInterface
    public void enterColumn(final String param) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                if (mWrapper != null && mWrapper.activity != null) {
                    try {
                        final JSONObject jo = new JSONObject(param);
                        int isSub = jo.optInt("isSub");
                        ColumnInfo columnInfo = ColumnInfo.parseColumnInfo(jo, 20004, isSub == 1, 0);
                        // Set after parsing so the page's columnId takes precedence over whatever
                        // parseColumnInfo read.
                        columnInfo.f_columnId = DataUtil.accurateOptLong(jo, "columnId");
                        Intent intent = new Intent(mWrapper.activity, ColumnInfoDetailActivity.class);
                        intent.putExtra("columninfo", columnInfo);
                        EventCenter.getInstance().postEvent(EventId.ON_CLOSE_COLUMN_INFO_DETAIL, columnInfo);
                        mWrapper.activity.startActivity(intent);
                        // The config keys hold only the latest column's callback names,
                        // overwritten on each call, and an absent key stores an empty string.
                        ConfigManager.getInstance().putStringConfig("KEY_RSS_COLUMN_CALLBACK",
                                jo.optString("callbackRss"));
                        ConfigManager.getInstance().putStringConfig("KEY_UNRSS_COLUMN_CALLBACK",
                                jo.optString("callbackUnRss"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void enterTopicDetail(final String param) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                if (mWrapper != null && mWrapper.activity != null) {
                    try {
                        JSONObject jo = new JSONObject(param);
                        // param is parsed straight into a TopicItem; any parse or launch exception
                        // is caught and the topic page does not open.
                        TopicItem topicItem = new TopicItem(jo);
                        TopicMomentActivity.launch(mWrapper.activity, topicItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openArticleDetailPage(final int articleId, final int source, final String domain) {
        final Activity activity = mWrapper.activity;
        if (activity != null && articleId > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    try {
                        JSONObject param = new JSONObject();
                        param.put("iInfoId", articleId);
                        param.put("commentSource", source);
                        param.put("commentDomain", domain);
                        PGProtocol.getInfoFeedsProtocol()
                                .launch(mWrapper.activity, param.toString(),
                                activity.getString(R.string.information_detail_title),
                                DataReportManager.getPageIdText(0), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            TGTToast.showToast(GameTools.getInstance().getContext(), "参数有误", Toast.LENGTH_SHORT);
        }
    }

    @JavascriptInterface
    public void openNewPageWithSwitchAndParam(final String url, final int backType, final boolean roleSwitch,
            final boolean shouldAddParams) {
        if (clickTimeCheck()) {
            return;
        }
        if (TextUtils.isEmpty(url) || mWrapper.activity == null) {
            return;
        }
        final Activity activity = mWrapper.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isNormalInjection()) {
                    return;
                }
                if (mCurrentSelectedRole == null) {
                    mCurrentSelectedRole = AccountMgr.getInstance().getCurrentRole();
                }
                WebProps props = new WebProps();
                props.context = activity;
                props.url = url;
                props.gameId = 20004;
                props.notRemoveCookie = true;
                props.isBack = backType == 0 ? true : false;
                // The role id is passed as text, empty when no role is available.
                props.roleId = mCurrentSelectedRole != null ? mCurrentSelectedRole.f_roleId + "" : "";
                props.needToAddParamForNormal = shouldAddParams;
                props.putHashcode = true;
                props.isLandScape = false;
                if (roleSwitch) {
                    props.switchRole = true;
                }
                TGTUtils.openUrl(props);
            }
        });
    }

    @JavascriptInterface
    public void openTglVideoPublish() {
        if (mWebView == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Launches the publishing screen and records a module log with fixed constants.
                TglInfoPublishActivity.launch(mWrapper.activity);
                DataReportManager.reportModuleLogData(105026, 200288, 2, 5, 33, null);
            }
        });
    }

    @JavascriptInterface
    public void reportTable(final String tableName, final String jsonParams) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(() -> {
            if (!isNormalInjection()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Concatenation turns an unset field into the text "null"; for example, a null
            // mIRecommendedID is reported as "null".
            params.put("iRecommendedID", "" + mIRecommendedID);
            params.put("iRecommendedAlgID", "" + mIRecommendedAlgID);
            params.put("recType", "" + recomType);
            params.put("recReasonID", "" + recomReasonId);
            params.put("userid", "" + userid);
            params.put("openid", mWrapper != null && mWrapper.role != null ? "" + mWrapper.role.f_openId : "");
            params.put("Qimei", a.a());

            try {
                JSONObject json = new JSONObject(jsonParams);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns non-string values into text, so 3 becomes "3" and a nested
                    // object becomes its JSON text.
                    String value = json.optString(key);
                    params.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataReportManager.reportData(tableName, params);
        });
    }

    @JavascriptInterface
    public void buyProduct(final String productJson, final String pageId, final String callback) {
        if (clickTimeCheck()) {
            return;
        }
        if (productJson == null || productJson.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(productJson);
            final ArrayList<GMallProductBuyInfo> list = new ArrayList<>();
            final long roleId = jsonObject.optLong("roleId");
            final String docID = jsonObject.optString("docId");
            final boolean single = jsonObject.optBoolean("single", false);
            JSONArray productsJson = jsonObject.optJSONArray("products");
            JSONObject reportData = jsonObject.optJSONObject("reportData");
            String reportDataStr = "";
            if (reportData != null) {
                reportDataStr = reportData.toString();
            }
            final String docPrepareId = pageId;
            final String finalReportString = reportDataStr;
            if (productsJson != null && productsJson.length() > 0) {
                // Non-object entries are skipped; a missing or empty array leaves the list empty,
                // and then nothing opens.
                for (int i = 0; i < productsJson.length(); i++) {
                    JSONObject productJo = productsJson.optJSONObject(i);
                    if (productJo != null) {
                        GMallProductBuyInfo firstProductBuyInfo = new GMallProductBuyInfo(productJo.optString("id"),
                                productJo.optInt("num"));
                        list.add(firstProductBuyInfo);
                    }
                }
            }
            if (list.size() > 0) {
                MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()) {
                            return;
                        }
                        // The dialogs need a FragmentActivity; with any other activity the call
                        // ends without a dialog.
                        if (mWrapper.activity != null && (mWrapper.activity instanceof FragmentActivity)) {
                            FragmentActivity fragmentActivity = (FragmentActivity)mWrapper.activity;
                            // A lone product with single false still goes to the multi-item
                            // dialog; the single-item path uses only the product id, not num.
                            if (single && list.size() == 1) {
                                //单个商品直接购买
                                GMallProductBuyInfo info = list.get(0);
                                if (info == null) {
                                    return;
                                }
                                ProductsBuySingleDialog productsBuySingleDialog = new ProductsBuySingleDialog(
                                        fragmentActivity);
                                productsBuySingleDialog.setDocId(docID);
                                productsBuySingleDialog.changeRole(true);
                                productsBuySingleDialog.setReport(finalReportString);
                                productsBuySingleDialog.showDialogSetData(roleId, info.id, new ProductsBuyCallBack() {
                                    @Override
                                    public void result(boolean isCancle, int errCode, @NonNull final String message,
                                            @NonNull final String orderId, @NonNull final String price) {
                                        MainLooper.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (errCode == 0) {
                                                    TGTToast.showToast("购买成功");
                                                    // price is inserted unquoted and errCode is 0 on
                                                    // success. For example, orderId "A1", price "6" and
                                                    // callback "cb" give javascript:cb("A1",6,0);.
                                                    String url = "javascript:" + callback + "(\"" + orderId + "\","
                                                            + price + ",0);";
                                                    mWebView.loadUrl(url);
                                                } else {
                                                    if (!message.isEmpty()) {
                                                        TGTToast.showToast(message);
                                                    }

                                                    // Failures send the dialog's non-zero errCode as the
                                                    // third argument, after a toast when the message is
                                                    // non-empty.
                                                    String url = "javascript:" + callback + "(\"" + orderId + "\","
                                                            + price + "," + errCode + ");";
                                                    mWebView.loadUrl(url);
                                                }
                                            }
                                        });
                                    }
                                }, docPrepareId);

                            } else {
                                new ProductBuyDialog(fragmentActivity).showDialogSetData(roleId, list,
                                        new ProductsBuyCallBack() {
                                            @Override
                                            public void result(boolean isCancle, int errCode,
                                                    @NonNull final String message, @NonNull final String orderId,
                                                    @NonNull final String price) {
                                                MainLooper.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (errCode == 0) {
                                                            TGTToast.showToast("购买成功");
                                                            String url = "javascript:" + callback + "(\"" + orderId
                                                                    + "\"," + price + ",0);";
                                                            mWebView.loadUrl(url);
                                                        } else {
                                                            if (!message.isEmpty()) {
                                                                TGTToast.showToast(message);
                                                            }
                                                            String url = "javascript:" + callback + "(\"" + orderId
                                                                    + "\"," + price + "," + errCode + ");";
                                                            mWebView.loadUrl(url);
                                                        }
                                                    }
                                                });
                                            }
                                        }, docPrepareId);
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed productJson is rethrown as an unchecked exception to the caller of this
            // bridge method.
            throw new RuntimeException(e);
        }
    }

    /**
     * 带额外参数的上报接口
     * @param extraJson 网页额外的参数，通过json字符串传入
     */
    @JavascriptInterface
    public void report(int iChannel, int iSubChannel, int cType, int iModule, int iSubModule,
            String commonParams1, String commonParams2, String commonParams3, String commonParams4,
            String commonParams5, String data1, String data2, String data3, String data4, String data5,
            String data6, String data7, String data8, String data9, String data10, String data11, String data12,
            String extraJson) {
        // Queues a ReportRunnable on the view's thread. Its constructor takes the arguments in
        // reportModuleLog's parameter order, with extraJson and the data fields before the integer
        // codes, not in this method's order.
        if (mWebView == null) {
            return;
        }

        mWebView.post(new ReportRunnable(this, commonParams1, commonParams2, commonParams3, commonParams4,
                commonParams5, extraJson,
                data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, data11, data12,
                cType, iChannel, iSubChannel, iModule, iSubModule));
    }

    /**
     * 基本的上报接口
     */
    @JavascriptInterface
    public void report(int iChannel, int iSubChannel, int cType, int iModule, int iSubModule,
            String commonParams1, String commonParams2, String commonParams3, String commonParams4,
            String commonParams5, String data1, String data2, String data3, String data4, String data5,
            String data6, String data7, String data8, String data9, String data10, String data11, String data12) {
        // Forwards with extraJson set to null; reportModuleLog skips a null or empty extraJson.
        report(iChannel, iSubChannel, cType, iModule, iSubModule,
                commonParams1, commonParams2, commonParams3, commonParams4, commonParams5,
                data1, data2, data3, data4, data5, data6,
                data7, data8, data9, data10, data11, data12, null);
    }

    public void setLoadHtmlListener(LoadHtmlListener loadHtmlListener) {
        mLoadHtmlListener = loadHtmlListener;
    }

    @JavascriptInterface
    public void setPageHeight(final float height) {
        b.a("alexdev", "height = " + height);
        if (mWebView == null) {
            return;
        }
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }
                ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                params.height = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), height);
                mWebView.setLayoutParams(params);
            }
        });
    }

    /**
     * 上报接口(支持额外参数)
     * cType 为 6 时开始一次上报，按类型 1 记录
     * @param extraJson 网页额外的参数，通过json字符串传入，会并入通用参数
     */
    public void reportModuleLog(String commonParams1, String commonParams2, String commonParams3,
            String commonParams4, String commonParams5,
            String extraJson,
            String data1, String data2, String data3, String data4, String data5, String data6,
            String data7, String data8, String data9, String data10, String data11, String data12,
            int cType, int iChannel, int iSubChannel, int iModule, int iSubModule) {
        // Runs on the calling thread and returns without reporting when the page URL fails the
        // check. extraJson keys overwrite common parameters of the same name. Invalid JSON is
        // skipped, and the rest is still reported.
        if (!isNormalInjection()) {
            return;
        }
        Map<String, String> commonParams = DataReportManager.getCommonParam(commonParams1, commonParams2,
                commonParams3, commonParams4, commonParams5);
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                JSONObject json = new JSONObject(extraJson);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    final String value = json.optString(key);
                    commonParams.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // data1 to data12 become the extended parameter map, kept apart from the common
        // parameters.
        Map<String, String> extParams = DataReportManager.getExtParam(data1, data2, data3, data4, data5, data6,
                data7, data8, data9, data10, data11, data12);
        if (cType == 6) {
            DataReportManager.startReportModuleLogData(iChannel, iSubChannel, 1, iModule, iSubModule,
                    commonParams, extParams);
        } else {
            DataReportManager.reportModuleLogData(iChannel, iSubChannel, cType , iModule, iSubModule,
                    commonParams, extParams);
        }
    }

    /**
     * This setter and the four below store values that reportTable reads at report time, so they
     * apply only to later reports.
     */
    public void setIRecommendedAlgID(String iRecommendedAlgID) {
        mIRecommendedAlgID = iRecommendedAlgID;
    }

    public void setIRecommendedID(String iRecommendedID) {
        mIRecommendedID = iRecommendedID;
    }

    public void setRecomReasonId(String data) {
        this.recomReasonId = data;
    }

    public void setRecomType(String data) {
        this.recomType = data;
    }

    public void setUserid(String data) {
        this.userid = data;
    }

    /**
     * Must be called before actions that need an activity or role; the wrapper is held until
     * releaseWebView clears it.
     */
    public void initWrapper(JsCommonWrapper wrapper) {
        mWrapper = wrapper;
    }
}
