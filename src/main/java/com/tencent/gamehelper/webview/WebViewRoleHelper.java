/*
 * Shows role pickers for a page held in a WebViewFragment: a dropdown under the title bar, a
 * popup, a game-role dialog and a sliding drawer. The chosen role goes either to fragment.setRole
 * or, when the page named a JavaScript callback, to that function as Gson JSON through
 * callJsCallback. The three show methods post their work to the main thread. The title binding and
 * the dialog method keep their pickers in the fragment's roleSwitchDialog and roleSelectHelper
 * fields, so the fragment reuses them across calls.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.contact.GameRoleSelectHelper;
import com.tencent.gamehelper.view.RoleSwitchDialog;
import com.tencent.gamehelper.view.RoleSwitchView;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理H5角色选择业务
 */
public class WebViewRoleHelper {

    /**
     * 切换角色
     */
    public static void bindRoleTitle(View view, Intent intent, final GameItem gameItem, final Role role, long defVuid, final WebViewFragment fragment) {
        final TextView titleView = (TextView) view.findViewById(AppResources.ViewIds.title);
        final TextView descView = (TextView) view.findViewById(AppResources.ViewIds.title_desc);
        final Context context = PushRegistrar.getInstance().getContext();

        // Falls back to new match-parent/wrap-content params when the title has none. The width is
        // then forced to WRAP_CONTENT and applied at the end, so the title sizes to its text.
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final long userId = defVuid;

        // A non-zero sub_game_ID extra wins over the game item's id. For example, extra 0 and item
        // id 20001 give 20001, extra 7 gives 7, and no item with no extra gives 0.
        int subGameId = intent.getIntExtra("sub_game_ID", 0);
        int gameId = (gameItem != null) ? gameItem.f_gameId : 0;
        gameId = subGameId != 0 ? subGameId : gameId;

        // The dialog is stored on the fragment so the click listener below acts on the same
        // instance. refresh() runs only after both listeners are attached.
        fragment.roleSwitchDialog = new RoleSwitchDialog(context, gameId, userId);
        fragment.roleSwitchDialog.selectRole(role);
        // Resets the arrow and the selected flag when the popup closes other than through the
        // title click. Without this, the next click would try to dismiss instead of open.
        fragment.roleSwitchDialog.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(AppResources.DrawableRes2.skin_drop_down), null);
                titleView.setSelected(false);
            }
        });
        fragment.roleSwitchDialog.setRoleSwitchListener(new RoleSwitchView.RoleSelectListener() {
            @Override
            public void onRoleSelected(Role selectRole) {
                fragment.updateRoleTitle(selectRole, titleView, descView);
            }
        });

        fragment.roleSwitchDialog.refresh();

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.Dimen.t2));
        titleView.setText((role != null) ? role.f_roleName : "请选择游戏角色");
        descView.setVisibility(View.VISIBLE);

        final String level = (role != null) ? role.f_stringLevel : "";
        // A purely numeric level goes through the role_level format string. An empty or
        // non-numeric level is shown as it is.
        final String realLevel = (!TextUtils.isEmpty(level) &&TextUtils.isDigitsOnly(level)) ? context.getString(AppResources.StringIds.role_level, level) : level;

        String server = (role != null) ? role.f_serverName : "";
        // An empty server name falls back to the area name. With no role, both parts are empty and
        // the description reads " | ".
        if (TextUtils.isEmpty(server)) {
            server = (role != null) ? role.f_areaName : "";
        }
        descView.setText(server + " | " + realLevel);

        titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 3f));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(AppResources.DrawableRes2.skin_drop_down), null);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title's selected flag records whether the popup is open. If it is selected,
                // the popup closes and the down arrow returns; otherwise the popup shows at the
                // passed view with the up arrow. The description shares this listener.
                if (titleView.isSelected()) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(AppResources.DrawableRes2.skin_drop_down), null);
                    fragment.roleSwitchDialog.dismiss();
                    titleView.setSelected(false);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(AppResources.DrawableRes2.skin_drop_up), null);
                    fragment.roleSwitchDialog.showAt(view);
                    titleView.setSelected(true);
                }
            }
        };
        titleView.setOnClickListener(listener);
        descView.setOnClickListener(listener);

        titleView.setLayoutParams(params);
    }

    public static void showRolePopup(final WebViewFragment fragment, final Role in_role,
                                   final View anchor, final long userId, final int gameId, final String callback) {
        // Builds a fresh dialog on every call and does not store it on the fragment. A non-empty
        // callback is taken as a JavaScript function name and receives the selected role as JSON;
        // otherwise the role goes to fragment.setRole.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                RoleSwitchDialog switchDialog = new RoleSwitchDialog(fragment.getContext(), gameId, userId);
                switchDialog.selectRole(in_role);
                switchDialog.setDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                switchDialog.setRoleSwitchListener(new RoleSwitchView.RoleSelectListener() {
                    @Override
                    public void onRoleSelected(Role role) {
                        if (!TextUtils.isEmpty(callback)) {
                            String json = new GsonBuilder().create().toJson(role);
                            callJsCallback(fragment.webView, callback, json);
                        } else {
                            fragment.setRole(role);
                        }
                    }
                });
                switchDialog.showAt(anchor);
            }
        });
    }

    public static void showRoleSelectDialog(final WebViewFragment fragment, final String callback) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The helper is created and asked for game info only once per fragment. The
                // listener is replaced on every call so the latest callback applies.
                if (fragment.roleSelectHelper == null) {
                    fragment.roleSelectHelper = new GameRoleSelectHelper(fragment.getContext());
                    fragment.roleSelectHelper.requestGameInfo();
                }
                fragment.roleSelectHelper.setOnRoleSelectPopupListener(new GameRoleSelectHelper.OnRoleSelectListener() {
                    @Override
                    public void onRoleSelected(Role role) {
                        String cb = null;
                        // Here callback is a JSON object that holds the function name under
                        // "callback", not the name itself. A null argument, a parse failure or a
                        // missing key leaves cb null or empty, so the role goes to
                        // fragment.setRole.
                        if (callback != null) {
                            try {
                                JSONObject obj = new JSONObject(callback);
                                cb = obj.optString("callback", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (TextUtils.isEmpty(cb)) {
                            fragment.setRole(role);
                        } else {
                            String json = new GsonBuilder().create().toJson(role);
                            callJsCallback(fragment.webView, cb, json);
                        }
                    }
                });
                fragment.roleSelectHelper.showGameRoleSelectDialog();
            }
        });
    }

    public static void showRoleSwitchDrawer(final WebViewFragment fragment, final Role role, final String json) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final View view = fragment.getView();
                // Returns without showing anything when the fragment currently has no view.
                if (view == null) {
                    return;
                }

                int gameId = 0;
                long userId = 0;
                String callbackName = null;

                // A parse failure keeps gameId 0, userId 0 and no callback. A gameId of 0 is then
                // replaced by the account's current game.
                try {
                    JSONObject obj = new JSONObject(json);
                    gameId= obj.optInt("gameId", 0);
                    userId = obj.optLong("userId", 0);
                    callbackName = obj.optString("callback", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                gameId = gameId != 0 ? gameId :AccountMgr.getInstance().getCurrentGameId();

                SlidingDrawer slidingDrawer = (SlidingDrawer) view.findViewById(AppResources.ViewIds.sliding_drawer);
                // The drawer is inflated from the stub on the first call only, and that call's
                // game, user, role and callback are bound to its listener. Later calls find the
                // existing drawer and only make it visible, so their arguments are not applied.
                if (slidingDrawer == null) {
                    ViewStub viewStub = (ViewStub)view.findViewById(AppResources.ViewIds.web_stub);
                    viewStub.setLayoutResource(AppResources.Layout2.layout_role_switch_drawer);
                    final View drawerView = viewStub.inflate();

                    final SlidingDrawer newDrawerView = (SlidingDrawer)drawerView.findViewById(AppResources.ViewIds.sliding_drawer);
                    RoleSwitchView roleSwitchView = (RoleSwitchView) newDrawerView.findViewById(AppResources.ViewIds.content);
                    roleSwitchView.setGameId(gameId);
                    roleSwitchView.setUserId(userId);

                    final String finalCallbackName = callbackName;
                    roleSwitchView.setRoleSelectListener(new RoleSwitchView.RoleSelectListener() {
                        @Override
                        public void onRoleSelected(Role selectRole) {
                            // Reports the pick only when there was no current role or the ids
                            // differ, but toggles the drawer in every case.
                            if (role == null || role.f_roleId != selectRole.f_roleId) {
                                if (TextUtils.isEmpty(finalCallbackName)) {
                                    fragment.setRole(selectRole);
                                } else {
                                    String json = new GsonBuilder().create().toJson(selectRole);
                                    callJsCallback(fragment.webView, finalCallbackName, json);
                                }
                            }
                            newDrawerView.toggle();
                        }
                    });
                    roleSwitchView.reload();
                } else {
                    slidingDrawer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void callJsCallback(WebView webView, String callback, String json) {
        // Calls the named function with json as its literal argument. For example, callback onRole
        // and json {"a":1} load javascript:onRole({"a":1}). The json is not quoted, so it has to
        // be a valid JavaScript expression.
        String js = String.format("javascript:%s(%s)", callback, json);
        webView.loadUrl(js);
    }
}
