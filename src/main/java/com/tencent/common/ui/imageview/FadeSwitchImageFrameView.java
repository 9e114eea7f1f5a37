/*
 * Cross-fades between pages of images from an ImageUrlProvider, using two stacked full-size
 * ImageViews, one opaque and one transparent. isAActive records which view is shown, and urlA/urlB
 * the address each view last received, so a page the hidden view already holds is not fetched
 * again. fadeToPage animates a switch, setPageProgress lets a swipe set both alphas directly, and
 * setCurrentPage jumps with no fade. The page methods return early while the provider is null, so
 * setAdapter must come first.
 */
package com.tencent.common.ui.imageview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils.GlideUtil;

//图片切换，包括滑动切换
public class FadeSwitchImageFrameView extends FrameLayout {
    private ImageView imageViewA = null;
    private ImageView imageViewB = null;
    private String urlA = "";
    private String urlB = "";
    private boolean isAActive = true;
    //当前页
    private int currentIndex = 0;
    /**
     * Built in every constructor so that the page methods can remove its listeners without a null
     * check.
     */
    private ValueAnimator animator;
    private ImageUrlProvider adapter = null;
    private int animDuration = 1000;

    public abstract static class ImageUrlProvider {
        public abstract int getCount();
        public abstract String getImgUrl(int position);
    }

    public FadeSwitchImageFrameView(@NonNull Context context) {
        super(context);
        animator = ValueAnimator.ofInt(0, 100);
        initViews();
    }

    public FadeSwitchImageFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animator = ValueAnimator.ofInt(0, 100);
        initViews();
    }

    public FadeSwitchImageFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator = ValueAnimator.ofInt(0, 100);
        initViews();
    }

    private void initViews() {
        imageViewA = new ImageView(getContext());
        imageViewB = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT| Gravity.TOP;
        imageViewA.setAlpha(1.0f);
        imageViewA.setScaleType(ImageView.ScaleType.FIT_START);
        imageViewB.setAlpha(0.0f);
        imageViewB.setScaleType(ImageView.ScaleType.FIT_START);
        isAActive = true;
        addView(imageViewA, layoutParams);
        addView(imageViewB, layoutParams);
    }

    //fadeout By index
    public void fadeToPage(int index) {
        // Only indexes at or past getCount are rejected, so callers must pass a non-negative page.
        // Asking for the current page does nothing.
        if (adapter == null) {
            return;
        }
        if (index ==currentIndex) {
            return;
        }
        if (index >= adapter.getCount()) {
            return;
        }
        // Detaches the previous fade's listener without cancelling that fade, so it stops changing
        // the alphas.
        animator.removeAllUpdateListeners();
        animator = ValueAnimator.ofInt(0, 100);
        ImageView activeImg = null;
        ImageView inactiveImg = null;
        String inactiveImgUrl = null;
        // While A is shown, B is the incoming view and takes the new address. inactiveImgUrl keeps
        // B's previous address for the reload check below.
        if (isAActive) {
            activeImg = imageViewB;
            inactiveImg = imageViewA;
            inactiveImgUrl = urlB;
            urlB = adapter.getImgUrl(index);
        } else {
            activeImg = imageViewA;
            inactiveImg = imageViewB;
            inactiveImgUrl = urlA;
            urlA = adapter.getImgUrl(index);
        }
        // Flipped before the fade runs, so a call made during this fade treats the view now fading
        // out as the next incoming one.
        isAActive = !isAActive;

        String curUrl = adapter.getImgUrl(index);
        if (TextUtils.isEmpty(curUrl)) {
            GlideUtil.with(getContext()).clear(activeImg);
            activeImg.setImageDrawable(null);
        } else {
            // Skips the fetch when the incoming view already holds this address, for example after
            // a swipe has loaded it.
            if (!TextUtils.equals(inactiveImgUrl, curUrl)) {
                GlideUtil.with(getContext()).load(curUrl).into(activeImg);
            }
        }

        float activeAlpha = activeImg.getAlpha();
        final float startAlpha = activeAlpha;
        // Resumes from the incoming view's alpha. At 0.4 the animator counts from 40 to 100 over
        // 1000 * 0.6 = 600 ms with the default duration.
        animator = ValueAnimator.ofInt(((int)(activeAlpha*100)), 100);
        animator.setDuration((long) (animDuration*(1.0f-activeAlpha)));
        final ImageView finalActiveImg = activeImg;
        final ImageView finalInactiveImg = inactiveImg;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                final float newAlpha = value*1.0f/100.0f;
                final float oldAlpha = 1.0f - newAlpha;
                // Float-to-int truncation can put the first value below the start: alpha 0.405
                // starts the count at 40, which is 0.40. Such frames are skipped so the view does
                // not dim first.
                if (newAlpha < startAlpha) {
                    return;
                }
                finalActiveImg.setAlpha(newAlpha);
                finalInactiveImg.setAlpha(oldAlpha);
            }
        });
        animator.start();
        currentIndex = index;

    }

    /**
     * Jumps to a page with no fade: A is made fully visible and B hidden, and A is reloaded only
     * when its address differs. The index is not range-checked.
     */
    public void setCurrentPage(int index) {
        if (adapter == null) {
            return;
        }
        currentIndex = index;
        animator.removeAllUpdateListeners();
        isAActive = true;
        imageViewA.setAlpha(1.0f);
        imageViewB.setAlpha(0.0f);
        if (!TextUtils.equals(urlA, adapter.getImgUrl(index))) {
            urlA = adapter.getImgUrl(index);
            GlideUtil.with(getContext()).load(urlA).into(imageViewA);
        }
    }

    //滑动fade切换图片
    public void setPageProgress(int index, float progress) {
        if (adapter == null) {
            return;
        }
        if (index ==currentIndex) {
            return;
        }
        if (index >= adapter.getCount()) {
            return;
        }
        animator.removeAllUpdateListeners();
        ImageView activeImg = null;
        ImageView inactiveImg = null;
        String inactiveImgUrl = null;
        if (isAActive) {
            activeImg = imageViewB;
            inactiveImg = imageViewA;
            inactiveImgUrl = urlB;
            urlB = adapter.getImgUrl(index);
        } else {
            activeImg = imageViewA;
            inactiveImg = imageViewB;
            inactiveImgUrl = urlA;
            urlA = adapter.getImgUrl(index);
        }
        // At progress 0.3 the incoming view gets alpha 0.3 and the outgoing view gets 0.7.
        float inactiveProgress = 1.0f - progress;

        String curUrl = adapter.getImgUrl(index);
        if (TextUtils.isEmpty(curUrl)) {
            GlideUtil.with(getContext()).clear(activeImg);
            activeImg.setImageDrawable(null);
        } else {
            // After the first step for a page, that view's address is already recorded, so later
            // steps of the same swipe skip the fetch.
            if (!TextUtils.equals(inactiveImgUrl, curUrl)) {
                GlideUtil.with(getContext()).load(curUrl).into(activeImg);
            }
        }

        activeImg.setAlpha(progress);
        inactiveImg.setAlpha(inactiveProgress);

        //进度100%
        if (progress>=1.0f) {
            // Until progress reaches 1 the roles stay put, so each step of one swipe uses the same
            // incoming view. A swipe stopped short can be finished by fadeToPage, which fades on
            // from the current alpha.
            currentIndex = index;
            isAActive = !isAActive;
        }

    }

    public void setAdapter(ImageUrlProvider adapter, int currentIndex) {
        this.adapter = adapter;
        setCurrentPage(currentIndex);
    }

    /**
     * Reloads the shown view for index without a fade and without updating urlA or urlB.
     */
    public void refreshPage(int index) {
        if (adapter == null) {
            return;
        }
        if (imageViewA == null || imageViewB == null) {
            return;
        }
        this.currentIndex = index;
        ImageView activeImg = isAActive ? imageViewA : imageViewB;
        GlideUtil.with(getContext()).load(adapter.getImgUrl(index)).into(activeImg);
    }

    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }
}
