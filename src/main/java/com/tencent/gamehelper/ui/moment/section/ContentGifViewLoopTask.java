/*
 * Plays the GIFs among a set of image views one after another, through a single shared instance
 * driven by posts to the GameTools handler. startTask validates and copies three parallel lists
 * and posts mLoopGifRunnable. The runnable picks the next index whose original URL ends in .gif,
 * wrapping to the start, and fetches the file from disk or through Glide. handleGetGifFile checks
 * the real format and puts a GifDrawable on the matching view; when it finishes one loop, or
 * loading fails, showNextGif posts the runnable again. Playback runs only on Wi-Fi and while the
 * parent layout is shown, and clearTask stops it and flags the old target and listener so late
 * callbacks do nothing.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.tlog.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/*管理GIF播放的任务
*按顺序一次播放，播放完成后进行下一个
*  */
public class ContentGifViewLoopTask {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static ContentGifViewLoopTask sInstance;

    private RelativeLayout mParent;
    /**
     * These three lists are parallel: the same index names a view, its thumbnail URL and its
     * original URL.
     */
    private List<ImageView> mPhotos = new ArrayList<>();
    private List<String> mThumbnailUrl = new ArrayList<>();
    private List<String> mOriginalUrl = new ArrayList<>();
    /**
     * Next index the runnable examines; once a load starts it points one past the item being
     * played.
     */
    private int mCurrentGifIndex;
    private GifDrawable mCurrentGifDrawable;
    /**
     * Created once per task and reused for every Glide load; clearTask destroys and drops it.
     */
    private CustomImageTarget mImageTarget;
    private ProgressBar mProgressBar;
    private InnerAnimationListener mAnimationListener;

    public static ContentGifViewLoopTask getInstance() {
        if (sInstance == null) {
            synchronized (ContentGifViewLoopTask.class) {
                if (sInstance == null) {
                    sInstance = new ContentGifViewLoopTask();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开启任务，传入相关控件和参数，执行播放
     */
    public void startTask(RelativeLayout rootView, List<ImageView> photos, List<String> thumbnailUrl, List<String> originalUrl) {
        // Requires all three lists non-null, non-empty and of equal size; otherwise the call does
        // nothing and any running task keeps going.
        if (rootView == null || photos == null || photos.size() <= 0 || thumbnailUrl == null || thumbnailUrl.size() <= 0
                || originalUrl == null || originalUrl.size() <= 0
                || photos.size() != thumbnailUrl.size() || thumbnailUrl.size() != originalUrl.size()) {
            return;
        }
        // The match ignores case, so "A.GIF" counts; if no URL is a GIF the call returns before
        // clearing, leaving the current task untouched.
        boolean isAllNotGif = true;
        for (String url : originalUrl) {
            if (url.toLowerCase().endsWith(".gif")) {
                isAllNotGif = false;
            }
        }
        if (isAllNotGif) { return; }

        // Cleared before the Wi-Fi check, so a call made off Wi-Fi still stops the previous task.
        clearTask();

        //不是wifi网络，返回
        if (!NetTools.getInstance().isWifi()) return;

        mParent = rootView;
        mPhotos.clear();
        mPhotos.addAll(photos);
        mThumbnailUrl.clear();
        mThumbnailUrl.addAll(thumbnailUrl);
        mOriginalUrl.clear();
        mOriginalUrl.addAll(originalUrl);

        mCurrentGifIndex = 0;
        //去执行任务
        GameTools.getInstance().getHandler().removeCallbacks(mLoopGifRunnable);
        GameTools.getInstance().getHandler().post(mLoopGifRunnable);
    }

    /**
     * 清空任务
     */
    public void clearTask() {
        // The drawable is stopped and detached from the listener before the listener is flagged,
        // so a finishing loop cannot start the next GIF after clearing.
        if (mCurrentGifDrawable != null) {
            mCurrentGifDrawable.stop();
            //注销掉动画结束监听
            if (mAnimationListener != null) {
                mCurrentGifDrawable.removeAnimationListener(mAnimationListener);
            }
            mCurrentGifDrawable = null;
        }
        if (mImageTarget != null) {
            // Flagging the target makes any Glide callback still in flight return at once; the
            // null lets the next run build a fresh target.
            mImageTarget.destroy_();
            mImageTarget = null;
        }
        if (mAnimationListener != null) {
            mAnimationListener.destroy_();
            mAnimationListener = null;
        }
        mParent = null;
        mPhotos.clear();
        mThumbnailUrl.clear();
        mOriginalUrl.clear();
        mCurrentGifIndex = 0;
        //清除runnable
        GameTools.getInstance().getHandler().removeCallbacks(mLoopGifRunnable);
    }

    /**
     * 获取该任务的父布局(rootView)
     */
    public RelativeLayout getRootView(){
        // Null before the first started task and after clearTask.
        return mParent;
    }

    /**
     * loading显示
     */
    private void addLoading() {
        //移除先
        initProgressBar();
        removeProgressBar();

        ImageView current = mPhotos.get(mCurrentGifIndex);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(current.getWidth(), current.getHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, current.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, current.getId());
        mProgressBar.setLayoutParams(layoutParams);
        mParent.addView(mProgressBar, layoutParams);
    }

    private void initProgressBar() {
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) LayoutInflater.from(GameTools.getInstance().getContext()).inflate(R.layout.gif_progressbar, null);
        }
    }

    private void removeProgressBar() {
        if (mProgressBar == null || mProgressBar.getParent() == null) return;
        ((ViewGroup) mProgressBar.getParent()).removeView(mProgressBar);
    }

    /**
     * 播放下一个动画
     */
    private void showNextGif() {
        // Because mCurrentGifIndex was already advanced, the next scan starts after the GIF just
        // played.
        GameTools.getInstance().getHandler().removeCallbacks(mLoopGifRunnable);
        GameTools.getInstance().getHandler().post(mLoopGifRunnable);
    }


    private Runnable mLoopGifRunnable = new Runnable() {
        @Override
        public void run() {
            b.d("ContentGifViewLoopTask", "mLoopGifRunnable");
            //移除掉该任务
            GameTools.getInstance().getHandler().removeCallbacks(this);
            GameTools.getInstance().getHandler().removeCallbacks(mLoopGifRunnable);
            //如果控件没有在window上或不是wifi网络
            if (!isShown() || !NetTools.getInstance().isWifi()) return;

            //获取下一个可以播放gif的item
            if (mCurrentGifIndex < 0 || mCurrentGifIndex >= mOriginalUrl.size()) {
                mCurrentGifIndex = 0;
            }
            boolean existNextGif = false;
            // Example with [a.jpg, b.gif, c.png, d.gif]: from 0 the scan picks 1 and leaves the
            // index at 2; the next run picks 3 and leaves 4, which wraps to 0, so 1 plays again.
            for (int index = mCurrentGifIndex; index < mOriginalUrl.size(); index++) {
                String originalUrl = mOriginalUrl.get(index);
                if (!TextUtils.isEmpty(originalUrl) && originalUrl.toLowerCase().endsWith(".gif")) {
                    mCurrentGifIndex = index;
                    existNextGif = true;
                    break;
                }
            }
            //如果没有下一个gif，从第一个去找
            if (!existNextGif) {
                // The second pass covers the indices before the start point, so a GIF earlier in
                // the list is still found.
                for (int index = 0; index < mCurrentGifIndex; index++) {
                    String originalUrl = mOriginalUrl.get(index);
                    if (!TextUtils.isEmpty(originalUrl) && originalUrl.toLowerCase().endsWith(".gif")) {
                        mCurrentGifIndex = index;
                        existNextGif = true;
                        break;
                    }
                }
            }
            //没有可播放的gif
            if (!existNextGif) {
                // With nothing playable there is no repost, so the loop stops here.
                return;
            }

            if (mImageTarget == null) {
                mImageTarget = new CustomImageTarget<File>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (isDestroy) { return; }
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (isDestroy) { return; }
                        if (isShown()) {
                            // index here is the target's own field, set below when the load
                            // started, not mCurrentGifIndex, which has moved on by the time Glide
                            // answers.
                            handleGetGifFile(resource, index);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (isDestroy) { return; }
                        // A failed download skips to the next GIF instead of ending the loop.
                        if (isShown()) {
                            //结束，去读下一个gif
                            showNextGif();
                        }
                    }
                };
            }
            // Records which view this load belongs to.
            mImageTarget.index = mCurrentGifIndex;

            //本地路径直接读取
            String originUrl = mOriginalUrl.get(mCurrentGifIndex);
            if (FileUtil.isLocalPath(originUrl)) {
                String localGifPath = originUrl.replace("file://", "");
                handleGetGifFile(new File(localGifPath), mCurrentGifIndex);
            } else {
                GlideUtil.with(GameTools.getInstance().getContext())
                        .asFile()
                        .load(mOriginalUrl.get(mCurrentGifIndex))
                        .into(mImageTarget);
            }

            // Advanced after the load starts; asynchronous results use the index stored in the
            // target instead.
            mCurrentGifIndex++;
        }

        private void handleGetGifFile(File resource, int index) {
            try {
                InputStream inputStream = new FileInputStream(resource);
                // The format is read from the file content, not the URL; a file that is not really
                // a GIF returns without posting the runnable, which ends the loop until startTask
                // runs again.
                String imageFormate = ImageUtil.getImageFormat(inputStream);
                if (!"gif".equals(imageFormate)) {
                    return;
                }

                ImageView target = mPhotos.get(index);
                //开启动画
                mCurrentGifDrawable = new GifDrawable(resource);
                // The listener is created once and reused; on completion it detaches, rewinds to
                // frame 0 and stops, so the view rests on the first frame before the next GIF
                // starts.
                if (mAnimationListener == null) {
                    mAnimationListener = new InnerAnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            if (isDestroy) { return; }
                            mCurrentGifDrawable.removeAnimationListener(this);//注销动画结束监听
                            mCurrentGifDrawable.seekTo(0);
                            mCurrentGifDrawable.stop();
                            showNextGif();
                        }
                    };
                }
                mCurrentGifDrawable.addAnimationListener(mAnimationListener);
                target.setImageDrawable(mCurrentGifDrawable);
            } catch (Throwable e) {
                b.d("onLoadingComplete", "Throwable e = " + e);
                showNextGif();
            }
        }
    };

    /**
     * On API 19 and above the parent must also be attached to a window; a null parent, as after
     * clearTask, counts as not shown.
     */
    private boolean isShown() {
        if (mParent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return mParent.isShown() && mParent.isAttachedToWindow();
            }
            return mParent.isShown();
        }
        return false;
    }

    /**
     * Glide target carrying the view index of its load and a flag that clearTask sets to turn
     * later callbacks into no-ops.
     */
    private abstract class CustomImageTarget<Z> extends SimpleTarget<Z> {
        int index;
        boolean isDestroy;

        public void destroy_() {
            isDestroy = true;
        }
    }

    /**
     * Animation listener with the same flag, so a completion arriving after clearTask does
     * nothing.
     */
    private abstract class InnerAnimationListener implements AnimationListener {
        boolean isDestroy;

        public void destroy_() {
            isDestroy = true;
        }
    }
}
