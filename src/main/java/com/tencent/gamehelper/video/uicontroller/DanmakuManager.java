/*
 * Sets up and drives a DanmakuView. The Builder supplies the view, the video config and an
 * optional line limit. create() builds the DanmakuContext, a DanmakuCreator and an empty parser,
 * then prepares the view and starts it from the prepared callback. create() must run before
 * setMaximumLines or either addDanmaku, because those read the context, parser or creator made
 * there. pause and resume check the view's prepared state, and release drops the view and context,
 * after which addDanmaku(MsgInfo, int) adds nothing.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.video.ConfigVideo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuManager {
    private BaseDanmakuParser mParser;
    private DanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;
    private ConfigVideo mConfigVideo;
    private DanmakuCreator mDanmakuCreator;


    private DanmakuManager(Builder builder) {
        mDanmakuView = builder.danmakuView;
        mConfigVideo = builder.configVideo;
        // The Builder's default of -1 leaves the line count unlimited.
        mMaxRLLines = builder.mMaxRLLines;
    }

    // 用于随机弹幕
    private List<String> TEXTS = Arrays.asList(
        "大傻逼", "你真的是想多了", "666", "主播大傻逼", "我要给你生猴子", "你咋不上天呢", "你怎么知道是这个样子的",
        "你他妈是全世界最帅的男人啊，你知道不");
    /**
     * The fixed seed makes every instance draw the same sequence of random texts for
     * addDanmaku(boolean).
     */
    private Random randTime = new Random(47);
    private int mMaxRLLines;

    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void release() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
            mDanmakuContext = null;
        }
    }

    public void resume() {
        // Resumes only a prepared view that is actually paused; otherwise the call is ignored.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Any negative value passes a null map, which removes the limit; a value of 0 or more caps
     * right-to-left scrolling lines.
     */
    public void setMaximumLines(int maxRLLines){
        mMaxRLLines = maxRLLines;
        HashMap<Integer, Integer> maxLinesPair = null;
        if(mMaxRLLines>=0) {
            maxLinesPair = new HashMap<Integer, Integer>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, mMaxRLLines);
        }
        mDanmakuContext.setMaximumLines(maxLinesPair);
    }


    public void create(){
        {
            // 设置最大显示行数
            HashMap<Integer, Integer> maxLinesPair = null;
            if(mMaxRLLines>=0){
                maxLinesPair = new HashMap<Integer, Integer>();
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, mMaxRLLines);
            }
            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);

            mDanmakuContext = DanmakuContext.create();
            // Uses stroke style with width 3, no merging of duplicates, 1.6 scroll speed, text
            // scaled by 1.2 and a 14 dp margin converted to pixels; SpannedCacheStuffer together
            // with the proxy below lets Spanned text render as image and text.
            mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.6f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .setDanmakuMargin(DeviceUtils.dp2px(mDanmakuView.getContext() , 14)).preventOverlapping(overlappingEnablePair);
        }

        mDanmakuCreator = new DanmakuCreator(mDanmakuContext,mDanmakuView);
        // Video types 1 and 2 count as live; every other type produces non-live danmaku.
        boolean isLive = mConfigVideo.f_videoType == 1 || mConfigVideo.f_videoType == 2;
        mDanmakuCreator.setLive(isLive);

        // A null stream gives an empty parser, so the view starts with no preloaded items and
        // shows only those added later.
        mParser = createParser(null);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                // Preparation finishes through this callback, so start is called only once the
                // view is ready.
                mDanmakuView.start();
            }
        });
        mDanmakuView.prepare(mParser, mDanmakuContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * For any danmaku whose text is Spanned, a low-priority background task downloads an icon,
     * keeps it in mDrawable for later calls, bounds it to 100 by 100, and replaces the text with
     * an image-and-text spannable before asking the view to redraw that item. If the download
     * fails, the stack trace is printed and the text stays as it was.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
                ThreadPool.runOnNonUIThread(new Runnable() {

                    @Override
                    public void run() {
                        String url = "http://www.bilibili.com/favicon.ico";
                        InputStream inputStream = null;
                        // Only the first successful download is stored; later items reuse the
                        // cached drawable without a network request.
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            try {
                                URLConnection urlConnection = new URL(url).openConnection();
                                inputStream = urlConnection.getInputStream();
                                drawable = BitmapDrawable.createFromStream(inputStream, "bitmap");
                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on every path; inputStream is still null if opening the
                                // connection failed.
                                IOUtils.closeQuietly(inputStream);
                            }
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannable(drawable);
                            danmaku.text = spannable;
                            mDanmakuView.invalidateDanmaku(danmaku, false);
                        }
                    }
                }, ThreadPool.Priority.LOW);
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * A null stream gives an empty parser. Otherwise the library's loader reads the stream, a load
     * error is only printed, and the parser is still loaded with whatever data source the loader
     * holds. A null loader throws NullPointerException.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        if (loader == null) {
            throw new NullPointerException("DanmakuLoader is null");
        }

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    /**
     * 创建图文混排
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        // 创建一个SpannableStringBuilder对象, 需要在弹幕中添加图文混排显示
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("bitmap");
        // 用ImageSpan替换bitmap
        ImageSpan span = new ImageSpan(drawable);
        // The end index 6 equals the length of the placeholder word, so the image replaces exactly
        // that word; changing the placeholder needs a matching end index.
        spannableStringBuilder.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 开始设置文字
        spannableStringBuilder.append("图文混排");
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#8A2233B1"));
        // The background covers the whole text, the image included, and INCLUSIVE_INCLUSIVE
        // extends it over text appended at either end later.
        spannableStringBuilder.setSpan(backgroundColorSpan, 0, spannableStringBuilder.length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 向弹幕View中添加一条随机弹幕
     *
     * @param isLive 弹幕是否为直播弹幕
     */
    public void addDanmaku(boolean isLive) {

        // Reads mDanmakuContext and later mParser, so create() must already have run.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = TEXTS.get(randTime.nextInt(TEXTS.size()));
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = isLive;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        // Scales with display density; for example, density 3.0 gives 25 × 2.4 = 60.
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Drops the message when the creator returns null or the view has been released.
     */
    public void addDanmaku(MsgInfo msgInfo,int danmakuType) {
        BaseDanmaku danmaku = mDanmakuCreator.createDanmaku(msgInfo, danmakuType);
        if (danmaku != null && mDanmakuView != null) {
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * danmaku view builder
     * 根据配置项生成差异化的danmakuview
     */
    public static class Builder {
        private DanmakuView danmakuView;
        private ConfigVideo configVideo;
        /**
         * -1 means no limit, because create() builds the line map only for values of 0 or more.
         */
        private int mMaxRLLines = -1; //弹幕最大行数

        public Builder(DanmakuView view , ConfigVideo config){
            danmakuView = view;
            configVideo = config;
        }

        /**
         * 设置弹幕最大行数
         * @param lines
         * @return
         */
        public Builder maxRLLines(int lines){
            mMaxRLLines = lines;
            return this;
        }

        public DanmakuManager build(){
            return new DanmakuManager(this);
        }
    }
}
