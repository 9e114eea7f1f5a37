/*
 * Hosts every page of the app inside one shared layout with a toolbar-based custom title bar,
 * applies the chosen enter and exit animations, and restarts the app when the system night mode
 * flips while DarkModeUtils.getSavedMode returns 0. The final onCreate runs preCreate, then
 * onPgCreate (which calls super.onCreate, inflates the base layout and sets up the status bar and
 * toolbar), then registers a receiver that finishes the page on the two logout-style broadcasts.
 * Subclass setContentView calls insert their views into base_activity_container_view, so they only
 * work once onPgCreate has inflated it. Camera, storage, location, audio and calendar requests go
 * through BaseActivityPermissionsDispatcher, and the package-private callbacks share one rationale
 * dialog and forward to overridable hooks; storage outcomes are also posted on EventCenter. The
 * class also forces a font scale of 1 and wraps the progress dialog and toasts.
 */
package com.tencent.gamehelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tencent.common.StackManager;
import com.tencent.gamehelper.utils2.ClipBroadOpenManager;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.DeviceExternalUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleTransfer;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.permission.PermissionRationaleDialog;
import com.tencent.gamehelper.social.dialog.bean.ShareItem;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.update.UpdateFloatingView;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;

import static android.content.res.Configuration.UI_MODE_NIGHT_MASK;
import static android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED;

/**
 * Gives IRuntimePermission empty or prompt-only default hooks, so subclasses override only the
 * permission outcomes they care about.
 */
public class BaseActivity extends AppCompatActivity implements IRuntimePermission {
    private static final String TAG = "BaseActivity";
    public static final String ACTION_LOGOUT = "action_tencent_game_tool_logout";
    public static final String ACTION_30003 = "ACTION_30003";
    /**
     * validateAppStatus skips its app-status check only for CAN_CREATE_FROM_APP_START. A subclass
     * opts in by assigning activityType in a field initializer or in preCreate, both of which run
     * before onPgCreate.
     */
    public enum ActivityLaunchType {
        CAN_CREATE_FROM_APP_START,      // 在杀掉APP的情况下，可以启动的页面入口
        CANT_CREATE_FROM_APP_START;     // 在杀掉APP的情况下，导致kill app的页面入口
    }
    public ActivityLaunchType activityType = ActivityLaunchType.CANT_CREATE_FROM_APP_START;
    /**
     * True from onStop until the next onResume; onStart does not reset it, so it stays true
     * between a restart and the resume that follows.
     */
    private volatile boolean isStopped = false;
    /**
     * Set only after super.onDestroy returns; isDestroyed_ also treats a finishing page as gone,
     * so callers usually need that method instead.
     */
    private volatile boolean destroyed = false;
    /**
     * Night-mode bits last seen by checkAndRestartIfNeeded; -1 means no baseline yet. It is saved
     * under "night_mode" so that a recreated activity keeps its baseline instead of starting over.
     */
    private int mLastNightMode = -1;
    private BroadcastReceiver mReceiver;

    /**
     * Compares the application configuration's night bits with the stored baseline and restarts
     * the app through Util.rebirth only on a real change. newDm is used only when the application
     * configuration reports UNDEFINED. For example, with baseline UI_MODE_NIGHT_NO (0x10) and the
     * app configuration now UI_MODE_NIGHT_YES (0x20), the method stores 0x20 and restarts; a later
     * call that sees 0x20 just returns.
     */
    private void checkAndRestartIfNeeded(int newDm) {
        if (DarkModeUtils.getSavedMode() != 0) return;

        int curDm = getApplicationContext().getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK;
        if (curDm == UI_MODE_NIGHT_UNDEFINED) {
            curDm = newDm;
            if (curDm == UI_MODE_NIGHT_UNDEFINED) return;
        }
        // The first value seen only sets the baseline, so opening a page never triggers a restart
        // by itself.
        if (mLastNightMode == -1 || mLastNightMode == curDm) {
            mLastNightMode = curDm;
            return;
        }
        mLastNightMode = curDm;
        Util.rebirth(this);
    }


    public boolean isStopped() {
        return isStopped;
    }

    /**
     * Static and shared by every instance. Each greyView call overwrites the saturation and filter
     * of this one paint.
     */
    private static final ColorMatrix   cm        = new ColorMatrix();
    private static final Paint         greyPaint = new Paint();

    /**
     * Starts as Right_In_Out to match the default right-in/right-out resource ids below.
     */
    private PageAnimType mAnimDirection = PageAnimType.Right_In_Out;
    /**
     * 默认右进右出动画
     */
    protected int mDefaultEnterAnim = R.anim.anim_right_in;
    /**
     * Set by changePageAnimDirection and protected. Within this class, onPgCreate and finish call
     * getEnterAnim and getExitAnim directly and do not read these fields.
     */
    protected int mDefaultExitAnim = R.anim.anim_right_out;

    /**
     * An X_In_Out value animates both directions. X_In_Only sets only the enter animation and
     * X_Out_Only only the exit; the other side, and both sides for Empty, resolve to R.anim.empty.
     */
    public static enum PageAnimType {
        Empty,
        Fade_In_OUT,
        Fade_In_Only,
        Fade_Out_Only,
        Left_In_Out,
        Left_In_Only,
        Left_Out_Only,
        Right_In_Out,
        Right_In_Only,
        Right_Out_Only,
        Top_In_Out,
        Top_In_Only,
        Top_Out_Only,
        Bottom_In_Out,
        Bottom_In_Only,
        Bottom_Out_Only;
    }

    /**
     * 设置界面进出动画
     * 
     * @param pageAnimType 界面动画类型
     */
    public void changePageAnimDirection(PageAnimType pageAnimType) {
        mAnimDirection = pageAnimType;
        mDefaultEnterAnim = getEnterAnim();
        mDefaultExitAnim = getExitAnim();
    }

    /**
     * Maps the current direction to its enter resource; every out-only value and Empty fall
     * through to R.anim.empty. For example, Left_Out_Only gives empty, and Left_In_Only gives
     * anim_left_in.
     */
    private int getEnterAnim() {
        switch (mAnimDirection) {
            case Right_In_Out:
            case Right_In_Only:
                return R.anim.anim_right_in;

            case Left_In_Out:
            case Left_In_Only:
                return R.anim.anim_left_in;

            case Bottom_In_Out:
            case Bottom_In_Only:
                return R.anim.anim_bottom_in;

            case Top_In_Out:
            case Top_In_Only:
                return R.anim.anim_top_in;

            case Fade_In_OUT:
            case Fade_In_Only:
                return R.anim.anim_alpha_in;
        }

        return R.anim.empty;
    }

    /**
     * Mirror of getEnterAnim for exit: in-only values and Empty fall through to R.anim.empty. For
     * example, Top_In_Only gives empty, and Top_In_Out gives anim_top_out.
     */
    private int getExitAnim() {
        switch (mAnimDirection) {
            case Right_In_Out:
            case Right_Out_Only:
                return R.anim.anim_right_out;

            case Left_In_Out:
            case Left_Out_Only:
                return R.anim.anim_left_out;

            case Bottom_In_Out:
            case Bottom_Out_Only:
                return R.anim.anim_bottom_out;

            case Top_In_Out:
            case Top_Out_Only:
                return R.anim.anim_top_out;

            case Fade_In_OUT:
            case Fade_Out_Only:
                return R.anim.anim_alpha_out;
        }

        return R.anim.empty;
    }

    /**
     * Draws the view through a hardware layer filtered by a saturation matrix: 0 renders it fully
     * grey and 1 leaves its colours unchanged. Because the matrix and paint are static, the most
     * recent saturation is what the shared paint holds.
     */
    public static void greyView(View view, float saturation) {
        cm.setSaturation(saturation);
        greyPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, greyPaint);
    }

    protected           View               customActionBar;
    protected TextView mTitleView;
    protected TextView mFunctionView;
    private ImageView backView;
    private ImageView         customBtn;
    protected ImageView       mBaseBg;
    private PermissionRationaleDialog mRationaleDialog;
    private TGTProgressDialog mProgressDialog;

    /**
     * Sees every touch that reaches dispatchTouchEvent, with a null view argument; its return
     * value is ignored, so it can observe touches but cannot consume them.
     */
    private View.OnTouchListener  mOnTouchListener   = null;
    /**
     * Created in registerReceiver during creation, listening only between onResume and onPause,
     * and released in onDestroy.
     */
    private RoleTransfer mRoleTransferHelper = null;

    /**
     * Loads the avatar only when the view, the contact and f_avatar are all present; otherwise the
     * view is left exactly as it was and no placeholder is set.
     */
    public static void initUserIcon(ImageView userIcon, AppContact appContact) {
        if (userIcon != null && appContact != null && !TextUtils.isEmpty(appContact.f_avatar)) {
            GlideUtil.with(userIcon.getContext())
                    .load(appContact.f_avatar)
                    .apply(OptionsUtil.sAvatarOptions)
                    .into(userIcon);
        }
    }

    /**
     * One receiver object is registered under two filters, so the single unregisterReceiver call
     * in onDestroy removes both. The null check keeps it from being registered twice, but a new
     * RoleTransfer is created on every call.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both broadcasts end the page the same way, through the overridden finish, so
                    // the deep-link return logic and exit animation still apply.
                    if (intent.getAction().equals(ACTION_LOGOUT)) {
                        finish();
                    } else if (intent.getAction().equals(ACTION_30003)) {
                        finish();
                    }
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_LOGOUT));
            registerReceiver(mReceiver, new IntentFilter(ACTION_30003));
        }
        mRoleTransferHelper = new RoleTransfer();
    }

    protected void preCreate() {
    }

    /**
     * Final, so every page goes through the same sequence. preCreate runs before super.onCreate,
     * which happens inside onPgCreate; a subclass overriding onPgCreate must call super to get the
     * base layout, toolbar and app-status check.
     */
    @SuppressLint("NewApi")
    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        preCreate();
        onPgCreate(savedInstanceState);
        registerReceiver();
    }

    /**
     * 埋点分享成功
     * @param shareType 分享类型
     */
    public void reportShareSuccess(int shareType){
        //重载用于分享成功埋点统计
    }

    /**
     * 埋点分享点击
     * @param shareItem 分享
     */
    public void reportShareItemClick(ShareItem shareItem){
        //重载用于分享点击埋点统计
    }

    /**
     * When the page is not marked CAN_CREATE_FROM_APP_START and ApplicationUtil reports status 0,
     * it opens the welcome page and finishes this one. The method does not return early to its
     * caller, so onPgCreate still inflates the layout on this path.
     */
    private void validateAppStatus() {
        TLog.debug(TAG, "validateAppStatus curActivity: " + this + " curStatus: " + ApplicationUtil.getAppStatus());
        if (activityType == ActivityLaunchType.CAN_CREATE_FROM_APP_START) {
            return;
        }
        if (ApplicationUtil.getAppStatus() == 0) {
            TLog.error("APP_STATUS", "abnormal state, launch welcome, finish curActivity:" + this);
            PGProtocol.getRouterProtocol().launchWelcomeActivity(this, null);
            finish();
        }
    }

    protected void onPgCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate, with the empty animation for the page
        // underneath.
        overridePendingTransition(getEnterAnim(), R.anim.empty);
        // Works on savedInstanceState before super.onCreate consumes it, so it has to stay ahead
        // of that call.
        FragmentStateFixer.INSTANCE.fixState(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.mLastNightMode = savedInstanceState.getInt("night_mode", -1);
        }
        validateAppStatus();
        // Goes through super on purpose. The overridden setContentView looks up
        // base_activity_container_view, which exists only after this layout is inflated.
        super.setContentView(getLayoutResoucresId());
        initStatusBar();
        initToolbar();
    }

    /**
     * 子类指定布局Id
     */
    protected int getLayoutResoucresId() {
        return R.layout.activity_base;
    }

    /**
     * 设置 细节沉浸式
     */
    private void initStatusBar() {
        // Makes the status bar transparent, then passes true for the bar mode whenever the app is
        // not in dark mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarMode(this, !DarkModeUtils.isAppDarkMode(this));
    }

    /**
     * Installs the toolbar and, except on the welcome page, inflates title_bar_view as the action
     * bar's custom view. On the welcome page, or when no action bar exists, mTitleView,
     * mFunctionView, backView and customBtn stay null, so setTitle does nothing there.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        StatusBarUtil.adjustTopBar(toolbar, LinearLayout.LayoutParams.class);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Matches on the exact class name string, so a renamed or subclassed welcome page would
        // get the custom bar.
        if (this.getClass().getName().equals("com.tencent.gamehelper.ui.main.WelcomeActivity")) { // 欢迎界面不设置自定义标题栏
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar = LayoutInflater.from(this).inflate(R.layout.title_bar_view, null);
            actionBar.setCustomView(customActionBar);
            // setDisplayOptions replaces the whole option set, so only the custom view is shown.
            // The back arrow comes from the custom back view wired to mOnClickListener.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mTitleView = customActionBar.findViewById(R.id.title);
            mFunctionView = customActionBar.findViewById(R.id.funcation);
            backView = customActionBar.findViewById(R.id.back);
            backView.setOnClickListener(mOnClickListener);
            customBtn = customActionBar.findViewById(R.id.right_cutstom);
            // Looked up in the activity layout rather than the custom bar; it is null when that
            // layout has no base_iv_bg.
            mBaseBg = findViewById(R.id.base_iv_bg);
        }
    }

    @Override
    protected void onResume() {
        isStopped = false;
        // A progress dialog kept from before the pause becomes cancelable again once the page is
        // visible.
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(true);
        }
        super.onResume();
        // Checking on every resume catches a night-mode switch made while the page was in the
        // background.
        checkAndRestartIfNeeded(getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK);

        // Measures the height after a one-second delay, once layout has settled; the runnable
        // holds this activity until it runs.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceExternalUtils.updateActivityHeight(BaseActivity.this);
            }
        }, 1000);
        if (mRoleTransferHelper != null) {
            mRoleTransferHelper.listenRoleTransfer(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRoleTransferHelper != null) {
            mRoleTransferHelper.unListenRoleTransfer(this);
        }
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }

    @Override
    public void finish() {
        // Returns to the main page only when every condition holds: the page was opened by a
        // scheme intent, it is the only entry in StackManager, the current activity is neither the
        // main nor the welcome page, and the intent is not from an app widget. For example, a deep
        // link that opens a detail page as the sole page starts MainActivity on finish instead of
        // leaving the app.
        boolean isLaunchMain = SchemeUtils.isSchemeIntent(getIntent()) &&
                StackManager.Companion.getInstance().getStackSize() == 1 &&
                !ActivityUtil.gCurrentActivity.getClass().getName().equals("com.tencent.gamehelper.ui.main.MainActivity") &&
                !ActivityUtil.gCurrentActivity.getClass().getName().equals("com.tencent.gamehelper.ui.main.WelcomeActivity") &&
                !SchemeUtils.isAppWidgetIntent(getIntent());

        TLog.debug(TAG, "BaseActivity finish, isLaunchMain = " + isLaunchMain);

        if (isLaunchMain) {
            PGProtocol.getRouterProtocol().openMainActivity(this);
        }

        super.finish();
        // Must follow super.finish to replace the system close animation, with empty for the page
        // underneath.
        overridePendingTransition(R.anim.empty, getExitAnim());
    }

    /**
     * The back view first hides the game-acceleration and top-notification views, then goes
     * through onBackPressed, so the update floating view can still consume the press.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back) {
                PGProtocol.getGameAccProtocol().hideGameAccView();
                PGProtocol.getTopNotificationProtocol().hideTopNotificationView();
                onBackPressed();
            }
        }
    };

    public  void showOpenSliderBtn(boolean isSlide, boolean showSearch) {
        //子类按需重载
    }

    /**
     * Both setTitle overrides write only to the custom title view and skip the framework title.
     */
    @Override
    public void setTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    protected void setToolbarTransparent(){
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Needs the customBtn view from initToolbar, so call it after onPgCreate on a page that has a
     * toolbar and is not the welcome page; the same applies to the other title-bar setters below.
     */
    public void setRightButton(int btnRes, View.OnClickListener clickListener) {
        customBtn.setImageResource(btnRes);
        customBtn.setOnClickListener(clickListener);
        customBtn.setVisibility(View.VISIBLE);
    }

    public void setRightButtonListener(View.OnClickListener clickListener) {
        mFunctionView.setVisibility(View.VISIBLE);
        mFunctionView.setOnClickListener(clickListener);
    }

    public void setRightButtonText(String text) {
        mFunctionView.setVisibility(View.VISIBLE);
        mFunctionView.setText(text);
    }

    public void setLeftButtonListener(View.OnClickListener clickListener) {
        TextView mFunButton = (TextView) customActionBar.findViewById(R.id.custom_fun_btn);
        mFunButton.setVisibility(View.VISIBLE);
        mFunButton.setOnClickListener(clickListener);
    }

    /**
     * Swaps the back arrow for a text button and sets that button's left margin to 0 on its
     * existing layout params, which must be LinearLayout params.
     */
    public void setLeftButtonText(@StringRes int textId) {
        TextView mFunButton = (TextView) customActionBar.findViewById(R.id.custom_fun_btn);
        backView.setVisibility(View.GONE);
        mFunButton.setVisibility(View.VISIBLE);
        mFunButton.setText(textId);
        LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) mFunButton.getLayoutParams();
        parmas.leftMargin = 0;

    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getFunctionView() {
        return mFunctionView;
    }

    public ImageView getBackView() {
        return backView;
    }

    public ViewGroup getContainerView() {
        return (ViewGroup) findViewById(R.id.base_activity_container_view);
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a packed colour value, not a
     * resource id.
     */
    public void setBkgContainerColor(int colorId) {
        View colorView = findViewById(R.id.root_bkg_container);
        if (colorView != null) {
            colorView.setBackgroundColor(colorId);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the night-mode baseline so a recreation compares against it instead of treating
        // the next value as the first.
        outState.putInt("night_mode", mLastNightMode);
    }

    /**
     * Inflates into the container and attaches the result, so each call adds another child rather
     * than replacing the previous content.
     */
    @Override
    public void setContentView(int resId) {
        FrameLayout container = (FrameLayout) findViewById(R.id.base_activity_container_view);
        getLayoutInflater().inflate(resId, container);

    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) findViewById(R.id.base_activity_container_view);
        // A view added without params fills the container: MATCH_PARENT in both directions.
        if (params == null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(view, params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; until then isDestroyed_ relies on isFinishing.
        destroyed = true;
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        Util.fixInputMethodManagerLeak(this);
        mRoleTransferHelper = null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social protocol sees every result first; only the request codes listed in
        // sendShareResult are rebroadcast.
        PGProtocol.getSocialProtocol().onActivityResult(requestCode, resultCode, data);
        sendShareResult(requestCode, resultCode, data);
    }

    /**
     * Rebroadcasts results for request codes 10100, 11103, 10103 and 10104, and only with
     * RESULT_OK; the extras are added to the same intent that is posted. For example, 10103 with
     * RESULT_OK is posted as ON_QQShare_ACTIVITYRESULT, while 10103 with RESULT_CANCELED is
     * dropped. For these codes, data must be non-null.
     */
    protected void sendShareResult(int requestCode, int resultCode, @Nullable Intent data) {
        if ((requestCode == 10100
                || requestCode == 11103
                || requestCode == 10103
                || requestCode == 10104) && resultCode == RESULT_OK) {
            data.putExtra("requestCode", requestCode);
            data.putExtra("resultCode", resultCode);
            EventCenter.getInstance().postEvent(EventId.ON_QQShare_ACTIVITYRESULT, data);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 用于判断界面是否已销毁或正在结束
     *
     * @return 是否被销毁
     */
    public boolean isDestroyed_() {
        // Reports true from the moment finish is called, not only after onDestroy.
        return destroyed || this.isFinishing();
    }

    /**
     * 显示Toast提示，位于屏幕中央
     */
    protected void showToastCenter(String info) {
        // Uses the context from GameTools rather than this activity, uses the long duration, and
        // drops any exception from the toast.
        try {
            TGTToast.showToastCenter(GameTools.getInstance().getContext(), info, Toast.LENGTH_LONG);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 显示Toast提示
     */
    public void showToast(String info) {

        try {
            TGTToast.showToast(GameTools.getInstance().getContext(), info, Toast.LENGTH_SHORT);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 显示进度条
     */
    public void showProgress(final String info) {

        // The body runs on the UI thread. If a dialog is already showing it is kept, and the new
        // info text is ignored. Inside run the UI thread is current, so the nested hideProgress
        // executes at once rather than being queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    return;
                try {
                    hideProgress();
                    // Replaces the stored dialog, so a dismiss listener set on an earlier dialog
                    // does not carry over to this one.
                    mProgressDialog = TGTProgressDialog.show(BaseActivity.this, info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads mProgressDialog without switching threads, so the answer is reliable only on the UI
     * thread.
     */
    protected boolean isShowingProgress() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses the dialog but keeps the reference, so
                    // setOnProgressDismissListener can still reach it afterwards.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册进度条消失监听器
     */
    public void setOnProgressDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        // Applies only to the current dialog and does nothing if none exists yet. Call it after
        // showProgress: both go through runOnUiThread, so calls made from one thread keep their
        // order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.setOnDismissListener(dismissListener);
            }
        });
    }

    public ActionBar getInternalActionBar() {
        return getSupportActionBar();
    }

    public void hideInternalActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.mOnTouchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(null, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any non-default font scale is pushed back to 1 through getResources before the
        // night-mode check runs.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        checkAndRestartIfNeeded(newConfig.uiMode & UI_MODE_NIGHT_MASK);
    }

    /**
     * Every call checks the font scale. A value other than 1 is overwritten with a default
     * Configuration, which sets it to 1, so text ignores the system font-size setting. For
     * example, at system scale 1.3 the first call updates it to 1.0, and later calls see 1 and
     * skip the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void setRequestedOrientationWithoutAndroidO(int requestedOrientation) {
        // Skips only API 26 (O); API 27 and every other level still set the orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {//禁用Android O的setRequestedOrientation方法
            setRequestedOrientation(requestedOrientation);
        }
    }

    boolean isPermissionRationaleShowing() {
        if (mRationaleDialog == null) { return false; }
        return mRationaleDialog.isShowing();
    }

    /**
     * 申请权限（Storage权限）
     */
    protected int mStoragePermissionType = PermissionData.Storage.Companion.getTYPE_NONE();
    @Override
    public void requestAccessExtStoragePermission() {
        requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_NONE());
    }

    /**
     * Stores the type first, because the result callbacks read it when they post their event.
     */
    public void requestAccessExtStoragePermission(int storagePermissionType) {
        mStoragePermissionType = storagePermissionType;
        BaseActivityPermissionsDispatcher.requestWriteExternalStorageWithCheck(this);
    }

    /**
     * Ordinary denial: the rationale dialog is closed before the helper reports it.
     */
    protected void normalDeniedAction() {
        hidePermissionRationale();
        RuntimePermissionHelper.normalPermissionDenied();
    }

    /**
     * Opens the settings prompt, whose dismissal also closes the rationale, then shows the
     * rationale unless one is already on screen.
     */
    protected void permissionNeverAskAction(String permissionName, String permissionTip) {
        RuntimePermissionHelper.refuseForeverPromptOpen(this, permissionName,
                dialog -> hidePermissionRationale());
        if (isPermissionRationaleShowing()) {
            return;
        }
        showPermissionRationale(permissionName, permissionTip);
    }

    /**
     * Shows the explanation and calls proceed at once without waiting for the user, so the system
     * request runs with the rationale still visible. The grant and deny callbacks close it later
     * through hidePermissionRationale.
     */
    public void showRationale(PermissionRequest request, String permissionName, String permissionTip) {
        showPermissionRationale(permissionName, permissionTip);
        request.proceed();
    }

    /**
     * Keeps at most one rationale dialog: an existing one is dismissed and replaced.
     */
    void showPermissionRationale(String permissionName, String permissionTip) {
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        mRationaleDialog = new PermissionRationaleDialog(this);
        mRationaleDialog.updateView(permissionName, permissionTip);
        mRationaleDialog.show();
    }

    protected void hidePermissionRationale() {
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        // Cleared even when it was already null, so isPermissionRationaleShowing returns false
        // afterwards.
        mRationaleDialog = null;
    }

    @Override
    public void requestCameraPermission() {
        requestCameraPermission("");
    }

    /**
     * title 参数暂未使用
     * @param title 标题
     */
    public void requestCameraPermission(String title) {
        BaseActivityPermissionsDispatcher.requestCamaraWithCheck(this);
    }

    /**
     * The explanation before the system permission dialog is due while the permission is not
     * granted yet.
     */
    public boolean shouldShowPrePermissionDialog(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, permission)
                != android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Explains why a permission is asked; confirming goes on to the request, cancelling stops.
     */
    public void showPrePermissionDialog(String content, IPrePermissionDialogListener listener) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onEnterDialogClick())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelDialogClick())
                .show();
    }

    /**
     * On grant, the subclass hook runs first and the rationale is closed afterwards; the other
     * grant callbacks follow the same order.
     */
    void requestCamara() {
        TLog.info(TAG, "requestCamara");
        onCameraPermissionGot();
        hidePermissionRationale();
    }

    @Override
    public void onCameraPermissionGot() {
    }

    @Override
    public void onCameraPermissionDenied() {
    }

    /**
     * On ordinary denial, the rationale is closed before the subclass hook runs.
     */
    void cameraPermDenied() {
        TLog.info(TAG, "cameraPermDenied");
        normalDeniedAction();
        onCameraPermissionDenied();
    }

    void onCameraNeverAsk() {
        TLog.info(TAG, "onCameraNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_camera_content),
                getString(R.string.permission_refuse_camera));
    }

    /**
     * Shows the camera texts and proceeds with the system request straight away.
     */
    void cameraPermShowRationale(PermissionRequest request) {
        TLog.info(TAG, "cameraPermShowRationale");
        showRationale(request, getString(R.string.permission_camera_content),
                getString(R.string.permission_pre_camera));
    }

    /**
     * The default shows the prompt for a necessary permission; subclasses may override it to react
     * differently.
     */
    @Override
    public void onCameraPermissionDeniedForever() {
        RuntimePermissionHelper.neccessaryPermissionDeniedForever(this,
                getString(R.string.permission_camera_content));
    }

    /**
     * Storage权限
     */
    void requestWriteExternalStorage() {
        // Storage grant: onAccessExtStoragePermissionGot posts the success event with the stored
        // type before the rationale closes.
        TLog.info(TAG, "requestWriteExternalStorage");
        onAccessExtStoragePermissionGot();
        hidePermissionRationale();
    }


    @Override
    public void onAccessExtStoragePermissionGot() {
        // Listeners tell storage requests apart by the type wrapped into the success data.
        EventCenter.getInstance()
                .postEvent(EventId.ON_ACCESS_STORAGE_PERMISSION,
                        PermissionData.Storage.Companion.getSuccessData(mStoragePermissionType));
        mStoragePermissionType = PermissionData.Storage.Companion.getTYPE_NONE();
    }

    @Override
    public void onAccessExtStoragePermissionDenied() {
        // Shows the denied-forever prompt and also posts the fail event, so every storage denial
        // path reaches listeners.
        RuntimePermissionHelper.neccessaryPermissionDeniedForever(this,
                getString(R.string.permission_storage_content));
        EventCenter.getInstance()
                .postEvent(EventId.ON_ACCESS_STORAGE_PERMISSION,
                        PermissionData.Storage.Companion.getFailData(mStoragePermissionType));
        mStoragePermissionType = PermissionData.Storage.Companion.getTYPE_NONE();
    }

    void writeExternalStorageShowRationale(PermissionRequest request) {
        TLog.info(TAG, "writeExternalStorageShowRationale");
        showRationale(request, getString(R.string.permission_storage_content),
                getString(R.string.permission_pre_storage));
    }

    /**
     * Runs the never-ask handling (settings prompt plus rationale) and then the denied hook, so
     * the fail event is posted on this path too.
     */
    void writeExternalStorageDenied() {
        TLog.info(TAG, "writeExternalStorageDenied");
        permissionNeverAskAction(getString(R.string.permission_storage_content),
                getString(R.string.permission_refuse_storage));
        onAccessExtStoragePermissionDenied();
    }

    /**
     * Ordinary storage denial: closes the rationale, then the denied hook shows its prompt and
     * posts the fail event.
     */
    void writeStoragePermDenied() {
        TLog.info(TAG, "writeStoragePermDenied");
        normalDeniedAction();
        onAccessExtStoragePermissionDenied();
    }

    /**
     * 定位权限
     */
    @Override
    public void requestLocationPermission() {
        requestLocationPermission("");
    }


    /**
     * title 参数暂未使用
     * @param title 标题
     */
    public void requestLocationPermission(String title) {
        // The title parameter is ignored; the dispatcher decides whether to show a rationale or
        // request the permission directly.
        BaseActivityPermissionsDispatcher.requestLocationWithCheck(this);
    }

    void requestLocation() {
        TLog.info(TAG, "requestLocation");
        onLocationPermissionGot();
        hidePermissionRationale();
    }

    @Override
    public void onLocationPermissionGot() {

    }

    @Override
    public void onLocationPermissionDenied() {
        // The default reports a refused necessary permission under the label "位置".
        RuntimePermissionHelper.necessaryPermissionRefused(this, "位置");
    }


    /**
     * Shows the never-ask handling and then calls onLocationPermissionDeniedForever, which is
     * empty by default.
     */
    void locationPermNeverAsk() {
        TLog.info(TAG, "locationPermNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_location_content),
                getString(R.string.permission_refuse_location));
        onLocationPermissionDeniedForever();
    }

    void locationPermDenied() {
        TLog.info(TAG, "locationPermDenied");
        normalDeniedAction();
        onLocationPermissionDenied();
    }

    void locationShowRationale(PermissionRequest request) {
        TLog.info(TAG, "locationShowRationale");
        showRationale(request, getString(R.string.permission_location_content),
                getString(R.string.permission_pre_location));
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        // locationPermNeverAsk has already offered the settings page.
    }
    
    /**
     * 申请权限（录音权限）
     */

    public void requestAudioPermission() {
        // Audio denial has no subclass hook: onAudioPermissionDenied only closes the rationale and
        // reports an ordinary denial.
        BaseActivityPermissionsDispatcher.requestAudioWithCheck(this);
    }

    void requestAudio() {
        TLog.info(TAG, "requestAudio");
        onAudioPermissionGot();
        hidePermissionRationale();
    }

    public void onAudioPermissionGot() {

    }

    void onAudioPermissionNeverAsk() {
        TLog.info(TAG, "onAudioPermissionNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_audio_content),
                getString(R.string.permission_refuse_audio));
    }

    void onAudioPermissionShowRationale(PermissionRequest request) {
        TLog.info(TAG, "onAudioPermissionShowRationale");
        showRationale(request, getString(R.string.permission_audio_content),
                getString(R.string.permission_pre_audio));
    }

    /**
     * Only closes the rationale and reports the denial; subclasses are not notified of an audio
     * denial.
     */
    void onAudioPermissionDenied() {
        TLog.info(TAG, "onAudioPermissionDenied");
        normalDeniedAction();
    }



    /**
     * 申请权限（获取日历权限）
     */

    public void requestCalendarPermission() {
        BaseActivityPermissionsDispatcher.requestCalendarWithCheck(this);
    }

    void requestCalendar() {
        TLog.info(TAG, "requestCalendar");
        onCalendarPermissionGot();
        hidePermissionRationale();
    }

    public void onCalendarPermissionGot() {

    }

    void onCalendarPermissionNeverAsk() {
        TLog.info(TAG, "onCalendarPermissionNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_calendar),
                getString(R.string.permission_refuse_calendar));
    }

    /**
     * Even an ordinary calendar denial shows the denied-forever prompt after closing the
     * rationale.
     */
    void calendarPermissionDenied() {
        TLog.info(TAG, "onCalendarPermissionDenied");
        normalDeniedAction();
        RuntimePermissionHelper.neccessaryPermissionDeniedForever(this,
                getString(R.string.permission_calendar));
    }

    void onCalendarPermissionShowRationale(PermissionRequest request) {
        TLog.info(TAG, "onCalendarPermissionShowRationale");
        showRationale(request, getString(R.string.permission_calendar),
                getString(R.string.permission_pre_calendar));
    }

    @Override
    public void onBackPressed() {
        // The update floating view consumes back first, but only while it is showing and its own
        // handler returns true.
        if (UpdateFloatingView.isShowing() && UpdateFloatingView.getInstance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Logs the request code, the permissions and their results, in the same order as the
        // arrays.
        TLog.info(TAG, "onRequestPermissionResult " + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // super runs first so fragments still get their results; the dispatcher then routes
        // grantResults to the callbacks above, and the permissions array is used only for the log.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TLog.debug(TAG, "onWindowFocusChanged: " + hasFocus);
        // Runs only when focus is gained, so each return to this window triggers it once; losing
        // focus does nothing.
        if (hasFocus) {
            ClipBroadOpenManager.INSTANCE.focusChangedGetPage(this);
        }
    }

}
