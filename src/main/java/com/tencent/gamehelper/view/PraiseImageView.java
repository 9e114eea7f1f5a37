package com.tencent.gamehelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.gamehelper.R;

/**
 * Like button that swaps a static icon for an animation view while the like animation plays. The
 * icon comes back when the animation ends.
 */
public class PraiseImageView extends FrameLayout {

    private ImageView iconView;
    private LottieAnimationView lottieView;

    private Vibrator vibrator;

    private int likeResId = R.drawable.cg_icon_like;
    private int likeOnResId = R.drawable.cg_icon_liked;
    private String likeIconColor;
    private boolean isLike;
    private float likeIconAlpha;

    public PraiseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.praise_image_view, this, true);
        iconView = findViewById(R.id.praise_icon);
        lottieView = findViewById(R.id.praise_lottie);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iconView.setVisibility(VISIBLE);
                lottieView.setVisibility(GONE);
            }
        });
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void playLikeAnimation() {
        lottieView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE, so the icon still takes part in the FrameLayout's
        // measurement.
        iconView.setVisibility(INVISIBLE);
        lottieView.playAnimation();
        // Vibrates for 50 ms; Vibrator needs the VIBRATE permission.
        vibrator.vibrate(50);
    }

    private void refreshView() {
        iconView.setImageResource(isLike ? likeOnResId : likeResId);
        // Color and alpha apply only once set. A liked icon gets a transparent filter and full
        // opacity. Color.parseColor throws on an unrecognised color string.
        if (!TextUtils.isEmpty(likeIconColor)) {
            int color = Color.parseColor(isLike ? "#00000000" : likeIconColor);
            iconView.setColorFilter(color);
        }
        if (likeIconAlpha > 0) {
            iconView.setAlpha(isLike ? 1.0f : likeIconAlpha);
        }
    }

    public void setLikeIconAlpha(float likeIconAlpha) {
        this.likeIconAlpha = likeIconAlpha;
        refreshView();
    }

    public void setLikeIconColor(String likeIconColor) {
        this.likeIconColor = likeIconColor;
        refreshView();
    }

    public void setLikeResId(int likeResId) {
        this.likeResId = likeResId;
        refreshView();
    }

    public void setLikeStatus(boolean isLike) {
        setLikeStatus(isLike, false);
    }

    public void setLikeStatus(boolean isLike, boolean animation) {
        // Does nothing when the state is unchanged, so repeated calls never replay the animation.
        if (isLike == this.isLike) return;
        this.isLike = isLike;
        refreshView();
        if (isLike && animation) {
            playLikeAnimation();
        } else if (!isLike) {
            if(lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            iconView.setVisibility(VISIBLE);
            lottieView.setVisibility(GONE);
        }
    }
}
