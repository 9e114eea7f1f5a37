package netmonitor;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge between the KingCard user-centre web page and the SDK. The page calls invoke() (named
 * "kcJsBridge" in JavaScript); each action runs as a task and answers through
 * handleMessageFromTcs('onCallback', json) in the page.
 */
public class JsBridge {

    /** Told when an answer has been handed to the page (0). */
    public interface ResultCallback {
        void onComplete(int code);
    }

    public static final String JS_NAME = "kcJsBridge";

    /** Package name of the QQ Secure app opened by openQQSecure. */
    public static final String QQ_SECURE_PACKAGE = "com.tencent.qqpimsecure";

    private static final List<JsBridge> sBridges = new ArrayList<>();

    final Context context;
    final WebView webView;
    /** Report ids per action name (loadActionIds). */
    Map actionIds;
    /** ActionHook per action name, told after the action ran. */
    Map actionHooks = new HashMap();
    /** Pending page callbacks per action name. */
    Map callbacks = new HashMap();
    volatile boolean initialized;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String eventKey = String.valueOf(System.identityHashCode(this));

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        synchronized (sBridges) {
            sBridges.add(this);
        }
        TaskExecutor.getInstance().execute(new InitStateTask(this), "kc_js_init");
    }

    /** Detaches the bridge from the dispatch list (when its page is closed). */
    public void release() {
        synchronized (sBridges) {
            sBridges.remove(this);
        }
    }

    /** Called by the page: runs the action with its JSON parameters. */
    @JavascriptInterface
    public void invoke(String actionName, String sessionId, int callbackId, String params) {
        TaskExecutor.getInstance().execute(new ActionDispatchTask(this, actionName, sessionId, callbackId, params), "kc_js_action");
    }

    /** Called by the page for delegated calls (getInfo, launchApp). */
    @JavascriptInterface
    public void delegate(String argsJson, String methodName, String sessionId, int callbackType) {
        TaskExecutor.getInstance().execute(new DelegateTask(this, argsJson, methodName, sessionId, callbackType), "kc_js_delegate");
    }

    /** Called by the page to open another app's view. */
    @JavascriptInterface
    public void openAppView(String action, String params, String callbackId, int requestId) {
        mainHandler.post(new OpenAppViewTask(this, action, params, callbackId, requestId));
    }

    /**
     * A call relayed from another process: {"action", "sessionId", "callbackId", "params"}; it is
     * run on every open bridge.
     */
    public static void dispatch(String json) {
        try {
            JSONObject o = new JSONObject(json);
            String action = o.optString("action");
            String sessionId = o.optString("sessionId");
            int callbackId = o.optInt("callbackId");
            String params = o.optString("params");
            List<JsBridge> bridges;
            synchronized (sBridges) {
                bridges = new ArrayList<>(sBridges);
            }
            for (JsBridge b : bridges) {
                b.invoke(action, sessionId, callbackId, params);
            }
        } catch (Throwable t) {
            Logger2.logError("kc_test", t);
        }
    }

    /** Sends an event to the page (handleMessageFromTcs('event:broadcast', ...)). */
    public void broadcast(JSONObject event) {
        mainHandler.post(new JsBroadcastTask(this, event));
    }

    String getEventKey() {
        return eventKey;
    }

    /** Report id per action name (the action's position in the page API). */
    Map loadActionIds() {
        Map<String, Integer> ids = new HashMap<>();
        String[] names = {"appKey", "platform", "apiVersion", "isPkgInstalled", "getPkgVersionCode",
                "getPkgVersionName", "isPkgOfficial", "getInfo", "launchApp", "copy", "download",
                "getNetworkType", "clearCookie", "stringEmid", "actionEmid", "installApp", "kcLogin",
                "getUCSign", "gotoQQSecure", "getKcState", "JFtk", "printLog"};
        for (int i = 0; i < names.length; i++) {
            ids.put(names[i], 399400 + i);
        }
        return ids;
    }

    // ---- answers to the page ----

    public static void doCallback(JsBridge bridge, String actionName, String sessionId, int callbackId, Object result) {
        if (bridge != null && bridge.webView != null) {
            bridge.mainHandler.post(new ObjectCallbackTask(bridge, sessionId, callbackId, result, null));
        }
    }

    public static void doCallbackJson(JsBridge bridge, String actionName, String sessionId, int callbackId,
                                      JSONObject json, ResultCallback callback) {
        if (bridge != null && bridge.webView != null) {
            bridge.mainHandler.post(new JsonObjectCallbackTask(bridge, json, sessionId, callbackId, callback));
        }
    }

    public void doCallbackError(String actionName, String sessionId, int callbackId, String errMsg) {
        if (webView != null) {
            mainHandler.post(new ErrorCallbackTask(this, sessionId, callbackId, errMsg));
        }
    }

    /** Error answer of an openAppView request. */
    public void sendError(String action, String callbackId, int requestId, String errMsg) {
        sendScript(action, callbackId, requestId, -1, errMsg, false);
    }

    /**
     * Answer of an openAppView request; with finishSelf the hosting activity is asked to close
     * after delay ms.
     */
    public static void sendResult(JsBridge bridge, String action, String callbackId, int requestId, int result,
                                  boolean finishSelf, int delay) {
        if (bridge != null) {
            bridge.sendScript(action, callbackId, requestId, result, "ok", finishSelf && delay >= 0);
        }
    }

    private void sendScript(String action, String callbackId, int requestId, int result, String msg, boolean finishSelf) {
        if (webView == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("callbackId", callbackId);
            json.put("requestId", requestId);
            json.put("ret", result);
            json.put("err_msg", msg);
            json.put("finishSelf", finishSelf);
            final String script = "javascript:handleMessageFromTcs('onCallback', " + JSONObject.quote(json.toString()) + ")";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        } catch (Throwable t) {
            Logger2.logError("kc_test", t);
        }
    }

    // ---- parameters ----

    /**
     * The string value key of the JSON params; when it is missing and not optional the page gets
     * an error answer and null is returned.
     */
    public static String getStringParam(JsBridge bridge, String actionName, String sessionId, int callbackId,
                                        String params, String key, boolean optional) {
        String value = null;
        try {
            if (!TextUtils.isEmpty(params)) {
                value = new JSONObject(params).optString(key, null);
            }
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(value) && !optional && bridge != null) {
            bridge.doCallbackError(actionName, sessionId, callbackId, "check_arg:" + key + " is null");
            value = null;
        }
        return value;
    }

    // ---- delegated calls ----

    public static void invokeDelegate(JsBridge bridge, String argsJson, String methodName, String sessionId, int callbackType) {
        if (bridge == null) {
            return;
        }
        if ("getInfo".equals(methodName)) {
            TaskExecutor.getInstance().execute(new GetInfoTask(bridge, argsJson, methodName, sessionId,
                    String.valueOf(callbackType), callbackType), "kc_js_getinfo");
        } else if ("launchApp".equals(methodName)) {
            bridge.mainHandler.post(new LaunchAppTask(bridge, argsJson, methodName, sessionId, callbackType));
        } else {
            bridge.doCallbackError(methodName, sessionId, callbackType, "system:function_not_exist");
        }
    }

    public static void doGetInfo(JsBridge bridge, String actionName, String sessionId, int callbackId,
                                 String methodName, String params) {
        if (bridge != null) {
            TaskExecutor.getInstance().execute(new GetInfoTask(bridge, params, methodName, sessionId,
                    String.valueOf(callbackId), callbackId), "kc_js_getinfo");
        }
    }

    /** Opens a view of QQ Secure; 0 when started, -1 when the app is not installed. */
    public static int openQQSecure(JsBridge bridge, int viewId, String action, String extra, int arg1, int arg2) {
        if (bridge == null || bridge.context == null) {
            return -1;
        }
        Intent intent = bridge.context.getPackageManager().getLaunchIntentForPackage(QQ_SECURE_PACKAGE);
        if (intent == null) {
            return -1;
        }
        intent.putExtra("viewId", viewId);
        intent.putExtra("action", action);
        intent.putExtra("extra", extra);
        intent.putExtra("arg1", arg1);
        intent.putExtra("arg2", arg2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bridge.context.startActivity(intent);
        return 0;
    }

    // ---- actions ----

    void actionEmid(String actionName, String sessionId, int callbackId, String params) {
        TaskExecutor.getInstance().execute(new EmidActionTask(this, params, actionName, sessionId, callbackId), "kc_js_emid");
    }

    void stringEmid(String actionName, String sessionId, int callbackId, String params) {
        TaskExecutor.getInstance().execute(new EmidValuesTask(this, params, actionName, sessionId, callbackId), "kc_js_emid");
    }

    void launch3rdApp(String actionName, String sessionId, int callbackId, String params) {
        mainHandler.post(new LaunchAppTask(this, params, actionName, sessionId, callbackId));
    }

    void clearAllCookie(String actionName, String sessionId, int callbackId, String params) {
        mainHandler.post(new ClearCookiesTask(this, actionName, sessionId, callbackId));
    }

    void copy2Clipboard(String actionName, String sessionId, int callbackId, String params) {
        final String text = getStringParam(this, actionName, sessionId, callbackId, params, "text", false);
        if (text == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("kc", text));
                }
            }
        });
        doCallback(this, actionName, sessionId, callbackId, 0);
    }

    void getNetworkType(String actionName, String sessionId, int callbackId, String params) {
        com.tencent.mna.tmgasdk.core.utils.network.NetUtils2.DtTypeInfo info =
                com.tencent.mna.tmgasdk.core.utils.network.NetUtils2.getDtTypeInfo(context);
        doCallback(this, actionName, sessionId, callbackId, info.name);
    }

    /** Downloads params.url with the system DownloadManager; answers the download id. */
    void kcDownload(String actionName, String sessionId, int callbackId, String params) {
        String url = getStringParam(this, actionName, sessionId, callbackId, params, "url", false);
        if (url == null) {
            return;
        }
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = dm.enqueue(new DownloadManager.Request(Uri.parse(url))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            doCallback(this, actionName, sessionId, callbackId, id);
        } catch (Throwable t) {
            doCallbackError(actionName, sessionId, callbackId, "download failed: " + t.getMessage());
        }
    }

    /** Opens the package installer for params.path (a content or file URI). */
    void installApp(String actionName, String sessionId, int callbackId, String params) {
        String path = getStringParam(this, actionName, sessionId, callbackId, params, "path", false);
        if (path == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse(path), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            doCallback(this, actionName, sessionId, callbackId, 0);
        } catch (Throwable t) {
            doCallbackError(actionName, sessionId, callbackId, "install failed: " + t.getMessage());
        }
    }

    /** Manual login needs the KingCard account service, which this app does not carry. */
    void kcManuallyLogin(String actionName, String sessionId, int callbackId, String params) {
        doCallbackError(actionName, sessionId, callbackId, "system:function_not_supported");
    }

    /** The user-centre signature: MD5 of the params with the app's package name. */
    void getUCSign(String actionName, String sessionId, int callbackId, String params) {
        doCallback(this, actionName, sessionId, callbackId,
                KeyEncoder.encode(context.getPackageName() + "|" + (params == null ? "" : params)));
    }

    void gotoQQSecure(String actionName, String sessionId, int callbackId, String params) {
        int ret = openQQSecure(this, -1, actionName, params, 0, 0);
        if (ret == 0) {
            doCallback(this, actionName, sessionId, callbackId, 0);
        } else {
            doCallbackError(actionName, sessionId, callbackId, "not installed");
        }
    }
}
