package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.contest.data.ContestUtil;
import com.tencent.gamehelper.ui.contest.scene.ContestBookAllMatchScene;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack;
import com.tencent.gamehelper.ui.product.net.GMallProductBuyInfo;
import com.tencent.gamehelper.ui.product.view.ProductBuyDialog;
import com.tencent.gamehelper.ui.product.view.ProductsBuySingleDialog;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.voice.DefaultRecordStateListener;
import com.tencent.gamehelper.voice.VoiceRecordWrapper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.packet.DataPacket;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.TLogger;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {
    public static final String TAG = WebViewFragment.class.getSimpleName();

    protected WebView mWebView;

    private String recordCallback;
    private VoiceRecordWrapper voiceRecordWrapper;

    private long roleId = 0;

    public class LocalInterface {
        // Packs the command and its JSON payload and sends it over the PG connection
        private void sendMsg(int type, JSONObject data) {
            byte[] send;
            if(data == null) {
                send = "{}".getBytes();
                TLogger.log(TAG, "sendMsg Cmd:" + type);
            }else{
                send = data.toString().getBytes();
                TLogger.log(TAG, "sendMsg Cmd:" + type + ", data:" + data.toString());
            }
            DataPacket packet = new DataPacket((short) type, send);
            PGAccessInstance.getInstance().sendMessage(packet);
        }


        @JavascriptInterface
        public void beginVoiceRecording(String callback) {
            if(!isNormalInjection()) {
                return;
            }
            if(voiceRecordWrapper == null) {
                voiceRecordWrapper = new VoiceRecordWrapper(getContext());
                voiceRecordWrapper.setRecordStateListener(new DefaultRecordStateListener() {
                    @Override
                    public void onPermissionRequired() {
                        requestAudioPermission();
                    }

                    @Override
                    public void onRecordUpload(boolean success, float voiceLength, String voiceUrl, String msg) {
                        MainLooper.runOnUiThread(() -> {
                            if(success) {
                                String recordMethod = String.format("javascript:%s(\"%s\")", recordCallback, msg);
                                WebView webView = mWebView;
                                if(webView != null) {
                                    webView.loadUrl(recordMethod);
                                }
                            }else {
                                TGTToast.showToast(TextUtils.isEmpty(msg) ? "录音失败" : msg);
                            }
                        });
                    }
                });
            }
            recordCallback = callback;
            voiceRecordWrapper.startRecord();
        }

        @JavascriptInterface
        public void cancelRecording() {
            if(voiceRecordWrapper != null) {
                voiceRecordWrapper.cancelRecord();
            }
        }

        /**
         * 购买商品
         */
        @JavascriptInterface
        public void buyProduct(String params, String pageId, String callback) {
            if(!isNormalInjection()) {
                return;
            }
            if (clickTimeCheck()) return;
            if (params != null && !params.isEmpty()) {
                try {
                    JSONObject node = new JSONObject(params);
                    ArrayList<GMallProductBuyInfo> productList = new ArrayList<>();
                    long roleId = node.optLong("roleId");
                    String doc = node.optString("docId");
                    boolean single = node.optBoolean("single",false);
                    JSONArray products = node.optJSONArray("products");
                    JSONObject reportNode = node.optJSONObject("reportData");
                    String report = "";
                    if(reportNode != null){
                        report = reportNode.toString();
                    }

                    if (products != null && products.length() > 0) {
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject productObj = products.optJSONObject(i);
                            if (productObj != null) {
                                GMallProductBuyInfo productBuyInfo = new GMallProductBuyInfo(productObj.optString("id"), productObj.optInt("num"));
                                productList.add(productBuyInfo);
                            }
                        }

                    }

                    if (productList.size() > 0) {
                        final String finalReport = report;
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(single && productList.size() == 1){
                                    GMallProductBuyInfo product = productList.get(0);
                                    if(product != null){
                                        ProductsBuySingleDialog dialog = new ProductsBuySingleDialog(getActivity());
                                        dialog.setDocId(doc);
                                        dialog.setReport(finalReport);
                                        dialog.showDialogSetData(roleId, product.id, new ProductsBuyCallBack() {
                                            @Override
                                            public void result(boolean isSuccess, int errorCode, @NonNull String errorMsg, @NonNull String payLoad, @NonNull String viewData) {
                                                MainLooper.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(errorCode == 0){
                                                            TGTToast.showToast("购买成功");
                                                            String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + ",0);";
                                                            mWebView.loadUrl(methodName);
                                                        } else {
                                                            if(!errorMsg.isEmpty()) {
                                                                TGTToast.showToast(errorMsg);
                                                            }
                                                            String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + "," + errorCode + ");";
                                                            mWebView.loadUrl(methodName);
                                                        }

                                                    }
                                                });
                                            }
                                        }, pageId);
                                    }
                                } else {
                                    ProductBuyDialog dialog = new ProductBuyDialog(getActivity());
                                    dialog.showDialogSetData(roleId, productList, new ProductsBuyCallBack() {
                                        @Override
                                        public void result(boolean isSuccess, int errorCode, @NonNull String errorMsg, @NonNull String payLoad, @NonNull String viewData) {
                                            MainLooper.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(errorCode == 0){
                                                        TGTToast.showToast("购买成功");
                                                        String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + ",0);";
                                                        mWebView.loadUrl(methodName);
                                                    } else {
                                                        if(!errorMsg.isEmpty()) {
                                                            TGTToast.showToast(errorMsg);
                                                        }
                                                        String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + "," + errorCode + ");";
                                                        mWebView.loadUrl(methodName);
                                                    }

                                                }
                                            });
                                        }
                                    }, pageId);
                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @JavascriptInterface
        public boolean canOpenApp(String scheme) {
            if(!isNormalInjection()) {
                return false;
            }
            boolean canOpen = false;
            if (getActivity() == null) {
                return false;
            }
            try {
                if (getActivity().getPackageManager().getPackageInfo(scheme, 0) != null) {
                    canOpen = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return canOpen;
        }

        /**
         * 预约所有赛程
         */
        @JavascriptInterface
        public void bookAllMatch(String leagueId, String leagueName, boolean book, String callback) {
            if(!isNormalInjection()) {
                return;
            }
            Date date = new Date(System.currentTimeMillis());
            int month = date.getMonth();
            int day = date.getDate();
            String current = String.format("%d-%d-%d", date.getYear(), month, day);
            String lastDay = SharedPrefsUtil.getSharedPreferences(getContext()).getString("KEY_ONEKEY_BOOK_DATE", "");
            boolean cancelNotice = SharedPrefsUtil.getSharedPreferences(getContext()).getBoolean("KEY_ONEKEY_BOOK_NOTICE_FLAG", false);
            if (book) {
                CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitleVisibility(View.GONE);
                dialog.setContent(String.format("是否需要订阅 %s 所有赛程？", leagueName));
                dialog.setContentTipVisibility(View.GONE);
                dialog.setLeftButtonText("取消");
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButtonText("确定");
                View.OnClickListener rightBtnOnClickListener = new View.OnClickListener() {
                    private void onCallback(int code) {
                        final String methodName = String.format("javascript:%s(%d)", callback, code);
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                WebView webView = mWebView;
                                if(webView != null) {
                                    webView.loadUrl(methodName);
                                }
                            }
                        });
                    }

                    private void showPushNotify() {
                        if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                            String jumpManager = getContext().getResources().getString(R.string.jump_open_push_setting);
                            String pushText = getContext().getResources().getString(R.string.follow_but_not_open_push);
                            DialogUtil.createNoTitleDialog(getContext(), jumpManager,
                                    pushText, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PermissionComp.jumpNotify(getContext());
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else {
                            String bookMatchSuccess = getContext().getResources().getString(R.string.bookmatch_success);
                            TGTToast.showToast(getContext(), bookMatchSuccess, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        final long userId = AccountMgr.getInstance().getMyselfUserId();
                        final ContestBookAllMatchScene scene = new ContestBookAllMatchScene(Long.toString(userId), leagueId, book);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int status, int code, String msg, JSONObject extra, Object extData) {
                                if (status == 0) {
                                    if (status == 0) {
                                        onCallback(0);
                                        showPushNotify();
                                        dialog.dismiss();
                                        return;
                                    }
                                }
                                MainLooper.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TGTToast.showToast("一键订阅所有赛程失败，请稍候重试");
                                    }
                                });
                                onCallback(-1);
                                dialog.dismiss();
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                };
                dialog.setRightOnClickListener(rightBtnOnClickListener);
                dialog.setCBNoticeText("本日不再提醒");
                dialog.setNoticeGroupVisibility(View.VISIBLE);
                dialog.setNoticeCheckboxChecked(cancelNotice);
                dialog.setCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SharedPrefsUtil.getSharedPreferences(getContext()).edit().putBoolean("KEY_ONEKEY_BOOK_NOTICE_FLAG", checked).commit();
                        if (checked) {
                            Date date = new Date(System.currentTimeMillis());
                            int month = date.getMonth();
                            int day = date.getDate();
                            String current = String.format("%d-%d-%d", date.getYear(), month, day);
                            SharedPrefsUtil.getSharedPreferences(getContext()).edit().putString("KEY_ONEKEY_BOOK_DATE", current).commit();
                        } else {
                            SharedPrefsUtil.getSharedPreferences(getContext()).edit().putString("KEY_ONEKEY_BOOK_DATE", "").commit();
                        }
                    }
                });
                if (TextUtils.equals(current, lastDay)) {
                    rightBtnOnClickListener.onClick(null);
                } else {
                    Activity activity = ActivityUtil.gCurrentActivity;
                    if (activity instanceof BaseActivity) {
                        dialog.show((((BaseActivity) activity).getSupportFragmentManager()), "ContestSimpleScheduleView");
                    }
                }

            } else {
                final long userId = AccountMgr.getInstance().getMyselfUserId();
                final ContestBookAllMatchScene scene = new ContestBookAllMatchScene(Long.toString(userId), leagueId, false);
                scene.setCallback(new INetSceneCallback() {
                    private void onCallback(int code) {
                        final String methodName = String.format("javascript:%s(%d)", callback, code);
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                WebView webView = mWebView;
                                if(webView != null) {
                                    webView.loadUrl(methodName);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNetEnd(int status, int code, String msg, JSONObject data, Object extData) {
                        if (status == 0) {
                            onCallback(0);
                            ContestUtil.clearBookScheduleList();
                            String unbookMatchSuccess = getContext().getResources().getString(R.string.unbookmatch_success);
                            TGTToast.showToast(getContext(), unbookMatchSuccess, Toast.LENGTH_SHORT);
                        } else {
                            TGTToast.showToast("取消订阅所有赛程失败，请稍候重试");
                            onCallback(-1);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        }
    }
}
