/*
 * Wraps a focusable PopupWindow around a layout inflated from a caller-supplied resource and lets
 * callers fill in that layout before showing it. The setters look up child views by id inside the
 * inflated layout and quietly skip ids that are missing. The show methods position the window
 * relative to an anchor view. The centred variants switch between the triangle_top and triangle
 * views, so they expect the layout to contain those ids, and they measure the content first so its
 * size is known before the window is laid out.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.Direction;

public class MorePopWindow {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mLayoutView;

    /**
     * Inflating with a null parent means the layout's root params are not applied. Size comes from
     * WRAP_CONTENT instead, and focusable is true, so the window takes key input while it is open.
     */
    public MorePopWindow(Context context, int layoutId) {
        mContext = context;
        mLayoutView = LayoutInflater.from(context).inflate(layoutId, null);
        mPopupWindow = new PopupWindow();
        mPopupWindow = new PopupWindow(mLayoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) is a fully transparent background, so only the inflated layout's own
        // drawing shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setClickAction(int id, OnClickListener listener) {
        View target = mLayoutView.findViewById(id);
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    /**
     * Attaches the drawable on one side of a TextView with the given gap. The drawable must be
     * non-null because its bounds are set to its minimum size before it is attached. A previous
     * compound drawable on another side is cleared, since each call sets all four sides.
     */
    public void setViewDrawable(int viewId, Drawable drawable, int padding, Direction direction) {
        View view = mLayoutView.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            switch (direction) {
                case BOTTOM:
                    textView.setCompoundDrawables(null, null, null, drawable);
                    break;
                case LEFT:
                    textView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case RIGHT:
                    textView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case TOP:
                    textView.setCompoundDrawables(null, drawable, null, null);
                    break;
            }

            textView.setCompoundDrawablePadding(padding);
        }
    }

    /**
     * Replaces the padding on one side only and keeps the other three sides as they are.
     */
    public void setViewPadding(int viewId, int padding, Direction direction) {
        View view = mLayoutView.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            switch (direction) {
                case BOTTOM:
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
                    break;
                case LEFT:
                    view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    break;
                case RIGHT:
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
                    break;
                case TOP:
                    view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
                    break;
            }
        }
    }

    public void setViewText(int viewId, String text) {
        View view = mLayoutView.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    public void setViewVisibility(int id, int visibility) {
        View view = mLayoutView.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewVisible(int viewId, int visible) {
        View target = mLayoutView.findViewById(viewId);
        if (target != null) {
            target.setVisibility(visible);
        }
    }

    /**
     * Gravity RIGHT|TOP makes offsetX a distance from the screen's right edge. Note that the
     * arguments come in y-then-x order. Example: an anchor whose top is at screen y 200 with
     * height 48, and offsetY 10, gives a window top at 258, just under the anchor.
     */
    public void show(View anchor, int offsetY, int offsetX) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, offsetX, location[1] + anchor.getHeight() + offsetY);
    }

    public void showBottomCenter(View anchor) {
        if (mPopupWindow == null) {
            return;
        }
        setViewVisibility(R.id.triangle_top, View.VISIBLE);
        setViewVisibility(R.id.triangle, View.GONE);
        View popView = mPopupWindow.getContentView();
        // Measuring with UNSPECIFIED specs gives the content its natural size before the window is
        // shown, which the offsets below depend on.
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centres the popup horizontally under the anchor. With an anchor width of 300 and a popup
        // width of 200, xoff is 50. A popup wider than the anchor gives a negative shift.
        int xoff = (anchor.getWidth() - popView.getMeasuredWidth()) / 2;
        int yoff = 0;
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }


    public void showTopCenter(View anchor) {
        if (mPopupWindow == null) {
            return;
        }
        setViewVisibility(R.id.triangle_top, View.GONE);
        setViewVisibility(R.id.triangle, View.VISIBLE);
        View popView = mPopupWindow.getContentView();
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int xoff = (anchor.getWidth() - popView.getMeasuredWidth()) / 2;
        // showAsDropDown starts just below the anchor's bottom. Moving up by the anchor height
        // plus the popup height puts the popup's bottom edge on the anchor's top edge. With
        // heights 48 and 120, yoff is -168.
        int yoff = -anchor.getHeight() - popView.getMeasuredHeight();
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Chooses the side from how much of the anchor is visible on screen.
     */
    public void showTopOrBottomCenter(View anchor) {
        Rect mTriangleRect = new Rect();
        anchor.getLocalVisibleRect(mTriangleRect);
        // A top above 0 with a full bottom means the anchor's upper part is clipped while its
        // lower edge shows, so the popup goes below it. In every other case, including a fully
        // visible anchor with top 0, it goes above.
        if (mTriangleRect.top > 0 && mTriangleRect.bottom == anchor.getHeight()) {
            showBottomCenter(anchor);
        } else {
            showTopCenter(anchor);
        }
    }
}
