package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import androidx.core.app.NotificationManagerCompat;
import com.tencent.common.media.BitmapUtils;
import com.tencent.device.identity.DeviceIdProvider;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CompressCallback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.UserAddUrlScene;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.main.BindingPhoneActivity;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.voice.VoiceRecordWrapper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.TLogger;

import java.io.File;
import org.json.JSONObject;

import permissions.check.PermissionUtil;

public class WebViewFragment extends PGBaseFragment implements WebViewActivity.OnBackPressedListener, IEventHandler, FragmentRefreshListener {
    private String file;
    private int mType;
    protected WebView mWebView;
    private Role mCurrentLoginRole;
    private Role mCurrentSelectedRole;
    private int mRequestCode;
    public static final String TAG = WebViewFragment.class.getSimpleName();
    private View mToolbarView;
    private VoiceRecordWrapper voiceRecordWrapper;
    private String webImageTempData;
    private String jsCallback = null;

    // JavaScript bridge exposed to the loaded page
    public class LocalInterface {

        @JavascriptInterface
        public void captureAndShareWebpageImage(final String types) {
            if (!isNormalInjection()) {
                return;
            }
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            showProgress("\u56fe\u7247\u751f\u6210\u4e2d...");
            final Bitmap bitmap = captureWebContent();
            final CompressCallback compressCallback = new CompressCallback() {
                @Override
                public void onCompressFinished(final Object result) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentSelectedRole == null) {
                                mCurrentSelectedRole = mCurrentLoginRole;
                            }
                            hideProgress();
                            if (!(result instanceof Uri)) {
                                return;
                            }
                            String path = ((Uri) result).getPath();
                            try {
                                Bundle bundle = new Bundle();
                                if (TextUtils.isEmpty(types)) {
                                    long roleId = (mType == 10003 || mType == 10002) && mCurrentSelectedRole != null
                                            ? mCurrentSelectedRole.f_roleId : -1L;
                                    int[] shareTypes = {5, 1, 2, 3, 4};
                                    ShareDialogV2 dialog = new ShareDialogV2(activity);
                                    dialog.setShareInfo(new ShareImageInfo().setSupportShareTypes(shareTypes)
                                            .setImgUrl(path).setRoleId(roleId));
                                    dialog.show();
                                    return;
                                }
                                String[] typeArray = types.replaceAll(" ", "").split(",");
                                int length = typeArray.length;
                                if (length == 1) {
                                    switch (Integer.valueOf(typeArray[0])) {
                                        case 1:
                                            ShareUtil.getInstance().shareImageToWxFriend(path);
                                            break;
                                        case 2:
                                            ShareUtil.getInstance().shareImageToWxQuan(path);
                                            break;
                                        case 3:
                                            ShareUtil.getInstance().shareImageToQQFriends(activity, path);
                                            break;
                                        case 4:
                                            ShareUtil.getInstance().shareImageToQZone(activity, path);
                                            break;
                                        case 5: {
                                            long roleId = (mType == 10003 || mType == 10002) && mCurrentSelectedRole != null
                                                    ? mCurrentSelectedRole.f_roleId : -1L;
                                            ShareUtil.getInstance().shareImageToContacts(activity, path, bundle, roleId);
                                            break;
                                        }
                                        case 6: {
                                            long roleId = mType == 10003 && mCurrentSelectedRole != null
                                                    ? mCurrentSelectedRole.f_roleId : -1L;
                                            ShareUtil.getInstance().shareImageToFriends(activity, path, bundle, roleId);
                                            break;
                                        }
                                        case 7: {
                                            long roleId = mType == 10003 && mCurrentSelectedRole != null
                                                    ? mCurrentSelectedRole.f_roleId : -1L;
                                            ShareUtil.getInstance().shareImageToGroup(activity, path, bundle, roleId);
                                            break;
                                        }
                                        default:
                                            showToast(getString(R.string.share_type_unsuppported));
                                            break;
                                    }
                                } else if (length > 1) {
                                    int[] shareTypes = new int[length];
                                    for (int index = 0; index < length; index++) {
                                        shareTypes[index] = Integer.valueOf(typeArray[index]);
                                    }
                                    long roleId = mType == 10003 && mCurrentSelectedRole != null
                                            ? mCurrentSelectedRole.f_roleId : -1L;
                                    ShareDialogV2 dialog = new ShareDialogV2(activity);
                                    dialog.setShareInfo(new ShareImageInfo().setSupportShareTypes(shareTypes)
                                            .setImgUrl(path).setRoleId(roleId));
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                TGTToast.showToast("\u5206\u4eab\u6e20\u9053\u53c2\u6570\u9519\u8bef\uff1a" + types);
                            }
                        }
                    });
                }
            };
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    String imageSavedDir = DirManager.getImageSavedDir();
                    File imageFile = new File(imageSavedDir, System.currentTimeMillis() + "_compressed.jpg");
                    byte[] imageData;
                    if (bitmap != null) {
                        imageData = BitmapUtils.compressBitmap(bitmap, 409600, Bitmap.CompressFormat.JPEG,
                                Bitmap.Config.RGB_565);
                    } else {
                        compressCallback.onCompressFinished(null);
                        imageData = null;
                    }
                    if (BitmapUtils.writeToFile(imageData, imageFile.getAbsolutePath())) {
                        compressCallback.onCompressFinished(FileUtil.getUriFromFile(getContext(), imageFile));
                    } else {
                        compressCallback.onCompressFinished(null);
                    }
                }
            });
        }

        @JavascriptInterface
        public boolean checkPrivilegeCEE() {
            return CommentCheckManager.isAcessEtiquetteExam();
        }

        @JavascriptInterface
        public boolean checkPrivilegeComment() {
            return LevelAuthorityManager.getInstance().checkAuth("COMMENT_INFO_MOMENT", false);
        }

        @JavascriptInterface
        public void clearTickReport(int reportId) {
            DataReportManager.resetReport(reportId);
        }

        @JavascriptInterface
        public void collectPage(String title, String url, String iconUrl, String description, int type, final String callback) {
            if (!isNormalInjection()) {
                return;
            }
            BaseNetScene scene = new UserAddUrlScene(title, url, iconUrl, description, type);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, org.json.JSONObject responseJson, Object extraData) {
                    final int success = errType == 0 && errCode == 0 ? 0 : -1;
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCallbackName(callback)) {
                                return;
                            }
                            mWebView.loadUrl("javascript:" + callback + "(" + success + ");");
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }

        private boolean isCallbackName(String name) {
            return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
        }

        @JavascriptInterface
        public void didDragEnterButton() {
            if (voiceRecordWrapper != null) {
                voiceRecordWrapper.moveToRecordState();
            }
        }

        @JavascriptInterface
        public void didDragExitButton() {
            if (voiceRecordWrapper != null) {
                voiceRecordWrapper.moveToCancelState();
            }
        }

        @JavascriptInterface
        public void downloadImage(String imageData, String callback) {
            if (!isNormalInjection()) {
                return;
            }
            mRequestCode = 100002;
            jsCallback = callback;
            webImageTempData = imageData;
            requestAccessExtStoragePermission();
        }

        @JavascriptInterface
        public void exitCEE() {
            EventCenter.getInstance().postEvent(EventId.ON_CEE_EXIT, null);
        }

        @JavascriptInterface
        public void followUser(final String param) {
            FrameLayout frameLayout = mWebView;
            if (frameLayout == null) {
                return;
            }
            frameLayout.post(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(param);
                    final int followStatus = jsonObject.optInt("follow");
                    final long userId = DataUtil.accurateOptLong(jsonObject, "userId");
                    long inForId = 0;
                    if (mWebView != null && mWebView instanceof InfoDetailCalScrollWebView) {
                        InfoDetailCalScrollWebView infoDetailCalScrollWebView = (InfoDetailCalScrollWebView) mWebView;
                        inForId = infoDetailCalScrollWebView.getInfoId();
                    } else if (mWebView != null && mWebView.getTag(R.id.information_id_tag) != null) {
                        inForId = (long) mWebView.getTag(R.id.information_id_tag);
                    }
                    final long infoId = inForId;

                    BaseNetScene userFollowScene = null;
                    if (followStatus == 0) {
                        userFollowScene = new DeleteFriendScene(userId, 1, infoId);
                    } else {
                        if (LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                            userFollowScene = new AddFriendScene(userId + "", 1, infoId);
                        } else {
                            return;
                        }
                    }

                    userFollowScene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, org.json.JSONObject responseJson, Object extraData) {
                            if (errType == 0 && errCode == 0) {
                                return;
                            }
                            MainLooper.getInstance().post(() -> TGTToast.showToast(errMsg));
                        }
                    });
                    SceneCenter.getInstance().doScene(userFollowScene);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            if (!isNormalInjection()) {
                return "";
            }
            JSONObject json = new JSONObject();
            try {
                json.put("deviceID", DeviceIdProvider.getDeviceId());
                json.put("deviceModel", NetTools.getInstance().getBuildModel());
                json.put("deviceName", TGTServer.getInstance().getDeviceBrand());
                json.put("deviceType", getDeviceTypeName());
                if (isHarmony(ContextHolder.getApplicationContext())) {
                    json.put("sysVersion", "HarmonyOS " + getHarmonyVersion());
                } else {
                    json.put("sysVersion", "Android " + TGTServer.getInstance().getSystemVersionName());
                }
                json.put("ipAddress", NetTools.getIPAddress());
                json.put("macAddress", NetTools.getMacAddress());
                json.put("netType", NetTools.getInstance().getNetworkString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @JavascriptInterface
        public String getBaseUrl(String url) {
            return ServerConfig.getBaseUrl();
        }

        @JavascriptInterface
        public String getAppVersionCode() {
            if (!isNormalInjection()) {
                return "";
            }
            return TGTServer.getInstance().getVersionCode() + "";
        }

        @JavascriptInterface
        public String getAppVersionName() {
            if (!isNormalInjection()) {
                return "";
            }
            return TGTServer.getInstance().getVersion();
        }

        @JavascriptInterface
        public String getNetworkType() {
            if (!isNormalInjection()) {
                return null;
            }
            return NetTools.getInstance().getNetworkString();
        }

        @JavascriptInterface
        public String getSystemInfo() {
            if (!isNormalInjection()) {
                return "";
            }
            JSONObject json = new JSONObject();
            try {
                json.put("Brand", Build.BRAND);
                json.put("Model", NetTools.getInstance().getBuildModel());
                json.put("SystemId", Build.VERSION.RELEASE);
            } catch (Exception e) {
                TLogger.printException(e);
            }
            return json.toString();
        }

        @JavascriptInterface
        public void handlePhoneSuccess(String phone, String verifyCode, int type) {
            if (getActivity() != null) {
                BindingPhoneActivity.Companion.launch(getActivity(), phone, verifyCode);
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public boolean hasPermission(String permission) {
            if (permission.equals("location")) {
                return PermissionUtil.hasPermission(ContextHolder.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
            }
            return false;
        }

        @JavascriptInterface
        public boolean hasPushPermission() {
            return NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        }

        @JavascriptInterface
        public void hideFunctionButton() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()) {
                            return;
                        }
                        mToolbarView.findViewById(R.id.funcation).setOnClickListener(null);
                        mToolbarView.findViewById(R.id.commit).setOnClickListener(null);
                        mToolbarView.findViewById(R.id.funcation).setVisibility(View.GONE);
                        mToolbarView.findViewById(R.id.commit).setVisibility(View.GONE);
                        mToolbarView.findViewById(R.id.more_menu).setVisibility(View.GONE);
                    }
                });
            }
        }

        @JavascriptInterface
        public String isAppInstall(String packageName) {
            if (!isNormalInjection()) {
                return "false";
            }
            if (TextUtils.isEmpty(packageName)) {
                return "false";
            }
            return "" + Util.isAppIntalled(packageName);
        }

        @JavascriptInterface
        public void jumpPushSettingPage() {
            PermissionComp.jumpNotify(getActivity());
        }

        @JavascriptInterface
        public void keepScreenOn(final boolean keepOn) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (getActivity() == null) {
                    return;
                }
                if (keepOn) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }

        @JavascriptInterface
        public void logout(String message) {
            if (!TextUtils.isEmpty(message)) {
                TGTToast.showToast(message);
            }
            if (getActivity() != null) {
                LogoutHelper.INSTANCE.logout(getActivity());
            }
        }

        @JavascriptInterface
        public void moveAppToBackground() {
            FrameLayout frameLayout = mWebView;
            if (frameLayout == null) {
                return;
            }
            frameLayout.post(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        TLogger.info(TAG, "moveAppToBackground: moving app to background");
                        activity.moveTaskToBack(true);
                        TLogger.info(TAG, "moveAppToBackground: success");
                    } else {
                        TLogger.warn(TAG, "moveAppToBackground: activity is null");
                    }
                } catch (Exception e) {
                    TLogger.error(TAG, "moveAppToBackground: error", e);
                }
            });
        }

        @JavascriptInterface
        public void closeActivity() {
            if (!isNormalInjection()) {
                return;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public void closeActivityWithResult(String resultString) {
            if (!isNormalInjection()) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("resultString", resultString);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        @JavascriptInterface
        public void closeWebPage(String callback, String param) {
            if (!isNormalInjection()) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            StringBuilder jsonString = new StringBuilder();
            jsonString.append("{\"hashcode\":")
                    .append(activity.getIntent().getIntExtra("KEY_WEBVIEW_HASH_CODE", 0)).append(",");
            jsonString.append("\"callback\":\"").append(callback).append("\"").append(",");
            jsonString.append("\"param\":\"").append(param).append("\"}");
            EventCenter.getInstance().postEvent(EventId.ON_WEB_PAGE_CLOSE, jsonString.toString());
            activity.finish();
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            return StatusBarUtil.getStatusBarHeight();
        }

        @JavascriptInterface
        public int getAppDarkMode() {
            return DarkModeUtils.isAppDarkMode(getContext()) ? 1 : 0;
        }

        @JavascriptInterface
        public void notifyContestTeamPageCollapseHeader() {
            EventCenter.getInstance().postEvent(EventId.NOTIFY_CONTEST_TEAM_PAGE_COLLAPSE, null);
        }
    }
}
