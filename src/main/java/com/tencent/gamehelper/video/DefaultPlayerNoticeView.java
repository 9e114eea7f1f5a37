/*
 * Overlay for a player view that shows a loading spinner, hides itself, or shows a notice with a
 * message, an OK button and an optional right button, chosen by player event id and by a notice
 * type read from the event bundle. The child views are looked up by initView the first time event
 * 14 or 16 arrives. Before that, every setter and show method returns without effect.
 * dispatchTouchEvent turns presses on either button into calls to the stored listeners. The OK
 * listener starts null, so a caller must install one, such as getDefaultOkClickListener(), through
 * setOkOnClickListener.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.TLog;

public class DefaultPlayerNoticeView extends BasePlayerNoticeView
{
    private static final String TAG = "DefaultPlayerNoticeView";

    private LinearLayout liveNoticeBtnContainer = null;
    /**
     * These stay null until initView runs, which is why each helper below checks for null first.
     */
    protected TextView liveNoticeBtnOK = null;
    protected TextView liveNoticeBtnRight = null;
    protected TextView liveNoticeTextView = null;
    protected ProgressBar liveNoticeLoadingView = null;

    /**
     * While this is null, a press on the OK button does nothing.
     */
    protected OnClickListener mOkClickListener = null;

    /**
     * Default action for the right button: it opens the king card screen through the router
     * protocol. A non-null listener passed to setRightOnClickListener replaces it.
     */
    protected OnClickListener mRightClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            PGProtocol.getRouterProtocol().openKingcardActivity(getContext());
        }
    };

    /**
     * Acts on whichever notice type the last event 16 recorded, so this handler is meant to be
     * installed as mOkClickListener.
     */
    protected OnClickListener mDefaultOkClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (mPlayerView == null) {
                TLog.d(TAG, "notice of the playerView waw being clicked, but corePlayer is Null");
                return;
            }

            switch (getNowNoticeType()) {
                // Error notice: the stored position for this source is reset to 0 before restart,
                // so playback begins from the start instead of the failed point.
                case 1003:
                    if (mPlayerView != null) {
                        mPlayerView.hideNoticeView();
                        PlayerPositionStoreHelper.getInstance().savePosition(mPlayerView.getPlayerSource(),0);
                        mPlayerView.restart();
                    }
                    break;
                // Data-traffic notice: the player is marked as allowed to play on mobile data,
                // then it resumes if it was paused and starts otherwise.
                case 1002:
                    if (mPlayerView != null) {
                        mPlayerView.setDataTrafficPlay(true);
                        mPlayerView.hideNoticeView();
                        if (mPlayerView.isPausing()) {
                            mPlayerView.resume();
                        } else {
                            mPlayerView.start();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this view from NetTools network-change listeners when the view leaves the
        // window.
        NetTools.getInstance().unRegNetworkChangeListener(this);
    }

    @Override
    public void onPlayerEvent(int eventId, Bundle data, Object extraData) {
        switch (eventId) {
            case 14:
                // Lazy lookup, so the show calls below act on real views.
                if (liveNoticeTextView == null) {
                    initView();
                }
                setVisibility(VISIBLE);
                showLoading(true);
                showNoticeText(false);
                showNoticeOK(false);
                showNoticeRightBtn(false);
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 9:
            case 15:
            case 17:
                setVisibility(GONE);
                break;
            case 16:
                // A missing bundle leaves the overlay as it was.
                if (data == null) {
                    return;
                }

                if (liveNoticeTextView == null) {
                    initView();
                }
                int noticeType = data.getInt("noticeType");
                String noticeMsg = data.getString("noticeMsg","");
                // The type and bundle are recorded for the base class; the default OK listener
                // branches on getNowNoticeType.
                mNowNoticeType = noticeType;
                mNoticeBundle = data;

                setVisibility(VISIBLE);
                if (noticeType == 1001) {
                    //展示正在播放的消息
                    if (TextUtils.isEmpty(noticeMsg)) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                        showNoticeOK(false);
                        setNoticeText(noticeMsg);
                        showLoading(false);
                        showNoticeText(true);
                    }
                } else if (noticeType == 1002) {
                    //流量提醒
                    showNoticeOK(true);
                    showLoading(false);
                    showNoticeText(true);
                    setNoticeOKText("继续播放");
                    setNoticeText(noticeMsg);
                    if (mPlayerView != null) {
                        // In this branch the right button follows the player's king card support.
                        // Without a player, its visibility is left as it was.
                        showNoticeRightBtn(mPlayerView.getSupportKingCard());

                        int videoType = mPlayerView.getConfigVideo().f_videoType;
                        // Video types 1 and 2 get a fixed tip; other types get a size-based tip.
                        if (videoType == 1 || videoType == 2) {
                            noticeMsg = getContext().getString(R.string.live_traffic_play_tip);
                        } else {
                            // Sizes outside 0.1 to 1024 use the plain tip. Otherwise the remaining
                            // size is size times (1000 − progress) / 1000.0; for example, size 200
                            // with progress 250 gives 150.0 in the formatted tip.
                            if (mPlayerView.getConfigVideo().videoFileSize < 0.1f || mPlayerView.getConfigVideo().videoFileSize > 1024) {
                                noticeMsg = ContextHolder.getApplicationContext().getString(R.string.data_traffic_play_tip_simple);
                            } else {
                                double videoSize = mPlayerView.getConfigVideo().videoFileSize * (1000 - mPlayerView.getConfigVideo().progress) / 1000.0;
                                noticeMsg = String.format(getContext().getResources().getString(R.string.data_traffic_play_tip), Double.toString(videoSize));
                            }
                        }
                        // Replaces the bundle message set a few lines above, and playback stops
                        // while the notice is up.
                        setNoticeText(noticeMsg);
                        mPlayerView.stop();
                    }
                } else if (noticeType == 1003) {
                    //视频发生错误
                    showNoticeText(true);
                    showNoticeOK(true);
                    showLoading(false);
                    setNoticeOKText("重新加载");

                    if (TextUtils.isEmpty(noticeMsg)) {
                        setNoticeText("视频加载出错");
                    } else {
                        setNoticeText(noticeMsg);
                    }
                } else if (noticeType == 1004) {
                    //网络错误
                    showNoticeText(true);
                    showLoading(false);
                    showNoticeOK(true);
                    setNoticeOKText("继续播放");

                    //播放还是流量，现在就判断
                    if (NetTools.getInstance().isMobile() && mPlayerView != null) {
                        showNoticeRightBtn(mPlayerView.getSupportKingCard());
                    } else {
                        showNoticeRightBtn(false);
                    }

                    setNoticeText("网络异常，请检查后重试");
                }
                break;
        }
    }

    /**
     * Does nothing before initView has found the button.
     */
    public void setNoticeOKText(String okString) {
        if (liveNoticeBtnOK == null) {
            return;
        }
        liveNoticeBtnOK.setText(okString);
    }

    public void setNoticeRightText(String rightString) {
        if (liveNoticeBtnRight == null) {
            return;
        }
        liveNoticeBtnRight.setText(rightString);
    }

    public void setNoticeText(String noticeText) {
        if (liveNoticeTextView == null) {
            return;
        }
        liveNoticeTextView.setText(noticeText);
    }

    @Override
    public void setOkOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            mOkClickListener = onClickListener;
        }
    }

    @Override
    public void setRightOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            mRightClickListener = onClickListener;
        }
    }

    public void showLoading(boolean show) {
        if (liveNoticeLoadingView == null) {
            return;
        }
        liveNoticeLoadingView.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    public void showNoticeOK(boolean show) {
        if (liveNoticeBtnOK == null) {
            return;
        }
        liveNoticeBtnOK.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    public void showNoticeRightBtn(boolean show) {
        if (liveNoticeBtnRight == null) {
            return;
        }
        liveNoticeBtnRight.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    public void showNoticeText(boolean show) {
        if (liveNoticeTextView == null) {
            return;
        }
        liveNoticeTextView.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int rawX = (int)event.getRawX();
        int rawY = (int)event.getRawY();
        Rect frame = new Rect(0, 0, 0, 0);
        Rect frame2 = new Rect(0, 0, 0, 0);
        liveNoticeBtnOK.getGlobalVisibleRect(frame);
        liveNoticeBtnRight.getGlobalVisibleRect(frame2);

        // Touches outside both buttons are reported as handled, so they go no further through this
        // view.
        if (!frame.contains(x, y) && !frame2.contains(x, y) && !frame.contains(rawX, rawY)
                && !frame2.contains(rawX, rawY)) {
            return true;
        } else {
            // Listeners fire on ACTION_DOWN, that is on press rather than release.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (frame.contains(x, y) || frame.contains(rawX, rawY)) {
                        if (mOkClickListener != null) {
                            mOkClickListener.onClick(liveNoticeBtnOK);
                            // Returning here keeps the right listener from also firing when the
                            // two rects overlap.
                            return false;
                        }
                    }

                    if (frame2.contains(x, y) || frame2.contains(rawX, rawY)) {
                        if (mRightClickListener != null) {
                            mRightClickListener.onClick(liveNoticeBtnRight);
                        }
                    }
                    break;
            }
            return false;
        }
    }

    @Override
    protected void init() {
        // Inflates into this view and starts hidden until event 14 or 16 shows it.
        LayoutInflater.from(getContext()).inflate(R.layout.live_notice_view, this, true);
        setVisibility(View.GONE);
    }

    /**
     * Needs the layout inflated by init; it also sets the right button's label to the free data
     * traffic string.
     */
    public void initView() {
        Log.e(TAG, "initView");
        liveNoticeBtnContainer = (LinearLayout)findViewById(R.id.live_notice_btn_container);
        liveNoticeBtnOK = (TextView) findViewById(R.id.live_notice_ok);
        liveNoticeBtnRight = (TextView)findViewById(R.id.live_notice_right);
        liveNoticeBtnRight.setText(R.string.free_data_traffic);
        liveNoticeTextView = (TextView) findViewById(R.id.live_notice_text);
        liveNoticeLoadingView = (ProgressBar) findViewById(R.id.live_notice_loading);
    }

    @Override
    public void onNetChange(NetTools.NetworkType type) {

    }

    /**
     * Lets callers pass the built-in OK behaviour to setOkOnClickListener.
     */
    public OnClickListener getDefaultOkClickListener() {
        return mDefaultOkClickListener;
    }

    public DefaultPlayerNoticeView(@NonNull Context context) {
        super(context);
    }

    public DefaultPlayerNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultPlayerNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
