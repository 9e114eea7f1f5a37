/*
 * Hosts the live-stream player screen. In onCreate it copies launch extras into shared singletons,
 * sets up the window, shows one LiveFragment, registers broadcast managers and a router provider,
 * and sends an entry report. Display rotation and the back key are passed to the player as
 * event-bus messages. Visibility drives a host callback: becoming visible asks the host to close
 * its small window, and stopping asks it to open one with the current room. onDestroy unregisters
 * the receivers and releases the shared managers and pools.
 */
package com.tencent.tga.liveplugin.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.loopj.android.tgahttp.tgautil.HttpThreadPoolUtil;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.LivePlugin;
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher;
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter;
import com.tencent.tga.liveplugin.base.util.RouteToUtil;
import com.tencent.tga.liveplugin.live.common.bean.UnityBean;
import com.tencent.tga.liveplugin.live.common.broadcast.manager.BroadcastMananger;
import com.tencent.tga.liveplugin.live.common.broadcast.manager.PlayBroadcastMananger;
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel;
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger;
import com.tencent.tga.liveplugin.live.common.util.AndroidUtil;
import com.tencent.tga.liveplugin.live.common.util.Cxt;
import com.tencent.tga.liveplugin.live.container.LiveFragment;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.support.HengfuDataUtil;
import com.tencent.tga.liveplugin.live.support.LiveSupportController;
import com.tencent.tga.liveplugin.networkutil.SPUtils;
import com.tencent.tga.liveplugin.networkutil.UserInfo;
import com.tencent.tga.liveplugin.notch.NotchTools;
import com.tencent.tga.liveplugin.notch.core.NotchProperty;
import com.tencent.tga.liveplugin.openhandler.OpenHandler;
import com.tencent.tga.liveplugin.report.ReportManager;
import com.tencent.tga.sdklib.DLCallBackManager;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/tga/live")
public class LivePlayerActivity extends DLBasePluginActivity {

    private static final String TAG = "LivePlayerActivity";
    /**
     * Link from the launch intent. It is held until the chat view reports it is ready, then opened
     * once and cleared.
     */
    private String nextJumpUrl = "";
    /**
     * Created lazily in initListener. It is registered in onStart and unregistered in onDestroy.
     */
    private PlayBroadcastMananger mPlayBroadcastMananger;
    /**
     * Created and registered in initListener, and unregistered in onDestroy.
     */
    private BroadcastMananger mBCManager;


    /**
     *  刘海屏兼容处理
     */
    private void UIAdapter(NotchProperty notchProperty){
        AppLogUtil.info("LivePlayerActivity","UIAdapter:"+notchProperty.toString());
        // Stores the measured cutout data in LiveInfoManager so other live code can read it. It
        // runs from the callback passed in initCutOutModeInfo.
        LiveInfoManager.INSTANCE.setNotchInfo(notchProperty);
    }

    private void initCutOutModeInfo(){
        // onlyGetInfo only reads the cutout geometry. The result arrives later through the
        // callback, not as a return value.
        NotchTools.getFullScreenTools().onlyGetInfo(this, notchProperty -> UIAdapter(notchProperty));
    }

    /**
     * 直播初始化必带参数
     */
    @Override
    public void initArgs() {

        Intent intent = getIntent();
        // The UnityBean singleton is filled from the intent first, because the preference keys
        // built below read its gameUid, partion and sourceid.
        UnityBean unityBean = UnityBean.getmInstance();
        unityBean.initData(intent);

        nextJumpUrl = intent.getStringExtra("jumpurl");

        if(intent != null){

            String roomId = intent.getStringExtra("roomid");
            // The roomid extra is stored as the room to return to.
            LiveInfoManager.INSTANCE.setReturnRoomId(roomId);

            String mode = intent.getStringExtra("fullscreen_mode");
            // The same fullscreen_mode extra is read again in onNewIntent when the activity is
            // reused.
            LiveInfoManager.INSTANCE.setFullscreenMode(mode);
            AppLogUtil.debug(TAG, "initArgs..." + "roomid is " + LiveInfoManager.INSTANCE.getReturnRoomId());
            AppLogUtil.debug(TAG, "initArgs..." + "FullscreenMode is " + LiveInfoManager.INSTANCE.getFullscreenMode());
        }



        // The fields are joined with no separators. For example, gameUid "u1", partion "2" and
        // sourceid "3" give "tga_u123" followed by GAME_UID. SP_WITHOUT_SOURCEID drops sourceid,
        // so it is the same name for every source of one user and partition.
        SPUtils.SPTAG = "tga_" + unityBean.gameUid + unityBean.partion + unityBean.sourceid +
                HttpBaseUrlWithParameterProxy.GAME_UID;
        SPUtils.SP_WITHOUT_SOURCEID = "tga_" + unityBean.gameUid + unityBean.partion +
                HttpBaseUrlWithParameterProxy.GAME_UID;
        String msg="LiveShareUitl.LIVE_FILE" + SPUtils.SPTAG;
        AppLogUtil.error(TAG, msg);
        String msg2="UnityBean.getmInstance()"+ UserInfo.getInstance().toString();
        AppLogUtil.error(TAG, msg2);


    }

    /**
     * 监听器
     */
    @Override
    public void initListener() {
        // The null checks stop a repeated call from creating a second manager. Only mBCManager is
        // registered here; the play manager waits for onStart.
        if (mBCManager == null)
            mBCManager = new BroadcastMananger(null);
        mBCManager.registerBroadcast();

        if (mPlayBroadcastMananger == null)
            mPlayBroadcastMananger = new PlayBroadcastMananger(null);

    }

    @Override
    public void initViews() {
        View root = LayoutInflater.from(this).inflate(R.layout.tga_container, null);
        setContentView(root);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // The replace swaps out anything already in liveRootContainer. commitAllowingStateLoss
        // lets the commit go through even after state was saved, and the transaction is simply not
        // kept if state is later restored.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setReorderingAllowed(true);
        transaction.replace(R.id.liveRootContainer, new LiveFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * 界面初始化
     */
    @Override
    public void initWindows() {
        // requestWindowFeature must come before setContentView, which is why onCreate calls
        // initWindows before initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Drops fullscreen, keeps the screen awake during playback, stops the keyboard from
        // resizing the layout and paints a black background.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        tgaAllowOrienPort = true;
    }

    @Override
    public void isAllowSensor(boolean islocalAllow) {
        try {
            // A false argument disables the sensor whatever the system setting says, then returns
            // early.
            if (!islocalAllow) {
                isAllowSensor = false;
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                    AppLogUtil.error(TAG, "mLockListener   mOrientationListener.disable");
                }
                return;
            }
            // Otherwise the system auto-rotate setting decides: 1 means on. If reading it throws,
            // the catch logs the error and isAllowSensor keeps its earlier value.
            isAllowSensor = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
            // The listener is enabled only when auto-rotate is on. When it is off, this branch
            // does not disable the listener.
            if (mOrientationListener != null && isAllowSensor) {
                mOrientationListener.enable();
                AppLogUtil.error(TAG, "mLockListener   mOrientationListener.enable");
            }

        } catch (Exception e) {
            AppLogUtil.error(TAG, "isAllowSensor exception==  " + e.getMessage());
        }

    }

    @Override
    public void lockScreen(boolean isSerRevent) {
        AppLogUtil.info(TAG, "lockScreen" +isSerRevent);
        // true disables the orientation listener and false enables it. Unlike isAllowSensor, this
        // ignores the system auto-rotate setting.
        if (isSerRevent) {
            mOrientationListener.disable();
        } else {

            mOrientationListener.enable();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // Rotations 0 and 2 are the 0° and 180° display rotations; 1 and 3 are 90° and 270°.
        switch (rotation) {
            case 0:
            case 2:
                // 竖向
                LiveInfoManager.INSTANCE.setAttribute(Configuration.ORIENTATION_PORTRAIT);
                // SWITCH_MODE is posted only when the player's fullscreen state disagrees with the
                // new orientation, so a rotation that already matches posts nothing.
                if(PlayView.isFullscreen()){
                    LiveEventBus.get("SWITCH_MODE").post(false);
                }
                break;
            case 1:
            case 3:
                // 横向
                LiveInfoManager.INSTANCE.setAttribute(Configuration.ORIENTATION_LANDSCAPE);
                if(!PlayView.isFullscreen()){
                    LiveEventBus.get("SWITCH_MODE").post(false);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate stops old fragments from being
        // recreated. initViews then adds a fresh LiveFragment.
        if (savedInstanceState != null) {
            // 丢弃已保存的 fragment 状态
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        AppLogUtil.debug(TAG, "onCreate ..." );
        AppLogUtil.debug(TAG, "plugin_version : " + Configs.plugin_version);
        // Context holders are set before plugin init and the views that read them.
        Cxt.INSTANCE.init(this);
        AndroidUtil.INSTANCE.initApplicationContext(getApplicationContext());
        LiveConfig.mLiveContext = this;
        // The team id is reset on each launch.
        LiveSupportController.INSTANCE.setTeamId("");
        // The shared LiveCommViewModel is attached as an observer of this activity's lifecycle.
        getLifecycle().addObserver(ViewModelFetcher.getActivityViewModel(this, LiveCommViewModel.class));
        initWindows();
        initArgs();
        initCutOutModeInfo();
        // A failure here is logged and swallowed, so the jump-url observer and the entry report
        // below still run.
        try {
            LivePlugin.getInstance().init(this);
            initViews();

            initListener();
            // 注册路由
            TGARouter.Companion.getInstance().registerProvider(new LivePlayerProvider(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.error(TAG, String.format("LivePlayerActivity   onCreate  %s" ,e.getMessage()));
        }
        // The observer is bound to this activity's lifecycle. When the chat view finishes setup,
        // the pending link goes to OpenHandler with the stored live context, and clearing it stops
        // later events from opening it again.
        LiveEventBus.get("CHAT_VIEW_INIT_FINISH").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (!TextUtils.isEmpty(nextJumpUrl)) {
                    OpenHandler.getInstance().handle(LiveConfig.mLiveContext, nextJumpUrl);
                    nextJumpUrl = "";
                }
            }
        });

        // 上报数据
        Intent intent = getIntent();
        // If enterType is missing or empty, the report type defaults to "1".
        String enterType = intent.getStringExtra("enterType");
        Map<String, String> contentMap = new HashMap<>();
        if (!TextUtils.isEmpty(enterType)) {
            contentMap.put("type", enterType);
        }else{
            contentMap.put("type","1");
        }
        DataReportManager.reportModuleLogData(102004, 500001, 5, 2, 27, contentMap);
    }

    @Override
    public void onDestroy() {
        // After super.onDestroy, both broadcast managers are unregistered, the orientation
        // listener is dropped, the static config is cleared and the shared singletons and pools
        // are released.
        super.onDestroy();
        AppLogUtil.debug(TAG, "onDestroy ..." );
        if (mBCManager != null)
            mBCManager.unRegisterBroadcast();
        if (mPlayBroadcastMananger != null)
            mPlayBroadcastMananger.unRegisterBroadcast();

        mOrientationListener=null;
        LiveConfig.clearn();
        ReportManager.getInstance();
        ReportManager.recycle();
        UserInfo.getInstance().clear();
        HttpThreadPoolUtil.getInstance().recycle();
        if(mPlayBroadcastMananger!=null){
            if(mPlayBroadcastMananger.threadPool!=null){
                mPlayBroadcastMananger.threadPool.shutdown();
            }

        }
        UserInfoManger.INSTANCE.release();
        RoomInfoManager.INSTANCE.release();
        LiveInfoManager.INSTANCE.release();
        HengfuDataUtil.getInstance().clearAll();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_UP. In fullscreen the event is forwarded on the "ANY" bus and
        // consumed, so the activity stays. Otherwise the activity finishes and false is returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {

                if (PlayView.isFullscreen()) {
                    LiveEventBus.get("ANY").post(event);
                    return true;
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogUtil.debug(TAG, "onNewIntent...");
        if(intent!=null) {
            String mode = intent.getStringExtra("fullscreen_mode");
            // Only fullscreen_mode is re-read here; roomid and jumpurl from the new intent are
            // ignored.
            LiveInfoManager.INSTANCE.setFullscreenMode(mode);
            AppLogUtil.debug(TAG, "onNewIntent... FullscreenMode is " + LiveInfoManager.INSTANCE.getFullscreenMode());
            // When the stored mode equals 1 and the player is not fullscreen, SWITCH_MODE is
            // posted with true.
            if(LiveInfoManager.INSTANCE.getFullscreenMode() == 1){
                if(!PlayView.isFullscreen()){
                    LiveEventBus.get("SWITCH_MODE").post(true);
                }
            }
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogUtil.debug(TAG, "onRestart ..." );
    }

    @Override
    public void onStart() {
        AppLogUtil.debug(TAG, "onStart ..." );
        super.onStart();
        // The play broadcasts are registered each time the activity starts.
        if (mPlayBroadcastMananger != null)
            mPlayBroadcastMananger.registerBroadcast();
        //当前Activit可见时关闭小窗
        if (DLCallBackManager.getCallBack() == null) {
            // With no host callback the activity finishes itself. Otherwise it sends the host
            // command 3 with a small-window close request.
            finish();
        } else
            DLCallBackManager.getCallBack().callback(3, RouteToUtil.INSTANCE.obtainSmallWindowCmd(RouteToUtil.INSTANCE.getCMD_SMALL_WINDOW_CLOSE(), null));

    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogUtil.debug(TAG, "onstop ..." );
        // Rotation tracking stops while the activity is hidden.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        //当前Activit不可见时打开小窗
        if (DLCallBackManager.getCallBack() != null) {
            // The host is asked to open a small window with the current room info. This is skipped
            // when no callback is set.
            DLCallBackManager.getCallBack().callback(3, RouteToUtil.INSTANCE.obtainSmallWindowCmd(RouteToUtil.INSTANCE.getCMD_SMALL_WINDOW_OPEN(), RoomInfoManager.INSTANCE.getCurrentRoomInfo()));
        }

    }
}
