/*
 * Bottom sheet that offers picking an image from the album, taking one with the camera, or
 * cancelling, and passes the first two to a ClipImage. bind() must run before clicks or listener
 * setup, since those use the ClipImage it creates. show() measures the sheet, slides it up from
 * below while fading the layout in; hide() reverses this, and the shared animation listener sets
 * the layout GONE once a hide finishes. While an animation runs every touch is swallowed, and a
 * touch-down above the sheet while it is shown closes it.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.request.TGTServer;

public class ImageSelectLayout extends RelativeLayout implements View.OnClickListener {

    private ClipImage mClipImage;
    private ViewGroup mSelectView;
    /**
     * True from animation start to end, making dispatchTouchEvent swallow all touches.
     */
    private boolean isAnimating;
    private boolean isViewShow;
    private int mViewHeight;
    /**
     * The y value above which the sheet starts; touches above it close the sheet.
     */
    private int mEmptyHeight;

    public ImageSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before bind() the listener is dropped because there is no ClipImage yet; returns this so
     * calls can be chained.
     */
    public ImageSelectLayout setImageCaptureListener(ImageCaptureListener imageCaptureListener) {
        if (mClipImage != null) {
            mClipImage.setImageCaptureListener(imageCaptureListener);
        }
        return this;
    }

    public String getFileName() {
        return mClipImage.getFileName();
    }

    public void bind(Activity activity) {
        mClipImage = new ClipImage(activity);
    }

    public void bind(Fragment fragment) {
        mClipImage = new ClipImage(fragment);
    }

    public ClipImage getClipImage() {
        return mClipImage;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs each time the size changes; setOnClickListener replaces the old listener, so
        // repeated wiring is harmless.
        findViewById(R.id.image_from_album).setOnClickListener(this);
        findViewById(R.id.image_from_capture).setOnClickListener(this);
        findViewById(R.id.image_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Album and camera start their ClipImage action and then close the sheet; any other click
        // only closes it.
        if (id == R.id.image_from_album) {
            mClipImage.startAlbum();
            hide();
        } else if (id == R.id.image_from_capture) {
            mClipImage.startCapture();
            hide();
        } else if (id == R.id.image_cancel) {
            hide();
        } else {
            hide();
        }
    }

    /**
     * Works out the sheet's top edge on screen from where its bottom is drawn. Example: screen
     * 1920, sheet 400 tall, bottom at 1800 gives correctHeight 120 and mEmptyHeight 1920 - 400 -
     * 120 = 1400.
     */
    private void adjustEmptyHeight() {
        Rect rect = new Rect();
        mSelectView.getGlobalVisibleRect(rect);
        int disHeight = rect.bottom;
        int screenHeight = TGTServer.getInstance().getDevicePixels()[1];
        int correctHeight = screenHeight - disHeight;
        mEmptyHeight = screenHeight - mViewHeight - correctHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAnimating) {
            return true;
        } else {
            if ((ev.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                // Recomputed on every touch-down because it relies on mSelectView, which show()
                // assigns, and on its current position.
                adjustEmptyHeight();
                if ((int) ev.getY() < mEmptyHeight)//点击区域,用于退出界面
                {
                    // Touches above the sheet pass through normally when it is not shown.
                    if (isViewShow == true) {
                        hide();
                        return true;
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    private Animator.AnimatorListener mAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
            // The same listener serves show and hide; only after a hide is the layout taken out
            // with GONE.
            if (isViewShow == false) {
                setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public void show() {
        isViewShow = true;
        setVisibility(VISIBLE);
        mSelectView = (ViewGroup) this.findViewById(R.id.image_select_view);
        // Zero specs mean UNSPECIFIED, so the sheet reports its natural height before it is laid
        // out.
        mSelectView.measure(0, 0);
        int height = mSelectView.getMeasuredHeight();
        mViewHeight = height;
        // Starts the sheet one full height below its resting place, off the bottom, ready to slide
        // up to 0.
        ViewHelper.setTranslationY(mSelectView, height);
        // First estimate of the sheet's top, refined by adjustEmptyHeight on the next touch-down.
        mEmptyHeight = TGTServer.getInstance().getDevicePixels()[1] - height;

        AnimatorSet animator = new AnimatorSet();
        animator.addListener(mAnimListener);
        animator.playTogether(
                ObjectAnimator.ofFloat(mSelectView, "translationY", height, 0),
                ObjectAnimator.ofFloat(this, "alpha", 0F, 1F)
        );
        animator.setDuration(180).start();

        mSelectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks so they do not reach the layout behind
            }
        });
    }

    public void hide() {
        // Cleared before the animation so its end handler sees the hide and sets the layout GONE.
        isViewShow = false;
        AnimatorSet animator = new AnimatorSet();
        animator.addListener(mAnimListener);
        animator.playTogether(
                ObjectAnimator.ofFloat(mSelectView, "translationY", 0, mViewHeight),
                ObjectAnimator.ofFloat(this, "alpha", 1F, 0F));
        animator.setDuration(180).start();
    }

}
