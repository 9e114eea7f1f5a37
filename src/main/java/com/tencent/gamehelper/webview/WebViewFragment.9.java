package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.contest.data.ContestUtil;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.JsEncryptScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.TLogger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {

    public static final String TAG = WebViewFragment.class.getSimpleName();


    private int gameId;
    private String folder = "";

    private int mType;

    private boolean loadLocalUrlDirect = false;
    private String buttonName;
    private int cache;
    protected WebView mWebView;

    private Role mCurrentLoginRole;
    private Role mCurrentSelectedRole;


    private long roleId = 0;
    private String mOriginalUrl;
    private String mUrl;


    private String start;

    public class LocalInterface {

        /**
         * cmd=1 打开画中画窗口，cmd=2 关闭画中画窗口
         */
        @JavascriptInterface
        public void performJumpToPIPAction(int cmd, String playUrl, int sourceType){
            FrameLayout view = mWebView;
            if (view == null) {
                return;
            }
            view.post(()->{
                if (!isNormalInjection()){
                    return;
                }
                TLogger.info(TAG, "performJumpToPIPAction cmd="+cmd+", playUrl="+playUrl+", sourceType="+sourceType);
                if (cmd == 1){
                    if (TextUtils.isEmpty(playUrl)){
                        TLogger.warn(TAG, "performJumpToPIPAction: playUrl is empty");
                        return;
                    }
                    openPIPWindow(playUrl, sourceType);
                } else if (cmd == 2){
                    closePIPWindow(sourceType);
                } else{
                    TLogger.warn(TAG, "performJumpToPIPAction: invalid cmd="+cmd);
                }
            });
        }
        /**
         * 预约赛程
         * @param scheduleId 赛程id
         * @param title 赛程标题
         *
         * @return 当天已一键预约过时返回1，否则返回已预约的赛程总数
         */
        @JavascriptInterface
        public int onBookMatch(String scheduleId, String title, boolean isBooked) {
            Date date = new Date(System.currentTimeMillis());
            int month = date.getMonth();
            int day = date.getDay();

            String dateString = String.format("%d-%d-%d", date.getYear(), month, day);
            SharedPreferences preferences = SharedPrefsUtil.getSharedPreferences(getContext());
            String bookDate = preferences.getString("KEY_ONEKEY_BOOK_DATE", "");
            if (TextUtils.equals(dateString, bookDate)) {
                return 1;
            }
            ContestUtil.onBookSchedule(scheduleId, title, isBooked);
            return ContestUtil.getBookedScheduleCount();
        }

        /**
         * 跳入其他APP
         * @param key 隐式打开链接
         *
         * @return true
         */
        @JavascriptInterface
        public boolean openApp(String key) {
            if (!isNormalInjection()){
                return false;
            }
            Uri uri = Uri.parse(key);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }

        @JavascriptInterface
        public void openArticleDetailPage(int articleId, int source, String domain) {
            Activity activity = getActivity();
            if (activity == null || articleId <= 0) {
                TGTToast.showToast(GameTools.getInstance().getContext(), "参数有误", 0);
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()){
                        return;
                    }
                    try {
                        JSONObject params = new JSONObject();
                        params.put("iInfoId", articleId);
                        params.put("commentSource", source);
                        params.put("commentDomain", domain);
                        PGProtocol.getInfoFeedsProtocol().launch(mContext, params.toString(),
                                activity.getString(R.string.information_detail_title),
                                DataReportManager.getPageIdText(0L), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openInformationTags(String infoId, String tagId, String tagName) {
            FrameLayout view = mWebView;
            if (view == null) {
                return;
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()){
                        return;
                    }
                    InfoActivity.launchInfoActivityForTag(getActivity(), tagId, tagName, infoId);
                }
            });
        }
        /**
         * 通知首页切换到指定的tab
         * @param buttonName: 对应于首页的menus
         * @param subButtonName: 子tab
         */
        @JavascriptInterface
        public void openMainButton(String buttonName, String subButtonName) {
            Map<String, String> params = new HashMap<>();
            params.put("buttonName", buttonName);
            params.put("subButtonName", subButtonName);

			EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX, params);
            //通知activity切回首页
            if (getContext() != null) {
                getContext().sendBroadcast(new Intent(WebViewActivity.ACTION_GOTO_MAIN));
            }

            if (!(getActivity() instanceof MainActivity)){
                getContext().startActivity(new Intent(getContext(),MainActivity.class));
            }
        }
        @JavascriptInterface
        public void openChatPage(long currentUserId, long targetUserId, int chatType) {
            Activity activity = getActivity();
            if (activity == null || currentUserId < 0 || targetUserId <= 0) {
                TGTToast.showToast("参数有误");
                return;
            }
            if (chatType == 0) {//私聊
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()){
                            return;
                        }
                        try {
                            ChatActivity.startPrivateChat(activity, 0, targetUserId, 0, currentUserId, true,null);
                        } catch (Exception e) {
                            TLogger.printException(e);
                        }
                    }
                });
            } else {
                TGTToast.showToast("不支持的聊天类型");
            }
        }
        @JavascriptInterface
        public void openRoleAttrPage(long roleID, boolean switchRole) {
            if (!isNormalInjection()){
                return;
            }
            Activity activity = getActivity();
            if (activity == null || roleID <= 0) {
                TGTToast.showToast("参数有误");
                return;
            }

            showProgress("正在加载中");
            ContactManager.getInstance().requestContact(roleID, (i, i1, s, jsonObject, o) -> {
                hideProgress();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (i == 0 && i1 == 0) {
                                PGProtocol.getPersonalDetailProtocol().launch(activity, jsonObject, roleID);
                            } else {
                                TGTToast.showToast(s);
                            }
                        }
                    });
                }
            });

        }

        @JavascriptInterface
        public void openNewPage(final String start) {
            WebViewFragment.this.openNewPage(start, 1);
        }

        @JavascriptInterface
        public void openNewPageFullscreen(final String url) {
            openPageInner(url, 0, false, true);
        }

        @JavascriptInterface
        public void openNewPageWithParam(final String start, final boolean autoHandleRole) {
            openNewPageWithStyleAndParam(start, 1, autoHandleRole);
        }

        @JavascriptInterface
        public void openOutsideURL(final String start) {
            if (!isNormalInjection()){
                return;
            }
            Map map = new HashMap();
            map.put("referer", "");
            mWebView.loadUrl(start, map);
        }

        @JavascriptInterface
        public void openNewPageWithStyleAndParam(final String start, final int switchBackground, final boolean autoHandleRole){
            openNewPageWithSwitchAndParam(start,switchBackground,mType==10003||
                            mType==10004||
                            mType==10002,
                    autoHandleRole);
        }
        @JavascriptInterface
        public void openNewPageWithSwitch(final String start, final int switchBackground, final boolean switchRole) {

            if (TextUtils.isEmpty(start)) {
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
                    props.url = start;
                    props.gameId = 20004;
                    props.notRemoveCookie = true;
                    props.isBack = switchBackground == 0;
                    props.roleId = mCurrentSelectedRole == null ? "" : mCurrentSelectedRole.f_roleId + "";
                    props.needToAddParamForNormal = true;
                    props.putHashcode = true;
                    if (switchRole){
                        props.switchRole = true;
                    }
                    TGTUtils.openUrl(props);
                }
            });

        }

        @JavascriptInterface
        public void openNewPageWithSwitchAndParam(final String start, final int switchBackground, final boolean switchRole, final boolean autoHandleRole){
            if (clickTimeCheck()) {
                return;
            }
            WebViewFragment.this.openNewPageWithSwitchAndParam(start,switchBackground,switchRole,autoHandleRole,0);
        }

        @JavascriptInterface
        public void openLocalNewPage(final String start, final int switchBackground) {
            openLocalNewPageWithSwitch(start,switchBackground,mType==10003||
                    mType==10004||
                    mType==10002);
        }

        @JavascriptInterface
        public void openLocalNewPageWithSwitch(final String start, final int switchBackground, final boolean switchRole) {
            if(cache == 0){
                return;
            }
            if (TextUtils.isEmpty(start)) {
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
                    props.url = (mType == 10003 || mType == 10002) ? mOriginalUrl : mUrl;

                    props.gameId = 20004;
                    props.cache = cache;
                    props.folder = folder;
                    props.start = start;
                    props.loadLocalUrlDirect = true;
                    props.buttonName = buttonName;
                    props.notRemoveCookie = true;
                    props.isBack = switchBackground == 0;
                    props.roleId = mCurrentSelectedRole == null ? "" : mCurrentSelectedRole.f_roleId + "";
                    props.needToAddParamForNormal = true;
                    props.putHashcode = true;
                    if (switchRole){
                        props.switchRole = true;
                    }
                    if(mType == 10003 ){
                        props.roleSwitchType = 1;
                    } else if(mType == 10004){
                        props.roleSwitchType = 2;
                    } else if(mType == 10002){
                        props.roleSwitchType = 4;
                    }
                    TGTUtils.openUrl(props);
                }
            });

        }

        @JavascriptInterface
        public void openReportPage(String userId, int originType, String originKey, int category) {
            ReportActivity.ReportInfo info = new ReportActivity.ReportInfo();
            info.userId = userId;
            info.type = originType;
            info.category = category;
            info.originKey = originKey;
            ReportActivity.startActivity(getContext(), info);
        }

        @JavascriptInterface
        public void openFeedback() {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetActivity.feedback(true);
                }
            });
        }

        @JavascriptInterface
        public void openSystemSetting(String startPoint) {
            if (!isNormalInjection()){
                return;
            }
            try {
                if (startPoint.equals(android.provider.Settings.ACTION_SETTINGS)) {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                } else {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(startPoint);
                    startActivity(intent);
                }
            } catch (Exception e) {
                TLogger.info(TAG, "openSystemSetting has exception: " + e.getMessage());
            }
        }

        @JavascriptInterface
        public int pullQQMiniApp(String gh, String path, int miniprogramType){
            if (!isNormalInjection()){
                return 1;
            }

            return ShareUtil.getInstance().startQQMiniApp(getActivity(), gh, path, miniprogramType);
        }

        @JavascriptInterface
        public boolean pullWxMiniApp(String gh, String path, int miniprogramType, String sign){
            if (!isNormalInjection()){
                return false;
            }
            if (!Util.isAppIntalled("com.tencent.mm")){
                return false;
            }
            ShareUtil.getInstance().startWXMiniApp(gh, path, miniprogramType);
            return true;
        }

        @JavascriptInterface
        public void passCEE(){
            String key = AccountMgr.getInstance().getUserIdKey("KEY_ACESS_ETIQUETTE_EXAM");
            ConfigManager.getInstance().putBooleanConfig(key,true);
        }

        @JavascriptInterface
        public void openButton(final String button) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()){
                            return;
                        }
                        try {
                            FragmentActivity fragmentActivity = getActivity();
                            if (fragmentActivity == null) {
                                return;
                            }
                            JSONObject homePageFunction = new JSONObject(button);
                            ButtonHandler.handleButtonClick(fragmentActivity, new HomePageFunction(homePageFunction));
                        } catch (Exception e) {
                            TGTToast.showToast("参数错误");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void previewImages(final int index, final String imgs) {
            FrameLayout view = mWebView;
            if (view == null) {
                return;
            }

            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()){
                        return;
                    }
                    Context context = GameTools.getInstance().getContext();
                    if (index >= 0 && !TextUtils.isEmpty(imgs)) {
                        try {
                            ArrayList<ImgUri> mImgList = new ArrayList<>();
                            JSONArray imgArray = new JSONArray(imgs);

                            String title;
                            String url;
                            String originUrl;
                            JSONObject img;
                            for (int i = 0; i < imgArray.length(); i++) {
                                img = imgArray.getJSONObject(i);
                                title = i + "";
                                url = img.optString("thumb");
                                originUrl = img.optString("origin");

                                mImgList.add(new ImgUri(title, url, originUrl, 0));
                            }

                            if (mImgList.size() > 0) {
                                Handler handler = GameTools.getInstance().getHandler();
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            HeadPagerActivity.launchImg(context, index, false, mImgList);
                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TGTToast.showToast(context, "参数错误", 0);
                    }
                }
            });
        }

        @JavascriptInterface
        public void postEncrypt(final String plain, final String keyString, final String callback, final int type) {
            ProtocolRequest encryptScene = new JsEncryptScene(plain, keyString);
            encryptScene.setResponseCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errorMsg, JSONObject responseJson, Object attachObject) {
                    if(isDestroyed_()){
                        return;
                    }

                    byte[] responseBytes = (errorMsg == null ? "" : errorMsg).getBytes();
                    String response = Base64.encodeToString(responseBytes, Base64.URL_SAFE);
                    String safeWeb = "javascript:" + callback + "('" + response + "');";
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(safeWeb);
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(encryptScene);
        }

        @JavascriptInterface
        public void pressBackBtn() {
            if (!isNormalInjection()){
                return;
            }
            onBackPressed();
        }
    }

}
