/*
 * Shows a text tip in a PopupWindow below an anchor view and dismisses it after 2000 ms on the
 * main looper. The two-argument show centres the tip on the anchor and narrows it to fit the
 * screen. That variant nulls mPopupWindow when its timer fires, so later calls on the instance
 * return without showing. The three-argument show places the tip at a given offset and keeps the
 * window for reuse.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;

public class RoleCardTipPopWindow {

    private PopupWindow mPopupWindow;
    private Context mContext;

    /**
     * 构造器
     */
    public RoleCardTipPopWindow(Context context, String text) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.vip_toast_layout, null);
        TextView vipTip = (TextView) view.findViewById(R.id.vip_tip);
        vipTip.setText(text);
        // Created focusable and touchable outside its bounds, with a transparent background.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Same as the centred show with no extra vertical offset.
     */
    public void show(View view) {
        show(view, 0);
    }

    /**
     * 显示PopupWindow
     *
     * @param view
     */
    public void show(View view, int additionY) {
        if (mPopupWindow == null) {
            return;
        }
        final View contentView = mPopupWindow.getContentView();
        // Measuring with UNSPECIFIED specs gives the tip's natural, unwrapped width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        Rect visibleFrame = new Rect();
        // The tip may extend past the anchor by the smaller screen margin on each side. For
        // example, with screen width 1080, anchor left 100, right 300 and width 200, the margins
        // are 100 and 780, so availableWidth = 200 + 2*100 = 400.
        view.getGlobalVisibleRect(visibleFrame);
        int screenWidth = DeviceUtils.getScreenWidth(GameTools.getInstance().getContext());
        int offsetLeft = visibleFrame.left;
        int offsetRight = screenWidth - visibleFrame.right;
        int availableWidth;
        if (offsetLeft > offsetRight) {
            availableWidth = view.getWidth() + offsetRight * 2;
        } else {
            availableWidth = view.getWidth() + offsetLeft * 2;
        }
        // A tip wider than that is re-measured at exactly availableWidth. The text's max width is
        // set to that width less twice the left-padding dimension.
        if (contentView.getMeasuredWidth() > availableWidth) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
            TextView vipTip = (TextView) contentView.findViewById(R.id.vip_tip);
            vipTip.setMaxWidth((int) (availableWidth - 2 * GameTools.getInstance().getContext().getResources().getDimension(R.dimen.vip_toast_padding_left)));
        }
        // The x offset centres the tip under the anchor: anchor 200 wide and tip 300 wide give
        // (200-300)/2 = -50.
        mPopupWindow.showAsDropDown(view, (view.getWidth() - contentView.getMeasuredWidth()) / 2, additionY);

        // An IllegalArgumentException from dismiss is logged. The finally block clears
        // mPopupWindow, making this instance single-use.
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
                    mPopupWindow = null;
                }
            }
        }, 2000);
    }

    /**
     * offsetX marks where the tip's centre goes, relative to the anchor's left edge. For example,
     * offsetX 100 with a tip 60 wide gives x = 70. The timer dismisses the window without checking
     * isShowing and keeps the field set.
     */
    public void show(View view, int offsetX, int offsetY) {
        if (mPopupWindow == null) {
            return;
        }
        View contentView = mPopupWindow.getContentView();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        mPopupWindow.showAsDropDown(view, offsetX - (contentView.getMeasuredWidth() / 2), offsetY);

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
