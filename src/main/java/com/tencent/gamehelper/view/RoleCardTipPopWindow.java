/*
 * Shows a short tip in a popup below an anchor view and dismisses it after two seconds. The
 * constructor builds a focusable popup with a transparent background that closes on outside
 * touches. show(anchor, yOffset) centres the popup on the anchor and narrows it to fit the screen;
 * show(view, xOff, yOff) centres it on a given x offset. After show(anchor, yOffset)'s timer fires
 * the popup is dropped, so later shows on that instance do nothing.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;

public class RoleCardTipPopWindow {
    private PopupWindow mPopupWindow;
    private Context mContext;

    public RoleCardTipPopWindow(Context context, String tips) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.vip_toast_layout, null);
        TextView title = view.findViewById(R.id.vip_tip);
        title.setText(tips);
        // The last argument makes the popup focusable; together with setOutsideTouchable and a
        // non-null background, a touch outside the popup dismisses it.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.Transparent)));
    }

    public void show(View anchor) {
        show(anchor, 0);
    }

    public void show(View anchor, int yOffset) {
        if (mPopupWindow == null) {
            return;
        }
        View contentView = mPopupWindow.getContentView();
        // Measured unconstrained first, to learn the tip's natural width.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(measureSpec, measureSpec);

        Rect rectf = new Rect();
        anchor.getGlobalVisibleRect(rectf);
        // The limit computed next is twice the gap from the anchor to the nearer screen side, plus
        // the anchor width. Example: screen 1080 and an anchor spanning 100 to 300 make the left
        // gap of 100 the nearer one, so the limit is 100 * 2 + 200 = 400.
        int screenWith = DeviceUtils.getScreenWidth(GameTools.getInstance().getContext());
        // 以锚点为中心、到屏幕较近一侧的边距决定提示框的最大宽度
        int minWith = rectf.left > screenWith - rectf.right ? (screenWith - rectf.right) * 2 + anchor.getWidth() : rectf.left * 2 + anchor.getWidth();

        // Only a tip wider than the limit is re-measured at exactly the limit, and its text gets
        // that width minus the left padding dimension on both sides.
        if (contentView.getMeasuredWidth() > minWith) {
            int minWithSpec = View.MeasureSpec.makeMeasureSpec(minWith, View.MeasureSpec.EXACTLY);
            contentView.measure(minWithSpec, measureSpec);
            TextView title = contentView.findViewById(R.id.vip_tip);
            title.setMaxWidth((int) (minWith - GameTools.getInstance().getContext().getResources().getDimension(R.dimen.vip_toast_padding_left) * 2));
        }

        // The x offset centres the popup under the anchor; with the example width 400, (200 - 400)
        // / 2 = -100 places it at screen x 0.
        mPopupWindow.showAsDropDown(
                anchor,
                (anchor.getWidth() - contentView.getMeasuredWidth()) / 2,
                yOffset
        );
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    // Cleared even if dismiss threw, so any later show on this instance returns at
                    // once.
                    mPopupWindow = null;
                }
            }
        }, 2000);
    }

    public void show(View view, int xOff, int yOff) {
        if (mPopupWindow == null) {
            return;
        }
        View contentView = mPopupWindow.getContentView();
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(measureSpecWidth, measureSpecHeight);
        // Centres the popup on xOff: a width of 300 and xOff 50 give -100 from the view's left
        // edge. The window is not cleared here, so this form can be shown again.
        mPopupWindow.showAsDropDown(view, xOff - contentView.getMeasuredWidth() / 2, yOff);
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
}
