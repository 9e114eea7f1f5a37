package com.tencent.gamehelper.ui.chat.pkg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.ViewGroup;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The 红包 rain behind an opened 红包: small red envelopes drop from the top of the layout to
 * the bottom, turning as they fall, a new one every SPAWN_INTERVAL_MS until stop(). Each envelope
 * is a view added to the layout and removed again when it lands.
 */
public class PkgFlyController {
    private static final long SPAWN_INTERVAL_MS = 180;
    private static final long MIN_FALL_MS = 1600;
    private static final long MAX_EXTRA_FALL_MS = 1400;

    private final Context mContext;
    private final PkgFlyLayout mLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private final List<Animator> mRunning = new ArrayList<>();
    private boolean mStarted;

    private final Runnable mSpawn = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            dropOne();
            mHandler.postDelayed(this, SPAWN_INTERVAL_MS);
        }
    };

    public PkgFlyController(Context context, PkgFlyLayout layout) {
        mContext = context;
        mLayout = layout;
    }

    /**
     * A second start while running does nothing.
     */
    public void start() {
        if (mStarted || mLayout == null) {
            return;
        }
        mStarted = true;
        mHandler.post(mSpawn);
    }

    /**
     * Stops the rain at once: pending drops are cancelled and the envelopes on screen removed.
     */
    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mSpawn);
        List<Animator> running = new ArrayList<>(mRunning);
        mRunning.clear();
        for (Animator animator : running) {
            animator.cancel();
        }
    }

    public boolean isRunning() {
        return mStarted;
    }

    private void dropOne() {
        int width = mLayout.getWidth();
        int height = mLayout.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int w = DeviceUtils.dp2px(mContext, 18 + mRandom.nextInt(10));
        int h = w * 4 / 3;
        final View envelope = new View(mContext);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFE8412F);
        drawable.setStroke(Math.max(1, w / 12), 0xFFFFC93C);
        drawable.setCornerRadius(w / 6f);
        envelope.setBackground(drawable);
        mLayout.addView(envelope, newLayoutParams(w, h));

        float startX = mRandom.nextInt(Math.max(1, width - w));
        float endX = startX + (mRandom.nextFloat() - 0.5f) * w * 4;
        long duration = MIN_FALL_MS + (long) (mRandom.nextFloat() * MAX_EXTRA_FALL_MS);

        ObjectAnimator fall = ObjectAnimator.ofFloat(envelope, View.TRANSLATION_Y, -h, height);
        ObjectAnimator drift = ObjectAnimator.ofFloat(envelope, View.TRANSLATION_X, startX, endX);
        ObjectAnimator turn = ObjectAnimator.ofFloat(envelope, View.ROTATION, 0f, (mRandom.nextFloat() - 0.5f) * 720f);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(fall, drift, turn);
        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRunning.remove(set);
                mLayout.removeView(envelope);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLayout.removeView(envelope);
            }
        });
        mRunning.add(set);
        set.start();
    }

    private static ViewGroup.LayoutParams newLayoutParams(int w, int h) {
        return new ViewGroup.LayoutParams(w, h);
    }
}
