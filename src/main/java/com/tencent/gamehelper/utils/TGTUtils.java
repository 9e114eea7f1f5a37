/*
 * Opens the app's web view screens and formats counts for display. Each openUrl overload,
 * openWebViewWithTitle and openWebView fills a WebProps, and all of them end in openUrl(WebProps).
 * That method asks makeIntent for an Intent and starts it. makeIntent picks the plain or pop-up
 * web activity, rewrites the URL through ServerConfig, checks role binding and copies the props
 * into extras. num2String, num2WString and money2WString scale a number into plain, 万 (10,000) or
 * 亿 (100,000,000) form. The remaining methods forward to ForegroundUtil for app state and to
 * LogoutHelper for login handling, or queue a WeChat token refresh.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.webview.WebProps;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.webview.WebViewPopActivity;

import java.math.BigDecimal;

public class TGTUtils {

    public static final String TAG = "TGTUtils";

    /**
     * Returns the same defaults that the six-argument openUrl sets, but without url, title or
     * button. Callers can change a few fields and pass the result to openUrl(WebProps).
     * roleSwitchType 4 makes makeIntent put the URL under the account-only key.
     */
    public static WebProps getDefaultWebProps(Context context) {
        WebProps webProps = new WebProps();
        webProps.context = context;
        webProps.gameId = 20004;
        webProps.switchRole = true;
        webProps.checkRole = true;
        webProps.needToAddParamForNormal = true;
        webProps.encrypt = false;
        webProps.isBack = true;
        // The user id is read when the props are built; makeIntent compares it with the signed-in
        // user again to decide whether the role-binding check applies.
        webProps.userId = AccountMgr.getInstance().getMyselfUserId();
        webProps.roleId = "0";
        webProps.isLandScape = false;
        webProps.isFullScreen = false;
        webProps.isSpeech = false;
        webProps.roleSwitchType = 4;

        return webProps;
    }

    /**
     * 打开网页
     *  checkRole的意思是 打开的网页需不需要角色校验，true 需要校验 false不需要，不传固定为true
     */
    public static void openUrl(Context context, String title,
                               String url) {
        // A null btnName means no button, because the full overload sets buttonId and buttonName
        // only for a non-empty name.
        openUrl(context, title, null, url);
    }

    public static void openUrl(Context context, String title, String btnName,
                               String url) {
        // switchRole defaults to true, so the URL goes out under a role-switch key together with
        // the current user id.
        openUrl(context, title, btnName, url, true);
    }

    public static void openUrl(Context context, String title, String btnName,
                               String url, boolean switchRole) {
        // checkRole defaults to true, so makeIntent refuses to open a page for the signed-in user
        // until a role is bound.
        openUrl(context, title, btnName, url, switchRole, true);
    }

    public static void openUrl(Context context, String title, String btnName,
                               String url, boolean switchRole, boolean checkRole) {
        WebProps webProps = new WebProps();
        webProps.context = context;
        webProps.url = url;
        webProps.title = title;
        webProps.gameId = 20004;
        webProps.switchRole = switchRole;
        webProps.checkRole = checkRole;
        if (!TextUtils.isEmpty(btnName)) {
            // A button id is attached only together with a name; otherwise buttonId and buttonName
            // keep whatever WebProps starts with.
            webProps.buttonId = 16682;
            webProps.buttonName = btnName;
        }
        webProps.needToAddParamForNormal = true;
        webProps.encrypt = false;
        webProps.isBack = true;
        webProps.userId = AccountMgr.getInstance().getMyselfUserId();
        webProps.roleId = "0";
        webProps.isLandScape = false;
        webProps.isFullScreen = false;
        webProps.isSpeech = false;
        webProps.roleSwitchType = 4;

        openUrl(webProps);
    }

    /**
     * Nothing starts for null props or a null context, or when makeIntent returns null, which
     * includes a failed role-binding check.
     */
    public static void openUrl(WebProps webProps) {
        if (webProps == null || webProps.context == null) {
            return;
        }

        Intent intent = makeIntent(webProps);
        if (intent == null) return;
        webProps.context.startActivity(intent);
    }

    /**
     * Builds the launch Intent, or returns null when props or context are null or the role check
     * fails. It changes webProps itself: url is replaced by its ServerConfig form and a zero
     * userId becomes the current user's, so callers holding the same props see those values
     * afterwards.
     */
    public static Intent makeIntent(WebProps webProps) {
        if (webProps == null || webProps.context == null) {
            return null;
        }

        Intent intent;
        // isPop selects WebViewPopActivity and also marks the intent with an isPop extra;
        // otherwise WebViewActivity is used.
        if (webProps.isPop) {
            intent = new Intent(webProps.context, WebViewPopActivity.class);
            intent.putExtra("isPop", true);
        }else {
            intent = new Intent(webProps.context, WebViewActivity.class);
        }
        webProps.url = getRealUrl(webProps.url);
        if(webProps.switchRole){
            // 传递跳转webview时的角色
            if (webProps.userId == 0) {
                webProps.userId = AccountMgr.getInstance().getMyselfUserId();
            }
            // The binding check runs only when checkRole is set and the page is for the signed-in
            // user, so a page opened for another user id skips it.
            if (webProps.checkRole && webProps.userId == AccountMgr.getInstance().getMyselfUserId() && !RoleBindAlertActivity.isBindRole(webProps.context)) {//检查角色绑定
                return null;
            }
            intent.putExtra("title_switch_user_id", webProps.userId);

            // Only one URL key is set. Types 2, 3 and 4 each have their own key, and any other
            // value, such as 0, falls back to key_open_url_with_role.
            switch (webProps.roleSwitchType) {
                case 2:
                    intent.putExtra("KEY_OPEN_URL_WITH_TITLE_ROLE", webProps.url);
                    break;
                case 3:
                    intent.putExtra("KEY_OPEN_URL_WITH_TITLE_GAME_AND_ROLE", webProps.url);
                    break;
                case 4:
                    intent.putExtra("KEY_OPEN_URL_WITH_ACCOUNT_ONLY", webProps.url);
                    break;
                default:
                    intent.putExtra("key_open_url_with_role", webProps.url);
                    break;
            }
        }else{
            // Without role switching the URL goes under open_url and no title_switch_user_id extra
            // is added.
            intent.putExtra("open_url", webProps.url);
        }
        // A null or empty title adds no title extra.
        if (!TextUtils.isEmpty(webProps.title)) {
            intent.putExtra("key_webview_title", webProps.title);
        }
        intent.putExtra("game_ID", webProps.gameId);
        // NEW_TASK lets startActivity succeed from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", webProps.eventId);
        intent.putExtra("modId", webProps.modId);
        intent.putExtra("buttonId", webProps.buttonId);
        intent.putExtra("cache", webProps.cache);
        intent.putExtra("folder", webProps.folder);
        intent.putExtra("start", webProps.start);
        intent.putExtra("roleId", webProps.roleId);
        intent.putExtra("loadLocalUrlDirect", webProps.loadLocalUrlDirect);
        intent.putExtra("buttonName", webProps.buttonName);
        intent.putExtra("isBack", webProps.isBack);
        intent.putExtra("isEncrypt", webProps.encrypt);
        intent.putExtra("isFullscreen", webProps.isFullScreen);
        intent.putExtra("isHideTitleBar", webProps.isHideTitleBar);
        intent.putExtra("isLandScape", webProps.isLandScape);
        intent.putExtra("isSpeech", webProps.isSpeech);
        intent.putExtra("curRoleId", webProps.curRoleId);
        // The cookie flag and the context hash code are added only when requested; otherwise those
        // extras are absent.
        if(webProps.notRemoveCookie) {
            intent.putExtra("KEY_OPEN_WEBVIEW_WITH_COOKIE", true);
        }
        intent.putExtra("needToAddParamForNormal", webProps.needToAddParamForNormal);
        if(webProps.putHashcode){
            intent.putExtra("KEY_WEBVIEW_HASH_CODE", webProps.context.hashCode());
        }
        intent.putExtra("NEED_PROXY", webProps.needProxy);
        intent.putExtra("NEED_TGA_PARAM", webProps.needTGAParam);

        return intent;
    }

    public static String getRealUrl(String url){
        return ServerConfig.getH5RealUrl(url);
    }

    /**
     * Uses one decimal place for values in the 万 range.
     */
    public static String num2String(long wan) {
        return num2String(wan, 1);
    }

    public static String num2String(long wan, int adjustNum) {
        // Float division here, so 150,000,000 prints "1.5亿".
        if (wan >= 100000000) {
            return String.format("%.1f亿", (float) wan / 100000000);
        }
        // Without this case, counts from 99995000 up would reach the next branch and show as
        // "10000万".
        if (wan >= 99995000) {
            return "1.0亿";
        }
        if (wan >= 10000) {
            // From 10,000,000 up, the 万 value has four digits and is shown without decimals, so
            // 12,345,678 / 10,000 = 1234.5678 prints "1235万".
            if (wan >= 10000000) {
                return String.format("%.0f万", (double) wan / 10000);
            } else {
                // Rounds half up. 12,345 gives 1.2345, which prints "1.2万", or "1.23万" when
                // adjustNum is 2. String.valueOf of the double drops trailing zeros, so 12,000
                // with adjustNum 2 still prints "1.2万".
                BigDecimal bigDecimal = new BigDecimal((double) wan / 10000);
                if (adjustNum == 2) {
                    return String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "万";
                } else {
                    return String.valueOf(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "万";
                }
            }
        } else {
            // Values under 10,000, including negatives, are printed as they are, so 9999 stays
            // "9999".
            return String.valueOf(wan);
        }
    }

    /**
     * Uses the same thresholds and one-decimal rounding as num2String, but returns the number and
     * unit separately. The unit is empty below 10,000, so 12,345 gives {"1.2", "万"}.
     */
    public static String[] num2WString(int wan) {
        if (wan >= 100000000) {
            return new String[]{String.format("%.1f", (float) wan / 100000000), "亿"};
        }
        if (wan >= 99995000) {
            return new String[]{"1.0", "亿"};
        }
        if (wan >= 10000) {
            if (wan >= 10000000) {
                return new String[]{String.format("%.0f", (double) wan / 10000), "万"};
            } else {
                BigDecimal bigDecimal = new BigDecimal((double) wan / 10000);
                return new String[]{String.valueOf(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()), "万"};
            }
        } else {
            return new String[]{String.valueOf(wan), ""};

        }
    }

    /**
     * Only exactly 99,999,999 is forced to 1.0亿. Values under 10,000 are rounded half up to one
     * decimal, so 12.34 gives {"12.3", ""} and 5 gives {"5.0", ""}.
     */
    public static String[] num2WString(double wan) {
        if (wan >= 100000000) {
            return new String[]{String.format("%.1f", wan / 100000000), "亿"};
        }
        if (wan == 99999999) {
            return new String[]{"1.0", "亿"};
        }
        if (wan >= 10000) {
            if (wan >= 10000000) {
                return new String[]{String.format("%.0f", wan / 10000), "万"};
            } else {
                BigDecimal bigDecimal = new BigDecimal(wan / 10000);
                return new String[]{String.valueOf(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()), "万"};
            }
        } else {
            BigDecimal bigDecimal = new BigDecimal(wan);
            return new String[]{String.valueOf(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()), ""};
        }
    }

    /**
     * Every branch keeps two decimals. For example, 12,345.6 gives {"1.23", "万"}, 5 gives {"5.00",
     * ""}, and 150,000,000 gives {"1.50", "亿"}.
     */
    public static String[] money2WString(double wan) {
        if (wan >= 100000000) {
            return new String[]{String.format("%.2f", wan / 100000000), "亿"};
        }
        if (wan == 99999999) {
            return new String[]{"1.00", "亿"};
        }
        if (wan >= 10000) {
            if (wan >= 10000000) {
                // Formats the quotient directly without BigDecimal, so 12,345,678 gives
                // {"1234.57", "万"}.
                return new String[]{String.format("%.2f", wan / 10000), "万"};
            } else {
                BigDecimal bigDecimal = new BigDecimal(wan / 10000);
                // setScale(2) rounds half up first, then %.2f pads the result, so 1.2 shows as
                // "1.20".
                return new String[]{String.format("%.2f", bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), "万"};
            }
        } else {
            BigDecimal bigDecimal = new BigDecimal(wan);
            return new String[]{String.format("%.2f", bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), ""};
        }
    }

    public static boolean isInteger(String str) {
        // True only when the whole string is one or more ASCII digits. "" and "-1" are false, and
        // a null str throws NullPointerException.
        return str.matches("\\d+");
    }

    // ---- app state ----

    public static boolean isSelfAppForeground(Context context) {
        // A null context returns false without asking ForegroundUtil.
        return context != null && ForegroundUtil.isAppForeground(context);
    }

    public static boolean isAppForeground(Context context) {
        return isSelfAppForeground(context);
    }

    public static String getProcessName(Context context) {
        return ForegroundUtil.getProcessName(context);
    }

    public static String formatCount(long count) {
        return num2String(count);
    }

    public static void invokeCallback(com.tencent.common.util.Callback callback) {
        // A null callback is ignored.
        if (callback != null) {
            callback.callback();
        }
    }

    // ---- login state (see LogoutHelper) ----

    public static void loginState30002(Context context) {
        LogoutHelper.INSTANCE.loginState30002();
    }

    public static void loginState30003(Context context, boolean autoLogin) {
        LogoutHelper.INSTANCE.loginState30003(autoLogin);
    }

    /** switchLogin: the failed request was an account switch; handled like any 30003. */
    public static void loginState30003(Context context, boolean autoLogin, boolean switchLogin) {
        LogoutHelper.INSTANCE.loginState30003(autoLogin);
    }

    public static void loginState30492(Context context, String data) {
        LogoutHelper.INSTANCE.loginState30492(data);
    }

    /** The long connection reported the login invalid: the user has to sign in again. */
    public static void handleLoginFailure(Context context, boolean autoLogin) {
        // Handled the same way as loginState30003 with the given autoLogin.
        LogoutHelper.INSTANCE.loginState30003(autoLogin);
    }

    /** Signed in elsewhere: the kick-out notice is shown (or kept until the app is in front). */
    public static void handleOtherLogin(int loginTime, int platId) {
        LogoutHelper.INSTANCE.loginState30490(loginTime, platId);
    }

    public static void showPendingKickout() {
        LogoutHelper.INSTANCE.tryShowKickout();
    }

    public static void logoutClearData() {
        // Passes an empty string to logoutClearData.
        LogoutHelper.INSTANCE.logoutClearData("");
    }

    /** The WeChat token could not be refreshed: the user has to sign in again. */
    public static void reloginAccounts(Context context) {
        // Always uses autoLogin false, the same call startRefreshWxTokenTask makes when no refresh
        // token is stored.
        LogoutHelper.INSTANCE.loginState30003(false);
    }

    /** Refreshes the WeChat token with the stored refresh token; signs out when that fails. */
    public static void startRefreshWxTokenTask() {
        // The refresh token is stored per WeChat app id, so it is read for the id AppIdConfig
        // reports.
        String refreshToken = com.tencent.gamehelper.global.GlobalConfig.getInstance()
                .getWxRefreshToken(AppIdConfig.getWechatAppId());
        if (TextUtils.isEmpty(refreshToken)) {
            LogoutHelper.INSTANCE.loginState30003(false);
            return;
        }
        // The refresh is queued as a scene rather than run in this call.
        com.tencent.gamehelper.netscene.NetSceneQueue.getInstance()
                .addScene(new com.tencent.gamehelper.netscene.RefreshWeixinTokenScene(refreshToken, true));
    }

    // ---- web pages ----

    public static void openWebViewWithTitle(Context context, String title, String url) {
        openUrl(context, title, url);
    }

    /** Opens a button's web page with its settings. */
    public static void openWebView(com.tencent.gamehelper.webview.WebParams params) {
        // Null params or a null context open nothing.
        if (params == null || params.context == null) {
            return;
        }
        // Fields WebParams does not carry keep the defaults. switchRole, checkRole and
        // needToAddParamForNormal stay true, roleSwitchType stays 4, and userId stays the
        // signed-in user's, so the role-binding check applies.
        WebProps webProps = getDefaultWebProps(params.context);
        webProps.url = params.url;
        webProps.title = params.title;
        webProps.gameId = params.gameId;
        webProps.eventId = params.eventId;
        webProps.modId = params.modId;
        webProps.buttonId = params.buttonId;
        webProps.isBack = params.isBack;
        webProps.isFullScreen = params.isFullScreen;
        webProps.isLandScape = params.isLandscape;
        webProps.isSpeech = params.isSpeech;
        webProps.encrypt = params.isEncrypt;
        webProps.roleId = params.roleId;
        openUrl(webProps);
    }
}
