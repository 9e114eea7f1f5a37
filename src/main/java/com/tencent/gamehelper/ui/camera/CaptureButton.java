/*
 * A round shutter button that reports a photo on a quick tap and drives a video-recording
 * animation while held. ACTION_DOWN posts a delayed runnable. If it fires, startLongPress grows
 * the outer ring, shrinks the inner dot and sweeps a progress arc over mMaxRecordTime. The
 * animators write the shared radius, stroke and angle fields, which onDraw reads on each
 * invalidate. Recording ends on release, on reaching the maximum, or through stopRecording, and
 * endLongPress animates back to rest. After each release the view disables itself for
 * MIN_CLICK_INTERVAL so that rapid taps are ignored.
 */
package com.tencent.gamehelper.ui.camera;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.commonui.R;

/**
 * 自定义拍照摄像按钮
 */
public class CaptureButton extends View {

    // 动画相关常量
    private static final long MIN_CLICK_INTERVAL = 600; // 最小点击间隔，防抖
    private static final int LONG_PRESS_TIME_THRESHOLD = 500; // 长按触发时间
    /**
     * A release within 200 ms counts as a tap. A release between 200 ms and the 500 ms long-press
     * threshold produces no callback at all.
     */
    private static final int CLICK_TIME_THRESHOLD = 200; // 点击触发时间
    // 长按触发录制
    private final Runnable mLongPressRunnable = new Runnable() {
        // Fires on the UI thread 500 ms after ACTION_DOWN unless handleActionUp removes it first.
        // startLongPress sets mIsLongPressing before the listener hears onStartRecord, so a
        // release from this point on is treated as the end of a recording.
        @Override
        public void run() {
            startLongPress();
            if (mListener != null) {
                mListener.onStartRecord();
            }
        }
    };
    // 画笔
    private Paint mOuterRingPaint;
    private Paint mInnerCirclePaint;
    private Paint mProgressPaint;
    // 尺寸参数
    private float mInitOuterRadius;
    private float mInitInnerRadius;
    private float mInitOuterStrokeWidth;
    /**
     * These are the targets the ring and dot animate toward while recording; the init values are
     * the rest state they animate back to.
     */
    private float mLongPressOuterRadius;
    private float mLongPressInnerRadius;
    private float mLongPressOuterStrokeWidth;
    private int mInitOuterColor;
    private int mLongPressOuterColor;
    // 动画相关
    private ValueAnimator mRadiusAnimator;
    private ValueAnimator mProgressAnimator;
    /**
     * These are the current animated sizes, written by the animator listeners and read only in
     * onDraw.
     */
    private float mOuterRadius;
    private float mInnerRadius;
    private float mOuterStrokeWidth;
    /**
     * This is the sweep of the progress arc in degrees, from 0 to 360, measured clockwise from the
     * top.
     */
    private float mProgressAngle;
    // 录制相关
    private long mPressStartTime;
    /**
     * This flag decides whether onDraw paints the arc and whether a release ends a recording or
     * may report a photo.
     */
    private boolean mIsLongPressing = false;
    private long mMaxRecordTime = 60000; // 最大录制时长 60s
    private long mMinRecordTime = 2000; // 最小录制时长 2s
    /**
     * Wall-clock start of recording, used on release to measure the real recorded duration against
     * mMinRecordTime.
     */
    private long mRecordingStartTime;
    private long mRecordingDuration; // 录制时长
    private boolean mVideoEnabled = true;
    private OnCaptureListener mListener;
    // 中心点坐标
    private float mCenterX;
    private float mCenterY;
    // 进度环的RectF
    private RectF mProgressOval;

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        // 配置初始和长按时的尺寸参数（单位：dp）
        mInitOuterRadius = DeviceUtils.dp2px(getContext(), 36); // 外环初始半径 36dp
        mInitInnerRadius = DeviceUtils.dp2px(getContext(), 30); // 内圆初始半径 30dp
        mInitOuterStrokeWidth = DeviceUtils.dp2px(getContext(), 2); // 外环初始线宽 2dp
        mLongPressOuterRadius = DeviceUtils.dp2px(getContext(), 45); // 长按外环半径 45dp
        mLongPressInnerRadius = DeviceUtils.dp2px(getContext(), 15); // 长按内圆半径 15dp
        mLongPressOuterStrokeWidth = DeviceUtils.dp2px(getContext(), 6); // 长按外环线宽 6dp
        // 配置颜色
        mInitOuterColor = getResources().getColor(com.tencent.gamehelper.commonui.R.color.White);
        mLongPressOuterColor = getResources().getColor(com.tencent.gamehelper.commonui.R.color.White_A45);
        // 初始化外环画笔
        mOuterRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterRingPaint.setStyle(Paint.Style.STROKE);
        mOuterRingPaint.setColor(mInitOuterColor);
        mOuterRingPaint.setStrokeWidth(mInitOuterStrokeWidth);
        // 初始化内圆画笔
        mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        mInnerCirclePaint.setColor(getResources().getColor(com.tencent.gamehelper.commonui.R.color.White));
        // 初始化进度环画笔
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(getResources().getColor(com.tencent.gamehelper.commonui.R.color.CgBrand_600));
        // The progress stroke starts equal to the ring stroke; onDraw resets it to the animated
        // ring width each frame so the arc always matches the ring thickness.
        mProgressPaint.setStrokeWidth(mInitOuterStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.BUTT);
        // 初始化为默认尺寸
        mOuterRadius = mInitOuterRadius;
        mInnerRadius = mInitInnerRadius;
        mOuterStrokeWidth = mInitOuterStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring stroke is reapplied on every frame because the animators change
        // mOuterStrokeWidth without touching the paint.
        mOuterRingPaint.setStrokeWidth(mOuterStrokeWidth);
        // 绘制外部圆环
        canvas.drawCircle(mCenterX, mCenterY, mOuterRadius, mOuterRingPaint);
        // 绘制进度环
        if (mIsLongPressing) {
            // The arc is drawn over the ring, and the inner circle is painted last so it stays on
            // top of both.
            mProgressPaint.setStrokeWidth(mOuterStrokeWidth);
            // 从顶部开始绘制进度弧
            canvas.drawArc(mProgressOval, -90, mProgressAngle, false, mProgressPaint);
        }
        // 绘制实心圆形
        canvas.drawCircle(mCenterX, mCenterY, mInnerRadius, mInnerCirclePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc rectangle uses the fully expanded 45dp radius, so during the 200 ms grow
        // animation the arc sits at the final ring position rather than following the growing
        // ring.
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        // 初始化进度环的矩形区域（使用最大半径确保不会裁剪）
        mProgressOval =
            new RectF(mCenterX - mLongPressOuterRadius, mCenterY - mLongPressOuterRadius,
                mCenterX + mLongPressOuterRadius, mCenterY + mLongPressOuterRadius);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable and cancelling both animators stops callbacks from
        // reaching a detached view; the fields are then put back to the rest state for a later
        // reattach.
        removeCallbacks(mLongPressRunnable);
        if (mRadiusAnimator != null) {
            mRadiusAnimator.cancel();
        }
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
        mIsLongPressing = false;
        mProgressAngle = 0f;
        mOuterRadius = mInitOuterRadius;
        mInnerRadius = mInitInnerRadius;
        mOuterStrokeWidth = mInitOuterStrokeWidth;
        mOuterRingPaint.setColor(mInitOuterColor);
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // While the debounce in handleActionUp has the view disabled, touches are rejected
            // here, including the ACTION_DOWN of a new gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown();
                // Consuming ACTION_DOWN is what makes the view receive the later UP or CANCEL of
                // the same gesture.
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled the same way as UP, so a cancelled gesture can also end a
            // recording or report a photo.
            case MotionEvent.ACTION_CANCEL:
                handleActionUp();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 处理按下事件
     */
    private void handleActionDown() {
        // The press time is recorded even when video is off, so that a tap can still be detected
        // on release.
        mPressStartTime = System.currentTimeMillis();
        // With video disabled no long press is scheduled, and the button acts only as a photo
        // trigger.
        if (!mVideoEnabled) {
            return;
        }
        // 延迟触发长按
        postDelayed(mLongPressRunnable, LONG_PRESS_TIME_THRESHOLD);
    }

    /**
     * 处理抬起事件
     */
    private void handleActionUp() {
        removeCallbacks(mLongPressRunnable);
        // pressDuration covers the whole press, while mRecordingDuration below starts counting
        // only once the long press has fired.
        long pressDuration = System.currentTimeMillis() - mPressStartTime;
        if (mIsLongPressing) {
            // 结束录制
            mRecordingDuration = System.currentTimeMillis() - mRecordingStartTime;
            if (mRecordingDuration < mMinRecordTime) {
                // 录制时间太短
                endLongPress();
                if (mListener != null) {
                    mListener.onRecordEndShort();
                }
            } else {
                endLongPress();
                if (mListener != null) {
                    mListener.onStopRecord(mRecordingDuration);
                }
            }
        } else {
            // 按下时间小于点击时间阈值，视为点击事件
            if (pressDuration < CLICK_TIME_THRESHOLD) {
                // A press that fired the long press is never treated as a tap. This also covers a
                // recording the max-time path already ended, because mIsLongPressing is false by
                // then and the press lasted far longer than 200 ms.
                if (mListener != null) {
                    mListener.onTakePhoto();
                }
            }
        }

        // 防抖
        setEnabled(false);
        // setEnabled(true) is posted 600 ms later, which blocks a new gesture from starting during
        // that window.
        postDelayed(() -> setEnabled(true), MIN_CLICK_INTERVAL);
    }

    /**
     * 开始长按录制
     */
    private void startLongPress() {
        // Any running grow or progress animation is cancelled before new ones replace the field
        // references, so two animators never write the sizes at once.
        mIsLongPressing = true;
        mRecordingStartTime = System.currentTimeMillis();
        mRecordingDuration = 0;

        // 取消正在运行的动画
        if (mRadiusAnimator != null && mRadiusAnimator.isRunning()) {
            mRadiusAnimator.cancel();
        }
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
        // 外环放大、内圆缩小动画
        mRadiusAnimator = ValueAnimator.ofFloat(0f, 1f);
        mRadiusAnimator.setDuration(200);
        mRadiusAnimator.addUpdateListener(animation -> {
            // The interpolation is linear over 200 ms. At fraction 0.5 the outer radius is 36 +
            // 0.5·(45−36) = 40.5dp, the inner radius is 30 + 0.5·(15−30) = 22.5dp and the stroke
            // is 2 + 0.5·(6−2) = 4dp.
            float progress = animation.getAnimatedFraction();
            // 外环放大
            mOuterRadius = mInitOuterRadius + progress * (mLongPressOuterRadius - mInitOuterRadius);
            // 内圆缩小
            mInnerRadius = mInitInnerRadius + progress * (mLongPressInnerRadius - mInitInnerRadius);
            // 外环线宽增加
            mOuterStrokeWidth = mInitOuterStrokeWidth + progress * (mLongPressOuterStrokeWidth - mInitOuterStrokeWidth);
            // 颜色渐变
            mOuterRingPaint.setColor(interpolateColor(mInitOuterColor, mLongPressOuterColor, progress));
            invalidate();
        });
        mRadiusAnimator.start();
        // 启动进度环动画
        mProgressAnimator = ValueAnimator.ofFloat(0f, 360f);
        // The arc sweeps a full circle over the maximum record time at a constant speed. The
        // duration is fixed here when the recording starts.
        mProgressAnimator.setDuration(mMaxRecordTime);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(animation -> {
            mProgressAngle = (float) animation.getAnimatedValue();
            invalidate();
            // 同时更新录制进度回调
            long elapsed = (long) (mMaxRecordTime * animation.getAnimatedFraction());
            // Elapsed time is derived from the animation fraction rather than the clock. With a
            // 60000 ms maximum, a fraction of 0.25 gives 15000 ms and an arc of 90°.
            mRecordingDuration = elapsed;
            // The final frame has a fraction of 1, so elapsed equals the maximum. The recording
            // then ends itself and reports onStopRecord, and endLongPress cancels this animator
            // from inside its own listener.
            if (mRecordingDuration >= mMaxRecordTime) {
                endLongPress();
                if (mListener != null) {
                    mListener.onStopRecord(mRecordingDuration);
                }
            } else if (mListener != null) {
                mListener.onRecordProgress(elapsed, mMaxRecordTime);
            }
        });
        mProgressAnimator.start();
    }

    /**
     * 结束长按，恢复大小
     */
    private void endLongPress() {
        // Clearing the flag first stops onDraw from painting the arc and makes a later release
        // skip the recording branch.
        mIsLongPressing = false;
        // 停止进度环动画
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
        // 恢复圆环大小动画
        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(0f, 1f);
        // This mirrors the grow animation in reverse, starting from the long-press sizes
        // regardless of how far the grow animation had got.
        shrinkAnimator.setDuration(200);
        shrinkAnimator.addUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();
            // 外环缩小
            mOuterRadius = mLongPressOuterRadius - progress * (mLongPressOuterRadius - mInitOuterRadius);
            // 内圆放大恢复
            mInnerRadius = mLongPressInnerRadius - progress * (mLongPressInnerRadius - mInitInnerRadius);
            // 外环线宽恢复
            mOuterStrokeWidth = mLongPressOuterStrokeWidth - progress * (mLongPressOuterStrokeWidth - mInitOuterStrokeWidth);
            // 颜色恢复
            mOuterRingPaint.setColor(interpolateColor(mLongPressOuterColor, mInitOuterColor, progress));
            invalidate();
        });
        shrinkAnimator.start();
        // 重置进度
        mProgressAngle = 0f;
    }

    /**
     * 颜色渐变计算
     */
    private int interpolateColor(int startColor, int endColor, float fraction) {
        // Each ARGB channel is split out and interpolated separately, so alpha fades together with
        // the colour.
        int startA = (startColor >> 24) & 0xFF;
        int startR = (startColor >> 16) & 0xFF;
        int startG = (startColor >> 8) & 0xFF;
        int startB = startColor & 0xFF;

        int endA = (endColor >> 24) & 0xFF;
        int endR = (endColor >> 16) & 0xFF;
        int endG = (endColor >> 8) & 0xFF;
        int endB = endColor & 0xFF;

        // The int cast truncates toward zero. For example, a channel going from 255 to 115 at
        // fraction 0.5 gives 255 + (int)(−70.0) = 185.
        int currentA = startA + (int) ((endA - startA) * fraction);
        int currentR = startR + (int) ((endR - startR) * fraction);
        int currentG = startG + (int) ((endG - startG) * fraction);
        int currentB = startB + (int) ((endB - startB) * fraction);

        return (currentA << 24) | (currentR << 16) | (currentG << 8) | currentB;
    }

    /**
     * 设置最大录制时长
     *
     * @param maxTimeMs 最大录制时长
     */
    public void setMaxRecordTime(long maxTimeMs) {
        // A change here takes effect as the progress duration only at the next recording, but the
        // running update listener reads this field on every frame.
        mMaxRecordTime = maxTimeMs;
    }

    /**
     * 设置最小录制时长
     *
     * @param minTimeMs 最小录制时长
     */
    public void setMinRecordTime(long minTimeMs) {
        // This is compared in milliseconds against the measured wall-clock recording length on
        // release.
        mMinRecordTime = minTimeMs;
    }

    /**
     * 设置按钮监听器
     */
    public void setOnRecordButtonListener(OnCaptureListener listener) {
        // Null is allowed; every callback site checks the listener before calling it.
        this.mListener = listener;
    }

    /**
     * 设置是否启用视频录制功能
     *
     * @param videoEnabled 是否启用视频录制功能
     */
    public void setVideoEnabled(boolean videoEnabled) {
        this.mVideoEnabled = videoEnabled;
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // This ends the visual recording state without calling any listener method, unlike a
        // release or reaching the maximum.
        if (mIsLongPressing) {
            endLongPress();
        }
    }

    /**
     * 录制按钮回调接口
     */
    public interface OnCaptureListener {
        /**
         * 开始录制
         */
        void onStartRecord();

        /**
         * 停止录制
         *
         * @param time 录制时长
         */
        void onStopRecord(long time);

        /**
         * 录制时长太短
         */
        void onRecordEndShort();

        /**
         * 录制进度回调
         *
         * @param current 当前时间
         * @param total   总时间
         */
        void onRecordProgress(long current, long total);

        /**
         * 拍照
         */
        void onTakePhoto();
    }
}
