package com.tencent.gamehelper.ui.smoba.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * Row overlay of the battle list that plays the "throw an egg" effect: an egg flies in an arc from
 * the right edge to the hero icon on the left, breaks there, and the listener is told it landed.
 * Nothing is drawn while no egg is in flight.
 */
public class SmobaThrowEggView extends View {
    private static final long FLY_DURATION_MS = 600;
    private static final long SPLASH_DURATION_MS = 250;

    public interface OnListener {
        void onThrowEggFnihshend(SmobaThrowEgg egg);
    }

    private final Paint mShellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mYolkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private SmobaThrowEgg mEgg;
    private float mSplash;
    private ValueAnimator mAnimator;
    private OnListener mListener;

    public SmobaThrowEggView(Context context) {
        this(context, null);
    }

    public SmobaThrowEggView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmobaThrowEggView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShellPaint.setColor(0xFFFFF8E7);
        mYolkPaint.setColor(0xFFFFC31F);
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    /**
     * Starts a throw; a throw still in flight is dropped first. Does nothing before the view has
     * been laid out.
     */
    public void throwEgg() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        cancel();
        final SmobaThrowEgg egg = new SmobaThrowEgg();
        egg.radius = DeviceUtils.dp2px(getContext(), 8);
        egg.startX = w - egg.radius;
        egg.startY = h / 2f;
        egg.endX = DeviceUtils.dp2px(getContext(), 30);
        egg.endY = h / 2f;
        egg.arcHeight = h / 2f;
        mEgg = egg;
        mSplash = 0f;

        mAnimator = ValueAnimator.ofFloat(0f, 1f + (float) SPLASH_DURATION_MS / FLY_DURATION_MS);
        mAnimator.setDuration(FLY_DURATION_MS + SPLASH_DURATION_MS);
        mAnimator.setInterpolator(new AccelerateInterpolator(0.6f));
        mAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            egg.progress = Math.min(1f, value);
            mSplash = value > 1f ? (value - 1f) * FLY_DURATION_MS / SPLASH_DURATION_MS : 0f;
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mEgg = null;
                invalidate();
                if (!mCancelled && mListener != null) {
                    mListener.onThrowEggFnihshend(egg);
                }
            }
        });
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mEgg = null;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SmobaThrowEgg egg = mEgg;
        if (egg == null) {
            return;
        }
        float x = egg.getX();
        float y = egg.getY();
        float r = egg.radius;
        if (!egg.isLanded()) {
            mOval.set(x - r * 0.8f, y - r, x + r * 0.8f, y + r);
            canvas.drawOval(mOval, mShellPaint);
        } else {
            // Broken egg: white spreads flat, the yolk sits in the middle.
            float spread = r * (1f + mSplash * 1.5f);
            mOval.set(x - spread, y - r * 0.5f, x + spread, y + r * 0.5f);
            canvas.drawOval(mOval, mShellPaint);
            canvas.drawCircle(x, y, r * 0.45f, mYolkPaint);
        }
    }
}
