/*
 * Reads a launch URL saved in preferences and routes it to an in-app screen. handleBrowserLaunch
 * waits 3 seconds on the PushRegistrar handler, then uses the URL's plain action parameter or
 * decrypts its query into JSON and rebuilds a plain query from it. showProgressAndRoute shows a
 * progress indicator, and routeAction dispatches action 20001, 20002 or 20003 to openInformation,
 * openWebPage or openJsonRoute, then hides the progress 500 ms later. Both launch preference keys
 * are cleared once a non-empty URL has been processed.
 */
package com.tencent.gamehelper.buttonaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.ButtonConfig;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.utils.UrlParamCipher;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scheme 跳转处理类
 */
public class SchemeHandler {
    /**
     * app处理浏览器唤端
     */
    public static void handleBrowserLaunch(final BaseActivity activity){
        // 延时3秒执行
        PushRegistrar.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty value skips all work, including the key removal below.
                String url = AppPrefsCache.getInstance().getString2("KEY_START_APP_FROM_BROWSWER_CONFIG");
                TLog.i("SchemeHandler","url " + url);
                if(!TextUtils.isEmpty(url)){
                    Uri uri = Uri.parse(url);
                    // A readable action parameter means the query is used as is; otherwise the
                    // whole query goes through decryption.
                    if(!TextUtils.isEmpty(uri.getQueryParameter("action"))){
                        showProgressAndRoute(activity,uri);
                    }else{
                        try {
                            int index = url.indexOf("?");
                            // Needs at least one character after the question mark; a URL without
                            // one or ending in it is dropped without showing progress.
                            if(index != -1 && index < url.length()-1){
                                String event = UrlParamCipher.decryptUrl(url);
                                if(!TextUtils.isEmpty(event)){
                                    JSONObject jsonObject = new JSONObject(event);
                                    Iterator iterator = jsonObject.keys();
                                    // Keeps the prefix up to and including the question mark and
                                    // appends each decrypted JSON field as an encoded parameter.
                                    // For example, {"action":"20002","url":"a b"} becomes
                                    // prefix?action=20002&url=a%20b& with a trailing ampersand.
                                    StringBuilder builder = new StringBuilder(url.substring(0,index+1));
                                    while (iterator.hasNext()){
                                        String key = (String) iterator.next();
                                        builder.append(key).append("=").append(Uri.encode(jsonObject.optString(key))).append("&");
                                    }
                                    uri = Uri.parse(builder.toString());
                                    showProgressAndRoute(activity,uri);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AppPrefsCache.getInstance().remove2("KEY_START_APP_FROM_BROWSWER_CONFIG");
                    AppPrefsCache.getInstance().remove2("KEY_START_APP_FROM_WECHAT_CONFIG");
                }
            }
        },3000);
    }

    private static void showProgressAndRoute(BaseActivity activity,Uri uri) {
        if(activity != null) {
            activity.showProgress("正在跳转，请稍候...");
        }
        routeAction(activity,uri);
    }

    private static void routeAction(final BaseActivity activity,Uri uri){
        if(activity == null)
            return;
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current game nothing is routed, and the progress shown earlier is hidden at
        // once.
        if(uri != null && gameItem != null) {
            String action = uri.getQueryParameter("action");
            // Only decimal action codes are dispatched. An unknown number matches no case and only
            // leads to the delayed hide below.
            if(!TextUtils.isEmpty(action) && TextUtils.isDigitsOnly(action)) {
                switch (Integer.valueOf(action)) {
                    case 20001: {
                        openInformation(activity,uri,gameItem.f_gameId);
                        break;
                    }
                    case 20002: {
                        openWebPage(activity,uri.getQueryParameter("url"));
                        break;
                    }
                    case 20003: {
                        openJsonRoute(activity,uri.getQueryParameter("button"));
                        break;
                    }
                }
            }
            // Posted on the same handler as the initial 3 second delay, so the hide runs 500 ms
            // after dispatch.
            PushRegistrar.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.hideProgress();
                }
            },500);
        } else {
            activity.hideProgress();
        }
    }

    private static void openWebPage(Activity activity,String url){
        if(!TextUtils.isEmpty(url)){
            if(activity != null){
                // The intent is built from the application context but started from the activity.
                // An empty URL opens nothing.
                Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
                intent.putExtra("open_url", url);
                activity.startActivity(intent);
            }
        }
    }

    private static void openInformation(BaseActivity activity,Uri uri,int gameId){
        try {
            String redirect = uri.getQueryParameter("redirect");
            String sInfoId = uri.getQueryParameter("iInfoId");
            String url = uri.getQueryParameter("url");
            // A missing or non-numeric iInfoId makes Long.valueOf throw, and the catch below turns
            // that into an error toast.
            long infoId = Long.valueOf(sInfoId);
            if ("0".equals(redirect)) {// 原生app
                InformationDetailActivity.launch(activity, infoId, "", 0);
            } else if ("1".equals(redirect)) {// webview
                Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
                intent.putExtra("open_url", url);
                intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                intent.putExtra("infoId", infoId);
                intent.putExtra("url", url);
                intent.putExtra("game_ID", gameId);
                activity.startActivity(intent);
            }
        }catch (Exception e){
            TGTToast.showToast("出现了一点小问题，请稍候重试");
            e.printStackTrace();
        }
    }

    private static void openJsonRoute(BaseActivity activity,String param){
        if(activity == null || TextUtils.isEmpty(param))
            return;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject != null) {
            // The parsed JSON is wrapped as a ButtonConfig and handled by ButtonHandler together
            // with the current game.
            ButtonConfig config = new ButtonConfig(jsonObject);
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            ButtonHandler.handleButton(activity,gameItem,config);
        }
    }
}
