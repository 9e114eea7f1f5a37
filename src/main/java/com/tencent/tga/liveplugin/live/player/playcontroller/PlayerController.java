package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.superplayer.a.k_2;
import com.tencent.tga.liveplugin.base.mvp.BaseView;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.LiveInfoManager;
import com.tencent.tga.liveplugin.live.LivePlayerEvent;
import com.tencent.tga.liveplugin.live.player.bean.HotWordBeanNew;
import com.tencent.tga.liveplugin.live.player.bean.HotWordBeanNewItem;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.player.playState.StateViewEvent;
import com.tencent.tga.liveplugin.live.player.playcontroller.presenter.PlayerControllerPresenter;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent;

import java.util.ArrayList;

/**
 * Controls drawn over the player: a top bar (back, room title, online count), a bottom bar
 * (play/pause, hot words, channel list, definition, full screen), a lock switch shown in full
 * screen and a slot for the team-angle tabs. A tap on the player toggles the bars
 * (setAniVisibility); they hide again after HIDE_DELAY_MS.
 */
public class PlayerController extends BaseView<PlayerControllerPresenter> {
    private static final long HIDE_DELAY_MS = 5000;

    /** True while the screen is locked: only the lock switch reacts. */
    public boolean mLockSwitch;

    private PlayerControllerPresenter mPresenter;
    private Handler mHandler;
    private LinearLayout mTopBar;
    private LinearLayout mBottomBar;
    private TextView mTitle;
    private TextView mOnlineNum;
    private TextView mPlayBtn;
    private TextView mInputHint;
    private TextView mDefineBtn;
    private TextView mLockBtn;
    private FrameLayout mTeamTabContainer;
    private LiveDefineView mDefineView;
    private ChannelListWindow mChannelListWindow;
    private HotWordDialog mHotWordDialog;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setControllerShown(false);
        }
    };

    public PlayerController(Context context) {
        super(context);
        initView();
    }

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected PlayerControllerPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PlayerControllerPresenter();
            mPresenter.getModel();
        }
        return mPresenter;
    }

    private int dp(float v) {
        return DeviceUtils.dip2px(getContext(), v);
    }

    private TextView newButton(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(10), dp(6), dp(10), dp(6));
        return tv;
    }

    private void initView() {
        mHandler = new Handler(Looper.getMainLooper());

        mTopBar = new LinearLayout(getContext());
        mTopBar.setOrientation(LinearLayout.HORIZONTAL);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mTopBar.setBackgroundColor(0x66000000);
        TextView back = newButton("返回");
        back.setOnClickListener(v -> LivePlayerEvent.Companion.clickBack());
        mTitle = newButton("");
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mOnlineNum = newButton("");
        mTopBar.addView(back);
        mTopBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTopBar.addView(mOnlineNum);
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.addRule(ALIGN_PARENT_TOP);
        addView(mTopBar, topParams);

        mBottomBar = new LinearLayout(getContext());
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setBackgroundColor(0x66000000);
        mPlayBtn = newButton("暂停");
        mPlayBtn.setOnClickListener(v -> {
            if (PlayViewEvent.Companion.isPlayeing()) {
                PlayViewEvent.Companion.playerPause(true);
                setOnpauseView();
            } else {
                PlayViewEvent.Companion.playerStart(true);
                setOnStartView();
            }
            delayHide();
        });
        mInputHint = newButton("发个弹幕吧");
        mInputHint.setGravity(Gravity.CENTER_VERTICAL);
        mInputHint.setTextColor(0xFF9A9A9A);
        mInputHint.setOnClickListener(v -> showHotPopWindow());
        TextView channel = newButton("频道");
        channel.setOnClickListener(v -> getPresenter().clickChannelEntrance());
        mDefineBtn = newButton("清晰度");
        mDefineBtn.setVisibility(GONE);
        mDefineBtn.setOnClickListener(v -> {
            mDefineView.setVisibility(mDefineView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            removeHideControlMsg();
        });
        TextView fullScreen = newButton("全屏");
        fullScreen.setOnClickListener(v -> LivePlayerEvent.Companion.switchScreen(!PlayView.isFullscreen(), true));
        mBottomBar.addView(mPlayBtn);
        mBottomBar.addView(mInputHint, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottomBar.addView(channel);
        mBottomBar.addView(mDefineBtn);
        mBottomBar.addView(fullScreen);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomBar, bottomParams);

        mTeamTabContainer = new FrameLayout(getContext());
        mTeamTabContainer.setVisibility(GONE);
        LayoutParams tabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTeamTabContainer, tabParams);

        mLockBtn = newButton("锁屏");
        mLockBtn.setVisibility(GONE);
        mLockBtn.setOnClickListener(v -> {
            mLockSwitch = !mLockSwitch;
            mLockBtn.setText(mLockSwitch ? "解锁" : "锁屏");
            mTopBar.setVisibility(mLockSwitch ? GONE : VISIBLE);
            mBottomBar.setVisibility(mLockSwitch ? GONE : VISIBLE);
            getPresenter().onLock(mLockSwitch);
            StateViewEvent.Companion.changeLockSwitch(mLockSwitch, getVisibility() == VISIBLE);
            delayHide();
        });
        LayoutParams lockParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lockParams.addRule(ALIGN_PARENT_LEFT);
        lockParams.addRule(CENTER_VERTICAL);
        addView(mLockBtn, lockParams);

        mDefineView = new LiveDefineView(getContext());
        mDefineView.setVisibility(GONE);
        LayoutParams defineParams = new LayoutParams(dp(120), LayoutParams.MATCH_PARENT);
        defineParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mDefineView, defineParams);

        delayHide();
    }

    /** The slot the team-angle tabs are put into in full screen. */
    public FrameLayout getTeamTabInFullScreenContainer() {
        return mTeamTabContainer;
    }

    public void setTeamTabInFullScreenContainerVisibility(boolean visible) {
        mTeamTabContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    private void delayHide() {
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }

    /** Keeps the controls up: the pending auto-hide is dropped. */
    public void removeHideControlMsg() {
        mHandler.removeCallbacks(mHideRunnable);
    }

    private void setControllerShown(boolean shown) {
        int visibility = shown ? VISIBLE : INVISIBLE;
        setVisibility(visibility);
        LiveInfoManager.INSTANCE.setMPlayerControllerVisibility(visibility);
        getPresenter().reportControllerShowOrHide(shown);
        if (shown) {
            delayHide();
        } else {
            removeHideControlMsg();
            dismissWindows();
        }
    }

    /** Shows the controls when they are hidden and hides them when they are shown. */
    public void setAniVisibility() {
        setControllerShown(getVisibility() != VISIBLE);
    }

    public void setOnpauseView() {
        mPlayBtn.setText("播放");
    }

    public void setOnStartView() {
        mPlayBtn.setText("暂停");
    }

    public void setmOnlineNum(Integer num) {
        mOnlineNum.setText(num == null ? "" : num + "人");
    }

    /** Mirrors a chat line being written; a sent line clears the hint back. */
    public void setmEditText(LiveEvent.SendMsg sendMsg) {
        if (sendMsg == null || sendMsg.isSend || TextUtils.isEmpty(sendMsg.msg)) {
            mInputHint.setText("发个弹幕吧");
        } else {
            mInputHint.setText(sendMsg.msg);
        }
    }

    public void updateRoomInfo(com.tencent.tga.liveplugin.live.room.bean.RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        mTitle.setText(TextUtils.isEmpty(roomInfo.getLive_title()) ? roomInfo.getRoom_title() : roomInfo.getLive_title());
    }

    public void swichMode(boolean isFullScreen) {
        mLockBtn.setVisibility(isFullScreen ? VISIBLE : GONE);
        if (!isFullScreen && mLockSwitch) {
            mLockSwitch = false;
            mLockBtn.setText("锁屏");
            mTopBar.setVisibility(VISIBLE);
            mBottomBar.setVisibility(VISIBLE);
        }
        getPresenter().switchMode(isFullScreen);
    }

    public void setCurDefine(k_2.a define, boolean notify) {
        if (define == null) {
            return;
        }
        mDefineBtn.setText(TextUtils.isEmpty(define.c()) ? define.b() : define.c());
        mDefineView.setCurrent(define);
        if (notify && mDefineView.getListener() != null) {
            mDefineView.getListener().onChange(define);
        }
    }

    public void setDefine(k_2.a current, ArrayList<k_2.a> definitions, final LiveDefineView.VideoDefinChangeListener listener) {
        mDefineView.setListener(new LiveDefineView.VideoDefinChangeListener() {
            @Override
            public void onChange(k_2.a defnInfo) {
                setCurDefine(defnInfo, false);
                mDefineView.setVisibility(GONE);
                if (listener != null) listener.onChange(defnInfo);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onClick();
            }

            @Override
            public void onDismiss() {
                if (listener != null) listener.onDismiss();
            }
        });
        mDefineView.setData(current, definitions);
        mDefineBtn.setVisibility(definitions != null && definitions.size() > 1 ? VISIBLE : GONE);
        setCurDefine(current, false);
    }

    public void showChannelWindow() {
        dismissChannelWindow();
        mChannelListWindow = new ChannelListWindow(mBottomBar, true, null);
        mChannelListWindow.show();
    }

    public void dismissChannelWindow() {
        if (mChannelListWindow != null && mChannelListWindow.isShowing()) {
            mChannelListWindow.dismiss();
        }
        mChannelListWindow = null;
    }

    /** Opens the hot words of the room ("id::text;;id::text"); nothing when the room has none. */
    public void showHotPopWindow() {
        String hotStrs = RoomInfo.getInstanc().hotStrs;
        if (TextUtils.isEmpty(hotStrs)) {
            return;
        }
        HotWordBeanNew words = new HotWordBeanNew();
        for (String item : hotStrs.split(";;")) {
            String[] parts = item.split("::");
            if (parts.length < 2) continue;
            try {
                words.add(new HotWordBeanNewItem(Integer.parseInt(parts[0].trim()), "", parts[1], 0));
            } catch (NumberFormatException ignored) {
            }
        }
        if (words.isEmpty()) {
            return;
        }
        if (mHotWordDialog != null && mHotWordDialog.isShowing()) {
            mHotWordDialog.dismiss();
        }
        mHotWordDialog = new HotWordDialog(this, words);
        mHotWordDialog.showLeft(dp(175), dp(180), dp(12), dp(44));
        removeHideControlMsg();
    }

    public void dismissWindows() {
        mDefineView.setVisibility(GONE);
        dismissChannelWindow();
        if (mHotWordDialog != null && mHotWordDialog.isShowing()) {
            mHotWordDialog.dismiss();
        }
    }

    public void pause() {
        removeHideControlMsg();
        dismissWindows();
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        dismissWindows();
        if (mPresenter != null) {
            mPresenter.cancelUpdateChannelData();
        }
    }
}
