package com.tencent.gamehelper.ui.moment.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Bottom control bar of the video recorder. Holding the round button records: the press calls
 * recordStart, releasing calls recordShort when shorter than the short limit and recordEnd
 * otherwise; reaching the duration limit ends the recording by itself. Dragging up while
 * recording reports a zoom. After a recording the host shows the cancel and confirm buttons
 * (startAlphaAnimation, startTypeBtnAnimator); cancel brings the record button back. The return
 * button on the left is shown while no recording is kept.
 */
public class VideoCaptureLayout extends FrameLayout {
    /** Button feature values: capture only, record only, both. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mRecordButton;
    private final TextView mReturnButton;
    private final TextView mCancelButton;
    private final TextView mConfirmButton;

    private CaptureLisenter mCaptureLisenter;
    private TypeLisenter mTypeLisenter;
    private ReturnLisenter mReturnLisenter;

    private int mShortMillis = 1500;
    private int mDurationMillis = 10 * 1000;
    private int mButtonFeatures = BUTTON_STATE_ONLY_RECORDER;

    private boolean mPressed = false;
    private boolean mRecording = false;
    private long mPressTime;
    private float mDownY;

    private final Runnable mLimitRunnable = new Runnable() {
        @Override
        public void run() {
            finishPress(true);
        }
    };

    public VideoCaptureLayout(Context context) {
        this(context, null);
    }

    public VideoCaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = dp(72);

        mRecordButton = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke(dp(6), Color.LTGRAY);
        mRecordButton.setBackground(circle);
        addView(mRecordButton, new LayoutParams(size, size, Gravity.CENTER));

        mReturnButton = makeButton(context, "返回");
        LayoutParams returnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START);
        returnParams.setMarginStart(dp(40));
        addView(mReturnButton, returnParams);

        mCancelButton = makeButton(context, "取消");
        addView(mCancelButton, new LayoutParams(size, size, Gravity.CENTER));
        mConfirmButton = makeButton(context, "确定");
        addView(mConfirmButton, new LayoutParams(size, size, Gravity.CENTER));
        mCancelButton.setVisibility(GONE);
        mConfirmButton.setVisibility(GONE);

        mRecordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRecordTouch(event);
            }
        });
        mReturnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnLisenter != null) {
                    mReturnLisenter.onReturn();
                }
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCaptureLayout();
                if (mTypeLisenter != null) {
                    mTypeLisenter.cancel();
                }
            }
        });
        mConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTypeLisenter != null) {
                    mTypeLisenter.confirm();
                }
            }
        });
    }

    private TextView makeButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0x66000000);
        button.setBackground(bg);
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        return button;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private boolean onRecordTouch(MotionEvent event) {
        if (mButtonFeatures == BUTTON_STATE_ONLY_CAPTURE) {
            // Photo capture is not offered by this bar.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                mPressTime = SystemClock.elapsedRealtime();
                mDownY = event.getY();
                mRecordButton.setScaleX(1.2f);
                mRecordButton.setScaleY(1.2f);
                if (mCaptureLisenter != null) {
                    mCaptureLisenter.recordStart();
                }
                mHandler.postDelayed(mLimitRunnable, mDurationMillis);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecording && mCaptureLisenter != null) {
                    float dy = mDownY - event.getY();
                    if (dy > 0) {
                        mCaptureLisenter.recordZoom(dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishPress(false);
                return true;
            default:
                return true;
        }
    }

    /** Ends a press, by release or by reaching the duration limit. */
    private void finishPress(boolean limitReached) {
        if (!mPressed) {
            return;
        }
        mPressed = false;
        mHandler.removeCallbacks(mLimitRunnable);
        mRecordButton.setScaleX(1f);
        mRecordButton.setScaleY(1f);
        if (!mRecording || mCaptureLisenter == null) {
            return;
        }
        long time = limitReached ? mDurationMillis : SystemClock.elapsedRealtime() - mPressTime;
        if (time < mShortMillis) {
            mCaptureLisenter.recordShort(time);
        } else {
            mCaptureLisenter.recordEnd(time);
        }
    }

    /** Minimum recording length in ms; a shorter press reports recordShort. */
    public void setShortSeconds(int shortMillis) {
        mShortMillis = shortMillis;
    }

    /** Maximum recording length in ms. */
    public void setDuration(int durationMillis) {
        mDurationMillis = durationMillis;
    }

    public void setButtonFeatures(int features) {
        mButtonFeatures = features;
    }

    /** Tells the bar whether a recording is running; false ends a pending press without a report. */
    public void isRecord(boolean recording) {
        mRecording = recording;
        if (!recording && mPressed) {
            mPressed = false;
            mHandler.removeCallbacks(mLimitRunnable);
            mRecordButton.setScaleX(1f);
            mRecordButton.setScaleY(1f);
        }
    }

    public void setCaptureLisenter(CaptureLisenter lisenter) {
        mCaptureLisenter = lisenter;
    }

    public void setTypeLisenter(TypeLisenter lisenter) {
        mTypeLisenter = lisenter;
    }

    public void setReturnLisenter(ReturnLisenter lisenter) {
        mReturnLisenter = lisenter;
    }

    /** Fades out the record and return buttons once a recording is done. */
    public void startAlphaAnimation() {
        mRecordButton.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                mRecordButton.setVisibility(INVISIBLE);
            }
        }).start();
        mReturnButton.setVisibility(GONE);
    }

    /** Shows the cancel and confirm buttons, sliding them apart from the centre. */
    public void startTypeBtnAnimator() {
        mCancelButton.setVisibility(VISIBLE);
        mConfirmButton.setVisibility(VISIBLE);
        float distance = getWidth() / 4f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mCancelButton, "translationX", 0f, -distance),
                ObjectAnimator.ofFloat(mConfirmButton, "translationX", 0f, distance));
        set.setDuration(200);
        set.start();
    }

    /** Back to the record state: record and return buttons shown, cancel and confirm hidden. */
    public void resetCaptureLayout() {
        mRecording = false;
        mCancelButton.setVisibility(GONE);
        mConfirmButton.setVisibility(GONE);
        mCancelButton.setTranslationX(0f);
        mConfirmButton.setTranslationX(0f);
        mRecordButton.animate().cancel();
        mRecordButton.setAlpha(1f);
        mRecordButton.setVisibility(VISIBLE);
        mReturnButton.setVisibility(VISIBLE);
    }
}
