/*
 * Shares vertical scrolling between this web view and an enclosing scroller. An outer container
 * passes touches to onInterceptTouch, which feeds a GestureDetector. For each drag or fling, its
 * listener asks canWebViewScroll whether the page should move itself or hand the distance to an
 * OnNeedConsumeScrollYListener. canWebViewScroll compares the view's on-screen rectangle with its
 * parent's and the scaled content height with the scroll position, and it toggles a scrollEnable
 * flag that the touch and long-click listeners use to swallow moves. onScrollChanged reports top,
 * end and ordinary scrolls and flushes pending distance at the edges, while onMeasure picks a
 * fixed height, using content height polled by an inner detector in wrap-content mode.
 */
package com.tencent.gamehelper.ui.information;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.tencent.gamehelper.ui.information.comment.OnInterceptEventCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * onInterceptTouch and super_onInterceptTouchEvent implement OnInterceptEventCallback; both answer
 * from the needInterceptTouch flag.
 */
public class InfoDetailCalScrollWebView extends WebView implements OnInterceptEventCallback
{
    static final String TAG = InfoDetailCalScrollWebView.class.getSimpleName();
    public static final int HEIGHT_MODE_MATCH_PARENT = 0; //使用测量得到的高度
    public static final int HEIGHT_MODE_WRAP_CONTENT = 1; //使用检测到的网页内容高度
    /**
     * Called from onScrollChanged: onPageTop when the web scroll Y is 0, onPageEnd when the
     * visible bottom is within 5 px of the scaled content height, otherwise onScrollChanged.
     */
    public interface OnCalScrollChangeListener
    {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onPageTop(int l, int t, int oldl, int oldt);
        void onPageEnd(int l, int t, int oldl, int oldt);
    }

    /**
     * Receives vertical distance the web view declines; for drags it follows GestureDetector's
     * sign, positive when the finger moves up.
     */
    public interface OnNeedConsumeScrollYListener
    {
        /**
         * 抛出需要消费掉的距离到main scroller
         * @param scrollDis
         */
        void doConsumed(float scrollDis);
    }

    private GestureDetector mGestureDetector = null;

    /**
     * Only computes the distance and duration of a fling; the motion itself is driven by
     * mFlingAnimatior.
     */
    private Scroller mScrollerHelper = null;

    /**
     * Distance waiting to be consumed; comsuedScollDY clears it, and it is also cleared after
     * being flushed at the page top or end in onScrollChanged.
     */
    private float mRemainScrollDy = 0;

    private OnCalScrollChangeListener mScrollChangeListener;

    private OnNeedConsumeScrollYListener mGestureListener;

    /**
     * Set true by onFling and false by onScroll or when onScrollChanged reaches the top or end.
     */
    private boolean mIsFling = false;

    /**
     * Holds the previous and new top offsets (x = oldt, y = t) from the last scroll that hit
     * neither edge.
     */
    private Point mScrolledStateData = new Point(0,0);

    private int heightMode = HEIGHT_MODE_MATCH_PARENT;

    /**
     * webview 内容高度
     */
    private int webContentHeight;

    /**
     * Becomes true after the first onMeasure that gets a usable height, so wrap-content mode uses
     * the detected content height only from the second pass on.
     */
    private boolean isFirstMeasured;

    /**
     * 测量高度为0时，使用该高度
     */
    private int listViewHeight;

    /**
     * 是否需要拦截触摸
     */
    private boolean needInterceptTouch = false;

    /**
     * 监听webview内容高度变化
     */
    private WebContentHeightChangeDetector detector;

    /**
     * 上一次webview 滚动位置
     */
    private float testScrollY = 0;

    /**
     * 处理滑动与惯性滑动
     */
    private class ScrollWebViewGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Animates the scrollY property of getView() during a fling; onDown stops and drops it.
         */
        private ObjectAnimator mFlingAnimatior = null;

        /**
         * 消耗掉对应的滑动距离
         */
        private void comsuedScollDY()
        {
            // Asks canWebViewScroll about the pending distance and passes it to the listener only
            // when the answer is no. The check has side effects: it can toggle scrollEnable and
            // pin the scroll position. The pending distance is then cleared in every case.
            float contentHeight = getContentHeight();
            float scale = getScale();
            float webHeightScale = contentHeight * scale;
            int height = getHeight();

            int webscrollY = getWebScrollY();

            if (mGestureListener != null)
            {
                //计算当前即将要消费的距离是否 满足了滑动条件
                boolean isCanScroll = canWebViewScroll(mRemainScrollDy);
                if (!isCanScroll)
                {
                    mGestureListener.doConsumed(mRemainScrollDy);
                }
            }
            mRemainScrollDy = 0;
            testScrollY = getWebScrollY();
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            //如果已经在滑动了,则强制停止
            mRemainScrollDy = 0;
            testScrollY = getWebScrollY();
            // pause() exists only from KitKat, so older versions cancel instead; removing the
            // listeners stops stray update callbacks from writing mRemainScrollDy after a new
            // touch begins.
            if (mFlingAnimatior != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    mFlingAnimatior.pause();
                }
                else
                {
                    mFlingAnimatior.cancel();
                }
                mFlingAnimatior.removeAllListeners();
                mFlingAnimatior = null;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            mIsFling = true;
            needInterceptTouch = false;
            // Velocities are negated because an upward fling has negative velocity while scroll Y
            // must grow. X is fixed at 0 and Y is bounded to [0, Integer.MAX_VALUE].
            mScrollerHelper.fling(0,
                    getWebScrollY(),
                    (int) -velocityX,
                    (int) -velocityY,
                    0, 0,
                    0, Integer.MAX_VALUE);

            //计算惯性滑动的距离
            mScrollerHelper.computeScrollOffset();

            int y = getWebScrollY();
            int finalY  = mScrollerHelper.getFinalY();
            int scrollerY = mScrollerHelper.getCurrY();
            // Example: web scroll 300, scroller at 310 after one step, final 1500 gives a target
            // of 300 + 1500 - 310 = 1490.
            int destScrollY = y + finalY - scrollerY;

            // Duration comes from the scroller, so the decelerating animation lasts as long as the
            // computed fling.
            mFlingAnimatior = ObjectAnimator.ofInt(getView(),"scrollY",new int[]{destScrollY});
            mFlingAnimatior.setInterpolator(new DecelerateInterpolator());
            mFlingAnimatior.setDuration(mScrollerHelper.getDuration());
            mFlingAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    if (animation == null)
                    {
                        return;
                    }
                    if (animation.getAnimatedValue() == null)
                    {
                        return;
                    }
                    float webContentHeight = getContentHeight();

                    int scrollY = (int) animation.getAnimatedValue();

                    //检测即将滑动的距离对应的是否需要消费
                    mRemainScrollDy = scrollY - getWebScrollY();
                    float scrollDelat = mRemainScrollDy;
                    if (canWebViewScroll(scrollDelat))
                    {
                        mRemainScrollDy += (int) Math.ceil(mRemainScrollDy);
                        //执行消费逻辑
                        comsuedScollDY();
                    }
                    else
                    {
                        //直接执行滑动
                        mRemainScrollDy = (int)mRemainScrollDy;
                        comsuedScollDY();
                    }
                }
            });
            mFlingAnimatior.start();
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            mIsFling = false;

            // When the page accepts the drag, the distance is added to the pending total before
            // consumption; otherwise it is truncated to whole pixels and passed on.
            float scrollDelat = distanceY;
            boolean needScroll = canWebViewScroll(scrollDelat);
            if (needScroll)
            {
                Rect webVisibleRect = getWebViewVisibleRect();
                Rect parentVisRect = getWebViewParentVisibleRect();

                //需要接受scroll
                mRemainScrollDy += (int) Math.ceil(distanceY);
                comsuedScollDY();
            }
            else
            {
                mRemainScrollDy = (int) distanceY;
                comsuedScollDY();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * 判断是否需要响应webView的滚动
     *
     * @param scrollDelat 滑动距离
     * @return 是否允许webView滚动
     */
    private boolean canWebViewScroll(float scrollDelat)
    {
        // Decides by direction. A negative delta (toward the top) is refused when the view's
        // bottom sits above the parent's visible bottom or the parent's rect is empty; in that
        // case the page is pinned to its last screen and page scrolling is disabled. A positive
        // delta is refused when the bottom is not fully shown or the page end is within 10 px. A
        // zero delta returns false without changing anything.
        float contentHeight = getContentHeight();
        float scale = getScale();

        float webHeightScale = contentHeight * scale;
        int height = getHeight();

        // Example: content 2000 at scale 1.5 gives 3000; height 1200 and scroll 1795 give a
        // visible bottom of 2995, which is at least 2990, so a positive delta is refused.
        float visibleBottom = height + getWebScrollY();

        Rect webVisibleRect = getWebViewVisibleRect();
        Rect parentVisRect = getWebViewParentVisibleRect();

        if (scrollDelat < 0)
        {
            if (webVisibleRect.bottom < parentVisRect.bottom)
            {
                //是否webview 完全被展示
                setWebViewScrollEnable(false);
                // Example: 3000 - 1200 = 1800, which keeps the page showing its end while the
                // outer scroller moves back.
                getView().setScrollY((int)(webHeightScale - height));
                return false;
            }
            if (parentVisRect.bottom == 0)
            {
                getView().setScrollY((int)(webHeightScale - height));
                setWebViewScrollEnable(false);
                return false;
            }
            else
            {
                setWebViewScrollEnable(true);
                return true;
            }
        }
        if (scrollDelat > 0)
        {
            if (webVisibleRect.bottom < parentVisRect.bottom) //判断webview bottom 需要完全被展示
            {
                setWebViewScrollEnable(false);
                return false;
            }
            if (visibleBottom >= webHeightScale - 10)//10 误差值
            {
                setWebViewScrollEnable(false);
                return false;
            }
            setWebViewScrollEnable(true);
            return true;
        }
        return false;
    }

    private long infoId;

    public InfoDetailCalScrollWebView(Context context)
    {
        super(context);
        detector = new WebContentHeightChangeDetector(this);
        //添加滑动监听
        mScrollerHelper = new Scroller(getContext());
        mGestureDetector = new GestureDetector(getContext(), new ScrollWebViewGestureListener());
        initEvent();
    }

    public InfoDetailCalScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mScrollerHelper = new Scroller(getContext());
        detector = new WebContentHeightChangeDetector(this);
        mGestureDetector = new GestureDetector(getContext(), new ScrollWebViewGestureListener());
        initEvent();
    }

    public void setInfoId(long infoId)
    {
        this.infoId = infoId;
    }

    public long getInfoId()
    {
        return infoId;
    }

    public void setListViewHeight(int listViewHeight)
    {
        this.listViewHeight = listViewHeight;
    }


    public void setHeightMode(int heightMode)
    {
        this.heightMode = heightMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height falls back from the spec size to listViewHeight to the parent's measured height.
        // If all are zero, the view measures normally and requests another layout to retry.
        int webviewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (webviewHeight == 0)
        {
            webviewHeight = listViewHeight;
            if (webviewHeight == 0)
            {
                webviewHeight = ((View)getParent()).getMeasuredHeight();
                if (webviewHeight == 0)
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    requestLayout();
                    return ;
                }
            }
        }
        if (heightMode == HEIGHT_MODE_WRAP_CONTENT)
        {
            int contentHeight = this.webContentHeight;
            // Content height is used only once it is non-zero and a first pass has already run;
            // until then the fallback height is forced exactly.
            if (contentHeight != 0 && isFirstMeasured)
            {
                super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
            else //第一次测量时用listview 高度
            {
                super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(webviewHeight, MeasureSpec.EXACTLY));
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(webviewHeight, MeasureSpec.EXACTLY));
        }
        isFirstMeasured = true;
    }

    /**
     * Maps a measure spec's mode to its name, or null if none of the three cases match.
     */
    static String getMode(int spec)
    {
        int mode = View.MeasureSpec.getMode(spec);
        String modeStr = null;
        switch (mode)
        {
        case View.MeasureSpec.EXACTLY:
            modeStr = "EXACTLY";
            break;
        case View.MeasureSpec.AT_MOST:
            modeStr = "AT_MOST";
            break;
        case View.MeasureSpec.UNSPECIFIED:
            modeStr = "UNSPECIFIED";
        }
        return modeStr;
    }

    /**
     * Written only by setWebViewScrollEnable and read by the touch and long-click listeners set up
     * in initEvent.
     */
    private boolean scrollEnable = true;

    private void initEvent()
    {
        //不允许滑动时屏蔽滑动与长按事件
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //当不允许滑动的时候,消费掉滑动事件
                if (!scrollEnable) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        return true;
                    }
                }
                return false;
            }
        });
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //不允许滑动的状态就已经把长按事件消费掉
                if (!scrollEnable) {
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 判断是否落点在webview 视窗内
     *
     * @param fingerPoint
     * @param viewRect
     * @return
     */
    private boolean isPointInRect(Point fingerPoint, Rect viewRect)
    {
        // Edges are exclusive: a point exactly on a border counts as outside.
        if (fingerPoint == null || viewRect == null)
        {
            return false;
        }
        if (fingerPoint.x <= viewRect.left || fingerPoint.x >= viewRect.right)
        {
            return false;
        }
        if (fingerPoint.y <= viewRect.top || fingerPoint.y >= viewRect.bottom)
        {
            return false;
        }
        return true;
    }

    /**
     * 设置webView 是否允许滑动
     *
     * @param enable true:允许滑动 false:不允许滑动
     */
    private void setWebViewScrollEnable(boolean enable) {
        // Horizontal scroll bars are turned off whichever value is passed.
        scrollEnable = enable;
        setScrollContainer(enable);
        setVerticalScrollBarEnabled(enable);
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnCalScrollChangeListener(OnCalScrollChangeListener listener)
    {
        mScrollChangeListener = listener;
    }

    public void setOnNeedConsumeScrollYListener(OnNeedConsumeScrollYListener listener)
    {
        mGestureListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // computeScrollOffset advances the fling helper. An end within 5 px takes priority over
        // the top check. Reaching either edge flushes pending distance to the outer scroller, so
        // leftover motion continues there.
        float contentHeight = getContentHeight();
        float scale = getScale();

        float webHeightScale = contentHeight * scale;
        int height = getHeight();

        float visibleBottom = height + getWebScrollY();


        //处理惯性滑动结束
        mScrollerHelper.computeScrollOffset();
        if (Math.abs(webHeightScale - visibleBottom) < 5)
        {
            mIsFling = false;
            if (mScrollChangeListener != null)
            {
                mScrollChangeListener.onPageEnd(l, t, oldl, oldt);
            }

            if (mGestureListener != null)
            {
                mGestureListener.doConsumed(mRemainScrollDy);
                mRemainScrollDy = 0;
            }
        }
        else if (getWebScrollY() == 0)
        {
            mIsFling = false;
            if (mScrollChangeListener != null)
            {
                mScrollChangeListener.onPageTop(l, t, oldl, oldt);
            }

            if (mGestureListener != null)
            {
                mGestureListener.doConsumed(mRemainScrollDy);
                mRemainScrollDy = 0;
            }

        }
        else //处理滑动
        {
            mScrolledStateData.x = oldt;
            mScrolledStateData.y = t;
            if (mScrollChangeListener != null)
            {
                mScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            }

        }
    }

    @Override
    public void destroy()
    {
        super.destroy();
        // Clears the detector's pending polls after the web view is destroyed.
        detector.stop();
    }

    /**
     * Last scaled content height found by the detector; stays 0 until it reports a change.
     */
    public int getWebVontentHeight()
    {
        return webContentHeight;
    }

    public void onPageLoadFinish()
    {
    }

    /**
     * Polls every 500 ms on the main looper for content height times scale. A changed value resets
     * the counter, stores it in webContentHeight and requests layout. Example: starting from 0,
     * readings 3000 then four more 3000s stop polling on the fourth repeat, because count then
     * exceeds 3.
     */
    private class WebContentHeightChangeDetector
    {
        final static int DURATION = 500; //检测间隔(ms)
        private int contentHeight;
        final String TAG = WebContentHeightChangeDetector.class.getSimpleName();

        public WebContentHeightChangeDetector(InfoDetailCalScrollWebView view)
        {

        }

        private int count;
        private Runnable detectorTask = null;
        private Handler handler = new Handler(Looper.getMainLooper());
        private float scale;

        private void makeDetctorTask()
        {
            if (detectorTask == null)
            {
                detectorTask = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int height = (int) (getContentHeight() * getScale());
                        Log.d(TAG, "ch:" + height);
                        if (height == contentHeight)
                        {
                            count ++;
                            if (count > 3)
                            {
                                stop();
                                return ;
                            }
                        }
                        else
                        {
                            count = 0;
                            contentHeight = height;
                            webContentHeight = contentHeight;
                            requestLayout();
                        }
                        handler.postDelayed(detectorTask, DURATION);
                    }
                };
            }
        }

        void start()
        {
            // stop() nulls the handler, so it is recreated here to allow restarting.
            if (handler == null)
            {
                handler = new Handler(Looper.getMainLooper());
            }
            if (detectorTask == null)
            {
                makeDetctorTask();
            }
            handler.postDelayed(detectorTask, DURATION);
        }

        void stop()
        {
            if (handler != null)
            {
                // A null token removes every callback and message on this handler, including the
                // queued poll.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            detectorTask = null;
        }

    }

    private Rect getWebViewVisibleRect()
    {
        // Filled with the view's visible part in screen coordinates.
        Rect rect = new Rect(0,0,0,0);
        getGlobalVisibleRect(rect);
        return rect;
    }

    private Rect getWebViewParentVisibleRect()
    {
        // Stays all zeros when the parent is not a View, which canWebViewScroll treats as an
        // invisible parent.
        Rect rect = new Rect(0,0,0,0);
        ViewParent viewParent = getParent();
        if (viewParent instanceof View)
        {
            if(viewParent != null)
            {
                View parectView = (View)viewParent;
                parectView.getGlobalVisibleRect(rect);
            }
        }
        return rect;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event)
    {
        // Intercepts when the page is more than 10 px from its end, or else when the touch lands
        // inside the view's visible rect; only intercepted events reach the gesture detector.
        // Example: scaled height 3000 and visible bottom 2995 leave the decision to the touch
        // position.
        float contentHeight = getContentHeight();
        float scale = getScale();

        float webHeightScale = contentHeight * scale;
        int height = getHeight();

        float visibleBottom = height + getWebScrollY();

        Rect viewRect = new Rect(0,0,0,0);
        getGlobalVisibleRect(viewRect);

        Point point = new Point((int)event.getRawX(),(int)event.getRawY());

        if (Math.abs(webHeightScale - visibleBottom) > 10)
        {
            needInterceptTouch = true;
            mGestureDetector.onTouchEvent(event);
        }
        else if (isPointInRect(point, viewRect))
        {
            needInterceptTouch = true;
            mGestureDetector.onTouchEvent(event);
        }
        else
        {
            needInterceptTouch = false;
        }
        return needInterceptTouch;
    }

    @Override
    public boolean super_onInterceptTouchEvent(MotionEvent event)
    {
        // Returns the decision recorded by the last onInterceptTouch or onFling call.
        return needInterceptTouch;
    }
}
