/*
 * Shows one app-wide floating bar for the user's team, with a text and a Lottie animation whose
 * 0–180 frames hold three segments. show checks the activity and loads team info, _doShow
 * registers team events, and eventProc turns each event, on the UI thread, into a status that sets
 * the text and plays a segment. The enter-game status loops endlessly and blocks the other
 * statuses until a click or hide resets status to 0. hide also drops events, team info and the
 * activity and rewinds the animation.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.floatingbar.FloatingBarBaseView2;
import com.tencent.floatingbar.FloatingBarLifecycleCallbacks;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity;
import com.tencent.gamehelper.ui.chatteam.ChatTeamSettingActivity;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.video.MomentVideoActivity;
import com.tencent.gamehelper.ui.selectimage.MediaSelectorActivity;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.tlog.TLog;

/**
 * 战队聊天的悬浮条
 *
 */
public class ChatTeamFloatingView extends FloatingBarBaseView2 implements IEventHandler {

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ChatTeamFloatingView sInstance;

    private static final String TAG = "ChatTeamFloatingView";
    private static final int FLOAT_SIZE = 90;

    /**
     * Segments of one animation: frames 0–59 for a new member, 60–119 for a new message, 120–180
     * for a teammate entering the game; START_FRAME and END_FRAME span all of it.
     */
    private static final int START_FRAME = 0;
    private static final int START_FRAME_ENTER_GAME = 120;
    private static final int END_FRAME_ENTER_GAME = 180;
    private static final int END_FRAME = 180;
    private static final int START_FRAME_NEW_MSG = 60;
    private static final int END_FRAME_NEW_MSG = 119;
    private static final int START_FRAME_ADD_MEMBER = 0;
    private static final int END_FRAME_ADD_MEMBER = 59;

    /**
     * Values of status; 0 means no event is being shown.
     */
    private static final int STATUS_ADD_MEMBER = 1;
    private static final int STATUS_NEW_MSG = 2;
    private static final int STATUS_ENTER_GAME = 3;

    /**
     * Passed to setRepeatCount: -1 repeats without end, 1 plays the segment twice and 3 plays it
     * four times.
     */
    private static final int LOOP_COUNT_ENTER_GAME = -1;
    private static final int LOOP_COUNT_NEW_MSG = 1;
    private static final int LOOP_COUNT_ADD_MEMBER = 3;

    private TextView memberView;
    private LottieAnimationView lottieView;
    private Activity currentActivity;
    private ChatTeamInfo teamInfo;

    private final EventRegProxy eventRegProxy = new EventRegProxy();

    private int status = 0;
    /**
     * True from playSegment until the segment ends or is cancelled; cancelAnim only cancels the
     * view while this is set.
     */
    private boolean isPlaying;

    private ChatTeamFloatingView() {
        hideInLandscape = true;
        hideOnPause = false;
    }

    public static ChatTeamFloatingView getInstance() {
        if (sInstance == null) {
            synchronized (ChatTeamFloatingView.class) {
                if (sInstance == null) {
                    sInstance = new ChatTeamFloatingView();
                }
            }
        }
        return sInstance;
    }

    /**
     * isDrop also rewinds: range back to 0–180 (equal to END_FRAME) and frame to START_FRAME.
     */
    private void cancelAnim(boolean isDrop) {
        if (isPlaying && lottieView != null) {
            lottieView.cancelAnimation();
        }
        if (isDrop && lottieView != null) {
            lottieView.setMinAndMaxFrame(0, 180);
            lottieView.setFrame(START_FRAME);
        }
        isPlaying = false;
    }

    private boolean checkNeedHideTeamChatFloatingBar(Activity activity) {
        // A share screen only counts when its SHARE_SOURCE_ID extra equals 106054; any other share
        // screen keeps the bar.
        return activity instanceof WelcomeActivity
                || activity instanceof LoginActivity
                || activity instanceof MomentVideoActivity
                || activity instanceof ChatTeamRoomActivity
                || activity instanceof ChatTeamSettingActivity
                || (activity instanceof ShareToFriendsActivity && activity.getIntent().getIntExtra("SHARE_SOURCE_ID", 0) == 106054)
                || activity instanceof MediaSelectorActivity;
    }

    private void playSegment(int startFrame, int endFrame, int loopCount) {
        // Cancelling first stops a running finite segment, whose onAnimationCancel resets the view
        // and removes its listener before the new range is set.
        cancelAnim(false);
        isPlaying = true;
        lottieView.setMinAndMaxFrame(startFrame, endFrame);
        lottieView.setRepeatCount(loopCount);
        lottieView.setFrame(startFrame);
        lottieView.playAnimation();
        // The endless enter-game loop gets no listener; it is stopped and rewound only by
        // cancelAnim(true) from hide or onClickBar.
        if (loopCount != LOOP_COUNT_ENTER_GAME) {
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    resetLottieView(startFrame);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetLottieView(startFrame);
                }
            });
        }
    }

    /**
     * The range returns to the full 0–180 but the frame stays at the segment's start, e.g. frame
     * 60 after a new-message loop; the listener removes itself along with any others.
     */
    private void resetLottieView(int startFrame) {
        isPlaying = false;
        lottieView.setMinAndMaxFrame(START_FRAME, END_FRAME);
        lottieView.setFrame(startFrame);
        lottieView.removeAllAnimatorListeners();
    }

    private void setAddMemberStatus() {
        // Enter-game is sticky: add-member and new-message events are ignored until hide or
        // onClickBar puts status back to 0.
        if (status == STATUS_ENTER_GAME) {
            return;
        }
        status = STATUS_ADD_MEMBER;
        updateText();
        playSegment(START_FRAME_ADD_MEMBER, END_FRAME_ADD_MEMBER, LOOP_COUNT_ADD_MEMBER);
    }

    private void setEnterGameStatus() {
        if (status == STATUS_ENTER_GAME) {
            return;
        }
        status = STATUS_ENTER_GAME;
        updateText();
        playSegment(START_FRAME_ENTER_GAME, END_FRAME_ENTER_GAME, LOOP_COUNT_ENTER_GAME);
    }

    private void setNewMsgStatus() {
        if (status == STATUS_ENTER_GAME) {
            return;
        }
        status = STATUS_NEW_MSG;
        updateText();
        playSegment(START_FRAME_NEW_MSG, END_FRAME_NEW_MSG, LOOP_COUNT_NEW_MSG);
    }

    private void updateText() {
        // The new-message branch needs currentActivity and the last branch needs teamInfo, both
        // set in show; status 0 falls into the last branch and shows the member count with a fixed
        // 4.
        if (status == STATUS_ENTER_GAME) {
            memberView.setText(R.string.chat_team_float_enter_game);
        } else if (status == STATUS_NEW_MSG) {
            int unreadCount = ChatTeamManager.getInstance().getUnreadCount();
            String text = currentActivity.getString(R.string.chat_team_float_new_msg);
            memberView.setText(String.format(text, unreadCount));
        } else {
            int memberCount = 0;
            if (teamInfo.memberList != null) {
                memberCount = teamInfo.memberList.size();
            }
            String text = memberView.getResources().getString(R.string.chat_team_float_add_member);
            memberView.setText(String.format(text, memberCount, 4));
        }
    }

    @Override
    protected void _doShow(IBinder token) {
        try {
            // Clearing first keeps a repeated show from registering the same handler twice.
            eventRegProxy.unRegAll();
            super._doShow(token);
            eventRegProxy.reg(EventId.ON_CHAT_TEAM_CHANGE, this);
            eventRegProxy.reg(EventId.ON_CHAT_TEAM_MSG_ADD, this);
            eventRegProxy.reg(EventId.ON_CHAT_TEAM_GAME_MEMBER_CHANGE, this);
            eventRegProxy.reg(EventId.ON_CHAT_TEAM_KICK_OUT, this);
            eventRegProxy.reg(EventId.ON_CHAT_TEAM_DISBAND, this);
            updateText();
        } catch (Exception e) {
            // Any failure above, including in updateText, is only logged at debug level and not
            // rethrown.
            TLog.d(TAG, e.getMessage());
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Handling moves to the UI thread because every branch touches views or the animation.
        MainLooper.runOnUiThread(() -> {
            switch (id) {
                case ON_CHAT_TEAM_CHANGE:
                    // 队伍信息变更
                    if (checkNeedHideTeamChatFloatingBar(FloatingBarLifecycleCallbacks.getInstance().getActivity())) {
                        return;
                    }
                    teamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
                    if (teamInfo == null) {
                        hide();
                    } else {
                        show(FloatingBarLifecycleCallbacks.getInstance().getActivity(), false);
                        // A param of Integer 1 plays the add-member segment; any other value only
                        // refreshes the text.
                        if (param instanceof Integer && (int) param == 1) {
                            setAddMemberStatus();
                        } else {
                            updateText();
                        }
                    }
                    break;
                case ON_CHAT_TEAM_MSG_ADD:
                    // 队伍里新增一条消息
                    teamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
                    if (teamInfo == null) {
                        hide();
                    } else {
                        // The param is cast to MsgInfo unchecked, so this event must carry one.
                        MsgInfo msg = (MsgInfo) param;
                        // 其他人发的消息才展示
                        if (msg.f_fromUserId != AccountMgr.getInstance().getMyselfUserId() && !ChatTeamManager.getInstance().isSystemMsg(msg) && ChatTeamManager.getInstance().getUnreadCount() > 0) {
                            setNewMsgStatus();
                        }
                    }
                    break;
                case ON_CHAT_TEAM_GAME_MEMBER_CHANGE:
                    // 队友进游戏
                    teamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
                    if (teamInfo == null) {
                        hide();
                    } else {
                        setEnterGameStatus();
                    }
                    break;
                case ON_CHAT_TEAM_KICK_OUT:
                case ON_CHAT_TEAM_DISBAND:
                    // 被踢出或队伍已解散
                    MainLooper.getInstance().post(() -> {
                        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                            ChatTeamFloatingView.getInstance().hide();
                        }
                    });
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void hide() {
        // Clearing team info, status and activity lets the next show start from status 0 and pass
        // its same-activity check.
        eventRegProxy.unRegAll();
        teamInfo = null;
        status = 0;
        currentActivity = null;
        cancelAnim(true);
        super.hide();
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        int px = DeviceUtils.dp2px(mContext, FLOAT_SIZE);
        mLayoutParams.height = px;
        mLayoutParams.width = px;
        // Integer division comes first: for mHeight 1920 the bar sits at y 384*3 = 1152; x puts
        // its right edge at mWidth, e.g. 1080 - 270 = 810 when 90dp is 270px.
        mLayoutParams.y = mHeight / 5 * 3;
        mLayoutParams.x = mWidth - px;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_team_floating_bar, null);
        memberView = rootView.findViewById(R.id.team_member);
        lottieView = rootView.findViewById(R.id.lottie_view);
    }

    @Override
    protected void onClickBar() {
        if (ChatTeamManager.getInstance().getMyTeamInfo() == null) {
            return;
        }
        // Prefers the current activity as the launch context and falls back to mContext when it is
        // null.
        Context context = ActivityUtil.gCurrentActivity;
        if (null == context) {
            context = mContext;
        }
        if (status == STATUS_ENTER_GAME) {
            ChatTeamManager.getInstance().launchTeamGame(context);
        } else {
            ChatTeamRoomActivity.launch(context);
            ChatTeamReportUtil.reportFloatClick();
        }
        // Resetting status and rewinding lets the next event play a segment, and clears a sticky
        // enter-game status.
        status = 0;
        cancelAnim(true);
    }

    @Override
    public void show(Activity activity, boolean needAnimation) {
        // Checks run in order: an avoided activity or no team hides the bar; a finishing or
        // destroyed activity is ignored without hiding; the activity already shown on is a no-op.
        if (checkNeedHideTeamChatFloatingBar(activity)) {
            hide();
            return;
        }
        teamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
        if (teamInfo == null) {
            TLog.d(TAG, "team info is null");
            hide();
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            TLog.d(TAG, "activity is not running");
            return;
        }
        if (currentActivity == activity) {
            return;
        }
        currentActivity = activity;
        super.show(activity, needAnimation);
    }
}
