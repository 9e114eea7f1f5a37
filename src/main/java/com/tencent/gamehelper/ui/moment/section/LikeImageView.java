/*
 * Shows a feed item's like icon and plays a one-shot Lottie like animation. update stores the item
 * and refreshView picks the drawable and optional tint from f_isLike and likeKind. It then either
 * plays the animation or, for an unliked item, stops any animation and shows the static icon. The
 * listener added in the constructor puts the static icon back when the animation ends.
 * setLikeIconColor and setLikeResId re-run refreshView against the current item.
 */
package com.tencent.gamehelper.ui.moment.section;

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

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;

public class LikeImageView extends FrameLayout {

    private FeedItem mFeedItem;
    private ImageView iconView;
    private LottieAnimationView lottieView;
    /**
     * Drawables for the unliked and liked states; setLikeResId replaces only the unliked one, and
     * likeOnResId is used only for liked kinds 1 and 5.
     */
    private int likeResId = R.drawable.cg_icon_like;
    private int likeOnResId = R.drawable.cg_icon_liked;
    /**
     * A color string for Color.parseColor; null or empty means refreshView applies no color filter
     * at all.
     */
    private String likeIconColor;
    private Vibrator vibrator;

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.praise_image_view, this, true);
        iconView = findViewById(R.id.praise_icon);
        lottieView = findViewById(R.id.praise_lottie);
        // Ending the animation hides the Lottie view and reveals the static icon, which
        // playLikeAnimation had made INVISIBLE.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iconView.setVisibility(VISIBLE);
                lottieView.setVisibility(GONE);
            }
        });
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Does nothing until update has supplied an item, so the setters may be called before binding.
     */
    private void refreshView() {
        if(mFeedItem == null){
            return;
        }

        if(mFeedItem.f_isLike == 1){
            // Liked kinds 2, 3 and 4 get face drawables and kinds 1 and 5 get likeOnResId. A liked
            // item of any other kind keeps whatever drawable the view already held.
            if(mFeedItem.likeKind != 1 && mFeedItem.likeKind != 5) {
                if(mFeedItem.likeKind == 2){
                    iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_facechigua_static));
                }
                else if(mFeedItem.likeKind == 3){
                    iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_facelove_static));
                }
                else if(mFeedItem.likeKind == 4){
                    iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_facehug_static));
                }
            }
            else {
                iconView.setImageDrawable(getContext().getResources().getDrawable(likeOnResId));
            }
        }
        else{
            iconView.setImageDrawable(getContext().getResources().getDrawable(likeResId));
        }
        // Liked items of kind 1 or 5 and any item of kind 2 to 4 get a transparent filter; every
        // other case is tinted with likeIconColor. For example, an unliked kind-0 item is tinted
        // and a liked kind-3 item is not.
        if (!TextUtils.isEmpty(likeIconColor)) {
            if (mFeedItem.f_isLike == 1) {
                if (mFeedItem.likeKind == 1 || mFeedItem.likeKind == 5) {
                    iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.Transparent));
                    return;
                }
            }

            if (mFeedItem.likeKind == 2 || mFeedItem.likeKind == 3 || mFeedItem.likeKind == 4) {
                iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.Transparent));
            } else {
                iconView.setColorFilter(Color.parseColor(likeIconColor));
            }
        }

    }

    public void setLikeIconColor(String color) {
        this.likeIconColor = color;
        refreshView();
    }

    public void setLikeResId(int id) {
        this.likeResId = id;
        refreshView();
    }


    public void update(FeedItem feedItem) {
        update(feedItem, false);
    }

    /**
     * When animation is false, f_isLike is read directly, so feedItem must be non-null in that
     * case.
     */
    public void update(FeedItem feedItem, boolean animation) {
        mFeedItem = feedItem;
        refreshView();

        if (animation) {
            playLikeAnimation();
        } else {
            // A liked item without animation leaves the visibilities as they are, so a running
            // animation finishes normally.
            if (mFeedItem.f_isLike != 1) {
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
                iconView.setVisibility(VISIBLE);
                lottieView.setVisibility(GONE);
            }
        }
    }

    private void playLikeAnimation() {
        // Only a newly liked item of kind 1 or 5 animates; for the other kinds the face drawable
        // set by refreshView is the only feedback.
        if (mFeedItem == null || mFeedItem.f_isLike != 1) {
            return;
        }

        if (mFeedItem.likeKind == 1 || mFeedItem.likeKind == 5) {
            lottieView.setVisibility(VISIBLE);
            iconView.setVisibility(INVISIBLE);
            lottieView.playAnimation();
            // A 50 ms vibration accompanies the animation.
            vibrator.vibrate(50);
        }
    }
}
