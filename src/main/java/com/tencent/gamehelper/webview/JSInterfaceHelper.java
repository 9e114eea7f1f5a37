/*
 * Wires role-switching UI for a web page's fragment and passes the chosen role back either to the
 * fragment or to a JavaScript function in its WebView. callJs is the single path into page script,
 * and it drops any function name that is not a dotted identifier. The title setup keeps a popup on
 * the fragment and flips an arrow icon and the title's selected state as the popup opens and
 * closes. The drawer and dialog variants run on the UI thread and serialize the picked role to
 * JSON with Gson when a callback name is supplied.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.RoleSwitchView;
import com.tencent.gamehelper.view.RoleSwitchWindow;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class JSInterfaceHelper {

    /**
     * Accepts identifiers joined by dots, such as app.onRole or $cb_1; spaces, brackets or
     * parentheses fail the full match.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    public static void callJs(WebView webView,String jsFunction,String param){
        if (jsFunction == null || !JS_FUNCTION_NAME.matcher(jsFunction).matches()) {
            return;
        }
        // The parameter is inserted as raw argument text, so callers pass a JSON literal. For
        // example, name app.onRole with {"id":1} loads javascript:app.onRole({"id":1}).
        webView.loadUrl(String.format("javascript:%s(%s)",jsFunction,param));
    }

    public static void initTitleRoleSwitchWindow(View view, Role currentRole, long userId, final WebViewFragment webViewFragment){
        final TextView title = (TextView)view.findViewById(R.id.title);
        final TextView titleDesc = (TextView)view.findViewById(R.id.title_desc);
        final Context context = view.getContext();
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The window is stored on the fragment field, so each call replaces the previous one and
        // the click listener below always acts on the latest.
        webViewFragment.mRoleSwitchWindow = new RoleSwitchWindow(context, userId);
        webViewFragment.mRoleSwitchWindow.setCurrentRole(currentRole);
        // Closing the popup any way, including a tap outside it, resets the arrow and the selected
        // flag so the next click opens it again.
        webViewFragment.mRoleSwitchWindow.setOnPopWindowDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.skin_drop_down), null);
                title.setSelected(false);
            }
        });
        webViewFragment.mRoleSwitchWindow.setSwitchCallback(new RoleSwitchView.RoleSwitchCallback() {
            @Override
            public void onRoleSwitch(Role currentRole) {
                webViewFragment.changeRole(currentRole, title, titleDesc);
            }
        });
        webViewFragment.mRoleSwitchWindow.loadData();

        // Width becomes WRAP_CONTENT; the params are applied at the end, including the freshly
        // made ones when the title had none.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t2));
        // With no role the title shows a placeholder prompt and the level stays empty.
        String roleName = currentRole != null ? currentRole.f_roleName : "请选择游戏角色";
        title.setText(roleName);
        titleDesc.setVisibility(View.VISIBLE);
        String roleLevel = currentRole != null ? currentRole.f_stringLevel : "";
        // Only an all-digit level is formatted through the role_level string, so "30" is wrapped
        // while a text level is shown as is.
        if (!TextUtils.isEmpty(roleLevel) && TextUtils.isDigitsOnly(roleLevel)) {
            roleLevel = context.getString(R.string.role_level, roleLevel);
        }
        // Server name is preferred, with area name as the fallback; the subtitle reads like
        // "AreaName | 30", or " | " when both are empty.
        String roleAreaName = TextUtils.isEmpty(currentRole != null ? currentRole.f_serverName : "") ? (currentRole != null ? currentRole.f_areaName : "") : (currentRole != null ? currentRole.f_serverName : "");
        StringBuilder titleDescStringBuilder = new StringBuilder();
        titleDescStringBuilder.append(roleAreaName).append(" | ").append(roleLevel);
        titleDesc.setText(titleDescStringBuilder.toString());
        title.setCompoundDrawablePadding(DeviceUtils.dp2px(context, 3));
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.skin_drop_down), null);
        View.OnClickListener titleOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's selected state records whether the popup is showing, so this one
                // listener, also set on the subtitle, toggles it.
                if (title.isSelected()) {
                    title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.skin_drop_down), null);
                    webViewFragment.mRoleSwitchWindow.dismiss();
                    title.setSelected(false);
                } else {
                    title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.skin_drop_up), null);
                    webViewFragment.mRoleSwitchWindow.show(view);
                    title.setSelected(true);
                }
            }
        };
        title.setOnClickListener(titleOnClickListener);
        titleDesc.setOnClickListener(titleOnClickListener);
        title.setLayoutParams(layoutParams);
    }

    public static void showButtonRoleSwitchButton(final WebViewFragment webViewFragment, final Role currentRole, final String param){
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have no view yet or any more, in which case the request is
                // dropped.
                View view = webViewFragment.getView();
                if(view == null){
                    return;
                }
                int gameId = 0;
                long userId = 0l;
                String callback = null;
                // Malformed JSON leaves the defaults: user id 0 and no callback.
                try{
                    JSONObject jsonObject = new JSONObject(param);
                    gameId = jsonObject.optInt("gameId",0);
                    userId = jsonObject.optLong("userId",0l);
                    callback = jsonObject.optString("callback",null);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                if(gameId == 0){
                    gameId = AccountMgr.getInstance().getCurrentGameId();
                }
                SlidingDrawer slidingDrawer = (SlidingDrawer)view.findViewById(R.id.sliding_drawer);
                // Only the first call inflates the stub and binds the user id and callback; later
                // calls just make the existing drawer visible and keep those first values.
                if(slidingDrawer == null){
                    ViewStub viewStub = (ViewStub)view.findViewById(R.id.web_stub);
                    viewStub.setLayoutResource(R.layout.layout_role_switch_drawer);
                    View inflatedView = viewStub.inflate();
                    final SlidingDrawer finalDrawer = (SlidingDrawer)inflatedView.findViewById(R.id.sliding_drawer);
                    RoleSwitchView roleSwitchView = (RoleSwitchView)finalDrawer.findViewById(R.id.content);
                    roleSwitchView.setUserId(userId);
                    final String finalCallback = callback;
                    roleSwitchView.setRoleSwitchCallback(new RoleSwitchView.RoleSwitchCallback() {
                        @Override
                        public void onRoleSwitch(Role role) {
                            // The role is handled only when its f_roleId differs from the role
                            // captured when the drawer was built; the drawer toggles either way.
                            if(currentRole == null || currentRole.f_roleId != role.f_roleId) {
                                // With no callback name the fragment switches role itself;
                                // otherwise the role goes to the page as JSON.
                                if(TextUtils.isEmpty(finalCallback)) {
                                    webViewFragment.changeRole(role);
                                }else{
                                    Gson gson = new GsonBuilder().create();
                                    String result = gson.toJson(role);
                                    callJs(webViewFragment.mWebView,finalCallback, result);
                                }
                            }
                            finalDrawer.toggle();
                        }
                    });
                    roleSwitchView.updateRoleList();
                }
                else{
                    slidingDrawer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a fresh popup for each call without storing it on the fragment, and forwards every
     * pick with no check against the current role.
     */
    public static void showRoleSwitchDialog(final WebViewFragment webViewFragment, final Role currentRole, final View titleView, final long userId, final String jsCallback){

        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final RoleSwitchWindow mRoleSwitchWindow = new RoleSwitchWindow(webViewFragment.getContext(), userId);
                mRoleSwitchWindow.setCurrentRole(currentRole);
                mRoleSwitchWindow.setOnPopWindowDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                mRoleSwitchWindow.setSwitchCallback(new RoleSwitchView.RoleSwitchCallback() {
                    @Override
                    public void onRoleSwitch(Role currentRole) {
                        if(TextUtils.isEmpty(jsCallback)) {
                            webViewFragment.changeRole(currentRole);
                        }else{
                            Gson gson = new GsonBuilder().create();
                            String result = gson.toJson(currentRole);
                            callJs(webViewFragment.mWebView,jsCallback, result);
                        }
                    }
                });
                mRoleSwitchWindow.show(titleView);
            }
        });
    }
}
