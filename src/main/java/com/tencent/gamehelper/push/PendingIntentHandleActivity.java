/*
 * Receives launch intents that carry a data URI or push extras, sends each one to the right
 * screen, and then finishes without showing anything itself. onCreate calls handleIntent.
 * handleIntent first records the launch context, then tries four routes in order: an openurl host
 * goes to the arouter dispatcher, a known action query goes to handleUriAction, a recognised
 * browser launch goes to jumpToNext, and anything else goes to handleMessage, which reads intent
 * extras. Most routes check isAppRunning. If the app is not ready, they open the welcome screen
 * and park the payload in a ConfigManager string key, which PendingIntentHandler later reads and
 * clears. If the app is ready, they act at once and blank that key.
 */
package com.tencent.gamehelper.push;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.utils2.ClipBroadOpenManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.appinint.AppInitManager;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.AppStartInfo;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.transfer.ArouterDispatcher;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.chat.PrivateChatTransitActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.utils.AppDurationUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.tlog.b;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no layout and does not override onNewIntent, so each instance handles the single intent it
 * was created with.
 */
public class PendingIntentHandleActivity extends Activity {

    private final String TAG = "PendingIntentHandle";

    /**
     * Action names are matched in two places: against the action query parameter of the data URI
     * (chatMessage, offMessage, jumpToH5, ACTION_FRIENDNOTIFY, ACTION_ALARMWEBVIEW, openView), and
     * against the key_pendingintent_service_action extra (ACTION_ALARMWEBVIEW,
     * ACTION_NOTIFICATION_EVENT, ACTION_OPENVIEW).
     */
    public static final String ACTION_CHAT_MESSAGE = "chatMessage";
    public static final String ACTION_OFF_MESSAGE = "offMessage";
    public static final String ACTION_JUMP_TO_H5 = "jumpToH5";
    public static final String ACTION_FRIENDNOTIFY = "ACTION_FRIENDNOTIFY";
    public static final String ACTION_ALARMWEBVIEW = "ACTION_ALARMWEBVIEW";
    public static final String ACTION_OPENVIEW = "ACTION_OPENVIEW";
    public static final String ACTION_NOTIFICATION_EVENT = "ACTION_NOTIFICATION_EVENT";
    /**
     * The value "openView" is unrelated to ACTION_OPENVIEW's value: this one is read from the URI
     * query, and ACTION_OPENVIEW only from the extras.
     */
    public static final String ACTION_BUTTON = "openView";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        b.d(TAG, "PendingIntentHandleActivity onCreate");
        super.onCreate(savedInstanceState);
        // Android 8.0 上不请求屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Dispatch runs synchronously before finishing, so any activity it starts is launched
        // while this one still exists.
        handleIntent(getIntent());

        // On the two manufacturers matched by isHuaweiDevice, finish is posted to the main looper.
        // Everywhere else the activity finishes as soon as dispatch returns.
        if (isHuaweiDevice()) {
            // 华为延时 100 毫秒再 finish
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        } else {
            finish();
        }
    }

    /**
     * Stops at the first route that applies. The URI is read from getIntent() while extras come
     * from the argument; onCreate passes getIntent(), so both come from the same object.
     */
    private void handleIntent(Intent intent) {
        Uri uri = getIntent().getData();
        b.d(TAG, "uri = " + uri);
        // 标记为从外部跳转进入
        ClipBroadOpenManager.INSTANCE.setJumpFromOutSide();
        SchemeHandler.handleLaunchParams(intent);
        // 更新来自小部件的AppWidgetId
        AppStartInfo.tryUpdateAppWidgetId(uri);

        // Official-channel values come from extras rather than the URI, so they are saved for
        // every intent, even when no route matches.
        handleOfficial(intent);

        // This test comes first, so a URI with host openurl goes to handleArouterScheme even if it
        // also carries an action query parameter.
        if (uri != null && "openurl".equals(uri.getHost())) {
            // arouter 跳转
            handleArouterScheme(intent);
        } else if (handleUriAction(uri)) {
            // uri 中的 action 已处理
        } else if (SchemeHandler.handleIntentFromBrowser(uri)) {
            SchemeHandler.handleVersionParams(uri);
            ImageShareDialog2.resetShare();
            jumpToNext(uri);
        } else {
            // Reached when there is no URI, or when the URI is neither openurl, a recognised
            // action nor a browser launch.
            handleMessage(intent);
        }

    }

    /**
     * The app counts as ready only when the login state is valid and the core init tasks have
     * finished. For example, a logged-in user with init still running gives false, and callers
     * then defer through the welcome screen.
     */
    private boolean isAppRunning() {
        Boolean isLoginStateFailure = AppDurationUtil.isLoginStateFailureOrLogout();
        Boolean isCoreTasksFinish = AppInitManager.sIsCoreTasksFinish;
        if (isLoginStateFailure || !(isCoreTasksFinish)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Handles payloads carried as two string extras: the action name, and a parameter whose format
     * depends on the action (an intent URI for ACTION_ALARMWEBVIEW, JSON for the other two).
     * Returns without acting if either extra is empty, and ignores unknown actions.
     */
    private void handleMessage(Intent intent) {
        String action = intent.getStringExtra("key_pendingintent_service_action");
        String param = intent.getStringExtra("key_pendingintent_service_intent");
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(param)) {
            return;
        }
        // Replaces the hard-coded package in the first component clause of the intent URI with the
        // running package name, so the parsed intent points at this install when the app runs
        // under a different package name.
        if (param.contains(";component=com.tencent.gamehelper/")) {
            String repackageName = getPackageName();
            String jumpPackage = ";component=" + repackageName + "/";
            param = param.replaceFirst(";component=com.tencent.gamehelper/", jumpPackage);
        }
        if (ACTION_ALARMWEBVIEW.equals(action)) {
            boolean isAppRunning = isAppRunning();
            if (!isAppRunning) {
                // 先跳转欢迎页，再去跳转webview
                b.d(TAG, "APP IS NOT RUNNING");
                PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
                // Stored as the rewritten intent URI; PendingIntentHandler.handleUriIntent parses
                // and starts it later.
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", param);
            } else {
                b.d(TAG, "APP IS RUNNING");
                //app正在运行
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", "");
                try {
                    Intent newIntent = Intent.parseUri(param, Intent.URI_INTENT_SCHEME);
                    // Clearing the selector, pinning the package and stripping the four URI-grant
                    // flags keeps the parsed intent inside this app and stops it from passing URI
                    // permissions to its target.
                    newIntent.setSelector(null);
                    newIntent.setPackage(getPackageName());
                    newIntent.setFlags(newIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // An explicit component naming another package is dropped without starting
                    // anything. A null component is resolved within the pinned package.
                    if (newIntent.getComponent() == null
                            || getPackageName().equals(newIntent.getComponent().getPackageName())) {
                        startActivity(newIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (ACTION_NOTIFICATION_EVENT.equals(action)) {
            boolean isAppRunning = isAppRunning();
            if (!isAppRunning) {
                // 先跳转欢迎页
                b.d(TAG, "APP IS NOT RUNNING");
                PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
                // Stored as JSON text; PendingIntentHandler.handleNotificationEvent builds the
                // HomePageFunction from it later.
                ConfigManager.getInstance().putStringConfig("handle_notification_event", param);
            } else {
                b.d(TAG, "APP IS RUNNING");
                //app正在运行
                ConfigManager.getInstance().putStringConfig("handle_notification_event", "");
                try {
                    // The whole JSON goes to the HomePageFunction constructor; on a parse error
                    // the stack trace is printed and nothing opens.
                    JSONObject json = new JSONObject(param);
                    HomePageFunction function = new HomePageFunction(json);
                    ButtonHandler.handleButtonClick(this, function);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(ACTION_OPENVIEW, action)) {
            // 跳转到对应的ui
            try {
                // Unlike the other two actions, this path does not check isAppRunning and builds
                // the HomePageFunction field by field. For example, {"type":3,"url":"x"} gives
                // type 3, uri "x" and a null param. A missing type gives 0 and a missing url gives
                // an empty string, through the org.json opt getters.
                JSONObject json = new JSONObject(param);
                HomePageFunction function = new HomePageFunction();
                function.type = json.optInt("type");
                function.uri = json.optString("url");
                function.param = json.optJSONObject("param");
                ButtonHandler.handleButtonClick(this, function);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares Build.MANUFACTURER case-insensitively against two names; only used to choose the
     * delayed finish.
     */
    private boolean isHuaweiDevice() {
        return ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER));
    }

    // 跳转到下一个页面
    private void jumpToNext(Uri uri) {
        // If the app is not ready, only the welcome screen opens and this method stores nothing
        // from the URI. If it is ready, a URI other than the app's own scheme plus launch host
        // opens MainActivity tagged from=PendingIntentHandleActivity, while the plain launch URI
        // only removes the browser-start config.
        boolean isAppRunning = isAppRunning();
        if (!isAppRunning) {
            // 先跳转欢迎页，再去跳转MainActivity
            b.d(TAG, "APP IS NOT RUNNING");
            PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
        } else {
            b.d(TAG, "APP IS RUNNING");
            if (uri == null || !getResources().getString(R.string.scheme).equals(uri.getScheme()) || !getResources().getString(R.string.launch_host).equals(uri.getHost())){
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from", "PendingIntentHandleActivity");
                startActivity(intent);
            }else{
                // 清除从浏览器启动的配置
                ConfigManager.getInstance().removeConfig("KEY_START_APP_FROM_BROWSWER_CONFIG");
            }
        }

        if (isHuaweiDevice()) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        } else {
            finish();
        }
    }

    /**
     * Returns true for each recognised action, even when its payload turns out empty or unusable,
     * so handleIntent stops here. Returns false only for a null URI or an unknown action, which
     * lets the browser and extras routes try.
     */
    private boolean handleUriAction(Uri uri) {
        if (uri == null) {
            return false;
        }
        String action = uri.getQueryParameter("action");
        if (TextUtils.equals(action, ACTION_FRIENDNOTIFY)) {/* ******************** 来自游戏好友的消息通知 ********************* */
            // If DataUtil.optLong yields zero or a negative role id, the URI is consumed without
            // opening a chat.
            long roleId = DataUtil.optLong(uri.getQueryParameter("fromRoleId"));
            b.d(TAG, "ACTION_FRIENDNOTIFY roleId = " + roleId);
            if(roleId<=0){
                return true;
            }
            // 创建跳转私聊的Intent
           Intent intent = new Intent(ContextHolder.getApplicationContext(),PrivateChatTransitActivity.class);
            intent.putExtra("KEY_CHAT_SCENES", "UU_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", roleId);
            intent.putExtra("forced", true);
            intent.putExtra("friendNotify","friendNotify");
            // The chat intent is turned into an intent URI so the same string can be stored for
            // later or parsed straight back. For example, fromRoleId=42 puts 42 under
            // KEY_CHAT_CONTACT_PRIMARY_KEY either way.
            String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
            //app未运行走自启动
            boolean isAppRunning = isAppRunning();
            if (!isAppRunning) {
                b.d(TAG, "APP IS NOT RUNNING");
                PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
                // Shares the alarmwebview_intent key with the web-view action, since
                // PendingIntentHandler.handleUriIntent starts whatever intent URI that key holds.
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", intentUri);
            } else {
                b.d(TAG, "APP IS RUNNING");
                //app正在运行
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", "");
                try {
                    startActivity(Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (TextUtils.equals(action, ACTION_ALARMWEBVIEW)) {/* ******************** 打开网页的消息通知 ********************* */
            String url = uri.getQueryParameter("alarm_main_url");
            try {
                // 需要decode下，需要处理异常
                if (url != null) {
                    url = URLDecoder.decode(url, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {

            }
            b.d(TAG, "ACTION_ALARMWEBVIEW url = " + url);
            // A missing or empty URL still returns true, so no later route handles this URI.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            String intentUri = null;
            Intent intent = new Intent(ContextHolder.getApplicationContext(), WebViewActivity.class);
            intent.putExtra("open_url", url);
            // Launch flags are written into the intent URI, so FLAG_ACTIVITY_NEW_TASK is still set
            // when the string is parsed back, now or later.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
            //app未运行走自启动
            boolean isAppRunning = isAppRunning();
            if (!isAppRunning) {
                b.d(TAG, "APP IS NOT RUNNING");
                PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", intentUri);
            } else {
                b.d(TAG, "APP IS RUNNING");
                //app正在运行
                ConfigManager.getInstance().putStringConfig("alarmwebview_intent", "");
                try {
                    startActivity(Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (TextUtils.equals(action, ACTION_CHAT_MESSAGE)) {/* ******************** 聊天消息 ********************* */
            // Copies the chat routing fields from the query into JSON, with numbers parsed through
            // DataUtil. A missing sessionId is left out, because JSONObject.put with a null value
            // removes the key.
            JSONObject json = new JSONObject();
            try {
                json.put("action", ACTION_CHAT_MESSAGE);
                json.put("gameId", DataUtil.optInt(uri.getQueryParameter("gameId")));
                json.put("sessionId", uri.getQueryParameter("sessionId"));
                json.put("sessionType", DataUtil.optLong(uri.getQueryParameter("sessionType")));
                json.put("groupId", DataUtil.optLong(uri.getQueryParameter("groupId")));
                json.put("fromUserId", DataUtil.optLong(uri.getQueryParameter("fromUserId")));
                json.put("fromRoleId", DataUtil.optLong(uri.getQueryParameter("fromRoleId")));
                json.put("toUserId", DataUtil.optLong(uri.getQueryParameter("toUserId")));
                json.put("toRoleId", DataUtil.optLong(uri.getQueryParameter("toRoleId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 先跳转欢迎页，再去跳转聊天页
            PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
            // Chat messages are always deferred through the welcome screen, whether or not the app
            // is ready. They are read by PendingIntentHandler.handleOfflineChatPush, not by
            // handlePushData.
            ConfigManager.getInstance().putStringConfig("HANDLE_CHAT_MESSAGE", json.toString());
            return true;
        } else if (TextUtils.equals(action, ACTION_OFF_MESSAGE)) {/* ******************** 公众号消息 ********************* */
            JSONObject json = new JSONObject();
            try {
                json.put("action", ACTION_OFF_MESSAGE);
                json.put("officialAccountId", DataUtil.optLong(uri.getQueryParameter("officialAccountId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 先跳转欢迎页，再去跳转聊天页
            PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
            // Shares HANDLE_CHAT_MESSAGE with chat messages; the action field in the JSON tells
            // the two apart.
            ConfigManager.getInstance().putStringConfig("HANDLE_CHAT_MESSAGE", json.toString());
            return true;
        } else if (TextUtils.equals(action, ACTION_JUMP_TO_H5)) {/* ******************** 跳转H5的消息通知 ********************* */
            // 跳转到h5
            JSONObject json = new JSONObject();
            try {
                json.put("action", ACTION_JUMP_TO_H5);
                // The url is kept as getQueryParameter returns it, with no second decode, unlike
                // alarm_main_url and the data parameter.
                json.put("url", uri.getQueryParameter("url"));
                json.put("gameId", DataUtil.optInt(uri.getQueryParameter("gameId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //app未运行走自启动
            boolean isAppRunning = isAppRunning();
            if (!isAppRunning) {
                b.d(TAG, "APP IS NOT RUNNING");
                PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
                ConfigManager.getInstance().putStringConfig("HANDLE_H5_PUSH", json.toString());
            } else {
                b.d(TAG, "APP IS RUNNING");
                //app正在运行
                ConfigManager.getInstance().putStringConfig("HANDLE_H5_PUSH", "");
                // The JSON that would otherwise be stored under HANDLE_H5_PUSH is passed straight
                // to the H5 handler.
                XGPushH5Handler.handleH5Jump(json);
            }
            return true;
        } else if (TextUtils.equals(action, ACTION_BUTTON)) {
            // The data parameter holds HomePageFunction JSON and is decoded a second time, as
            // alarm_main_url is. It shares handle_notification_event with the extras-based
            // ACTION_NOTIFICATION_EVENT, so both are replayed by the same PendingIntentHandler
            // step.
            String params = uri.getQueryParameter("data");
            // 需要decode下，需要处理异常
            try {
                if (params != null) {
                    params = URLDecoder.decode(params, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                b.d(TAG, "ACTION_BUTTON param = " + params);
            }
            if (TextUtils.isEmpty(params)) {
                return true;
            }
            //app未运行走自启动
            boolean isAppRunning = isAppRunning();
            if (!isAppRunning) {
                PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
                ConfigManager.getInstance().putStringConfig("handle_notification_event", params);
            } else {
                //app正在运行
                ConfigManager.getInstance().putStringConfig("handle_notification_event", "");
                try {
                    JSONObject json = new JSONObject(params);
                    HomePageFunction function = new HomePageFunction(json);
                    ButtonHandler.handleButtonClick(this, function);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Reached only for URIs whose host is openurl; the jump query parameter carries the route
     * string. An empty jump value is logged and dropped, so nothing opens and the activity just
     * finishes.
     */
    private void handleArouterScheme(Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) {
            return;
        }

        String jumpUrl = uri.getQueryParameter("jump");

        if (TextUtils.isEmpty(jumpUrl)) {
            b.d(TAG, "handleArouterScheme: jump param is empty");
            return;
        } else {
            b.j(TAG, "handleArouterScheme jumpUrl=" + jumpUrl);
        }

        //app未运行走自启动
        boolean isAppRunning = isAppRunning();
        if (!isAppRunning) {
            b.d(TAG, "APP IS NOT RUNNING, save arouter url for later");
            PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
            // Stored for PendingIntentHandler.handleArouterPush, which runs last in
            // handlePushData.
            ConfigManager.getInstance().putStringConfig("HANDLE_AROUTER_PUSH", jumpUrl);
        } else {
            b.d(TAG, "APP IS RUNNING, dispatch arouter directly");
            //app正在运行，直接处理
            ConfigManager.getInstance().putStringConfig("HANDLE_AROUTER_PUSH", "");
            ArouterDispatcher.dispatch(this, jumpUrl);
        }
    }

    /**
     * Copies two optional long extras into config. The default of 0 stands for an absent extra,
     * and only positive values overwrite the saved ones, so zero or negative values keep the
     * previous setting.
     */
    private void handleOfficial(Intent intent) {
        long fashionTs = intent.getLongExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS", 0);
        long versionId = intent.getLongExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID", 0);
        if (fashionTs > 0) {
            ConfigManager.getInstance().putLongConfig("OFFICIAL_CHANNEL_FASHIONTS", fashionTs);
        }
        if (versionId > 0) {
            ConfigManager.getInstance().putLongConfig("OFFICIAL_CHANNEL_VERSIONID", versionId);
        }
    }
}
