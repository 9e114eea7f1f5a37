/*
 * Shows two stacked images and flips between them. A message on the main-thread handler carries a
 * pair of URLs, and loadImages starts both downloads through the image loader. When the shared
 * listener has heard back for both, the view runs a flip animation. The loading flag spans from
 * the start of the downloads to the end or cancellation of that animation, so a pair posted in the
 * meantime is held back and retried instead of replacing images mid-flip. Successive flips
 * alternate between the two entries of rotationAngles.
 */
package com.tencent.common.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 可以对图片进行翻转的view
 */
public class RotateImageView extends RelativeLayout
{
    private ImageView primaryImage;
    private ImageView secondaryImage;

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RotateImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // 默认显示主流水
        primaryImage = new ImageView(context);
        secondaryImage = new ImageView(context);

        // -1 is MATCH_PARENT, so both images fill this layout; the secondary is added first, so
        // the primary, added later, is drawn on top of it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(secondaryImage, lp);

        lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(primaryImage, lp);

        // Only the primary starts visible; the secondary is brought into view by the flip
        // animation.
        secondaryImage.setVisibility(View.INVISIBLE);
        primaryImage.setVisibility(View.VISIBLE);
    }

    /**
     * 顺序为：-180度，0度（即开始加载主流水，翻转一次显示副流水，翻转一次显示主流水）
     */
    private static final float[] rotationAngles = { -180, 0 };
    /**
     * True from the start of loadImages until the flip animation ends or is cancelled; the handler
     * checks it before starting a new pair.
     */
    private boolean loading = false;
    private String firstUrl = null;
    private String secondUrl = null;

    private DisplayImageOptions displayOptions = null;
    private int rotationIndex = 0;

    /**
     * Bound to the main looper, so loading, the URLs and the image views are only touched on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // While a load or flip is in progress, the same URL pair is reposted every 100 ms
                // until loading is cleared.
                if (loading)
                {
                    // 重新发送新消息
                    Message m = Message.obtain();
                    m.what = msg.what;
                    m.obj = msg.obj;
                    this.sendMessageDelayed(m, 100);
                }
                else
                {
                    // obj must be a String array with at least two entries: the first goes to the
                    // primary image and the second to the secondary.
                    String[] arr = (String[])msg.obj;
                    // 开始加载新的图片
                    loadImages(arr[0], arr[1]);
                }
            }
        }
    };

    /**
     * 此接口交给imageloader，保证所有的图片都加载完成后，才执行翻转动画，之后的图片在动画播放完后再加载即可
     */
    private LoadCountListener loadListener = new LoadCountListener();

    private class LoadCountListener implements ImageLoadingListener {
        /**
         * Counts the callbacks still outstanding for the current pair. Failure, completion and
         * cancellation each count as one, so the flip still starts when an image could not be
         * loaded.
         */
        public int pendingCount = 0;

        private void setPendingCount(int pendingCount)
        {
            this.pendingCount = pendingCount;
        }

        @Override
        public void onLoadingStarted(String s, View view)
        {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason)
        {
            pendingCount--;
            if (pendingCount == 0)
            {
                onAllImagesLoaded();
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap)
        {
            pendingCount--;
            if (pendingCount == 0)
            {
                onAllImagesLoaded();
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view)
        {
            pendingCount--;
            if (pendingCount == 0)
            {
                onAllImagesLoaded();
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImages(String firstImage, String secondImage)
    {
        loading = true;
        firstUrl = firstImage;
        secondUrl = secondImage;

        ImageView target1 = null;
        ImageView target2 = null;

        target1 = this.primaryImage;
        target2 = this.secondaryImage;

        // Set to 2 before either request is issued, because a cached image may report completion
        // straight away.
        loadListener.setPendingCount(2);
        ImageLoader.getInstance().displayImage(firstImage, target1, displayOptions, loadListener);
        ImageLoader.getInstance().displayImage(secondImage, target2, displayOptions, loadListener);
    }

    /**
     * 所有的图片加载完后，执行翻转
     */
    private void onAllImagesLoaded()
    {
        // 已经加载完了所有的图片，开始翻转
        rotate();
    }

    private void clearLoading()
    {
        // Called only from the animation listener, so a waiting pair is loaded only after the
        // current flip has finished.
        loading = false;
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            clearLoading();
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
            clearLoading();
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };

    /**
     * 翻转
     */
    public void rotate()
    {
        // 翻转动画
        float pendingRotateAngle = 0;

        // Wraps the index into range before use. The first call uses index 0 (-180) and leaves 1.
        // The second uses 1 (0) and leaves 2. The third wraps 2 to 0 and uses -180 again.
        rotationIndex %= rotationAngles.length;
        pendingRotateAngle = rotationAngles[rotationIndex++];

        FlipViewAnimator anim = new FlipViewAnimator.Builder(this).setViews(primaryImage,
                secondaryImage).setMode(2).setScale(1.0f).build();
        anim.setReverse(false);
        // animatorListener clears loading once this animation ends or is cancelled, which releases
        // any URL pair waiting in the handler.
        anim.rotate(2, pendingRotateAngle, 1500,
                animatorListener);
    }
}
