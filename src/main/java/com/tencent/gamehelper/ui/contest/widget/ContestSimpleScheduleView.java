/*
 * A compact row for one contest schedule entry. It shows the entry's description and start time,
 * plus a status button whose color and label depend on matchStatus and the subscription flag. Call
 * setScheduleData before any click can act, and setPlaySourceId to supply the live-room id. A tap
 * on the status text or its frame goes to handleStatusClick. That toggles the subscription through
 * a network scene after a role-bind check, opens the live room, or opens the single-match screen.
 * A successful subscription change updates the shared ScheduleInfo, shows a toast, notifies the
 * listener and redraws if the view still shows that same entry.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.activity.ContestSingleMatchActivity;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.ui.contest.scene.ContestBookMatchScene;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 赛事日程：简洁模式
 * **/
public class ContestSimpleScheduleView extends FrameLayout {
    //赛事名称
    private TextView mScheduleTitleView = null;
    //赛事日期
    private TextView mScheduleTimeView = null;
    //赛事状态容器(Card：颜色不同)
    private CardView mScheduleStatusContainer = null;
    //赛事状态容器(Frame：处理点击事件)
    private FrameLayout mScheduleStatusFrame = null;
    //赛事状态
    private TextView mScheduleStatusView = null;
    //单条赛事数据源
    private TopContestDataMgr.ScheduleInfo mScheduleData = null;

    /**
     * Passed to jumpLiveRoom when matchStatus is 1. It starts empty and setScheduleData does not
     * reset it, so a reused view keeps the previous id until setPlaySourceId is called again.
     */
    private String mPlaySourceId = "";

    /**订阅赛事的外部回调**/
    public interface IOnBookMatchListener {
        /**订阅赛事动作
         * book:订阅/取消订阅
         * **/
        void onBookSingleMatch(String scheduleId, boolean book);
    }
    /**
     * Optional receiver of subscription results, called only after a successful request; while
     * null, results are shown only as toasts.
     */
    private IOnBookMatchListener mOnBookMatchListener = null;

    public ContestSimpleScheduleView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestSimpleScheduleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestSimpleScheduleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls below find them on this view; all three constructors go
        // through here.
        inflater.inflate(R.layout.view_contest_simple_schedule, this, true);
        mScheduleTitleView = (TextView)findViewById(R.id.schedule_title);
        mScheduleTimeView = (TextView)findViewById(R.id.schedule_time);
        mScheduleStatusContainer = (CardView)findViewById(R.id.schedule_status_container);
        mScheduleStatusFrame = (FrameLayout)findViewById(R.id.schedule_status_frame);
        mScheduleStatusView = (TextView)findViewById(R.id.schedule_status);
        // The label and its surrounding frame share one handler, so a tap on the padding around
        // the text acts the same as a tap on the text.
        mScheduleStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleStatusClick();
            }
        });
        mScheduleStatusFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleStatusClick();
            }
        });
    }

    /**处理赛事状态按钮点击：订阅、直播、回顾**/
    private void handleStatusClick() {
        // Clicks are ignored until setScheduleData has supplied an entry.
        if (mScheduleData == null) {
            return;
        }

        // Status values other than 0, 1 and 2 make a tap do nothing.
        switch (mScheduleData.matchStatus) {
            case 0://未开赛 - 预约赛事
                //订阅
                if (!mScheduleData.isBook) {
                    // The report is sent before the role-bind check and before any response, so it
                    // counts taps, not successful changes.
                    DataReportManager.reportModuleLogData(102001, 200227, 2, 2, 33, null);
                }
                //取消订阅
                else {
                    DataReportManager.reportModuleLogData(102001, 200194, 2, 2, 33, null);
                }
                //角色绑定
                bookMatch(!mScheduleData.isBook);
                break;
            case 1://比赛中
                // Uses whatever setPlaySourceId last stored, which is the empty default if it was
                // never called.
                ContestJumpLinkHelper.jumpLiveRoom(getContext(), mPlaySourceId, "", false);
                break;
            case 2://比赛结束
                // The league and schedule ids of the shown entry travel as extras under these two
                // keys.
                Intent intent = new Intent(getContext(), ContestSingleMatchActivity.class);
                intent.putExtra("intent_leagueId", mScheduleData.leagueId);
                intent.putExtra("intent_scheduleId", mScheduleData.scheduleId);
                getContext().startActivity(intent);
                DataReportManager.reportModuleLogData(102001, 200228, 2, 2, 33, null);
                break;
            default:
                break;
        }
    }

    /**赛事订阅
     * 前置条件：检测角色绑定
     * **/
    private void bookMatch(final boolean book) {
        // Without a bound role no request is sent and isBook stays unchanged.
        if (!RoleBindAlertActivity.isBindRole(getContext())) {
            return;
        }
        bookMatchInternal(book);
    }

    /**点击订阅按钮直接发送请求**/
    private void bookMatchInternal(final boolean book) {
        // The numeric user id is sent to the scene as its decimal string.
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        // Captures the entry at tap time, so the response updates the entry that was tapped even
        // if setScheduleData binds another entry before it arrives, as in a reused list row.
        final TopContestDataMgr.ScheduleInfo scheduleData = mScheduleData;
        BaseNetScene scene = new ContestBookMatchScene(Long.toString(myUserId), mScheduleData.scheduleId, book);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, String errMsg, JSONObject responseData, Object userData) {
                // Only errType 0 with errCode 0 counts as success; any other result leaves isBook
                // as it was, shows no toast and skips the listener.
                if (errType == 0 && errCode == 0) {
                    // Posting to the main looper keeps the view, toast and dialog work on the main
                    // thread whichever thread delivers onNetEnd.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is set to the requested value, not read from responseData.
                            scheduleData.isBook = book;
                            // Only a new subscription checks notification permission; an
                            // unsubscribe just toasts and notifies.
                            if (scheduleData.isBook) {
                                //push
                                showPushNotify();
                                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.bookmatch_success), Toast.LENGTH_SHORT);
                                if (mOnBookMatchListener != null) {
                                    mOnBookMatchListener.onBookSingleMatch(scheduleData.scheduleId, true);
                                }
                            }
                            else {
                                //取消订阅
                                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.unbookmatch_success), Toast.LENGTH_SHORT);
                                if (mOnBookMatchListener != null) {
                                    mOnBookMatchListener.onBookSingleMatch(scheduleData.scheduleId, false);
                                }
                            }
                            // If the view was rebound to another entry, that entry is already
                            // drawn, so only the captured object's flag changes here.
                            if (scheduleData == mScheduleData) {
                                updateUI();
                            }
                        }
                    });
                }
            }
        });
        // The request starts only after the callback is attached, so a fast response still reaches
        // it.
        SceneCenter.getInstance().doScene(scene);
    }

    /**弹窗提示打开push**/
    private void showPushNotify() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        boolean isOpen = manager.areNotificationsEnabled();
        // The dialog appears only when the app's notifications are disabled; with them enabled,
        // subscribing ends at the toast.
        if (!isOpen) {
            String message = getContext().getResources().getString(R.string.jump_open_push_setting);
            String title = getContext().getResources().getString(R.string.follow_but_not_open_push);
            DialogUtil.createNoTitleDialog(getContext(), message, title, "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first listener opens the notification settings through
                            // PermissionComp; the second listener does nothing.
                            PermissionComp.jumpNotify(getContext());
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**更新UI**/
    private void updateUI() {
        // Expects mScheduleData to be set, since its fields are read directly; the null checks
        // cover only the child views.
        if (mScheduleTitleView != null) {
            mScheduleTitleView.setText(mScheduleData.desc);
        }
        if (mScheduleTimeView != null) {
            mScheduleTimeView.setText(mScheduleData.startTime);
        }
        // Title and time are still filled in even when the status views are missing.
        if (mScheduleStatusView == null || mScheduleStatusContainer == null) {
            return;
        }
        // Mapping: 0 and not subscribed gives a brand tint with "订阅"; 0 and subscribed gives gray
        // with "已订阅"; 1 gives a transparent card with green "直播中"; 2 gives gray with "回顾". Any
        // other value keeps the previous colors and text.
        switch (mScheduleData.matchStatus) {
            case 0://未开赛 - 预约赛事
                //未订阅
                if (!mScheduleData.isBook) {
                    mScheduleStatusContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.CgBrand_A20));
                    mScheduleStatusView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    mScheduleStatusView.setText("订阅");
                }
                //已订阅
                else {
                    mScheduleStatusContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                    mScheduleStatusView.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                    mScheduleStatusView.setText("已订阅");
                }
                break;
            case 1://比赛中
                mScheduleStatusContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.Transparent));
                mScheduleStatusView.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                mScheduleStatusView.setText("直播中");
                break;
            case 2://比赛结束
                mScheduleStatusContainer.setCardBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                mScheduleStatusView.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                mScheduleStatusView.setText("回顾");
                break;
            default:
                break;
        }
    }

    /**设置赛事信息源**/
    public void setScheduleData(TopContestDataMgr.ScheduleInfo data) {
        // Swaps the entry and redraws at once; the play source id must be set separately.
        mScheduleData = data;
        updateUI();
    }

    /**设置播放源信息**/
    public void setPlaySourceId(String playSourceId) {
        mPlaySourceId = playSourceId;
    }

    /**订阅/取消订阅回调**/
    public void setOnBookMatchListener(IOnBookMatchListener listener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        mOnBookMatchListener = listener;
    }
}
