/*
 * Plays the GIF images of one shown item in turn, and only while Wi-Fi is connected. start checks
 * the parallel lists of views, tags and urls, copies them into the shared single instance and
 * posts loopGifRunnable to the main handler. Each run picks the next ".gif" url, wrapping around,
 * and loads it without a target view. On completion the cached file is wrapped in a GifDrawable
 * and set on the view at that position. A finished animation or a failed load reposts the
 * runnable, while reset stops playback, releases the listeners and clears all state.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.util.NetworkUtil;
import com.tencent.gamehelper.global.App;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class ContentGifLoader {
    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a half-built instance.
     */
    private static volatile ContentGifLoader instance = null;

    /**
     * The second null check inside the class lock keeps two racing callers from each creating an
     * instance.
     */
    public static ContentGifLoader getInstance() {
        if (instance == null) {
            synchronized (ContentGifLoader.class) {
                if (instance == null) {
                    instance = new ContentGifLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Gates every step through isContainerShown; reset sets it to null, which stops the loop.
     */
    private RelativeLayout container;
    /**
     * imageViews, tags and urls are filled together by start at equal sizes, so entry i of each
     * describes the same image.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<String> tags = new ArrayList<String>();
    private List<String> urls = new ArrayList<String>();
    /**
     * Where the next search starts; each run moves it to the GIF it found and then one past it.
     */
    private int index;
    private GifDrawable gifDrawable;
    private ImageLoadListener loadListener;
    private GifFrameListener frameListener;

    /**
     * Removing first means at most one copy of the runnable is ever queued.
     */
    private void postLoop() {
        App.getInstance().getMainHandler().removeCallbacks(loopGifRunnable);
        App.getInstance().getMainHandler().post(loopGifRunnable);
    }

    public void start(final RelativeLayout container, final List<ImageView> imageViews, final List<String> tags, final List<String> urls) {
        boolean isGif = false;
        // On any failed check the call returns without touching current playback, e.g. 3 views, 3
        // tags and 2 urls.
        if (container != null && imageViews != null && imageViews.size() > 0 && tags != null && tags.size() > 0 && urls != null &&
                urls.size() > 0 && imageViews.size() == tags.size() && tags.size() == urls.size()) {
            // The match ignores case, so "a.GIF" counts; with no GIF url at all the call returns
            // early.
            for (String url : urls) {
                if (url.toLowerCase().endsWith(".gif")) {
                    isGif = true;
                }
            }
            if (!isGif) {
                return;
            }
        } else {
            return;
        }
        // The old set is cleared even when Wi-Fi is off, so the loader ends up idle rather than
        // replaying stale views.
        reset();
        if (NetworkUtil.isWifiConnected(App.getInstance().getContext())) {
            this.container = container;
            this.imageViews.clear();
            this.imageViews.addAll(imageViews);
            this.tags.clear();
            this.tags.addAll(tags);
            this.urls.clear();
            this.urls.addAll(urls);
            index = 0;
            App.getInstance().getMainHandler().removeCallbacks(loopGifRunnable);
            App.getInstance().getMainHandler().post(loopGifRunnable);
        }
    }

    public void reset() {
        if (gifDrawable != null) {
            gifDrawable.stop();
            // Detach before dropping the drawable so its completion callback cannot repost the
            // loop.
            if (frameListener != null) {
                gifDrawable.removeAnimationListener(frameListener);
            }
            gifDrawable = null;
        }
        if (loadListener != null) {
            // Loads already in flight may still call the old listener; the released flag makes
            // those callbacks return early.
            loadListener.release();
            loadListener = null;
        }
        if (frameListener != null) {
            frameListener.release();
            frameListener = null;
        }
        this.container = null;
        this.imageViews.clear();
        this.tags.clear();
        this.urls.clear();
        index = 0;
        App.getInstance().getMainHandler().removeCallbacks(loopGifRunnable);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    private Runnable loopGifRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("ContentGifViewLoopTask", "mLoopGifRunnable");
            App.getInstance().getMainHandler().removeCallbacks(this);
            App.getInstance().getMainHandler().removeCallbacks(loopGifRunnable);
            // A hidden or detached container, or a null one after reset, ends the loop until start
            // is called again.
            if (!isContainerShown()) {
                return;
            }
            if (NetworkUtil.isWifiConnected(App.getInstance().getContext())) {
                // index can equal the list size after the increment at the end of a run. Example:
                // with 3 urls and a GIF at position 2, index becomes 3 and is wrapped to 0 here.
                if (index < 0 || index >= urls.size()) {
                    index = 0;
                }

                boolean hasGif = false;
                //向后轮询
                for (int i = index; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
                        index = i;
                        hasGif = true;
                        break;
                    }
                }
                //没有则向前
                if (!hasGif) {
                    for (int i = 0; i < index; i++) {
                        String url = urls.get(i);
                        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
                            index = i;
                            hasGif = true;
                            break;
                        }
                    }
                }
                if (hasGif) {
                    // A 0x0 ImageNonViewAware lets the loader fetch into its disk cache and report
                    // through the listener without binding a view; the view is set by hand from
                    // the cached file.
                    DisplayImageOptions o = MyImageLoader.noMemoryOptions;
                    ImageSize imageSize = new ImageSize(0, 0);
                    ImageNonViewAware aware = new ImageNonViewAware(imageSize, ViewScaleType.CROP);
                    // Created once and reused for every load, with only its position changed per
                    // request.
                    if (loadListener == null) {
                        loadListener = new ImageLoadListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                if (released) {
                                    return;
                                }
                                if (!isContainerShown()) {
                                    return;
                                }
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                if (released) {
                                    return;
                                }
                                if (!isContainerShown()) {
                                    return;
                                }
                                // index was already advanced, so the repost tries the next GIF.
                                postLoop();
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (released) {
                                    return;
                                }
                                if (!isContainerShown()) {
                                    return;
                                }
                                // The disk cache is keyed by the url passed to displayImage.
                                File file = ImageLoader.getInstance().getDiscCache().get(s);
                                try {
                                    FileInputStream fis = new FileInputStream(file);
                                    // The file's content is checked, not just the url suffix,
                                    // before it is decoded as a GIF.
                                    if ("gif".equals(FileTypeUtil.getType(fis))) {
                                        // Uses the position stored when the load began, because
                                        // index has moved on since then.
                                        ImageView imageView = imageViews.get(position);
                                        gifDrawable = new GifDrawable(file);
                                        if (frameListener == null) {
                                            frameListener = new GifFrameListener() {
                                                @Override
                                                public void onAnimationCompleted(int loopNumber) {
                                                    if (released) {
                                                        return;
                                                    }
                                                    // After one full pass the GIF is rewound to its
                                                    // first frame and stopped, so the view keeps a still
                                                    // image while the next GIF is scheduled.
                                                    gifDrawable.removeAnimationListener(this);
                                                    gifDrawable.seekTo(0);
                                                    gifDrawable.stop();
                                                    postLoop();
                                                }
                                            };
                                        }
                                        gifDrawable.addAnimationListener(frameListener);
                                        imageView.setImageDrawable(gifDrawable);
                                    }
                                } catch (Throwable e) {
                                    // Decode or file errors are logged and the loop moves on
                                    // instead of stalling.
                                    Log.e("onLoadingComplete", "Throwable e = " + e);
                                    postLoop();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                // A cancelled load does not repost, so the loop waits for a new
                                // start.
                                if (released) {
                                    return;
                                }
                            }
                        };
                    }
                    // Set before displayImage so the callbacks index the right view.
                    loadListener.position = index;
                    ImageLoader.getInstance().displayImage(urls.get(index), aware, o, loadListener);
                    // Moving past the current url makes the next run search from the following
                    // one.
                    index++;
                }
            }
        }
    };

    private boolean isContainerShown() {
        boolean shown = false;
        if (container != null) {
            // isAttachedToWindow exists from API 19, so older devices rely on isShown alone.
            if (Build.VERSION.SDK_INT >= 19) {
                if (container.isShown() && container.isAttachedToWindow()) {
                    shown = true;
                }
            } else {
                shown = container.isShown();
            }
        }
        return shown;
    }

    /**
     * position records which view the current load belongs to; released silences callbacks once
     * reset has discarded this listener.
     */
    private abstract class ImageLoadListener implements ImageLoadingListener {
        boolean released;
        int position;

        public void release() {
            released = true;
        }
    }

    /**
     * Same released flag, so a completion event from a discarded drawable does not repost the
     * loop.
     */
    private abstract class GifFrameListener implements AnimationListener {
        boolean released;

        public void release() {
            released = true;
        }
    }
}
