/*
 * Captures views into one bitmap with a white share footer added below, then passes that bitmap to
 * ImageShareActivity to share. Both static methods follow the same path. They size the bitmap from
 * the views plus SmobaShareBottomView.getShareHeight, measure and lay out a detached footer by
 * hand, paint the canvas white, draw each view at its offset, and then launch the share screen.
 * The single-view version puts the footer under one view, while the list version stacks views of
 * different widths and centres each one.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * APP的截图分享
 */
public class ShareScreenshot {
    private static ShareScreenshot instance;

    /**
     * Creates the shared instance on the first call. The second null check inside the lock means
     * two threads that both pass the first check still build only one instance.
     */
    public static ShareScreenshot getInstance() {
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if (instance == null) {
                    instance = new ShareScreenshot();
                }
            }
        }
        return instance;
    }

    /**
     * 对某个视图进行截图，并分享
     */
    public static void shareViewScreenshot(Context context, View view, int headViewType,
                                           int callbackType, String extraTargetUrl) {
        int width = view.getWidth();
        int height = view.getMeasuredHeight();
        int bottomHeight = SmobaShareBottomView.getShareHeight(context);
        // The bitmap is the view's height plus the footer height, so a 1080x1600 view with a 200
        // px footer gives 1080x1800. RGB_565 has no alpha channel.
        Bitmap b = Bitmap.createBitmap(width, height
                        + bottomHeight,
                Bitmap.Config.RGB_565);

        SmobaShareBottomView bottomView = new SmobaShareBottomView(context);
        bottomView.setBackgroundColor(Color.WHITE);
        int bottomWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int bottomHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(bottomHeight,
                View.MeasureSpec.EXACTLY);
        // The footer is never attached to a window, so it must be measured and laid out here with
        // exact specs, or draw() would render it at zero size.
        bottomView.measure(bottomWidthMeasureSpec, bottomHeightMeasureSpec);
        bottomView.layout(0, 0, width, bottomHeight);
        bottomView.setStyleType(headViewType);

        Canvas c = new Canvas(b);
        // Fill with white first so any area a view leaves transparent comes out white in the
        // alpha-less bitmap.
        c.drawColor(Color.WHITE);
        c.save();//保存画布状态
        view.draw(c);
        // Move the origin down past the view so the footer is drawn directly beneath it.
        c.translate(0, view.getHeight());
        bottomView.draw(c);
        c.restore();// 恢复画布状态

        ImageShareActivity.launch(context, "分享截图", b, callbackType, extraTargetUrl);
    }

    /**
     * 对某个列表的视图进行截图，并分享
     */
    public static void shareViewListScreenshot(Context context, List<View> viewList,
                                               int headViewType,
                                               int callbackType, String extraTargetUrl) {
        // An empty or null list shares nothing and launches no activity.
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        int width = 0;
        int height = 0;
        // Width is the widest view and height is the sum of all heights, so views of 1080x400 and
        // 720x300 give a 1080x700 area before the footer.
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view.getMeasuredWidth() > width) {
                width = view.getMeasuredWidth();
            }
            height += view.getMeasuredHeight();
        }
        int bottomHeight = SmobaShareBottomView.getShareHeight(context);
        Bitmap b = Bitmap.createBitmap(width, height
                        + bottomHeight,
                Bitmap.Config.RGB_565);

        SmobaShareBottomView bottomView = new SmobaShareBottomView(context);
        bottomView.setBackgroundColor(Color.WHITE);
        int bottomWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int bottomHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(bottomHeight,
                View.MeasureSpec.EXACTLY);
        bottomView.measure(bottomWidthMeasureSpec, bottomHeightMeasureSpec);
        bottomView.layout(0, 0, width, bottomHeight);
        bottomView.setStyleType(headViewType);

        List<View> allViewList = new ArrayList<>();
        allViewList.addAll(viewList);
        // The footer joins the list so the same loop stacks it last and centres it like the other
        // views.
        allViewList.add(bottomView);

        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        c.save();//保存画布状态
        int startY = 0;
        int startX = 0;
        for (int i = 0; i < allViewList.size(); i++) {
            View view = allViewList.get(i);

            // 位移是累加的，所以每次只移动上一个视图的高度
            int offsetX = width / 2 - view.getMeasuredWidth() / 2;
            // Translations add up, so only the change is applied. With width 1080, a 1080x400 view
            // translates by (0,0); a following 720-wide view has offset 180 and translates by
            // (180,400), placing it at x=180 just below the first.
            c.translate(offsetX - startX, startY);
            view.draw(c);

            startX = offsetX;
            startY = view.getMeasuredHeight();
        }
        // Restoring drops all the accumulated translations from the loop.
        c.restore();// 恢复画布状态

        ImageShareActivity.launch(context, "分享截图", b, callbackType, extraTargetUrl);
    }
}
