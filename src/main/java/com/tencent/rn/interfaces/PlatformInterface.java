/*
 * Exposes native actions of the host app to React Native JavaScript under the name
 * PlatformInterface: re-login, version lookup, opening chat, role, article, other-app and settings
 * screens, closing the page, reporting device and network info, handling a banner click and
 * toggling a side slider button. Most actions first fetch the foreground Activity and return
 * early, toast or reject when it is null, then move UI work onto the main thread with
 * runOnUiThread, because React Native runs bridge methods on a background thread. The module keeps
 * a little state: the game item captured at construction, a slide-menu flag and a type that
 * toggleSlideMenu checks, and one progress dialog shared by showProgress and hideProgress.
 * openRoleAttrPage wraps its network request with that dialog.
 */
package com.tencent.rn.interfaces;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.NetworkUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.router.BannerClickHandler;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.appstate.AppEnvInfo;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.utils.LoginUtil;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PlatformInterface extends ReactContextBaseJavaModule {
    private final static String TAG = "PlatformInterface";

    /**
     * Set on the UI thread from showSliderMenu's showEntry; toggleSlideMenu only changes the
     * button when this is true or mType is 10003.
     */
    private boolean isSlideMenuShowed;

    /**
     * The one tracked progress dialog; showProgress replaces the reference and hideProgress
     * cancels it, both on the UI thread.
     */
    private TGTProgressDialog mProgressDialog;

    protected GameItem mGameItem;
    private int mType = WebViewFragment.NORMAL;


    public PlatformInterface(ReactApplicationContext reactContext) {
        super(reactContext);
        // Read once here, so a later game switch is not seen through mGameItem.
        mGameItem = AccountMgr.getInstance().getCurrentGameInfo();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.PlatformInterface.
        return "PlatformInterface";
    }

    /**
     * 非法请求，重新登录
     */
    @ReactMethod
    public void relogin() {
        TGTToast.show30003Toast();
        // Uses the global application context, so re-login starts even when no Activity is in
        // front.
        LoginUtil.relogin(GlobalContext.getInstance().getContext(), false);
    }

    /**
     * 获取app version名称
     * @param promise
     */
    @ReactMethod
    public void getAppVersionName(Promise promise){
        promise.resolve(AppEnvInfo.getInstance().getVersionName());
    }

    /**
     * 获取app version code
     * @param promise
     */
    @ReactMethod
    public void getAppVersionCode(Promise promise){
        promise.resolve(AppEnvInfo.getInstance().getVersionCode());
    }

    /**
     * 打开密聊页
     *
     * @param myRoleId      我的角色id
     * @param friendRoleId  好友角色id
     * @param chatType      聊天类型，目前仅支持0
     */
    @ReactMethod
    public void openChatPage(final long myRoleId, final long friendRoleId, int chatType) {
        final Activity activity = getCurrentActivity();
        // A myRoleId of 0 is accepted but the friend id must be positive; e.g. (0, 5, 0) opens a
        // chat while (5, 0, 0) shows the error toast.
        if (activity == null || myRoleId < 0 || friendRoleId <= 0) {
            TGTToast.showToast("参数有误");
            return;
        }
        // Only chat type 0 is handled; any other value just shows an unsupported-type toast.
        if (chatType == 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Launch errors are only logged, since this method returns nothing to JS.
                        ChatActivity.startPrivateChat(activity, 0, friendRoleId, 0, myRoleId, true, null);
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                    }
                }
            });
        } else {
            TGTToast.showToast("不支持的聊天类型");
        }
    }

    /**
     * 打开角色属性页
     *
     * @param friendRoleId
     */
    @ReactMethod
    public void openRoleAttrPage(final long friendRoleId, boolean showChat) {
        final Activity activity = getCurrentActivity();
        if (activity == null || friendRoleId <= 0) {
            TGTToast.showToast("参数有误");
            return;
        }
        // The dialog is shown before the request is queued and hidden first thing in the callback,
        // whatever the result.
        showProgress("正在加载中");
        RoleInfoScene netSceneRoleInfo = new RoleInfoScene(friendRoleId);
        netSceneRoleInfo.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, JSONObject data, Object response) {
                hideProgress();

                // The page may have closed while the request was in flight; the result is then
                // dropped.
                if(getCurrentActivity() == null){
                    return;
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs flag 0, errCode 0 and non-null data; the contact is then
                        // read from ContactManager, and if it has no entry for friendRoleId
                        // nothing opens.
                        if (flag == 0 && errCode == 0 && data != null) {
                            Contact contact = ContactManager.getInstance().getContact(friendRoleId);
                            if (contact != null) {
                                CommonHeaderItem item = CommonHeaderItem.createItem(contact);
                                // Opens on the Activity captured when JS made the call, not on the
                                // one current now.
                                ComAvatarViewGroup.clickAvatar(activity, item);
                            }
                        } else {
                            // The concatenation turns a null errMsg into the text null rather than
                            // passing null to the toast.
                            TGTToast.showToast(errMsg + "");
                        }
                    }
                });
            }
        });
        // The callback is set before the scene is queued, so a quick response cannot arrive
        // without a handler.
        NetSceneQueue.getInstance().addScene(netSceneRoleInfo);
    }

    @ReactMethod
    public void openArticleDetailPage(final int iInfoId, final int commentSource, final String commentDomain) {
        final Activity activity = getCurrentActivity();
        // This toast goes through the application context, so it still shows when activity is
        // null.
        if (activity == null || iInfoId <= 0) {
            TGTToast.showToast(GlobalContext.getInstance().getContext(), "参数有误", Toast.LENGTH_SHORT);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id, comment source and domain reach InformationDetailActivity packed
                    // into one JSON string.
                    JSONObject param = new JSONObject();
                    param.put("iInfoId", iInfoId);
                    param.put("commentSource", commentSource);
                    param.put("commentDomain", commentDomain);
                    InformationDetailActivity.launch(activity,param.toString(),
                            MainApplication.getInstance().getString(AppResources.StringRes.information_detail_title), "", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动一个app
     *
     * @param packageName
     */
    @ReactMethod
    public void startUpApp(String packageName, Promise promise) {
        PackageInfo packageinfo = null;
        try {
            // A package that is not installed throws NameNotFoundException, leaving packageinfo
            // null so the promise is rejected with the package-info message.
            packageinfo = GlobalContext.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo != null) {
            // Asks the package manager only for launcher activities inside that package; the first
            // match is the one started.
            Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            mIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = GlobalContext.getInstance().getContext().getPackageManager().queryIntentActivities(mIntent, 0);
            // 没有可启动的Activity时按启动失败处理
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String packageName1 = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // An explicit component makes exactly the resolved launcher Activity open.
                intent.setComponent(new ComponentName(packageName1, className));
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                    // JS receives the string true, not a boolean.
                    promise.resolve("true");
                } else {
                    promise.reject("start app failed");
                }
            } else {
                promise.reject("start app failed");
            }
        } else {
            promise.reject("package info is null");
        }
    }


    /**
     * 关闭当前页面
     */
    @ReactMethod
    public void closeActivity() {
        // Does nothing when no Activity is attached; otherwise finishes the Activity currently
        // hosting the call.
        if (getCurrentActivity() != null)
            getCurrentActivity().finish();
    }

    /**
     * 打开系统设置
     */
    @ReactMethod
    public void openSystemSetting(String systemSetting) {
        try {
            // Settings.ACTION_SETTINGS works as a marker for this app's own details screen, not
            // the general settings page; any other value is treated as a package name whose launch
            // intent is started.
            if (systemSetting.equals(Settings.ACTION_SETTINGS)) {
                Uri packageURI = Uri.parse("package:" + getCurrentActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                getCurrentActivity().startActivity(intent);
            } else {
                Intent intent = getCurrentActivity().getPackageManager().getLaunchIntentForPackage(systemSetting);
                getCurrentActivity().startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, e.g. from a null argument or a missing Activity, is only logged and
            // JS gets no result.
            TLog.i(TAG, "openSystemSetting has exception: " + e.getMessage());
        }
    }

    /**
     * 获取系统信息
     *
     * @param promise
     */
    @ReactMethod
    public void getSystemInfo(Promise promise) {
        WritableMap map = Arguments.createMap();
        // JS sees the keys brand, model and systemId, the last holding the Android release string
        // such as 10.
        map.putString("brand", Build.BRAND);
        map.putString("model", Build.MODEL);
        map.putString("systemId", Build.VERSION.RELEASE);
        Log.d(TAG, "map:" + map);
        promise.resolve(map);
    }

    /**
     * 广告相关的js方法调用
     * @param json 广告相关的数据
     */
    @ReactMethod
    public void openButton(String json){
        try {
            Activity activity = getCurrentActivity();
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            // Uses the game at call time, not mGameItem; with no Activity or no game the click is
            // ignored.
            if (activity == null || gameItem == null) {
                return;
            }
            // Malformed JSON or any failure while building BannerInfo or handling the click ends
            // in a parameter-error toast.
            JSONObject object = new JSONObject(json);
            BannerInfo info = new BannerInfo(object);
            BannerClickHandler.handleClick(activity, gameItem, info);
        }catch (Exception e){
            TGTToast.showToast("参数错误");
        }
    }

    /**
     * 获取链接的网络类型
     * @param promise
     */
    @ReactMethod
    public void getNetworkType(Promise promise){
        // Passes the current Activity as the context, where CommonApi's version passes the
        // application context.
        promise.resolve(NetworkUtil.getNetworkType(getCurrentActivity()));
    }

    /**
     * 控制侧边栏显示控制
     * @param showEntry 0代表不显示入口 1代表显示入口
     * @param autoSlideOut 0代表不进入页面自动滑出入口 1代表进入页面自动滑出入口
     */
    @ReactMethod
    public void showSliderMenu(final int showEntry, final int autoSlideOut){
        TLog.d(TAG, "js call, showSliderMenu, showEntry=" + showEntry + " autoSlideOut=" + autoSlideOut);
        final Activity activity = getCurrentActivity();
        // Stops when ActivityUtil reports the Activity is not alive; only BaseActivity subclasses
        // have the slider button, so other Activities are ignored.
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is written before toggleSlideMenu reads it, so e.g. (1, 1) shows
                    // the button with auto slide-out, while showEntry 0 changes nothing unless
                    // mType is 10003.
                    isSlideMenuShowed = (showEntry == 1);
                    toggleSlideMenu(showEntry == 1, autoSlideOut == 1);
                }
            });
        }
    }

    /**
     * 获取tinkerId
     * @param promise
     */
    @ReactMethod
    public void getTinkerId(Promise promise){
        String info = "";
        promise.resolve(info);
    }

    /**
     * Called from showSliderMenu's runnable on the UI thread; MainActivity is excluded from the
     * slider button.
     */
    private void toggleSlideMenu(boolean show,boolean isAutoSlideOut) {
        if (isSlideMenuShowed || mType == 10003) {
            Activity activity = getCurrentActivity();
            if(activity != null && !(activity instanceof MainActivity)){
                ((BaseActivity)activity).showOpenSliderBtn(show, isAutoSlideOut);
            }
        }
    }

    /**
     * Posts to the UI thread, so it may be called from the bridge or a network callback; with no
     * current Activity nothing is shown.
     */
    protected void showProgress(final String msg) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideProgress();
                        // Any exception from creating or showing the dialog is printed and
                        // ignored.
                        mProgressDialog = TGTProgressDialog.show(getCurrentActivity(), msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Also posted to the UI thread, so the cancel runs after any runnable already queued there.
     */
    protected void hideProgress() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cancels only a dialog that is still showing; the reference is kept, so a
                        // later call checks it again.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
