package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.TextView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.ui.MediaSourcePicker;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.ScaleImageActivity;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGPAUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.voice.VoiceRecordWrapper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.b;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    protected WebView mWebView;
    private long roleId = 0;

    private int mType;
    private Role mCurrentSelectedRole;
    private MediaSourcePicker mJsUploadImageSelector;
    private int mRequestCode;
    private int gameId;
    private Role mCurrentLoginRole;
    private VoiceRecordWrapper voiceRecordWrapper;
    private View mToolbarView;
    private boolean isSlideMenuShowed;
    private int mRequestStoragePermissionType = -1;
    private boolean bItemSelected = false;

    public class LocalInterface {

        @JavascriptInterface
        public void showSliderMenu(final int showEntry, final int autoSlideOut) {
            b.a(TAG, "js call, showSliderMenu, showEntry=" + showEntry + " autoSlideOut=" + autoSlideOut);
            final Activity activity = getActivity();
            if (ViewUtil.isDestroy(activity)) {
                return;
            }

            if(activity instanceof BaseActivity) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSlideMenuShowed = (showEntry == 1);
                        toggleSlideMenu(showEntry == 1, autoSlideOut == 1);
                    }
                });
            }
        }

        /**
         * 显示功能按钮
         * @param txt 按钮名称
         * @param url 点击按钮时加载的链接
         */
        @JavascriptInterface
        public void showFunctionButton(String txt,final String url) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    TextView funcation = (TextView)mToolbarView.findViewById(R.id.funcation);
                    funcation.setVisibility(View.VISIBLE);
                    funcation.setText(txt);
                    funcation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mWebView.loadUrl(url);
                        }
                    });
                }
            });
        }

        /**
         * 显示图片功能按钮
         *
         * @param url 按钮图标
         * @param onClickFunctionButtonJSCallbackFun 点击按钮时加载的回调
         */
        @JavascriptInterface
        public void showFunctionButtonWithPicUrl(String url, final String onClickFunctionButtonJSCallbackFun) {
            if (!isNormalInjection()) {
                return;
            }
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFunctionButton();

                        final ImageButton shareBtn = (ImageButton)mToolbarView.findViewById(R.id.commit);
                        shareBtn.setVisibility(View.VISIBLE);
                        shareBtn.setBackground(null);
                        shareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mWebView.loadUrl(onClickFunctionButtonJSCallbackFun);
                            }
                        });
                        if (isAvailable()) {
                            GlideUtil.with(getContext())
                                    .load(url)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            shareBtn.setImageDrawable(resource);
                                        }
                                    });
                        }

                    }
                });
            }
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         */
        @JavascriptInterface
        public void shareWebPage(String webPageTitle, String webPageDescription, String webPageDescriptionImage, String webPageUrl, String shareTypes) {
            shareWebPageWithFuntion(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, null);
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param onShareResultJSCallbackFun 分享结果回调
         */
        @JavascriptInterface
        public void shareWebPage(String webPageTitle, String webPageDescription, String webPageDescriptionImage, String webPageUrl, String shareTypes, String onShareResultJSCallbackFun) {
            shareWebPageWithFuntion(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, onShareResultJSCallbackFun);
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param onShareResultJSCallbackFun 分享结果回调
         * @param shareDesc 附加的分享参数
         */
        @JavascriptInterface
        public void shareWebPage(String webPageTitle, String webPageDescription, String webPageDescriptionImage, String webPageUrl, String shareTypes, String onShareResultJSCallbackFun, String shareDesc) {
            shareWebPageWithFuntionDIY(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, 0, null, onShareResultJSCallbackFun, shareDesc);
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param shareFunction 自定义的分享功能
         * @param onShareResultJSCallbackFun 分享结果回调
         */
        @JavascriptInterface
        public void shareWebPageWithFuntion(String webPageTitle,
                                            final String webPageDescription,
                                            final String webPageDescriptionImage,
                                            final String webPageUrl,
                                            final String shareTypes,
                                            int shareFunction,
                                            final String onShareResultJSCallbackFun) {
            shareWebPageWithFuntionDIY(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, shareFunction, 0, null, onShareResultJSCallbackFun, "");
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param showDIY 自定义展示的标志
         */
        @JavascriptInterface
        public void shareWebPageDIY(String webPageTitle,
                                    final String webPageDescription,
                                    final String webPageDescriptionImage,
                                    final String webPageUrl,
                                    final String shareTypes,
                                    int showDIY) {
            shareWebPageWithFuntionDIY(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, showDIY, null, "", "");
        }


        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param shareFunction 自定义的分享功能
         * @param showDIY 自定义展示的标志
         * @param miniAppInfo 分享小程序的一些参数
         * @param onShareResultJSCallbackFun 分享结果回调
         * @param shareDesc 附加的分享参数
         */
        @JavascriptInterface
        public void shareWebPageWithFuntionDIY(final String webPageTitle,
                                               final String webPageDescription,
                                               final String webPageDescriptionImage,
                                               final String webPageUrl,
                                               final String shareTypes,
                                               final int shareFunction,
                                               final int showDIY,
                                               final Bundle miniAppInfo,
                                               final String onShareResultJSCallbackFun,
                                               final String shareDesc) {
            final long finalRoleId = (mType == 10003 || mType == 10004 || mType == 10002) && mCurrentSelectedRole != null ? mCurrentSelectedRole.f_roleId : -1;
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewUtil.shareWebPage(getActivity(), finalRoleId, webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, shareFunction, showDIY, miniAppInfo, shareDesc, param -> {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                String error = null;
                                if (param instanceof Integer) {
                                    error = "" + (Integer) param;
                                } else {
                                    ShareUtil.ShareSource source = ((ShareUtil.ShareSource) param);
                                    if (source != null) {
                                        error = String.valueOf(source.getValue());
                                    }
                                }

                                if (error != null && !TextUtils.isEmpty(onShareResultJSCallbackFun)) {
                                    mWebView.loadUrl("javascript:" + onShareResultJSCallbackFun + "(0," + error + ")");
                                }
                            });
                        }
                    }, param -> {
                        final String sharePic = (String)param;
                        if(!TextUtils.isEmpty(sharePic)) {
                            mWebView.loadUrl("javascript:" + sharePic + "()");
                        }
                    });
                }
            });
        }


        @JavascriptInterface
        public void showBottomRoleSwitch(final String param) {
            if (!isNormalInjection()) {
                return;
            }

            if (ViewUtil.isDestroy(getActivity())) {
                return;
            }
            JSInterfaceHelper.showButtonRoleSwitchButton(WebViewFragment.this, mCurrentSelectedRole, param);
        }

        @JavascriptInterface
        public void showPrivilegeCommentToast() {
            LevelAuthorityManager.getInstance().checkAuth("COMMENT_INFO_MOMENT", true);
        }

        /**
         * 显示角色切换弹窗
         *
         * param
         * userId 缺省为当前用户的UserId\n
         * callback 缺省无回调 \n
         */
        @JavascriptInterface
        public void showRoleSwitch(String param) {
            long userId = 0;
            String callback = null;
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject object = new JSONObject(param);
                    userId = object.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
                    callback = object.optString("callback", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSInterfaceHelper.showRoleSwitchDialog(WebViewFragment.this, mCurrentSelectedRole, mToolbarView, userId, callback);
        }

        /**
         * 弹出提示框（标题、提示信息、左按钮、右按钮）
         *
         * @param title       弹框标题，为空时不设置
         * @param message     信息，为空时不设置
         * @param leftTxt     左按钮
         * @param rightTxt    右按钮
         * @param callback 点击按钮后的回调，参数为被点击按钮的文字
         */
        @JavascriptInterface
        public void showDialog(String title, String message, final String leftTxt, final String rightTxt, final String callback) {
            CommonCenterDialog.CenterDialogBuilder centerDialogBuilder = new CommonCenterDialog.CenterDialogBuilder(getActivity());
            if (!TextUtils.isEmpty(title)) {
                centerDialogBuilder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                centerDialogBuilder.setDesc(message);
            }
            DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig(leftTxt, rightTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String javascript = "javascript:" + callback + "('" + leftTxt + "');";
                    MainLooper.runOnUiThread(() -> {
                        mWebView.loadUrl(javascript);
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String javascript = "javascript:" + callback + "('" + rightTxt + "');";
                    MainLooper.runOnUiThread(() -> {
                        mWebView.loadUrl(javascript);
                    });
                }
            });
            centerDialogBuilder.setBtnConfig(doubleButtonConfig);
            centerDialogBuilder.show2();
        }

        /**
         * 显示键盘
         */
        @JavascriptInterface
        public void showKeyboard() {
            if (!isNormalInjection()) {
                return;
            }
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        }

        @JavascriptInterface
        public void showLosttombEqiupDetail(final String param) {
            final Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                PGProtocol.getBattleRecordProtocol().showLosttombEqiupDetail(activity, param);
            });
        }

        /**
         * 上传日志
         *
         */
        @JavascriptInterface
        public void uploadClientLog() {
            TGPAUtil.getInstance().uploadLog();
        }

        /**
         * 新开一个web页面
         *
         * @param url 链接
         * @param isBack 回退方式
         */
        @JavascriptInterface
        public void openNewPage(String url, int isBack) {
            boolean roleSwitch = mType == 10003 || mType == 10004 || mType == 10002;
            openNewPageWithSwitch(url, isBack, roleSwitch);
        }

        /**
         * 新开一个带平台头像切换的WEB页面
         *
         * @param url 链接
         * @param isBack 回退方式，0表示可回退
         * @param roleSwitch 是否显示平台头像切换的标志
         * @param shouldAddParams 是否为普通链接添加参数
         * @param isLandScape 1表示横屏
         */
        @JavascriptInterface
        public void openNewPageWithSwitchAndParam(final String url, final int isBack, final boolean roleSwitch, final boolean shouldAddParams, final int isLandScape) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }

                    if (mCurrentSelectedRole == null) {
                        mCurrentSelectedRole = mCurrentLoginRole;
                    }

                    WebProps props = new WebProps();
                    props.context = activity;
                    props.url = url;
                    props.gameId = 20004;
                    props.notRemoveCookie = true;
                    props.isBack = isBack == 0;
                    String roleId = mCurrentSelectedRole != null ? "" + mCurrentSelectedRole.f_roleId : "";
                    props.roleId = roleId;
                    props.needToAddParamForNormal = shouldAddParams;
                    props.putHashcode = true;
                    props.isLandScape = isLandScape == 1;
                    if (roleSwitch) {
                        props.switchRole = true;
                    }
                    TGTUtils.openUrl(props);
                }
            });
        }

        @JavascriptInterface
        public void report(final int fromModuleId,
                           final int fromSubModuleId,
                           final int subType,
                           final int moduleId,
                           final int subModuleId,
                           final String field1,
                           final String field3,
                           final String field5,
                           final String field6,
                           final String field7,
                           final String field8,
                           final String field9,
                           final String field10,
                           final String field11,
                           final String field12,
                           final String field13,
                           final String field14,
                           final String field15,
                           final String field16,
                           final String field17,
                           final String field18,
                           final String field19,
                           final String fieldsJson) {
            if (!isNormalInjection()) {
                return;
            }
            Map<String, String> commonParam = DataReportManager.getCommonParam(field1, field3, field5, field6, field7);
            if (!TextUtils.isEmpty(fieldsJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(fieldsJson);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        commonParam.put(key, value);
                    }
                } catch(JSONException exception) {
                    exception.printStackTrace();
                }
            }
            Map<String, String> extParam = DataReportManager.getExtParam(field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19);

            if(subType == 6) {
                DataReportManager.startReportModuleLogData(fromModuleId, fromSubModuleId, 1, moduleId, subModuleId, commonParam, extParam);
            } else {
                DataReportManager.reportModuleLogData(fromModuleId, fromSubModuleId, subType, moduleId, subModuleId, commonParam, extParam);
            }
        }

        @JavascriptInterface
        public void showZoomImages(final int index, final String imageArray) {
            if (!isNormalInjection()) {
                return;
            }
            if (index < 0 || TextUtils.isEmpty(imageArray)) {
                TGTToast.showToast("参数错误");
                return;
            }

            try {
                final ArrayList<ImgUri> imgUris = new ArrayList<>();
                final JSONArray jsonArray = new JSONArray(imageArray);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ImgUri imgUri = new ImgUri("" + i, object.optString("thumb"), object.optString("origin"), 0);
                    imgUris.add(imgUri);
                }
                final Activity activity = getActivity();
                if (activity != null && imgUris.size() > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HeadPagerActivity.launchImg(activity, index, false, imgUris);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showZoomImage(String url) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()) {
                            return;
                        }
                        Intent intent = new Intent(activity, ScaleImageActivity.class);
                        intent.putExtra(ScaleImageActivity.IMAGE_URL, url);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * 获取本地图片，可选择拍照或从相册选取
         */
        @JavascriptInterface
        public void uploadLocalPicture() {
            Activity activity = getActivity();
            if (activity == null) {
                onJsUploadPictureFinished("", -3);
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    mRequestCode = -2;
                    mJsUploadImageSelector = new MediaSourcePicker();
                    mJsUploadImageSelector.bindFragment(WebViewFragment.this, -2);
                    mJsUploadImageSelector.showOptionDialog(getContext(), new int[]{3, 4}, new MediaSourcePicker.SourceSelectListener(){

                        @Override
                        public void onDissmiss() {
                            if(!bItemSelected) {
                                onJsUploadPictureFinished("", -2);
                            }
                        }

                        @Override
                        public void onSelected(int which) {
                            switch (which){
                                case 4:
                                    bItemSelected = true;
                                    mRequestStoragePermissionType = 1;
                                    requestAccessExtStoragePermission();
                                    break;
                                case 3:
                                    bItemSelected = true;
                                    requestCameraPermission();
                                    break;
                            }
                        }
                    });
                }
            });
        }

        /**
         * 停止录音
         *
         */
        @JavascriptInterface
        public void stopRecording() {
            if (!isNormalInjection()) {
                return;
            }
            if (voiceRecordWrapper != null) {
                voiceRecordWrapper.stopRecord();
            }
        }

        @JavascriptInterface
        public void showCeeAlert() {
            CommentCheckManager.getInstance().showEtiquetteExamDialog(mContext, false);
        }

        @JavascriptInterface
        public String startUpApp(String packageName) {
            if (!isNormalInjection()) {
                return "false";
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = GameTools.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                return "false";
            } else {
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(packageInfo.packageName);

                PackageManager pManager = GameTools.getInstance().getContext().getPackageManager();
                List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);
                ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
                if (ri != null) {
                    String packgeName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    ComponentName componentName = new ComponentName(packgeName, className);
                    intent.setComponent(componentName);
                    startActivity(intent);
                    return "true";
                }
            }

            return "false";
        }

        @JavascriptInterface
        public void startUpApp() {
            if (!isNormalInjection()) {
                return;
            }
            ButtonHandler.launchGame(getContext());
        }

        /**
         * 带参数启动游戏，游戏未安装时提示
         */
        @JavascriptInterface
        public void startUpAppWithParam(String pkgname, int entrance) {
            if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                ButtonHandler.launchGame(getActivity(), pkgname, entrance, Integer.toString(110001));
            } else {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
        }

        private boolean checkCmd(int cmd) {
            if((cmd >= 3100) && (cmd <= 4000)) {
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public void shareMiniApp(String shareTitle,
                                 String shareDesc,
                                 String shareUrl,
                                 String shareIcon,
                                 String showOption,
                                 String wxPath,
                                 String wxId,
                                 String qqPath,
                                 String qqId,
                                 int shareType,
                                 String callback) {
            Bundle miniAppShareParams = new Bundle();
            miniAppShareParams.putInt("programType", shareType);
            miniAppShareParams.putString("wxPath", wxPath);
            miniAppShareParams.putString("wxAppId", wxId);
            miniAppShareParams.putString("qqPath", qqPath);
            miniAppShareParams.putString("qqAppId", qqId);
            miniAppShareParams.putBoolean("isMiniApp", true);
            shareWebPageWithFuntionDIY(shareTitle, shareDesc, shareUrl, shareIcon, showOption, 0, 0, miniAppShareParams, callback, "");
        }
    }

    public interface CustomViewListener {

        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();
    }
}
