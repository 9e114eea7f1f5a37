/*
 * A hold-to-record panel: pressing the record button for 300 ms asks the RecordActionListener to
 * start recording. Releasing the button stops the recording, a cancelled gesture cancels it, and
 * sliding the finger off the button also stops it. The host drives what the panel shows by calling
 * the show*State() methods and, while recording, updateProgress() with the elapsed seconds.
 * updateProgress() animates a progress ring drawn around the button on top of the children. The 60
 * s and 2 s limits are only exposed through getters; updateProgress() merely caps the ring at a
 * full circle.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.view.PanelLayout;
import com.tencent.gamehelper.voice.RecordActionListener;

public class VoiceRecordPanelView extends PanelLayout {

    private static final String TAG = "VoiceRecordPanelView";

    private static final int MAX_RECORD_SECONDS = 60;
    private static final int MIN_RECORD_SECONDS = 2;
    /**
     * Milliseconds a press must last before recording starts; shorter taps do nothing.
     */
    private static final long LONG_PRESS_THRESHOLD = 300;

    private View mContentView;
    private View mLeftLine;
    private ImageView mLeftWave;
    private TextView mTimerText;
    private ImageView mRightWave;
    private View mRightLine;
    private ImageView mRecordBtn;

    private Paint mProgressPaint;
    private Paint mProgressBgPaint;
    private RectF mProgressRect;
    /**
     * Ring fill from 0 to 1, stepped by mProgressAnimator and read in drawRingProgress().
     */
    private float mProgress = 0f;

    private ValueAnimator mProgressAnimator;

    private boolean mIsRecording = false;
    /**
     * True from the long-press firing until the gesture ends. It ensures stopRecord() or
     * cancelRecord() is called at most once, and only for a started press.
     */
    private boolean mIsLongPressing = false;
    private Runnable mLongPressRunnable;

    private RecordActionListener mRecordActionListener;

    public VoiceRecordPanelView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceRecordPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        mContentView = inflater.inflate(R.layout.view_voice_record_panel, this, true);

        // 初始化控件
        mLeftLine = findViewById(R.id.voice_left_line);
        mLeftWave = findViewById(R.id.voice_left_wave);
        mTimerText = findViewById(R.id.voice_timer_text);
        mRightWave = findViewById(R.id.voice_right_wave);
        mRightLine = findViewById(R.id.voice_right_line);
        mRecordBtn = findViewById(R.id.voice_record_btn);

        initProgressPaint(context);
        setupRecordBtnTouch();
        setWillNotDraw(false);
    }


    private void initProgressPaint(Context context) {
        mProgressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressBgPaint.setStyle(Paint.Style.STROKE);
        mProgressBgPaint.setStrokeWidth(DeviceUtils.dp2px(context, 4f));
        mProgressBgPaint.setColor(context.getResources().getColor(R.color.White));
        mProgressBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(DeviceUtils.dp2px(context, 4f));
        // The foreground arc uses the brand colour; the background ring's white is replaced by
        // Black_A6 each time it is drawn.
        mProgressPaint.setColor(context.getResources().getColor(R.color.CgBrand_600));
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressRect = new RectF();
    }


    private void setupRecordBtnTouch() {
        mLongPressRunnable = () -> {
            // The flag is set before startRecord() and cleared if the start fails, so the
            // following ACTION_UP does not call stopRecord() for a recording that never began.
            mIsLongPressing = true;
            if (mRecordActionListener != null) {
                boolean started = mRecordActionListener.startRecord();
                if (!started) {
                    mIsLongPressing = false;
                }
            }
        };

        mRecordBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN is what makes the later MOVE, UP and CANCEL
                    // events reach this listener.
                    postDelayed(mLongPressRunnable, LONG_PRESS_THRESHOLD);
                    return true;

                case MotionEvent.ACTION_UP:
                    // Removing the pending runnable turns a release under 300 ms into a plain tap
                    // with no callbacks.
                    removeCallbacks(mLongPressRunnable);
                    if (mIsLongPressing) {
                        mIsLongPressing = false;
                        if (mRecordActionListener != null) {
                            mRecordActionListener.stopRecord();
                        }
                    }
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, such as a parent taking over the touch, cancels the
                    // recording instead of stopping it.
                    removeCallbacks(mLongPressRunnable);
                    if (mIsLongPressing) {
                        mIsLongPressing = false;
                        if (mRecordActionListener != null) {
                            mRecordActionListener.cancelRecord();
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (mIsLongPressing) {
                        // 检测手指是否移出控件区域
                        float x = event.getX();
                        float y = event.getY();
                        // Coordinates are relative to the button, so any value below 0 or past its
                        // width or height means the finger has left it.
                        if (x < 0 || x > mRecordBtn.getWidth()
                                || y < 0 || y > mRecordBtn.getHeight()) {
                            // 手指移出控件，视为结束录音
                            removeCallbacks(mLongPressRunnable);
                            // The flag is cleared here, so the ACTION_UP that follows does not
                            // call stopRecord() a second time.
                            mIsLongPressing = false;
                            if (mRecordActionListener != null) {
                                mRecordActionListener.stopRecord();
                            }
                        }
                    }
                    return true;

                default:
                    return false;
            }
        });
    }


    public void setRecordActionListener(RecordActionListener listener) {
        mRecordActionListener = listener;
    }


    /**
     * Returns the panel to its waiting state. It drops any pending long press and clears the ring,
     * so it can be called at any point in the gesture.
     */
    public void showIdleState() {
        mIsRecording = false;
        mProgress = 0f;
        cancelProgressAnimator();
        removeCallbacks(mLongPressRunnable);
        mIsLongPressing = false;
        mTimerText.setText("长按录音");
        mRecordBtn.setImageResource(R.drawable.cg_btn_voice_record);
        invalidate();
    }


    /**
     * Only the prompt text changes; the recording flags and the ring stay as they are.
     */
    public void showCheckingMicState() {
        // 保持idle状态的外观，仅更改提示文字
        mTimerText.setText("正在检测麦克风");
    }


    public void showRecordingState() {
        mIsRecording = true;
        // Progress restarts at 0, and the ring appears on the next draw because mIsRecording is
        // now true.
        mProgress = 0f;
        mTimerText.setText("00:00");
        mRecordBtn.setImageResource(R.drawable.cg_btn_voice_stop);
        invalidate();
    }


    /**
     * Same reset as showIdleState() except for the prompt, so touches and the ring are also
     * stopped while processing.
     */
    public void showProcessingState() {
        mIsRecording = false;
        mProgress = 0f;
        cancelProgressAnimator();
        removeCallbacks(mLongPressRunnable);
        mIsLongPressing = false;
        mTimerText.setText("处理中");
        mRecordBtn.setImageResource(R.drawable.cg_btn_voice_record);
        invalidate();
    }


    /**
     * Ignored unless showRecordingState() was called. Example: 75 s shows "01:15", and 30 s fills
     * half the ring (30/60).
     */
    public void updateProgress(int seconds) {
        if (!mIsRecording) return;

        // 更新计时器文字
        int min = seconds / 60;
        int sec = seconds % 60;
        mTimerText.setText(String.format("%02d:%02d", min, sec));

        // 平滑动画更新进度
        float newProgress = (float) seconds / MAX_RECORD_SECONDS;
        animateProgressTo(Math.min(newProgress, 1f));
    }


    private void animateProgressTo(float target) {
        // A running animation is cancelled, and the new one starts from the current mProgress, so
        // the ring never jumps backwards.
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
        mProgressAnimator = ValueAnimator.ofFloat(mProgress, target);
        // 900 ms is slightly shorter than the one-second tick, so each step finishes before the
        // next call and the ring moves almost continuously.
        mProgressAnimator.setDuration(900);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mProgressAnimator.start();
    }


    private void cancelProgressAnimator() {
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The ring is drawn after super.dispatchDraw(), so it sits on top of the child views, and
        // only while recording.
        if (mIsRecording) {
            drawRingProgress(canvas);
        }
    }


    private void drawRingProgress(Canvas canvas) {
        // The ring is centred on the record button, using the button's left and top offsets.
        float cx = mRecordBtn.getLeft() + mRecordBtn.getWidth() / 2f;
        float cy = mRecordBtn.getTop() + mRecordBtn.getHeight() / 2f;
        DeviceUtils.dp2px(getContext(), 4f);
        float radius = DeviceUtils.dp2px(getContext(), 45f);
        float r = radius; // 环的中心线半径

        mProgressRect.set(cx - r, cy - r, cx + r, cy + r);

        // 背景环
        mProgressBgPaint.setColor(getContext().getResources().getColor(R.color.Black_A6));
        canvas.drawOval(mProgressRect, mProgressBgPaint);

        // 进度弧（从顶部12点方向开始，顺时针）
        float sweepAngle = mProgress * 360f;
        // An angle of -90 degrees starts the arc at 12 o'clock and the sweep runs clockwise: a
        // progress of 0.25 sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(mProgressRect, -90f, sweepAngle, false, mProgressPaint);
    }


    public int getMaxRecordSeconds() {
        return MAX_RECORD_SECONDS;
    }


    public int getMinRecordSeconds() {
        return MIN_RECORD_SECONDS;
    }


    public boolean isRecording() {
        return mIsRecording;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending long press and the animator means neither can fire after detach.
        // Clearing the listener keeps late events from reaching the host.
        removeCallbacks(mLongPressRunnable);
        cancelProgressAnimator();
        mRecordActionListener = null;
    }
}
