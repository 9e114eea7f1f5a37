/*
 * Shows a floating button on the main screen with either an image or a looping Lottie animation; a
 * tap opens its configured function, and after ten idle seconds it tucks itself half off to the
 * side. triggerButton shows the button and arms the shrink timer on the main looper. shrinkButton
 * slides the button right by half its width at half opacity, and a tap while shrunk calls
 * recoverButton, which slides it back and rearms the timer. isShrink decides what a tap does, and
 * closeView cancels the pending shrink before hiding. Taps and reports use whatever pageFunction
 * setData last stored.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.b;

import java.util.HashMap;

public class MainFloatButtonView extends ConstraintLayout {

    private static final String TAG = "MainFloatButtonView";

    /**
     * Length in milliseconds of both slide animations.
     */
    private static final int ANIM_DURATION = 150;

    /**
     * Milliseconds the button stays fully shown before shrinkRunnable fires: 10_000 is ten
     * seconds.
     */
    private static final int SHOW_DURATION = 10_000;

    /**
     * 关闭状态
     */
    private boolean isClosed;

    /**
     * 是否收缩中
     */
    private boolean isShrink;

    /**
     * 按钮数据
     */
    private HomePageFunction pageFunction;

    private ImageView floatImgView;

    private LottieAnimationView floatLottieView;

    /**
     * Held in one final field so removeCallbacks can find and cancel the same instance that
     * postDelayed queued.
     */
    private final Runnable shrinkRunnable = this::shrinkButton;

    public MainFloatButtonView(Context context) {
        this(context, null);
    }

    public MainFloatButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainFloatButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as parent, so the findViewById calls in initView can reach the
        // close button, the image and the Lottie view.
        ViewGroup.inflate(context, R.layout.main_float_button_layout, this);
        initView();
    }

    private void initView() {
        ImageView closeButton = findViewById(R.id.float_close_btn);
        // Only the close button sets isClosed; closeView called from elsewhere hides the view but
        // leaves isClosed false.
        closeButton.setOnClickListener(v -> {
            reportClick(200583);
            isClosed = true;
            closeView();
        });

        floatImgView = findViewById(R.id.float_img);
        floatLottieView = findViewById(R.id.float_lottie);

        // A tap on a shrunk button only brings it back and is not reported; only a tap on the
        // full-size button is reported and runs the configured function.
        setOnClickListener(v -> {
            if (isShrink) {
                recoverButton();
            } else {
                reportClick(200582);
                ButtonHandler.handleButtonClick(getContext(), pageFunction);
            }
        });
    }

    private void recoverButton() {
        // Slides from half the view's own width to the right back to its resting place, the
        // reverse of shrinkButton.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIM_DURATION);
        // Fill-after keeps the end position once the 150 ms animation finishes; without it the
        // view would snap back to its untranslated spot.
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);
        startAnimation(animation);
        setAlpha(1f);
        isShrink = false;
        if (floatLottieView.getVisibility() == VISIBLE) {
            floatLottieView.playAnimation();
        }
        // Restarts the idle countdown, so the button shrinks again ten seconds after it is brought
        // back.
        MainLooper.getInstance().postDelayed(shrinkRunnable, SHOW_DURATION);
    }

    private void reportClick(int actionId) {
        HashMap<String, String> extra = new HashMap<>();
        // With no pageFunction yet, the report goes out with an empty extra map.
        if (pageFunction != null) {
            extra.put("source_id", String.valueOf(pageFunction.buttonId));
        }
        DataReportManager.reportModuleLogData(110001, actionId, 2, 12, 33, extra);
    }

    private void shrinkButton() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIM_DURATION);
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);
        startAnimation(animation);
        // Half opacity plus a half-width shift mark the shrunk state; recoverButton undoes both.
        setAlpha(0.5f);
        isShrink = true;
        if (floatLottieView.getVisibility() == VISIBLE) {
            floatLottieView.cancelAnimation();
            // Stopping at progress 1 leaves the last frame of the looping animation on screen
            // rather than a frozen middle frame.
            floatLottieView.setProgress(1f);
        }
    }

    public void closeView() {
        MainLooper.getInstance().removeCallbacks(shrinkRunnable);
        // clearAnimation drops any fill-after translation, so the next time the view is shown it
        // starts from its untranslated place.
        clearAnimation();
        setVisibility(GONE);
    }

    /**
     * Disables the view for the length of each slide, so taps mid-animation neither toggle the
     * state again nor start the function; onAnimationEnd restores taps.
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * 以 json 结尾的地址按 Lottie 动画加载，其余按图片加载
     */
    public void setData(@NonNull String iconUrl, HomePageFunction pageFunction, @NonNull final ILoadCallback loadCallback) {
        this.pageFunction = pageFunction;
        // Exactly one of the two icon views is made visible here, and later code reads
        // floatLottieView's visibility to decide whether to play, cancel or reset the animation.
        if (iconUrl.endsWith("json")) {
            floatImgView.setVisibility(GONE);
            floatLottieView.setVisibility(VISIBLE);
            // -1 loops the animation without end; shrinkButton and triggerButton stop and restart
            // it.
            floatLottieView.setRepeatCount(-1);
            floatLottieView.setAnimationFromUrl(iconUrl);
            floatLottieView.setFailureListener(throwable -> {
                b.f(TAG, "load fail, iconUrl: %s, %s", iconUrl, throwable);
                loadCallback.onResult(false);
            });
            floatLottieView.addLottieOnCompositionLoadedListener(composition -> loadCallback.onResult(true));
        } else {
            floatLottieView.setVisibility(GONE);
            floatImgView.setVisibility(VISIBLE);
            GlideUtil.with(getContext())
                    .load(iconUrl)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            b.f(TAG, "load fail, iconUrl: %s, %s", iconUrl, e);
                            loadCallback.onResult(false);
                            // Returning false from both listener methods lets Glide still do its
                            // own handling, so on success the drawable still goes into
                            // floatImgView and the callback only learns the outcome.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadCallback.onResult(true);
                            return false;
                        }

                    })
                    .into(floatImgView);
        }
    }

    public void triggerButton() {
        setVisibility(VISIBLE);
        // If the button is already shown and not shrunk, a Lottie icon is restarted from frame 0
        // instead of sliding.
        if (isShrink) {
            recoverButton();
        } else {
            if (floatLottieView.getVisibility() == VISIBLE) {
                floatLottieView.cancelAnimation();
                floatLottieView.setProgress(0);
                floatLottieView.playAnimation();
            }
        }
        // Removing first leaves a single pending shrink, even when recoverButton has just posted
        // its own, so the ten seconds count from this call.
        MainLooper.getInstance().removeCallbacks(shrinkRunnable);
        MainLooper.getInstance().postDelayed(shrinkRunnable, SHOW_DURATION);
    }


    public interface ILoadCallback {
        void onResult(boolean success);
    }

}
