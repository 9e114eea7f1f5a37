/*
 * Shows a settings page listing five runtime permissions and a personalized-recommendation switch,
 * each with a detail button that opens a bottom-sheet dialog of usage rules. On every resume,
 * updateAllSwitch checks each permission with ContextCompat and paints its TextView as on or off.
 * Tapping any permission switch opens the system app-details page, and returning from there
 * re-runs the check. The recommendation switch reads a boolean cached in ConfigManager: the first
 * updateAllSwitch of an instance fetches the server state, and tapping the switch sends a set
 * request whose success writes the cache, redraws, re-fetches and posts refresh events. Two
 * third-party authorization views open a web page and are shown or hidden by a remote switch
 * state.
 */
package com.tencent.gamehelper.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.PartnerData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPersonalRecommendStatusScene;
import com.tencent.gamehelper.netscene.SetPersonalRecommendStatusScene;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class AuthorityManagementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ConfigManager key for the cached recommendation state. getRecommendFromLocal reads it with a
     * default of true, so before any server answer is stored the switch shows as on.
     */
    private static final String AUTHORITY_RECOMMEND_SWITCH = "AUTHORITY_RECOMMEND_SWITCH";
    /**
     * Shared by all five permission switches: opens this package's app-details page in system
     * settings, where permissions can be changed. If starting the activity throws, the exception
     * is swallowed and the tap does nothing.
     */
    private final View.OnClickListener mPermissionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a "package" scheme URI built
            // from the package name.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            try {
                startActivity(intent);
            } catch (final Exception e) {
                // 无法打开应用详情设置页时忽略
            }
        }
    };
    /**
     * Set as soon as getRecomendFromNet dispatches its request, not when the request succeeds. A
     * failed fetch is therefore not retried on later resumes of the same instance.
     */
    private boolean hasGetRecommendFromNet = false;

    /**
     * Sends a request to disable recommendations and shows a progress indicator while it runs. The
     * cache changes only when both errCode and errSubCode are 0; on any other result the switch
     * keeps its previous state.
     */
    private void closeRecommendSwitch() {
        showProgress("正在操作，请稍候...");
        BaseNetScene baseNetScene = new SetPersonalRecommendStatusScene(false);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData, Object params) {
                // Hidden before the result is checked, so the indicator clears on failure too.
                hideProgress();
                if (errCode == 0 && errSubCode == 0) {
                    // View updates are posted to the main looper because the callback is not
                    // assumed to run on the UI thread.
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cache must be written first, because updateRecommendSwitchView
                            // reads the cache rather than taking the value as an argument.
                            updateRecommendToLocal(false);
                            updateRecommendSwitchView();
                            refreshInformationList();
                            // 关闭后从接口重新拉取
                            getRecomendFromNet();
                            // 立即刷新球友推荐列表
                            EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, new PartnerData.PartnerRecRefreshMsg(false, true));
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Fetches the server-side recommendation state. Only a response with both codes 0, a non-null
     * body, a "data" object and a "hasOpen" key updates the cache and redraws the switch; every
     * other response leaves the cache untouched.
     */
    private void getRecomendFromNet() {
        BaseNetScene baseNetScene = new GetPersonalRecommendStatusScene();
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData, Object params) {
                if (errCode == 0 && errSubCode == 0 && null != responseData) {
                    JSONObject dataObject = responseData.optJSONObject("data");
                    if (null != dataObject && dataObject.has("hasOpen")) {
                        // The key is known to exist here; optBoolean yields false for a value it
                        // cannot read as a boolean.
                        final boolean hasOpen = dataObject.optBoolean("hasOpen");
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateRecommendToLocal(hasOpen);
                                updateRecommendSwitchView();
                            }
                        });
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
        hasGetRecommendFromNet = true;
    }

    private boolean getRecommendFromLocal() {
        return ConfigManager.getInstance().getBooleanConfig(AUTHORITY_RECOMMEND_SWITCH, true);
    }

    /**
     * Returns true only when the check reports PERMISSION_GRANTED. A RuntimeException from the
     * check counts as not granted, so that switch is painted off.
     */
    private boolean isPermissionGranted(Context context, String permission) {
        try {
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
        } catch (final RuntimeException e) {
            return false;
        }
    }

    /**
     * Static entry point. FLAG_ACTIVITY_NEW_TASK lets callers start the page from a context that
     * is not an activity.
     */
    public static void openPage(Context context) {
        final Intent intent = new Intent(context, AuthorityManagementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same flow as closeRecommendSwitch but with true. Turning the setting on asks for no
     * confirmation.
     */
    private void openRecommendSwitch() {
        showProgress("正在操作，请稍候...");
        BaseNetScene baseNetScene = new SetPersonalRecommendStatusScene(true);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData, Object params) {
                hideProgress();
                if (errCode == 0 && errSubCode == 0) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRecommendToLocal(true);
                            updateRecommendSwitchView();
                            refreshInformationList();
                            // Re-fetching after the change lets the cache end up matching what the
                            // server reports, not just the value that was sent.
                            getRecomendFromNet();
                            // 立即刷新球友推荐列表
                            EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, new PartnerData.PartnerRecRefreshMsg(false, true));
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Posts ON_PERSONAL_RECOMMEND_SWITCH with no payload so that listeners elsewhere can reload
     * after the setting changes.
     */
    private void refreshInformationList() {
        EventCenter.getInstance().postEvent(EventId.ON_PERSONAL_RECOMMEND_SWITCH, null);
    }

    /**
     * Called from onResume so the switches reflect permissions changed while the user was away.
     * Each of the five blocks does the same three steps: check the permission, paint the view,
     * attach the shared settings listener.
     */
    private void updateAllSwitch() {
        boolean hasStorage = isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final TextView storageView = findViewById(R.id.storage_switch);
        updateSingleSwitch(storageView, hasStorage);
        storageView.setOnClickListener(mPermissionClickListener);

        boolean hasPhonestate = isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE);
        final TextView phonestateView = findViewById(R.id.phonestate_switch);
        updateSingleSwitch(phonestateView, hasPhonestate);
        phonestateView.setOnClickListener(mPermissionClickListener);

        boolean hasCamera = isPermissionGranted(this, Manifest.permission.CAMERA);
        final TextView cameraView = findViewById(R.id.camera_switch);
        updateSingleSwitch(cameraView, hasCamera);
        cameraView.setOnClickListener(mPermissionClickListener);

        boolean hasLocation = isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION);
        final TextView locationView = findViewById(R.id.location_switch);
        updateSingleSwitch(locationView, hasLocation);
        locationView.setOnClickListener(mPermissionClickListener);

        boolean hasMic = isPermissionGranted(this, Manifest.permission.RECORD_AUDIO);
        final TextView micView = findViewById(R.id.mic_switch);
        updateSingleSwitch(micView, hasMic);
        micView.setOnClickListener(mPermissionClickListener);

        // The recommendation switch is drawn from the cache first so it shows a value at once. The
        // network fetch below may repaint it later.
        updateRecommendSwitchView();
        // Limits the fetch to the first resume of this instance. Later resumes rely on the cache,
        // which the set-request callbacks keep updated.
        if (!hasGetRecommendFromNet) {
            getRecomendFromNet();
        }
    }

    /**
     * Attaches a new click listener on every call. That listener calls getRecommendFromLocal at
     * tap time instead of using the captured hasRecom, so it always acts on the latest cached
     * state.
     */
    private void updateRecommendSwitchView() {
        boolean hasRecom = getRecommendFromLocal();
        final TextView recomView = findViewById(R.id.recom_switch);
        updateSingleSwitch(recomView, hasRecom);
        recomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the setting on goes straight to the request; turning it off first shows
                // a confirmation dialog.
                if (!getRecommendFromLocal()) {//关闭状态打开，不需要弹窗
                    openRecommendSwitch();
                } else {
                    // The first button's listener calls closeRecommendSwitch. The second button
                    // gets a null listener, so it never sends a request.
                    DoubleButtonConfig config = new DoubleButtonConfig("仍然关闭", "我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRecommendSwitch();
                        }
                    }, null);

                    CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(AuthorityManagementActivity.this);
                    builder.setTitle("确定关闭个性化推荐吗? ");
                    builder.setDesc("关闭后，将无法正常为您推荐感兴趣的资讯、动态和玩家");
                    builder.setBtnConfig(config);
                    builder.setOutDismiss(false);
                    builder.setCancelable2(false);
                    Dialog dialog = builder.build();
                    dialog.setOwnerActivity(AuthorityManagementActivity.this);
                    dialog.show();
                }
            }
        });
    }

    /**
     * The only writer of the cache key, called from both set callbacks and from the fetch
     * callback.
     */
    private void updateRecommendToLocal(boolean enable) {
        ConfigManager.getInstance().putBooleanConfig(AUTHORITY_RECOMMEND_SWITCH, enable);
    }

    /**
     * Shared painter for all six switches. The on state uses a muted background and dark text, and
     * the off state uses brand colors as a call to action. The view stays clickable in both
     * states.
     */
    private void updateSingleSwitch(final TextView view, boolean isOn) {
        if (isOn) {
            view.setText("已开启");
            view.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            view.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            view.setText("去开启");
            view.setBackgroundResource(R.drawable.radius2_brand_a20_bg);
            view.setTextColor(getResources().getColor(R.color.CgBrand_600));
        }
    }

    /**
     * Handles the detail buttons and both third-party views registered in onPgCreate; the switches
     * use their own listeners. Each detail id opens a new DetailDialog with a title and a
     * four-point rules text, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d("AuthManagementActivity", "id = " + id);

        Log.d("AuthManagementActivity", "name = " + ContextHolder.getApplicationContext().getResources().getResourceName(id));

        if (id == R.id.storage_detail) {
            new DetailDialog(AuthorityManagementActivity.this, "文件存储和访问功能权限的使用规则", "1. 我们访问您的存储空间是为了向您提供保存图片、分享图片功能和资源下载更新功能\n" +
                    "2. 我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密（例如SSL）、去标识化或匿名化处理、访问控制措施等。\n" +
                    "3. 您可以通过“设置—隐私设置”逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限（我们会指引您在您的设备系统中完成设置）。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。\n" +
                    "4. 您可以查看《和平营地隐私保护指引》以获得更详细的隐私政策信息。")
                    .show();
        } else if (id == R.id.phonestate_detail) {
            new DetailDialog(AuthorityManagementActivity.this, "读取电话状态权限使用规则", "1.我们访问您的手机状态是为了方便了解您设备的本机识别码权限，该权限仅在安卓9及以下时进行申请。\n" +
                    "2. 我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密（例如SSL）、去标识化或匿名化处理、访问控制措施等。\n" +
                    "3. 您可以通过“设置—隐私设置”逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限（我们会指引您在您的设备系统中完成设置）。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。\n" +
                    "4. 您可以查看《和平营地隐私保护指引》以获得更详细的隐私政策信息。")
                    .show();
        } else if (id == R.id.camera_detail) {
            new DetailDialog(AuthorityManagementActivity.this, "访问相机权限使用规则", "1. 我们访问您的相机权限是为了向您提供社区、好友模块等功能拍摄图片和视频功能。\n" +
                    "2. 我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密（例如SSL）、去标识化或匿名化处理、访问控制措施等。\n" +
                    "3. 您可以通过“设置—隐私设置”逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限（我们会指引您在您的设备系统中完成设置）。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。\n" +
                    "4. 您可以查看《和平营地隐私保护指引》以获得更详细的隐私政策信息。")
                    .show();
        } else if (id == R.id.location_detail) {
            new DetailDialog(AuthorityManagementActivity.this, "访问位置信息权限使用规则", "1. 我们访问您的位置信息是为了向您提供好友模块中附近的人等功能。\n" +
                    "2. 我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密（例如SSL）、去标识化或匿名化处理、访问控制措施等。\n" +
                    "3. 您可以通过“设置—隐私设置”逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限（我们会指引您在您的设备系统中完成设置）。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。\n" +
                    "4. 您可以查看《和平营地隐私保护指引》以获得更详细的隐私政策信息。")
                    .show();
        } else if (id == R.id.mic_detail) {
            new DetailDialog(AuthorityManagementActivity.this, "访问麦克风权限使用规则", "1. 我们访问您的麦克风是为了向您提供开黑聊天语音发送、智能语音交流的功能。\n" +
                    "2. 我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密（例如SSL）、去标识化或匿名化处理、访问控制措施等。\n" +
                    "3. 您可以通过“设置—隐私设置”逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限（我们会指引您在您的设备系统中完成设置）。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。\n" +
                    "4. 您可以查看《和平营地隐私保护指引》以获得更详细的隐私政策信息。")
                    .show();
        } else if (id == R.id.recom_detail) {
            new DetailDialog(AuthorityManagementActivity.this, "个性化推荐使用规则", "1. 我们将为您推荐您可能感兴趣的资讯、动态或社区玩家等。\n" +
                    "2. 我们会采用符合业界标准的安全防护措施来保护您的个人信息安全，避免遭到未经授权的访问、公开披露、使用、修改、损坏或丢失。我们努力使用各种合理的制度、技术、程序以及物理层面的措施来保护您的个人信息，包括但不限于防火墙、加密（例如SSL）、去标识化或匿名化处理、访问控制措施等。\n" +
                    "3. 您可以通过“设置—隐私设置”逐项查看您上述个人信息的访问权限开启状态，并可以决定开启或关闭这些权限（我们会指引您在您的设备系统中完成设置）。开启这些权限即代表您授权我们可以收集和使用这些个人信息来实现上述的功能，关闭这些权限即代表您取消了这些授权，则我们将不再继续收集和使用您的这些个人信息，也无法为您提供上述与这些授权所对应的功能。您关闭权限的决定不会影响此前基于您的授权所进行的个人信息的处理。\n" +
                    "4. 您可以查看《和平营地隐私保护指引》以获得更详细的隐私政策信息。")
                    .show();
        } else if (id == R.id.third_authority || id == R.id.third_enter) {
            // third_authority and third_enter both lead to the same titled web page, opened
            // through TGTUtils.
            TGTUtils.openUrl(this, "第三方授权管理", "https://app.example/tool/authorize/manage");
        }
    }

    /**
     * Bottom sheet that shows one title and one body text. The constructor stores the texts after
     * super(context) and then calls updateView. That call fails if the title or content view
     * cannot be found, so the layout given by getLayoutRes must already be in place when super
     * returns.
     */
    private class DetailDialog extends BottomDialog {

        /**
         * These start empty and are overwritten in the constructor before updateView reads them.
         */
        private String mTitle = "";
        private String mContent = "";

        public DetailDialog(Context context, final String title, final String content) {
            super(context);
            mTitle = title;
            mContent = content;
            updateView();
        }

        private void updateView() {
            final TextView titleView = findViewById(R.id.title);
            final TextView contentView = findViewById(R.id.content);
            titleView.setText(mTitle);
            contentView.setText(mContent);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.activity_authority_dialog;
        }

        @Override
        protected int getRootViewId() {
            return R.id.frame;
        }

        @Override
        public void initView() {
            // Either a tap outside the sheet or the close view dismisses the dialog.
            setCanceledOnTouchOutside(true);
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * No-op; the close view has its own listener, set in initView.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Sets up the parts of the page that do not change: routes the detail buttons and both
     * third-party views to onClick, and sets third-party visibility. The switches are painted in
     * onResume instead, so they are refreshed on every return.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_management);

        findViewById(R.id.storage_detail).setOnClickListener(this);
        findViewById(R.id.phonestate_detail).setOnClickListener(this);
        findViewById(R.id.camera_detail).setOnClickListener(this);
        findViewById(R.id.location_detail).setOnClickListener(this);
        findViewById(R.id.mic_detail).setOnClickListener(this);
        findViewById(R.id.recom_detail).setOnClickListener(this);
        findViewById(R.id.third_authority).setOnClickListener(this);
        findViewById(R.id.third_enter).setOnClickListener(this);

        // Both visibility expressions below resolve the same way. A state of 0 shows both
        // third-party views, and any other value hides both.
        int thirdState = ConfigManager.getInstance().getSwitchState("AuthorizeToThirdParties");
        findViewById(R.id.third_enter).setVisibility(thirdState == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.third_authority).setVisibility(thirdState != 0 ? View.GONE : View.VISIBLE);

        setTitle("系统权限管理");
    }

    /**
     * Runs each time the page comes to the foreground, including the return from the app-details
     * settings page, so the switch labels catch up with permission changes made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateAllSwitch();
    }
}
